/*
 * Shows a single floating play/pause control, built once on the application context and embedded
 * in the layout tree as a DragViewLayout rather than added as its own window. Tapping the play
 * area toggles playback on PansoftAudioServiceController and swaps the icon and cover animation to
 * match. Each tap or state change shows the close button and restarts a 3-second timer on mHandler
 * that hides it again. The close button hides the drag area, drops that timer and pauses playback;
 * showFloatWindow and hideFloatWindow only toggle the drag area's visibility and the isShowing
 * flag.
 */
package com.eltevik.ddfm.view.dragview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;

public class AudioFloatView extends DragViewLayout {
    private Context mContext;
    /**
     * Set only by showFloatWindow and hideFloatWindow; nothing here reads it.
     */
    public boolean isShowing = false;
    static volatile AudioFloatView sAudioFloatView;
    public static final int HIDE_PAUSE_BUTTON = 10001;
    private ImageView mPlayPause;
    private ImageView mIvRightClose;
    public static final int DELAY_MILLIS = 3 * 1000;
    private CircleProgressBarAndImageView mFloat_progressbar;
    private LinearLayout mLlDragView;
    private final View mView;
    private Media mCurrentPlayMedia;
    private PansoftAudioServiceController mPlayController;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * view. Returning false leaves the message unconsumed, but it has no further handling.
     */
    Handler mHandler = new Handler(msg -> {
        if (msg.what == HIDE_PAUSE_BUTTON) {
            mIvRightClose.setVisibility(View.GONE);
        }
        return false;
    });

    /**
     * Double-checked locking on the volatile field creates one instance. It is built on the
     * application context, so no Activity is held; later contexts are ignored.
     */
    public static AudioFloatView newInstance(Context context) {
        if (sAudioFloatView == null) {
            synchronized (AudioFloatView.class) {
                if (sAudioFloatView == null) {
                    sAudioFloatView = new AudioFloatView(context.getApplicationContext());
                }
            }
        }
        return sAudioFloatView;
    }

    /**
     * Inflation must come before initView, which looks up every child inside mView; the inflated
     * tree is only attached afterwards, wrapped to its content size.
     */
    public AudioFloatView(Context context) {
        super(context);
        mContext = context;
        setClickable(true);
        mView = inflate(context, R.layout.page_drag_view_layout, null);
        initView();
        addView(mView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    private void initView() {
        // The current media is read once here, so the cover only reflects what was playing at
        // construction; it stays unset if nothing was.
        mCurrentPlayMedia = PlayControllManager.getInstance().getCurrentPlayMedia();
        mPlayController = PansoftAudioServiceController.getInstance();
        mFloat_progressbar = mView.findViewById(R.id.float_progressbar);
        RelativeLayout rl_play_layout = mView.findViewById(R.id.rl_play_layout);
        mLlDragView = mView.findViewById(R.id.dragView);
        mIvRightClose = mView.findViewById(R.id.iv_right_drag_close);
        mPlayPause = mView.findViewById(R.id.iv_play_pause_read);
        if (null != mCurrentPlayMedia) {
            setChannelImage(mCurrentPlayMedia.getPictureUrl());
        }
        // A tap restarts the hide timer and makes the close button visible, then picks pause or
        // play from the controller's current state.
        rl_play_layout.setOnClickListener(view -> {
            sendHndlerMeg();
            if (mIvRightClose.getVisibility() != View.VISIBLE) {
                mIvRightClose.setVisibility(VISIBLE);
            }
            if (mPlayController != null) {
                if (mPlayController.isPlaying()) {
                    mPlayController.pause();
                    stopPlay();
                } else {
                    mPlayController.play();
                    startPlay();
                }
            }
        });
        mIvRightClose.setOnClickListener(v -> {
            hideFloatWindow();
            if (mPlayController != null) {
                mPlayController.pause();
            }
        });
    }

    public void startPlay() {
        startImageAnim();
        sendHndlerMeg();
        mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_pause));
    }

    /**
     * Pausing keeps the close button reachable; the restarted timer still hides it 3 seconds
     * later.
     */
    public void stopPlay() {
        endImageAnim();
        mIvRightClose.setVisibility(View.VISIBLE);
        sendHndlerMeg();
        mPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_start));
    }

    public void startImageAnim() {
        mFloat_progressbar.imageStartAnimation();
    }

    public void endImageAnim() {
        mFloat_progressbar.imageStopAnimation();
    }

    public void setChannelImage(String imageUrl) {
        mFloat_progressbar.setImageUrl(imageUrl);
    }

    /**
     * Removing first keeps at most one pending hide, so the close button disappears 3 seconds
     * after the latest interaction, not the first.
     */
    private void sendHndlerMeg() {
        mHandler.removeMessages(HIDE_PAUSE_BUTTON);
        mHandler.sendEmptyMessageDelayed(HIDE_PAUSE_BUTTON, DELAY_MILLIS);
    }

    /**
     * Dropping the pending message stops the timer from acting on the close button after the
     * window is hidden.
     */
    public void hideFloatWindow() {
        mLlDragView.setVisibility(View.GONE);
        isShowing = false;
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_PAUSE_BUTTON);
        }
    }

    public void showFloatWindow() {
        mLlDragView.setVisibility(View.VISIBLE);
        isShowing = true;
    }
}
