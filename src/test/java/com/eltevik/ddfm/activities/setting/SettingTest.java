package com.eltevik.ddfm.activities.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, About and their gates. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void guest() {
        LoginUserUtil.saveToLocal(null); // drop the user cached by an earlier test; this test's prefs are empty
    }

    private SettingActivity openSettings() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.open(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void aboutRowsOpenTheirWebPages() {
        AbountMeActivity.open();
        AbountMeActivity about = AppHarness.launch(AbountMeActivity.class);
        about.findViewById(R.id.protoStv).performClick();
        BaseWebActivity web = AppHarness.launch(BaseWebActivity.class);
        assertEquals(JNTV.WEB_PREFIX + "/app/protocol", web.getIntent().getStringExtra("url"));
        assertEquals("用户使用协议", web.getIntent().getStringExtra("title"));
    }

    @Test
    public void guestIsSentToLoginFromAccountSafetyAndTheButtonSaysLogin() {
        SettingActivity settings = openSettings();
        assertEquals("去登录", ((android.widget.Button) settings.findViewById(R.id.loginOutBtn)).getText().toString());
        settings.findViewById(R.id.accountSafeStv).performClick();
        assertEquals("请先登录", AppHarness.lastToast());
        AppHarness.launch(LoginActivity.class);
    }

    @Test
    public void mobileDataSwitchesAreSavedAndRestored() {
        SettingActivity settings = openSettings();
        SuperTextView play = settings.findViewById(R.id.userMobileNetStv);
        play.getCheckBox().performClick(); // on by default, nothing playing: turned off at once
        assertFalse(SPUtils.getInstance().getBoolean("useMobileDataPlay", true));
        SettingActivity again = openSettings();
        assertFalse(((SuperTextView) again.findViewById(R.id.userMobileNetStv)).getCheckBox().isChecked());
    }
}
