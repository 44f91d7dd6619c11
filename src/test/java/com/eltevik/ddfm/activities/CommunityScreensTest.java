/*
 * Tests the hot-community screen and a single community's screen on a tall phone, after a reset, a
 * server start and a plain AppCompat activity. The first test taps the tab, checks the listed
 * names, and follows one name to CommunityDetailActivity. The second compares the topic rows the
 * list shows with the topics the server holds for that community.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hot-community screen and a single community's own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityScreensTest {

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
        Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @Test
    public void hotCommunityTabListsCommunitiesAndOpensOne() {
        HotCommunityActivity.open();
        HotCommunityActivity screen = AppHarness.launch(HotCommunityActivity.class);
        // The tab is reached by its text, and idling lets its list fill before the names are
        // checked.
        AppHarness.findText(screen.getWindow().getDecorView(), "热门社区").performClick();
        AppHarness.idle();
        AppHarness.assertShows(screen, "城市之声社区", "交通广播社区", "音乐广播社区");
        AppHarness.clickText(screen.getWindow().getDecorView(), "交通广播社区");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void independentCommunityShowsItsInfoAndTopics() {
        IndependentCommunityActivity.open("cm2");
        IndependentCommunityActivity screen = AppHarness.launch(IndependentCommunityActivity.class);
        AppHarness.assertShows(screen, "交通广播社区", "听友交流", "社区公告：节目意见征集");
        ListView list = screen.findViewById(R.id.lv_lazy);
        int topics = 0;
        for (Object topic : AppHarness.serverTable("topics").toArray()) {
            // A row is counted when its text contains the community id key-value pair in compact
            // form, with no spaces.
            topics += topic.toString().contains("\"fCommunityId\":\"cm2\"") ? 1 : 0;
        }
        // A ListView adapter also counts header views, so these are taken off. The list shows at
        // most 20 topics: 25 on the server would give 20 rows, and 7 would give 7.
        assertEquals(Math.min(20, topics), list.getAdapter().getCount() - list.getHeaderViewsCount());
    }
}
