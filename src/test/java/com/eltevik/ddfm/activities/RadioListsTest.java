/*
 * Opens several list screens of the radio and audio parts through their static open helpers. Each
 * test checks that the screen shows a known title or item from the data the harness server serves.
 * Before each test, setUp starts the server, signs any user out, binds the audio service and
 * brings up a plain activity.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone's radio and audio screens that list what the server has. */
@RunWith(RobolectricTestRunner.class)
// a tall phone: the placeholder layouts stack their header views above the lists
@Config(qualifiers = "w360dp-h2000dp")
public class RadioListsTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
        AppHarness.bindAudioService();
        // Brings up a plain activity that stays running while the screens under test are opened
        // from their static helpers.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
    }


    @Test
    public void channelPageShowsTheStation() {
        ChannelActivity.open("m1");
        ChannelActivity screen = AppHarness.launch(ChannelActivity.class);
        AppHarness.assertShows(screen, "城市之声 FM101.1");
    }

    @Test
    public void programCategoriesShowTheCategories() {
        ProgramSortActivity.open();
        ProgramSortActivity screen = AppHarness.launch(ProgramSortActivity.class);
        AppHarness.assertShows(screen, "有声书");
    }

    @Test
    public void hostsSoundGroupListsItsSounds() {
        // Only the host's display name is set, and the detail screen must show that name above the
        // group's sounds.
        UserHostBean host = new UserHostBean();
        host.setFHostName("林一");
        MusicDetailActivity.open("g1", host, 8, "2026-12-14");
        MusicDetailActivity screen = AppHarness.launch(MusicDetailActivity.class);
        AppHarness.assertShows(screen, "林一");
        AppHarness.assertShows(screen, "城市故事 第1集");
    }

    @Test
    public void soundListShowsTheLatestSounds() {
        SoundListActivity.open();
        SoundListActivity screen = AppHarness.launch(SoundListActivity.class);
        // The list must show both its section title and one of the server's sounds.
        AppHarness.assertShows(screen, "最新声音");
        AppHarness.assertShows(screen, "城市故事 第3集");
    }

    @Test
    public void albumBatchDownloadListsTheAlbumsSounds() {
        // The batch download list for album a1 must contain that album's first episode.
        DownloadActivity.open("a1");
        DownloadActivity screen = AppHarness.launch(DownloadActivity.class);
        AppHarness.assertShows(screen, "城市故事 第1集");
    }
}
