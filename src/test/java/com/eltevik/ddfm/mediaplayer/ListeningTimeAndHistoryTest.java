/*
 * Tests, under Robolectric, that a signed-in user's listening is credited on the server under each
 * programme, and that a sound reopened from the listening history resumes where it was paused.
 * setUp binds the audio service and signs in before every case. The first case drives the main
 * screen's radio tab and its next button. The second plays a local sound, pauses it, binds and
 * signs in again, and taps the first history row. Both cases read the player singleton, and the
 * credit check sums the seconds in the server's listenRecords rows that match the user and
 * programme id.
 */
package com.eltevik.ddfm.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.history.ListenHistoryActivity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.activities.MainActivity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

/** A signed-in user's listening: the time credited per programme from the first tap, and resuming from the history. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTimeAndHistoryTest {

    private final PansoftAudioServiceController player = PansoftAudioServiceController.getInstance();

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        AppHarness.signIn("13800000000", "123456");
    }

    @Test
    public void aStationTappedOnceIsTimedUnderItsProgrammeAndAfterNextUnderTheNextOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_main);
        // The tabs may appear only after setup returns, so the test waits for all three before
        // selecting index 1; selecting earlier could get null from getTabAt.
        assertTrue(AppHarness.waitFor(() -> tabs.getTabCount() == 3, 10000));
        tabs.getTabAt(1).select();
        // A one-element array lets the lambda store the RecyclerView it finds, because a captured
        // local must be effectively final.
        RecyclerView[] radios = new RecyclerView[1];
        // Waiting for a holder at position 1 as well makes sure at least two stations are laid
        // out, since the next button later has to land on position 1.
        assertTrue(AppHarness.waitFor(() -> (radios[0] = main.findViewById(R.id.rv_car_radio)) != null
                && radios[0].findViewHolderForAdapterPosition(1) != null, 5000));
        radios[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_play_pause).performClick();
        assertTrue(AppHarness.waitFor(player::isPlaying, 5000));
        // The programme id is read only once playback has started, because the credit is keyed by
        // the programme of the media that is playing.
        assertTrue(listenUntilStored(player.getCurrentMedia().getCurrentProgramId()));

        main.findViewById(R.id.iv_play_next).performClick();
        // Both conditions must hold, so the second credit check runs against the next station's
        // programme and not the first one's.
        assertTrue(AppHarness.waitFor(() -> player.isPlaying() && player.getCurrentPlayPosition() == 1, 5000));
        assertTrue(listenUntilStored(player.getCurrentMedia().getCurrentProgramId()));
    }

    @Test
    public void aHistoryItemResumesWhereItWasPaused() throws IOException {
        Media sound = new Media();
        sound.setType(Media.TYPE_AUDIO);
        sound.setMediaId("s1");
        sound.setAlbumId("a1");
        sound.setTitle("城市故事 第1集");
        AppHarness.playLocal(sound, 60000);
        // Three seconds of virtual time move the play position past zero, so stoppedAt records a
        // real resume point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int stoppedAt = player.getTime();
        // The sound is playing at this point, so the toggle pauses it.
        PlayControllManager.getInstance().onPlayOrPauseViewClick();

        // another day: the app starts anew and the user resumes the sound from the listening history
        AppHarness.bindAudioService();
        AppHarness.signIn("13800000000", "123456");
        ListenHistoryActivity.open();
        ListenHistoryActivity history = AppHarness.launch(ListenHistoryActivity.class);
        AppHarness.clickItem(history.findViewById(R.id.recyclerView_history), 0);
        assertTrue(AppHarness.waitFor(player::isPlaying, 5000));
        assertEquals("s1", player.getCurrentMedia().getMediaId());
        // The 500 ms tolerance allows the resumed position to differ slightly from stoppedAt.
        assertEquals(stoppedAt, player.getTime(), 500);
    }

    /** Lets the player play on, a second at a time, until the server holds one more upload interval for the programme. */
    private static boolean listenUntilStored(String programId) {
        // Seconds credited earlier, for example under an earlier station, are taken as the
        // baseline. If before were 40 and UPLOAD_TIME_LIMIT were 30000 ms, the wait would end once
        // 70 seconds were stored.
        long before = storedSeconds(programId);
        return AppHarness.waitFor(() -> {
            // Each poll advances the main looper by one second of virtual time, so the player
            // plays on and the timers posted to that looper get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // UPLOAD_TIME_LIMIT is in milliseconds and is divided by 1000 to compare it with the
            // stored seconds.
            return storedSeconds(programId) >= before + PlayingRewardProxy.UPLOAD_TIME_LIMIT / 1000;
        }, 30000);
    }

    /** The listening seconds the server stand-in stored for the signed-in user under this programme id. */
    private static long storedSeconds(String programId) {
        // This needs a signed-in user, because getUser_id is called on whatever getLoginUser
        // returns.
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        long seconds = 0;
        // toArray iterates a copy of the table.
        for (Object row : AppHarness.serverTable("listenRecords").toArray()) {
            JsonObject record = (JsonObject) row;
            // All rows that match both the user and the programme are summed, since one programme
            // can receive several uploads.
            if (userId.equals(record.get("userid").getAsString()) && record.get("objId").getAsString().equals(programId)) {
                seconds += record.get("seconds").getAsLong();
            }
        }
        return seconds;
    }
}
