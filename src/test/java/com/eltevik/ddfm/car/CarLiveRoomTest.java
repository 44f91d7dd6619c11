package com.eltevik.ddfm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.car.activities.MainActivity;
import com.eltevik.ddfm.car.fragments.GroupMsgFragment;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The car live room of a signed-in listener: its group chat, gifts to the hosts and the lucky bag. */
@RunWith(RobolectricTestRunner.class)
public class CarLiveRoomTest {

    private static final String PHONE = "13800000000";
    private static final String ROOM = "@TGS#m1room";

    @After
    public void forgetTheUser() {
        LoginUserUtil.saveToLocal(null);
    }

    /** Signs in by SMS on the car main screen and opens the first channel's room from the Recommend live card. */
    private static LiveChatActivity room() {
        MainActivity main = CarScreens.main();
        CarAccountTest.smsLogin(main);
        CarScreens.recommend(main).findViewById(R.id.car_card_living).performClick();
        return CarScreens.open(LiveChatActivity.class, main);
    }

    private static GroupMsgFragment chat(LiveChatActivity room) {
        Fragment[] chat = new Fragment[1];
        assertTrue("no group chat", AppHarness.waitFor(() -> (chat[0] = room.getSupportFragmentManager()
                .findFragmentById(R.id.fl_content)) instanceof GroupMsgFragment && chat[0].getView() != null, 10000));
        return (GroupMsgFragment) chat[0];
    }

    /** The window shown last (a popup over the room). */
    private static View topWindow() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<?> list = (java.util.List<?>) views.get(global);
            return (View) list.get(list.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Another listener (their own IM sign-in) writes to the room's group; the app's own sign-in is restored. */
    private static void anotherListenerSays(String text) {
        V2TIMManager im = V2TIMManager.getInstance();
        String me = im.getLoginUser();
        im.initSDK(RuntimeEnvironment.getApplication(), 0, new V2TIMSDKConfig(), null);
        im.login("u13900000009", "sig", null);
        im.joinGroup(ROOM, "", null);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(text),
                null, ROOM, 0, false, null, null);
        if (me != null) {
            im.login(me, "sig", null);
        }
        AppHarness.idle();
    }

    @Test
    public void theGroupChatShowsWhatOthersSayAndSendsWhatTheListenerWrites() {
        anotherListenerSays("早上好");
        LiveChatActivity room = room();
        GroupMsgFragment chat = chat(room);
        assertTrue(AppHarness.waitForText(room, "早上好"));

        chat.getView().findViewById(R.id.bt_live_input).performClick();
        AppHarness.idle();
        DialogFragment editor = (DialogFragment) chat.getChildFragmentManager().findFragmentByTag("cleanEditDialog");
        assertNotNull(editor);
        ((EditText) editor.getDialog().findViewById(R.id.et_input)).setText("路上堵车吗");
        editor.getDialog().findViewById(R.id.send).performClick();
        assertTrue(AppHarness.waitForText(room, "路上堵车吗"));

        anotherListenerSays("不堵");
        assertTrue(AppHarness.waitForText(room, "不堵"));
    }

    @Test
    public void aGiftPickedInThePanelIsSentToTheHostAndShowsInTheRoomAndTheChat() {
        LiveChatActivity room = room();
        AppHarness.serverFind("users", "fPhone", PHONE).addProperty("fScore", 100);
        GroupMsgFragment chat = chat(room);
        chat.getView().findViewById(R.id.iv_live_gift).performClick();
        View panel = topWindow();
        TextView points = panel.findViewById(R.id.tv_gift_integral);
        assertTrue(AppHarness.waitFor(() -> "积分100 >".equals(points.getText().toString()), 10000));
        androidx.recyclerview.widget.RecyclerView anchors = panel.findViewById(R.id.rlv_pop_anchor);
        AppHarness.clickItem(anchors, 0);
        // the hosts of the column on air now (the seed's columns cover the day in four blocks)
        String host = ((TextView) anchors.getChildAt(0).findViewById(R.id.tv_gift_anchor_name)).getText().toString();
        panel.findViewById(R.id.bt_gift_give).performClick();
        // the gift flies in at once (the combo ring's 3 s then sends it and takes it away)
        assertNotNull(AppHarness.findText(room.getWindow().getDecorView(), "送出 鲜花"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppHarness.waitFor(() -> AppHarness.serverFind("users", "fPhone", PHONE).get("fScore").getAsInt() == 99, 10000));
        assertTrue(AppHarness.waitForText(room, "送给 " + host + " 1个鲜花"));
    }

    @Test
    public void theLuckyBagOpensOnATapAfterThePopupAdIsClosedAndItsGrabAddsThePoints() {
        AppHarness.startServer();
        AppHarness.serverTable("fudaiGrabs").removeIf(g -> ("u" + PHONE).equals(((JsonObject) g).get("userid").getAsString()));
        LiveChatActivity room = room();
        View bag = room.findViewById(R.id.rl_lucky_bag);
        assertTrue(AppHarness.waitFor(() -> bag.isShown(), 10000));
        // the room's popup ad covers it first (a bag tapped under it opens nothing: one DialogPlus at a time)
        assertTrue(AppHarness.waitFor(() -> room.findViewById(R.id.bt_ad_close) != null, 10000));
        room.findViewById(R.id.bt_ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        bag.performClick();
        AppHarness.idle();
        TextView sender = room.findViewById(R.id.tv_lucky_bag_user_name);
        assertTrue(sender.isShown());
        assertEquals("林一", sender.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(AppHarness.waitForText(room, "点击开抢"));
        // the countdown is over (its label gone), and the entry that reopens the bag can still be tapped
        assertTrue(bag.getWidth() > 0 && bag.getHeight() > 0);
        room.findViewById(R.id.iv_lucky_bag_grab).performClick();
        assertTrue(AppHarness.waitForText(room, "+10积分"));
        assertEquals(1, AppHarness.serverTable("fudaiGrabs").stream()
                .filter(g -> ("u" + PHONE).equals(((JsonObject) g).get("userid").getAsString())).count());
    }
}
