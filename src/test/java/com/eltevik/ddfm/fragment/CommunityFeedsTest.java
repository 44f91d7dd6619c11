/*
 * Checks the column and community topic feeds, the column's replay list, and the user's own topics
 * under Robolectric against the harness server. Most tests open a screen through its static open
 * helper and then AppHarness.launch, wait for topic t3's text, tap it or a button, and check the
 * intent started next. The own-topic tests copy t3's server record into a new topic owned by the
 * signed-in user, so signIn must run before ownTopic. They add that copy at the head of the topics
 * table and remove it in a finally block.
 */
package com.eltevik.ddfm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.IndependentCommunityActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.SummaryActivity;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.ReleaseTopicActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Topic feeds of communities and columns (TopicFragment and its subclasses) and a column's replays, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityFeedsTest {

    /**
     * Text of topic t3 in community cm1; most tests wait for it, and ownTopic uses t3's server
     * record as the template for a new topic.
     */
    private static final String TOPIC_3 = "话题内容 3：今天的节目大家喜欢吗？";

    @Before
    public void setUp() {
        // No sign-in is done here, so each test that needs a user calls signIn itself before
        // opening a screen.
        AppHarness.bindAudioService();
        AppHarness.startServer();
    }


    @Test
    public void columnCommunityListsTheCommunitysTopicsAndOpensOne() {
        AppHarness.signIn("13800000000", "123456");
        // open is called before launch, and launch returns the created ColumnActivity showing
        // column c1's community page.
        ColumnActivity.open("c1", ColumnActivity.COMMUNITY);
        ColumnActivity column = AppHarness.launch(ColumnActivity.class);
        AppHarness.assertShows(column, TOPIC_3);
        // the feed's own title bar (its root holds iv_release_topic) is the independent community page's alone
        assertFalse(((android.view.View) column.findViewById(R.id.iv_release_topic).getParent()).findViewById(R.id.titlebar).isShown());
        AppHarness.clickText(column.getWindow().getDecorView(), TOPIC_3);
        // The tap must start the topic detail screen, with the tapped topic's id t3 under the
        // extra "topicid".
        Intent detail = AppHarness.nextStarted();
        assertEquals(TopicDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("t3", detail.getStringExtra("topicid"));
    }

    @Test
    public void postMenuOfAFeedOpensTheTextComposerForTheCommunity() {
        AppHarness.signIn("13800000000", "123456");
        ColumnActivity.open("c1", ColumnActivity.COMMUNITY);
        ColumnActivity column = AppHarness.launch(ColumnActivity.class);
        AppHarness.assertShows(column, TOPIC_3);
        column.findViewById(R.id.iv_release_topic).performClick();
        // The post button shows a dialog rather than a screen; idle lets it be shown before
        // ShadowDialog.getLatestDialog reads it.
        AppHarness.idle();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_release_text).performClick();
        Intent compose = AppHarness.nextStarted();
        assertEquals(ReleaseTopicActivity.class.getName(), compose.getComponent().getClassName());
        // cm1 is the community of column c1's feed and is passed under TopicFragment's own key;
        // the text item marks the post TEXT_TOPIC.
        assertEquals("cm1", compose.getStringExtra(TopicFragment.F_COMMUNITY_ID));
        assertEquals("TEXT_TOPIC", compose.getStringExtra("topic_type"));
    }

    @Test
    public void columnReplaysListTheProgrammesAndPlayTheTappedOne() {
        // Needs no sign-in; REVIEW selects column c1's replay page instead of its community.
        ColumnActivity.open("c1", ColumnActivity.REVIEW);
        ColumnActivity column = AppHarness.launch(ColumnActivity.class);
        AppHarness.assertShows(column, "2026-12-13夜空城市之声 第2期");
        AppHarness.clickText(column.getWindow().getDecorView(), "2026-12-13夜空城市之声 第2期");
        Intent play = AppHarness.nextStarted();
        assertEquals(PlayProgramActivity.class.getName(), play.getComponent().getClassName());
    }

    /** The home screen with one link tab (home tab type 13) to a page of the given kind ("13" community, "20" special...). */
    static NewMainActivity homeWithLinkTab(String name, String linkType, String id) {
        // Type 13 marks a link tab; fExtObj then holds JSON such as {"type":"13","id":"cm1"}
        // naming the linked page.
        ChildsBean tab = new ChildsBean(900, name, null, 0, 1, 13, 1);
        tab.setfExtObj("{\"type\":\"" + linkType + "\",\"id\":\"" + id + "\"}");
        // Written to common_sp before the activity is built, so its setup finds this one-tab list
        // under "home_tab_list".
        SharedPreferenceUtils.putListData(RuntimeEnvironment.getApplication()
                .getSharedPreferences("common_sp", android.content.Context.MODE_PRIVATE), "home_tab_list", java.util.Collections.singletonList(tab));
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Lets the work the setup posted finish before callers assert on the screen.
        AppHarness.idle();
        return main;
    }

    @Test
    public void communityLinkTabShowsTheCommunityAndItsTopicsAndOpensTheIntro() {
        NewMainActivity main = homeWithLinkTab("社区", "13", "cm1");
        AppHarness.assertShows(main, "城市之声社区");
        AppHarness.assertShows(main, TOPIC_3);
        // The community's header opens its introduction screen.
        main.findViewById(R.id.header).performClick();
        Intent intro = AppHarness.nextStarted();
        assertEquals(SummaryActivity.class.getName(), intro.getComponent().getClassName());
    }

    @Test
    public void independentCommunityShowsItsHeaderAndTopics() {
        IndependentCommunityActivity.open("cm1");
        IndependentCommunityActivity page = AppHarness.launch(IndependentCommunityActivity.class);
        AppHarness.assertShows(page, "城市之声社区");
        AppHarness.assertShows(page, TOPIC_3);
        AppHarness.clickText(page.getWindow().getDecorView(), TOPIC_3);
        assertEquals("t3", AppHarness.nextStarted().getStringExtra("topicid"));
    }

    @Test
    public void independentCommunityListsItsTopicsAgainWhenItsViewIsRebuilt() {
        IndependentCommunityActivity.open("cm1");
        IndependentCommunityActivity page = AppHarness.launch(IndependentCommunityActivity.class);
        AppHarness.assertShows(page, TOPIC_3);
        // the fragment is kept while its view is destroyed and made again, as a pager or back stack does
        androidx.fragment.app.Fragment feed = page.getSupportFragmentManager().findFragmentById(R.id.fl_independent_community);
        page.getSupportFragmentManager().beginTransaction().detach(feed).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(feed).commitNow();
        AppHarness.assertShows(page, TOPIC_3);
    }

    @Test
    public void specialLinkTabShowsTheSpecialAndItsModuleTitles() {
        // Type 20 links to special zt1 instead of a community.
        NewMainActivity main = homeWithLinkTab("专题", "20", "zt1");
        AppHarness.assertShows(main, "本机测试专题");
        AppHarness.assertShows(main, "专题简介");
    }

    /** A topic of the signed-in user in community cm1 (c1's community), newest of all, seeded into the server stand-in. */
    private static com.google.gson.JsonObject ownTopic(String text) {
        // deepCopy gives a separate object, so the edits below leave t3's own record in the table
        // unchanged.
        com.google.gson.JsonObject topic = AppHarness.serverFind("topics", "fId", "t3").deepCopy();
        // A nanoTime suffix gives an fId such as own123456789, distinct from t3's.
        topic.addProperty("fId", "own" + System.nanoTime());
        // Owned by the signed-in user; getLoginUser needs signIn to have run first.
        topic.addProperty("fCreateUserid", com.eltevik.ddfm.utils.LoginUserUtil.getLoginUser().getUser_id());
        topic.addProperty("fTextContent", text);
        topic.addProperty("fVideoContent", "");
        // a minute old: My Topics pages by whole seconds before now
        topic.addProperty("fCrdate", System.currentTimeMillis() - 60000);
        topic.addProperty("fCheckTime", System.currentTimeMillis() - 60000);
        topic.addProperty("fIsAllowComment", true);
        // Added at index 0, the head of the table; the same object stays in the table, so the
        // comment test reads the server's change back from it and finally removes it by equality.
        AppHarness.serverTable("topics").add(0, topic);
        return topic;
    }

    /** Opens column c1's community and taps the menu of the topic that shows this text. */
    private static ColumnActivity openTopicMenu(String text) {
        ColumnActivity.open("c1", ColumnActivity.COMMUNITY);
        ColumnActivity column = AppHarness.launch(ColumnActivity.class);
        AppHarness.assertShows(column, text);
        // Finds the view showing the text, which sits somewhere inside the row.
        android.view.View row = AppHarness.findText(column.getWindow().getDecorView(), text);
        while (!(row instanceof com.eltevik.ddfm.view.TopicCell)) row = (android.view.View) row.getParent();
        row.findViewById(R.id.iv_folder).performClick();
        // Lets the menu dialog be shown before callers read it.
        AppHarness.idle();
        return column;
    }

    @Test
    public void topicMenuTurnsOffCommentsOnTheUsersOwnTopic() {
        AppHarness.signIn("13800000000", "123456");
        // nanoTime modulo 100000 gives 0 to 99999, e.g. 123456789 becomes "我的话题 56789", so this
        // row's text differs from the seeded topics' texts.
        String text = "我的话题 " + System.nanoTime() % 100000;
        com.google.gson.JsonObject topic = ownTopic(text);
        try {
            openTopicMenu(text);
            android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            AppHarness.clickText(menu.getWindow().getDecorView(), "禁止评论");
            // Polls up to 10 seconds until fIsAllowComment on the seeded object itself turns
            // false.
            assertTrue(AppHarness.waitFor(() -> !topic.get("fIsAllowComment").getAsBoolean(), 10000));
        } finally {
            // Runs even when the test fails, so the seeded topic is not left in the topics table;
            // List.remove just returns false if it is already gone.
            AppHarness.serverTable("topics").remove(topic);
        }
    }

    @Test
    public void topicMenuDeletesTheUsersOwnTopicAfterConfirming() {
        AppHarness.signIn("13800000000", "123456");
        String text = "我的话题 " + System.nanoTime() % 100000;
        com.google.gson.JsonObject topic = ownTopic(text);
        String id = topic.get("fId").getAsString();
        try {
            openTopicMenu(text);
            android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            AppHarness.clickText(menu.getWindow().getDecorView(), "删除话题");
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // Passes once the server no longer finds any topic with this id.
            assertTrue(AppHarness.waitFor(() -> AppHarness.serverFind("topics", "fId", id) == null, 10000));
        } finally {
            AppHarness.serverTable("topics").remove(topic);
        }
    }

    @Test
    public void myTopicsListTheUsersTopicsAndCommunitiesAndOpenThem() {
        AppHarness.signIn("13800000000", "123456");
        String text = "我的话题 " + System.nanoTime() % 100000;
        com.google.gson.JsonObject topic = ownTopic(text);
        // a community this user keeps, of this test alone
        com.google.gson.JsonObject community = AppHarness.serverFind("communities", "fId", "cm3").deepCopy();
        community.addProperty("fId", "cmown" + System.nanoTime());
        community.addProperty("fName", "我的听友社区");
        // Maintained by the signed-in user and stripped of cm3's fColumnId, so it is the user's
        // own community.
        community.addProperty("fMaintenanceId", com.eltevik.ddfm.utils.LoginUserUtil.getLoginUser().getUser_id());
        community.remove("fColumnId");
        AppHarness.serverTable("communities").add(community);
        try {
            com.eltevik.ddfm.activities.MyTopicActivity.open();
            com.eltevik.ddfm.activities.MyTopicActivity mine = AppHarness.launch(com.eltevik.ddfm.activities.MyTopicActivity.class);
            AppHarness.assertShows(mine, text);
            AppHarness.clickText(mine.getWindow().getDecorView(), text);
            // The tapped row must open the seeded topic, matched by its generated fId.
            assertEquals(topic.get("fId").getAsString(), AppHarness.nextStarted().getStringExtra("topicid"));
            ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1);
            AppHarness.assertShows(mine, "我的听友社区");
            AppHarness.clickText(mine.getWindow().getDecorView(), "我的听友社区");
            Intent page = AppHarness.nextStarted();
            // A tapped community opens CommunityDetailActivity.
            assertEquals(com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity.class.getName(), page.getComponent().getClassName());
        } finally {
            // Both seeded records leave the server tables whether the test passed or not.
            AppHarness.serverTable("topics").remove(topic);
            AppHarness.serverTable("communities").remove(community);
        }
    }
}
