/*
 * Robolectric tests of the 新手任务 tab on the points screen, reached by tapping the tab, not by
 * swiping. One test checks that the tab's page lists the new-user tasks and none of the daily
 * ones. The other follows the review task: its button opens the app market and the task's status
 * changes, then a second tap claims the points. The claim is checked on the server record, by the
 * score rising by exactly 10 and by exactly one matching point record.
 */
package com.eltevik.ddfm.activities.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The points screen's 新手任务 tab lists the new-user tasks. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTasksTabTest {

    @Before
    public void setUp() {
        // Clears harness state, so each test starts without an earlier test's sign-in or screens.
        AppHarness.reset();
    }

    /** Opens the points screen on its 新手任务 tab. */
    private static MyScoreActivity newUserTab() {
        // Both tests call this after signing in, since the points screen needs a user.
        MyScoreActivity.open();
        MyScoreActivity points = AppHarness.launch(MyScoreActivity.class);
        // the tab's own view takes the tap (TabLayout's TabView selects its tab in performClick)
        ((View) AppHarness.findText(points.findViewById(R.id.tabs), "新手任务").getParent()).performClick();
        AppHarness.idle();
        return points;
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp") // room for the list under the task header
    public void newUserTabShowsTheNewUserTasksNotTheDailyOnes() {
        AppHarness.signIn("13800000000", "123456");
        MyScoreActivity points = newUserTab();
        ViewPager pager = points.findViewById(R.id.viewpager);
        // The new-user tab is the pager's page 1, so the tap must have moved the pager there.
        assertEquals(1, pager.getCurrentItem());

        AppHarness.assertShows(points, "绑定手机+20", "完善资料+10");
        // Walking up to the pager's direct child confines the next search to this page, as the
        // daily page may be laid out beside it.
        View page = AppHarness.findText(pager, "绑定手机+20");
        while (page.getParent() != pager) page = (View) page.getParent();
        assertNull(AppHarness.findText(page, "每日签到+5"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void reviewInTheMarketThenClaimAddsTheReviewPointsAndARecord() {
        AppHarness.signInNewUser("给好评的人");
        String user = LoginUserUtil.getLoginUser().getUser_id();
        JsonObject account = AppHarness.serverFind("users", "userid", user);
        // The score before any task is claimed; the claim must add exactly 10 to it.
        long before = account.get("fScore").getAsLong();
        MyScoreActivity points = newUserTab();
        AppHarness.assertShows(points, "给我们好评+10");
        View row = AppHarness.findText(points.findViewById(R.id.viewpager), "给我们好评+10");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        // The task bean bound to that row is kept, so the test can poll its status as the app
        // updates it.
        TaskBean review = ((TaskAdapter) list.getAdapter()).getDatas().get(list.getChildAdapterPosition(row));

        // The first tap on the row's right icon does the task; the next started intent must have
        // the market scheme.
        row.findViewById(R.id.rightIv).performClick(); // 去完成: the app market opens and the review is logged
        assertEquals("market", AppHarness.nextStarted().getData().getScheme());
        // The status becomes 1 once the review is logged, which makes the same icon a claim
        // button.
        assertTrue(AppHarness.waitFor(() -> review.getFStatus() == 1, 10000));
        row.findViewById(R.id.rightIv).performClick(); // 领取
        assertTrue(AppHarness.waitFor(() -> account.get("fScore").getAsLong() == before + 10, 10000));
        int records = 0;
        // Counts point records for this user with description 给我们好评 and 10 points; exactly one
        // proves the claim was recorded once.
        for (Object rec : AppHarness.serverTable("pointRecords").toArray()) {
            JsonObject r = (JsonObject) rec;
            if (user.equals(r.get("fUserid").getAsString()) && "给我们好评".equals(r.get("fDesc").getAsString()) && r.get("fPoint").getAsInt() == 10) records++;
        }
        assertEquals(1, records);
    }
}
