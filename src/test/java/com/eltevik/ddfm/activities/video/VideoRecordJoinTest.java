package com.eltevik.ddfm.activities.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Recording a short video in held sections and going on to its preview. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordJoinTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    private static void hold(View button, long ms) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(200); // the screen times a press by the wall clock, the recorder by the system clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppHarness.idle();
    }

    @Test
    public void recordedSectionsAreJoinedIntoOneFileThatThePreviewOpens() throws InterruptedException {
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class)).setup().get();
        AppHarness.idle();
        View button = record.findViewById(R.id.recordView);
        hold(button, 1500);
        hold(button, 2000);

        View next = record.findViewById(R.id.iv_next);
        assertTrue(next.isShown());
        next.performClick();
        assertTrue(AppHarness.waitFor(() -> shadowOf(record).peekNextStartedActivity() != null, 5000));
        Intent preview = shadowOf(record).getNextStartedActivity();
        assertEquals(ShortVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File joined = new File(preview.getStringExtra("path"));
        assertTrue(joined.getName().endsWith("_record.mp4"));
        assertTrue(joined.isFile());
        ShortVideoPreviewActivity screen = Robolectric.buildActivity(ShortVideoPreviewActivity.class, preview).setup().get();
        assertTrue(screen.findViewById(R.id.tv_finish).isShown());
    }
}
