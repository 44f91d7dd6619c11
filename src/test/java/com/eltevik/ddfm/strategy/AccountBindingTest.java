/*
 * Signs in through the app's own login screen, opens the account settings screen as the app starts
 * it, and checks that the phone row shows the login phone with four stars between its first three
 * and last three digits and that tapping the row's right icon starts the change-phone screen.
 */
package com.eltevik.ddfm.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.AccountSettingActivity;
import com.eltevik.ddfm.activities.account.ChangePhoneNumActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account and binding settings screen: the row strategy the login type picks fills the phone row. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

    @Test
    public void phoneRowShowsTheMaskedLoginPhoneAndOffersToChangeIt() {
        AppHarness.signIn("13800000000", "123456");
        // Drains the screens the login flow started, so launch below finds the settings screen
        // next.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what signing in started
        }
        // open() starts the screen on the app; launch then builds it from that intent and fails if
        // another screen came first.
        AccountSettingActivity.open();
        AccountSettingActivity screen = AppHarness.launch(AccountSettingActivity.class);
        // The phone row may fill only after looper frames pass, so this waits up to 8 s instead of
        // reading it at once.
        assertTrue(AppHarness.waitForText(screen, "登录手机号138****000"));

        ((SuperTextView) screen.findViewById(R.id.stv1)).getRightIconIV().performClick();
        // Idling lets work the tap posted run before the started screen is read from this
        // activity's shadow.
        AppHarness.idle();
        Intent change = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePhoneNumActivity.class.getName(), change.getComponent().getClassName());
    }
}
