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
        Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    private static String dump(View root) {
        StringBuilder b = new StringBuilder();
        if (root instanceof TextView) b.append('[').append(((TextView) root).getText()).append(']');
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) root).getChildAt(i)));
        }
        return b.toString();
    }

    private static void assertShows(android.app.Activity screen, String text) {
        assertTrue(text + " not in " + dump(screen.getWindow().getDecorView()), AppHarness.waitForText(screen, text));
    }


    @Test
    public void channelPageShowsTheStation() {
        ChannelActivity.open("m1");
        ChannelActivity screen = AppHarness.launch(ChannelActivity.class);
        assertShows(screen, "城市之声 FM101.1");
    }



    @Test
    public void programCategoriesShowTheCategories() {
        ProgramSortActivity.open();
        ProgramSortActivity screen = AppHarness.launch(ProgramSortActivity.class);
        assertShows(screen, "有声书");
    }

    @Test
    public void hostsSoundGroupListsItsSounds() {
        UserHostBean host = new UserHostBean();
        host.setFHostName("林一");
        MusicDetailActivity.open("g1", host, 8, "2026-12-14");
        MusicDetailActivity screen = AppHarness.launch(MusicDetailActivity.class);
        assertShows(screen, "林一");
        assertShows(screen, "城市故事 第1集");
    }

    @Test
    public void soundListShowsTheLatestSounds() {
        SoundListActivity.open();
        SoundListActivity screen = AppHarness.launch(SoundListActivity.class);
        assertShows(screen, "最新声音");
        assertShows(screen, "城市故事 第3集");
    }

    @Test
    public void albumBatchDownloadListsTheAlbumsSounds() {
        DownloadActivity.open("a1");
        DownloadActivity screen = AppHarness.launch(DownloadActivity.class);
        assertShows(screen, "城市故事 第1集");
    }
}
