/*
 * Robolectric tests of ListenHistoryLab, the per-user listen-history store, and of the screen that
 * lists and deletes its rows. album() builds type-1 Media whose media id equals its album id, and
 * signedInLab() signs in a known user and returns that user's lab. The store is expected to keep
 * one row per album, newest first, and to ignore additions once no user is signed in.
 * updateHistoryMedia(duration, stop) sets the stop time of the newest row, and the screen derives
 * its played percentage from it. A guest opening the screen is sent to login instead.
 */
package com.eltevik.ddfm.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The per-user listen-history store and the listening-history screen. */
@RunWith(RobolectricTestRunner.class)
public class ListenHistoryTest {

    /**
     * Album id and media id are set to the same value, so the row for an album can be found by
     * either id.
     */
    private static Media album(String albumId, String albumName, String sound) {
        Media media = new Media();
        media.setType(1);
        media.setAlbumId(albumId);
        media.setMediaId(albumId);
        media.setMediaFM(albumName);
        media.setTitle(sound);
        return media;
    }

    /**
     * The lab is keyed by the signed-in user's id, so the sign-in must come first; the final false
     * is passed as given.
     */
    private static ListenHistoryLab signedInLab() {
        AppHarness.signIn("13800000000", "123456");
        return ListenHistoryLab.getListenHistoryLab(RuntimeEnvironment.getApplication(),
                LoginUserUtil.getLoginUser().getUser_id(), false);
    }

    @Test
    public void storeKeepsOneRowPerAlbumNewestFirstAndNothingForAGuest() {
        ListenHistoryLab lab = signedInLab();
        lab.addListenHistory(album("a1", "城市之声", "第一集"));
        lab.addListenHistory(album("a2", "音乐下午茶", "第一集"));
        // Re-adding a1 replaces its row and moves it to the front: a1, a2, a1 leaves [a1 "第二集",
        // a2], hence size 2.
        lab.addListenHistory(album("a1", "城市之声", "第二集"));
        List<Media> list = lab.getListenHistoryList();
        assertEquals(2, list.size());
        assertEquals("第二集", list.get(0).getTitle());
        assertEquals("a2", list.get(1).getAlbumId());
        // Applies to the newest row, a1: 120000 ms long, stopped at 30000 ms.
        lab.updateHistoryMedia(120000, 30000);
        assertEquals(30000, lab.getLastListenHistory().getmStopTime());

        // With the local user cleared the store takes no new rows, so a3 is dropped and the count
        // stays 2.
        LoginUserUtil.clearLocal();
        lab.addListenHistory(album("a3", "游客听的", "x"));
        assertEquals(2, lab.getListenHistoryList().size());
    }

    @Test
    public void historyScreenListsAndDeletesWhatWasHeard() {
        ListenHistoryLab lab = signedInLab();
        Media half = album("a1", "城市之声", "第一集");
        lab.addListenHistory(half);
        lab.addListenHistory(album("a2", "音乐下午茶", "第三集"));
        // The percentage shown is stop over duration: 30000 / 120000 = 25%, rendered as "已播25%".
        lab.updateHistoryMedia(120000, 30000); // the newest (a2) stopped at a quarter

        ListenHistoryActivity.open();
        ListenHistoryActivity screen = AppHarness.launch(ListenHistoryActivity.class);
        RecyclerView rows = screen.findViewById(R.id.recyclerView_history);
        // Measuring and laying out the list by hand makes it bind its rows; otherwise
        // findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 4000);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("音乐下午茶", ((TextView) first.findViewById(R.id.tv_history_albumName)).getText().toString());
        assertEquals("已播25%", ((TextView) first.findViewById(R.id.tv_history_percent)).getText().toString());

        TextView manage = ((CommonTitleBar) screen.findViewById(R.id.historyTitleBar)).getRightTextView();
        // The title bar's right text toggles manage mode: it turns to 取消 and shows the bottom bar
        // with select-all and delete.
        manage.performClick();
        assertEquals("取消", manage.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bottom_history).getVisibility());
        ((CheckBox) screen.findViewById(R.id.checkBox_all_history)).performClick();
        AppHarness.idle(); // a user's second tap comes a moment later
        screen.findViewById(R.id.bt_history_delete).performClick();
        // Deleting all selected rows empties both the adapter and the underlying store.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(lab.getListenHistoryList().isEmpty());
    }

    @Test
    public void guestIsSentToLoginInsteadOfTheHistory() {
        // Clearing the user makes open() route to the login screen instead of the history.
        LoginUserUtil.saveToLocal(null);
        ListenHistoryActivity.open();
        assertNotNull(AppHarness.launch(LoginActivity.class));
    }
}
