// Stand-in for iFlytek MSC's SpeechSynthesizer (vendor SDK not served; the cloud voice engine is not rebuilt): makes no
// sound. Init reports success; speaking a text reports its session id, full buffering, begin, progress through the text
// at the set speed (about 4 characters a second at speed 50) and completion, with pause/resume/stop, on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SpeechSynthesizer {
    private static final long TICK_MS = 100;
    private static final long MS_PER_CHAR_AT_50 = 250;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private int length;
    private long totalMs;
    private long spokenMs;
    private long runStart = -1;
    private boolean speaking;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long done = spokenNow();
            if (done >= totalMs) {
                finish();
                return;
            }
            SynthesizerListener l = listener;
            int pos = (int) (length * done / totalMs);
            l.onSpeakProgress((int) (100 * done / totalMs), pos, Math.min(length, pos + 1));
            main.postDelayed(this, TICK_MS);
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        // Each call makes a new instance here, while MSC's createSynthesizer keeps one synthesizer
        // for the whole app.
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.main.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return synthesizer;
    }

    /** PARAMS with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener synthesizerListener) {
        if (TextUtils.isEmpty(text) || synthesizerListener == null) {
            return ErrorCode.ERROR_INVALID_PARAM;
        }
        stopSpeaking();
        listener = synthesizerListener;
        length = text.length();
        int speed = 50;
        try {
            // SPEED is the only parameter read here. VOICE_NAME, VOLUME, PITCH, TTS_AUDIO_PATH and
            // TTS_DATA_NOTIFY are stored but change nothing, so no audio file is written and no
            // EVENT_TTS_BUFFER event arrives. MSC, by contrast, saves to that path and sends
            // buffers when asked.
            speed = Math.max(1, Math.min(100, Integer.parseInt(params.getOrDefault(SpeechConstant.SPEED, "50"))));
        } catch (NumberFormatException ignored) {
        }
        totalMs = Math.max(1, length * MS_PER_CHAR_AT_50 * 50 / speed);
        spokenMs = 0;
        speaking = true;
        SynthesizerListener l = listener;
        Bundle session = new Bundle();
        session.putString(SpeechEvent.KEY_EVENT_SESSION_ID, "tts" + UUID.randomUUID().toString().replace("-", ""));
        main.post(() -> {
            l.onEvent(SpeechEvent.EVENT_SESSION_ID, 0, 0, session);
            l.onBufferProgress(100, 0, length, null);
            l.onSpeakBegin();
            runStart = SystemClock.elapsedRealtime();
            main.postDelayed(ticker, TICK_MS);
        });
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        if (speaking && runStart >= 0) {
            spokenMs = spokenNow();
            runStart = -1;
            main.removeCallbacks(ticker);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && runStart < 0) {
            runStart = SystemClock.elapsedRealtime();
            listener.onSpeakResumed();
            main.postDelayed(ticker, TICK_MS);
        }
    }

    /** Stops without a completion report. */
    public void stopSpeaking() {
        main.removeCallbacksAndMessages(null);
        speaking = false;
        runStart = -1;
    }

    public boolean destroy() {
        stopSpeaking();
        listener = null;
        return true;
    }

    private long spokenNow() {
        return runStart < 0 ? spokenMs : spokenMs + SystemClock.elapsedRealtime() - runStart;
    }

    private void finish() {
        SynthesizerListener l = listener;
        speaking = false;
        runStart = -1;
        l.onSpeakProgress(100, length, length);
        l.onCompleted(null);
    }
}
