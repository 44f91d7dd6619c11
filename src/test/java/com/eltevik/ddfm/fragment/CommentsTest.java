/*
 * Robolectric tests of topic t3's detail screen (praise, the comment composer, the comment menu,
 * replies and drafts, the header layout, comment sorting, the report and more sheets) and of
 * station m1's phone live room when comments replace the chat. Unlike the other tests here, setUp
 * binds the audio service and starts the server without a reset, so each test makes its own data
 * recognisable with nanoTime-suffixed text and puts back in finally any server rows it changes or
 * adds. The topic helpers build on one another: topic3 opens the screen, postComment writes
 * through the composer and waits for the server's row, scrollToComments brings the list to that
 * row, and commentRow finds it on screen. For the live room, phoneLiveRoom, commentList and
 * openComposer are called in that order.
 */
package com.eltevik.ddfm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.view.TopicCommentCell;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Likes, comments and their composer, menus and replies on a topic, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommentsTest {

    /**
     * Topic t3's text: assertShows waits for it as proof the topic has loaded, and the header test
     * locates its view by it.
     */
    private static final String TOPIC_3 = "话题内容 3：今天的节目大家喜欢吗？";

    @Before
    public void setUp() {
        AppHarness.bindAudioService();
        AppHarness.startServer();
    }

    private static TopicDetailNewActivity topic3() {
        // Opened for topic id t3 with the two remaining arguments null.
        TopicDetailNewActivity.open(RuntimeEnvironment.getApplication(), "t3", null, null);
        TopicDetailNewActivity screen = AppHarness.launch(TopicDetailNewActivity.class);
        AppHarness.assertShows(screen, TOPIC_3);
        return screen;
    }

    private static JsonObject comment(String content) {
        // Iterates over an array copy of the table and returns the first row whose fContent equals
        // the text, or null when none does; rows with no fContent are skipped.
        for (Object row : AppHarness.serverTable("comments").toArray()) {
            JsonObject c = (JsonObject) row;
            if (c.has("fContent") && content.equals(c.get("fContent").getAsString())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void likingATopicTogglesTheUsersPraiseOnTheServer() {
        AppHarness.signIn("13800000000", "123456");
        String user = LoginUserUtil.getLoginUser().getUser_id();
        // the server stand-in is shared: an earlier test may have liked this topic already
        boolean liked = AppHarness.serverRelations("praise", user).contains("t3");
        TopicDetailNewActivity screen = topic3();
        screen.findViewById(R.id.iv_topic_detail_praise).performClick();
        // Compares with the state read before the tap, so the test passes whether the click adds
        // or removes the praise.
        assertTrue(AppHarness.waitFor(() -> AppHarness.serverRelations("praise", user).contains("t3") != liked, 10000));
    }

    /** Writes a comment on the open topic through its composer (EditDialogFragment) and waits until the server holds it. */
    private static String postComment(TopicDetailNewActivity screen) {
        screen.findViewById(R.id.iv_release_comment).performClick();
        // The click queues the composer's fragment transaction; idling runs it so the search below
        // finds the composer.
        AppHarness.idle();
        EditDialogFragment composer = null;
        // The composer sits in the activity's fragment manager; if several EditDialogFragments
        // were present, the last one is used.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditDialogFragment) composer = (EditDialogFragment) f;
        }
        assertNotNull(composer);
        String text = "好节目 " + System.nanoTime() % 100000;
        ((EditText) composer.getDialog().findViewById(R.id.et_input)).setText(text);
        composer.getDialog().findViewById(R.id.send).performClick();
        // The send only queues a request, so the server's comments table is polled until it holds
        // a row with this text.
        assertTrue(AppHarness.waitFor(() -> comment(text) != null, 10000));
        return text;
    }

    /** Scrolls the topic's list down to its newest comment (the first row under the topic), as a user does to read it. */
    private static void scrollToComments(TopicDetailNewActivity screen) {
        android.widget.ListView list = screen.findViewById(R.id.lv_lazy);
        // A count above 1 means rows besides the topic row have loaded; the wait's result is
        // ignored, so if none arrive the following assertShows fails instead.
        AppHarness.waitFor(() -> list.getCount() > 1, 5000);
        // Selecting the first position after the header views brings the newest comment row to the
        // top of the list.
        list.setSelection(list.getHeaderViewsCount());
        AppHarness.idle();
    }

    @Test
    public void composerPostsTheCommentAndTheTopicListsIt() {
        AppHarness.signIn("13800000000", "123456");
        TopicDetailNewActivity screen = topic3();
        String text = postComment(screen);
        // fCommentObjId ties the stored comment to the topic it was written on.
        assertEquals("t3", comment(text).get("fCommentObjId").getAsString());
        scrollToComments(screen);
        AppHarness.assertShows(screen, text);
    }

    @Test
    public void commentMenuDeletesTheUsersOwnCommentAfterConfirming() {
        AppHarness.signIn("13800000000", "123456");
        TopicDetailNewActivity screen = topic3();
        String text = postComment(screen);
        scrollToComments(screen);
        AppHarness.assertShows(screen, text);
        // A long press on the row opens the comment menu dialog; idling lets it show before it is
        // read.
        commentRow(screen, text).performLongClick();
        AppHarness.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        AppHarness.clickText(menu.getWindow().getDecorView(), "删除评论");
        // The newest dialog is now the confirmation opened by the delete entry; tv_i_know confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_i_know).performClick();
        // The row must disappear from the server and the success toast must follow.
        assertTrue(AppHarness.waitFor(() -> comment(text) == null, 10000));
        assertTrue(AppHarness.waitFor(() -> "删除成功".equals(AppHarness.lastToast()), 10000));
    }

    /** The comment row showing this text, as the topic lists it. */
    private static View commentRow(TopicDetailNewActivity screen, String text) {
        View row = AppHarness.findText(screen.getWindow().getDecorView(), text);
        while (!(row instanceof TopicCommentCell)) row = (View) row.getParent();
        return row;
    }

    @Test
    public void replyOnATopicCommentRowSendsAReplyStoredAndListedUnderThatComment() {
        // A fresh user, whose name becomes the prefix of the listed reply checked below.
        AppHarness.signInNewUser("回复者");
        TopicDetailNewActivity screen = topic3();
        String text = postComment(screen);
        scrollToComments(screen);
        AppHarness.assertShows(screen, text);
        // ACTION_DOWN then ACTION_UP, replayed through the window as one tap.
        int[] tap = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP};
        // Tapping the comment text of that row opens the reply box dialog, titled as a comment
        // writer.
        AppHarness.touchThroughWindow(commentRow(screen, text).findViewById(R.id.tv_comment), tap);
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals("写评论", ((android.widget.TextView) box.findViewById(R.id.tv_release_title)).getText().toString());
        String reply = "回复一句 " + System.nanoTime() % 100000;
        ((EditText) box.findViewById(R.id.et_text_content)).setText(reply);
        box.findViewById(R.id.send_topic).performClick();
        assertTrue(AppHarness.waitFor(() -> comment(reply) != null, 10000));
        // The reply is stored with fParentCommentId set to the fId of the comment it answers.
        assertEquals(comment(text).get("fId").getAsString(), comment(reply).get("fParentCommentId").getAsString());
        // A listed reply reads as the author's name, a colon and the reply text.
        AppHarness.assertShows(screen, "回复者:" + reply);
        // signed out, the same tap asks for a sign-in instead
        LoginUserUtil.clearLocal();
        AppHarness.touchThroughWindow(commentRow(screen, text).findViewById(R.id.tv_comment), tap);
        assertEquals("请先登录", AppHarness.lastToast());
    }

    @Test
    public void aReplyTypedAfterAnEmptySendIsKeptWhenTheBoxIsClosed() {
        AppHarness.signInNewUser("草稿者");
        TopicDetailNewActivity screen = topic3();
        String text = postComment(screen);
        scrollToComments(screen);
        AppHarness.assertShows(screen, text);
        int[] tap = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP};
        AppHarness.touchThroughWindow(commentRow(screen, text).findViewById(R.id.tv_comment), tap);
        Dialog box = ShadowDialog.getLatestDialog();
        // An empty send shows the prompt toast and keeps the box open for typing.
        box.findViewById(R.id.send_topic).performClick();
        assertEquals("请输入内容", AppHarness.lastToast());
        ((EditText) box.findViewById(R.id.et_text_content)).setText("还没写完");
        // Back closes the box without sending; the same tap on the row must then reopen it with
        // the typed draft.
        box.onBackPressed();
        AppHarness.idle();
        AppHarness.touchThroughWindow(commentRow(screen, text).findViewById(R.id.tv_comment), tap);
        assertEquals("还没写完", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_text_content)).getText().toString());
    }

    /** Station m1's phone live room, opened as its channel page opens it. */
    private static com.eltevik.ddfm.liteav.play.LiveChatActivity phoneLiveRoom() {
        // The room id comes from station m1's server row, so the room opened matches the station's
        // chat room.
        JsonObject station = AppHarness.serverFind("stations", "fId", "m1");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.eltevik.ddfm.liteav.play.LiveChatActivity.class)
                .putExtra("room_id", station.get("fChatRoomId").getAsString())
                .putExtra("media_id", "m1")
                .putExtra("source", "channel");
        // Built from an explicit intent carrying the extras a channel page sends; setup() takes
        // the activity through create, start and resume.
        return org.robolectric.Robolectric.buildActivity(com.eltevik.ddfm.liteav.play.LiveChatActivity.class, intent).setup().get();
    }

    /** The comment list that the live room shows in place of the chat, once it is there. */
    private static Fragment commentList(com.eltevik.ddfm.liteav.play.LiveChatActivity room) {
        // The room fills fl_content after launch, so the container is polled until a
        // CommentDialogFragment is there.
        assertTrue(AppHarness.waitFor(() -> room.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                instanceof com.eltevik.ddfm.fragment.comment.CommentDialogFragment, 10000));
        return room.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** Taps the live room comment list's write button and returns the composer it opens. */
    private static EditDialogFragment openComposer(Fragment comments) {
        comments.getView().findViewById(R.id.iv_tv_release_comment).performClick();
        AppHarness.idle();
        // The composer is a child of the comment list fragment, found by its "EditDialog" tag.
        return (EditDialogFragment) comments.getChildFragmentManager().findFragmentByTag("EditDialog");
    }

    @Test
    public void liveRoomWithCommentsInsteadOfChatPostsACommentOnTheColumn() {
        AppHarness.signIn("13800000000", "123456");
        // the columns' chat switch set to 0 (comment list instead of the chat room), for this test alone
        java.util.List<Object> columns = AppHarness.serverTable("columns");
        // Every column's switch is set to 0 so the room shows the comment list; the finally block
        // sets each back to 1.
        for (Object c : columns) ((JsonObject) c).addProperty("fChatSwitch", 0);
        try {
            com.eltevik.ddfm.liteav.play.LiveChatActivity room = phoneLiveRoom();
            Fragment comments = commentList(room);
            EditDialogFragment composer = openComposer(comments);
            String text = "直播间评论 " + System.nanoTime() % 100000;
            ((EditText) composer.getDialog().findViewById(R.id.et_input)).setText(text);
            composer.getDialog().findViewById(R.id.send).performClick();
            assertTrue(AppHarness.waitFor(() -> comment(text) != null, 10000));
            // The comment is stored against the column, whose ids start with "c" like c1 to c4.
            assertTrue(comment(text).get("fCommentObjId").getAsString().startsWith("c"));
            AppHarness.assertShows(room, text);
        } finally {
            for (Object c : columns) ((JsonObject) c).addProperty("fChatSwitch", 1);
        }
    }

    @Test
    public void liveRoomCommentComposerClosedUnsentOpensAgainWithTheText() {
        AppHarness.signIn("13800000000", "123456");
        java.util.List<Object> columns = AppHarness.serverTable("columns");
        for (Object c : columns) ((JsonObject) c).addProperty("fChatSwitch", 0);
        try {
            com.eltevik.ddfm.liteav.play.LiveChatActivity room = phoneLiveRoom();
            Fragment comments = commentList(room);
            EditDialogFragment composer = openComposer(comments);
            ((EditText) composer.getDialog().findViewById(R.id.et_input)).setText("还没写完");
            // Dismissed without sending; idling completes the dismissal before the composer is
            // opened again.
            composer.dismiss();
            AppHarness.idle();
            composer = openComposer(comments);
            // The composer is looked up again by tag after reopening, and must show the unsent
            // draft.
            assertEquals("还没写完", ((EditText) composer.getDialog().findViewById(R.id.et_input)).getText().toString());
        } finally {
            for (Object c : columns) ((JsonObject) c).addProperty("fChatSwitch", 1);
        }
    }

    @Test
    public void topicDetailHeaderShowsTheTopicAboveTheCountsOnlyFilledRowsAndTheSortLabelThenOpensTheReportAndMoreSheets() {
        AppHarness.signIn("13800000000", "123456");
        TopicDetailNewActivity screen = topic3();
        // the topic is drawn first, above the counts and praise rows; of the header's rows only those the fragment fills show
        android.view.ViewGroup header = (android.view.ViewGroup) screen.findViewById(R.id.fl_topic).getParent();
        int[] topic = new int[2], counts = new int[2];
        // Index 1 of each location is the y coordinate on screen, so a smaller y means the topic
        // text sits above the counts.
        AppHarness.findText(header, TOPIC_3).getLocationOnScreen(topic);
        header.findViewById(R.id.tv_topic_detail_read_count).getLocationOnScreen(counts);
        assertTrue(topic[1] < counts[1]);
        // The rows the fragment fills; the loop fails on any header child that is shown without
        // being one of these.
        java.util.List<Integer> filled = java.util.Arrays.asList(R.id.fl_topic, R.id.tv_topic_detail_read_count, R.id.tv_topic_comment_count,
                R.id.rl_praise_default, R.id.rl_praise_count, R.id.tv_topic_detail_complain, R.id.tv_comment_sort);
        for (int i = 0; i < header.getChildCount(); i++) {
            assertTrue(!header.getChildAt(i).isShown() || filled.contains(header.getChildAt(i).getId()));
        }
        // the sort label starts on the hot order the comments load in; a tap reloads them newest first
        android.widget.TextView sort = header.findViewById(R.id.tv_comment_sort);
        assertEquals("最热", sort.getText().toString());
        sort.performClick();
        assertEquals("最新", sort.getText().toString());
        screen.findViewById(R.id.tv_topic_detail_complain).performClick();
        // Taking the started intent straight from the application's shadow checks that the report
        // button alone started ReportDialogActivity.
        android.content.Intent report = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.eltevik.ddfm.activities.ReportDialogActivity.class.getName(), report.getComponent().getClassName());
        TopicDetailFragment detail = (TopicDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_Topic_Detail);
        ((com.wuhenzhizao.titlebar.widget.CommonTitleBar) detail.getView().findViewById(R.id.titlebar)).getRightImageButton().performClick();
        android.content.Intent more = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.eltevik.ddfm.activities.MoreListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(TOPIC_3, more.getStringExtra("topic_content"));
    }

    @Test
    public void moreButtonOnATopicThatDoesNotLoadDoesNothing() {
        AppHarness.signIn("13800000000", "123456");
        // "t-deleted" names no topic on the server, which the app reports with a toast.
        TopicDetailNewActivity.open(RuntimeEnvironment.getApplication(), "t-deleted", null, null);
        TopicDetailNewActivity screen = AppHarness.launch(TopicDetailNewActivity.class);
        assertTrue(AppHarness.waitFor(() -> "话题不存在或已删除".equals(AppHarness.lastToast()), 10000));
        TopicDetailFragment detail = (TopicDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_Topic_Detail);
        ((com.wuhenzhizao.titlebar.widget.CommonTitleBar) detail.getView().findViewById(R.id.titlebar)).getRightImageButton().performClick();
        // With no topic loaded, the more button must start no activity at all.
        assertNull(AppHarness.nextStarted());
    }

    @Test
    public void liveRoomShowsTheTopicBoundToTheLiveProgramme() {
        AppHarness.signIn("13800000000", "123456");
        // a topic bound to each of today's programmes of station m1 (whichever is live now), for this test alone
        String day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date());
        String text = "直播话题 " + System.nanoTime() % 100000;
        java.util.List<JsonObject> bound = new java.util.ArrayList<>();
        // One topic per column c1 to c4, so whichever programme is live now has a topic bound to
        // it.
        for (String column : new String[]{"c1", "c2", "c3", "c4"}) {
            // A deep copy of t3 keeps the original topic unchanged; each copy gets a unique id,
            // the shared text and no video.
            JsonObject topic = AppHarness.serverFind("topics", "fId", "t3").deepCopy();
            topic.addProperty("fId", "live" + column + System.nanoTime());
            topic.addProperty("fTextContent", text);
            topic.addProperty("fVideoContent", "");
            topic.addProperty("fLiveProgramId", column + "-" + day);
            AppHarness.serverTable("topics").add(topic);
            bound.add(topic);
        }
        try {
            com.eltevik.ddfm.liteav.play.LiveChatActivity room = phoneLiveRoom();
            android.widget.TextView programme = room.findViewById(R.id.tv_live_column_name);
            // The topic button is tapped only after the programme name is filled, that is once the
            // live programme has loaded.
            assertTrue(AppHarness.waitFor(() -> programme.getText().length() > 0, 10000));
            room.findViewById(R.id.iv_live_topic).performClick();
            AppHarness.assertShows(room, text);
        } finally {
            // The copies are removed even when an assertion fails, so later tests see only the
            // original topics.
            AppHarness.serverTable("topics").removeAll(bound);
        }
    }
}
