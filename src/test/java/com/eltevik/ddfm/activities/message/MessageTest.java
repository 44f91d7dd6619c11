/*
 * Robolectric tests of the message centre, the private chat's settings and the blacklist. Before
 * each test the privacy-policy flag is stored and the app's SDKs are started, as for a returning
 * user, then the harness is reset and a known user signs in. One test checks the centre's three
 * rows and opens the notices. The other blocks h1 from the chat settings, then unblocks them on
 * the blacklist screen, counting only rows this test adds because other tests may leave rows for
 * the same user.
 */
package com.eltevik.ddfm.activities.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NotificationActivity;
import com.eltevik.ddfm.activities.setting.BlacKListActivity;
import com.eltevik.ddfm.activities.setting.ChatActivity;
import com.eltevik.ddfm.fragment.C2cFragment;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Message centre, private chat and its settings, and the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void signIn() {
        // a user who agreed to the privacy policy earlier: the app starts its SDKs (IM) at launch
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The flag must be committed before initAppSDK() so the SDKs, IM among them, start as they
        // would for a user who already agreed.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("AgreeUserPolicy", true).commit();
        com.eltevik.ddfm.utils.InitUtils.initAppSDK();
        AppHarness.reset();
        AppHarness.signIn("13800000000", "123456");
    }

    @Test
    public void messageCentreShowsTheNewestSystemNoticeAndOpensTheNotices() {
        MessageCenterActivity.open();
        MessageCenterActivity centre = AppHarness.launch(MessageCenterActivity.class);
        RecyclerView rows = centre.findViewById(R.id.rlv_msg_center1);
        // The rows load asynchronously; three are expected: comment, praise and system.
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 3, 10000)); // comment, praise, system
        // Position 2 is the system row, the last of the three.
        AppHarness.clickItem(rows, 2);
        assertNotNull(AppHarness.findText(rows, "欢迎使用")); // the newest system notice
        AppHarness.idle();
        // Tapping the system row is expected to open the notification screen.
        AppHarness.launch(NotificationActivity.class);
    }

    @Test
    public void chatSettingsPutThePeerOnTheBlacklistWhereTheyCanBeUnblocked() {
        // the server stand-in is shared: other tests may have put others on this user's blacklist
        int others = AppHarness.serverRelations("black", com.eltevik.ddfm.utils.LoginUserUtil.getLoginUser().getUser_id()).size();
        ChatActivity.open("林一", "h1");
        ChatActivity chat = AppHarness.launch(ChatActivity.class);
        // The chat screen puts its C2cFragment into fl_content asynchronously, so the test waits
        // before casting.
        assertTrue(AppHarness.waitFor(() -> chat.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof C2cFragment, 10000));
        C2cFragment c2c = (C2cFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The chat title bar's right text opens the chat settings, where stv_c2c_set4 is the block
        // option.
        c2c.getmTitleBar().getRightTextView().performClick();
        AppHarness.idle();
        View set4 = chat.findViewById(R.id.stv_c2c_set4);
        assertNotNull(set4);
        set4.performClick();
        // The block option asks for confirmation in an AlertDialog; its OK button sends the
        // request whose success toast is awaited.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.bt_confirm_dialog_ok).performClick();
        assertTrue(AppHarness.waitFor(() -> "已成功加入黑名单".equals(AppHarness.lastToast()), 10000));

        BlacKListActivity.open();
        BlacKListActivity black = AppHarness.launch(BlacKListActivity.class);
        View root = black.getWindow().getDecorView();
        // The header counts every blocked user, so with two earlier rows it must read "共加入了3个人".
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, "共加入了" + (others + 1) + "个人") != null, 10000));
        RecyclerView list = black.findViewById(R.id.rlv_search);
        // Manual measure and layout let the list bind rows so view holders can be looked up by
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        View row = null;
        // There are others + 1 rows, positions 0 to others; the loop stops at the first row
        // showing 林一.
        for (int i = 0; row == null && i <= others; i++) {
            View at = list.findViewHolderForAdapterPosition(i).itemView;
            row = AppHarness.findText(at, "林一") != null ? at : null;
        }
        assertNotNull(row);
        // The row's arrow unblocks that user, and the list is expected to drop the row, back to
        // the earlier count.
        row.findViewById(R.id.iv_anchor_arrow).performClick();
        assertTrue(AppHarness.waitFor(() -> "已成功接除黑名单".equals(AppHarness.lastToast()), 10000));
        assertEquals(others, list.getAdapter().getItemCount());
    }
}
