/*
 * A play/pause control that drives a VideoView it creates but never adds to its layout, showing a
 * centered main icon with a centered ring image added above it. The player's play-state callback
 * maps each state to a currentState code and redraws the icons through changeUI, while onClick
 * reads the player's own state to decide whether to start, pause or replay. During playback a
 * Handler loop polls position and duration once a second and writes them to the optional progress
 * bar and time labels handed in through setUpProgressBar. setUrl supplies the source that the
 * first click starts.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.SongUtils;
import com.eltevik.ddfm.utils.ToastUtils;

import java8.util.Optional;

public class SoundPlayButton extends FrameLayout implements View.OnClickListener {

    private VideoView mVideoView;
    /**
     * Besides the listed values, 4 marks a playback error and 5 a finished track; both show the
     * play icon, like 2.
     */
    private int currentState = 0;//0:默认状态 1:正在播放  2:暂停状态,3,加载状态

    private ImageView angleImageView;//外层转圈的view
    private ImageView mainImageView;
    private int loadingRes = R.mipmap.sound_play_loading;
    private int playingRes = R.mipmap.sound_control_pause;

    private int pauseingRes = R.mipmap.sound_control_play;

    private int loadingResAngle = R.mipmap.sound_play_btn;
    /**
     * Created lazily by startProgress on the thread that first calls it, and dropped again by
     * cancelUpdateProgressTimer.
     */
    private Handler mHandler;
    private SoundProgressBar progressBar;
    private TextView mLeftTv, mRightTv;
    private String mRightStr;
    private Animation circleAnim;
    /**
     * Last values read from the player; position is clamped to duration before it is shown.
     */
    private long position, duration;
    private String path = "";

    //某些情况点快速击播放的时候，再再准备状态，而未真正播放时，再点击按钮，会出现问题，因此做一个标识
    private boolean toStart = false;

    public SoundPlayButton(@NonNull Context context) {
        super(context);
        init();
    }


    public SoundPlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoundPlayButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Optional: without this call, updateProgress still runs but only touches null-checked views,
     * so nothing is displayed.
     */
    public void setUpProgressBar(SoundProgressBar progressBar, TextView mLeftTv, TextView mRightTv) {
        this.progressBar = progressBar;
        this.mLeftTv = mLeftTv;
        this.mRightTv = mRightTv;
    }


    private void init() {
        mainImageView = new ImageView(getContext());
        mainImageView.setImageResource(pauseingRes);
        addView(mainImageView, getparams());

        angleImageView = new ImageView(getContext());
        angleImageView.setImageResource(loadingResAngle);
        FrameLayout.LayoutParams imageParams = getparams();
        addView(angleImageView, imageParams);
        // The rotate animation is later applied to the main icon, not to the ring, when changeUI
        // enters state 3.
        circleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        mVideoView = new VideoView(getContext());
        initVideoPlayer();
        setOnClickListener(this);
    }

    public VideoView getVideoPlayer() {
        return mVideoView;
    }

    public void setUrl(String path) {
        this.path = path;
        mVideoView.setUrl(path);
    }

    /**
     * Removing pending messages before posting means repeated calls restart a single loop instead
     * of stacking several, so the refresh stays at one tick per second.
     */
    public void startProgress() {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    updateProgress();
                    // Reposts itself, so polling continues until pauseProgress or
                    // cancelUpdateProgressTimer removes the pending message.
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                    super.handleMessage(msg);
                }
            };
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Assumes startProgress has created the handler and that cancelUpdateProgressTimer has not
     * cleared it since; the handler is kept so a later startProgress reuses it.
     */
    public void pauseProgress() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Re-armed on each start click so that updateProgress can drop the first tick after a start
     * when the player already reports a position of 1000 or more.
     */
    private boolean firstPosition = true;

    public void updateProgress() {
        position = mVideoView.getCurrentPosition();
        duration = mVideoView.getDuration();

        // For example, a first reading of 45000 skips this refresh and the next tick draws
        // normally, while a first reading of 300 is drawn at once.
        if (position >= 1000 && firstPosition) {
            firstPosition = false;
            return;
        }
        if (firstPosition) {
            firstPosition = false;
        }

        // Formatted before the clamp below, so the right label always shows the full duration.
        mRightStr = SongUtils.getDuration1(duration);
        // Keeps the left label and the bar from passing the end: a reading of 125000 against
        // 120000 is shown as 120000.
        if (position > duration) {
            position = duration;
        }
        LogUtils.e("地点 : " + position + "  格式化后 :" + SongUtils.getDuration1(position) + "总时长：" + duration);

        if (progressBar != null) {
            // Float math gives the percentage, so 30000 of 120000 gives 25; with duration 0 the
            // clamp above has also made position 0, and 0/0 is NaN, which casts to 0.
            int process = (int) ((position * 1.0f / duration) * 1f * 100);
            Log.d("地点：", "updateProgress: " + process);
            // Bounded to 0..100 here because SoundProgressBar draws whatever value it gets.
            progressBar.setProgress(Math.min(Math.max(0, process), 100));
        }

        setLeftData(SongUtils.getDuration1(position));
        if (mRightTv != null) {
            mRightTv.setText(mRightStr);
        }
    }


    /**
     * Unlike pauseProgress, this nulls the handler, so the next startProgress builds a fresh one.
     */
    public void cancelUpdateProgressTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**
     * Clearing toStart first makes the resulting paused callback show the paused icon instead of
     * restarting playback.
     */
    public void pause() {
        toStart = false;
        mVideoView.pause();
    }


    private void initVideoPlayer() {
        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                Log.i("SoundPlayButton", "onPlayStateChanged: " + playState);
                switch (playState) {
                    // Prepared and playing both start the once-a-second poll and show the pause
                    // icon.
                    case VideoView.STATE_PREPARED:
                    case VideoView.STATE_PLAYING:
                        startProgress();
                        currentState = 1;
                        changeUI();
                        break;
                    case VideoView.STATE_PREPARING:
                    case VideoView.STATE_BUFFERING:
                        currentState = 3;
                        changeUI();
                        break;
                    case VideoView.STATE_PAUSED:
                        // A pause reported while a click's start is still pending restarts
                        // playback instead of showing the paused state.
                        if (toStart) {
                            mVideoView.start();
                        } else {
                            currentState = 2;
                            changeUI();
                            pauseProgress();
                            // One last read after the loop is halted, so the labels and bar match
                            // where playback stopped.
                            updateProgress();
                        }
                        break;
                    case VideoView.STATE_BUFFERED:
                        // Buffered shows the play icon and drops any pending start, so playback
                        // waits for another click.
                        toStart = false;
                        currentState = 2;
                        changeUI();
                        break;
                    case VideoView.STATE_ERROR:
                        toStart = false;
                        cancelUpdateProgressTimer();
                        ToastUtils.showCustomeShortToast("播放失败!");
                        currentState = 4;
                        changeUI();
                        break;
                    // Completion stops polling, fills the bar and copies the last formatted
                    // duration from updateProgress into the left label.
                    case VideoView.STATE_PLAYBACK_COMPLETED:

                        toStart = false;
                        cancelUpdateProgressTimer();
                        currentState = 5;
                        changeUI();

                        Optional.ofNullable(progressBar).ifPresent(pb -> pb.setProgress(100));
                        setLeftData(mRightStr);
                        break;
                }
            }

        });
    }


    private void setLeftData(String data) {
        if (mLeftTv != null) mLeftTv.setText(data);
    }

    /**
     * Returns new centered wrap-content params on every call, so the two images never share one
     * object.
     */
    private FrameLayout.LayoutParams getparams() {
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        return imageParams;

    }


    //让外层更新
    public void setCurrentState(int currentState) {
        // Only changes the icons; the player itself is neither started nor paused.
        this.currentState = currentState;
        changeUI();
    }

    private void changeUI() {
        // The spin is stopped and the ring hidden first so that only state 3 shows them; values
        // outside 0..5 end with just this reset.
        mainImageView.clearAnimation();
        hiddenAngle();
        switch (currentState) {
            case 0://默认状态
                mainImageView.setImageResource(pauseingRes);
                break;
            case 2://暂停状态
            case 5://播放完毕
            case 4://播放错误
                // Every state except 0 and 3 clears the background drawable; those two leave it
                // unchanged.
                setBackgroundDrawable(null);
                mainImageView.setImageResource(pauseingRes);
                break;
            case 1:
                setBackgroundDrawable(null);
                mainImageView.setImageResource(playingRes);
                break;

            case 3:
                angleImageView.setVisibility(VISIBLE);
                mainImageView.setImageResource(loadingRes);
                mainImageView.startAnimation(circleAnim);
                break;
            default:
                break;
        }
    }

    private void hiddenAngle() {
        angleImageView.setVisibility(INVISIBLE);
    }

    /**
     * Chooses the action from the player's own state rather than currentState, so setCurrentState
     * from outside does not change what a click does.
     */
    @Override
    public void onClick(View v) {
        // Every click marks a start as pending, and only the pause branches below clear it again;
        // states with no case, such as preparing or buffering, only set this flag.
        if (!toStart) {
            toStart = true;
        }
        int state = mVideoView.getCurrentPlayState();
        Log.i("SoundPlayButton", "onClick: currentPlayState : " + state);
        switch (state) {
            case VideoView.STATE_IDLE:
                // Re-arms the first-tick check in updateProgress for the playback about to start.
                firstPosition = true;
                mVideoView.start();
                break;
            case VideoView.STATE_PAUSED:
                firstPosition = true;
                mVideoView.start();
                break;
            case VideoView.STATE_BUFFERED:
                firstPosition = true;
                mVideoView.start();
                break;
            case VideoView.STATE_PLAYING:
                toStart = false;
                mVideoView.pause();
                break;
            case VideoView.STATE_PREPARED:
                toStart = false;
                mVideoView.pause();
                break;
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PLAYBACK_COMPLETED:

                // After an error or a finished track, playback is restarted through replay rather
                // than start.
                mVideoView.replay(true);
                break;
        }
    }
}
