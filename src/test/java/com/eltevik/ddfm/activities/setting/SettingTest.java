/*
 * Exercises the settings, About and message-setting screens as a guest and as a signed-in user,
 * using the harness to sign in, read the last toast and launch started activities. Settings are
 * opened through a plain caller activity, and the intent it started is replayed with Robolectric.
 * Values written by a switch are read straight back through SPUtils or SharedPreferences and then
 * checked again on a newly built screen. The update test edits the server's version record and
 * restores both version fields in a finally block, so later tests see the original values.
 */
package com.eltevik.ddfm.activities.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

import com.google.gson.JsonObject;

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
        AppHarness.reset(); // drop the user and preferences cached by an earlier test; this test's prefs are empty
    }

    /**
     * SettingActivity.open needs a calling activity, so a bare Activity is built, the intent it
     * started is taken from its shadow, and SettingActivity is built from that intent. Each call
     * returns a new screen, which lets tests check state restored from preferences.
     */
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
        // The protocol row starts BaseWebActivity with the page URL and title as the "url" and
        // "title" extras.
        about.findViewById(R.id.protoStv).performClick();
        BaseWebActivity web = AppHarness.launch(BaseWebActivity.class);
        assertEquals(JNTV.WEB_PREFIX + "/app/protocol", web.getIntent().getStringExtra("url"));
        assertEquals("用户使用协议", web.getIntent().getStringExtra("title"));
    }

    @Test
    public void guestIsSentToLoginFromAccountSafetyAndTheButtonSaysLogin() {
        SettingActivity settings = openSettings();
        assertEquals("去登录", ((android.widget.Button) settings.findViewById(R.id.loginOutBtn)).getText().toString());
        // For a guest, account safety shows "请先登录" instead of opening, and the login screen is
        // then launched from what was started.
        settings.findViewById(R.id.accountSafeStv).performClick();
        assertEquals("请先登录", AppHarness.lastToast());
        AppHarness.launch(LoginActivity.class);
    }

    @Test
    public void mobileDataSwitchesAreSavedAndRestored() {
        SettingActivity settings = openSettings();
        SuperTextView play = settings.findViewById(R.id.userMobileNetStv);
        play.getCheckBox().performClick(); // on by default, nothing playing: turned off at once
        // The default of true means the assert passes only if false was actually written under the
        // key.
        assertFalse(SPUtils.getInstance().getBoolean("useMobileDataPlay", true));
        // A second screen built from scratch must show the box unchecked, so the stored value
        // decides the initial state.
        SettingActivity again = openSettings();
        assertFalse(((SuperTextView) again.findViewById(R.id.userMobileNetStv)).getCheckBox().isChecked());
    }

    @Test
    public void signedInUserLogsOutFromSettings() {
        AppHarness.signIn("13800000000", "123456");
        SettingActivity settings = openSettings();
        android.widget.Button button = settings.findViewById(R.id.loginOutBtn);
        assertEquals("退出登录", button.getText().toString());
        // Logging out must show the toast, set RESULT_OK for the caller and finish the screen.
        button.performClick();
        assertEquals("已退出登录", AppHarness.lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertTrue(AppHarness.waitFor(() -> LoginUserUtil.getLoginUser().isNeedLogin(), 10000)); // a guest is registered again
    }

    /** The version row: an app below lowVersion must update (the dialog can't be closed), below highVersion may. */
    @Test
    public void updateCheckForcesTheUpdateBelowTheLowestVersion() {
        AppHarness.startServer();
        // The version record is edited in place below to change what the server answers, so both
        // original fields are saved first.
        JsonObject version = AppHarness.serverFind("versions", "type", "102");
        String low = version.get("lowVersion").getAsString();
        String high = version.get("highVersion").getAsString();
        try {
            SettingActivity settings = openSettings();
            settings.findViewById(R.id.appUpdateStv).performClick();
            // With the stored versions the check only reports "当前已是最新版本".
            assertTrue(AppHarness.waitFor(() -> "当前已是最新版本".equals(AppHarness.lastToast()), 10000));

            // Raising highVersion to "2" makes an optional update: the dialog's close icon
            // dismissIv is shown, found through the window's decor view rather than the activity
            // content.
            version.addProperty("highVersion", "2");
            settings.findViewById(R.id.appUpdateStv).performClick();
            assertTrue(AppHarness.waitFor(() -> settings.getWindow().getDecorView().findViewById(R.id.dismissIv) != null, 10000));
            assertEquals(android.view.View.VISIBLE, settings.getWindow().getDecorView().findViewById(R.id.dismissIv).getVisibility());

            // Raising lowVersion to "2" as well forces the update: on a new screen the close icon
            // is INVISIBLE and the dialog title is "车机新版本".
            version.addProperty("lowVersion", "2");
            SettingActivity forced = openSettings();
            forced.findViewById(R.id.appUpdateStv).performClick();
            assertTrue(AppHarness.waitFor(() -> forced.getWindow().getDecorView().findViewById(R.id.dismissIv) != null, 10000));
            assertEquals(android.view.View.INVISIBLE, forced.getWindow().getDecorView().findViewById(R.id.dismissIv).getVisibility());
            assertEquals("车机新版本", ((android.widget.TextView) forced.getWindow().getDecorView().findViewById(R.id.titleTv)).getText().toString());
        } finally {
            // Puts back the original values even when an assert failed, since the version record
            // is shared with later tests.
            version.addProperty("lowVersion", low);
            version.addProperty("highVersion", high);
        }
    }

    @Test
    public void privateMessageSwitchIsSavedPerUser() {
        AppHarness.signIn("13800000000", "123456");
        MessageSettingActivity.open();
        MessageSettingActivity messages = AppHarness.launch(MessageSettingActivity.class);
        SuperTextView c2c = messages.findViewById(R.id.c2cStv);
        // Read through SuperTextView before any click.
        assertTrue(c2c.getSwitchIsChecked()); // on until the user turns it off
        // The click goes to the inner CompoundButton that switchOf finds, because that widget
        // holds the checked state.
        switchOf(c2c).performClick();
        // The preferences file name carries the signed-in user's phone number, so the setting is
        // kept per user.
        android.content.SharedPreferences prefs = messages.getSharedPreferences("u13800000000C2C_TIM", 0);
        assertFalse(prefs.getBoolean("IS_RECEIVE_C2C_MESSAGE", true));
        MessageSettingActivity.open();
        MessageSettingActivity again = AppHarness.launch(MessageSettingActivity.class);
        // A new screen must read the stored false and show the switch off.
        assertFalse(((SuperTextView) again.findViewById(R.id.c2cStv)).getSwitchIsChecked());
    }

    /**
     * Depth-first search over a view tree: returns the view itself if it is a CompoundButton,
     * otherwise the first one found among its children in order, or null when the subtree has
     * none.
     */
    private static android.widget.CompoundButton switchOf(android.view.View view) {
        if (view instanceof android.widget.CompoundButton) {
            return (android.widget.CompoundButton) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.CompoundButton found = switchOf(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
