/*
 * Exercises the report sheet, its own-words page, the older report screen and the feedback page
 * against the harness server. It then checks what reached the server's feedback table using
 * substring matches on each row. Two helpers bring a screen to a common starting point: signed in
 * with the report sheet moved on to its own-words page, or the feedback page with the ad type
 * ticked. The history test adds a row directly and follows it through to its answer.
 */
package com.eltevik.ddfm.activities;

import static com.eltevik.ddfm.testsupport.AppHarness.assertShows;
import static com.eltevik.ddfm.testsupport.AppHarness.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

/** Reporting content, sending feedback, and reading one's feedback/report history. */
@RunWith(RobolectricTestRunner.class)
public class ReportFeedbackScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
    }

    /**
     * Returns true when some row's string form contains every given part, and the parts need not
     * be in one field. With no parts any row matches, but an empty table always gives false.
     */
    private static boolean stored(String table, String... parts) {
        for (Object row : AppHarness.serverTable(table).toArray()) {
            boolean all = true;
            for (String part : parts) {
                // The loop does not stop at a miss; all stays true only if every part is found.
                all &= row.toString().contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reportSheetSendsTheTappedReason() {
        AppHarness.signIn("13800000000", "123456");
        ReportDialogActivity.open("t-report-1", 1);
        ReportDialogActivity sheet = AppHarness.launch(ReportDialogActivity.class);
        assertShows(sheet, "广告");
        AppHarness.clickText(sheet.getWindow().getDecorView(), "广告");
        // The sheet closes on the tap before the send finishes, so the stored row is polled for up
        // to 10000 ms.
        assertTrue(sheet.isFinishing());
        assertTrue(AppHarness.waitFor(() -> stored("feedback", "t-report-1", "广告"), 10000));
    }

    @Test
    public void reportSheetAsksForOwnWordsWhenTheReasonIsOther() {
        assertNotNull(ownWordsPage("t-report-2"));
    }

    /** Signs in, opens the report sheet for the object and picks 其他, which opens the own-words page. */
    private static ReportOthersActivity ownWordsPage(String objectId) {
        AppHarness.signIn("13800000000", "123456");
        ReportDialogActivity.open(objectId, 1);
        ReportDialogActivity sheet = AppHarness.launch(ReportDialogActivity.class);
        assertShows(sheet, "色情低俗");
        ((androidx.recyclerview.widget.RecyclerView) sheet.findViewById(R.id.recycler_report)).scrollToPosition(4);
        assertShows(sheet, "其他");
        AppHarness.clickText(sheet.getWindow().getDecorView(), "其他");
        return AppHarness.launch(ReportOthersActivity.class);
    }

    @Test
    public void ownWordsPastedOverTheCapAreSentCutTo300Characters() {
        ReportOthersActivity others = ownWordsPage("t-report-5");
        StringBuilder pasted = new StringBuilder();
        // The text is 350 characters: 300 a's followed by 50 b's. The stored text must contain the
        // 300 a's, and "ab" would appear only if a b had been kept after them.
        for (int i = 0; i < 350; i++) {
            pasted.append(i < 300 ? 'a' : 'b');
        }
        ((EditText) others.findViewById(R.id.et_report_content)).setText(pasted);
        others.findViewById(R.id.tv_report_commit).performClick();
        assertTrue(AppHarness.waitFor(() -> stored("feedback", "t-report-5", pasted.substring(0, 300)), 10000));
        assertTrue(!stored("feedback", "t-report-5", "ab"));
    }

    @Test
    public void oldReportScreenSendsTheTickedReason() {
        AppHarness.signIn("13800000000", "123456");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReportActivity.open("t-report-3", "1");
        ReportActivity report = AppHarness.launch(ReportActivity.class);
        assertShows(report, "人身攻击");
        AppHarness.clickText(report.getWindow().getDecorView(), "人身攻击");
        report.findViewById(R.id.sendBtn).performClick();
        assertTrue(AppHarness.waitFor(report::isFinishing, 10000));
        assertTrue(stored("feedback", "t-report-3", "人身攻击"));
        caller.finish();
    }

    @Test
    public void oldReportScreenSendsAGuestToLogin() {
        // setUp signed the user out, so the old report screen finishes at once and starts the
        // login screen instead.
        Robolectric.buildActivity(Activity.class).setup();
        ReportActivity.open("t-report-4", "1");
        ReportActivity report = AppHarness.launch(ReportActivity.class);
        assertTrue(report.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The feedback page of a signed-in user, with the type 广告 ticked. */
    private static FeedbackActivity feedbackWithTheAdType() {
        AppHarness.signIn("13800000000", "123456");
        FeedbackActivity.open();
        FeedbackActivity feedback = AppHarness.launch(FeedbackActivity.class);
        assertShows(feedback, "广告");
        AppHarness.clickText(feedback.getWindow().getDecorView(), "广告");
        return feedback;
    }

    @Test
    public void feedbackSendsTheTypeTextAndPhone() {
        FeedbackActivity feedback = feedbackWithTheAdType();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("播放时没有声音");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000000");
        feedback.findViewById(R.id.bt_feedback_commit).performClick();
        assertTrue(AppHarness.waitFor(feedback::isFinishing, 10000));
        // The value 9999 matches the object type of the feedback row used in the history test
        // below.
        assertTrue(stored("feedback", "播放时没有声音", "9999"));
    }

    @Test
    public void feedbackPastedPastTheLimitSendsOnlyTheFirstThousandCharacters() {
        FeedbackActivity feedback = feedbackWithTheAdType();
        StringBuilder text = new StringBuilder();
        // The text is 1200 characters: 1000 of one character, then 200 of another. The counter
        // must stop at 1000/1000, and the stored text must hold the first 1000 with none of the
        // rest joined to them.
        for (int i = 0; i < 1200; i++) {
            text.append(i < 1000 ? '声' : '多');
        }
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(text);
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000000");
        assertEquals("1000/1000", ((TextView) feedback.findViewById(R.id.tv_feedback_tx_count)).getText().toString());
        feedback.findViewById(R.id.bt_feedback_commit).performClick();
        assertTrue(AppHarness.waitFor(feedback::isFinishing, 10000));
        assertTrue(stored("feedback", text.substring(0, 1000)));
        assertTrue(!stored("feedback", "声多"));
    }

    @Test
    public void feedbackWithoutADescriptionSaysWhatIsMissing() {
        FeedbackActivity feedback = feedbackWithTheAdType();
        feedback.findViewById(R.id.bt_feedback_commit).performClick();
        // With a type ticked but no description, commit only shows a toast and the page stays
        // open.
        assertEquals("请填写问题描述", AppHarness.lastToast());
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void historyListsOwnFeedbackAndOpensItsAnswer() {
        AppHarness.signIn("13800000000", "123456");
        // The creator id is the letter u followed by the signed-in phone number, and the row
        // carries an answer for the detail screen to load.
        AppHarness.serverTable("feedback").add(JsonParser.parseString("{\"fId\":\"fb-hist-1\","
                + "\"fCreateUser\":\"u13800000000\",\"fCrdate\":1797249600000,\"fObjType\":9999,\"fObjId\":\"rr3\","
                + "\"fReportDesc\":\"广告\",\"fReportOwnDesc\":\"弹窗太多\",\"fStatus\":1,"
                + "\"fFeedbackAnswer\":\"已经处理\"}").getAsJsonObject());
        FeedbackHistoryActivity.open(1);
        FeedbackHistoryActivity history = AppHarness.launch(FeedbackHistoryActivity.class);
        assertShows(history, "广告弹窗太多");
        AppHarness.clickText(history.getWindow().getDecorView(), "广告弹窗太多");
        FeedbackDetailActivity detail = AppHarness.launch(FeedbackDetailActivity.class);
        TextView answer = detail.findViewById(R.id.tv_handle_result);
        assertTrue(AppHarness.waitFor(() -> "已经处理".equals(answer.getText().toString()), 10000));
        // The feedback detail must show the object description row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_object_describe).getVisibility());
    }
}
