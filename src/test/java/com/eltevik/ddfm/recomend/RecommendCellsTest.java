/*
 * Binds home-feed cell views to hand-built Tangram cells, lays them out, taps them where a user
 * would and checks the started activity and its extras; it also drives the feed's click router and
 * the host grid's follow state against the in-process server. The static show helper is the shared
 * binding path, and MediaCellsTest uses it too: it sets the view as content, runs cellInited then
 * postBindView, idles the main looper, then measures and lays out at 1080 by 1920. Extras are
 * given as JSON text in which nested objects are again JSON strings, hence the layered escapes.
 */
package com.eltevik.ddfm.recomend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.subject.SubjectDetailActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.car.activities.AiTrafficPoliceActivity;
import com.eltevik.ddfm.car.activities.LunboDetailActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home feed cells: each is bound from its Tangram cell's JSON the way the feed binds it (cellInited, postBindView),
 * shown on a screen, and tapped where a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendCellsTest {

    private Activity screen;

    @Before
    public void setUp() {
        // Setup does no AppHarness reset; the host tests reach the server through signIn, which
        // starts it.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Parses extras from JSON text, so malformed text throws JSONException before any view is
     * touched.
     */
    private static BaseCell cell(String type, String extras) throws JSONException {
        BaseCell cell = new BaseCell(type);
        cell.extras = new JSONObject(extras);
        return cell;
    }

    /** Binds a cell's view as Tangram does and lays it out at phone size on the screen. */
    static <V extends View & ITangramViewLifeCycle> V show(Activity screen, V view, BaseCell cell) {
        // Content is set before binding so the view is attached to a window while it binds.
        screen.setContentView(view, new ViewGroup.LayoutParams(1080, 1920));
        // cellInited must come before postBindView, the order Tangram calls them in.
        view.cellInited(cell);
        view.postBindView(cell);
        // Idling lets work posted during binding run before layout.
        AppHarness.idle();
        // Exact 1080 by 1920 specs make lists create their rows, which the tests then read with
        // getChildAt.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static void assertScreen(Class<?> expected, Intent intent) {
        // A null intent throws NullPointerException here, so a tap that started nothing fails with
        // an exception rather than an assertion message.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /**
     * Depth-first pre-order search: the root itself if it matches, else the first match among
     * children in child order, or null; the tests use it to reach a cell's RecyclerView without
     * knowing its id.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bannerFirstPageOpensTheTrafficPoliceAndOtherPagesTheirSlide() throws JSONException {
        // Two slides, B0 and B1; items is a JSON array encoded as a string inside the extras
        // object.
        TopBannerView banner = show(screen, new TopBannerView(screen), cell("TopBanner",
                "{\"items\":\"[{\\\"fId\\\":\\\"B0\\\",\\\"fName\\\":\\\"AI\\\"},{\\\"fId\\\":\\\"B1\\\",\\\"fName\\\":\\\"Road works\\\"}]\"}"));
        RecyclerView pages = find(banner, RecyclerView.class);
        View shown = pages.getChildAt(0); // the banner opens on the first slide (in the middle of its loop)
        int position = pages.getChildAdapterPosition(shown);
        // The banner loops, so adapter positions run past the two slides; an even position is
        // slide B0 when taken modulo 2.
        assertEquals(0, position % 2);
        shown.performClick();
        // The first slide opens the traffic police screen, not a slide detail.
        assertScreen(AiTrafficPoliceActivity.class, AppHarness.nextStarted());

        RecyclerView.Adapter adapter = pages.getAdapter(); // the page the user swipes to next
        // The next page is created and bound through the adapter instead of by a swipe; position +
        // 1 is odd, so it is slide B1.
        RecyclerView.ViewHolder page = adapter.createViewHolder(pages, adapter.getItemViewType(position + 1));
        adapter.bindViewHolder(page, position + 1);
        page.itemView.performClick();
        Intent slide = AppHarness.nextStarted();
        assertScreen(LunboDetailActivity.class, slide);
        // The slide detail receives the tapped slide as a serializable BannerBean, checked by its
        // fId.
        assertEquals("B1", ((BannerBean) slide.getSerializableExtra(LunboDetailActivity.LUN_BO_DETAIL)).getFId());
    }

    @Test
    public void columnReplayCardOpensItsColumn() throws JSONException {
        // LiveData is a JSON string holding only a column id and name.
        ColumnRecommendView card = show(screen, new ColumnRecommendView(screen), cell("ColumnRecommend",
                "{\"LiveData\":\"{\\\"fColumnId\\\":\\\"C7\\\",\\\"fName\\\":\\\"Night talk\\\"}\"}"));
        assertEquals("Night talk", ((TextView) card.findViewById(R.id.liveCard_title)).getText().toString());
        // With only that data the card shows the replay label.
        assertEquals("回听", ((TextView) card.findViewById(R.id.tv_liveCard_preplay)).getText().toString());
        card.findViewById(R.id.liveCard_item_root).performClick();
        Intent column = AppHarness.nextStarted();
        assertScreen(ColumnActivity.class, column);
        // The column screen gets the column id from LiveData, C7.
        assertEquals("C7", column.getStringExtra("columnId"));
    }

    @Test
    public void hotActivityCardShowsItsStartAndPlaceAndOpensTheActivity() throws JSONException {
        // fObj is a JSON string inside each item, which is inside the items string, so each level
        // doubles the escaping.
        HotActivityView card = show(screen, new HotActivityView(screen), cell("HotActivity",
                "{\"items\":\"[{\\\"fObjId\\\":\\\"E5\\\",\\\"fObj\\\":\\\"{\\\\\\\"fName\\\\\\\":\\\\\\\"Run\\\\\\\","
                        + "\\\\\\\"fActivityPosition\\\\\\\":\\\\\\\"Park\\\\\\\",\\\\\\\"fBeginTime\\\\\\\":0,"
                        + "\\\\\\\"fEndTime\\\\\\\":1}\\\"}]\"}"));
        assertEquals("Run", ((TextView) card.findViewById(R.id.activityName)).getText().toString());
        // The address is shown after a fixed place label.
        assertEquals("地点：Park", ((TextView) card.findViewById(R.id.tv_address)).getText().toString());
        card.findViewById(R.id.activitySkinLl).performClick();
        Intent detail = AppHarness.nextStarted();
        assertScreen(WonderfulDetailActivity.class, detail);
        // The detail screen gets the item's fObjId as its fid extra.
        assertEquals("E5", detail.getStringExtra("fid"));
    }

    @Test
    public void clickRouterOpensTheListAHeaderNamesAndTheSubjectOfAThematicCard() throws JSONException {
        // defaultClick here depends only on the cell's type and extras; the view is a bare View
        // and the position is 0.
        SampleClickSupport router = new SampleClickSupport(null);
        // A Header cell of moduleType 104 opens the list screen.
        router.defaultClick(new View(screen), cell("Header", "{\"moduleType\":104}"), 0);
        assertScreen(WonderfulActivity.class, AppHarness.nextStarted());

        // fObjType 11 routes to subject detail: id comes from fObjId and dec from fOBJ.fTitle, not
        // from fObjName.
        router.defaultClick(new View(screen), cell("HotThematic",
                "{\"HotThematicData\":\"{\\\"fObjType\\\":11,\\\"fObjId\\\":\\\"T3\\\",\\\"fObjName\\\":\\\"Spring\\\","
                        + "\\\"fOBJ\\\":{\\\"fTitle\\\":\\\"Blossoms\\\"}}\"}"), 0);
        Intent subject = AppHarness.nextStarted();
        assertScreen(SubjectDetailActivity.class, subject);
        assertEquals("T3", subject.getStringExtra("id"));
        assertEquals("Blossoms", subject.getStringExtra("dec"));
    }

    /** Signs in and shows a host grid of h3, whom the user does not follow. */
    private HostsView signedInGridOfUnfollowedHostThree() throws JSONException {
        // signIn first clears any stored user; the loop then drains the screens the login flow
        // started.
        AppHarness.signIn("13800000000", "123456");
        while (shadowOf(screen.getApplication()).getNextStartedActivity() != null) {
            // what signing in started
        }
        AppHarness.serverSetRelation("like", "u13800000000", "h3", false); // an earlier test may have followed h3
        return show(screen, new HostsView(screen), cell("Hosts",
                "{\"items\":\"[{\\\"fHostId\\\":\\\"h3\\\",\\\"fHostName\\\":\\\"Host three\\\"}]\"}"));
    }

    @Test
    public void hostGridKeepsAHostFollowedAfterTwoQuickTaps() throws JSONException {
        HostsView grid = signedInGridOfUnfollowedHostThree();
        // The follow button of the grid's first and only row, host h3.
        View follow = find(grid, RecyclerView.class).getChildAt(0).findViewById(R.id.btn_host_focuse);
        // Each answered follow request shows one toast, so two taps expect the count to rise by
        // two.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        follow.performClick();
        follow.performClick(); // tapped again before the first answer came
        // Both answers must arrive before the server is read; h3 has to end followed, not toggled
        // back by the second tap.
        org.junit.Assert.assertTrue(AppHarness.waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() == toasts + 2, 10000));
        org.junit.Assert.assertTrue(AppHarness.serverRelations("like", "u13800000000").contains("h3"));

        // the host shows as followed, so the next tap unfollows
        follow.performClick();
        // The third tap has to unfollow, shown by the unfollow toast text.
        org.junit.Assert.assertTrue(AppHarness.waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() == toasts + 3, 10000));
        assertEquals("取消关注成功", AppHarness.lastToast());
    }

    @Test
    public void hostGridBoundToAnotherCellShowsThatCellsHosts() throws JSONException {
        HostsView grid = show(screen, new HostsView(screen), cell("Hosts",
                "{\"items\":\"[{\\\"fHostId\\\":\\\"h1\\\",\\\"fHostName\\\":\\\"Host one\\\"}]\"}"));
        // The same view is bound again to a cell with host h2; its rows must be replaced, not kept
        // from h1.
        show(screen, grid, cell("Hosts", "{\"items\":\"[{\\\"fHostId\\\":\\\"h2\\\",\\\"fHostName\\\":\\\"Host two\\\"}]\"}"));
        View host = find(grid, RecyclerView.class).getChildAt(0);
        assertEquals("Host two", ((TextView) host.findViewById(R.id.tv_host_name)).getText().toString());
    }

    @Test
    public void hostGridFollowsAndUnfollowsAHostAndOpensTheirPage() throws JSONException {
        HostsView grid = signedInGridOfUnfollowedHostThree();
        View host = find(grid, RecyclerView.class).getChildAt(0);
        assertEquals("Host three", ((TextView) host.findViewById(R.id.tv_host_name)).getText().toString());

        // serverFind returns the live row, so fFansCount read after each tap shows the server's
        // update without another lookup.
        com.google.gson.JsonObject row = AppHarness.serverFind("hosts", "fHostId", "h3");
        int fans = row.get("fFansCount").getAsInt();
        host.findViewById(R.id.btn_host_focuse).performClick();
        org.junit.Assert.assertTrue(AppHarness.waitFor(() -> "关注成功".equals(AppHarness.lastToast()), 10000));
        // Following raises h3's fan count on the server by one; the unfollow below restores the
        // starting value.
        assertEquals(fans + 1, row.get("fFansCount").getAsInt());
        host.findViewById(R.id.btn_host_focuse).performClick();
        org.junit.Assert.assertTrue(AppHarness.waitFor(() -> "取消关注成功".equals(AppHarness.lastToast()), 10000));
        assertEquals(fans, row.get("fFansCount").getAsInt());

        // The avatar opens the host's home page with the host id as hostId.
        host.findViewById(R.id.avator_item_host).performClick();
        Intent page = AppHarness.nextStarted();
        assertScreen(com.eltevik.ddfm.activities.UserHomePageActivity.class, page);
        assertEquals("h3", page.getStringExtra("hostId"));
    }
}
