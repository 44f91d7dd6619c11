/*
 * Overlays a short-video page's inflated layout with a centred play mark and maps player states
 * onto the cover and the mark. The cover is looked up and the mark added once the layout is
 * inflated. A tap anywhere on the page toggles playback through the ControlWrapper received in
 * attach. onPlayStateChanged is the only callback that acts; the others are empty.
 */
package com.eltevik.ddfm.video.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;

/**
 * Page of the vertical short-video list (item_short_video): its cover (iv_thumb) shows until the
 * video plays, a tap pauses or resumes the video, and a play mark sits in the middle while it is
 * paused.
 */
public class ShortVideoView extends FrameLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;
    private ImageView mThumb;
    private final ImageView mPlayMark;

    public ShortVideoView(Context context) {
        this(context, null);
    }

    public ShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayMark = new ImageView(context);
        mPlayMark.setImageResource(android.R.drawable.ic_media_play);
        mPlayMark.setVisibility(GONE);
        // The mark stays non-clickable so that taps on it reach the page's own click listener.
        mPlayMark.setClickable(false);
        setOnClickListener(v -> {
            if (mControlWrapper != null) {
                mControlWrapper.togglePlay();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A view built only in code never gets onFinishInflate, so mThumb stays null there; hence
        // the null checks below.
        mThumb = findViewById(R.id.iv_thumb);
        // 64 dp in pixels, e.g. 192 at density 3.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        // Added after the inflated children, so it is drawn above the cover.
        addView(mPlayMark, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                if (mThumb != null) {
                    mThumb.setVisibility(VISIBLE);
                }
                mPlayMark.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                if (mThumb != null) {
                    mThumb.setVisibility(GONE);
                }
                mPlayMark.setVisibility(GONE);
                break;
            // Pausing shows the mark but leaves the cover as the earlier state set it.
            case VideoView.STATE_PAUSED:
                mPlayMark.setVisibility(VISIBLE);
                break;
            // Other states change neither view.
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
