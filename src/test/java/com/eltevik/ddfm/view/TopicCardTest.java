/*
 * Robolectric tests that bind a TopicCell to a topic row fetched from AppHarness's server, click
 * its controls, and check the resulting toasts, counts, started activities and audio playback.
 * Each test builds a bare Activity, sets the card as its content at 1080×1920, and calls setData
 * with the row converted to a TopicEntity by Gson. The like and collect asserts read counts back
 * from the same JsonObject that serverFind returned, so they expect the server to update that
 * object in place.
 */
package com.eltevik.ddfm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A topic card (TopicCell, the row TopicAdapter shows): like and collect reach the server and show on the card. */
@RunWith(RobolectricTestRunner.class)
public class TopicCardTest {

    @Test
    public void likingAndCollectingATopicFromItsCard() {
        AppHarness.signIn("13800000000", "123456");
        AppHarness.serverSetRelation("praise", "u13800000000", "t3", false); // an earlier test may have liked t3
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject row = AppHarness.serverFind("topics", "fId", "t3");
        // Both counts are read before the card is bound, and every later assert is relative to
        // them: a starting like count of 5 expects "5" on the card, then 6 after the like and 5
        // again after the undo.
        int likes = row.get("fLikeNum").getAsInt();
        int collects = row.get("fCollectNum").getAsInt();
        TopicCell card = new TopicCell(screen);
        screen.setContentView(card, new ViewGroup.LayoutParams(1080, 1920));
        card.setData(new Gson().fromJson(row, TopicEntity.class), "", 0, false);
        // the author's avatar and the topic menu button lie side by side, so a tap on the avatar opens the author's page
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // The 20 ms idle before this lets the layout run; without it both views would still have
        // zero size, and onScreen would return empty rectangles.
        android.graphics.Rect avatar = onScreen(card.findViewById(R.id.iv_icon)), menu = onScreen(card.findViewById(R.id.iv_folder));
        // Rect.intersects uses strict comparisons, so two views that only share an edge still
        // pass. The message prints both rectangles when the check fails.
        assertTrue(avatar + " " + menu, !avatar.isEmpty() && !menu.isEmpty() && !android.graphics.Rect.intersects(avatar, menu));
        TextView good = card.findViewById(R.id.tv_good);
        assertEquals(String.valueOf(likes), good.getText().toString());

        // Each waitFor polls for up to 10000 ms for the toast, and the card text and row counts
        // are checked only after the toast appears.
        good.performClick();
        assertTrue(AppHarness.waitFor(() -> "话题点赞成功".equals(AppHarness.lastToast()), 10000));
        assertEquals(String.valueOf(likes + 1), good.getText().toString());
        assertEquals(likes + 1, row.get("fLikeNum").getAsInt());
        // A second tap on the same button takes the like back, and the server count returns to its
        // starting value.
        good.performClick();
        assertTrue(AppHarness.waitFor(() -> "点赞取消成功".equals(AppHarness.lastToast()), 10000));
        assertEquals(likes, row.get("fLikeNum").getAsInt());

        // The collect icon toggles the same way: the first tap adds the topic to the collection
        // and the second tap removes it.
        card.findViewById(R.id.iv_Collect).performClick();
        assertTrue(AppHarness.waitFor(() -> "已添加到我的收藏".equals(AppHarness.lastToast()), 10000));
        assertEquals(collects + 1, row.get("fCollectNum").getAsInt());
        card.findViewById(R.id.iv_Collect).performClick();
        assertTrue(AppHarness.waitFor(() -> "已取消收藏".equals(AppHarness.lastToast()), 10000));
        assertEquals(collects, row.get("fCollectNum").getAsInt());
    }

    /**
     * Builds the view's rectangle in screen coordinates from getLocationOnScreen's x and y plus
     * the view's width and height, so a view with no size gives an empty Rect.
     */
    private static android.graphics.Rect onScreen(android.view.View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * This test resets AppHarness and restarts the server itself, then taps the video thumbnail of
     * topic t6 and reads the next activity the application started.
     */
    @Test
    public void aVideoTopicsCardOpensItsVideoInTheShortVideoPlayer() {
        AppHarness.reset();
        AppHarness.startServer();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TopicCell card = new TopicCell(screen);
        screen.setContentView(card, new ViewGroup.LayoutParams(1080, 1920));
        card.setData(new Gson().fromJson(AppHarness.serverFind("topics", "fId", "t6"), TopicEntity.class), "", 0, false);
        card.findViewById(R.id.topic_video_thumb).performClick();
        android.content.Intent player = org.robolectric.Shadows.shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(com.eltevik.ddfm.activities.ShortVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The player is expected to receive the topic as the first entry of the "video_list"
        // parcelable list.
        java.util.ArrayList<com.eltevik.ddfm.bean.VideoInfoBean> videos = player.getParcelableArrayListExtra("video_list");
        assertEquals("t6", videos.get(0).fId);
    }

    @Test
    public void aCardSharingASoundPlaysTheSoundAndOpensThePlayer() {
        // The audio service is bound before the server starts, so the controller singleton read
        // later can report playback.
        AppHarness.bindAudioService();
        AppHarness.startServer();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TopicCell card = new TopicCell(screen);
        screen.setContentView(card, new ViewGroup.LayoutParams(1080, 1920));
        TopicEntity topic = new Gson().fromJson(AppHarness.serverFind("topics", "fId", "t2"), TopicEntity.class);
        // The share fields are overwritten on the Gson copy, not on the server row: share type 2,
        // object id s1, and the sound row's JSON as the shared object.
        topic.setfShareObjectType(2);
        topic.setFShareObjectId("s1");
        topic.setfShareObject(AppHarness.serverFind("sounds", "fId", "s1").toString());
        card.setData(topic, "", 0, false);
        // A tap on the item container should both start PlayProgramActivity and start playing s1.
        // Playback is polled for up to 10000 ms because isPlaying may turn true only after the tap
        // returns.
        card.findViewById(R.id.ll_topic_item_container).performClick();

        android.content.Intent player = org.robolectric.Shadows.shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(com.eltevik.ddfm.activities.PlayProgramActivity.class.getName(), player.getComponent().getClassName());
        com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController controller = com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController.getInstance();
        assertTrue(AppHarness.waitFor(controller::isPlaying, 10000));
        assertEquals("s1", controller.getCurrentMedia().getMediaId());
    }
}
