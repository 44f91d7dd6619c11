// Stand-in for LiteAV's ijk IjkMediaPlayer (native SDK can't load here): a player without decoding. It takes a data
// source, reads its length from the platform's media metadata, reports prepared/info/buffering/completion through the
// listeners on the main thread and advances its position with the clock while playing. A source whose length can't be
// read (a live stream) plays on until stopped.
package com.tencent.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
            COMPLETED = 6, STOPPED = 7, RELEASED = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private volatile int state = IDLE;
    private String source;
    private long durationMs;
    /** Position at the start of the current run, and the clock time that run started. */
    private long baseMs;
    private long runStart;
    private boolean renderingReported;
    private final Runnable completion = this::complete;

    @Override
    public void setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        source = path;
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        String scheme = Uri.parse(source).getScheme();
        // A local path (no scheme, or file:) is checked and its length read on the calling thread
        // before this returns, and only other schemes are read on a worker thread; the library's
        // native player does its preparing off the calling thread for every source.
        if (scheme == null || "file".equals(scheme)) {
            String path = scheme == null ? source : Uri.parse(source).getPath();
            if (!new File(path).isFile()) {
                handler.post(() -> error(MEDIA_ERROR_IO));
                return;
            }
            long length = readDuration(path, false);
            handler.post(() -> prepared(length, true));
        } else {
            new Thread(() -> {
                long length = readDuration(source, true);
                handler.post(() -> prepared(length, false));
            }, "IjkMediaPlayer-prepare").start();
        }
    }

    private static long readDuration(String source, boolean remote) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (remote) {
                retriever.setDataSource(source, new HashMap<>());
            } else {
                retriever.setDataSource(source);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void prepared(long length, boolean local) {
        if (state != PREPARING) {
            return;
        }
        durationMs = length;
        baseMs = 0;
        state = PREPARED;
        if (local && onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    private void error(int what) {
        if (state == RELEASED) {
            return;
        }
        state = IDLE;
        boolean handled = onErrorListener != null && onErrorListener.onError(this, what, 0);
        if (!handled && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == STARTED) {
            return;
        }
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == COMPLETED) {
            baseMs = 0;
        }
        runStart = SystemClock.elapsedRealtime();
        state = STARTED;
        scheduleCompletion();
        // The audio-rendering-start info is delivered from inside start() before it returns, and
        // only on this player's first start; the library's player reports it from its event thread
        // once audio output really begins.
        if (!renderingReported) {
            renderingReported = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
            }
            String scheme = Uri.parse(source).getScheme();
            if (scheme != null && !"file".equals(scheme)) {
                // a network source reports filling its first buffer
                handler.post(() -> info(MEDIA_INFO_BUFFERING_START));
                handler.post(() -> info(MEDIA_INFO_BUFFERING_END));
            }
        }
    }

    private void info(int what) {
        if (state == STARTED && onInfoListener != null) {
            onInfoListener.onInfo(this, what, 0);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == STARTED) {
            baseMs = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == RELEASED || state == IDLE) {
            throw new IllegalStateException("stop in state " + state);
        }
        handler.removeCallbacks(completion);
        baseMs = 0;
        state = STOPPED;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        // A seek lands at once, clamped to 0..length (9000 on a 5000 ms source gives 5000, and a
        // started player then gets its completion posted with no delay), and nothing reports the
        // seek finishing; the library's player seeks asynchronously.
        long target = Math.max(0, durationMs > 0 ? Math.min(msec, durationMs) : msec);
        baseMs = target;
        runStart = SystemClock.elapsedRealtime();
        if (state == STARTED) {
            scheduleCompletion();
        }
    }

    @Override
    public long getCurrentPosition() {
        long pos = baseMs;
        if (state == STARTED) {
            pos += SystemClock.elapsedRealtime() - runStart;
        }
        return durationMs > 0 ? Math.min(pos, durationMs) : pos;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    /** Nothing is rendered, so the volume has no audible effect. */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (durationMs > 0) {
            handler.postDelayed(completion, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void complete() {
        if (state != STARTED) {
            return;
        }
        baseMs = durationMs;
        state = COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
