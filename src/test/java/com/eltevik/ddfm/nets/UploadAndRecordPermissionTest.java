/*
 * Covers two flows: uploading a file with UploadQiniuFile using a token the server grants, and the
 * RecordTouchListener behind a voice button, which requires sign-in and RECORD_AUDIO before it
 * records. The upload test requests a grant through the Retrofit callback API, writes a small temp
 * file, runs the upload task directly and reads the result from a Handler message. It then fetches
 * the returned url to check the stored bytes. The voice tests feed synthetic MotionEvents straight
 * into the listener and idle the main looper after each one so posted work runs.
 */
package com.eltevik.ddfm.nets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.listener.RecordTouchListener;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.upload.UploadQiniuFile;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The Qiniu upload task (as feedback and topics use it) and the record permission of the live chat's voice button. */
@RunWith(RobolectricTestRunner.class)
public class UploadAndRecordPermissionTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
        // Clears the stored user so each test starts signed out; the guest case depends on it.
        LoginUserUtil.saveToLocal(null);
    }

    @Test
    public void aFileIsUploadedWithTheServersTokenAndTheResultComesBackByHandler() throws Exception {
        AppHarness.signIn("13800000000", "123456");
        // userid, Key and Type form the token request; the reply JSON supplies the url, key and
        // token read below.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        headers.put("Key", "feedback-test.jpg");
        headers.put("Type", "dingdongfm3");
        AtomicReference<JSONObject> grant = new AtomicReference<>();
        PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class)
                .queryQiniuToken(headers).enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object response) {
                        try {
                            // Parse errors and onError become assertion failures instead of a
                            // silent wait timeout.
                            grant.set(new JSONObject(response.toString()));
                        } catch (org.json.JSONException e) {
                            throw new AssertionError(e);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        throw new AssertionError(message);
                    }
                });
        assertTrue(AppHarness.waitFor(() -> grant.get() != null, 10000));

        File file = File.createTempFile("upload", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("picture".getBytes(StandardCharsets.UTF_8));
        }
        AtomicReference<Message> result = new AtomicReference<>();
        // The Handler runs on the main looper; Message.obtain(msg) copies the message because the
        // looper recycles the original once handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            result.set(Message.obtain(msg));
            return true;
        });
        String url = grant.get().optString("url");
        // run() is called on the test thread, not a new one, but the result still arrives through
        // the handler's looper, hence the wait below.
        new UploadQiniuFile("", file.getPath(), grant.get().optString("key"), grant.get().optString("token"), url,
                handler, false).run();
        assertTrue(AppHarness.waitFor(() -> result.get() != null, 10000));

        // what 0 with the same url in the data bundle is the success report this test expects.
        assertEquals(0, result.get().what);
        assertEquals(url, result.get().getData().getString("url"));
        // Reading the url back proves the server stored the uploaded bytes, not just acknowledged
        // them.
        try (okhttp3.Response stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("picture", stored.body().string());
        }
    }

    /**
     * Sends only ACTION_DOWN, for checks that depend on what a press triggers, such as the login
     * redirect or the permission request.
     */
    private static void press(View view, RecordTouchListener listener) {
        listener.onTouch(view, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHarness.idle();
    }

    /**
     * y lets a move land above the press point: down at 300 then move to 100 is a 200-pixel slide
     * upward.
     */
    private static void touch(View view, RecordTouchListener listener, int action, float y) {
        listener.onTouch(view, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
        AppHarness.idle();
    }

    @Test
    public void aVoiceMessageHeldAfterOneCancelledBySlidingUpIsSent() throws InterruptedException {
        AppHarness.signIn("13800000000", "123456");
        Activity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(room.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View button = new View(room);
        java.util.List<Integer> sent = new java.util.ArrayList<>();
        RecordTouchListener listener = new RecordTouchListener(room, (path, seconds) -> sent.add(seconds));

        touch(button, listener, MotionEvent.ACTION_DOWN, 300);
        touch(button, listener, MotionEvent.ACTION_MOVE, 100); // slid up: released, it is thrown away
        touch(button, listener, MotionEvent.ACTION_UP, 100);
        assertTrue(sent.isEmpty());

        touch(button, listener, MotionEvent.ACTION_DOWN, 300);
        // A hold of 1100 ms before release makes a recording over a second long; the sent list
        // then holds exactly one entry.
        Thread.sleep(1100);
        AppHarness.idle();
        touch(button, listener, MotionEvent.ACTION_UP, 300);
        assertEquals(1, sent.size());
    }

    @Test
    public void aVoiceRecordingInterruptedBySystemClosesItsDialog() {
        AppHarness.signIn("13800000000", "123456");
        Activity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(room.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View button = new View(room);
        RecordTouchListener listener = new RecordTouchListener(room, (path, seconds) -> {
        });

        touch(button, listener, MotionEvent.ACTION_DOWN, 300);
        // The latest dialog after the press is the recording dialog; ACTION_CANCEL, as sent when
        // the system takes the gesture, must dismiss it.
        android.app.Dialog recording = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(recording.isShowing());
        touch(button, listener, MotionEvent.ACTION_CANCEL, 300);
        assertFalse(recording.isShowing());
    }

    @Test
    public void theVoiceButtonAsksAGuestToLogInAndAUserForTheMicrophone() {
        // Not signed in and no permission granted: the first press shows the login toast and
        // starts SecretLoginActivity; after sign-in a press requests RECORD_AUDIO.
        Activity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View button = new View(room);
        RecordTouchListener listener = new RecordTouchListener(room, (path, seconds) -> {
        });

        press(button, listener);
        assertEquals("请先登录", AppHarness.lastToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecretLoginActivity.class.getName(), next.getComponent().getClassName());

        AppHarness.signIn("13800000000", "123456");
        press(button, listener);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(room).getLastRequestedPermission().requestedPermissions);
    }
}
