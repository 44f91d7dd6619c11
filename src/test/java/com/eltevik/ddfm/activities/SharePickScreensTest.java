/*
 * Checks three pickers used when sharing into a community. The music picker has two tabs and a
 * search, the album sound picker is hosted in a bare activity, and the local video picker sends
 * the chosen file through a trimming screen and returns the trimmed path. The video test fills the
 * media store itself and grants the read permission first.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.fragment.SelectMusicFragment;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking audio, an album's sounds or a local video to share in a community. */
@RunWith(RobolectricTestRunner.class)
public class SharePickScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void selectMusicShowsTwoTabsAndSearchSwapsThemForResults() {
        Intent intent = new Intent(app, SelectMusicActivity.class);
        intent.putExtra("community_id", "c1");
        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_column);
        assertEquals("我的声音", pager.getAdapter().getPageTitle(0));
        assertEquals("收藏的声音", pager.getAdapter().getPageTitle(1));

        activity.getEtSearchHint().setText("news");
        // Enter on the search field starts the search, and idle lets the posted work run before
        // the visibility checks.
        activity.getEtSearchHint().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_ENTER));
        AppHarness.idle();
        // Results replace the tabs: the pager is hidden and the results container is shown.
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_content).getVisibility());
    }

    @Test
    public void albumSoundPickerHostsTheSoundList() {
        EmptyActivity.open("cat1", "album1", "c1");
        EmptyActivity activity = AppHarness.launch(EmptyActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof SelectMusicFragment);
    }

    @Test
    public void videoPickListsVideoFilesAndReturnsTheCheckedOneAfterTrimming() {
        // Granted before the activity starts so the picker can query the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Three videos of three types are added, and only the mp4 and mkv files are expected in
        // the grid.
        String[][] files = {{"a.mp4", "video/mp4"}, {"c.webm", "video/webm"}, {"b.mkv", "video/x-matroska"}};
        for (String[] file : files) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file[0]);
            values.put(MediaStore.Video.Media.MIME_TYPE, file[1]);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
            app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        VideoPickActivity activity = Robolectric.buildActivity(VideoPickActivity.class).setup().get();

        GridView grid = activity.findViewById(R.id.gv_music);
        assertEquals(3, grid.getAdapter().getCount()); // record tile + the two listed kinds (not .webm), newest first
        // Position 0 is the record tile, so position 1 is the newest listed video, b.mkv, which
        // was inserted last.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_check).performClick();
        ((com.wuhenzhizao.titlebar.widget.CommonTitleBar) activity.findViewById(R.id.titlebar))
                .getRightCustomView().findViewById(R.id.sendBtn).performClick();
        Intent trim = shadowOf(activity).getNextStartedActivity();
        // The path is also the failure message. The pattern allows any text between the name's
        // start and the extension.
        assertTrue(trim.getStringExtra("path"), trim.getStringExtra("path").matches(".*/Movies/b.*\\.mkv"));

        // The trimming screen's result is passed in by hand. The picker must hand its path on as
        // its own result and finish.
        shadowOf(activity).receiveResult(trim, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/t.mp4"));
        assertTrue(activity.isFinishing());
        assertEquals("/sdcard/t.mp4", shadowOf(activity).getResultIntent().getStringExtra("path"));
    }
}
