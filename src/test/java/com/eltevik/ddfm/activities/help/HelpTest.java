/*
 * Robolectric test of the help page and its two buttons, which answer a guest and a signed-in user
 * differently. The page is opened as a guest first, where it loads the question list from
 * JNTV.WEB_PREFIX and refuses feedback. After signing in the same buttons open the service chat
 * and the feedback screen, each check resting on the next activity AppHarness launches.
 */
package com.eltevik.ddfm.activities.help;

import static org.junit.Assert.assertEquals;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.FeedbackActivity;
import com.eltevik.ddfm.activities.setting.ChatActivity;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help & feedback: the help page and its two buttons, which need a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpButtonsOpenServiceChatAndFeedbackOnlyWhenSignedIn() {
        // Saving null clears the local user, so the page is opened as a guest.
        LoginUserUtil.saveToLocal(null);
        HelpActivity.open();
        HelpActivity guestHelp = AppHarness.launch(HelpActivity.class);
        assertEquals(JNTV.WEB_PREFIX + "/wx/questionRecordList", guestHelp.getUrl());
        guestHelp.findViewById(R.id.feedBackIv).performClick();
        assertEquals("请先登录", AppHarness.lastToast());
        // The refused tap is expected to send the guest to the login screen as the next started
        // activity.
        AppHarness.launch(com.eltevik.ddfm.activities.account.LoginActivity.class);

        AppHarness.signIn("13800000000", "123456");
        HelpActivity.open();
        // A fresh page is launched after signing in, so the buttons read the signed-in state.
        HelpActivity help = AppHarness.launch(HelpActivity.class);
        help.findViewById(R.id.anserIv).performClick();
        ChatActivity chat = AppHarness.launch(ChatActivity.class);
        assertEquals("在线客服", chat.getIntent().getStringExtra(ChatActivity.NICKNAME));
        // Lets queued main-thread work settle before the second tap, as a user's tap would come a
        // moment later.
        AppHarness.idle();
        help.findViewById(R.id.feedBackIv).performClick();
        AppHarness.launch(FeedbackActivity.class);
    }
}
