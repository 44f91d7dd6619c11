/*
 * Covers recording a short video in held sections, the preview screen that hands a recording back,
 * and trimming a picked video. Fake video files are small byte files whose duration and size come
 * from ShadowMediaMetadataRetriever. Presses on the record button are simulated by hold, which
 * moves the main looper's clock forward by the held time. Every screen is built straight from an
 * intent with Robolectric, and the returned VideoBean is read from the activity shadow's result
 * intent.
 */
package com.eltevik.ddfm.activities.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.VideoBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Making a short video: recording in held sections, the preview that hands the recording back, and trimming a
 * picked video. There is no camera, encoder or GL here: the recorder keeps its sections by the clock and joins them into
 * an empty record file, the trimmer copies the source.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMakingTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    /**
     * Writes a few header bytes into a cache file, then registers the given duration and a size of
     * 720×1280 for that path with the shadow retriever. The preview test passes null for the
     * duration, because its length comes from an intent extra.
     */
    private static File video(String name, String durationMs) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        return file;
    }

    /**
     * Sends a down event, lets ms of main-looper time pass, then sends an up event stamped with
     * the advanced uptime, so the screen sees a press of about ms milliseconds before everything
     * queued runs.
     */
    private static void hold(View button, long ms) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(200); // the screen times a press by the wall clock, the recorder by the system clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppHarness.idle();
    }

    @Test
    public void heldSectionsAreKeptAndDeleted() throws InterruptedException {
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class)).setup().get();
        AppHarness.idle();
        View button = record.findViewById(R.id.recordView);
        assertTrue(button.isEnabled());
        // Before any section is recorded, the delete button is hidden and the record button is
        // enabled.
        assertEquals(View.GONE, record.findViewById(R.id.iv_delete).getVisibility());

        hold(button, 1000);
        assertEquals(View.VISIBLE, record.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.iv_next).getVisibility()); // under 3 s
        // 1000 ms plus 2500 ms makes 3500 ms, over the 3 s limit, so next appears.
        hold(button, 2500);
        assertEquals(View.VISIBLE, record.findViewById(R.id.iv_next).getVisibility());

        // Deleting drops only the last 2500 ms section and leaves 1000 ms, so next hides. Another
        // 2500 ms section brings the total back to 3500 ms and shows it again.
        record.findViewById(R.id.iv_delete).performClick();
        AppHarness.idle();
        assertEquals(View.GONE, record.findViewById(R.id.iv_next).getVisibility());
        hold(button, 2500);
        assertTrue(record.findViewById(R.id.iv_next).isShown());
    }

    @Test
    public void recordedSectionsAreJoinedIntoOneFileThatThePreviewOpens() throws InterruptedException {
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class)).setup().get();
        AppHarness.idle();
        View button = record.findViewById(R.id.recordView);
        hold(button, 1500);
        // 1500 ms plus 2000 ms gives 3500 ms, enough for the next button.
        hold(button, 2000);

        View next = record.findViewById(R.id.iv_next);
        assertTrue(next.isShown());
        next.performClick();
        // Joining the sections runs after the click, so the started preview is polled for up to 5
        // s.
        assertTrue(AppHarness.waitFor(() -> shadowOf(record).peekNextStartedActivity() != null, 5000));
        Intent preview = shadowOf(record).getNextStartedActivity();
        assertEquals(ShortVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File joined = new File(preview.getStringExtra("path"));
        // The joined recording must be an existing file whose name ends in "_record.mp4", and the
        // preview built from it must show tv_finish.
        assertTrue(joined.getName().endsWith("_record.mp4"));
        assertTrue(joined.isFile());
        ShortVideoPreviewActivity screen = Robolectric.buildActivity(ShortVideoPreviewActivity.class, preview).setup().get();
        assertTrue(screen.findViewById(R.id.tv_finish).isShown());
    }

    @Test
    public void previewOfARecordingHandsItBackWithTheRecordedLength() throws IOException {
        File clip = video("clip.mp4", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoPreviewActivity.class)
                .putExtra("path", clip.getAbsolutePath())
                .putExtra("fromRecord", true)
                .putExtra("totalRecordDuration", 5200L);
        ShortVideoPreviewActivity preview = Robolectric.buildActivity(ShortVideoPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.tv_finish).performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        VideoBean back = shadowOf(preview).getResultIntent().getParcelableExtra(Constants.CHECK_VIDEO);
        assertEquals(clip.getAbsolutePath(), back.getPath());
        assertEquals(5200, back.getDuration());
    }

    @Test
    public void trimmingSavesTheWholeVideoAsANewFileAndHandsItBack() throws IOException {
        File picked = video("picked.mp4", "8000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrimActivity.class).putExtra("path", picked.getAbsolutePath());
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, intent).setup().get();
        // An 8000 ms video shows a range from "00:00" to "00:08".
        AppHarness.assertShows(trim, "00:00", "00:08");

        AppHarness.clickText(trim.getWindow().getDecorView(), "完成");
        assertTrue(AppHarness.waitFor(trim::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        VideoBean back = shadowOf(trim).getResultIntent().getParcelableExtra(Constants.CHECK_VIDEO);
        // Finishing keeps the whole video, so the new "_trimmed.mp4" file reports the full 8000 ms
        // and the width of 720 registered for the source.
        assertTrue(back.getPath().endsWith("_trimmed.mp4"));
        assertTrue(new File(back.getPath()).isFile());
        assertEquals(8000, back.getDuration());
        assertEquals(720, back.getWidth());
    }
}
