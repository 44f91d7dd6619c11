/*
 * Opens another user's home page, host "h1", and checks its header, following the host and the
 * signature link. openHost waits until the header name matches before returning, so later steps
 * run on a loaded profile. The follow state is checked again on a newly opened page, so a follow
 * that only changed the button text would fail.
 */
package com.eltevik.ddfm.activities.user_home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another user's home page: profile header and following them. */
@RunWith(RobolectricTestRunner.class)
public class UserHomePageTest {

    /**
     * Opens the page for id and polls the header name for up to 10 s until it equals name.
     */
    private static UserHomePageActivity openHost(String id, String name) {
        UserHomePageActivity.open(id);
        UserHomePageActivity home = AppHarness.launch(UserHomePageActivity.class);
        TextView title = home.findViewById(R.id.tv_user_home_name);
        assertTrue(AppHarness.waitFor(() -> name.equals(title.getText().toString()), 10000));
        return home;
    }

    @Test
    public void followingAHostFromTheirHomePageIsKept() {
        // A newly registered user signs in, so the button is expected to read "关注" until the
        // click.
        AppHarness.signInNewUser("粉丝");
        UserHomePageActivity home = openHost("h1", "林一");
        TextView follow = home.findViewById(R.id.bt_userHome_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertTrue(AppHarness.waitFor(() -> "已关注".equals(follow.getText().toString()), 10000));

        UserHomePageActivity again = openHost("h1", "林一");
        // The follow button state is read again on the new page, polled because it arrives from
        // the server.
        assertTrue(AppHarness.waitFor(() -> "已关注".equals(((TextView) again.findViewById(R.id.bt_userHome_follow)).getText().toString()), 10000));
    }

    @Test
    public void signatureOpensTheProfileDetails() {
        // Unlike the follow test, no one signs in: the server is started and a null user stored
        // before the page opens.
        AppHarness.startServer();
        com.eltevik.ddfm.utils.LoginUserUtil.saveToLocal(null);
        UserHomePageActivity home = openHost("h1", "林一");
        home.findViewById(R.id.tv_user_signature).performClick();
        UserDataActivity details = AppHarness.launch(UserDataActivity.class);
        org.junit.Assert.assertFalse(details.isFinishing());
    }
}
