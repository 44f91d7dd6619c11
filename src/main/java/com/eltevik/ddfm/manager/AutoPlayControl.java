/*
 * Auto-plays one looping video inside a list. autoPlayVideo asks the listener to map each visible
 * child to an AutoNeedData, and the first item whose view lies fully inside the list gets a newly
 * created VideoView added to its container. Only one player exists at a time: starting another, or
 * finding no fully visible item, releases the old one and removes it from its parent and from
 * VideoViewManager. pause and resume forward to the current player.
 */
package com.eltevik.ddfm.manager;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;

/**
 * 列表中视频的自动播放：列表停止滚动后，在第一个完整可见的视频位置上播放视频。
 * 播放器以标记 "" 登记在 VideoViewManager 中，音频播放时据此停止视频
 */
public class AutoPlayControl {

    /**
     * 在 VideoViewManager 中登记的标记
     */
    private static final String VIDEO_TAG = "";

    private final Context mContext;

    private autoControlListener mListener;

    private VideoView mVideoView;

    /**
     * Item that owns mVideoView. It lets a rescan skip restarting when the same container and url
     * are still the first fully visible item.
     */
    private AutoNeedData mPlayingData;

    public AutoPlayControl(Context context) {
        mContext = context;
    }

    public void setListener(autoControlListener listener) {
        mListener = listener;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    /**
     * 在列表（ListView / RecyclerView）可见的子项中找第一个完整可见的视频并播放；没有时停止播放
     */
    public void autoPlayVideo(ViewGroup listView) {
        if (mListener == null || listView == null) {
            return;
        }
        // Children are scanned in layout order, so the topmost fully visible video wins. Items
        // with no view or url are skipped.
        for (int i = 0; i < listView.getChildCount(); i++) {
            AutoNeedData data = mListener.onStyleStandard(listView.getChildAt(i));
            if (data == null || data.playView == null || TextUtils.isEmpty(data.url)) {
                continue;
            }
            if (isCompletelyVisible(listView, data)) {
                // The same container with the same url is already playing, so it is kept instead
                // of being recreated, which would restart it from the beginning.
                if (mVideoView != null && mPlayingData != null
                        && mPlayingData.container == data.container && data.url.equals(mPlayingData.url)) {
                    return;
                }
                play(data);
                return;
            }
        }
        // Reached when no child qualifies, so a video scrolled partly out of view is stopped and
        // removed.
        releaseVideoView();
    }

    /**
     * 视频区域完全位于列表可见范围内（顶部让出 headerHeight）
     */
    private boolean isCompletelyVisible(ViewGroup listView, AutoNeedData data) {
        View playView = data.playView;
        if (playView.getHeight() == 0 || playView.getParent() == null) {
            return false;
        }
        Rect rect = new Rect(0, 0, playView.getWidth(), playView.getHeight());
        try {
            // Throws IllegalArgumentException when playView is not a descendant of the list. That
            // case counts as not visible.
            listView.offsetDescendantRectToMyCoords(playView, rect);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Example: with headerHeight 120 and a list height of 1600, a view spanning 100..700 fails
        // because its top is under the header, while one spanning 150..750 passes.
        return rect.top >= data.headerHeight && rect.bottom <= listView.getHeight();
    }

    private void play(AutoNeedData data) {
        // Releasing first keeps a single player and a single tagged entry in VideoViewManager.
        releaseVideoView();
        VideoView videoView = new VideoView(mContext);
        videoView.setUrl(data.url);
        videoView.setLooping(true);
        videoView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAutoClick(data.url);
            }
        });
        data.container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        VideoViewManager.instance().add(videoView, VIDEO_TAG);
        mVideoView = videoView;
        mPlayingData = data;
        videoView.start();
    }

    /**
     * 停止并移除正在播放的视频
     */
    public void releaseVideoView() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.release();
        ViewGroup parent = (ViewGroup) mVideoView.getParent();
        if (parent != null) {
            parent.removeView(mVideoView);
        }
        // The tag is removed only if it still points at this player, so a different player
        // registered under the same tag is left in place.
        if (VideoViewManager.instance().get(VIDEO_TAG) == mVideoView) {
            VideoViewManager.instance().remove(VIDEO_TAG);
        }
        mVideoView = null;
        mPlayingData = null;
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    /**
     * 列表项的视频信息
     */
    public static class AutoNeedData {
        /**
         * 判断是否完整可见的视图
         */
        final View playView;
        /**
         * 列表顶部被遮住的高度
         */
        final int headerHeight;
        /**
         * 放入播放器的容器
         */
        final ViewGroup container;
        final int position;
        final String url;

        public AutoNeedData(View playView, int headerHeight, ViewGroup container, int position, String url) {
            this.playView = playView;
            this.headerHeight = headerHeight;
            this.container = container;
            this.position = position;
            this.url = url;
        }

        public AutoNeedData(View playView, ViewGroup container, int position, String url) {
            this(playView, 0, container, position, url);
        }
    }

    public interface autoControlListener {
        void onVideoClick();

        void onVideoShare();

        /**
         * 点击正在自动播放的视频
         */
        void onAutoClick(String url);

        /**
         * 子项对应的视频信息，不是视频项时返回 null
         */
        AutoNeedData onStyleStandard(View view);
    }
}
