/*
 * Checks that a listener who enters the car live room after two messages were sent sees each
 * message exactly once. A second IM user signs in, joins the room's group, sends the texts and
 * logs out before the app is launched and signed in by SMS. The chat list is then laid out tall
 * and its TextViews counted recursively. The count runs first until both texts show, then again
 * after a further second.
 */
package com.eltevik.ddfm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.car.activities.MainActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A listener who enters the car live room after others have talked in its group chat. */
@RunWith(RobolectricTestRunner.class)
public class CarRoomLateEntrantTest {

    @Before
    public void setUp() {
        // Resets shared app state so nothing from earlier tests in the same JVM leaks in.
        AppHarness.reset();
    }

    @After
    public void forgetTheUser() {
        LoginUserUtil.saveToLocal(null);
    }

    /** Another listener (their own IM sign-in) writes to the first channel's room group. */
    private static void anotherListenerSays(String... texts) {
        V2TIMManager im = V2TIMManager.getInstance();
        im.initSDK(RuntimeEnvironment.getApplication(), 0, new V2TIMSDKConfig(), null);
        im.login("u13900000008", "sig", null);
        im.joinGroup("@TGS#m1room", "", null);
        for (String text : texts) {
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(text),
                    null, "@TGS#m1room", 0, false, null, null);
        }
        // Logging out leaves the app's own later sign-in as the only IM user.
        im.logout(null);
        AppHarness.idle();
    }

    /** How many rows of the chat list show this text (the list laid out tall enough for all of them). */
    private static int shown(LiveChatActivity room, String text) {
        View list = room.findViewById(R.id.rlv_c2c_fragment);
        if (list == null) {
            return 0;
        }
        // A forced 1080×4000 layout makes the list bind rows beyond a normal screen, so a
        // duplicate row that would sit off-screen is still counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return count(list, text);
    }

    private static int count(View view, String text) {
        // A matching TextView counts once and is not searched further. Hidden views are counted
        // too, unlike CarScreens.findText.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    @Test
    public void aListenerEnteringAfterTwoMessagesSeesEachOnce() {
        // The nanoTime suffix keeps the texts unique, so group history from earlier runs in this
        // JVM adds no matches.
        String first = "晚到的人看得到吗 " + System.nanoTime();
        String second = "看得到，只一次 " + System.nanoTime();
        anotherListenerSays(first, second);

        MainActivity main = CarScreens.main();
        CarAccountTest.smsLogin(main);
        CarScreens.recommend(main).findViewById(R.id.car_card_living).performClick();
        LiveChatActivity room = CarScreens.open(LiveChatActivity.class, main);
        assertTrue(AppHarness.waitFor(() -> shown(room, first) > 0 && shown(room, second) > 0, 10000));
        // A condition that is never true just waits the full 1000 ms, giving late duplicates time
        // to arrive before the exact counts.
        AppHarness.waitFor(() -> false, 1000); // and whatever else arrives
        assertEquals(1, shown(room, first));
        assertEquals(1, shown(room, second));
    }
}
