/*
 * Plays one voice clip at a time through a single MediaPlayer, identifying the clip by its list
 * position so a list can mark and toggle the playing row. playAudio stops any current clip, then
 * creates a new player and prepares it asynchronously, starting it in the prepared callback.
 * Completion, errors and stops release the player, reset the position to -1 and report to the one
 * PlaybackListener. Each callback compares its MediaPlayer with the current one, so events from a
 * replaced player are ignored.
 */
package com.eltevik.ddfm.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 语音消息播放：同一时间只播放一条，按列表位置区分。再次播放正在播放的位置即停止
 */
public class AudioPlayerManager {

    private static final String TAG = "AudioPlayerManager";

    private static AudioPlayerManager instance;

    private MediaPlayer mMediaPlayer;

    /**
     * 正在播放的位置，未播放时为 -1
     */
    private int mPlayingPosition = -1;

    private PlaybackListener mPlaybackListener;

    private AudioPlayerManager() {
    }

    /**
     * Lazily creates the single shared instance; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized AudioPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        mPlaybackListener = listener;
    }

    /**
     * Checks the stored position, not MediaPlayer.isPlaying, so it is true from playAudio onward,
     * including while the clip is still preparing.
     */
    public boolean isPlaying(int position) {
        return mMediaPlayer != null && mPlayingPosition == position;
    }

    /**
     * 播放 url（网络地址或本地文件路径）
     */
    public void playAudio(String url, int position) {
        // Passing the position already playing acts as a toggle. For example, tapping row 3 twice
        // plays the clip, then stops it.
        if (isPlaying(position)) {
            stopPlayback();
            return;
        }
        stopPlayback();
        MediaPlayer player = new MediaPlayer();
        // The player and position are recorded before preparing so the identity checks in the
        // callbacks and isPlaying see this clip.
        mMediaPlayer = player;
        mPlayingPosition = position;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnPreparedListener(mp -> {
            if (mMediaPlayer != mp) {
                return;
            }
            mp.start();
            notifyStatus(position, true);
        });
        player.setOnCompletionListener(mp -> {
            if (mMediaPlayer == mp) {
                releasePlayer();
                notifyStatus(position, false);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mMediaPlayer == mp) {
                releasePlayer();
                notifyError(position, "语音播放失败(" + what + "," + extra + ")");
            }
            // Returning true marks the error handled, so MediaPlayer does not also invoke the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "playAudio: " + url, e);
            releasePlayer();
            notifyError(position, "语音播放失败");
        }
    }

    /**
     * 停止当前播放
     */
    public void stopPlayback() {
        if (mMediaPlayer == null) {
            return;
        }
        // The position is saved first because releasePlayer resets it to -1 before the listener is
        // told which row stopped.
        int position = mPlayingPosition;
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "stopPlayback: ", e);
        }
        releasePlayer();
        notifyStatus(position, false);
    }

    /**
     * 停止播放并释放播放器
     */
    public void release() {
        stopPlayback();
        mPlaybackListener = null;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayingPosition = -1;
    }

    private void notifyStatus(int position, boolean isPlaying) {
        if (mPlaybackListener != null) {
            mPlaybackListener.onPlayStatusChanged(position, isPlaying);
        }
    }

    private void notifyError(int position, String message) {
        if (mPlaybackListener != null) {
            mPlaybackListener.onPlayError(position, message);
        }
    }

    public interface PlaybackListener {
        void onPlayStatusChanged(int position, boolean isPlaying);

        void onPlayError(int position, String message);
    }
}
