package com.eltevik.ddfm.activities.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The points screen's 新手任务 tab lists the new-user tasks. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTasksTabTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp") // room for the list under the task header
    public void newUserTabShowsTheNewUserTasksNotTheDailyOnes() {
        AppHarness.signIn("13800000000", "123456");
        MyScoreActivity.open();
        MyScoreActivity points = AppHarness.launch(MyScoreActivity.class);
        // the tab's own view takes the tap (TabLayout's TabView selects its tab in performClick)
        ((View) AppHarness.findText(points.findViewById(R.id.tabs), "新手任务").getParent()).performClick();
        AppHarness.idle();
        ViewPager pager = points.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());

        AppHarness.assertShows(points, "绑定手机+20", "完善资料+10");
        View page = AppHarness.findText(pager, "绑定手机+20");
        while (page.getParent() != pager) page = (View) page.getParent();
        assertNull(AppHarness.findText(page, "每日分享+5"));
    }
}
