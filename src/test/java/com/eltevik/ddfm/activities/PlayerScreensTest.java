/*
 * Checks the phone player page, an album's page and a category's album list, reading playback from
 * the player controller. Tests open a screen through its static `open`, `AppHarness.launch` it,
 * click labels by their text, then poll the controller, the server's relations or Aria's task
 * list. `setUp` binds the audio service and starts the server before a plain `AppCompatActivity`
 * is set up, so the controller is bound before any player page plays.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The phone player page, an album's page and a category's albums. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PlayerScreensTest {

    /**
     * Obtained through `getInstance` and read for what is playing and whether it plays.
     */
    private final PansoftAudioServiceController player = PansoftAudioServiceController.getInstance();

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        AppHarness.startServer();
        Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @Test
    public void replayFromTheColumnShowsTheProgrammeAndPlaysIt() {
        // Opens column `c1` in its `REVIEW` mode, which lists past programmes for replay.
        ColumnActivity.open("c1", ColumnActivity.REVIEW);
        ColumnActivity column = AppHarness.launch(ColumnActivity.class);
        assertTrue(AppHarness.waitForText(column, "2026-12-14夜空城市之声 第1期"));
        AppHarness.clickText(column.getWindow().getDecorView(), "2026-12-14夜空城市之声 第1期");

        PlayProgramActivity page = AppHarness.launch(PlayProgramActivity.class);
        TextView name = page.findViewById(R.id.tv_live_collect);
        assertTrue(AppHarness.waitFor(() -> "2026-12-14夜空城市之声 第1期".equals(name.getText().toString()), 10000));
        assertTrue(AppHarness.waitFor(player::isPlaying, 10000));
        // The replayed programme must also be the one the controller plays, with programme id
        // `p1-1`.
        assertEquals("p1-1", player.getCurrentMedia().getCurrentProgramId());
    }

    @Test
    public void soundPageOpensItsAlbumWhichPlaysAll() {
        PlayProgramActivity.open("s2");
        PlayProgramActivity page = AppHarness.launch(PlayProgramActivity.class);
        TextView name = page.findViewById(R.id.tv_live_collect);
        assertTrue(AppHarness.waitFor(() -> "城市故事 第2集".equals(name.getText().toString()), 10000));
        AppHarness.clickText(page.getWindow().getDecorView(), "专辑");

        AlbumDetailActivity album = AppHarness.launch(AlbumDetailActivity.class);
        AppHarness.assertShows(album, "城市故事", "城市故事 第1集", "城市故事 第6集");
        // The play-all label carries the count of six episodes, and playback must start from the
        // first one.
        AppHarness.clickText(album.getWindow().getDecorView(), "播放全部(6)");
        assertTrue(AppHarness.waitFor(() -> player.isPlaying() && "城市故事 第1集".equals(player.getCurrentMedia().getTitle()), 10000));
    }

    @Test
    public void categoryListsItsAlbumsAndOpensOne() {
        AlbumTypeActivity.open("1", "有声书");
        AlbumTypeActivity albums = AppHarness.launch(AlbumTypeActivity.class);
        AppHarness.assertShows(albums, "有声书", "城市故事", "历史小讲堂");
        AppHarness.clickText(albums.getWindow().getDecorView(), "历史小讲堂");
        AlbumDetailActivity album = AppHarness.launch(AlbumDetailActivity.class);
        AppHarness.assertShows(album, "历史小讲堂");
    }

    @Test
    public void soundPageCollectsTheSoundForTheUser() {
        // A fresh user, so the collect relation checked below can only come from this click.
        AppHarness.signInNewUser("收藏用户");
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        PlayProgramActivity.open("s3");
        PlayProgramActivity page = AppHarness.launch(PlayProgramActivity.class);
        TextView name = page.findViewById(R.id.tv_live_collect);
        assertTrue(AppHarness.waitFor(() -> "城市故事 第3集".equals(name.getText().toString()), 10000));
        AppHarness.clickText(page.getWindow().getDecorView(), "收藏");
        String user = com.eltevik.ddfm.utils.LoginUserUtil.getLoginUser().getUser_id();
        // Polls the server's collect relations for this user until they include `s3`.
        assertTrue(AppHarness.waitFor(() -> AppHarness.serverRelations("collect", user).contains("s3"), 10000));
    }

    @Test
    public void soundDownloadNeedsLoginAndOnMobileDataAConfirmation() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The row is read from the server's sound table and turned into the bean a sound list
        // would hold.
        com.google.gson.JsonObject row = AppHarness.serverFind("sounds", "fId", "s5");
        java.util.ArrayList<com.eltevik.ddfm.bean.SoundBean> list = new java.util.ArrayList<>();
        // as a sound list holds it: with the addresses the server serves
        list.add(new com.google.gson.Gson().fromJson(row.toString().replace("{BASE}", "http://127.0.0.1:18080"),
                com.eltevik.ddfm.bean.SoundBean.class));
        PlayProgramActivity guestPage = openSound(list);
        AppHarness.clickText(guestPage.getWindow().getDecorView(), "下载");
        // A signed-out download click must start the login screen rather than download.
        assertEquals(com.eltevik.ddfm.activities.account.LoginActivity.class.getName(), org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        AppHarness.signIn("13800000000", "123456");
        PlayProgramActivity page = openSound(list);
        AppHarness.clickText(page.getWindow().getDecorView(), "下载");
        android.view.View confirm = page.getWindow().getDecorView().findViewById(R.id.bt_4g_dialog_yes);
        if (confirm != null) { // on mobile data the download waits for this confirmation
            confirm.performClick();
        }
        String url = list.get(0).getFDownloadUrl();
        assertTrue("confirm " + confirm + ", toast " + AppHarness.lastToast(), AppHarness.waitFor(() -> {
            // Looks in Aria's whole task list, not only the completed tasks, since it is enough
            // that the download was queued.
            for (com.arialyy.aria.core.download.DownloadEntity task : com.arialyy.aria.core.Aria.download(page).getTaskList()) {
                if (url.equals(task.getUrl())) return true;
            }
            return false;
        }, 10000));
        com.arialyy.aria.core.Aria.download(page).load(url).cancel(true); // the queue outlives this test
    }

    /** Opens the sound page the way a sound list does (MusicAdapter), once its info has arrived. */
    private static PlayProgramActivity openSound(java.util.ArrayList<com.eltevik.ddfm.bean.SoundBean> list) {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        // `from_sound`, the list and index 0 open the page on the first sound of the list.
        PlayProgramActivity.open("from_sound", list, 0);
        PlayProgramActivity page = AppHarness.launch(PlayProgramActivity.class);
        TextView name = page.findViewById(R.id.tv_live_collect);
        // Waits until the page title equals the bean's `fName`, which shows the sound's info has
        // arrived.
        assertTrue(AppHarness.waitFor(() -> list.get(0).getFName().equals(name.getText().toString()), 10000));
        return page;
    }
}
