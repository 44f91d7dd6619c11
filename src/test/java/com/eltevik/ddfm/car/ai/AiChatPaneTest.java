package com.eltevik.ddfm.car.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.AiTrafficPoliceActivity;
import com.eltevik.ddfm.car.utils.SessionStorage;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** The AI chat pane of a signed-in user: a typed question, the streamed answer typed out, the session's history, voice input. */
@RunWith(RobolectricTestRunner.class)
public class AiChatPaneTest {

    private static final String ANSWER = "机动车应按限速标志行驶，超速将被记分和罚款。";

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.signIn("13800000000", "123456");
        // a normal permission, granted at install on a device; the assistant asks for it before it starts speech input
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /**
     * Opens the assistant as Main does. Robolectric leaves this window app-invisible (ViewRootImpl.mAppVisible false), so
     * it never lays out and a typed answer's TextView has no Layout when TypeWriterHelper scrolls it; a shown screen on a
     * device is app-visible.
     */
    private static AiTrafficPoliceActivity assistant() {
        AiTrafficPoliceActivity.open();
        AiTrafficPoliceActivity screen = AppHarness.launch(AiTrafficPoliceActivity.class);
        try {
            Object root = screen.getWindow().getDecorView().getViewRootImpl();
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppHarness.idle();
        return screen;
    }

    /** Lets the stream and the typewriter run, frames passing. */
    private static boolean waitForText(AiTrafficPoliceActivity screen, String text) {
        return AppHarness.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return AppHarness.findText(screen.getWindow().getDecorView(), text) != null;
        }, 20000);
    }

    @Test
    public void aTypedQuestionGetsTheStreamedAnswerAndReopeningTheSessionShowsItsHistory() {
        AiTrafficPoliceActivity screen = assistant();
        screen.findViewById(R.id.bt_new_chat).performClick();
        AppHarness.idle();
        ((EditText) screen.findViewById(R.id.etAiInput)).setText("超速怎么处罚");
        screen.findViewById(R.id.btnAction).performClick();
        assertTrue(waitForText(screen, "关于“超速怎么处罚”：" + ANSWER));
        assertEquals("超速怎么处罚", SessionStorage.getAllSessions(RuntimeEnvironment.getApplication()).get(0).firstQuestion);

        AiTrafficPoliceActivity again = assistant();
        AppHarness.clickItem(again.findViewById(R.id.recycler_view_chat_name), 0);
        assertTrue(waitForText(again, "超速怎么处罚"));
        assertTrue(waitForText(again, "关于“超速怎么处罚”：" + ANSWER));
    }

    @Test
    public void voiceInputListensToTheMicrophoneUntilTheSpeakerFallsSilent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicBoolean speaking = new AtomicBoolean(true);
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            /** The microphone hears a loud tone (16 kHz, 16-bit) while the speaker speaks, then quiet. */
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = speaking.get() ? (short) (i % 64 < 32 ? 8000 : -8000) : 0;
                    audio[offset + i] = (byte) sample;
                    audio[offset + i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
        AiTrafficPoliceActivity screen = assistant();
        screen.findViewById(R.id.bt_new_chat).performClick();
        AppHarness.idle();
        ImageView mic = screen.findViewById(R.id.ivSpeakingInput);
        mic.performClick();
        AppHarness.idle();
        assertEquals(R.drawable.car_speaking_input, shadowOf(mic.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.btnAction).performClick();
        assertEquals("正在采集声音信息", AppHarness.lastToast());

        // the speaker falls silent only once the recogniser has heard them: the recording thread hands a buffer on
        // before it reads the next one, so two reads after the tap's idle mean one loud buffer reached it
        int tapped = reads.get();
        assertTrue(AppHarness.waitFor(() -> reads.get() >= tapped + 2, 10000));
        speaking.set(false);
        assertTrue(AppHarness.waitFor(() -> shadowOf(mic.getDrawable()).getCreatedFromResId() == R.mipmap.car_speak_input_default, 10000));
    }
}
