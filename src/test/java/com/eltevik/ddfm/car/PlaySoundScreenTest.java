/*
 * Checks the car now-playing page against a sound started through AppHarness: the page shows that
 * sound's title, and its play/pause button pauses the shared player.
 */
package com.eltevik.ddfm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.PlaySoundActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The car "playing now" page (PlaySoundActivity, opened by its open(category); no present screen opens it). */
@RunWith(RobolectricTestRunner.class)
public class PlaySoundScreenTest {

    @Before
    public void setUp() {
        // No sound can play until the server is running and the audio service is bound.
        AppHarness.startServer();
        AppHarness.bindAudioService();
    }

    @Test
    public void itShowsWhatPlaysAndItsButtonPausesIt() throws IOException {
        AppHarness.playLocalSound("早间新闻", 60000L);
        PansoftAudioServiceController player = PansoftAudioServiceController.getInstance();

        // open takes the category first; the page is launched afterwards and reads what is
        // playing.
        PlaySoundActivity.open("1");
        PlaySoundActivity page = AppHarness.launch(PlaySoundActivity.class);
        assertEquals("早间新闻", ((TextView) page.findViewById(R.id.tv_play_sound_title)).getText().toString());
        page.findViewById(R.id.iv_play_sound_play_pause).performClick();
        assertFalse(player.isPlaying());
    }
}
