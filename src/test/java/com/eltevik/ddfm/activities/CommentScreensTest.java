/*
 * Each test starts the server and clears the saved user, then either signs in or stays a guest.
 * Guest paths are checked through the activity recorded as started on the application's shadow,
 * which must be LoginActivity. Signed-in paths check the server's answer, either through a
 * waited-for result code or a fragment tag. columnMoreSheet builds the more sheet directly with a
 * column id and isCollect false, so its result is read back from its own shadow rather than from a
 * caller.
 */
package com.eltevik.ddfm.activities;

import static com.eltevik.ddfm.testsupport.AppHarness.assertShows;
import static com.eltevik.ddfm.testsupport.AppHarness.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The comment page, the replies to one comment, and the "more" sheet of a column. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

    /**
     * Activities started from the screens are read back through this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
    }

    private static MoreListActivity columnMoreSheet(String columnId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreListActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("isCollect", false);
        // setup() takes the sheet through create, start and resume, so its list is ready to be
        // clicked.
        return Robolectric.buildActivity(MoreListActivity.class, intent).setup().get();
    }

    @Test
    public void commentPageListsTheCommentsOfTheObjectAndItsBarOpensTheCommentEditor() {
        AppHarness.signInNewUser("评论页的人");
        CommentActivity.open("t1", 1, "u13800000000");
        CommentActivity page = AppHarness.launch(CommentActivity.class);
        assertShows(page, "节目很好听！");
        // The bar is found by its text in the decor view and sent a down and then an up event.
        AppHarness.touchThroughWindow(AppHarness.findText(page.getWindow().getDecorView(), "写评论"),
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // The page dump is the failure message. The editor counts as open when a fragment tagged
        // "EditDialog" is present.
        assertTrue(AppHarness.dump(page), page.getSupportFragmentManager().findFragmentByTag("EditDialog") != null);
    }

    @Test
    public void repliesPageShowsTheCommentAndItsReplies() {
        // One reply row under comment cmt1 on object t1 is added to the server's comments table
        // before the page loads, so the page has exactly this reply to count.
        AppHarness.serverTable("comments").add(JsonParser.parseString("{\"fId\":\"cmt-reply-1\",\"fContent\":\"同意楼上\","
                + "\"fCommentObjId\":\"t1\",\"fCommentObjType\":\"1\",\"fParentCommentId\":\"cmt1\",\"fCreateUserid\":\"h1\","
                + "\"fCreateUserNickname\":\"林一\",\"fCrdate\":1797249700000,\"fCheckStatus\":1}").getAsJsonObject());
        Robolectric.buildActivity(Activity.class).setup(); // the screen that opens it
        ChildCommentListActivity.open("cmt1");
        ChildCommentListActivity page = AppHarness.launch(ChildCommentListActivity.class);
        assertShows(page, "节目很好听！", "1条回复");
    }

    @Test
    public void repliesPageSendsAGuestToLoginBeforeReplying() {
        Robolectric.buildActivity(Activity.class).setup(); // the screen that opens it
        ChildCommentListActivity.open("cmt1");
        ChildCommentListActivity page = AppHarness.launch(ChildCommentListActivity.class);
        assertShows(page, "节目很好听！");
        // No user is signed in for this test, so tapping the release icon leads to LoginActivity.
        page.findViewById(R.id.iv_release_comment).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void columnMoreSheetCollectsTheColumnAndTellsTheCaller() {
        AppHarness.signIn("13800000000", "123456");
        MoreListActivity sheet = columnMoreSheet("c2");
        AppHarness.clickItem((RecyclerView) sheet.findViewById(R.id.recycler_view_more), 0); // 收藏
        // The sheet reports the outcome only after the server answers, so the test waits up to 10
        // s for RESULT_OK.
        assertTrue(AppHarness.waitFor(() -> shadowOf(sheet).getResultCode() == Activity.RESULT_OK, 10000));
        // With false as the default, a result without the "state" extra also fails.
        assertTrue(shadowOf(sheet).getResultIntent().getBooleanExtra("state", false));
    }

    @Test
    public void columnMoreSheetSendsAGuestToLoginBeforeReporting() {
        MoreListActivity sheet = columnMoreSheet("c2");
        AppHarness.clickItem((RecyclerView) sheet.findViewById(R.id.recycler_view_more), 3); // 举报
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The sheet also finishes itself after sending the guest to login.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void columnMoreSheetReportsTheColumnForASignedInUser() {
        AppHarness.signIn("13800000000", "123456");
        MoreListActivity sheet = columnMoreSheet("c2");
        AppHarness.clickItem((RecyclerView) sheet.findViewById(R.id.recycler_view_more), 3); // 举报
        // For a signed-in user, the report item starts ReportDialogActivity right away, so no wait
        // is needed.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportDialogActivity.class.getName(), next.getComponent().getClassName());
    }
}
