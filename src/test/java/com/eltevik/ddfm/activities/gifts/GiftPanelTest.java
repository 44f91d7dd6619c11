/*
 * Robolectric tests of the live room's gift panel, built in an empty AppCompatActivity with a
 * single host, h1, named 林一. The panel() helper records every gift the panel hands to its send
 * listener in the caller's list, so each test can check what was sent. One test covers a user
 * whose points pay for the gift and the other a user whose points do not. Each test writes the
 * user's fScore into the server's user record before building the panel, so the points the panel
 * loads are known.
 */
package com.eltevik.ddfm.activities.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.score.ScoreBillActivity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live room's gift panel: who gets the gift, and the points it costs. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    /**
     * Builds a panel for a one-host room; with only h1 listed, the give button has no other host
     * to choose, and each gift the panel sends is appended to sent.
     */
    private static LiveGiftPopupWindow panel(List<SendGiftBean> sent) {
        Activity room = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        UserHostBean host = new UserHostBean();
        host.setFHostId("h1");
        host.setFHostName("林一");
        List<UserHostBean> hosts = new ArrayList<>();
        hosts.add(host);
        LiveGiftPopupWindow panel = new LiveGiftPopupWindow(room, hosts);
        // The listener's first argument is ignored; only the gift bean matters to the assertions.
        panel.setSendGiftListen((v, gift) -> sent.add(gift));
        return panel;
    }

    @Test
    public void giftGoesToTheOnlyHostWhenThePointsCoverIt() {
        String phone = AppHarness.signInNewUser("送礼的人");
        JsonObject user = AppHarness.serverFind("users", "fPhone", phone);
        // The score is set on the server record before panel(sent) runs, so the panel's points
        // request, answered later, reads 30.
        user.addProperty("fScore", 30);
        List<SendGiftBean> sent = new ArrayList<>();
        LiveGiftPopupWindow panel = panel(sent);
        TextView points = panel.getContentView().findViewById(R.id.tv_gift_integral);
        // The label reads "积分" + points + " >" once loaded; waitFor polls for up to 10000 ms
        // because the load is asynchronous.
        assertTrue(AppHarness.waitFor(() -> "积分30 >".equals(points.getText().toString()), 10000));
        // No gift is picked first, so the test expects the panel's preselected gift (鲜花) to go to
        // h1.
        panel.getContentView().findViewById(R.id.bt_gift_give).performClick();
        assertEquals(1, sent.size());
        assertEquals("h1", sent.get(0).getAnchorID());
        assertEquals("鲜花", sent.get(0).getGiftName());

        // Tapping the points label opens the points bill, carrying the loaded score 30 as the long
        // extra scoreCount (-1 would mean it was missing).
        points.performClick();
        assertEquals(30L, AppHarness.launch(ScoreBillActivity.class).getIntent().getLongExtra("scoreCount", -1));
    }

    @Test
    public void giftCostingMoreThanThePointsIsRefused() {
        String phone = AppHarness.signInNewUser("没积分的人");
        AppHarness.serverFind("users", "fPhone", phone).addProperty("fScore", 0);
        List<SendGiftBean> sent = new ArrayList<>();
        LiveGiftPopupWindow panel = panel(sent);
        TextView points = panel.getContentView().findViewById(R.id.tv_gift_integral);
        assertTrue(AppHarness.waitFor(() -> "积分0 >".equals(points.getText().toString()), 10000));
        panel.getContentView().findViewById(R.id.bt_gift_give).performClick();
        // With 0 points the gift is refused with the toast 积分不足, and the listener must never fire.
        assertEquals("积分不足", AppHarness.lastToast());
        assertTrue(sent.isEmpty());
    }
}
