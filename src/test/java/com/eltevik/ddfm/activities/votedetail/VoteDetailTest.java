/*
 * Builds a contest entry straight into the server's works table, opens its page and votes on it.
 * entry adds a new row under a nanoTime id, so each test starts from its own count of 5 votes. One
 * vote must raise the shown count, the toast and the stored number to 6, and a second vote must
 * leave both at 6.
 */
package com.eltevik.ddfm.activities.votedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.wonderful.VoteDetailBaseActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.JsonObject;
import com.yy.mobile.rollingtextview.RollingTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A contest entry's page: its body by work type, and voting for it. */
@RunWith(RobolectricTestRunner.class)
public class VoteDetailTest {

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    /** An entry of contest ac1 with 5 votes, as the server holds it after it passed review. */
    private static String entry(int workType, String text) {
        // Builds the row field by field; fVoteNum 5 is what the page shows as "5票" before any
        // vote.
        JsonObject work = new JsonObject();
        String id = "w" + System.nanoTime();
        work.addProperty("fId", id);
        work.addProperty("fActivityId", "ac1");
        work.addProperty("fName", "我的参赛作品");
        work.addProperty("fUserId", "h1");
        work.addProperty("fUserName", "林一");
        work.addProperty("fOrderNo", 7);
        work.addProperty("fWorkType", workType);
        work.addProperty("fTextContent", text);
        work.addProperty("fVoteNum", 5);
        work.addProperty("fReadNum", 3);
        work.addProperty("fBeginTime", 1796083200000L);
        work.addProperty("fEndTime", 4102358400000L);
        work.addProperty("fActivityPosition", "线上");
        work.addProperty("fCrdate", System.currentTimeMillis());
        // Adding the row to the shared table before the page opens lets the first fetch find it.
        AppHarness.serverTable("works").add(work);
        return id;
    }

    @Test
    public void textEntryShowsItsTextAndTakesOneVotePerDay() {
        AppHarness.signIn("13800000000", "123456");
        // The body text passed here is the text the page is expected to show, alongside the name
        // and "线上".
        String id = entry(0, "这是参赛作品的正文");
        VoteDetailBaseActivity.open(id);
        VoteDetailBaseActivity page = AppHarness.launch(VoteDetailBaseActivity.class);
        AppHarness.assertShows(page, "我的参赛作品", "这是参赛作品的正文", "线上");
        RollingTextView votes = page.findViewById(R.id.voteNumTv);
        assertEquals("5票", votes.getText().toString());

        page.findViewById(R.id.voteBtn).performClick();
        // 5 plus one vote is 6, polled on screen for up to 10 s and then checked in the stored
        // row.
        assertTrue(AppHarness.waitFor(() -> "6票".equals(votes.getText().toString()), 10000));
        assertEquals("投票成功", AppHarness.lastToast());
        assertEquals(6, AppHarness.serverFind("works", "fId", id).get("fVoteNum").getAsInt());

        // a second vote the same day is refused by the server: the count stays
        page.findViewById(R.id.voteBtn).performClick();
        // The condition never holds, so this only waits the full 1.5 s for any reply to the second
        // vote; its result is ignored.
        AppHarness.waitFor(() -> false, 1500);
        assertEquals("6票", votes.getText().toString());
        assertEquals(6, AppHarness.serverFind("works", "fId", id).get("fVoteNum").getAsInt());
    }
}
