/*
 * Checks the special-topic screens against the test server: the topic page title, the
 * past-subjects list, the hot list and its menu, and a module's full list. Each test starts with
 * cleared state, a started server and a null login user. Two tests remove one field from the
 * server's zt1 subject to check the screens still work without it, and put the removed element
 * back in a finally block so the shared record stays whole. Two tests run on a 2000dp-tall screen,
 * so rows further down the page are laid out and can be found by their text.
 */
package com.eltevik.ddfm.activities.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Special topics: the hot list, the topic page and a module's full list, and the past-subjects list. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    @Before
    public void server() {
        // Clears cached state, then starts the server and stores a null login user before each
        // test.
        AppHarness.reset();
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
    }

    @Test
    public void specialTopicPageShowsItsTitle() {
        SpecialActivity.open("zt1");
        SpecialActivity page = AppHarness.launch(SpecialActivity.class);
        // The title comes from the server, so it is polled for up to 10 s.
        assertTrue(AppHarness.waitFor(() -> "本机测试专题".equals(((TextView) page.findViewById(R.id.tv_special_title)).getText().toString()), 10000));
    }

    @Test
    public void specialTopicPageWithoutAFontColourShowsItsTitle() {
        com.google.gson.JsonObject subject = AppHarness.serverFind("subjects", "fId", "zt1");
        // JsonObject.remove returns the removed element, which the finally block adds back under
        // the same key.
        com.google.gson.JsonElement colour = subject.remove("fFontColor");
        try {
            SpecialActivity.open("zt1");
            SpecialActivity page = AppHarness.launch(SpecialActivity.class);
            assertTrue(AppHarness.waitFor(() -> "本机测试专题".equals(((TextView) page.findViewById(R.id.tv_special_title)).getText().toString()), 10000));
        } finally {
            subject.add("fFontColor", colour);
        }
    }

    @Test
    public void pastSubjectWithoutASummaryOpensTheSubjectPage() {
        com.google.gson.JsonObject subject = AppHarness.serverFind("subjects", "fId", "zt1");
        com.google.gson.JsonElement summary = subject.remove("fSummary");
        try {
            SubjectListActivity.open();
            SubjectListActivity list = AppHarness.launch(SubjectListActivity.class);
            androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.base_recycler_view);
            // The list must load exactly one row before the first row is clicked.
            assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000));
            AppHarness.clickItem(rows, 0);
            // Waits until the application has a started activity pending, then the subject page
            // must have been opened with id "zt1".
            assertTrue(AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
            SubjectDetailActivity detail = AppHarness.launch(SubjectDetailActivity.class);
            assertEquals("zt1", detail.getIntent().getStringExtra("id"));
        } finally {
            subject.add("fSummary", summary);
        }
    }

    @Test
    public void pastSubjectsOpenTheSubjectPage() {
        SubjectListActivity.open();
        SubjectListActivity list = AppHarness.launch(SubjectListActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.base_recycler_view);
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000));
        AppHarness.clickItem(rows, 0);
        SubjectDetailActivity detail = AppHarness.launch(SubjectDetailActivity.class);
        // With the summary present, the subject page is opened with the subject's name as its
        // "title" extra.
        assertEquals("本机测试专题", detail.getIntent().getStringExtra("title"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void hotSubjectsOpenTheTopicPageAndTheMenuOpensThePastOnes() {
        SubjectListNewActivity.open();
        SubjectListNewActivity hot = AppHarness.launch(SubjectListNewActivity.class);
        ((com.wuhenzhizao.titlebar.widget.CommonTitleBar) hot.findViewById(R.id.titlebar)).getRightImageButton().performClick();
        assertTrue(AppHarness.waitForText(hot, "查看往期专题"));
        AppHarness.clickText(hot.getWindow().getDecorView(), "查看往期专题");
        Intent past = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubjectListActivity.class.getName(), past.getComponent().getClassName());

        assertTrue(AppHarness.waitForText(hot, "本机测试专题"));
        // Tapping a hot subject by name must start SpecialActivity with "zt1" under SPECIAL_ID.
        AppHarness.clickText(hot.getWindow().getDecorView(), "本机测试专题");
        SpecialActivity page = AppHarness.launch(SpecialActivity.class);
        assertEquals("zt1", page.getIntent().getStringExtra(SpecialActivity.SPECIAL_ID));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void moduleShowsThreeItemsAndItsMoreListShowsAllOfThem() {
        SpecialActivity.open("zt1");
        SpecialActivity page = AppHarness.launch(SpecialActivity.class);
        // The module on the topic page shows "专题话题 3" but not "专题话题 4", which only the full list
        // reached through tv_look_more shows.
        AppHarness.assertShows(page, "专题话题 3");
        assertEquals(null, AppHarness.findText(page.getWindow().getDecorView(), "专题话题 4"));
        page.findViewById(R.id.tv_look_more).performClick();

        SpecialMoreActivity more = AppHarness.launch(SpecialMoreActivity.class);
        assertTrue(AppHarness.waitForText(more, "专题话题 4"));
        AppHarness.clickText(more.getWindow().getDecorView(), "专题话题 4");
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailNewActivity.class.getName(), topic.getComponent().getClassName());
        // Tapping an item in the full list opens TopicDetailNewActivity with the topic's id under
        // "topicid".
        assertEquals("t4", topic.getStringExtra("topicid"));
    }
}
