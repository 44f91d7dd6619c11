/*
 * Keeps a copied playlist and a current index, with at most one IMediaPlayer at a time for the
 * current item. playIndex, next and previous release the old player, move the index and call
 * asyncplay. asyncplay builds a player for the current item, resolves its url and prepares it
 * asynchronously; the prepared callback sets mPrepared before forwarding to the creator's
 * listener. mPrepared gates start, seek, position and duration calls. stop releases only the
 * player and keeps the list and index.
 */
package com.eltevik.ddfm.mediaplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eltevik.ddfm.bean.Media;
import com.tencent.ijk.media.player.IMediaPlayer;
import com.tencent.ijk.media.player.IjkMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表播放器：持有 Media 列表与当前位置，当前条目交给 IMediaPlayer 播放，
 * 播放事件回调给创建者（PansoftAudioService）
 */
public class IJKMediaPlayer {

    private static final String TAG = "IJKMediaPlayer";

    private final IMediaPlayer.OnPreparedListener mPreparedListener;
    private final IMediaPlayer.OnCompletionListener mCompletionListener;
    private final IMediaPlayer.OnErrorListener mErrorListener;
    private final IMediaPlayer.OnInfoListener mInfoListener;
    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;

    private final List<Media> mMediaList = new ArrayList<>();
    /**
     * setMediaIndex stores any value, so getCurrentMedia range-checks and returns null for -1 or
     * an index past the end.
     */
    private int mCurrentIndex = -1;

    private IMediaPlayer mMediaPlayer;
    /**
     * 当前条目已准备好，可直接 start
     */
    private boolean mPrepared;
    /**
     * Kept so each newly created player starts at the last volume set.
     */
    private float mVolume = 1.0f;

    public IJKMediaPlayer(Context context,
                          IMediaPlayer.OnPreparedListener preparedListener,
                          IMediaPlayer.OnCompletionListener completionListener,
                          IMediaPlayer.OnErrorListener errorListener,
                          IMediaPlayer.OnInfoListener infoListener,
                          IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        mPreparedListener = preparedListener;
        mCompletionListener = completionListener;
        mErrorListener = errorListener;
        mInfoListener = infoListener;
        mBufferingUpdateListener = bufferingUpdateListener;
    }

    public void setMediaList(List<Media> mediaList) {
        mMediaList.clear();
        if (mediaList != null) {
            // Items are copied into the owned list, so later changes to the caller's list do not
            // alter the playlist.
            mMediaList.addAll(mediaList);
        }
    }

    public List<Media> getMediaList() {
        return mMediaList;
    }

    public List<Media> getCurrentMediaList() {
        return mMediaList;
    }

    public void setMediaIndex(int index) {
        mCurrentIndex = index;
    }

    public int getCurrentMediaIndex() {
        return mCurrentIndex;
    }

    public Media getCurrentMedia() {
        if (mCurrentIndex < 0 || mCurrentIndex >= mMediaList.size()) {
            return null;
        }
        return mMediaList.get(mCurrentIndex);
    }

    public boolean hasCurrentMedia() {
        return getCurrentMedia() != null;
    }

    public boolean hasNext() {
        return mCurrentIndex + 1 < mMediaList.size();
    }

    public boolean hasPrevious() {
        // Example: index 0 has no previous item, and index 3 in a 5-item list has previous 2. An
        // index of 7 left by setMediaIndex in a 5-item list also reports none, because 6 is not
        // below 5.
        return mCurrentIndex > 0 && mCurrentIndex - 1 < mMediaList.size();
    }

    public void next() {
        if (hasNext()) {
            playIndex(mCurrentIndex + 1);
        }
    }

    public void previous() {
        if (hasPrevious()) {
            playIndex(mCurrentIndex - 1);
        }
    }

    /**
     * 播放列表中指定位置的条目
     */
    public void playIndex(int index) {
        if (index < 0 || index >= mMediaList.size()) {
            return;
        }
        // The old player is released before the index moves, so asyncplay finds no player and
        // builds one for the new item instead of resuming the old one.
        releasePlayer();
        mCurrentIndex = index;
        asyncplay();
    }

    /**
     * 已准备好的条目继续播放；否则异步准备当前条目，准备完成后由 OnPreparedListener 开始播放
     */
    public void asyncplay() {
        // An existing player means the current item is already loaded. It is resumed only once
        // prepared; a call made while it is still preparing does nothing.
        if (mMediaPlayer != null) {
            if (mPrepared && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
            return;
        }
        Media media = getCurrentMedia();
        if (media == null) {
            return;
        }
        String url = getPlayUrl(media);
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "asyncplay: 无播放地址 " + media);
            return;
        }
        IMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared(mp);
            }
        });
        player.setOnCompletionListener(mCompletionListener);
        player.setOnErrorListener(mErrorListener);
        player.setOnInfoListener(mInfoListener);
        player.setOnBufferingUpdateListener(mBufferingUpdateListener);
        player.setVolume(mVolume, mVolume);
        // The player is stored before prepareAsync so pause and releasePlayer can reach it while
        // it prepares. mPrepared stays false until the prepared callback sets it.
        mMediaPlayer = player;
        mPrepared = false;
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "asyncplay: " + url, e);
            if (mErrorListener != null) {
                // Setup failures are reported through the same error listener as playback errors,
                // with MEDIA_ERROR_UNKNOWN and extra 0.
                mErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * 下载过的用本地文件；直播用直播地址，回听用回放地址，其余用音频地址
     */
    private String getPlayUrl(Media media) {
        String location = media.getLocation();
        // A downloaded item with a location plays from that local path, ahead of any type-specific
        // url.
        if (media.isDownloaded() && !TextUtils.isEmpty(location)) {
            return location;
        }
        String url;
        switch (media.getType()) {
            case Media.TYPE_ONAUDIO:
                url = media.getFOtherAudioLiveUrl();
                break;
            case Media.TYPE_REVIEW:
                url = media.getFReplayUrl();
                break;
            default:
                // Other types try location first, then the sound url, and return directly without
                // the fallback below.
                url = location;
                if (TextUtils.isEmpty(url)) {
                    url = media.getFSoundUrl();
                }
                return url;
        }
        // For live and replay types, an empty specific url falls back to location. For example, a
        // replay item with no replay url plays its location instead.
        return TextUtils.isEmpty(url) ? location : url;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 停止并释放当前播放器，列表与位置保留
     */
    public void stop() {
        releasePlayer();
    }

    private void releasePlayer() {
        // The field is cleared and mPrepared reset before stopping, so the getters stop using the
        // old player at once. stop can throw IllegalStateException in some player states; it is
        // logged so release still runs.
        IMediaPlayer player = mMediaPlayer;
        mMediaPlayer = null;
        mPrepared = false;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "releasePlayer: ", e);
            }
            player.release();
        }
    }

    public void seekTo(int time) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(time);
        }
    }

    /**
     * 当前播放位置（毫秒）
     */
    public int getTime() {
        if (mMediaPlayer == null || !mPrepared) {
            return 0;
        }
        // The position comes back as long milliseconds. The int cast holds for positions up to
        // about 24.8 days (Integer.MAX_VALUE ms).
        return (int) mMediaPlayer.getCurrentPosition();
    }

    /**
     * 当前条目时长（毫秒）
     */
    public int getLength() {
        if (mMediaPlayer == null || !mPrepared) {
            return 0;
        }
        return (int) mMediaPlayer.getDuration();
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }
}
