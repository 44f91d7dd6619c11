/*
 * Builds in code a horizontal bar of play button, current time, seek bar and total length that
 * follows the player. The player pushes state through the IControlComponent callbacks:
 * onPlayStateChanged swaps the button icon, and setProgress moves the bar and updates the times.
 * The user's taps and drags go back through the ControlWrapper received in attach. mDragging is
 * shared between the seek listener and setProgress so that player updates do not overwrite a drag.
 */
package com.eltevik.ddfm.video.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

/**
 * Always-visible control bar under a clip being previewed: play/pause, position, seek bar and
 * length.
 */
public class ShortVideoCommonControlView extends LinearLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;
    private final ImageView mPlayButton;
    private final TextView mCurrentTime;
    private final TextView mTotalTime;
    private final SeekBar mSeekBar;
    /**
     * True between touching and releasing the seek bar; while it is set, player progress updates
     * are skipped.
     */
    private boolean mDragging;

    public ShortVideoCommonControlView(Context context) {
        this(context, null);
    }

    public ShortVideoCommonControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Half-transparent black: alpha 0x80 of 0xFF.
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        mPlayButton.setOnClickListener(v -> {
            // Clicks before attach find no wrapper and do nothing.
            if (mControlWrapper != null) {
                mControlWrapper.togglePlay();
            }
        });
        mCurrentTime = new TextView(context);
        mCurrentTime.setTextColor(Color.WHITE);
        mCurrentTime.setText(PlayerUtils.stringForTime(0));
        mTotalTime = new TextView(context);
        mTotalTime.setTextColor(Color.WHITE);
        mTotalTime.setText(PlayerUtils.stringForTime(0));
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a drag updates the time text here; setProgress sets the text itself when it
                // moves the bar.
                if (fromUser) {
                    mCurrentTime.setText(PlayerUtils.stringForTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mControlWrapper != null) {
                    // The seek happens once, on release, to the position where the thumb was left.
                    mControlWrapper.seekTo(seekBar.getProgress());
                }
            }
        });
        addView(mPlayButton);
        addView(mCurrentTime);
        // Width 0 with weight 1 gives the seek bar all the space left after the button and the two
        // times.
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTotalTime);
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
        // The pause icon shows only while playing; every other state shows the play icon.
        mPlayButton.setImageResource(playState == VideoView.STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mDragging) {
            return;
        }
        // A negative duration is clamped, e.g. -1 gives a max of 0.
        mSeekBar.setMax(Math.max(0, duration));
        mSeekBar.setProgress(position);
        mCurrentTime.setText(PlayerUtils.stringForTime(position));
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
