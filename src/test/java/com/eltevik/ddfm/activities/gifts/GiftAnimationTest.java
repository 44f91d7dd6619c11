/*
 * Tests the gift effects of the car live room. A gift sent from the gift panel shows a row and a
 * combo button. Combo taps raise the shown count, and one batch is charged three quiet seconds
 * later. setUp signs in a fresh user and keeps its phone, which tests use to find and set that
 * user's fScore on the server. openRoom opens the first station's room the way the car station
 * list does. giveFlower waits for the panel to show the expected points and then gives the first
 * gift.
 */
package com.eltevik.ddfm.activities.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.car.fragments.RecommendFragment;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** The car live room's gift effects: the sent gift's row, the combo button, and the batch it sends. */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimationTest {

    /**
     * The fresh user's phone, used as the key to its users row through fPhone.
     */
    private String phone;

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        phone = AppHarness.signInNewUser("连击的人");
    }

    /** The first station's live room, opened as the car's station list opens it. */
    private static LiveChatActivity openRoom() {
        // Every station becomes a Media for the list extra. The first station is passed as the
        // entry, at position 0.
        List<RadioEntity.DataBean> stations = AppHarness.stations();
        ArrayList<Media> medias = new ArrayList<>();
        for (RadioEntity.DataBean station : stations) {
            medias.add(Media.fromDataBean(station));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChatActivity.class);
        intent.putExtra(RecommendFragment.RADIO_ENTRY, stations.get(0));
        intent.putExtra(RecommendFragment.MEDIA_LIST, medias);
        intent.putExtra(RecommendFragment.CHANNEL_POSITION, 0);
        // setup() takes the activity through create, start and resume, so its views exist.
        return Robolectric.buildActivity(LiveChatActivity.class, intent).setup().get();
    }

    /** Opens the gift panel from the chat's gift button and gives the first gift (a flower, 1 point). */
    private static void giveFlower(LiveChatActivity room, int points) {
        assertTrue(AppHarness.waitFor(() -> room.findViewById(R.id.iv_live_gift) != null, 10000));
        room.findViewById(R.id.iv_live_gift).performClick();
        // The gift panel is the latest popup window the application opened.
        LiveGiftPopupWindow panel = (LiveGiftPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView shown = panel.getContentView().findViewById(R.id.tv_gift_integral);
        // Waits until the points label reads "积分N >" with the user's fScore, so the panel has
        // loaded the score.
        assertTrue(AppHarness.waitFor(() -> ("积分" + points + " >").equals(shown.getText().toString()), 10000));
        // the hosts of the programme on air now: one is chosen for the user, of several they choose
        androidx.recyclerview.widget.RecyclerView hosts = panel.getContentView().findViewById(R.id.rlv_pop_anchor);
        // Picks the first host only when there is more than one.
        if (hosts.getAdapter().getItemCount() > 1) {
            AppHarness.clickItem(hosts, 0);
        }
        panel.getContentView().findViewById(R.id.bt_gift_give).performClick();
        // If the gift row is not shown, the latest toast becomes the assertion message.
        assertTrue(ShadowToast.getTextOfLatestToast(), room.findViewById(R.id.small_gift_one).getVisibility() == View.VISIBLE);
    }

    private static String count(View slot) {
        return ((TextView) slot.findViewById(R.id.tv_gift_count)).getText().toString();
    }

    @Test
    public void comboTapsRaiseTheCountAndAreSentAsOneBatchAfterThreeQuietSeconds() {
        // Gives the user 30 points, which giveFlower expects to see in the panel.
        AppHarness.serverFind("users", "fPhone", phone).addProperty("fScore", 30);
        LiveChatActivity room = openRoom();
        giveFlower(room, 30);
        View slot = room.findViewById(R.id.small_gift_one);
        View combo = room.findViewById(R.id.rl_live_chat_continue_click);
        assertEquals("送出 鲜花", ((TextView) slot.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("x 1", count(slot));
        assertEquals(View.VISIBLE, combo.getVisibility());

        room.findViewById(R.id.roundView_gift_live_chat).performClick();
        room.findViewById(R.id.roundView_gift_live_chat).performClick();
        // The two combo taps raise the first gift's "x 1" to "x 3".
        assertEquals("x 3", count(slot));
        assertEquals(View.VISIBLE, room.findViewById(R.id.sendGiftView_live_chat).getVisibility());
        // The score is still 30 after three flowers, so nothing has been charged yet.
        assertEquals(30, AppHarness.serverFind("users", "fPhone", phone).get("fScore").getAsInt());

        // three quiet seconds later the three flowers go as one gift, and the row and the combo button go away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, combo.getVisibility());
        assertEquals(View.GONE, slot.getVisibility());
        // The three flowers at 1 point each come off as one batch: 30 - 3 = 27.
        assertTrue(AppHarness.waitFor(() -> AppHarness.serverFind("users", "fPhone", phone).get("fScore").getAsInt() == 27, 10000));
    }

    @Test
    public void comboTapBeyondThePointsIsRefused() {
        // With 2 points, the first gift and one combo tap use up the score.
        AppHarness.serverFind("users", "fPhone", phone).addProperty("fScore", 2);
        LiveChatActivity room = openRoom();
        giveFlower(room, 2);
        View slot = room.findViewById(R.id.small_gift_one);
        room.findViewById(R.id.roundView_gift_live_chat).performClick();
        room.findViewById(R.id.roundView_gift_live_chat).performClick();
        // The second combo tap would need a third point, so it is refused with the no-points toast
        // and the count stays at "x 2".
        assertEquals("没有积分了，赶快去做任务赚积分吧！", AppHarness.lastToast());
        assertEquals("x 2", count(slot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After the quiet period, the two flowers sent as one batch leave 2 - 2 = 0.
        assertTrue(AppHarness.waitFor(() -> AppHarness.serverFind("users", "fPhone", phone).get("fScore").getAsInt() == 0, 10000));
    }
}
