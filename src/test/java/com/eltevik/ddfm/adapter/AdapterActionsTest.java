/*
 * Robolectric tests that drive tappable list rows through real screens, then check the screen, the
 * player and the harness server. Before each test, setUp binds the audio service and starts the
 * harness server. Most tests then sign in, build or launch a screen, find a row by view id or text
 * and click parts of it. They poll with AppHarness.waitFor until a toast, a player state or a
 * started activity shows up. The all/collect helpers gather views by id from a laid-out tree, card
 * picks a station card by its on-air state, and centre/touch replay a long-press drag for the tab
 * editor test.
 */
package com.eltevik.ddfm.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChildCommentListActivity;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.CommentActivity;
import com.eltevik.ddfm.activities.CustomChannelNewActivity;
import com.eltevik.ddfm.activities.MusicDetailActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.ShortVideoPlayActivity;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** List rows that act: station cards, host follow, comment rows, short-video pages, sound rows, the home-tab editor (pick, drag). */
@RunWith(RobolectricTestRunner.class)
public class AdapterActionsTest {

    /**
     * The controller is a process-wide singleton, so isPlaying and getCurrentMedia report whatever
     * a row's play button started in the bound service.
     */
    private final PansoftAudioServiceController controller = PansoftAudioServiceController.getInstance();

    @Before
    public void setUp() {
        // Both steps run before every test, so play buttons have a service to drive and the
        // screens' requests reach the harness server.
        AppHarness.bindAudioService();
        AppHarness.startServer();
    }

    /**
     * Signs in with a fixed phone and code, then empties the application's started-activity queue.
     * Later getNextStartedActivity calls then return only what the test's own clicks open. The
     * empty loop ends at the first null.
     */
    private static void signIn() {
        AppHarness.signIn("13800000000", "123456");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what signing in started
        }
    }

    /** The views with this id under root (laid out at phone size first, so late list rows exist). */
    private static List<View> all(View root, int id) {
        // Exact measure specs force the tree to 1080×1920 whatever its layout params say, and
        // layout then places the children, so adapters bind their rows before the walk.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /**
     * Depth-first and pre-order: a view is added before its descendants, so the list follows tree
     * order, and matches nested inside another match are collected too.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The first station card whose column is on air now (its "playing" mark shows) or, with live false, a replay card. */
    private static View card(Activity main, boolean live) {
        // Cards are checked in tree order and the first match wins. With live true, only the
        // visible playing mark counts. With live false, a card must be off air and its tv_preplay
        // label must read 回听. If no card qualifies, the result is null, which the replay test
        // handles.
        for (View card : all(main.getWindow().getDecorView(), R.id.item_root)) {
            boolean onAir = card.findViewById(R.id.ll_play_state).getVisibility() == View.VISIBLE;
            if (onAir == live && (live || "回听".equals(((TextView) card.findViewById(R.id.tv_preplay)).getText().toString()))) {
                return card;
            }
        }
        return null;
    }

    private static NewMainActivity radioModule() {
        // setup() takes the activity through create, start and resume, so the radio tab button can
        // be clicked at once.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.rb_radio).performClick();
        // Gives the station list up to 10 s to load and show a card with its playing mark, and
        // fails the test otherwise.
        assertTrue(AppHarness.waitFor(() -> card(main, true) != null, 10000));
        return main;
    }

    @Test
    public void liveStationCardPlaysItsColumnAndOpensTheStationsLiveRoom() {
        // a user who agreed to the privacy policy: the app starts its IM at launch (the live room needs it)
        android.app.Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before initAppSDK runs on the next
        // line.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("AgreeUserPolicy", true).commit();
        com.eltevik.ddfm.utils.InitUtils.initAppSDK();
        signIn();
        NewMainActivity main = radioModule();
        View card = card(main, true);
        // The card's title is the column name; after play, the player must report the same string
        // as its current program.
        String column = ((TextView) card.findViewById(R.id.title)).getText().toString();
        card.findViewById(R.id.iv_play_btn).performClick();
        // Playback starts asynchronously in the bound service, so the state is polled rather than
        // read right after the click.
        assertTrue(AppHarness.waitFor(controller::isPlaying, 10000));
        assertEquals(column, controller.getCurrentMedia().getCurrentProgram());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // not a double tap
        card.findViewById(R.id.imageView).performClick();
        // A one-slot array lets the lambda keep the intent it polls for, because a lambda can only
        // capture effectively final locals.
        Intent[] room = new Intent[1];
        assertTrue(AppHarness.waitFor(() -> (room[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));
        assertEquals(LiveChatActivity.class.getName(), room[0].getComponent().getClassName());
        // The source extra names the list that opened the room; a station card must send
        // radio_list.
        assertEquals("radio_list", room[0].getStringExtra("source"));
    }

    @Test
    public void stationCardOfAnEarlierColumnOpensTheColumnsReplays() {
        NewMainActivity main = radioModule();
        View card = card(main, false);
        if (card == null) { // just after midnight no column of today is over yet: a later one only opens too
            // The fallback takes the second card in tree order, so the station list must hold at
            // least two cards.
            card = all(main.getWindow().getDecorView(), R.id.item_root).get(1);
        }
        // Tapping the card's bottom area must open ColumnActivity with type review. The start is
        // read right away, with no wait, so the click must record it synchronously.
        card.findViewById(R.id.bottomView).performClick();
        Intent column = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("review", column.getStringExtra("type"));
    }

    @Test
    public void radioHostsTabFollowsAndUnfollowsAHost() {
        // The returned phone is used only as the message of the final unfollow assertion, to name
        // the account when it fails.
        String phone = AppHarness.signInNewUser("H6粉丝");
        // The home tab list in common_sp is stored before the activity is built, so the main
        // screen is created with the 电台 tab alone, where the host 周舟 is expected to appear.
        SharedPreferenceUtils.putListData(RuntimeEnvironment.getApplication().getSharedPreferences("common_sp", Context.MODE_PRIVATE),
                "home_tab_list", Arrays.asList(new ChildsBean(41, "电台", null, 0, 1, 4, 1)));
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(main.getWindow().getDecorView(), "周舟") != null, 10000));
        // The name label's parent is taken as the host row, and the follow button is looked up
        // inside it.
        View row = (View) AppHarness.layOutAndFindText(main.getWindow().getDecorView(), "周舟").getParent();
        String user = LoginUserUtil.getLoginUser().getUser_id();

        // One button toggles. The first tap must toast 关注成功 and add h2 to the user's like
        // relations on the server. The second tap must toast 取消关注成功 and remove h2 again.
        row.findViewById(R.id.btn_host_focuse).performClick();
        assertTrue(AppHarness.waitFor(() -> "关注成功".equals(AppHarness.lastToast()), 10000));
        assertTrue(AppHarness.serverRelations("like", user).contains("h2"));
        row.findViewById(R.id.btn_host_focuse).performClick();
        assertTrue(phone, AppHarness.waitFor(() -> "取消关注成功".equals(AppHarness.lastToast()), 10000));
        assertTrue(!AppHarness.serverRelations("like", user).contains("h2"));
    }

    @Test
    public void commentRowLikesTheCommentAndOpensItsReplies() {
        // The nanoTime suffix gives each run fresh comment ids, so rows left in the shared
        // comments table by other runs cannot match.
        String topic = "t-comment-" + System.nanoTime();
        // Three rows share the topic and fCheckStatus 1: a top comment by h1 with zero likes and
        // replies, and two replies whose fParentCommentId points at it, each with a later fCrdate.
        AppHarness.serverTable("comments").add(JsonParser.parseString("{\"fId\":\"" + topic + "-c\",\"fContent\":\"一条评论\","
                + "\"fCommentObjId\":\"" + topic + "\",\"fCommentObjType\":\"1\",\"fCreateUserid\":\"h1\",\"fCreateUserNickname\":\"林一\","
                + "\"fCrdate\":1797249600000,\"fCheckStatus\":1,\"fLikeNum\":0,\"fReplyNum\":0}").getAsJsonObject());
        AppHarness.serverTable("comments").add(JsonParser.parseString("{\"fId\":\"" + topic + "-r\",\"fContent\":\"一条回复\","
                + "\"fCommentObjId\":\"" + topic + "\",\"fCommentObjType\":\"1\",\"fParentCommentId\":\"" + topic + "-c\","
                + "\"fCreateUserid\":\"h2\",\"fCreateUserNickname\":\"周舟\",\"fCrdate\":1797249700000,\"fCheckStatus\":1}").getAsJsonObject());
        AppHarness.serverTable("comments").add(JsonParser.parseString("{\"fId\":\"" + topic + "-r2\",\"fContent\":\"第二条回复\","
                + "\"fCommentObjId\":\"" + topic + "\",\"fCommentObjType\":\"1\",\"fParentCommentId\":\"" + topic + "-c\","
                + "\"fCreateUserid\":\"h3\",\"fCreateUserNickname\":\"陈晨\",\"fCrdate\":1797249800000,\"fCheckStatus\":1}").getAsJsonObject());
        signIn();
        // open starts the comment screen for this topic, type 1 and author h1, and
        // AppHarness.launch builds that activity.
        CommentActivity.open(topic, 1, "h1");
        CommentActivity page = AppHarness.launch(CommentActivity.class);
        AppHarness.assertShows(page, "一条评论", "周舟:一条回复", "陈晨:第二条回复"); // the row lists all its replies
        // The first tv_good cell belongs to the top comment. The loop climbs parents until it
        // reaches a view that contains rv_all, which is the whole comment row and not an inner
        // group.
        View cell = all(page.getWindow().getDecorView(), R.id.tv_good).get(0);
        View row = (View) cell.getParent();
        while (row.findViewById(R.id.rv_all) == null) {
            row = (View) row.getParent();
        }
        cell.performClick();
        assertTrue(AppHarness.waitFor(() -> "评论点赞成功".equals(AppHarness.lastToast()), 10000));
        // The count shown on the like cell itself goes from the seeded fLikeNum 0 to 1.
        assertEquals("1", ((TextView) cell).getText().toString());
        // u13800000000 is the user id the fixed phone signs in as, so the praise relation must
        // list the top comment's id.
        assertTrue(AppHarness.serverRelations("praise", "u13800000000").contains(topic + "-c"));

        // The replies area of the same row must open ChildCommentListActivity with the top
        // comment's id as comment_id.
        row.findViewById(R.id.rv_all).performClick();
        Intent replies = shadowOf(page).getNextStartedActivity();
        assertEquals(ChildCommentListActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals(topic + "-c", replies.getStringExtra("comment_id"));
    }

    @Test
    public void shortVideoPageLikesTheVideoAndFollowsItsAuthor() {
        signIn();
        // A fresh id per run keeps earlier runs' praise relations from satisfying the check at the
        // end.
        String id = "v-short-" + System.nanoTime();
        VideoInfoBean video = new VideoInfoBean();
        video.fId = id;
        video.fTextContent = "一条短视频";
        video.fVideoContent = "http://127.0.0.1:18080/v1.mp4";
        video.fCreateUserid = "h4";
        video.fCreateUserName = "作者";
        video.fCheckStatus = 1;
        // The feed starts at index 0 of a one-video list, and its page is the ViewPager's first
        // child.
        ShortVideoPlayActivity.start(RuntimeEnvironment.getApplication(), 0, new ArrayList<>(Arrays.asList(video)), true);
        ShortVideoPlayActivity feed = AppHarness.launch(ShortVideoPlayActivity.class);
        View page = ((ViewPager) feed.findViewById(R.id.vp_video)).getChildAt(0);

        page.findViewById(R.id.cb_like).performClick();
        assertTrue(AppHarness.waitFor(() -> "点赞成功".equals(AppHarness.lastToast()), 10000));
        // A successful like both checks the box and shows a count of 1, and the server records the
        // praise under the video id.
        assertTrue(((CheckBox) page.findViewById(R.id.cb_like)).isChecked());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_like_count)).getText().toString());
        assertTrue(AppHarness.serverRelations("praise", "u13800000000").contains(id));

        page.findViewById(R.id.iv_focus).performClick();
        // The follow button hides itself once following succeeds, so the test waits for GONE
        // before checking that author h4 is in the user's like relations.
        assertTrue(AppHarness.waitFor(() -> page.findViewById(R.id.iv_focus).getVisibility() == View.GONE, 10000));
        assertTrue(AppHarness.serverRelations("like", "u13800000000").contains("h4"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void soundRowPlaysTheSoundAndOpensThePlayer() {
        signIn();
        UserHostBean host = new UserHostBean();
        host.setFHostName("林一");
        // The harness server's data for group g1 must hold a sound titled 城市故事 第1集 with media id
        // s1, as the asserts below expect.
        MusicDetailActivity.open("g1", host, 2, "今天");
        MusicDetailActivity screen = AppHarness.launch(MusicDetailActivity.class);
        AppHarness.assertShows(screen, "城市故事 第1集");
        View row = (View) AppHarness.findText(screen.getWindow().getDecorView(), "城市故事 第1集").getParent();
        // Climbs from the title label until a parent contains iv_play_btn, which is the whole
        // sound row.
        while (row.findViewById(R.id.iv_play_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_play_btn).performClick();
        assertTrue(AppHarness.waitFor(controller::isPlaying, 10000));
        assertEquals("s1", controller.getCurrentMedia().getMediaId());

        // The row's R.id.view area opens PlayProgramActivity. The start is read from the
        // application right after the click.
        row.findViewById(R.id.view).performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayProgramActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void tappingAHomeTabInTheEditorReturnsItsId() {
        // Two tabs are stored. Tapping 专题 must finish the editor with RESULT_OK and its first
        // constructor value, 31, under TAB_SELECT_POSITION, not its list position 1.
        SharedPreferenceUtils.putListData(RuntimeEnvironment.getApplication().getSharedPreferences("common_sp", Context.MODE_PRIVATE),
                "home_tab_list", Arrays.asList(new ChildsBean(11, "推荐", null, 0, 1, 1, 1), new ChildsBean(31, "专题", null, 0, 2, 3, 1)));
        CustomChannelNewActivity editor = Robolectric.buildActivity(CustomChannelNewActivity.class).setup().get();
        // getRootView widens the search to the whole window, so clickText finds the same label
        // again.
        AppHarness.clickText(AppHarness.layOutAndFindText(editor.getWindow().getDecorView(), "专题").getRootView(), "专题");
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(31, shadowOf(editor).getResultIntent().getIntExtra(CustomChannelAdapter.TAB_SELECT_POSITION, -1));
    }

    /**
     * Item left and top are relative to the grid, so the centre is in the grid's own coordinates,
     * which is what dispatchTouchEvent on the grid takes. The holder must be bound, or
     * findViewHolderForAdapterPosition returns null.
     */
    private static android.graphics.PointF centre(androidx.recyclerview.widget.RecyclerView grid, int position) {
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        return new android.graphics.PointF(item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /**
     * Every event of one gesture carries the same downTime, while its event time is the current
     * uptime; meta state is 0.
     */
    private static void touch(View view, long downTime, int action, android.graphics.PointF at) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, at.x, at.y, 0));
    }

    @Test
    public void draggingAHomeTabInTheEditorSavesTheNewOrder() {
        android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("common_sp", Context.MODE_PRIVATE);
        // The stored order is 推荐, 专题, 活动, 电台. Dragging position 2 onto position 1 must swap only
        // the middle two.
        SharedPreferenceUtils.putListData(sp, "home_tab_list", Arrays.asList(new ChildsBean(11, "推荐", null, 0, 1, 1, 1),
                new ChildsBean(31, "专题", null, 0, 2, 3, 1), new ChildsBean(81, "活动", null, 0, 3, 8, 1), new ChildsBean(41, "电台", null, 0, 4, 4, 1)));
        CustomChannelNewActivity editor = Robolectric.buildActivity(CustomChannelNewActivity.class).setup().get();
        // Edit mode is switched on first, and 100 ms of main-looper time lets the switch settle
        // before item centres are measured.
        editor.findViewById(R.id.tv_tip_edit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        androidx.recyclerview.widget.RecyclerView grid = editor.findViewById(R.id.recyclerChannel);
        android.graphics.PointF from = centre(grid, 2);
        android.graphics.PointF to = centre(grid, 1);

        // long-press "活动" and drag it onto "专题"
        long down = android.os.SystemClock.uptimeMillis();
        touch(grid, down, android.view.MotionEvent.ACTION_DOWN, from);
        // Holding past the long-press timeout plus 100 ms makes the press a long press, which
        // starts the drag.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        // Moving through the midpoint and then twice onto the target gives the drag several move
        // events to cross into the target's slot before the finger lifts.
        touch(grid, down, android.view.MotionEvent.ACTION_MOVE, new android.graphics.PointF((from.x + to.x) / 2, (from.y + to.y) / 2));
        touch(grid, down, android.view.MotionEvent.ACTION_MOVE, to);
        touch(grid, down, android.view.MotionEvent.ACTION_MOVE, to);
        touch(grid, down, android.view.MotionEvent.ACTION_UP, to);
        AppHarness.idle();
        // The finish button stores the edited order. The read-back from common_sp must show 活动
        // before 专题, with 推荐 and 电台 in place.
        editor.findViewById(R.id.tv_tip_finish).performClick();

        List<String> order = new ArrayList<>();
        for (ChildsBean tab : SharedPreferenceUtils.getListData(sp, "home_tab_list", ChildsBean.class)) {
            order.add(tab.getfName());
        }
        assertEquals(Arrays.asList("推荐", "活动", "专题", "电台"), order);
    }
}
