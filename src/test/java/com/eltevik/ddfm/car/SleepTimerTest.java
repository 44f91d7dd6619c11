package com.eltevik.ddfm.car;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.setting.SettingActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

/** The sleep timer: minutes picked in the timer dialog pause what plays when they are up. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
        AppHarness.bindAudioService();
    }

    @Test
    public void tenMinutesPickedPauseTheSoundAfterTenMinutes() throws IOException {
        AppHarness.playLocalSound("sound", 3600000L);
        PansoftAudioServiceController player = PansoftAudioServiceController.getInstance();

        SettingActivity.open(Robolectric.buildActivity(Activity.class).setup().get());
        SettingActivity settings = AppHarness.launch(SettingActivity.class);
        settings.findViewById(R.id.timerStv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf((ListView) dialog.findViewById(R.id.lv_clock_time)).performItemClick(0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(player.isPlaying());
        // The timer counts ten minutes in one-second ticks, each updating the settings row; Robolectric's Choreographer
        // moves the clock a frame (15 ms) on each update, so here the pause comes about 9 s after the ten minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(15));
        assertFalse(player.isPlaying());
    }
}
