/*
 * Drives the download screens and the player's play-list sheet. downloadAlbum goes through album
 * a1's batch download screen and waits until Aria lists a finished task naming the first sound.
 * myDownloadsWithTheAlbum then opens My downloads on that state for the list, play and delete
 * tests. The play-list test reaches the player from column c1's replays and checks that the
 * sheet's order button flips the rows.
 */
package com.eltevik.ddfm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.DownloadActivity;
import com.eltevik.ddfm.activities.MyDownloadActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My downloads (finished and running tabs) and the play-list sheet of the player, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DownloadsAndPlayListTest {

    /**
     * Title of album a1's first sound, used both on screen and to match Aria's finished tasks.
     */
    private static final String SOUND_1 = "城市故事 第1集";

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        AppHarness.startServer();
    }


    /**
     * True when the string of any finished Aria task contains the name; tasks with no string are
     * skipped, and no finished tasks gives false.
     */
    private static boolean downloaded(String name) {
        for (DownloadEntity task : Aria.download(RuntimeEnvironment.getApplication()).getAllCompleteTask()) {
            if (task.getStr() != null && task.getStr().contains(name)) return true;
        }
        return false;
    }

    /** Downloads album a1's sounds through the album's batch download screen (on mobile data, after confirming). */
    private static void downloadAlbum() {
        AppHarness.signIn("13800000000", "123456");
        // Storage permissions are granted before the screen opens, as the download writes to
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        DownloadActivity.open("a1");
        DownloadActivity screen = AppHarness.launch(DownloadActivity.class);
        AppHarness.assertShows(screen, SOUND_1);
        // Select all, then start the download.
        screen.findViewById(R.id.allDownTv).performClick();
        screen.findViewById(R.id.downloadTv).performClick();
        AppHarness.idle();
        View confirm = screen.getWindow().getDecorView().findViewById(R.id.bt_4g_dialog_yes);
        // The mobile-data confirmation is tapped only when its button was found in the window.
        if (confirm != null) {
            confirm.performClick();
        }
        // Waits up to 20 seconds for Aria to report the first sound complete.
        assertTrue(AppHarness.waitFor(() -> downloaded(SOUND_1), 20000));
    }

    /** Downloads the album, then opens My downloads once it lists the first sound. */
    private static MyDownloadActivity myDownloadsWithTheAlbum() {
        downloadAlbum();
        MyDownloadActivity.open();
        MyDownloadActivity mine = AppHarness.launch(MyDownloadActivity.class);
        AppHarness.assertShows(mine, SOUND_1);
        return mine;
    }

    @Test
    public void aDownloadedSoundIsListedAndPlaysFromMyDownloads() {
        MyDownloadActivity mine = myDownloadsWithTheAlbum();
        AppHarness.clickText(mine.getWindow().getDecorView(), SOUND_1);
        Intent play = AppHarness.nextStarted();
        assertEquals(PlayProgramActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void editingMyDownloadsDeletesTheCheckedSounds() {
        MyDownloadActivity mine = myDownloadsWithTheAlbum();
        // "管理" switches the list into edit mode, where select all and delete act on checked rows.
        AppHarness.clickText(mine.getWindow().getDecorView(), "管理");
        mine.findViewById(R.id.allSelectLl).performClick();
        mine.findViewById(R.id.deleteTv).performClick();
        AppHarness.idle();
        // The sound must leave both Aria's finished tasks and the list on screen.
        assertTrue(AppHarness.waitFor(() -> !downloaded(SOUND_1), 10000));
        assertTrue(AppHarness.findText(mine.getWindow().getDecorView(), SOUND_1) == null);
    }

    @Test
    public void aRowUncheckedAfterSelectAllIsKeptOnDelete() {
        MyDownloadActivity mine = myDownloadsWithTheAlbum();
        AppHarness.clickText(mine.getWindow().getDecorView(), "管理");
        mine.findViewById(R.id.allSelectLl).performClick();
        assertTrue(AppHarness.shows(mine, SOUND_1)); // a frame passes, as between two taps
        // Tapping the checked row unchecks it, so the delete that follows keeps this sound.
        AppHarness.clickText(mine.getWindow().getDecorView(), SOUND_1);
        mine.findViewById(R.id.deleteTv).performClick();
        AppHarness.idle();
        assertTrue(downloaded(SOUND_1));
        AppHarness.assertShows(mine, SOUND_1);
    }

    @Test
    public void playListSheetShowsTheReplaysAndReversesTheirOrder() {
        ColumnActivity.open("c1", ColumnActivity.REVIEW);
        ColumnActivity column = AppHarness.launch(ColumnActivity.class);
        AppHarness.assertShows(column, "2026-12-13夜空城市之声 第2期");
        AppHarness.clickText(column.getWindow().getDecorView(), "2026-12-13夜空城市之声 第2期");
        PlayProgramActivity player = AppHarness.launch(PlayProgramActivity.class);
        player.findViewById(R.id.iv_list).performClick();
        AppHarness.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.lv_playlist);
        TextView order = sheet.findViewById(R.id.tv_playlist_type);
        // The order label before toggling, to check that the tap changes it.
        String firstOrder = order.getText().toString();
        // Waits up to 5 seconds until the row of episode 1 is laid out in the sheet.
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(rows, "2026-12-14夜空城市之声 第1期") != null, 5000));
        View firstRow = rows.getChildAt(0);
        // The sheet may start in either order; if the first child row holds episode 1 it heads the
        // list, otherwise episode 3 is taken as the head.
        String first = AppHarness.findText(firstRow, "2026-12-14夜空城市之声 第1期") != null
                ? "2026-12-14夜空城市之声 第1期" : "2026-12-12夜空城市之声 第3期";
        order.performClick();
        AppHarness.idle();
        // The order label must change once toggled.
        assertNotEquals(firstOrder, order.getText().toString());
        // Lays the rows out again after the toggle; the former head must now be in the last child
        // row, i.e. the order was reversed.
        AppHarness.layOutAndFindText(rows, first);
        assertTrue(AppHarness.findText(rows.getChildAt(rows.getChildCount() - 1), first) != null);
    }
}
