/*
 * Robolectric tests of the message centre's comment and praise record screens, each with a
 * received tab and a sent tab. setUp signs in a new user, then writes one topic of theirs and
 * comments and praises into the server tables, timestamped in the last minute and spaced apart so
 * their order is fixed. Received records come from host h1 (林一) acting on the user's topic, and
 * sent ones from the user's own comment and praise. Tapping a record is expected to start
 * TopicDetailNewActivity with the topic's id, and the praise screen's tabs must also bring the
 * pager back after a swipe.
 */
package com.eltevik.ddfm.activities.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comment and praise records of the message centre: what others did to my topics, and what I did. */
@RunWith(RobolectricTestRunner.class)
public class MessageRecordsTest {

    /**
     * The signed-in user's server id and their topic's id, filled by setUp and read by the tests'
     * assertions.
     */
    private String me;
    private String myTopic;

    /** A new user with one topic of their own; host 林一 commented on it and liked it. */
    @Before
    public void setUp() {
        // Clears harness state left by earlier tests before the new user and records are written.
        AppHarness.reset();
        String phone = AppHarness.signInNewUser("记录的主人");
        me = AppHarness.serverFind("users", "fPhone", phone).get("userid").getAsString();
        long now = System.currentTimeMillis();
        // System.nanoTime() gives each run its own topic id, so records from other runs cannot
        // match it.
        myTopic = "tr" + System.nanoTime();
        JsonObject topic = new JsonObject();
        topic.addProperty("fId", myTopic);
        topic.addProperty("fCommunityId", "cm1");
        topic.addProperty("fCreateUserid", me);
        topic.addProperty("fCreateUserName", "记录的主人");
        topic.addProperty("fTextContent", "我的话题正文");
        topic.addProperty("fTopicType", 1);
        // Times run topic, host comment, own comment, host praise, own praise, 60 s to 5 s before
        // now, so newest-first lists have a known order.
        topic.addProperty("fCrdate", now - 60000);
        AppHarness.serverTable("topics").add(topic);
        AppHarness.serverTable("comments").add(comment("h1", "林一", myTopic, "主持人的评论", now - 30000));
        AppHarness.serverTable("comments").add(comment(me, "记录的主人", myTopic, "我自己的补充", now - 20000));
        AppHarness.serverTable("praises").add(praise("h1", myTopic, now - 10000));
        // and the user liked host 周舟's topic t1 (its like counter is not part of this)
        AppHarness.serverTable("praises").add(praise(me, "t1", now - 5000));
    }

    /**
     * Builds a comment on a topic with a unique fId, a creation and check time, and fCheckStatus
     * 1, in the field names the server tables use.
     */
    private static JsonObject comment(String user, String nick, String topic, String text, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("fId", "cr" + System.nanoTime());
        c.addProperty("fContent", text);
        c.addProperty("fCommentObjId", topic);
        c.addProperty("fCommentObjType", "1");
        c.addProperty("fCreateUserid", user);
        c.addProperty("fCreateUserNickname", nick);
        c.addProperty("fCrdate", time);
        c.addProperty("fCheckTime", time);
        c.addProperty("fCheckStatus", 1);
        return c;
    }

    /**
     * Builds a praise row linking a user to an object id of object type "1" at fLikeTime.
     */
    private static JsonObject praise(String user, String object, long time) {
        JsonObject p = new JsonObject();
        p.addProperty("userid", user);
        p.addProperty("objectid", object);
        p.addProperty("objecttype", "1");
        p.addProperty("fLikeTime", time);
        return p;
    }

    /**
     * Reads the next intent the application started and checks that it targets the topic detail
     * screen with the expected topicid extra.
     */
    private static void assertTopicOpened(String id) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("topicid"));
    }

    @Test
    public void commentRecordsShowReceivedAndSentCommentsAndOpenTheTopic() {
        CommentRecordListActivity.open();
        CommentRecordListActivity records = AppHarness.launch(CommentRecordListActivity.class);
        // The received tab lists 林一's comment with a topic line built from "话题：", the topic text
        // and a trailing space.
        AppHarness.assertShows(records, "林一", "主持人的评论", "话题：我的话题正文 ");
        AppHarness.clickText(records.getWindow().getDecorView(), "主持人的评论");
        assertTopicOpened(myTopic);

        ((View) AppHarness.findText(records.getWindow().getDecorView(), "发出的").getParent()).performClick(); // the tab
        AppHarness.idle();
        // The sent tab shows the user's own comment on their topic.
        AppHarness.assertShows(records, "我自己的补充");
    }

    @Test
    public void praiseRecordsShowWhoLikedMyTopicAndWhatILiked() {
        PraiseRecordListActivity.open();
        PraiseRecordListActivity records = AppHarness.launch(PraiseRecordListActivity.class);
        // The praise screen's topic line uses "话题:" with an ASCII colon, unlike the comment
        // screen's full-width one.
        AppHarness.assertShows(records, "林一", "赞了我的话题", "话题:我的话题正文");
        AppHarness.clickText(records.getWindow().getDecorView(), "赞了我的话题");
        assertTopicOpened(myTopic);

        ((View) AppHarness.findText(records.getWindow().getDecorView(), "发出的").getParent()).performClick(); // the tab
        AppHarness.idle();
        // The sent tab names the owner of the liked topic t1 (周舟) and lists the user as the one
        // who liked it.
        AppHarness.assertShows(records, "赞了周舟的话题", "记录的主人");
    }

    @Test
    public void praiseRecordsTurnBackToReceivedByItsTabAfterASwipe() {
        PraiseRecordListActivity.open();
        PraiseRecordListActivity records = AppHarness.launch(PraiseRecordListActivity.class);
        androidx.viewpager.widget.ViewPager pager = records.findViewById(com.eltevik.ddfm.R.id.viewPager);
        // Moving the pager directly stands for a swipe, so the tab strip's selection is not the
        // thing that moved it.
        pager.setCurrentItem(1); // swiped to the sent praises
        AppHarness.idle();
        ((View) AppHarness.findText(records.getWindow().getDecorView(), "收到的").getParent().getParent()).performClick(); // the tab
        AppHarness.idle();
        // The tab tap must move the pager back to page 0 even though the swipe changed the page.
        assertEquals(0, pager.getCurrentItem());
    }
}
