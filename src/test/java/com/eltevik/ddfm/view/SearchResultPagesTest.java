/*
 * Drives SearchActivity's result pages: a query is typed into the title bar's search field, the
 * ViewPager is switched to a result tab, and the test waits for rows to appear in the content
 * frame. It then checks a sound row's duration text, and that tapping a host row starts the host's
 * home page with the host's id. There is no setUp, so both tests start the server and clear the
 * saved login themselves.
 */
package com.eltevik.ddfm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.search.SearchActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screen's result pages (Search*Pager): a tapped result opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultPagesTest {

    @Test
    public void soundResultShowsItsDurationWithTwoDigitSeconds() {
        AppHarness.startServer();
        // With the saved login cleared, both searches run without a signed-in user.
        LoginUserUtil.saveToLocal(null);
        SearchActivity.open();
        SearchActivity search = AppHarness.launch(SearchActivity.class);
        ((CommonTitleBar) search.findViewById(R.id.titlebar)).getCenterSearchEditText().setText("城市故事 第1集");
        ((ViewPager) search.findViewById(R.id.viewpager_search)).setCurrentItem(2); // 声音
        View results = search.findViewById(R.id.fl_content);
        // Results arrive asynchronously, so the content frame is polled until the title shows up.
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(results, "城市故事 第1集") != null, 10000));

        View row = AppHarness.layOutAndFindText(results, "城市故事 第1集");
        // Climbing to the RecyclerView's direct child yields the whole row, where the row's own
        // ids can be found.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the sound lasts 4 seconds
        assertEquals("0:04", ((TextView) row.findViewById(R.id.timeDurationTv)).getText().toString());
    }

    @Test
    public void hostResultOpensTheHostsHomePage() {
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
        SearchActivity.open();
        SearchActivity search = AppHarness.launch(SearchActivity.class);
        ((CommonTitleBar) search.findViewById(R.id.titlebar)).getCenterSearchEditText().setText("林一");
        ((ViewPager) search.findViewById(R.id.viewpager_search)).setCurrentItem(3); // 主播
        View results = search.findViewById(R.id.fl_content);
        // Waiting on the count line rather than the name shows that loading has finished with
        // exactly one match.
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(results, "共1个搜索结果") != null, 10000));

        View row = AppHarness.layOutAndFindText(results, "林一");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The click is made on the row itself, the same row-level view the climb above reached.
        row.performClick();
        // The intent is read from the search activity's shadow, because the row click starts the
        // page from that activity.
        Intent host = shadowOf(search).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), host.getComponent().getClassName());
        // The hostId extra carries the host's user id, which is the creator id "h1" used in the
        // seeded data.
        assertEquals("h1", host.getStringExtra("hostId"));
    }
}
