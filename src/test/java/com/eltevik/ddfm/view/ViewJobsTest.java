/*
 * Robolectric tests that drive custom views through the screens that host them. They cover the
 * hold-to-record button in RecordActivity and its result handed back to
 * ChoosePickSoundTypeActivity, the read-aloud button and floating player on NewDetailActivity2,
 * the agreement link on SubmitWorkTextActivity, and the comment sort tabs on
 * WonderfulDetailActivity. Before each test, setUp resets AppHarness and starts its local server,
 * which the pages load from and which the sort test seeds with comments. The helpers touch, icon
 * and top let the asserts check what a user would see: touch sends a touch and drains the main
 * looper, icon reports an ImageView's drawable resource, and top gives a text's vertical position.
 */
package com.eltevik.ddfm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChoosePickSoundTypeActivity;
import com.eltevik.ddfm.activities.RecordActivity;
import com.eltevik.ddfm.activities.SubmitWorkSoundActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Custom views doing their job on the screens that use them: record button, agreement link, activity tabs, read-aloud float window. */
@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {

    /**
     * This is the Robolectric application; its shadow records granted permissions and the
     * activities that were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    /**
     * Sends one touch event at (5, 5) in the view's coordinates, with down time and event time
     * equal, then idles so the work the view posts has run before the caller asserts. A tap is one
     * DOWN call followed by one UP call.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
        AppHarness.idle();
    }

    @Test
    public void recordButtonRejectsATapAndHandsAHeldRecordingToTheSoundEntry() throws InterruptedException {
        // Both permissions are granted before any screen opens, so the record screen finds them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WonderfulItemEntity contest = new WonderfulItemEntity();
        contest.setFId("ac1");
        contest.setFName("声音征集活动");
        ChoosePickSoundTypeActivity.open(contest);
        ChoosePickSoundTypeActivity choose = AppHarness.launch(ChoosePickSoundTypeActivity.class);
        choose.findViewById(R.id.captureTv).performClick();
        // The tap on captureTv started RecordActivity. Its intent is used to build the activity
        // with the same extras, and later to match the result back in receiveResult.
        Intent opened = shadowOf(app).getNextStartedActivity();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, opened).setup().get();
        View button = record.findViewById(R.id.recordView);
        TextView tip = record.findViewById(R.id.record_txt);
        // The title bar's right custom view acts as the "next" control and must stay disabled
        // until a long enough recording exists.
        View next = ((CommonTitleBar) record.findViewById(R.id.titlebar)).getRightCustomView();

        // An immediate down and up makes a recording too short, which gives the "too short" toast
        // and leaves next disabled.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals("录制时长太短", AppHarness.lastToast());
        assertFalse(next.isEnabled());

        touch(button, MotionEvent.ACTION_DOWN);
        // Holds the button for 1100 ms of real time, just over the 1000 ms that the result's
        // recodeTime is asserted to reach.
        Thread.sleep(1100);
        AppHarness.idle(); // the time shown while holding
        touch(button, MotionEvent.ACTION_UP);
        assertEquals("点击播放", tip.getText().toString());
        assertTrue(next.isEnabled());
        // Tapping next finishes the record screen with a result intent carrying the recorded
        // length under "recodeTime".
        next.performClick();
        assertTrue(record.isFinishing());
        Intent result = shadowOf(record).getResultIntent();
        assertTrue(result.getLongExtra("recodeTime", 0) >= 1000);

        // Delivers that result to the choose screen as RESULT_OK for the original intent; the
        // choose screen is then expected to start SubmitWorkSoundActivity.
        shadowOf(choose).receiveResult(opened, Activity.RESULT_OK, result);
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(SubmitWorkSoundActivity.class.getName(), entry.getComponent().getClassName());
    }



    /**
     * Returns the resource id the shown drawable was created from, or 0 when there is no drawable.
     * The tests use it to tell the pause icon from the start icon.
     */
    private static int icon(android.widget.ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readAloudShowsAFloatingPlayerThatPausesTheReadingAndCloses() throws Exception {
        // Overlay permission is granted here, so the read-aloud tap shows the floating player.
        // Without it, as in the next test, the tap opens the overlay permission settings screen
        // instead.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        com.eltevik.ddfm.activities.NewDetailActivity2.open("http://127.0.0.1:18080/app/protocol", "今日新闻");
        com.eltevik.ddfm.activities.NewDetailActivity2 page = AppHarness.launch(com.eltevik.ddfm.activities.NewDetailActivity2.class);
        page.findViewById(R.id.iv_news_detail_read).performClick();
        com.eltevik.ddfm.view.dragview.NewsPageDragView player = com.eltevik.ddfm.view.dragview.NewsPageDragView.getDefaultDragView(app);
        assertTrue(player.isShowing);

        // the page's script hands the article text to the app's bridge; the reading starts
        android.webkit.WebView web = (android.webkit.WebView) ((com.eltevik.ddfm.web.X5WebView) page.findViewById(R.id.web_view_news)).getView();
        // Reaches the JavaScript interface registered as "local_obj" on the inner WebView and
        // calls its showHTML by reflection, as the page's script would.
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        bridge.getClass().getMethod("showHTML", String.class).invoke(bridge, "<p>今天天气晴，气温二十度。</p>");
        android.widget.ImageView playPause = player.findViewById(R.id.iv_play_pause_read);
        // Runs main-looper tasks one at a time, at most 100, and stops as soon as the pause icon
        // shows. The assert after the loop fails if 100 tasks were not enough.
        for (int i = 0; i < 100 && icon(playPause) != R.drawable.ic_player_pause; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertEquals(R.drawable.ic_player_pause, icon(playPause));

        // A tap on the play area pauses the reading, which switches the icon back to start.
        player.findViewById(R.id.rl_play_layout).performClick();
        assertEquals(R.drawable.ic_player_start, icon(playPause));

        player.findViewById(R.id.iv_right_drag_close).performClick();
        assertFalse(player.isShowing);
    }

    /**
     * Before the page has finished loading, a tap on the read-aloud button starts nothing. After
     * onPageFinished, the same tap opens the overlay permission settings, because this test grants
     * no overlay permission.
     */
    @Test
    public void readAloudButtonTakesATapOnlyOnceThePageHasLoaded() {
        String page = "http://127.0.0.1:18080/app/protocol";
        com.eltevik.ddfm.activities.NewDetailActivity2.open(page, "今日新闻");
        com.eltevik.ddfm.activities.NewDetailActivity2 news = AppHarness.launch(com.eltevik.ddfm.activities.NewDetailActivity2.class);
        View read = news.findViewById(R.id.iv_news_detail_read);
        touch(read, MotionEvent.ACTION_DOWN);
        touch(read, MotionEvent.ACTION_UP);
        assertEquals(null, AppHarness.nextStarted());

        android.webkit.WebView web = (android.webkit.WebView) ((com.eltevik.ddfm.web.X5WebView) news.findViewById(R.id.web_view_news)).getView();
        // Calls the page's WebViewClient.onPageFinished directly to mark the load as done.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        touch(read, MotionEvent.ACTION_DOWN);
        touch(read, MotionEvent.ACTION_UP);
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, AppHarness.nextStarted().getAction());
    }

    @Test
    public void agreementLinkOnAContestEntryFormOpensTheAgreementPage() {
        WonderfulItemEntity contest = new WonderfulItemEntity();
        contest.setFId("ac1");
        com.eltevik.ddfm.activities.SubmitWorkTextActivity.open(contest);
        com.eltevik.ddfm.activities.SubmitWorkTextActivity form = AppHarness.launch(com.eltevik.ddfm.activities.SubmitWorkTextActivity.class);
        TextView agreement = form.findViewById(R.id.protocolTv);
        android.text.Spanned text = (android.text.Spanned) agreement.getText();
        // Takes every ClickableSpan in the agreement text; the first one must cover exactly the
        // agreement title.
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals("用户使用协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        links[0].onClick(agreement); // what LinkMovementMethod does on a tap on the link
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(com.eltevik.ddfm.activities.BaseWebActivity.class.getName(), page.getComponent().getClassName());
        // The URL itself is the failure message, so a wrong target shows up in the test output.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/app/protocol"));
    }

    /** The y of the shown text on the screen (lists laid out at phone size first). */
    private static int top(Activity screen, String text) {
        // Lays the screen out and finds the view showing the text, then returns its y within the
        // window; a smaller value means higher on the screen.
        View view = AppHarness.layOutAndFindText(screen.getWindow().getDecorView(), text);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void activityTabsSortTheCommentsByTimeOrPopularity() throws ReflectiveOperationException {
        // A suffix from nanoTime mod 100000 (0 to 99999) makes the seeded texts unlikely to match
        // comments other runs left on the shared server.
        String tag = "H6排序" + System.nanoTime() % 100000;
        // Two comments are seeded on ac1. "new" has the later fCrdate (90,000,000 ms, or 25 hours,
        // after "hot") and 0 likes, while "hot" has 500 likes. Time order therefore puts "new"
        // first and popularity order puts "hot" first.
        AppHarness.serverTable("comments").add(com.google.gson.JsonParser.parseString("{\"fId\":\"" + tag + "-new\",\"fContent\":\""
                + tag + " 新\",\"fCommentObjId\":\"ac1\",\"fCommentObjType\":\"5\",\"fCreateUserid\":\"h1\",\"fCreateUserNickname\":\"林一\","
                + "\"fCrdate\":1797290000000,\"fCheckStatus\":1,\"fLikeNum\":0,\"fReplyNum\":0}").getAsJsonObject());
        AppHarness.serverTable("comments").add(com.google.gson.JsonParser.parseString("{\"fId\":\"" + tag + "-hot\",\"fContent\":\""
                + tag + " 热\",\"fCommentObjId\":\"ac1\",\"fCommentObjType\":\"5\",\"fCreateUserid\":\"h2\",\"fCreateUserNickname\":\"周舟\","
                + "\"fCrdate\":1797200000000,\"fCheckStatus\":1,\"fLikeNum\":500,\"fReplyNum\":0}").getAsJsonObject());
        com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity.open("ac1");
        Activity detail = AppHarness.launch(com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity.class);
        AppHarness.assertShows(detail, "活动评论");
        AppHarness.clickText(detail.getWindow().getDecorView(), "活动评论");
        AppHarness.assertShows(detail, tag + " 新", tag + " 热");
        // With the default sort after the first tap on the tab, the newer comment must sit above
        // the hotter one.
        assertTrue(top(detail, tag + " 新") < top(detail, tag + " 热")); // newest first

        AppHarness.clickText(detail.getWindow().getDecorView(), "活动评论"); // again: the sort choices drop down
        // The popup is held in the tab layout's private commentPopWondow field, so reflection is
        // used to get its PinnerPopWondw and the PopupWindow inside it.
        java.lang.reflect.Field sortPopup = WonderfulTabLayout.class.getDeclaredField("commentPopWondow");
        sortPopup.setAccessible(true);
        android.widget.PopupWindow choices = ((PinnerPopWondw) sortPopup.get(detail.findViewById(R.id.tabs))).getPopWindowWrapper();
        assertTrue(choices.isShowing());
        AppHarness.clickText(choices.getContentView(), "最热");
        // Polls for up to 10000 ms until "hot" is above "new". The null check runs first because
        // top would fail on a text that is not yet shown.
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(detail.getWindow().getDecorView(), tag + " 热") != null
                && top(detail, tag + " 热") < top(detail, tag + " 新"), 10000));
    }
}
