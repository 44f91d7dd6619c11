/*
 * Adds one report row straight to the server's feedback table, opens it from the report history
 * and checks the detail screen. The row is removed in a finally block so later tests that share
 * the server do not see it. The first test also follows the detail's object row through to the
 * reported topic.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The detail of a report the user sent, opened from the report history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ReportDetailScreensTest {

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    @Test
    public void reportDetailShowsTheAnswerAndOpensTheReportedTopic() {
        AppHarness.signIn("13800000000", "123456");
        // Object type 1 with object id t3 makes this a report on a topic. The answer text is what
        // the detail screen must end up showing.
        JsonObject report = JsonParser.parseString("{\"fId\":\"rp-h3-1\","
                + "\"fCreateUser\":\"u13800000000\",\"fCrdate\":1797249600000,\"fObjType\":1,\"fObjId\":\"t3\","
                + "\"fReportDesc\":\"低俗\",\"fReportOwnDesc\":\"内容不当\",\"fStatus\":1,"
                + "\"fFeedbackAnswer\":\"已删除该话题\"}").getAsJsonObject();
        AppHarness.serverTable("feedback").add(report);
        try {
            openFromTheHistory();
        } finally {
            AppHarness.serverTable("feedback").remove(report);
        }
    }

    @Test
    public void reportOfAColumnWithPlainTextBesideItShowsTheColumnLabel() {
        AppHarness.signIn("13800000000", "123456");
        // Object type 0 with id c1 and an extra label makes this a column report. This row has
        // status 0 and no answer.
        JsonObject report = JsonParser.parseString("{\"fId\":\"rp-h5-1\","
                + "\"fCreateUser\":\"u13800000000\",\"fCrdate\":1797249600000,\"fObjType\":0,\"fObjId\":\"c1\","
                + "\"fObjExt\":\"早间新闻\",\"fReportDesc\":\"侵权\",\"fReportOwnDesc\":\"盗用节目\",\"fStatus\":0}").getAsJsonObject();
        AppHarness.serverTable("feedback").add(report);
        try {
            FeedbackHistoryActivity.open(0);
            FeedbackHistoryActivity history = AppHarness.launch(FeedbackHistoryActivity.class);
            AppHarness.assertShows(history, "侵权盗用节目");
            AppHarness.clickText(history.getWindow().getDecorView(), "侵权盗用节目");
            ReportDetailActivity detail = AppHarness.launch(ReportDetailActivity.class);
            // The detail must show the reason, the user's own words and the column label.
            AppHarness.assertShows(detail, "侵权", "盗用节目", "栏目");
        } finally {
            AppHarness.serverTable("feedback").remove(report);
        }
    }

    private void openFromTheHistory() {
        FeedbackHistoryActivity.open(0);
        FeedbackHistoryActivity history = AppHarness.launch(FeedbackHistoryActivity.class);
        // The history row shows the reason field followed directly by the user's own words, as the
        // asserted text shows.
        AppHarness.assertShows(history, "低俗内容不当");
        AppHarness.clickText(history.getWindow().getDecorView(), "低俗内容不当");

        ReportDetailActivity detail = AppHarness.launch(ReportDetailActivity.class);
        TextView answer = detail.findViewById(R.id.tv_handle_result);
        // The answer arrives after the screen loads, so the test waits up to 10000 ms for it.
        assertTrue(AppHarness.waitFor(() -> "已删除该话题".equals(answer.getText().toString()), 10000));
        AppHarness.assertShows(detail, "低俗", "内容不当", "话题");
        // Tapping the reported object must start the topic detail screen, passing the report's
        // object id as the topic id.
        detail.findViewById(R.id.stv_object_topic).performClick();
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailNewActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t3", topic.getStringExtra("topicid"));
    }
}
