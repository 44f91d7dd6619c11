/*
 * Tests the server's search by object type, in the activity and sound pickers and the search
 * screen's four tabs, and the home feed's recommend modules and menu grid. Before each case the
 * harness is reset and its server started. recommendFeed limits the home feed to one recommend tab
 * by writing home_tab_list to preferences before NewMainActivity is built. assertOpens clears the
 * intents already started, taps a text on a screen and checks which activity that tap started.
 */
package com.eltevik.ddfm.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.LiveListActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.SelectActActivity;
import com.eltevik.ddfm.activities.SelectMusicActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.anchor_circle.AnchorCircleActivity;
import com.eltevik.ddfm.activities.search.SearchActivity;
import com.eltevik.ddfm.activities.subject.SubjectDetailActivity;
import com.eltevik.ddfm.activities.subject.SubjectListActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.eltevik.ddfm.web.FullScreenActivity;
import com.google.gson.JsonObject;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The server's search by object type (the pickers and the search screen's tabs) and the home feed's recommend
 * modules and menu grid, as the app shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class SearchAndRecommendServerTest {

    @Before
    public void setUp() {
        // A reset followed by a start gives each case a freshly started server.
        AppHarness.reset();
        AppHarness.startServer();
    }

    private static void enter(EditText field, String text) {
        field.setText(text);
        // Only the Enter key-down event is sent, and the pickers are expected to search on it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static Intent assertOpens(Class<?> screen, Activity from, String text) {
        // Drains the intents started earlier, so the one read after the tap belongs to that tap.
        while (AppHarness.nextStarted() != null) {
            // what the screen started before
        }
        AppHarness.clickText(from.getWindow().getDecorView(), text);
        Intent next = AppHarness.nextStarted();
        // The tapped text is the assertion message, so a failure names the tap. A tap that started
        // nothing compares null with the class name and fails.
        assertEquals(text, screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    // ------------------------------------------------------------------ search by object type

    @Test
    public void activityPickerSearchFindsActivities() {
        // deepCopy gives the extra activity its own JSON, so changing its id and name leaves ac1
        // untouched and makes a second, distinct row.
        JsonObject other = AppHarness.serverFind("activities", "fId", "ac1").deepCopy();
        other.addProperty("fId", "acRun");
        other.addProperty("fName", "夜跑活动");
        other.addProperty("fBriefIntroduction", "夜跑");
        List<Object> activities = AppHarness.serverTable("activities");
        activities.add(other);
        // The finally block removes the extra row so that later code reading this table sees it as
        // it was.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActActivity.class).putExtra("community_id", "cm1");
            SelectActActivity picker = Robolectric.buildActivity(SelectActActivity.class, intent).setup().get();
            AppHarness.assertShows(picker, "声音征集活动", "夜跑活动");
            enter(picker.findViewById(R.id.et_search_hint), "征集");
            // The dump is the failure message. The wait ends only when the non-matching row is
            // gone and the match remains, so the filter has actually applied.
            assertTrue(AppHarness.dump(picker), AppHarness.waitFor(() -> !AppHarness.shows(picker, "夜跑活动")
                    && AppHarness.shows(picker, "声音征集活动"), 10000));
        } finally {
            activities.remove(other);
        }
    }

    @Test
    public void soundPickerSearchFindsSounds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class).putExtra("community_id", "cm1");
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup().get();
        enter(picker.getEtSearchHint(), "第1集");
        AppHarness.assertShows(picker, "城市故事 第1集", "安全驾驶十讲 第1集");
    }

    @Test
    public void searchTabsFindColumnsAlbumsSoundsAndHosts() {
        // Each entry holds the query, the expected count text and one expected result. The entry's
        // index is also the ViewPager page it checks.
        String[][] tabs = {{"城市", "共4个搜索结果", "夜空城市之声"}, {"城市", "共1个搜索结果", "城市故事"},
                {"城市", "共6个搜索结果", "城市故事 第1集"}, {"林一", "共1个搜索结果", "林一"}};
        for (int tab = 0; tab < tabs.length; tab++) {
            // A fresh search screen is opened for every tab.
            SearchActivity.open();
            SearchActivity search = AppHarness.launch(SearchActivity.class);
            CommonTitleBar bar = search.findViewById(R.id.titlebar);
            bar.getCenterSearchEditText().setText(tabs[tab][0]);
            // Only the first tab submits through the confirm button; the other tabs are reached by
            // switching page with the query already entered.
            if (tab == 0) {
                AppHarness.clickText(bar, "确定");
            } else {
                ((ViewPager) search.findViewById(R.id.viewpager_search)).setCurrentItem(tab);
            }
            AppHarness.assertShows(search, tabs[tab][1], tabs[tab][2]);
        }
    }

    // ------------------------------------------------------------------ home feed

    private static NewMainActivity recommendFeed() {
        // A single saved tab makes the home feed show only the recommend page.
        SharedPreferenceUtils.putListData(RuntimeEnvironment.getApplication().getSharedPreferences("common_sp", Context.MODE_PRIVATE),
                "home_tab_list", Collections.singletonList(new ChildsBean(10, "推荐", null, 0, 1, 1, 1)));
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    @Test
    public void recommendModulesShowActivitySubjectLiveAndTopicAndATapOpensThem() {
        AppHarness.signIn("13800000000", "123456");
        NewMainActivity home = recommendFeed();
        // The topic text is read from the server table, so the assertion follows whatever text t1
        // holds.
        String topic = AppHarness.serverFind("topics", "fId", "t1").get("fTextContent").getAsString();
        AppHarness.assertShows(home, "声音征集活动", "本机测试专题", "本机测试直播", topic);

        // Each tap must carry its item's id in an extra: ac1, zt1, lv1 and t1, each under the key
        // its screen reads.
        assertEquals("ac1", assertOpens(WonderfulDetailActivity.class, home, "声音征集活动").getStringExtra("fid"));
        assertEquals("zt1", assertOpens(SubjectDetailActivity.class, home, "本机测试专题").getStringExtra("id"));
        assertEquals("lv1", assertOpens(FullScreenActivity.class, home, "本机测试直播").getStringExtra(FullScreenActivity.VIDEO_LIVING_ID));
        assertEquals("t1", assertOpens(TopicDetailNewActivity.class, home, topic).getStringExtra("topicid"));
    }

    @Test
    public void menuGridOpensItsScreensIncludingTheAnchorCircle() {
        NewMainActivity home = recommendFeed();
        AppHarness.assertShows(home, "直播", "主播圈", "活动", "专题");
        assertOpens(LiveListActivity.class, home, "直播");
        assertOpens(AnchorCircleActivity.class, home, "主播圈");
        assertOpens(WonderfulActivity.class, home, "活动");
        assertOpens(SubjectListActivity.class, home, "专题");
    }
}
