/*
 * Checks radio, cache and download screens by driving their views directly: reading title bars,
 * dragging a sortable row with raw touch events, answering confirm dialogs and switching tabs. The
 * title and touch helpers are shared by the tests. No server is started here; setUp only signs any
 * user out and brings up a plain activity.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.android.material.tabs.TabLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The phone's radio, audio and download screens. */
@RunWith(RobolectricTestRunner.class)
public class RadioScreensTest {

    @Before
    public void setUp() {
        LoginUserUtil.saveToLocal(null);
        Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    private static String title(Activity screen) {
        // Reads the centre text of the common title bar, so it works only on screens whose layout
        // has a titlebar view of that type.
        return ((CommonTitleBar) screen.findViewById(R.id.titlebar)).getCenterTextView().getText().toString();
    }

    @Test
    public void hostListShowsItsTitle() {
        RadioHostActivity.open();
        assertEquals("主播列表", title(AppHarness.launch(RadioHostActivity.class)));
    }

    @Test
    public void reorderingRadioStationsByTheirHandleReturnsTheNewOrder() {
        // The same list is passed as both the current and the original order, so the screen starts
        // from the order shown.
        ArrayList<String> order = new ArrayList<>(Arrays.asList("新闻台", "交通台", "音乐台"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelOrderActivity.class)
                .putStringArrayListExtra("sort_list", order).putStringArrayListExtra("origin_list", order);
        ChannelOrderActivity screen = Robolectric.buildActivity(ChannelOrderActivity.class, intent).setup().get();
        assertEquals("调整频率顺序", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ListView list = screen.findViewById(android.R.id.list);
        // The list is measured and laid out by hand so its rows get real sizes and positions.
        // Without this the rows would have no size and the touch points below would hit nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Header views come before the data rows among the list's children, so the first station
        // row sits at index header.
        int header = list.getHeaderViewsCount();
        View first = list.getChildAt(header);
        View handle = first.findViewById(R.id.drag_handle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // The press lands in the middle of the first row's drag handle. Handle coordinates are
        // relative to the row, so the row's top is added.
        touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + handle.getTop() + handle.getHeight() / 2f);
        View third = list.getChildAt(header + 2);
        // Moving to the middle of the third row and releasing there drops the first station last,
        // so an order A, B, C becomes B, C, A.
        touch(list, MotionEvent.ACTION_MOVE, x, third.getTop() + third.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, third.getTop() + third.getHeight() / 2f);

        screen.findViewById(R.id.btn_true).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen must return the new order under the same extra key it was given.
        assertEquals(Arrays.asList("交通台", "音乐台", "新闻台"), shadowOf(screen).getResultIntent().getStringArrayListExtra("sort_list"));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime. The event is recycled after
        // dispatch so it goes back to the shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void clearingPicturesDeletesThemAfterConfirmAndUpdatesTheSizes() throws Exception {
        // A 64-byte file is written under the app's picture folder so there is something on disk
        // for the clear to delete.
        File pictures = new File(Constants.appRootDir + "/picture");
        pictures.mkdirs();
        File picture = new File(pictures, "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[64]);
        }
        // The asserts below read the first argument as the total shown and the third as the
        // picture size. Formatter builds the expected text so it matches the device's own
        // formatting.
        ClearCacheActivity.open(500_000, 100_000, 300_000, 50_000);
        ClearCacheActivity screen = AppHarness.launch(ClearCacheActivity.class);
        assertEquals(Formatter.formatFileSize(screen, 500_000), screen.mStvAllCache.getRightTextView().getText().toString());
        assertEquals(Formatter.formatFileSize(screen, 300_000), screen.mStvPictureCache.getRightTextView().getText().toString());

        screen.mStvPictureCache.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation must leave the file in place.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(picture.exists());
        screen.mStvPictureCache.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion and the size update run before the checks.
        AppHarness.idle();
        assertFalse(picture.exists());
        assertEquals("0B", screen.mStvPictureCache.getRightTextView().getText().toString());
        // The total drops by exactly the picture size: 500,000 minus 300,000 leaves 200,000.
        assertEquals(Formatter.formatFileSize(screen, 200_000), screen.mStvAllCache.getRightTextView().getText().toString());
    }

    @Test
    public void clearingPicturesTwiceTakesTheirSizeOffTheTotalOnce() {
        ClearCacheActivity.open(500_000, 100_000, 300_000, 50_000);
        ClearCacheActivity screen = AppHarness.launch(ClearCacheActivity.class);
        // Clearing twice must take the picture size off only once, so the total stays at 200,000
        // instead of falling to -100,000.
        for (int i = 0; i < 2; i++) {
            screen.mStvPictureCache.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHarness.idle();
        }
        assertEquals(Formatter.formatFileSize(screen, 200_000), screen.mStvAllCache.getRightTextView().getText().toString());
    }

    @Test
    public void myDownloadsShowsFinishedAndRunningTabsAndTheStorageUse() {
        MyDownloadActivity.open();
        MyDownloadActivity screen = AppHarness.launch(MyDownloadActivity.class);
        assertEquals("我的下载", title(screen));
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals("已下载", tabs.getTabAt(0).getText().toString());
        assertEquals("下载中", tabs.getTabAt(1).getText().toString());
        TextView storage = screen.titlebar.getCenterSubTextView();
        // The storage line is filled in later, so the test waits up to 5000 ms for its prefix
        // before checking the available-space part.
        assertTrue(AppHarness.waitFor(() -> storage.getText().toString().startsWith("已占用"), 5000));
        assertTrue(storage.getText().toString().contains("/可用空间"));
        // The second tab must show the two bulk action buttons for downloads that are still
        // running.
        tabs.getTabAt(1).select();
        AppHarness.assertShows(screen, "全部开始", "全部删除");
    }
}
