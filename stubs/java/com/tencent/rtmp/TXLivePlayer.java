// Stand-in for LiteAV's TXLivePlayer (native SDK can't load here): a player without decoding. It takes the stream URL,
// reports play begin, a progress event each second and network status through ITXLivePlayListener, and keeps its
// play/pause state and position. A licence is never checked or faked here: nothing is decoded, so none is needed.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    static final int PLAY_EVT_PLAY_BEGIN = 2004;
    static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private String url;
    private boolean playing;
    /** Position before the current run, and the clock time when the current run started. */
    private long baseMs;
    private long runStart;
    private int ticks;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long pos = positionMs();
            Bundle progress = new Bundle();
            progress.putInt(EVT_PLAY_PROGRESS_MS, (int) pos);
            progress.putInt(EVT_PLAY_PROGRESS, (int) (pos / 1000));
            event(PLAY_EVT_PLAY_PROGRESS, progress);
            if (++ticks % 2 == 0 && listener != null) {
                Bundle status = new Bundle();
                String host = android.net.Uri.parse(url).getHost();
                status.putString("SERVER_IP", host == null ? "" : host);
                listener.onNetStatus(status);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public TXLivePlayer(Context context) {
    }

    /** Nothing is decoded here, so the decoder choice has no effect. */
    public boolean enableHardwareDecode(boolean enable) {
        return enable;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** Starts the stream; events arrive on the main thread afterwards. Returns 0, or -1 for an empty URL. */
    public int startPlay(String playUrl, int type) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        stopPlay(false);
        url = playUrl;
        baseMs = 0;
        runStart = SystemClock.elapsedRealtime();
        playing = true;
        handler.post(() -> {
            if (playing) {
                event(PLAY_EVT_PLAY_BEGIN, new Bundle());
                handler.postDelayed(ticker, TICK_MS);
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        baseMs = 0;
        url = null;
        if (clearLastFrame && playerView != null) {
            playerView.removeAllViews();
        }
        return 0;
    }

    public void pause() {
        if (playing) {
            baseMs = positionMs();
            playing = false;
            handler.removeCallbacks(ticker);
        }
    }

    public void resume() {
        if (!playing && url != null) {
            runStart = SystemClock.elapsedRealtime();
            playing = true;
            handler.postDelayed(ticker, TICK_MS);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    private long positionMs() {
        return playing ? baseMs + SystemClock.elapsedRealtime() - runStart : baseMs;
    }

    private void event(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param);
        }
    }
}
