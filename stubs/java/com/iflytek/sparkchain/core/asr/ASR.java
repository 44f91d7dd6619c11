// Stand-in for iFlytek SparkChain's ASR (vendor SDK not served; the cloud recogniser is not rebuilt): takes the 16 kHz
// 16-bit mono PCM it is written, finds speech by its loudness (begin of speech; end of speech after 2 s of quiet or on
// stop), and reports results: a first one (status 0) on the first audio and a last one (status 2) at the end, with the
// speech stretches as VADs. It transcribes nothing, so every result's text is empty. Callbacks run on the main thread.
package com.iflytek.sparkchain.core.asr;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.sparkchain.core.SparkChain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ASR {
    /** start/write codes (values chosen by this stand-in): SparkChain not initialised; no session running. */
    public static final int ERROR_NOT_INIT = 18000;
    public static final int ERROR_NOT_STARTED = 18001;

    private static final int BYTES_PER_MS = 16000 * 2 / 1000;
    private static final double SPEECH_RMS = 500;
    private static final long END_SILENCE_MS = 2000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AsrCallbacks callbacks;
    private String language = "zh_cn";
    private String domain = "iat";
    private String accent = "mandarin";
    private boolean vinfo;
    private String dwa;

    // session, guarded by this
    private boolean running;
    private Object usrTag;
    private String sid;
    private long audioBytes;
    private boolean firstResultSent;
    private long speechBegin = -1;
    private long lastLoud = -1;
    private final List<Vad> vads = new ArrayList<>();

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void language(String language) {
        this.language = language;
    }

    public void domain(String domain) {
        this.domain = domain;
    }

    public void accent(String accent) {
        this.accent = accent;
    }

    public void vinfo(boolean vinfo) {
        this.vinfo = vinfo;
    }

    public void dwa(String dwa) {
        this.dwa = dwa;
    }

    public synchronized int start(Object usrTag) {
        if (!SparkChain.getInst().isInited()) {
            return ERROR_NOT_INIT;
        }
        running = true;
        this.usrTag = usrTag;
        sid = "iat" + UUID.randomUUID().toString().replace("-", "");
        audioBytes = 0;
        firstResultSent = false;
        speechBegin = -1;
        lastLoud = -1;
        vads.clear();
        return 0;
    }

    public synchronized int write(byte[] data) {
        if (!running) {
            return ERROR_NOT_STARTED;
        }
        long chunkStartMs = audioBytes / BYTES_PER_MS;
        audioBytes += data.length;
        long nowMs = audioBytes / BYTES_PER_MS;
        if (!firstResultSent) {
            firstResultSent = true;
            deliver(0, 0, (int) nowMs);
        }
        if (rms(data) >= SPEECH_RMS) {
            if (speechBegin < 0) {
                speechBegin = chunkStartMs;
                post(() -> callbacks.onBeginOfSpeech());
            }
            lastLoud = nowMs;
        } else if (speechBegin >= 0 && nowMs - lastLoud >= END_SILENCE_MS) {
            finish();
        }
        return 0;
    }

    /** immediate: drop the session without a last result; otherwise end it and report the last result. */
    public synchronized void stop(boolean immediate) {
        if (!running) {
            return;
        }
        if (immediate) {
            running = false;
        } else {
            finish();
        }
    }

    private void finish() {
        running = false;
        int end = (int) (audioBytes / BYTES_PER_MS);
        if (speechBegin >= 0) {
            vads.add(new Vad((int) speechBegin, (int) (lastLoud >= 0 ? lastLoud : end)));
            post(() -> callbacks.onEndOfSpeech());
        }
        deliver(2, 0, end);
    }

    private void deliver(int status, int begin, int end) {
        ASRResult result = new ASRResult(sid, status, begin, end, new ArrayList<>(vads));
        Object tag = usrTag;
        post(() -> callbacks.onResult(result, tag));
    }

    private void post(Runnable r) {
        if (callbacks != null) {
            main.post(r);
        }
    }

    private static double rms(byte[] pcm) {
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int s = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            sum += (double) s * s;
        }
        return Math.sqrt(sum / samples);
    }

    public static class ASRResult {
        private final String sid;
        private final int status;
        private final int begin;
        private final int end;
        private final List<Vad> vads;

        ASRResult(String sid, int status, int begin, int end, List<Vad> vads) {
            this.sid = sid;
            this.status = status;
            this.begin = begin;
            this.end = end;
            this.vads = vads;
        }

        public String getSid() {
            return sid;
        }

        /** 0 first result, 1 partial, 2 last. */
        public int getStatus() {
            return status;
        }

        public int getBegin() {
            return begin;
        }

        public int getEnd() {
            return end;
        }

        /** The recognised text: always empty here, nothing is transcribed. */
        public String getBestMatchText() {
            return "";
        }

        /** Nothing is transcribed, so there are none. */
        public List<Transcription> getTranscriptions() {
            return Collections.emptyList();
        }

        public List<Vad> getVads() {
            return vads;
        }
    }

    public static class ASRError {
        private final int code;
        private final String errMsg;
        private final String sid;

        public ASRError(int code, String errMsg, String sid) {
            this.code = code;
            this.errMsg = errMsg;
            this.sid = sid;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getSid() {
            return sid;
        }
    }
}
