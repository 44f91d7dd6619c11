/*
 * Opens the two live-room activities straight from intents built the way their callers build them.
 * The tests check the guide, lucky bag, programme, collection, audio-to-video switch and popup ad
 * against the test server. openRoom fills the car room's extras from AppHarness.stations(): every
 * station as a Media list, plus the chosen entry and its position. openPhoneRoom passes the first
 * station's room id, id and live URL as plain strings. Setup starts the server, clears the user
 * and binds the audio service, and tests that need an account sign in themselves.
 */
package com.eltevik.ddfm.car.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.car.fragments.RecommendFragment;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/** The two live rooms: the car radio room (as Recommend and the Radio tab open it) and the phone room (as the channel list opens it). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
        AppHarness.bindAudioService();
    }


    private static LiveChatActivity openRoom(int position) {
        // Every station goes into the media list, while position picks both the entry and the
        // index passed along with it.
        List<RadioEntity.DataBean> stations = AppHarness.stations();
        ArrayList<Media> medias = new ArrayList<>();
        for (RadioEntity.DataBean station : stations) {
            medias.add(Media.fromDataBean(station));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChatActivity.class);
        intent.putExtra(RecommendFragment.RADIO_ENTRY, stations.get(position));
        intent.putExtra(RecommendFragment.MEDIA_LIST, medias);
        intent.putExtra(RecommendFragment.CHANNEL_POSITION, position);
        return Robolectric.buildActivity(LiveChatActivity.class, intent).setup().get();
    }

    private static com.eltevik.ddfm.liteav.play.LiveChatActivity openPhoneRoom() {
        RadioEntity.DataBean station = AppHarness.stations().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.eltevik.ddfm.liteav.play.LiveChatActivity.class);
        intent.putExtra("room_id", station.getfChatRoomId());
        intent.putExtra("media_id", station.getFId());
        intent.putExtra("live_url", station.getFVideoLiveUrl());
        // The phone room takes plain string extras, with source set to channel, as the channel
        // list opens it.
        intent.putExtra("source", "channel");
        return Robolectric.buildActivity(com.eltevik.ddfm.liteav.play.LiveChatActivity.class, intent).setup().get();
    }

    @Test
    public void thePhoneRoomsGuideClosesOnATapAndTheNextEntryShowsTheRoomsBag() {
        AppHarness.signInNewUser("福袋新听众"); // one who has not grabbed the bag in an earlier test
        com.eltevik.ddfm.liteav.play.LiveChatActivity first = openPhoneRoom();
        View guide = first.findViewById(R.id.rl_help_more);
        // A fresh user sees the help guide on the first entry.
        assertTrue(guide != null && guide.isShown());
        ((View) guide.getParent()).performClick();
        assertTrue(AppHarness.waitFor(() -> first.findViewById(R.id.rl_help_more) == null, 5000));

        com.eltevik.ddfm.liteav.play.LiveChatActivity next = openPhoneRoom(); // station m1 has a bag on the server
        assertEquals(null, next.findViewById(R.id.rl_help_more));
        // The bag waits on the server's answer, so it is polled for up to 10 s.
        assertTrue(AppHarness.waitFor(() -> next.findViewById(R.id.rl_lucky_bag).isShown(), 10000));
    }

    @Test
    public void thePhoneRoomShowsTheLiveProgrammeAndCollectsItsColumn() {
        AppHarness.signIn("13800000000", "123456");
        com.eltevik.ddfm.liteav.play.LiveChatActivity room = openPhoneRoom();
        TextView programme = room.findViewById(R.id.tv_live_column_name);
        assertTrue(AppHarness.waitFor(() -> programme.getText().length() > 0, 10000));
        // The dump of the room's views is the failure message, so a failing run shows what was on
        // screen.
        assertFalse(AppHarness.dump(room), AppHarness.shows(room, "直播已离线"));
        assertEquals(View.GONE, room.findViewById(R.id.rl_lucky_bag).getVisibility());

        room.findViewById(R.id.iv_live_collection).performClick();
        // Either toast passes, because the test does not fix whether the column starts out
        // collected.
        assertTrue(AppHarness.waitFor(() -> java.util.Arrays.asList("收藏成功", "取消收藏").contains(AppHarness.lastToast()), 10000));
    }

    @Test
    public void thePhoneRoomSwitchedToVideoOnMobileDataPausesWithoutAPlayer() {
        // This test runs as the guest left by setUp.
        com.eltevik.ddfm.liteav.play.LiveChatActivity room = openPhoneRoom();
        TextView programme = room.findViewById(R.id.tv_live_column_name);
        assertTrue(AppHarness.waitFor(() -> programme.getText().length() > 0, 10000));
        room.findViewById(R.id.iv_switch_video_voice).performClick();
        AppHarness.idle();
        // Switching to video brings up the offline layer instead of a player.
        assertTrue(room.findViewById(R.id.rl_live_offline).isShown());

        room.findViewById(R.id.iv_play_pause).performClick();
        AppHarness.idle();
        room.findViewById(R.id.iv_play_pause).performClick();
        AppHarness.idle();
        // Two taps toggle pause and back again with no player, and the room must survive both.
        assertFalse(room.isFinishing());
    }

    @Test
    public void aSignedInListenerOpensTheCarRoomAndCollectsTheColumn() {
        AppHarness.signIn("13800000000", "123456");
        List<RadioEntity.DataBean> stations = AppHarness.stations();
        LiveChatActivity room = openRoom(0);
        assertEquals(stations.get(0).getFName(), ((TextView) room.findViewById(R.id.tv_live_radio_name)).getText().toString());
        TextView collect = room.findViewById(R.id.tv_live_collection);
        // the button is empty until the column's answer says 收藏/已收藏
        assertTrue(AppHarness.waitFor(() -> java.util.Arrays.asList("收藏", "已收藏").contains(collect.getText().toString()), 10000));
        // The starting state is kept, so the checks below hold whichever way the click flips it.
        boolean wasCollected = "已收藏".equals(collect.getText().toString());

        collect.performClick();
        assertTrue(AppHarness.waitFor(() -> wasCollected != "已收藏".equals(collect.getText().toString()), 10000));
        // The toast shows the direction: an already collected column reports 取消收藏, otherwise 收藏成功.
        assertEquals(wasCollected ? "取消收藏" : "收藏成功", AppHarness.lastToast());
    }

    @Test
    public void theRoomsPopupAdOpensAndItsClickIsReported() {
        AppHarness.signIn("13800000000", "123456");
        // Clicks are counted against the number before, so rows left by earlier tests do not
        // matter.
        int before = AppHarness.serverTable("adClicks").size();
        LiveChatActivity room = openRoom(0);
        View decor = room.getWindow().getDecorView();
        // The ad is looked up through the decor view and polled for, since it appears after the
        // room opens.
        assertTrue(AppHarness.waitFor(() -> decor.findViewById(R.id.iv_ad_image) != null, 10000));

        decor.findViewById(R.id.iv_ad_image).performClick();
        // Exactly one new row in the adClicks table shows the click was reported once.
        assertTrue(AppHarness.waitFor(() -> AppHarness.serverTable("adClicks").size() == before + 1, 10000));
    }
}
