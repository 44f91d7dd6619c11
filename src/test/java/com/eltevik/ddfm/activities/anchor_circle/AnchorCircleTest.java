/*
 * Tests the anchor circle screen against the harness server. Opened with 1 it shows the hosts tab,
 * and opened with 0 it shows the topics tab with its new-topics poll. Some tests change the
 * server's tables in place through serverTable and undo the change in a finally block, so that
 * other tests see the original data. @Before resets the harness for every test. Several tests
 * drive time by idling the main looper, so that the minute-long poll and the refresh animation run
 * within the test.
 */
package com.eltevik.ddfm.activities.anchor_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Anchor circle: the hosts' topics with the new-topics poll, and the hosts tab opens a host's home page. */
@RunWith(RobolectricTestRunner.class)
public class AnchorCircleTest {

    @Before
    public void setUp() {
        // Gives each test a fresh harness state before it runs.
        AppHarness.reset();
    }

    @Test
    public void hostsTabOpensTheHostsHomePage() {
        AppHarness.signIn("13800000000", "123456");
        AnchorCircleActivity.open(1);
        AnchorCircleActivity circle = AppHarness.launch(AnchorCircleActivity.class);
        View root = circle.getWindow().getDecorView();
        // Waits for the first host's name to be laid out, which shows the hosts list has loaded.
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, "林一") != null, 10000));
        RecyclerView hosts = root.findViewById(R.id.recyclerViewAnchor);
        AppHarness.clickItem(hosts, 0);
        UserHomePageActivity home = AppHarness.launch(UserHomePageActivity.class);
        // Tapping the first row opens the home page with that host's id, "h1", in the "hostId"
        // extra.
        assertEquals("h1", home.getIntent().getStringExtra("hostId"));
    }

    @Test
    public void hostsTabShowsNoBadgeOnAnOrdinaryHostScrolledIntoABadgedHostsRow() {
        AppHarness.signIn("13800000000", "123456");
        // serverTable returns the live list the server answers from, so adding rows changes what
        // the app receives.
        java.util.List<Object> table = AppHarness.serverTable("hosts");
        java.util.List<Object> ordinary = new java.util.ArrayList<>();
        // Adds forty ordinary hosts, ho1 to ho40, each with fType "1" and fans equal to its index.
        for (int i = 1; i <= 40; i++) {
            com.google.gson.JsonObject host = new com.google.gson.JsonObject();
            host.addProperty("fHostId", "ho" + i);
            host.addProperty("fHostName", "普通主播" + i);
            host.addProperty("fHostDetail", "普通主播。");
            host.addProperty("fFansCount", i);
            host.addProperty("fType", "1");
            ordinary.add(host);
        }
        table.addAll(ordinary);
        try {
            AnchorCircleActivity.open(1);
            AnchorCircleActivity circle = AppHarness.launch(AnchorCircleActivity.class);
            View root = circle.getWindow().getDecorView();
            assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, "林一") != null, 10000));
            RecyclerView hosts = root.findViewById(R.id.recyclerViewAnchor);
            // the user scrolls to the end: the rows of the badged hosts at the top come back for ordinary ones
            hosts.scrollBy(0, 100000);
            assertNotNull(AppHarness.layOutAndFindText(root, "普通主播40"));
            // Every row still attached must show an ordinary host and an empty level image. The
            // host's name is the assertion message.
            for (int i = 0; i < hosts.getChildCount(); i++) {
                View row = hosts.getChildAt(i);
                android.widget.TextView name = row.findViewById(R.id.tv_anchor_name);
                assertTrue(name.getText().toString().startsWith("普通主播"));
                assertNull(name.getText().toString(), ((android.widget.ImageView) row.findViewById(R.id.iv_anchor_level)).getDrawable());
            }
        } finally {
            // Removes exactly the added objects, leaving the table as it was.
            table.removeAll(ordinary);
        }
    }

    @Test
    public void topicsTabStaysUpWhenNoHostHasATopic() {
        AppHarness.signIn("13800000000", "123456");
        java.util.List<Object> topics = AppHarness.serverTable("topics");
        java.util.List<Object> hostTopics = new java.util.ArrayList<>();
        for (Object row : topics.toArray()) {
            com.google.gson.JsonObject topic = (com.google.gson.JsonObject) row;
            // Collects the topics whose creator id matches a row in the hosts table.
            if (topic.has("fCreateUserid")
                    && AppHarness.serverFind("hosts", "fHostId", topic.get("fCreateUserid").getAsString()) != null) {
                hostTopics.add(row);
            }
        }
        // After this removal, the topics tab receives no host topic at all.
        topics.removeAll(hostTopics);
        // a crash on the main thread (an answer the app can't take) lands here instead of ending the app
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        java.util.concurrent.atomic.AtomicReference<Throwable> crash = new java.util.concurrent.atomic.AtomicReference<>();
        // The handler is set on the test thread and restored in finally.
        main.setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            AnchorCircleActivity.open(0);
            AnchorCircleActivity circle = AppHarness.launch(AnchorCircleActivity.class);
            // the (empty) first page arrives meanwhile
            AppHarness.waitFor(() -> false, 2000);
            assertNull(crash.get());
            assertFalse(circle.isFinishing());
            // The host topic normally shown must be absent, and the screen must not have crashed
            // or finished.
            assertNull(AppHarness.layOutAndFindText(circle.getWindow().getDecorView(), "话题内容 2：今天的节目大家喜欢吗？"));
        } finally {
            main.setUncaughtExceptionHandler(before);
            topics.addAll(hostTopics);
        }
    }

    @Test
    public void topicsTabAnnouncesANewHostTopicAMinuteLaterAndShowsItOnRefresh() {
        AppHarness.signIn("13800000000", "123456");
        AnchorCircleActivity.open(0);
        AnchorCircleActivity circle = AppHarness.launch(AnchorCircleActivity.class);
        View root = circle.getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(root, "话题内容 2：今天的节目大家喜欢吗？") != null, 10000));
        View redPoint = circle.findViewById(R.id.iv_red_point);
        // Before anything new is posted, the red point is hidden.
        assertEquals(View.GONE, redPoint.getVisibility());

        // Builds a new topic by host h1 with a unique id from nanoTime and a creation time of now.
        com.google.gson.JsonObject topic = new com.google.gson.JsonObject();
        topic.addProperty("fId", "tn" + System.nanoTime());
        topic.addProperty("fCommunityId", "cm1");
        topic.addProperty("fCreateUserid", "h1");
        topic.addProperty("fCreateUserName", "林一");
        topic.addProperty("fCreateUserType", "2");
        topic.addProperty("fTextContent", "主持人刚发的新话题");
        topic.addProperty("fTopicType", 1);
        topic.addProperty("fCrdate", System.currentTimeMillis());
        AppHarness.serverTable("topics").add(topic);
        try {
            // Moves the main looper's clock on by 60 seconds so the new-topics poll runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertTrue(AppHarness.waitFor(() -> redPoint.getVisibility() == View.VISIBLE, 10000));

            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) root.findViewById(R.id.pull_refresh_list)).autoRefresh();
            assertTrue(AppHarness.waitFor(() -> {
                // Each check advances the clock by 100 ms so the refresh can progress between
                // polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return AppHarness.layOutAndFindText(root, "主持人刚发的新话题") != null;
            }, 10000));
            // The refresh reports one new item, and the red point is hidden again.
            assertNotNull(AppHarness.findText(root, "成功为您更新1条内容"));
            assertEquals(View.GONE, redPoint.getVisibility());
        } finally {
            // Removing the added topic keeps later tests from seeing it.
            AppHarness.serverTable("topics").remove(topic);
        }
    }
}
