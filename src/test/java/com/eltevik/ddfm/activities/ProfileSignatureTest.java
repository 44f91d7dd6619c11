/*
 * Drives the profile editor through its signature editor as a user would, hands the editor's
 * result back by hand, and then checks both the profile row and what the server stored. Each run
 * signs in a fresh user, so the server row found by that phone number belongs to this run alone.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Profile editing: a signature longer than the row shows is committed whole. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProfileSignatureTest {

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    @Test
    public void aLongSignatureIsStoredWhole() {
        // The returned phone number is the key used at the end to find this user's row in the
        // server's users table.
        String phone = AppHarness.signInNewUser("长签名用户");
        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)).setup().get();
        AppHarness.assertShows(profile, "长签名用户");
        profile.findViewById(R.id.signStv).performClick();
        // The sign row starts the editor for a result, and its intent is reused below so the
        // editor gets the same extras.
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        EditSignActivity editor = Robolectric.buildActivity(EditSignActivity.class, request.intent).setup().get();
        String sign = "每天听一点广播，每天都开心一点点真好吧！";
        ((EditText) editor.findViewById(R.id.nick_etv)).setText(sign);
        editor.findViewById(R.id.bt_commit_edit).performClick();
        // The editor's result is not delivered on its own here, so it is passed to the profile
        // screen explicitly.
        shadowOf(profile).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The signature is 20 characters long. The row shows the first 17 followed by "...", while
        // all 20 must reach the server.
        AppHarness.assertShows(profile, sign.substring(0, 17) + "...");

        profile.findViewById(R.id.bt_commit_change).performClick();
        assertTrue(AppHarness.waitFor(profile::isFinishing, 10000));
        assertEquals(sign, AppHarness.serverFind("users", "fPhone", phone).get("fHostDetail").getAsString());
    }
}
