/*
 * Opens detail screens built of fragments through each activity's static open helper and
 * AppHarness.launch. It checks their text with MainTabsTest.shows. For the channel page it also
 * checks the screen a tap starts. Each test starts from a reset harness, a running server and no
 * stored login user.
 */
package com.eltevik.ddfm.fragment;

import static com.eltevik.ddfm.fragment.MainTabsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChannelActivity;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.CommentActivity;
import com.eltevik.ddfm.activities.ProgramSortActivity;
import com.eltevik.ddfm.activities.SummaryActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Detail screens built of fragments (channel, topic, comments, activity, categories), opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
        // Clears the stored login user, so these screens are opened signed out.
        LoginUserUtil.saveToLocal(null);
    }

    /**
     * Returns the class name of the next activity started on the application, or null when none
     * was started; each call takes one intent off Robolectric's queue.
     */
    private static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void channelDetailShowsTheStationAndItsColumnsAndOpensTheSummary() {
        ChannelActivity.open("m1");
        Activity screen = AppHarness.launch(ChannelActivity.class);
        assertTrue(shows(screen, "城市之声 FM101.1"));
        assertTrue(shows(screen, "早安城市之声"));
        // The station's short introduction opens SummaryActivity.
        screen.findViewById(R.id.tv_simple_intro).performClick();
        assertEquals(SummaryActivity.class.getName(), nextScreen());
    }

    @Test
    public void channelDetailOpensATappedColumnsCommunity() {
        ChannelActivity.open("m1");
        Activity screen = AppHarness.launch(ChannelActivity.class);
        assertTrue(shows(screen, "早安城市之声"));
        // Tapping the column's name must open ColumnActivity for c2, passed under "columnId".
        AppHarness.clickText(screen.getWindow().getDecorView(), "早安城市之声");
        Intent column = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("c2", column.getStringExtra("columnId"));
    }

    @Test
    public void topicDetailShowsTheTopic() {
        // Topic t1, with the other two arguments left null.
        TopicDetailNewActivity.open(RuntimeEnvironment.getApplication(), "t1", null, null);
        Activity screen = AppHarness.launch(TopicDetailNewActivity.class);
        assertTrue(shows(screen, "话题内容 1：今天的节目大家喜欢吗？"));
    }

    @Test
    public void commentListShowsTheCommentsOfAnObject() {
        CommentActivity.open("t1", 1, "h2");
        assertTrue(shows(AppHarness.launch(CommentActivity.class), "节目很好听！"));
    }

    @Test
    public void activityDetailShowsTheActivity() {
        WonderfulDetailActivity.open("ac1");
        assertTrue(shows(AppHarness.launch(WonderfulDetailActivity.class), "声音征集活动"));
    }

    @Test
    public void categoriesShowTheCategoryGrid() {
        ProgramSortActivity.open();
        assertTrue(shows(AppHarness.launch(ProgramSortActivity.class), "有声书"));
    }
}
