/*
 * Tests the playback core through PlayControllManager and the PansoftAudioServiceController
 * singleton: play and pause, next and previous at the ends of the list, swapping the list around
 * the playing item, the three play types, the stop-after-current flag, phone calls, and the
 * listening-time upload. Each sound is a temp file whose duration is registered with
 * ShadowMediaMetadataRetriever, so advancing the main looper by LENGTH_MS plus a margin plays the
 * sound to its end. setUp binds the service and resets the manager to play type 0. The call tests
 * set the shadow TelephonyManager's state and then broadcast PHONE_STATE_CHANGED.
 */
package com.eltevik.ddfm.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The playback core: the bound service driven through PlayControllManager, as the bottom player bar drives it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * This duration in milliseconds is registered for every temp sound, and playToEnd goes 100 ms
     * past it.
     */
    private static final int LENGTH_MS = 5000;

    private PansoftAudioServiceController controller;
    private PlayControllManager manager;

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        controller = PansoftAudioServiceController.getInstance();
        manager = PlayControllManager.getInstance();
        // The manager is a getInstance singleton that outlives a single test, so the play mode
        // goes back to 0 (in order) before each case.
        manager.setPlayType(0);
    }

    /** Sounds (type 1) stored as local files of LENGTH_MS each, so they play to their end. */
    private static List<Media> sounds(int count) throws IOException {
        List<Media> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The temp file supplies a real path for setLocation, and the shadow retriever's
            // duration is keyed by that same path.
            File file = File.createTempFile("sound" + i, ".mp3");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(LENGTH_MS));
            Media media = new Media();
            media.setType(Media.TYPE_AUDIO);
            // Audio ids a0, a1 and so on are the values that currentId returns and the tests
            // compare.
            media.setAudioId("a" + i);
            media.setTitle("sound " + i);
            media.setLocation(file.getPath());
            list.add(media);
        }
        return list;
    }

    private void startAt(List<Media> list, int position) {
        manager.setPlayInfo(list, position, -1);
        // Blocks until the service reports playing and fails the test after five seconds.
        assertTrue(AppHarness.waitFor(() -> controller.isPlaying(), 5000));
    }

    private String currentId() {
        return controller.getCurrentMedia().getAudioId();
    }

    private void playToEnd() {
        // 5100 ms of virtual time passes the 5000 ms end so that completion fires, and the harness
        // idle then runs whatever work completion posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH_MS + 100));
        AppHarness.idle();
    }

    @Test
    public void playPauseAndResumeFromTheBottomBar() throws IOException {
        startAt(sounds(3), 1);
        assertEquals("a1", currentId());

        // The pause is checked at once without a wait, while the resume below is awaited.
        manager.onPlayOrPauseViewClick();
        assertFalse(controller.isPlaying());
        manager.onPlayOrPauseViewClick();
        assertTrue(AppHarness.waitFor(() -> controller.isPlaying(), 5000));
        assertEquals("a1", currentId());
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheList() throws IOException {
        List<Media> list = sounds(2);
        startAt(list, 1);
        // Position 1 is the last of two items, so next leaves a1 playing and shows the end-of-list
        // toast.
        manager.playNext();
        assertEquals("声音播放结束", AppHarness.lastToast());
        assertEquals("a1", currentId());

        manager.playPrevious();
        assertTrue(AppHarness.waitFor(() -> controller.isPlaying(), 5000));
        assertEquals("a0", currentId());
        assertFalse(manager.hasPrevious());
        assertTrue(manager.hasNext());
    }

    @Test
    public void aNewListAroundThePlayingSoundKeepsItPlayingAndNextFollowsTheNewList() throws IOException {
        List<Media> first = sounds(2);
        startAt(first, 0);
        // Two seconds of play let the check after the swap show that the position was kept
        // (getTime of at least 2000).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        List<Media> second = sounds(3);
        second.get(0).setAudioId("b0");
        second.get(2).setAudioId("b2");
        // The same Media object that is playing goes at index 1 of the new list, so the new list
        // reads b0, a0, b2 with the current item at 1, and next is expected to give b2.
        second.set(1, first.get(0));

        // This overload also passes the current media, and the test expects a0 to keep playing at
        // its position instead of restarting.
        manager.setPlayInfo(second, 1, -1, controller.getCurrentMedia());
        AppHarness.idle();
        assertEquals("a0", currentId());
        assertTrue(controller.getTime() >= 2000);
        manager.playNext();
        assertTrue(AppHarness.waitFor(() -> controller.isPlaying(), 5000));
        assertEquals("b2", currentId());
    }

    @Test
    public void inOrderModeAFinishedSoundGoesOnToTheNextAndTheLastOneStops() throws IOException {
        startAt(sounds(2), 0);
        // In order mode, the end of a0 starts a1; the end of a1, the last item, stops playback
        // with the end toast.
        playToEnd();
        assertTrue(AppHarness.waitFor(() -> controller.isPlaying(), 5000));
        assertEquals("a1", currentId());

        playToEnd();
        assertFalse(controller.isPlaying());
        assertEquals("声音播放结束", AppHarness.lastToast());
    }

    @Test
    public void singleModeRepeatsTheSoundAndRandomModePicksAnother() throws IOException {
        // Each changePlayType call steps the mode 0 to 1 to 2 and back to 0, as the asserts show.
        manager.changePlayType();
        assertEquals(1, manager.getPlayType());
        startAt(sounds(2), 0);
        playToEnd();
        assertTrue(AppHarness.waitFor(() -> controller.isPlaying(), 5000));
        assertEquals("a0", currentId());

        manager.changePlayType();
        assertEquals(2, manager.getPlayType());
        playToEnd();
        assertTrue(AppHarness.waitFor(() -> controller.isPlaying(), 5000));
        assertEquals("a1", currentId());

        manager.changePlayType();
        assertEquals(0, manager.getPlayType());
    }

    @Test
    public void stopAfterTheCurrentSoundStaysOnItAndClearsTheFlag() throws IOException {
        startAt(sounds(2), 0);
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the select_timelength flag synchronously before the sound ends. The read
        // below defaults to true, so it passes only if the key is present and false.
        app.getSharedPreferences("clockalarm", Context.MODE_PRIVATE).edit().putBoolean("select_timelength", true).commit();

        playToEnd();
        assertFalse(controller.isPlaying());
        assertEquals("a0", currentId());
        assertFalse(app.getSharedPreferences("clockalarm", Context.MODE_PRIVATE).getBoolean("select_timelength", true));
    }

    @Test
    public void aRingingCallPausesAndTheEndOfTheCallResumes() throws IOException {
        startAt(sounds(2), 0);

        // A ringing call is expected to pause playback, and the later idle state to resume it.
        callStateChanges(TelephonyManager.CALL_STATE_RINGING);
        AppHarness.idle();
        assertFalse(controller.isPlaying());

        callStateChanges(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(AppHarness.waitFor(() -> controller.isPlaying(), 5000));
    }

    @Test
    public void aSoundEndingInAServiceStartedDuringACallStopsWithoutACrash() throws IOException {
        // The service is bound while the call state is off-hook and the state returns to idle
        // before any sound starts. The case expects the end of a0 to stop playback without
        // advancing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        AppHarness.bindAudioService();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Fetched again after the second bind and set back to mode 0, as setUp does.
        manager = PlayControllManager.getInstance();
        manager.setPlayType(0);

        startAt(sounds(2), 0);
        playToEnd();
        assertFalse(controller.isPlaying());
        assertEquals("a0", currentId());
    }

    @Test
    public void anOutgoingCallPausesPlayback() throws IOException {
        startAt(sounds(2), 0);

        callStateChanges(TelephonyManager.CALL_STATE_OFFHOOK);
        AppHarness.idle();
        assertFalse(controller.isPlaying());
    }

    @Test
    public void anIdleStateWithoutAnEarlierCallDoesNotStartPlayback() throws IOException {
        startAt(sounds(1), 0);
        // The user pauses first, so an idle broadcast with no earlier ringing or off-hook state
        // must leave playback paused.
        manager.onPlayOrPauseViewClick();
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        AppHarness.idle();
        assertFalse(controller.isPlaying());
    }

    @Test
    public void theListeningTimeOfASignedInUserIsCountedAndReported() throws IOException {
        // Clearing the stored user first means the sign-in starts from a guest state.
        LoginUserUtil.saveToLocal(null);
        AppHarness.signIn("13800000000", "123456");
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        // Records stored earlier are the baseline, so only a new row passes the check.
        int before = listenRecords(userId);
        List<Media> list = sounds(1);
        list.get(0).setCurrentProgramId("p1");
        startAt(list, 0);
        // Pauses and plays again before virtual time advances.
        manager.onPlayOrPauseViewClick();
        manager.onPlayOrPauseViewClick();

        // Advances one second past the upload interval so that at least one upload falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayingRewardProxy.UPLOAD_TIME_LIMIT + 1000));
        assertTrue(AppHarness.waitFor(() -> listenRecords(userId) > before, 10000));
    }

    /** The listening records of the programme p1 that the server stand-in stored for the user. */
    private static int listenRecords(String userId) {
        int count = 0;
        for (Object row : AppHarness.serverTable("listenRecords").toArray()) {
            JsonObject record = (JsonObject) row;
            // Rows are counted, not seconds, so any single new upload for p1 is enough.
            if (userId.equals(record.get("userid").getAsString()) && "p1".equals(record.get("objId").getAsString())) {
                count++;
            }
        }
        return count;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone's call state becomes this one, and the system tells the app. */
    private static void callStateChanges(int state) {
        // Sets the state that later TelephonyManager queries return, then sends the broadcast that
        // notifies receivers registered for that action.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }
}
