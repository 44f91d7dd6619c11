/*
 * Binds home-feed media cell views to hand-built Tangram cells through RecommendCellsTest.show,
 * taps them where a user would, and checks which activity the app starts and with which extras.
 * Every test starts from AppHarness.reset and the in-process server on port 18080, so video rows
 * and likes come from the server's seeded topics table. Started screens are read one at a time
 * with AppHarness.nextStarted, which runs the main looper first, so each tap must come before its
 * read and reads must stay in order.
 */
package com.eltevik.ddfm.recomend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.AlbumTypeActivity;
import com.eltevik.ddfm.activities.ShortVideoPlayActivity;
import com.eltevik.ddfm.activities.VideoListActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.web.FullScreenActivity;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Home feed media cells (video blocks, sound blocks with a category, live activity, ad), each bound from its Tangram
 * cell the way the feed binds it, and tapped where a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCellsTest {

    /**
     * A plain Activity made fresh for each test; it only hosts the cell view, which each show call
     * sets as its content.
     */
    private Activity screen;

    @Before
    public void setUp() {
        // reset must run first: it drops the previous test's queued network answers, player and
        // cached user before this test starts anything.
        AppHarness.reset();
        // After the first call in the JVM this returns at once, so only the first test waits for
        // the port.
        AppHarness.startServer();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only type and extras are set, as the views read everything from extras keys such as Title,
     * VideoData, HotSoundData and items, several of which hold JSON encoded again as a string.
     */
    private static BaseCell cell(String type, JSONObject extras) {
        BaseCell cell = new BaseCell(type);
        cell.extras = extras;
        return cell;
    }


    private static void assertScreen(Class<?> expected, Intent intent) {
        // A null intent compares as null, so a tap that started nothing fails as an assertion on
        // the expected name instead of a NullPointerException.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** The video topics as the server keeps them (video modules 110/111 carry these objects). */
    private static String videos() {
        // serverFind returns the live gson rows, whose toString is their JSON, so this is a
        // two-element array string with t3 before t6; the expected titles and the index 1 below
        // rely on that order.
        return "[" + AppHarness.serverFind("topics", "fId", "t3") + "," + AppHarness.serverFind("topics", "fId", "t6") + "]";
    }

    @Test
    public void oneVideoBlockShowsTheFirstVideoPlaysTheListAndOpensTheVideoList() throws JSONException {
        RecommendVideoTypeOneView block = RecommendCellsTest.show(screen, new RecommendVideoTypeOneView(screen), cell("VideoTypeOne",
                new JSONObject().put("Title", "热门视频").put("VideoData", videos())));
        assertEquals("热门视频", ((TextView) block.findViewById(R.id.tv_recommend_header_name)).getText().toString());
        // The big card shows the first video of VideoData, which is t3.
        assertEquals("话题内容 3：今天的节目大家喜欢吗？", ((TextView) block.findViewById(R.id.tv_video_name)).getText().toString());
        // Tapping the big card hands the player the whole list, so the list extra holds both
        // videos, not only the shown one.
        block.findViewById(R.id.gardViewVideo).performClick();
        Intent play = AppHarness.nextStarted();
        assertScreen(ShortVideoPlayActivity.class, play);
        List<VideoInfoBean> list = play.getParcelableArrayListExtra("video_list");
        assertEquals(2, list.size());
        block.findViewById(R.id.tv_recommend_more).performClick();
        assertScreen(VideoListActivity.class, AppHarness.nextStarted());
    }

    @Test
    public void videoRowPlaysFromItsPlaceAndItsLikeReachesTheServer() throws JSONException {
        // A like needs a signed-in user; the loop then drains what the login flow started, so
        // later nextStarted calls see only what the taps start.
        AppHarness.signIn("13800000000", "123456");
        while (shadowOf(screen.getApplication()).getNextStartedActivity() != null) {
            // what signing in started
        }
        String user = LoginUserUtil.getLoginUser().getUser_id();
        RecommendVideoTypeTwoView block = RecommendCellsTest.show(screen, new RecommendVideoTypeTwoView(screen), cell("VideoTypeTwo",
                new JSONObject().put("Title", "短视频").put("VideoData", videos())));
        RecyclerView rows = block.findViewById(R.id.recyclerViewRecommendVideo);
        // clickItem lays the list out at 4000 square first, so row 1 has a view holder for the
        // lookup on the next line.
        AppHarness.clickItem(rows, 1);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("话题内容 6：今天的节目大家喜欢吗？", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.iv_video).performClick();
        Intent play = AppHarness.nextStarted();
        assertScreen(ShortVideoPlayActivity.class, play);
        // index is the adapter position of the tapped row, so the player opens on the second video
        // rather than the first.
        assertEquals(1, play.getIntExtra("index", -1));

        // The like button toggles, so the test records whether t6 was already praised and waits
        // for the server state to flip, whichever way that is.
        boolean liked = AppHarness.serverRelations("praise", user).contains("t6");
        row.findViewById(R.id.iv_like).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.serverRelations("praise", user).contains("t6") != liked, 10000));
    }

    @Test
    public void soundBlockWithACategoryOpensThatCategory() throws JSONException {
        // fObj is itself a JSON string, so the view parses twice; fAlbumId a1 is the album the
        // sound tap opens.
        JSONObject sound = new JSONObject().put("fId", "m-s1").put("fObjId", "s1")
                .put("fObj", new JSONObject().put("fName", "城市故事 第1集").put("fAlbumId", "a1").put("fAlbumName", "城市故事").toString());
        // Three copies of one sound, so a slot past the first, soundItem2, is bound and can be
        // tapped.
        JSONObject module = new JSONObject().put("moduleName", "有声书").put("moduleContent",
                new org.json.JSONArray().put(sound).put(sound).put(sound));
        // moduleExt carries the category id and name that the header tap opens.
        RecomendSoundTypeOneView block = RecommendCellsTest.show(screen, new RecomendSoundTypeOneView(screen), cell("HotSoundTypeOne",
                new JSONObject().put("Title", "有声书").put("HotSoundData", module.toString())
                        .put("moduleExt", "{\"category\":\"cat1\",\"categoryname\":\"有声书\"}")));
        block.findViewById(R.id.rl_header).performClick();
        Intent category = AppHarness.nextStarted();
        assertScreen(AlbumTypeActivity.class, category);
        block.findViewById(R.id.soundItem2).findViewById(R.id.constraintLayout).performClick();
        assertScreen(AlbumDetailActivity.class, AppHarness.nextStarted());
    }

    @Test
    public void soundListBoundToAnotherModulesDataStillOpensTheSoundTapped() throws JSONException {
        JSONObject sound = new JSONObject().put("fId", "m-s1").put("fObjId", "s1")
                .put("fObj", new JSONObject().put("fName", "城市故事 第1集").put("fAlbumId", "a1").put("fAlbumName", "城市故事").toString());
        JSONObject module = new JSONObject().put("moduleName", "有声书").put("moduleContent", new org.json.JSONArray().put(sound));
        RecomendSoundTypeTwoView block = RecommendCellsTest.show(screen, new RecomendSoundTypeTwoView(screen), cell("HotSoundTypeTwo",
                new JSONObject().put("Title", "有声书").put("HotSoundData", module.toString())));
        // The same view is bound a second time, as when the feed reuses a view for another cell;
        // the tap must still act on the sound of the latest bind.
        RecommendCellsTest.show(screen, block, cell("HotSoundTypeTwo",
                new JSONObject().put("Title", "有声书").put("HotSoundData", module.put("moduleName", "新闻").toString())));
        AppHarness.clickItem(block.findViewById(R.id.rvSoundTypeTwo), 0);
        assertScreen(AlbumDetailActivity.class, AppHarness.nextStarted());
    }

    @Test
    public void homeTopicVoiceThatCannotLoadLetsTheBackgroundSoundPlayOn() throws Exception {
        // bindAudioService runs reset again and binds the service's real binder, so it has to come
        // before anything else this test sets up.
        AppHarness.bindAudioService();
        // A 60-second local sound is already playing; the final assertion checks it still plays
        // after the card's voice fails to load.
        AppHarness.playLocalSound("早间新闻", 60000L);
        // deepCopy keeps the edit off the server's live row, so t3 stays as seeded for other
        // tests.
        com.google.gson.JsonObject topic = AppHarness.serverFind("topics", "fId", "t3").deepCopy();
        // The voice points at a path the local server does not serve, so it cannot load.
        topic.addProperty("fSoundContent", "http://127.0.0.1:18080/no-such-voice.mp3");
        com.eltevik.ddfm.view.TopicCellHome card = RecommendCellsTest.show(screen, new com.eltevik.ddfm.view.TopicCellHome(screen),
                cell("hotTopic", new JSONObject().put("items", "[" + topic + "]")));
        card.findViewById(R.id.rl_audio).performClick();
        AppHarness.idle();
        assertTrue(com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController.getInstance().isPlaying());
    }

    @Test
    public void liveActivityCardAsksAGuestToLogInAndOpensTheLiveForAUser() throws JSONException {
        // Forgets any signed-in user, so the first tap comes from a guest.
        LoginUserUtil.saveToLocal(null);
        // A live window from 0 to Long.MAX_VALUE puts the current time inside it.
        JSONObject live = new JSONObject().put("fObjId", "lv1").put("fObj", new JSONObject().put("fName", "直播活动")
                .put("fLiveStarttime", 0).put("fLiveEndtime", Long.MAX_VALUE).toString());
        BaseCell cell = cell("LivingActivity", new JSONObject().put("items", new org.json.JSONArray().put(live).toString()));
        LivingActivityView card = RecommendCellsTest.show(screen, new LivingActivityView(screen), cell);
        assertEquals("直播活动", ((TextView) card.findViewById(R.id.activityName)).getText().toString());
        card.performClick();
        assertScreen(LoginActivity.class, AppHarness.nextStarted());

        AppHarness.signIn("13800000000", "123456");
        while (shadowOf(screen.getApplication()).getNextStartedActivity() != null) {
            // what signing in started
        }
        // The same card, tapped once signed in, now opens the live room with the live's fObjId as
        // its id extra.
        card.performClick();
        Intent room = AppHarness.nextStarted();
        assertScreen(FullScreenActivity.class, room);
        assertEquals("lv1", room.getStringExtra(FullScreenActivity.VIDEO_LIVING_ID));
    }

    @Test
    public void adCardOpensWhatItAdvertises() throws JSONException {
        // The ad's fObjType and fObjId name what it advertises; this pair is expected to open an
        // album detail, and its icon is served by the local server.
        JSONObject ad = new JSONObject().put("fObjType", 10).put("fObjId", "a2")
                .put("fRecommendIcon", "http://127.0.0.1:18080/img/ad-1.png");
        AdView card = RecommendCellsTest.show(screen, new AdView(screen), cell("AdView", new JSONObject().put("items", new org.json.JSONArray().put(ad).toString())));
        card.performClick();
        assertScreen(AlbumDetailActivity.class, AppHarness.nextStarted());
    }
}
