/*
 * Covers the activities list, the detail page it opens, and the "my activities" screen for a guest
 * and for signed-in users. The list test runs against the server with a null user stored. The "my
 * activities" tests use a helper that clears state, signs in a new user and adds a sign-up row for
 * ac1 to the server before opening the screen. The checks follow started activities through the
 * harness and read the extras the detail page was opened with.
 */
package com.eltevik.ddfm.activities.wonderful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activities list, its detail page and "my activities". */
@RunWith(RobolectricTestRunner.class)
public class WonderfulTest {

    @Test
    public void activitiesListOpensTheActivityDetail() {
        // Starts the server and stores a null login user, so the list loads without anyone signed
        // in.
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
        WonderfulActivity.open();
        WonderfulActivity list = AppHarness.launch(WonderfulActivity.class);
        RecyclerView rows = list.findViewById(R.id.base_recycler_view);
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(rows, "声音征集活动") != null, 10000));
        AppHarness.clickText(rows, "声音征集活动");
        WonderfulDetailActivity detail = AppHarness.launch(WonderfulDetailActivity.class);
        // From the public list, the detail page receives the activity id as the "fid" string
        // extra.
        assertEquals("ac1", detail.getIntent().getStringExtra("fid"));
    }

    @Test
    public void myActivitiesSendAGuestToLogin() {
        LoginUserUtil.saveToLocal(null);
        MyWonderfulActivity.open();
        MyWonderfulActivity mine = AppHarness.launch(MyWonderfulActivity.class);
        // With a null user the screen finishes as soon as it is launched, and the login screen is
        // launched next.
        assertTrue(mine.isFinishing());
        AppHarness.launch(LoginActivity.class);
    }

    @Test
    public void pullingUpTwiceAtTheEndOfMyActivitiesRepeatsNoRow() {
        MyWonderfulActivity mine = myActivitiesOfANewUserSignedUpForAc1("加载更多的人");
        RecyclerView rows = mine.findViewById(R.id.base_recycler_view);
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000));
        // the first pull-up finds no more rows; the second must not fetch the first page again
        mine.onLoadMore(mine.findViewById(R.id.base_refresh_layout));
        // The never-true condition only waits the full 1.5 s so the first load-more reply can
        // arrive.
        AppHarness.waitFor(() -> false, 1500);
        mine.onLoadMore(mine.findViewById(R.id.base_refresh_layout));
        AppHarness.waitFor(() -> false, 1500);
        // Still one row after two pull-ups means the first page was not fetched and appended
        // again.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void myActivitiesListWhatTheUserSignedUpForAndOpenIt() {
        MyWonderfulActivity mine = myActivitiesOfANewUserSignedUpForAc1("报名的人");
        RecyclerView rows = mine.findViewById(R.id.base_recycler_view);
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(rows, "声音征集活动") != null, 10000));
        AppHarness.clickText(rows, "声音征集活动");
        WonderfulDetailActivity detail = AppHarness.launch(WonderfulDetailActivity.class);
        // From "my activities" the detail page gets a serialized WonderfulItemEntity under
        // "entity" instead of a "fid" string.
        assertEquals("ac1", ((com.eltevik.ddfm.bean.WonderfulItemEntity) detail.getIntent().getSerializableExtra("entity")).getFId());
    }

    /** A new user signed up for activity ac1 opens 我的活动. */
    private static MyWonderfulActivity myActivitiesOfANewUserSignedUpForAc1(String name) {
        // Clears state, then registers and signs in a new user; the returned phone number finds
        // that user's server id under "userid".
        AppHarness.reset();
        String phone = AppHarness.signInNewUser(name);
        com.google.gson.JsonObject sign = new com.google.gson.JsonObject();
        sign.addProperty("fActivityId", "ac1");
        sign.addProperty("fUserId", AppHarness.serverFind("users", "fPhone", phone).get("userid").getAsString());
        sign.addProperty("fCrdate", System.currentTimeMillis());
        // The sign-up row goes into the server before the screen opens, so its first fetch already
        // lists ac1.
        AppHarness.serverTable("activitySigns").add(sign);

        MyWonderfulActivity.open();
        return AppHarness.launch(MyWonderfulActivity.class);
    }
}
