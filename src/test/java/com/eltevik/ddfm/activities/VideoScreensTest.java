/*
 * Exercises the short-video feed and the screens it opens under Robolectric, with each test
 * starting as a guest. Most tests open the feed on three built video beans, choosing their check
 * status per test. They then click through to the comment sheet, the more sheet or the player and
 * inspect the started intent, the clipboard or the launched activity. Tests that depend on server
 * data start the harness server and seed or reset rows there before launching, since those screens
 * read comments, topics and likes from it.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.fragment.LiveListFragment;
import com.eltevik.ddfm.fragment.ShortVideoListFragment;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The short-video feed and the screens it opens, the video list, the live list and the one-video player. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * Robolectric's application, used to read the activities started through its shadow and to
     * reach the clipboard service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LoginUserUtil.saveToLocal(null); // a guest
    }

    /**
     * Builds videos v1 to v3, by users u1 to u3, each with five comments and the given check
     * status. The comment-sheet tests use 1 for a video open to comments and 0 for one not yet
     * reviewed.
     */
    private static List<VideoInfoBean> videos(int checkStatus) {
        List<VideoInfoBean> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            VideoInfoBean bean = new VideoInfoBean();
            bean.fId = "v" + i;
            bean.fTextContent = "video " + i;
            bean.fVideoContent = "http://127.0.0.1:18080/v" + i + ".mp4";
            bean.fCreateUserid = "u" + i;
            bean.fCreateUserName = "user " + i;
            bean.fCheckStatus = checkStatus;
            bean.fCommentNum = 5;
            list.add(bean);
        }
        return list;
    }

    private ShortVideoPlayActivity openFeed(int checkStatus) {
        // The feed is started at index 0, so v1 is the video shown first.
        ShortVideoPlayActivity.start(app, 0, videos(checkStatus), true);
        return AppHarness.launch(ShortVideoPlayActivity.class);
    }

    @Test
    public void feedPagesThroughTheVideosAndOpensTheCommentsOfTheShownOne() {
        ShortVideoPlayActivity feed = openFeed(1);
        ViewPager pager = feed.findViewById(R.id.vp_video);
        // Each of the three beans becomes one page of the pager.
        assertEquals(3, pager.getAdapter().getCount());
        // The comment button passes the shown video as a parcelable extra, so its id must be v1,
        // the page at index 0.
        feed.findViewById(R.id.ll_comment).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(CommentDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.<VideoInfoBean>getParcelableExtra(CommentDialogActivity.VIDEO_INFO_BEAN).fId);
    }

    @Test
    public void commentSheetSendsAGuestToLoginBeforeWriting() {
        // Releasing a comment as a guest starts LoginActivity before any writing is offered.
        openFeed(1).findViewById(R.id.ll_comment).performClick();
        CommentDialogActivity sheet = AppHarness.launch(CommentDialogActivity.class);
        sheet.findViewById(R.id.iv_release_comment).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentSheetIgnoresWritingOnAVideoNotYetReviewed() {
        // With check status 0 the release button starts no activity at all, not even the login
        // screen, although the user is a guest.
        openFeed(0).findViewById(R.id.ll_comment).performClick();
        CommentDialogActivity sheet = AppHarness.launch(CommentDialogActivity.class);
        sheet.findViewById(R.id.iv_release_comment).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void commentSheetSwitchedBackToNewestListsTheNewestCommentFirst() {
        AppHarness.startServer();
        // The two comments are added only once per server run; looking up the fixed id first keeps
        // repeated runs from duplicating them, which would break the count of 2 below.
        if (AppHarness.serverFind("comments", "fId", "cmt-sort-old") == null) {
            // The older comment has the higher like count and the newer one the later fCrdate, so
            // the two sort orders put different comments first.
            AppHarness.serverTable("comments").add(JsonParser.parseString("{\"fId\":\"cmt-sort-old\",\"fContent\":\"早先的热评\","
                    + "\"fCommentObjId\":\"v-sort\",\"fCommentObjType\":\"1\",\"fCreateUserid\":\"h1\",\"fCreateUserNickname\":\"林一\","
                    + "\"fCrdate\":1797249600000,\"fLikeNum\":9,\"fCheckStatus\":1}").getAsJsonObject());
            AppHarness.serverTable("comments").add(JsonParser.parseString("{\"fId\":\"cmt-sort-new\",\"fContent\":\"新近的评论\","
                    + "\"fCommentObjId\":\"v-sort\",\"fCommentObjType\":\"1\",\"fCreateUserid\":\"h1\",\"fCreateUserNickname\":\"林一\","
                    + "\"fCrdate\":1797249700000,\"fLikeNum\":0,\"fCheckStatus\":1}").getAsJsonObject());
        }
        VideoInfoBean video = videos(1).get(0);
        // The comments point at v-sort through fCommentObjId, so the video's id is changed to
        // match.
        video.fId = "v-sort";
        // Opened directly with the feed as the caller, not through the feed's comment button.
        CommentDialogActivity.open(video, 0, openFeed(1));
        CommentDialogActivity sheet = AppHarness.launch(CommentDialogActivity.class);
        ListView list = sheet.findViewById(R.id.listViewCommentDialog);
        TextView sort = sheet.findViewById(R.id.tv_comment_sort);
        // Waits until both seeded comments are listed before switching the sort.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
        sort.performClick(); // 最热
        // After switching to 最热, the comment with 9 likes must come first even though it is older.
        assertTrue(AppHarness.waitFor(() -> "早先的热评".equals(((TopicCommentEntity) list.getAdapter().getItem(0)).getFContent()), 10000));
        sort.performClick(); // 最新
        // The label is checked straight after the second click, while the list may still be
        // reloading, to confirm the sort flipped back.
        assertEquals("最新", sort.getText().toString());
        assertTrue(AppHarness.waitFor(() -> "新近的评论".equals(((TopicCommentEntity) list.getAdapter().getItem(0)).getFContent()), 10000));
    }

    @Test
    public void videoMoreSheetCopiesTheShareLinkOfTheVideo() {
        openFeed(1).findViewById(R.id.ll_share).performClick();
        MoreList2Activity sheet = AppHarness.launch(MoreList2Activity.class);
        // Item 3 is the copy-link entry. The copied link must contain /wx/ and end with the video
        // id v1, and picking the entry closes the sheet.
        AppHarness.clickItem((RecyclerView) sheet.findViewById(R.id.recyclerViewShare), 3); // 复制链接
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains("/wx/") && link.endsWith("v1"));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void videoListHostsTheShortVideoList() {
        VideoListActivity.open();
        VideoListActivity activity = AppHarness.launch(VideoListActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_sound_and_video_list)
                instanceof ShortVideoListFragment);
    }

    @Test
    public void aVideoLikedInTheListOpensWithItsRaisedLikeCount() {
        AppHarness.signIn("13800000000", "123456");
        // Empties the queue of activities started so far, including any that signing in started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what signing in started
        }
        // Clearing the praise first means the like below raises the count by exactly one from the
        // value read next.
        AppHarness.serverSetRelation("praise", "u13800000000", "t3", false); // an earlier test may have liked t3
        // Read from the server before any click, this is the base for the expected likes + 1.
        int likes = AppHarness.serverFind("topics", "fId", "t3").get("fLikeNum").getAsInt();
        String title = "话题内容 3：今天的节目大家喜欢吗？";
        VideoListActivity.open();
        VideoListActivity screen = AppHarness.launch(VideoListActivity.class);
        RecyclerView videos = screen.findViewById(R.id.rv_video);
        // Rows appear only after the list loads and lays out, so the title is searched for
        // repeatedly for up to 10 seconds.
        assertTrue(AppHarness.waitFor(() -> AppHarness.layOutAndFindText(videos, title) != null, 10000));
        View row = AppHarness.layOutAndFindText(videos, title);
        // Climbs from the matched text view to the list's direct child, the whole row, which holds
        // the like button and receives the row click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TextView like = row.findViewById(R.id.tv_like);
        like.performClick();
        // A successful like shows as the like text turning the selected color.
        int liked = screen.getResources().getColor(R.color.text_color_selected);
        assertTrue(AppHarness.waitFor(() -> like.getCurrentTextColor() == liked, 10000));

        row.performClick();
        ShortVideoPlayActivity feed = AppHarness.launch(ShortVideoPlayActivity.class);
        ViewPager pager = feed.findViewById(R.id.vp_video);
        View page = null;
        // The pager may hold several pages at once, so the page is chosen by the liked topic's
        // title; its count must read likes + 1, meaning the raised count reached the feed.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (AppHarness.findText(pager.getChildAt(i), title) != null) page = pager.getChildAt(i);
        }
        assertEquals(String.valueOf(likes + 1), ((TextView) page.findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void liveListHostsTheLiveListFragment() {
        LiveListActivity.open();
        LiveListActivity activity = AppHarness.launch(LiveListActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameContent)
                instanceof LiveListFragment);
    }

    @Test
    public void playerPlaysTheUrlItWasOpenedWith() {
        ShortVideoPlayActivity feed = openFeed(1);
        // Opened from the feed with a URL on the local test server; the view must report playing
        // within 3 seconds.
        MediaPlayerActivity.open(feed, "http://127.0.0.1:18080/one.mp4");
        MediaPlayerActivity player = AppHarness.launch(MediaPlayerActivity.class);
        com.dueeeke.videoplayer.player.VideoView view = player.findViewById(R.id.player);
        assertTrue(AppHarness.waitFor(view::isPlaying, 3000));
    }

    @Test
    public void playerWithoutAnAddressSaysSoAndCloses() {
        ShortVideoPlayActivity feed = openFeed(1);
        // An empty address makes the player show a toast and finish without playing.
        MediaPlayerActivity.open(feed, "");
        MediaPlayerActivity player = AppHarness.launch(MediaPlayerActivity.class);
        assertEquals("未获取到播放地址", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
