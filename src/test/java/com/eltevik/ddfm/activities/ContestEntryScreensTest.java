/*
 * Drives the contest-entry screens under Robolectric against the local server that AppHarness
 * starts, for text, picture, sound and video entries and for the sign-up info page. Each test
 * builds a contest with `contest`, passes it to the screen's static `open` before
 * `AppHarness.launch` builds that screen, then types or clicks. It then checks the outcome in one
 * of two ways: `workStored` polls the server's `works` rows, or
 * `assertEntryScreenOpenedAfterSubmitting` polls the application's queue of started activities.
 * `setUp` clears the saved login, so a test is signed out unless it calls `AppHarness.signIn`
 * itself.
 */
package com.eltevik.ddfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.EditText;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.video.VideoRecordActivity;
import com.eltevik.ddfm.bean.Song;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.ypx.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Sending a picture, sound, video or text entry to a contest, and the sign-up info page. */
@RunWith(RobolectricTestRunner.class)
public class ContestEntryScreensTest {

    /**
     * The application context supplies the cache folder for test files, and its shadow holds the
     * queue of activities the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHarness.startServer();
        // Saving null as the local user makes each test begin signed out, so the length-limit test
        // runs without an account.
        LoginUserUtil.saveToLocal(null);
    }

    /**
     * Every contest built here has id `ac1`, which is the id `workStored` looks for. The large end
     * time used by most tests keeps sign-up open, while the deadline test passes 1000 to put it in
     * the past.
     */
    private static WonderfulItemEntity contest(long signEnd) {
        WonderfulItemEntity entity = new WonderfulItemEntity();
        entity.setFId("ac1");
        entity.setFName("声音征集活动");
        entity.setFActivityType(1);
        entity.setfWorkNumLimit(3);
        entity.setfSignEndTime(signEnd);
        return entity;
    }

    /**
     * Matches on the text of each row rather than on parsed fields, so every part must be written
     * as it appears in the row's JSON, with its quotes. A row counts only if it names `"ac1"` and
     * holds every part; with no parts, any row for `ac1` matches.
     */
    private static boolean workStored(String... parts) {
        for (Object row : AppHarness.serverTable("works").toArray()) {
            boolean all = row.toString().contains("\"ac1\"");
            for (String part : parts) {
                // `&=` keeps `all` false once any part is missing, so one missing fragment rejects
                // the row.
                all &= row.toString().contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the bytes into the cache folder under the given name, replacing any earlier file of
     * that name, and returns the file so tests can pass its absolute path to a screen.
     */
    private File file(String name, byte[] bytes) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private void assertEntryScreenOpenedAfterSubmitting() {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the one-slot array carries the started
        // intent out of the poll. `waitFor` retries for up to 10000 ms until an intent appears.
        assertTrue(AppHarness.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        assertEquals(ActivitySubmitActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * The typed text has spaces at both ends, but the stored `fTextContent` has none, so this
     * checks that the screen trims the text before sending it. After that, the screen must finish
     * and the info screen must open.
     */
    @Test
    public void textEntryIsSubmittedToTheContest() {
        AppHarness.signIn("13800000000", "123456");
        SubmitWorkTextActivity.open(contest(4102358400000L));
        SubmitWorkTextActivity screen = AppHarness.launch(SubmitWorkTextActivity.class);
        ((EditText) screen.findViewById(R.id.workContentEt)).setText("  我的参赛文字  ");
        screen.findViewById(R.id.btn).performClick();
        assertTrue(AppHarness.waitFor(() -> workStored("\"fTextContent\":\"我的参赛文字\""), 10000));
        assertTrue(AppHarness.waitFor(screen::isFinishing, 10000));
        assertEntryScreenOpenedAfterSubmitting();
    }

    /**
     * Checks the button's state right after each `setText`: one character enables it, while 2000
     * characters or an empty field disable it.
     */
    @Test
    public void textEntryCanBeSentOnlyWith1To1999Characters() {
        SubmitWorkTextActivity.open(contest(4102358400000L));
        SubmitWorkTextActivity screen = AppHarness.launch(SubmitWorkTextActivity.class);
        EditText text = screen.findViewById(R.id.workContentEt);
        Button send = screen.findViewById(R.id.btn);
        text.setText("a");
        assertTrue(send.isEnabled());
        // A char array starts filled with `\0`, so replacing that with `a` gives a string of
        // exactly 2000 `a`s.
        text.setText(new String(new char[2000]).replace('\0', 'a'));
        assertFalse(send.isEnabled());
        text.setText("");
        assertFalse(send.isEnabled());
    }

    @Test
    public void pictureEntryUploadsThePicturesAndSubmitsThem() throws IOException {
        AppHarness.signIn("13800000000", "123456");
        // A real 40×40 PNG is written so the upload has a decodable image rather than arbitrary
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        File picture = new File(app.getCacheDir(), "entry.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.setPath(picture.getAbsolutePath());
        item.setOriginalImage(true);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        SubmitWorkPictureActivity.open(items, contest(4102358400000L));
        SubmitWorkPictureActivity screen = AppHarness.launch(SubmitWorkPictureActivity.class);
        screen.findViewById(R.id.btn).performClick();
        // The stored `fPictureContent` must start with `http`, meaning the row holds an address
        // returned by the upload rather than the local path. The wait is 15000 ms because the
        // upload comes before the submit.
        assertTrue(AppHarness.waitFor(() -> workStored("\"fPictureContent\":\"http"), 15000));
        assertEntryScreenOpenedAfterSubmitting();
    }

    @Test
    public void soundEntryUploadsTheRecordingAndSubmitsIt() throws IOException {
        AppHarness.signIn("13800000000", "123456");
        // Eight bytes are enough content for the upload; the screen is not asked to play them.
        File recording = file("entry.mp3", new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        Song song = new Song();
        song.setFileUrl(recording.getAbsolutePath());
        song.setFileName("entry.mp3");
        song.setDuration(3000);
        song.setSize("8B");
        SubmitWorkSoundActivity.open(song, contest(4102358400000L));
        SubmitWorkSoundActivity screen = AppHarness.launch(SubmitWorkSoundActivity.class);
        // The picked file's name must appear somewhere in the window before sending.
        assertTrue(AppHarness.findText(screen.getWindow().getDecorView(), "entry.mp3") != null);
        screen.findViewById(R.id.btn).performClick();
        assertTrue(AppHarness.waitFor(() -> workStored("\"fSoundContent\":\"http"), 15000));
        assertEntryScreenOpenedAfterSubmitting();
    }

    @Test
    public void videoEntryRecordsAVideoAndOpensTheSubmitScreenWithIt() throws IOException {
        AppHarness.signIn("13800000000", "123456");
        // Granting camera, microphone and storage up front lets the capture option start recording
        // instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChoosePickVideoTypeActivity.open(contest(4102358400000L));
        ChoosePickVideoTypeActivity choose = AppHarness.launch(ChoosePickVideoTypeActivity.class);
        choose.findViewById(R.id.captureTv).performClick();
        Intent[] started = new Intent[1];
        // The outcome of this wait is not asserted; the class-name check on the next line is what
        // fails if nothing was started.
        AppHarness.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        Intent record = started[0];
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());
        File video = file("entry.mp4", new byte[]{0, 0, 0, 1});
        // Hands `choose` a successful result for the recording request, with the video path under
        // the `path` extra, as if `VideoRecordActivity` had returned it.
        shadowOf(choose).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("path", video.getAbsolutePath()));
        // Read right away, without polling: the submit screen has to have been started while the
        // result was handled.
        Intent submit = shadowOf(app).getNextStartedActivity();
        assertEquals(SubmitWorkVideoActivity.class.getName(), submit.getComponent().getClassName());
    }

    @Test
    public void signUpInfoShowsThePageAndCancelsTheSignUp() {
        AppHarness.signIn("13800000000", "123456");
        SignInfoActivity.open(contest(4102358400000L));
        SignInfoActivity info = AppHarness.launch(SignInfoActivity.class);
        ShadowWebView web = shadowOf((android.webkit.WebView) info.findViewById(R.id.webView));
        // The URL itself is the failure message. It must carry the contest id `ac1` and the
        // signed-in user's id, which here is `u` followed by the phone number.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("/wx/appActivitySigninfo?activityId=ac1&userId=u13800000000"));
        // Clicking the cancel label must finish the page and leave the cancellation toast as the
        // last toast shown.
        AppHarness.clickText(info.getWindow().getDecorView(), "取消报名");
        assertTrue(AppHarness.waitFor(info::isFinishing, 10000));
        assertEquals("您已取消报名", AppHarness.lastToast());
    }

    @Test
    public void signUpInfoOffersNoCancelAfterTheSignUpDeadline() {
        AppHarness.signIn("13800000000", "123456");
        SignInfoActivity.open(contest(1000L));
        SignInfoActivity info = AppHarness.launch(SignInfoActivity.class);
        // With the sign-up end at 1000, the cancel label must not be found anywhere in the window.
        assertEquals(null, AppHarness.findText(info.getWindow().getDecorView(), "取消报名"));
    }
}
