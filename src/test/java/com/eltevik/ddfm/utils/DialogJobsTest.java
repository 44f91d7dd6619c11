/*
 * Drives the app's shared dialogs from the screens that open them, using AppHarness to seed server
 * rows, launch activities, read the last toast and poll for asynchronous results. setUp resets the
 * harness and signs in, so all three tests run as a logged-in account. The reply test seeds a
 * comment and one reply, opens the reply box from the reply's row, checks the empty-input toast,
 * then posts and finds the stored reply. The download test confirms the warning dialog's yes
 * button and checks that it closes. The region test picks the first province and city and checks
 * the saved profile.
 */
package com.eltevik.ddfm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChildCommentListActivity;
import com.eltevik.ddfm.activities.DownloadActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's shared dialogs on the screens that open them: the reply box and the mobile-data warning. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

    @Before
    public void setUp() {
        // The reset runs before the sign-in so that the sign-in lands in the harness state every
        // test starts from.
        AppHarness.reset();
        AppHarness.signIn("13800000000", "123456");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void replyBoxAsksForTextThenPostsTheReplyToAReply() {
        // The nanoTime suffix makes the ids unique to this run. The parent comment is topic + "-c"
        // and the reply is topic + "-r", so rows from other tests cannot match the lookups below.
        String topic = "t-reply-" + System.nanoTime();
        AppHarness.serverTable("comments").add(JsonParser.parseString("{\"fId\":\"" + topic + "-c\",\"fContent\":\"等你回复\","
                + "\"fCommentObjId\":\"" + topic + "\",\"fCommentObjType\":\"1\",\"fCreateUserid\":\"h1\",\"fCreateUserNickname\":\"林一\","
                + "\"fCrdate\":1797249600000,\"fCheckStatus\":1,\"fLikeNum\":0,\"fReplyNum\":0}").getAsJsonObject());
        // fParentCommentId points this row at the "-c" comment, which makes it a child of the
        // comment the page below is opened for.
        AppHarness.serverTable("comments").add(JsonParser.parseString("{\"fId\":\"" + topic + "-r\",\"fContent\":\"第一条回复\","
                + "\"fCommentObjId\":\"" + topic + "\",\"fCommentObjType\":\"1\",\"fParentCommentId\":\"" + topic + "-c\","
                + "\"fCreateUserid\":\"h2\",\"fCreateUserNickname\":\"周舟\",\"fCrdate\":1797249700000,\"fCheckStatus\":1}").getAsJsonObject());
        // open must come before launch: it is handed the parent comment's id, and the launched
        // page then lists that comment's replies.
        ChildCommentListActivity.open(RuntimeEnvironment.getApplication(), topic + "-c");
        ChildCommentListActivity page = AppHarness.launch(ChildCommentListActivity.class);
        AppHarness.assertShows(page, "第一条回复");
        View row = AppHarness.findText(page.getWindow().getDecorView(), "第一条回复");
        // findText returns the text view itself. The loop climbs ancestors until it reaches the
        // first one that holds the reply trigger tv_comment, which is the row's container.
        while (row.findViewById(R.id.tv_comment) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_comment).performClick();
        // The latest dialog is the reply box that the row click just opened.
        Dialog box = ShadowDialog.getLatestDialog();
        // Sending while the input is still empty must only produce the "请输入内容" prompt.
        box.findViewById(R.id.send_topic).performClick();
        assertEquals("请输入内容", AppHarness.lastToast());

        // The unique text lets serverFind pick out exactly this reply by its fContent.
        String text = "回复周舟 " + System.nanoTime();
        ((EditText) box.findViewById(R.id.et_text_content)).setText(text);
        box.findViewById(R.id.send_topic).performClick();
        // Posting is asynchronous, so waitFor polls for the success toast for up to 10000 ms.
        assertTrue(AppHarness.waitFor(() -> "评论成功".equals(AppHarness.lastToast()), 10000));
        JsonObject reply = AppHarness.serverFind("comments", "fContent", text);
        assertNotNull(reply);
        // A reply made from a reply row is stored against the topic, and its parent is the top
        // comment "-c", not the reply "-r" it was made from.
        assertEquals(topic, reply.get("fCommentObjId").getAsString());
        assertEquals(topic + "-c", reply.get("fParentCommentId").getAsString());
    }

    @Test
    public void downloadOnMobileDataAsksFirstAndQueuesTheSoundsOnYes() {
        // Both storage permissions are granted on the shadow application before the download
        // screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadActivity.open("a1");
        DownloadActivity screen = AppHarness.launch(DownloadActivity.class);
        // Waiting for the first episode's title makes sure the list has loaded before the
        // select-all click.
        AppHarness.assertShows(screen, "城市故事 第1集");
        // Select-all has to come before download, so that the download has items to queue.
        screen.findViewById(R.id.allDownTv).performClick();
        screen.findViewById(R.id.downloadTv).performClick();
        // Idling the main looper lets the warning be shown before its button is looked up.
        AppHarness.idle();
        // The yes button is looked up in the activity's own window rather than through
        // ShadowDialog.
        View warning = screen.getWindow().getDecorView().findViewById(R.id.bt_4g_dialog_yes);
        assertNotNull(warning);

        warning.performClick();
        assertTrue(AppHarness.waitFor(() -> "已添加到下载列表".equals(AppHarness.lastToast()), 10000));
        AppHarness.idle();
        // After the queue toast and another idle, the yes button is no longer in the window, which
        // shows the warning closed.
        assertNull(screen.getWindow().getDecorView().findViewById(R.id.bt_4g_dialog_yes));
    }

    @Test
    public void regionPickerFillsTheProfilesPlaceWhichIsSaved() {
        // The activity is built with a plain intent that has no extras, and setup takes it through
        // create, start and resume.
        com.eltevik.ddfm.activities.ProfileEditActivity edit = org.robolectric.Robolectric.buildActivity(
                com.eltevik.ddfm.activities.ProfileEditActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), com.eltevik.ddfm.activities.ProfileEditActivity.class)).setup().get();
        // The signed-in account's nickname appearing shows that the profile has loaded.
        AppHarness.assertShows(edit, "测试用户");
        edit.findViewById(R.id.addressStv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        AppHarness.clickText(picker.getWindow().getDecorView(), "确定"); // the first province and its first city
        // The picker writes the province and the city joined by a space.
        assertNotNull(AppHarness.findText(edit.getWindow().getDecorView(), "北京市 北京市"));

        edit.findViewById(R.id.bt_commit_change).performClick();
        // Committing finishes the screen after the save, so the test waits on isFinishing.
        assertTrue(AppHarness.waitFor(edit::isFinishing, 10000));
        // The user row's key is "u" followed by the phone number used to sign in. Matching on
        // toString finds the place in whichever field holds it.
        assertTrue(AppHarness.serverFind("users", "userid", "u13800000000").toString().contains("北京市 北京市"));
    }
}
