// Stand-in for DKPlayer's BaseVideoController (library not served): holds the control components of a VideoView, hands
// them play/player state and progress, and shows/hides them on a tap.
package com.dueeeke.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub has no lock state, so components never get onLockStateChanged, unlike DKPlayer's
 * controller, which reports locking and unlocking to them.
 */
public abstract class BaseVideoController extends FrameLayout {
    private static final long HIDE_DELAY_MS = 4000;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    protected ControlWrapper mControlWrapper;
    /** component -> private (not added as a child view) */
    protected final Map<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;
    private boolean enableOrientation;
    private int playState = VideoView.STATE_IDLE;
    private final Runnable hideRunnable = this::hide;
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mControlWrapper == null) {
                return;
            }
            int duration = (int) mControlWrapper.getDuration();
            int position = (int) mControlWrapper.getCurrentPosition();
            for (IControlComponent component : mControlComponents.keySet()) {
                component.setProgress(duration, position);
            }
            if (mControlWrapper.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        for (IControlComponent component : mControlComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            addControlComponent(component, false);
        }
    }

    /** A private component is told the states but its view is not added here (it lives elsewhere). */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        if (!isPrivate && component.getView() != null) {
            addView(component.getView(), 0);
        }
    }

    public void removeAllControlComponent() {
        for (Map.Entry<IControlComponent, Boolean> e : mControlComponents.entrySet()) {
            if (!e.getValue()) {
                removeView(e.getKey().getView());
            }
        }
        mControlComponents.clear();
    }

    public void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayStateChanged(playState);
        }
        handler.removeCallbacks(progressRunnable);
        if (playState == VideoView.STATE_PLAYING) {
            handler.post(progressRunnable);
        } else if (playState == VideoView.STATE_IDLE) {
            hide();
        }
    }

    public void setPlayerState(int playerState) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayerStateChanged(playerState);
        }
    }

    /** With orientation enabled, full screen turns the activity to landscape and back. */
    void onFullScreenToggled(boolean fullScreen) {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (enableOrientation && activity != null) {
            activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        setShowing(true);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        setShowing(false);
    }

    private void setShowing(boolean show) {
        if (showing == show) {
            return;
        }
        showing = show;
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onVisibilityChanged(show, null);
        }
    }

    /** Leaves full screen first; returns true when it did. */
    public boolean onBackPressed() {
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            mControlWrapper.toggleFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && playState != VideoView.STATE_IDLE) {
            if (showing) {
                hide();
            } else {
                show();
            }
        }
        return true;
    }
}
