/*
 * Checks the old topic page and the topic writer, both on its own and when opened from the column,
 * activity and live pickers of community cm1, against the harness server. The send helper carries
 * a picker's started intent into the writer, types the text and waits until the topics table has a
 * row with exactly that text. storedTopic then finds that row for the checks on shared object and
 * community. Each text carries System.nanoTime() so rows from other tests do not match. The
 * recording tests press the record view through the window and use waitFor with a condition that
 * never holds as a pause.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;

/** The old topic page, writing a topic, and picking a column, activity or live to share in one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TopicScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.startServer();
    }

    /**
     * Scans every row for an exact match on the text field, skipping rows that lack that field. A
     * null result means nothing has matched yet.
     */
    private static JsonObject storedTopic(String text) {
        for (Object row : AppHarness.serverTable("topics").toArray()) {
            JsonObject topic = (JsonObject) row;
            if (topic.has("fTextContent") && text.equals(topic.get("fTextContent").getAsString())) {
                return topic;
            }
        }
        return null;
    }

    /** Writes the text into the topic screen the picker (or page) started and sends it. */
    private static ReleaseTopicActivity send(Activity opener, String text) {
        // Building the writer from the opener's requested intent keeps whatever extras the picker
        // put in, and the later shared-object checks depend on them.
        ShadowActivity.IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(ReleaseTopicActivity.class.getName(), request.intent.getComponent().getClassName());
        ReleaseTopicActivity writer = Robolectric.buildActivity(ReleaseTopicActivity.class, request.intent).setup().get();
        ((EditText) writer.findViewById(R.id.et_text_content)).setText(text);
        writer.findViewById(R.id.send_topic).performClick();
        assertTrue(AppHarness.waitFor(() -> storedTopic(text) != null, 10000));
        return writer;
    }

    @Test
    public void oldTopicPageShowsTheTopic() {
        TopicDetailActivity.open(app, "t3", "c2", null);
        TopicDetailActivity page = AppHarness.launch(TopicDetailActivity.class);
        AppHarness.assertShows(page, "话题内容 3：今天的节目大家喜欢吗？");
        // the count this read made (other tests open t3 too)
        AppHarness.assertShows(page, "阅读 " + AppHarness.serverFind("topics", "fId", "t3").get("fReadNum").getAsInt());
    }

    @Test
    public void textTopicIsPostedToTheCommunityAndReportedBack() {
        AppHarness.signIn("13800000000", "123456");
        AppCompatActivity community = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger result = new AtomicInteger(-99);
        // The callback records the result code, but the test reads the writer's result through its
        // shadow instead.
        ReleaseTopicActivity.openForResult("", "cm1", "TEXT_TOPIC", null, (code, data) -> result.set(code));
        ReleaseTopicActivity writer = send(community, "写一条新话题 " + System.nanoTime());
        assertTrue(AppHarness.waitFor(writer::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
    }

    @Test
    public void textTopicNeedsOneTo2000Characters() {
        AppHarness.signIn("13800000000", "123456");
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Records the table size before either attempt; neither rejected send may add a row.
        int before = AppHarness.serverTable("topics").size();
        ReleaseTopicActivity.openForResult("", "cm1", "TEXT_TOPIC", null, (code, data) -> { });
        ReleaseTopicActivity writer = AppHarness.launch(ReleaseTopicActivity.class);
        // Sending with no text must bring up the dialog asking for content.
        writer.findViewById(R.id.send_topic).performClick();
        assertDialogSays("您还没有输入任何内容");
        StringBuilder tooLong = new StringBuilder();
        // 2001 characters is one over the 2000 limit, so the length dialog must appear.
        for (int i = 0; i < 2001; i++) {
            tooLong.append('字');
        }
        ((EditText) writer.findViewById(R.id.et_text_content)).setText(tooLong);
        writer.findViewById(R.id.send_topic).performClick();
        assertDialogSays("您写的话题已超过2000字上限 缩减字数后就可以发布啦");
        // The condition never holds and the result is ignored, so this is only a 500 ms pause that
        // gives any wrongly started upload time to land.
        AppHarness.waitFor(() -> false, 500);
        assertEquals(before, AppHarness.serverTable("topics").size());
        assertFalse(writer.isFinishing());
    }

    private static void assertDialogSays(String text) {
        // Runs pending work first so the latest dialog is the one just opened. The expected text
        // doubles as the failure message.
        AppHarness.idle();
        assertNotNull(text, AppHarness.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), text));
    }

    /** Opens the column picker of community cm1 from a plain screen. */
    private SelectColumnActivity openColumnPicker() {
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        SelectColumnActivity.open("cm1");
        // The picker is built from the intent that open started, so it receives the community id.
        return Robolectric.buildActivity(SelectColumnActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void columnPickerListsTheUsersCollectedColumns() {
        AppHarness.signInNewUser("栏目用户");
        // Exactly one column, c2, is collected, so the list must settle at one row whose text is
        // c2's name from the server.
        AppHarness.serverSetRelation("collect", com.eltevik.ddfm.utils.LoginUserUtil.getLoginUser().getUser_id(), "c2", true);
        SelectColumnActivity picker = openColumnPicker();
        RecyclerView rows = picker.findViewById(R.id.base_recycler_view);
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000));
        assertTrue(AppHarness.waitForText(picker, AppHarness.serverFind("columns", "fColumnId", "c2").get("fName").getAsString()));
    }

    @Test
    public void enterOnAnEmptySearchLeavesTheCollectedListRefreshable() {
        AppHarness.signInNewUser("栏目用户");
        String user = com.eltevik.ddfm.utils.LoginUserUtil.getLoginUser().getUser_id();
        AppHarness.serverSetRelation("collect", user, "c2", true);
        SelectColumnActivity picker = openColumnPicker();
        RecyclerView rows = picker.findViewById(R.id.base_recycler_view);
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000));
        // Enter is pressed on an empty search field. The list must still reload collected columns,
        // so after c1 is added a refresh must give two rows.
        picker.findViewById(R.id.et_search_hint).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppHarness.serverSetRelation("collect", user, "c1", true);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) picker.findViewById(R.id.base_refresh_layout)).autoRefresh();
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getItemCount() == 2, 10000));
    }

    @Test
    public void searchedColumnIsSharedInANewTopic() {
        AppHarness.signIn("13800000000", "123456");
        SelectColumnActivity picker = openColumnPicker();
        EditText search = picker.findViewById(R.id.et_search_hint);
        // This search text matches column c1's name, and tapping the result opens the writer for a
        // result.
        search.setText("夜空");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppHarness.waitForText(picker, "夜空城市之声"));
        AppHarness.clickText(picker.getWindow().getDecorView(), "夜空城市之声");
        String text = "分享栏目 " + System.nanoTime();
        send(picker, text);
        JsonObject topic = storedTopic(text);
        // The topic must carry the picked column and the picker's community.
        assertEquals("c1", topic.get("fShareObjectId").getAsString());
        assertEquals("cm1", topic.get("fCommunityId").getAsString());
    }

    @Test
    public void activityPickerListsActivitiesAndSharesOne() {
        AppHarness.signIn("13800000000", "123456");
        Activity community = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The picker is started from a plain activity with community cm1 as its extra.
        community.startActivity(new Intent(community, SelectActActivity.class).putExtra("community_id", "cm1"));
        SelectActActivity picker = AppHarness.launch(SelectActActivity.class);
        assertTrue(AppHarness.waitForText(picker, "声音征集活动"));
        AppHarness.clickText(picker.getWindow().getDecorView(), "声音征集活动");
        String text = "分享活动 " + System.nanoTime();
        send(picker, text);
        // The activity picker must share ac1, and the live picker below shares lv1 the same way.
        assertEquals("ac1", storedTopic(text).get("fShareObjectId").getAsString());
    }

    @Test
    public void livePickerListsLivesAndSharesOne() {
        AppHarness.signIn("13800000000", "123456");
        Activity community = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        community.startActivity(new Intent(community, SelectLiveActivity.class).putExtra("community_id", "cm1"));
        SelectLiveActivity picker = AppHarness.launch(SelectLiveActivity.class);
        assertTrue(AppHarness.waitForText(picker, "本机测试直播"));
        AppHarness.clickText(picker.getWindow().getDecorView(), "本机测试直播");
        String text = "分享直播 " + System.nanoTime();
        send(picker, text);
        assertEquals("lv1", storedTopic(text).get("fShareObjectId").getAsString());
    }

    @Test
    public void soundTopicRecordsAVoiceHeldOnTheRecordButton() {
        // Recording needs the audio and storage permissions, so they are granted before the screen
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens with an empty category, album a1 and community cm1. Tapping a sound opens the
        // writer with that sound shown.
        EmptyActivity.open("", "a1", "cm1");
        EmptyActivity picker = AppHarness.launch(EmptyActivity.class);
        AppHarness.assertShows(picker, "城市故事 第1集");
        AppHarness.clickText(picker.getWindow().getDecorView(), "城市故事 第1集");
        ReleaseTopicActivity writer = AppHarness.launch(ReleaseTopicActivity.class);
        AppHarness.assertShows(writer, "城市故事 第1集");
        // A tap on the record icon switches the writer to the hold-to-talk control.
        AppHarness.touchThroughWindow(writer.findViewById(R.id.iv_record), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        AppHarness.assertShows(writer, "按住说话");
        View record = writer.findViewById(R.id.record);
        // Press, hold for about 1500 ms and release. A recorded voice makes the play control
        // visible.
        AppHarness.touchThroughWindow(record, MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> false, 1500);
        AppHarness.touchThroughWindow(record, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, writer.findViewById(R.id.playrecord).getVisibility());
    }

    @Test
    public void playingTheVoiceBackKeepsItsRecordedLength() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        ReleaseTopicActivity.openForResult("", "cm1", "voice", null, (code, data) -> { });
        ReleaseTopicActivity writer = AppHarness.launch(ReleaseTopicActivity.class);
        View record = writer.findViewById(R.id.record);
        // Holds for 2500 ms, then waits 400 ms so the recorded length is shown before it is read.
        AppHarness.touchThroughWindow(record, MotionEvent.ACTION_DOWN);
        AppHarness.waitFor(() -> false, 2500);
        AppHarness.touchThroughWindow(record, MotionEvent.ACTION_UP);
        AppHarness.waitFor(() -> false, 400);
        String recorded = ((android.widget.TextView) writer.findViewById(R.id.record_txt)).getText().toString();
        // Starts playback, lets it run for 600 ms and taps again. After sending, the audio label
        // must show the same length text as before playback.
        writer.findViewById(R.id.playrecord).performClick();
        AppHarness.waitFor(() -> false, 600);
        writer.findViewById(R.id.playrecord).performClick();
        writer.findViewById(R.id.send_topic).performClick();
        assertEquals(recorded, ((android.widget.TextView) writer.findViewById(R.id.tv_audio)).getText().toString());
    }
}
