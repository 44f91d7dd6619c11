/*
 * Drives the search screen against the test server with a null login user stored. The checks cover
 * the title bar's right-hand text, the switch between the entry panel ll_content and the results
 * panel fl_content, and the history list. Each test opens SearchActivity with its static open()
 * and then launches it through the harness. A keyword searched on one screen must appear as the
 * only history entry, both after the box is cleared and on a newly launched screen.
 */
package com.eltevik.ddfm.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: hot words, a keyword search into the result tabs, and the saved search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void server() {
        // Runs before each test: the server answers the screen's requests and null is stored as
        // the local login user.
        AppHarness.startServer();
        LoginUserUtil.saveToLocal(null);
    }

    @Test
    public void clearingTheBoxShowsTheWordJustSearchedInTheHistory() {
        SearchActivity.open();
        SearchActivity search = AppHarness.launch(SearchActivity.class);
        CommonTitleBar bar = search.findViewById(R.id.titlebar);
        bar.getCenterSearchEditText().setText("城市");
        // Tapping "确定" in the title bar runs the search for the typed word, which swaps the entry
        // panel for the results panel fl_content.
        AppHarness.clickText(bar, "确定");
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_content).getVisibility());
        // Tapping "×" brings back the entry panel, where the word just searched must be the one
        // history row.
        AppHarness.clickText(bar, "\u00d7");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_content).getVisibility());
        RecyclerView history = search.findViewById(R.id.historySearchRecyclerView);
        assertEquals(1, history.getAdapter().getItemCount());
        assertNotNull(AppHarness.layOutAndFindText(history, "城市"));
    }

    @Test
    public void keywordSearchShowsAlbumResultsAndIsRemembered() {
        SearchActivity.open();
        SearchActivity search = AppHarness.launch(SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.hotSearchRecyclerView);
        // The hot words load asynchronously, so the count is polled for up to 10 s until it
        // reaches four.
        assertTrue(AppHarness.waitFor(() -> hot.getAdapter().getItemCount() == 4, 10000));

        CommonTitleBar bar = search.findViewById(R.id.titlebar);
        // With an empty box the right-hand text reads "取消", and typing turns it into "确定".
        assertEquals("取消", bar.getRightTextView().getText().toString());
        bar.getCenterSearchEditText().setText("城市");
        assertEquals("确定", bar.getRightTextView().getText().toString());
        ((ViewPager) search.findViewById(R.id.viewpager_search)).setCurrentItem(1); // the 专辑 tab searches again
        View results = search.findViewById(R.id.fl_content);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_content).getVisibility());
        // Album results arrive asynchronously, so the panel is laid out and searched until "城市故事"
        // appears or 10 s pass.
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(results, "城市故事") != null, 10000));

        // A second, newly launched screen must still list the keyword once, so the history
        // outlives the first activity.
        SearchActivity.open();
        SearchActivity again = AppHarness.launch(SearchActivity.class);
        RecyclerView history = again.findViewById(R.id.historySearchRecyclerView);
        assertEquals(1, history.getAdapter().getItemCount());
        assertNotNull(AppHarness.layOutAndFindText(history, "城市"));
    }
}
