/*
 * Robolectric tests that open an activity's detail page, the category list and a live's detail
 * page the way the app does, against the local server the harness starts. Each test acts on the
 * screen through clicks, window touches or calls to the web tab's JavaScript bridge, then checks
 * the text shown, the next started intent, a toast or the rows the server holds. Server replies
 * arrive asynchronously, so checks poll with AppHarness.waitFor, mostly for up to 10 seconds.
 * Tests whose writes would change what other tests see use a user or seeded contest of their own,
 * and the seeded rows are removed in a finally block.
 */
package com.eltevik.ddfm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.MediaPlayerActivity;
import com.eltevik.ddfm.activities.ProgramSortActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;

/** Detail pages: an activity's (its web page's JS bridge, the works vote), a live's, and the category drill-down, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ActivityPagesTest {

    @Before
    public void setUp() {
        // Runs before every test: the harness is reset first and the server started after it, so
        // every page below loads from a running server.
        AppHarness.reset();
        AppHarness.startServer();
    }


    /** The page's JS bridge "Mobile" of the activity's web tab (WebViewFragment; X5 runs on the system web view here). */
    private static Object bridge(Activity page) {
        // The web tab's fragment attaches after launch, so the view is polled for up to 10 seconds
        // and the test fails here if it never appears.
        assertTrue(AppHarness.waitFor(() -> page.findViewById(R.id.webview) != null, 10000));
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.webview);
        // Under Robolectric the X5 view wraps a system WebView, whose shadow returns the object
        // registered under the given interface name.
        return shadowOf((WebView) x5.getView()).getJavascriptInterface("Mobile");
    }

    @Test
    public void activityPageSignsTheUserUpWithTheFormThePagePosts() throws Exception {
        // a user of this test alone: signing up changes what the activity page offers
        AppHarness.signInNewUser("报名听友");
        // Read after signing in; the relation list and the stored form are both looked up by this
        // user id.
        String user = LoginUserUtil.getLoginUser().getUser_id();
        WonderfulDetailActivity.open("ac1");
        WonderfulDetailActivity page = AppHarness.launch(WonderfulDetailActivity.class);
        AppHarness.assertShows(page, "声音征集活动");
        Object mobile = bridge(page);
        // The bridge is typed as Object, so its method is found by name and parameter types;
        // setAccessible(true) lets invoke succeed even when the bridge's class is not public.
        Method signUp = mobile.getClass().getMethod("signUpActivity", String.class, String.class);
        signUp.setAccessible(true);
        // The first argument is the form as JSON of field name to value, the second the activity
        // id "ac1", the two values a page script would pass.
        signUp.invoke(mobile, "{\"姓名\":\"林一\",\"电话\":\"13900000000\"}", "ac1");
        assertTrue(AppHarness.waitFor(() -> AppHarness.serverRelations("signActivity", user).contains("ac1"), 10000));
        // the server keeps the form after the sign-up relation: wait for the row itself
        JsonObject[] form = new JsonObject[1];
        // A one-element array lets the lambda keep the row it finds, so the same poll both waits
        // for the row and hands it to the assertion below.
        assertTrue(AppHarness.waitFor(() -> (form[0] = AppHarness.serverFind("activitySigns", "fUserId", user)) != null, 10000));
        assertEquals("林一", form[0].get("姓名").getAsString());
    }

    @Test
    public void activityPagePlaysTheVideoThePageOpens() throws Exception {
        WonderfulDetailActivity.open("ac1");
        WonderfulDetailActivity page = AppHarness.launch(WonderfulDetailActivity.class);
        AppHarness.assertShows(page, "声音征集活动");
        Object mobile = bridge(page);
        Method openVideo = mobile.getClass().getMethod("openVideo", String.class);
        openVideo.setAccessible(true);
        // The URL points at the local server; the bridge call must start the player with that
        // exact URL in its "URL" extra.
        openVideo.invoke(mobile, "http://127.0.0.1:18080/media/activity.mp4");
        Intent player = AppHarness.nextStarted();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/media/activity.mp4", player.getStringExtra("URL"));
    }

    @Test
    public void activityPageShowsTheCommentBarOnItsLastTabOnly() {
        WonderfulDetailActivity.open("ac1");
        WonderfulDetailActivity page = AppHarness.launch(WonderfulDetailActivity.class);
        AppHarness.assertShows(page, "活动评论");
        View commentBar = page.findViewById(R.id.rl_topic_detail_bottom);
        // Read before the tab switch, so one assertion can compare both states: hidden on the
        // first tab, shown on the comments tab, giving [false, true].
        boolean onFirstTab = commentBar.isShown();
        AppHarness.clickText(page.getWindow().getDecorView(), "活动评论");
        assertEquals(Arrays.asList(false, true), Arrays.asList(onFirstTab, commentBar.isShown()));
        // Back from the comments tab must close the page rather than return to the first tab.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTapOnTheActivityCommentBarWritesACommentThatIsListed() {
        AppHarness.signIn("13800000000", "123456");
        // The nanoTime suffix keeps the text unique on the shared server, so waitForText can match
        // only the comment this run wrote.
        String text = "活动评论" + System.nanoTime();
        WonderfulDetailActivity.open("ac1");
        WonderfulDetailActivity page = AppHarness.launch(WonderfulDetailActivity.class);
        AppHarness.assertShows(page, "活动评论");
        AppHarness.clickText(page.getWindow().getDecorView(), "活动评论");
        // a finger tap at the centre of the bar, through the window
        View bar = page.findViewById(R.id.rl_topic_detail_bottom);
        // A down and up dispatched through the window reach the bar's touch handling as a real tap
        // does, which performClick would bypass.
        AppHarness.touchThroughWindow(bar, android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP);
        androidx.fragment.app.DialogFragment editor = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("EditDialog");
        // dump(page) is the failure message, so a missing editor shows what the page held.
        assertTrue(AppHarness.dump(page), editor != null);
        ((android.widget.EditText) editor.getView().findViewById(R.id.et_input)).setText(text);
        editor.getView().findViewById(R.id.send).performClick();
        assertTrue(AppHarness.dump(page), AppHarness.waitForText(page, text));
    }

    /** A contest of one test alone (type 2 has a works tab), with one work nobody voted for yet: {contest, work}. */
    private static JsonObject[] seedContest() {
        // The id prefix plus nanoTime gives each run its own contest, so a vote here cannot touch
        // another test's data.
        String id = "acv" + System.nanoTime();
        // deepCopy leaves the server's ac1 row untouched while the copy's fields are replaced.
        JsonObject contest = AppHarness.serverFind("activities", "fId", "ac1").deepCopy();
        contest.addProperty("fId", id);
        contest.addProperty("fName", "声音大赛");
        // Type 2 is what gives the page the works tab opened below.
        contest.addProperty("fActivityType", 2);
        contest.addProperty("fIsOnTop", 0);
        JsonObject work = new JsonObject();
        work.addProperty("fId", id + "w");
        work.addProperty("fActivityId", id);
        work.addProperty("fName", "我的声音作品");
        work.addProperty("fUserName", "林一");
        work.addProperty("fWorkType", 0);
        work.addProperty("fTextContent", "作品的正文");
        // The work starts with no votes, so a single counted vote must leave exactly 1.
        work.addProperty("fVoteNum", 0);
        work.addProperty("fStatus", 1);
        // The objects themselves go into the server tables, so the test can later read the
        // server's changes through these same references.
        AppHarness.serverTable("activities").add(contest);
        AppHarness.serverTable("works").add(work);
        return new JsonObject[]{contest, work};
    }

    private static WonderfulDetailActivity openWorksTab(JsonObject contest) {
        WonderfulDetailActivity.open(contest.get("fId").getAsString());
        WonderfulDetailActivity page = AppHarness.launch(WonderfulDetailActivity.class);
        AppHarness.assertShows(page, "参赛作品");
        // The works tab is opened by tapping its label, then the seeded work's name must appear in
        // the list.
        AppHarness.clickText(page.getWindow().getDecorView(), "参赛作品");
        AppHarness.assertShows(page, "我的声音作品");
        return page;
    }

    @Test
    public void votingForAWorkCountsTheVote() {
        AppHarness.signIn("13800000000", "123456");
        JsonObject[] seeded = seedContest();
        try {
            WonderfulDetailActivity page = openWorksTab(seeded[0]);
            page.findViewById(R.id.voteTv).performClick();
            assertTrue(AppHarness.waitFor(() -> "投票成功".equals(AppHarness.lastToast()), 10000));
            // Reads the seeded object directly: the assertion expects the server to have raised
            // fVoteNum on this same row in its table.
            assertEquals(1, seeded[1].get("fVoteNum").getAsInt());
        } finally {
            // Runs even when an assertion fails, so the seeded work and contest never outlive this
            // test.
            AppHarness.serverTable("works").remove(seeded[1]);
            AppHarness.serverTable("activities").remove(seeded[0]);
        }
    }

    @Test
    public void aCategoryListsItsAlbumsAndOpensOne() {
        ProgramSortActivity.open();
        ProgramSortActivity sort = AppHarness.launch(ProgramSortActivity.class);
        AppHarness.assertShows(sort, "有声书");
        // Two taps drill down from the category name to an album name; the album tap must start
        // AlbumDetailActivity.
        AppHarness.clickText(sort.getWindow().getDecorView(), "有声书");
        AppHarness.assertShows(sort, "历史小讲堂");
        AppHarness.clickText(sort.getWindow().getDecorView(), "历史小讲堂");
        Intent album = AppHarness.nextStarted();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
    }

    /** The live detail page started for this live id. */
    private static com.eltevik.ddfm.web.FullScreenActivity liveDetail(String liveId) {
        // Built from an explicit intent carrying the live id under VIDEO_LIVING_ID; setup() takes
        // the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.eltevik.ddfm.web.FullScreenActivity.class)
                .putExtra(com.eltevik.ddfm.web.FullScreenActivity.VIDEO_LIVING_ID, liveId);
        return org.robolectric.Robolectric.buildActivity(com.eltevik.ddfm.web.FullScreenActivity.class, intent).setup().get();
    }

    @Test
    public void liveDetailShowsTheLiveUnderItsTitleAndSharesIt() {
        com.eltevik.ddfm.web.FullScreenActivity live = liveDetail("lv1");
        AppHarness.assertShows(live, "本机测试直播");
        com.tencent.smtt.sdk.WebView x5 = live.findViewById(R.id.live_detail_webview);
        // The live's media, served from the local server, must be what the page's web view loaded
        // last.
        assertTrue(shadowOf((WebView) x5.getView()).getLastLoadedUrl().endsWith("/media/live-m1-30s.wav"));
        live.findViewById(R.id.iv_live_share).performClick();
        // The share button opens the sheet activity instead of sharing directly.
        assertEquals(com.eltevik.ddfm.activities.MoreListActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void liveDetailWithAnEmptyLiveIdSurvivesTheShareButton() {
        // An empty live id has no live to share; the tap must leave the page running.
        com.eltevik.ddfm.web.FullScreenActivity live = liveDetail("");
        live.findViewById(R.id.iv_live_share).performClick();
        assertFalse(live.isFinishing());
    }
}
