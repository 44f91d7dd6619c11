package com.eltevik.ddfm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.activities.PlaySoundActivity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/** The car "playing now" page (PlaySoundActivity, opened by its open(category); no present screen opens it). */
@RunWith(RobolectricTestRunner.class)
public class PlaySoundScreenTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
        AppHarness.bindAudioService();
    }

    @Test
    public void itShowsWhatPlaysAndItsButtonPausesIt() throws IOException {
        File file = File.createTempFile("sound", ".mp3");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        Media sound = new Media();
        sound.setType(Media.TYPE_AUDIO);
        sound.setAudioId("a0");
        sound.setTitle("早间新闻");
        sound.setLocation(file.getPath());
        PlayControllManager.getInstance().setPlayInfo(Collections.singletonList(sound), 0, -1);
        PansoftAudioServiceController player = PansoftAudioServiceController.getInstance();
        assertTrue(AppHarness.waitFor(player::isPlaying, 5000));

        PlaySoundActivity.open("1");
        PlaySoundActivity page = AppHarness.launch(PlaySoundActivity.class);
        assertEquals("早间新闻", ((TextView) page.findViewById(R.id.tv_play_sound_title)).getText().toString());
        page.findViewById(R.id.iv_play_sound_play_pause).performClick();
        assertFalse(player.isPlaying());
    }
}
