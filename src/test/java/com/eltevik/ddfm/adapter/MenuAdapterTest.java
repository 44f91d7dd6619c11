/*
 * Tests MenuAdapter on its own inside a bare AppCompatActivity. show parses a JSON menu array with
 * Gson into MenuBean objects, puts them in a five-column grid and lays it out at 1080×1920. tap
 * clicks an entry's root, runs pending work and returns the next activity the application
 * recorded, or null when the entry started none. The first test checks labels and the screen each
 * fCtype opens. The second checks entries that only show a toast or do nothing.
 */
package com.eltevik.ddfm.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.NewDetailActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.bean.RecommendEntity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home menu grid (MenuAdapter): each entry's type fields decide what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuAdapterTest {

    private AppCompatActivity screen;
    private RecyclerView grid;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Shows the menu entries as the home answer's "menu" array carries them. */
    private void show(String menuJson) {
        // The anonymous TypeToken subclass keeps the generic type List<MenuBean>, which a plain
        // Class object cannot carry.
        List<RecommendEntity.MenuBean> menu = new Gson().fromJson(menuJson,
                new TypeToken<List<RecommendEntity.MenuBean>>() { }.getType());
        grid = new RecyclerView(screen);
        grid.setLayoutManager(new GridLayoutManager(screen, 5));
        grid.setAdapter(new MenuAdapter(screen, menu));
        // Fixed layout params plus the exact measure and layout bind the holders, so getChildAt
        // and findViewHolderForAdapterPosition return entries without a frame being drawn.
        screen.setContentView(grid, new ViewGroup.LayoutParams(1080, 1920));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    private Intent tap(int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.grid_item_root).performClick();
        // Idling runs whatever the click posted to the main looper, so a start issued that way is
        // recorded before the queue is read.
        AppHarness.idle();
        return shadowOf(screen.getApplication()).getNextStartedActivity();
    }

    @Test
    public void menuEntriesOpenTheirScreensAndPagesByType() {
        // fExtObj is a JSON string inside the JSON, hence the double escaping. Entries use fCtype
        // 1, 6 and 7 with a url, and 8 with type 9 and id H1.
        show("[{\"fName\":\"精彩活动\",\"fType\":0,\"fCtype\":1},"
                + "{\"fName\":\"Weather\",\"fType\":0,\"fCtype\":6,\"fExtObj\":\"{\\\"url\\\":\\\"http://127.0.0.1:18080/w\\\"}\"},"
                + "{\"fName\":\"Parking\",\"fType\":0,\"fCtype\":7,\"fExtObj\":\"{\\\"url\\\":\\\"http://127.0.0.1:18080/p\\\"}\"},"
                + "{\"fName\":\"Host\",\"fType\":0,\"fCtype\":8,\"fExtObj\":\"{\\\"type\\\":9,\\\"id\\\":\\\"H1\\\"}\"}]");
        assertEquals("精彩活动", ((TextView) grid.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        // The seven-letter Weather is cut to its first four letters plus ..., while the
        // four-character 精彩活动 shows whole.
        assertEquals("Weat...", ((TextView) grid.getChildAt(1).findViewById(R.id.tv)).getText().toString());

        assertEquals(WonderfulActivity.class.getName(), tap(0).getComponent().getClassName());
        // fCtype 6 opens NewDetailActivity with the url from fExtObj and fName as title. fCtype 7
        // opens BaseWebActivity with no title extra. fCtype 8 with type 9 passes the id as hostId.
        Intent news = tap(1);
        assertEquals(NewDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/w", news.getStringExtra("url"));
        assertEquals("Weather", news.getStringExtra("title"));
        Intent web = tap(2);
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertNull(web.getStringExtra("title"));
        assertEquals("H1", tap(3).getStringExtra("hostId"));
    }

    @Test
    public void unfinishedOrBrokenEntriesOnlyTellSo() {
        // These entries are fCtype 5, fCtype 6 with an fExtObj that is not JSON, fCtype 8 with no
        // id, and fType 1. None of them may start an activity.
        show("[{\"fName\":\"Soon\",\"fType\":0,\"fCtype\":5},"
                + "{\"fName\":\"Bad\",\"fType\":0,\"fCtype\":6,\"fExtObj\":\"not json\"},"
                + "{\"fName\":\"NoId\",\"fType\":0,\"fCtype\":8,\"fExtObj\":\"{\\\"type\\\":9}\"},"
                + "{\"fName\":\"Later\",\"fType\":1,\"fCtype\":1}]");
        assertNull(tap(0));
        assertEquals("此功能还在开发中", AppHarness.lastToast());
        assertNull(tap(1));
        assertEquals("url解析失败", AppHarness.lastToast());
        assertNull(tap(2));
        assertEquals("完蛋了,跳转失败了", AppHarness.lastToast());
        // Only the missing start is checked for the fType 1 entry; its toast is not asserted.
        assertNull(tap(3));
    }
}
