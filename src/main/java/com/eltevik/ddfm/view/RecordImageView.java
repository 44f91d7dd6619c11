/*
 * Image button that drives a press-to-record, tap-to-play voice clip through four states: idle,
 * recording, recorded and playing. onTouchEvent reads the current state and the gesture. It then
 * calls startRecord, completeRecord, playRecord or the recorder's cancle, updates currentStatus
 * and redraws the icon through setDrawable, which maps each state to one mipmap. The recorder and
 * the player are kept in fields so that a later touch can stop or replay the same clip, and
 * mStartTime is used to reject clips shorter than one second. Outcomes are reported to
 * onInfoListener, which defaults to an instance whose methods do nothing.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewDebug;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;

import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.interfaces.RecorderInter;
import com.eltevik.ddfm.utils.blankj.PermissionUtils;
import com.eltevik.ddfm.utils.tool.MRecord;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 录音/播放控件
 */
public class RecordImageView extends AppCompatImageView {
    public RecordImageView(Context context) {
        super(context);
        init();
    }

    /**
     * Ends the recording from outside the touch flow by delegating to completeRecord, which moves
     * to PLAY and reports the saved path; RecordWithTipsView calls it when the time limit is
     * reached.
     */
    public void recordBoom() {
        completeRecord();
    }

    //空闲
    public static final int IDAL = 0;
    //正在录制
    public static final int RECORDING = 1;
    //录制完成,可播放
    public static final int PLAY = 2;
    //正在播放
    public static final int PLAYING = 3;

    /**
     * Created anew in startRecord for each take; completeRecord and playRecord read its path, so a
     * recording must have started before either is used.
     */
    private RecorderInter mAudioRecorder;
    /**
     * Built on the first playback and reused afterwards; it stays null until then, which is why
     * the stop paths null-check it.
     */
    private VideoView mVideoView;
    /**
     * Wall-clock milliseconds at which the recorder started; written only after start() succeeds
     * and compared on ACTION_UP against the one-second minimum.
     */
    private long mStartTime;

    /**
     * Limits the setter and getter to the four constants at compile time; with SOURCE retention
     * nothing checks the value at run time.
     */
    @IntDef({IDAL, RECORDING, PLAY, PLAYING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    /**
     * Lets view debugging tools show the status by name instead of as a raw int.
     */
    @ViewDebug.ExportedProperty(mapping = {
            @ViewDebug.IntToString(from = IDAL, to = "IDAL"),
            @ViewDebug.IntToString(from = RECORDING, to = "RECORDING"),
            @ViewDebug.IntToString(from = PLAY, to = "PLAY"),
            @ViewDebug.IntToString(from = PLAYING, to = "PLAYING"),
    })
    @Status
    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Only stores the value; the icon changes only when setDrawable is called afterwards, as every
     * caller in this class does.
     */
    public void setCurrentStatus(@Status int currentStatus) {
        this.currentStatus = currentStatus;
    }


    /**
     * Starts at IDAL because an int field defaults to 0, which is IDAL's value; init relies on
     * this to show the record icon.
     */
    @Status
    private int currentStatus;

    private void init() {
        setDrawable();
    }

    /**
     * Always returns true so that this view consumes the whole gesture from ACTION_DOWN onward;
     * without that, the later MOVE, UP and CANCEL events would not be delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (currentStatus == PLAY) {//如果是播放状态,在点击后继续播放
                    playRecord();
                    onInfoListener.onPlayStart();
                    setCurrentStatus(PLAYING);
                    setDrawable();
                } else if (currentStatus == PLAYING) {//如果是正在播放,点击停止播放
                    setCurrentStatus(PLAY);
                    setDrawable();

                    // mVideoView is still null if nothing has been played yet, so it must be
                    // checked before pausing and releasing.
                    if (mVideoView != null) {
                        mVideoView.pause();
                        mVideoView.release();
                    }
                } else if (currentStatus == IDAL) {//如果空闲,点击录制
                    // Without permission, the press only launches the runtime request and returns;
                    // both callbacks are empty, so the user must press again after granting to
                    // begin recording.
                    if (!hasRecordingPermission()) {//判断是否具有录制权限
                        AndPermission.with(getContext()).runtime()
                                .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                                .onGranted(data -> {

                                }).onDenied(data -> {

                        }).start();
                        return true;
                    }
                    // The status is set before startRecord because startRecord resets it to IDAL
                    // on failure; the check below therefore fires onRecordBegin only when the
                    // recorder really started.
                    setCurrentStatus(RECORDING);
                    setDrawable();
                    startRecord();//开始录制
                    if (currentStatus == RECORDING) {
                        onInfoListener.onRecordBegin(mStartTime);
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // A drag matters only while recording: leaving the view's bounds resets to IDAL,
                // calls the recorder's cancle and reports a cancel.
                if (currentStatus == RECORDING) {
                    if (!isInRegion(event)) {
                        //移出了控件, 取消录制
                        setCurrentStatus(IDAL);
                        setDrawable();
                        if (mAudioRecorder != null) {
                            mAudioRecorder.cancle();
                        }
                        onInfoListener.onRecordCancle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentStatus == RECORDING) {
                    // Example: a release 800 ms after mStartTime gives 800 < 1000, so the take is
                    // rejected and cancelled; at 1000 ms or more it is completed.
                    if (System.currentTimeMillis() - mStartTime < 1000) {
                        //录制时长太短了，无效录制
                        onInfoListener.onRecordError("录制时长太短");
                        setCurrentStatus(IDAL);
                        setDrawable();
                        //取消录制
                        if (mAudioRecorder != null) {
                            mAudioRecorder.cancle();
                        }
                    } else {
                        //录制成功
                        completeRecord();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Unlike MOVE and UP, a cancelled gesture resets to IDAL and reports a cancel in
                // every state, including PLAY and PLAYING.
                if (currentStatus == RECORDING && mAudioRecorder != null) {
                    mAudioRecorder.cancle();
                }
                setCurrentStatus(IDAL);
                setDrawable();
                onInfoListener.onRecordCancle();
                break;
        }
        return true;
    }

    /**
     * Moves to PLAY before stopping so that the play icon shows at once; if stop throws, the state
     * rolls back to IDAL and an error is reported instead of the path.
     */
    private void completeRecord() {
        setCurrentStatus(PLAY);
        setDrawable();
        try {
            mAudioRecorder.stop();
            onInfoListener.onRecordComplete(mAudioRecorder.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            setCurrentStatus(IDAL);
            setDrawable();
            onInfoListener.onRecordError("录制失败,请重试");
        }
    }

    /**
     * The first call builds a player for the recorder's file and registers a listener that returns
     * the view to PLAY when playback completes; later calls release and start the existing player.
     * It does nothing if no recorder exists.
     */
    private void playRecord() {
        if (mAudioRecorder != null) {
            String path = mAudioRecorder.getPath();

            if (mVideoView != null) {
                mVideoView.release();
                mVideoView.start();
                return;
            }

            mVideoView = new VideoView(getContext());
            mVideoView.setUrl(path);
            mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    //5: 播放完成
                    if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                        setCurrentStatus(PLAY);
                        setDrawable();
                        onInfoListener.onPlayComplete();
                    }
                }

                @Override
                public void onPlayerStateChanged(int playerState) {
                }
            });
            mVideoView.start();
        }
    }

    /**
     * Resets to IDAL so that the next press records again, stops any playback and reports a
     * cancel; the recorder and its file are left as they are.
     */
    public void desert() {
        setCurrentStatus(IDAL);
        setDrawable();
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.release();
        }
        onInfoListener.onRecordCancle();
    }

    /**
     * Uses view-local coordinates, and the edges count as outside; on a 100-px-wide view, x = 0 or
     * x = 100 returns false.
     */
    private boolean isInRegion(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        return x > 0 && y > 0 && x < getWidth() && y < getHeight();
    }

    /**
     * A new recorder replaces the previous one on each take, and deleteOldFile is called before
     * start; on failure the state falls back to IDAL, which the caller checks before reporting
     * onRecordBegin.
     */
    private void startRecord() {
        mAudioRecorder = new MRecord("voice");
        mAudioRecorder.deleteOldFile();

        try {
            mAudioRecorder.start();
            mStartTime = System.currentTimeMillis();

        } catch (IOException e) {
            e.printStackTrace();
            onInfoListener.onRecordError("录制失败,请重试");
            setCurrentStatus(IDAL);
            setDrawable();
        }
    }

    /**
     * No-op default, so the callbacks in this class need no null check until setOnInfoListener
     * replaces it.
     */
    OnInfoListener onInfoListener = new OnInfoListener() {
        @Override
        public void onRecordBegin(long time) {

        }

        @Override
        public void onRecordError(String msg) {

        }

        @Override
        public void onRecordComplete(String path) {

        }

        @Override
        public void onRecordCancle() {

        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayComplete() {

        }
    };

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 判断是否具有录制权限
     */
    private boolean hasRecordingPermission() {
        // Both the audio permission and the storage permission must be granted; the request in
        // onTouchEvent asks for the same pair.
        return PermissionUtils.isGranted("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * res stays 0 only if currentStatus holds a value outside the four constants.
     */
    private void setDrawable() {
        int res = 0;
        switch (currentStatus) {
            case IDAL:
                res = R.mipmap.topic_voice_record;
                break;
            case RECORDING:
                res = R.mipmap.topic_voice_recording;
                break;
            case PLAY:
                res = R.mipmap.topic_voice_play;
                break;
            case PLAYING:
                res = R.mipmap.topic_voice_stop;
                break;
        }

        setImageResource(res);
    }

    /**
     * Callbacks from the view to its owner; onRecordBegin receives the start time in milliseconds
     * and onRecordComplete receives the recorded file's path.
     */
    public interface OnInfoListener {
        /**
         * 开始录制
         */
        void onRecordBegin(long startTime);

        /**
         * 录制失败
         */
        void onRecordError(String msg);

        /**
         * 录制完成
         */
        void onRecordComplete(String path);

        /**
         * 录制取消
         */
        void onRecordCancle();

        /**
         * 播放暂停
         */
        void onPlayPause();

        /**
         * 开始播放
         */
        void onPlayStart();

        /**
         * 播放完成
         */
        void onPlayComplete();
    }
}
