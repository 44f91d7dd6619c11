/*
 * Turns press-and-hold on a view into a voice recording session: a press checks login and the
 * record-audio permission, and a granted permission while the finger is still down opens a
 * recording dialog and starts the recorder. Sliding up pauses recording and arms cancellation, and
 * sliding back resumes it. Lifting the finger stops the recorder and either discards the take,
 * rejects it as too short, or hands the file path and whole seconds to a RecordFinishListener. A
 * 100 ms timer mirrors the recorder's elapsed time into the dialog, and recorder callbacks switch
 * it to a countdown near the limit. Playing media is ducked for the session and restored
 * afterwards.
 */
package com.eltevik.ddfm.listener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.interfaces.SoundPermissionCallback;
import com.eltevik.ddfm.interfaces.SoundPermissionHelper;
import com.eltevik.ddfm.manager.AudioPlayerManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.AudioRecorderNew;
import com.eltevik.ddfm.utils.tool.DialogUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordTouchListener implements View.OnTouchListener, SoundPermissionCallback, AudioRecorderNew.RecordingListener {
    private static final String TAG = "RecordTouchListener";

    private PansoftAudioServiceController mController;

    //---------------------全局变量
    private static final int RECORD_NO = 0; // 不在录音
    private static final int RECORD_ING = 1; // 正在录音
    private static final int RECODE_ED = 2; // 完成录音
    /**
     * Static, so the recording state is shared by every instance of this listener, not kept per
     * view.
     */
    private static int RECODE_STATE = RECORD_NO; // 录音的状态
    private float mStartRecordY;
    private boolean readyToCancel;
    private boolean isTouching;
    private final Activity activity;
    /**
     * Whole seconds of the current take, also static; written by the timer and read by
     * recordFinish.
     */
    private static int recodeTime = 0; // 录音时长
    /**
     * Takes shorter than this many whole seconds are rejected, so anything under 1000 ms fails.
     */
    private static final int MIX_TIME = 1; // 最短录音时长
    private AudioRecorderNew mAudioRecorder;//录音工具类

    //----------------------声明常量
    public static final int TAKE_RECORD_SOUND = 10001;
    // 定义全局静态常量
    public static final int AUDIO_REQUEST_CODE = 10011;
    private Dialog dialog;//录音弹窗
    private ImageView ivRecordIng;//录音中的图片 喇叭
    private ImageView ivRecordRevoke;//上滑撤销图片
    private TextView tvRecordRevoke;//上滑撤销的文字提示
    //时间的提示标签
    private TextView timeTips;

    /**
     * Whether the controller was playing when recording began; decides whether recordFinish or a
     * failed start restores the volume.
     */
    private boolean isPlaying;


    private RecordFinishListener recordFinishListener;

    // 定时器相关变量
    private Timer timer;
    /**
     * Set by the first onWarning call; switches the dialog from the elapsed clock to the countdown
     * label until recordFinish clears it.
     */
    private boolean isWarningShown = false;
    private TextView tvWaringTime;

    public interface RecordFinishListener {
        void finish(String remoteMediaPath, int second);
    }


    public RecordTouchListener(Activity activity, RecordFinishListener recordFinishListener) {
        super();
        this.activity = activity;
        this.mController = PansoftAudioServiceController.getInstance();
        this.recordFinishListener = recordFinishListener;
        //初始化录音器
        mAudioRecorder = new AudioRecorderNew();
        // 设置录音监听器
        mAudioRecorder.setRecordingListener(this);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true for every action keeps this listener receiving the MOVE and UP events
        // that follow a DOWN.
        switch (event.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                    ToastUtils.showCustomeShortToast("请先登录");
                    SecretLoginActivity.open();
                } else {
                    // isTouching lets onPermissionResult skip opening the dialog if the finger was
                    // lifted while the permission prompt was showing.
                    isTouching = true;
                    mStartRecordY = event.getY();
                    //判断录音权限
                    SoundPermissionHelper.checkAndRequestPermission(activity, Manifest.permission.RECORD_AUDIO, AUDIO_REQUEST_CODE, this);
                }
                break;
            //抬起
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // Only an active take is finished, so an UP with no recording running, such as
                // after a denied permission, does nothing.
                if (RECODE_STATE == RECORD_ING) {
                    RECODE_STATE = RECODE_ED;
                    // onTouch runs on the UI thread, so the runOnUiThread block inside
                    // stopRecording runs at once and the recorder is stopped before recordFinish
                    // reads its file path.
                    stopRecording();//停止录音
                    recordFinish();//处理录音结果
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 录音界面尚未创建时不处理滑动
                if (ivRecordRevoke == null) {
                    break;
                }
                // Upward movement is negative Y, so moving more than 100 px up from the press
                // point arms cancellation; for example, from 500 to 390 gives -110.
                if (event.getY() - mStartRecordY < -100) {
                    readyToCancel = true;
                    ivRecordRevoke.setVisibility(View.VISIBLE);
                    ivRecordIng.setVisibility(View.GONE);
                    tvWaringTime.setVisibility(View.GONE);
                    timeTips.setVisibility(View.INVISIBLE);
                    tvRecordRevoke.setText("松开，取消发送");
                    // 暂停录音
                    if (mAudioRecorder.isRecording()) {
                        mAudioRecorder.pauseRecording();
                    }
                } else {
                    // Views and the recorder are only touched when leaving the cancel zone, so
                    // ordinary small moves do not resume or redraw anything.
                    if (readyToCancel) {
                        ivRecordIng.setVisibility(View.VISIBLE);
                        ivRecordRevoke.setVisibility(View.GONE);
                        if (isWarningShown) {
                            tvWaringTime.setVisibility(View.VISIBLE);
                            timeTips.setVisibility(View.GONE);
                        } else {
                            tvWaringTime.setVisibility(View.GONE);
                            timeTips.setVisibility(View.VISIBLE);
                        }
                        tvRecordRevoke.setText("松开发送，上滑取消");
                        tvRecordRevoke.setVisibility(View.VISIBLE);
                        // 延续录音
                        if (mAudioRecorder.isRecording()) {
                            mAudioRecorder.resumeRecording();
                        }
                    }
                    readyToCancel = false;
                }
                break;

            // 异常的时候
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (RECODE_STATE == RECORD_ING) {
                    RECODE_STATE = RECODE_ED;
                    // A cancelled gesture is treated like a slide-up cancel, so recordFinish
                    // discards the recording instead of delivering it.
                    readyToCancel = true;
                    stopRecording();
                    recordFinish();
                }
                break;
            default:
                break;
        }
        return true;
    }

    //录音完成处理
    private void recordFinish() {
        //1、把音量设置回来
        if (isPlaying) {
            // Undoes the ducking from stopSystemPlayer; the flag was captured when recording
            // began.
            restartSystemPlayer();
        }
        isWarningShown = false;
        //2隐藏录音界面
        if (dialog != null) {
            dialog.dismiss();
        }
        //3.重置录音状态
        if (readyToCancel) {
            //上滑取消录音
        } else if (recodeTime < MIX_TIME) {
            RECODE_STATE = RECORD_NO;
            ToastUtils.showShort("录制时间太短，请重新录制");
        } else {
            //录制完成把路径和时长传出去
            if (recordFinishListener != null) {
                String filePath = mAudioRecorder.getCurrentFilePath();
                // The listener is only called when the recorder reports a file, so a null path
                // ends the session silently.
                if (filePath != null) {
                    Log.d(TAG, "onTouch:录音路径： " + filePath + "  录音时长：" + recodeTime);
                    recordFinishListener.finish(filePath, recodeTime);
                }
            }
        }
        // Reset for every outcome so the next press starts from a clean state.
        RECODE_STATE = RECORD_NO;
        readyToCancel = false;
    }

    /**
     * 开始录音申请读写权限
     */
    public void applyPermission() {
        if (activity != null) {
            // Requests audio and storage access together under TAKE_RECORD_SOUND;
            // onPermissionResult in this class acts only on AUDIO_REQUEST_CODE.
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, TAKE_RECORD_SOUND);
        }
    }

    /**
     * 开启录音
     */
    private void startRecord() {
        // Guards against starting a second take while one is already running.
        if (RECODE_STATE != RECORD_ING) {
            //停止音乐播放
            AudioPlayerManager.getInstance(activity).stopPlayback();

            ivRecordIng.setVisibility(View.VISIBLE);
            // Assumes the image in the dialog layout is an AnimationDrawable; another drawable
            // type would throw a ClassCastException here.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivRecordIng.getDrawable();
            // 开始动画
            animationDrawable.start();
            stopSystemPlayer();//降低播放器音量

            startRecording();
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        RECODE_STATE = RECORD_ING;
        // Reset before starting so a failed start leaves no time from the previous take.
        recodeTime = 0;
        try {
            // 开始录音
            mAudioRecorder.startRecording();
            startTimer();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // A failed start rolls back the state, the volume and the dialog, so a later UP finds
            // no active take and does nothing.
            RECODE_STATE = RECORD_NO;
            if (isPlaying) {
                restartSystemPlayer();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // Frame 0 is selected after stopping so the dialog shows a still image instead of
                // a frozen mid-animation frame.
                AnimationDrawable animationDrawable = (AnimationDrawable) ivRecordIng.getDrawable();
                animationDrawable.stop(); // 停止动画
                animationDrawable.selectDrawable(0); // 显示第一张静态图片

                mAudioRecorder.stopRecording();
                tvWaringTime.setText("录制结束");
                stopTimer();
            });
        }
    }

    /**
     * 降低系统播放器音量
     */
    public void stopSystemPlayer() {
        // Ducks to a near-silent volume rather than pausing, and remembers whether anything was
        // playing.
        isPlaying = mController.isPlaying();
        if (isPlaying) {
            mController.setVolume(0.01f);
        }
    }

    /**
     * 开启定时器
     */
    public void startTimer() {
        // Cancelling first guarantees at most one timer feeds updateTimerText.
        stopTimer(); // 先停止可能存在的旧定时器
        timer = new Timer();
        // Timer runs on its own background thread, so each tick is posted to the UI thread before
        // views are touched.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // 在UI线程更新界面
                if (activity != null) {
                    activity.runOnUiThread(() -> updateTimerText());
                }
            }
        }, 0, 100); // 每100毫秒更新一次
    }

    public void stopTimer() {
        // 停止定时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 更新定时器文本
     */
    private void updateTimerText() {
        long duration = mAudioRecorder.getRecordingDuration();
        // Skips ticks before the recorder reports any time, keeping the label from showing a zero
        // or negative value.
        if (duration <= 0) return;
        // The cast binds before the division, so milliseconds are truncated to whole seconds; 2350
        // gives 2.
        recodeTime = (int) duration / 1000;

        if (isWarningShown) {
            // Counts down to a 59 s mark; at 52400 ms the remaining 6600 ms shows as 6 seconds,
            // and under one second the label keeps its last text.
            long remainingTime = 59000L - duration;
            if (remainingTime >= 1000) {
                long remainingSeconds = remainingTime / 1000;
                tvWaringTime.setText(remainingSeconds + "秒后停止录音");
            }
        } else {
            int secondsTotal = (int) (duration / 1000); // 总秒数
            int seconds = secondsTotal % 60;
            // 75000 ms gives 75 s, shown as 01:15; minutes wrap at 60.
            int minutes = secondsTotal / 60 % 60;
            timeTips.setText(String.format("%02d:%02d", minutes, seconds));
        }

    }

    /**
     * 播放倒计时提示音效
     */
    private void playCountdownBeep() {
        try {
            // Plays a 200 ms beep at full volume on the notification stream; creation or playback
            // errors are only logged.
            ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置音量
     */
    public void restartSystemPlayer() {
        // Restores full volume only if the controller still has media and is playing at this
        // point.
        if (mController.hasMedia() && mController.isPlaying()) {
            mController.setVolume(1.0f);
        }
    }

    /**
     * 录制结束监听
     */
    public void setRecordFinishListener(RecordFinishListener finishListener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (finishListener != null) {
            recordFinishListener = finishListener;
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == AUDIO_REQUEST_CODE) {
            // Only the first result is checked, which is the single permission requested by
            // onTouch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!isTouching) {
                    return;
                }
                //----------展示录音界面
                dialog = DialogUtil.sendSoundDialog(activity, "开始录音");
                // Views are looked up on the newly shown dialog each time, so they always refer to
                // the current dialog.
                timeTips = dialog.findViewById(R.id.tv_sound_time);
                //录音中的图片
                ivRecordIng = dialog.findViewById(R.id.iv_record_sound);
                //上滑撤销图片
                ivRecordRevoke = dialog.findViewById(R.id.iv_record_revoke);
                //上滑撤销的文字提示
                tvRecordRevoke = dialog.findViewById(R.id.tipTextView);
                //录音倒计时提示 "录制中"
                tvWaringTime = dialog.findViewById(R.id.tv_waring);
                dialog.show();
                startRecord();// 开始录音
            } else {
                Toast.makeText(activity, "录音权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPermissionPermanentlyDenied(String permission) {
        // 只对录音权限做处理
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            // The settings button opens this app's details page through a package URI so the user
            // can grant the permission there.
            new AlertDialog.Builder(activity)
                    .setTitle("权限被永久拒绝")
                    .setMessage("您已永久拒绝录音权限，请前往设置手动开启")
                    .setPositiveButton("去设置", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void onDurationUpdate(long seconds) {
        // Duration updates are only logged; the UI clock is driven by the timer instead.
        Log.d(TAG, "onDurationUpdate: " + seconds);
    }

    @Override
    public void onWarning(long remainingSeconds) {
        // 进入倒计时提示窗口
        if (!isWarningShown) {
            isWarningShown = true;
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    tvWaringTime.setVisibility(View.VISIBLE);
                    timeTips.setVisibility(View.GONE);
                    playCountdownBeep();
                });
            }
        }
    }

    @Override
    public void onMaxDurationReached() {
        // RECODE_STATE stays RECORD_ING, so the later ACTION_UP still runs stopRecording and
        // recordFinish and delivers the file.
        stopRecording();
    }
}
