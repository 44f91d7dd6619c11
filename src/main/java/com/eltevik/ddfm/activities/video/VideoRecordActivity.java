/*
 * Records camera video in sections while the record button is held, up to 60 seconds in total,
 * then joins the sections and opens the preview screen. onCreate builds the recorder, its settings
 * and the touch handlers; onResume and onPause resume and pause the recorder, and onReady enables
 * recording. Recorder section callbacks keep totalRecordDuration and totalSectionCount, which
 * decide when delete and next are shown. Tapping next concatenates sections with this activity as
 * save listener. On success the preview starts for a result, and a confirmed preview result is
 * passed on to this activity's own caller.
 */
package com.eltevik.ddfm.activities.video;

import android.content.Intent;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.blankj.ToastUtils;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.eltevik.ddfm.view.CustomProgressDialog;
import com.eltevik.ddfm.view.FocusIndicator;
import com.eltevik.ddfm.view.RecordView;
import com.eltevik.ddfm.view.SectionProgressBar;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

public class VideoRecordActivity extends BaseActivity implements PLRecordStateListener, PLVideoSaveListener, PLFocusListener {

    @BindView(R.id.preview)
    GLSurfaceView preview;
    @BindView(R.id.record_progressbar)
    SectionProgressBar mSectionProgressBar;
    @BindView(R.id.iv_flash_video)
    ImageView flashIv;
    @BindView(R.id.iv_camera_mode)
    ImageView cameraSwitchIv;
    @BindView(R.id.recordView)
    RecordView recordView;
    @BindView(R.id.iv_delete)
    ImageView deleteIv;
    @BindView(R.id.iv_next)
    ImageView nextIv;
    @BindView(R.id.tv_hint)
    TextView hintTv;
    @BindView(R.id.focus_indicator)
    FocusIndicator mFocusIndicator;

    private PLShortVideoRecorder mShortVideoRecorder;
    private CustomProgressDialog mProcessingDialog;
    /**
     * Section count and total recorded milliseconds as last reported by the recorder callbacks;
     * onUp reads them to place breakpoints and restore the buttons.
     */
    private int totalSectionCount;
    private long totalRecordDuration;

    //标识一个录制过程
    private boolean mSectionBegan;

    private PLRecordSetting mRecordSetting;
    private boolean mFlashEnabled;

    /**
     * Request code for the preview screen, matched in onActivityResult.
     */
    private static final int VIDEO_PREVIEW_CODE = 1001;
    private GestureDetector mGestureDetector;

    /**
     * Top-left margins for the focus indicator, computed on tap and applied only once manual focus
     * starts.
     */
    private int mFocusIndicatorX;
    private int mFocusIndicatorY;

    @Override
    protected void loadData(boolean isFirst) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar
                .reset()
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .init();
        setContentView(R.layout.activity_video_record);
        ButterKnife.bind(this);

        // The recorder reports its state to this activity, so readiness, section changes and
        // completion arrive in the listener methods below.
        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);
        mProcessingDialog = new CustomProgressDialog(this);
        // Cancelling the progress dialog aborts an ongoing section concatenation.
        mProcessingDialog.setOnCancelListener(dialog -> {
            mShortVideoRecorder.cancelConcat();
        });
        videoSetting();
        initRecordView();
        initGestureDetector();
    }

    private void videoSetting() {
        // 录制配置
        PLCameraSetting cameraSetting = new PLCameraSetting();
        // The preview ratio is 16:9, while the size level, encoding size, bitrate and audio
        // channel count come from fixed entries of RecordSettings tables.
        cameraSetting.setCameraId(RecordSettings.chooseCameraFacingId());
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
        cameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[3]);
        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();
        microphoneSetting.setChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        PLVideoEncodeSetting videoEncodeSettinig = new PLVideoEncodeSetting(this);
        videoEncodeSettinig.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[14]);
        videoEncodeSettinig.setEncodingBitrate(RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[6]);
        videoEncodeSettinig.setHWCodecEnabled(true);
        videoEncodeSettinig.setConstFrameRateEnabled(true);
        PLAudioEncodeSetting audioEncodeSettinig = new PLAudioEncodeSetting();
        audioEncodeSettinig.setHWCodecEnabled(true);
        audioEncodeSettinig.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[0]);
        mRecordSetting = new PLRecordSetting();
        // Total record time is capped at 60 000 ms, and the same value sets the full length of the
        // section progress bar.
        mRecordSetting.setMaxRecordDuration(60 * 1000);
        mRecordSetting.setVideoCacheDir(RecordSettings.VIDEO_STORAGE_DIR);
        mRecordSetting.setVideoFilepath(RecordSettings.VIDEO_STORAGE_DIR + "/" + DateUtil.getCurrent() + "_record.mp4");
        // The recorder draws its camera preview into the GLSurfaceView and writes into the storage
        // directory configured above.
        mShortVideoRecorder.prepare(preview, cameraSetting, microphoneSetting, videoEncodeSettinig, audioEncodeSettinig, null, mRecordSetting);
        // Starts with no sections and no duration, so delete and next are hidden.
        onSectionCountChanged(0, 0);
        mSectionProgressBar.setTotalTime(this, mRecordSetting.getMaxRecordDuration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recording stays disabled after resume until onReady re-enables it.
        recordView.setEnabled(false);
        mShortVideoRecorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraSwitchIv.setEnabled(true);
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShortVideoRecorder.destroy();
    }

    private void initRecordView() {
        recordView.setOnGestureListener(new RecordView.OnGestureListener() {
            // Wall-clock start of the current press, used to measure how long the section was
            // held.
            private long mSectionBeginTSMs;

            @Override
            public void onDown() {
                //录制的起点
                if (!VideoRecordActivity.this.mSectionBegan && VideoRecordActivity.this.mShortVideoRecorder.beginSection()) {
                    // Reached only when no section is open and the recorder accepted beginSection;
                    // any other press shows the total-length toast instead.
                    VideoRecordActivity.this.mSectionBegan = true;
                    this.mSectionBeginTSMs = System.currentTimeMillis();
                    // While a section records, the hint, delete and next are hidden.
                    VideoRecordActivity.this.mSectionProgressBar.setCurrentState(SectionProgressBar.State.START);
                    VideoRecordActivity.this.hintTv.setVisibility(View.GONE);
                    VideoRecordActivity.this.deleteIv.setVisibility(View.GONE);
                    VideoRecordActivity.this.nextIv.setVisibility(View.GONE);
                } else {
                    ToastUtils.showShort("已达到拍摄总时长60秒");
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onUp() {
                if (VideoRecordActivity.this.mSectionBegan) {
                    long now = System.currentTimeMillis();
                    // 过短的按压不记录断点
                    if ((now - this.mSectionBeginTSMs) < 170) {
                        // Example: a 120 ms press adds no breakpoint and only restores delete and
                        // next from the current totals.
                        VideoRecordActivity.this.deleteIv.setVisibility(VideoRecordActivity.this.totalSectionCount > 0 ? View.VISIBLE : View.GONE);
                        VideoRecordActivity.this.nextIv.setVisibility(VideoRecordActivity.this.totalRecordDuration >= 3000 ? View.VISIBLE : View.GONE);
                    } else {
                        // Example: holding for 2000 ms with 5000 ms already recorded places a
                        // breakpoint at 7000 ms.
                        VideoRecordActivity.this.mSectionProgressBar.addBreakPointTime(VideoRecordActivity.this.totalRecordDuration + (now - this.mSectionBeginTSMs));
                    }
                    VideoRecordActivity.this.mSectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
                    // The section is ended in both branches, so every accepted beginSection gets a
                    // matching endSection.
                    VideoRecordActivity.this.mShortVideoRecorder.endSection();
                    // The hint returns only while the record button is still shown, which it is
                    // not after onRecordCompleted hid it.
                    if (VideoRecordActivity.this.recordView.getVisibility() == View.VISIBLE) {
                        VideoRecordActivity.this.hintTv.setVisibility(View.VISIBLE);
                    }
                    // Clearing the flag lets the next press open a new section.
                    VideoRecordActivity.this.mSectionBegan = false;
                }
            }
        });
    }

    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Offsets by half the indicator size so it is centred on the tap, e.g. a tap at x
                // 300 with an 80 px wide indicator gives left margin 260.
                mFocusIndicatorX = (int) event.getX() - mFocusIndicator.getWidth() / 2;
                mFocusIndicatorY = (int) event.getY() - mFocusIndicator.getHeight() / 2;
                // Focus uses the raw tap point; the stored margins are only applied later in
                // onManualFocusStart.
                mShortVideoRecorder.manualFocus(mFocusIndicator.getWidth(), mFocusIndicator.getHeight(), (int) event.getX(), (int) event.getY());
                return false;
            }
        });

        // Returning true keeps every touch on the preview, so the detector sees the down event it
        // needs to recognise a tap.
        preview.setOnTouchListener((v, event) -> {
            mGestureDetector.onTouchEvent(event);
            return true;
        });
    }

    @Override
    public void onReady() {
        // Focus events are only registered once the recorder is ready.
        mShortVideoRecorder.setFocusListener(this);
        // Recorder callbacks may come off the main thread, so the view changes are posted to the
        // UI thread.
        runOnUiThread(() -> {
            hintTv.setVisibility(View.VISIBLE);
            recordView.setEnabled(true);
            flashIv.setVisibility(mShortVideoRecorder.isFlashSupport() ? View.VISIBLE : View.GONE);
            // Flash resets to off with the closed icon each time the recorder becomes ready,
            // keeping mFlashEnabled and the icon in step.
            mFlashEnabled = false;
            flashIv.setImageResource(R.drawable.video_flash_close);
        });
    }

    @Override
    public void onError(int errorCode) {
        ToastUtils.toastErrorCode(errorCode);
    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onSectionRecording(long sectionDuration, long totalDuration, int sectionCount) {

    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
        // Totals come straight from the recorder; they drive the delete and next visibility.
        totalRecordDuration = totalDuration;
        totalSectionCount = sectionCount;
        onSectionCountChanged(sectionCount, totalDuration);
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        //总录制时长减小
        totalRecordDuration -= decDuration;
        totalSectionCount = sectionCount;
        // Drops the last progress breakpoint to match the removed section, after the stored total
        // was reduced by decDuration above.
        mSectionProgressBar.removeLastBreakPoint();
        onSectionCountChanged(sectionCount, totalDuration);
    }

    @Override
    public void onRecordStopped() {

    }

    /**
     * 拍摄总时长过短
     */
    @Override
    public void onDurationTooShort() {

    }

    /**
     * 拍摄总时长到达
     */
    @Override
    public void onRecordCompleted() {
        // Reaching the limit hides the record button and hint; deleting a section shows them
        // again.
        runOnUiThread(() -> {
            recordView.setVisibility(View.INVISIBLE);
            hintTv.setVisibility(View.GONE);
            ToastUtils.showShort("已达到拍摄总时长60秒");
        });
    }

    public void onClickSwitchCamera(View v) {
        mShortVideoRecorder.switchCamera();
    }

    public void onClickSwitchFlash(View v) {
        // Toggles flash and keeps the icon matching the new state.
        mFlashEnabled = !mFlashEnabled;
        mShortVideoRecorder.setFlashEnabled(mFlashEnabled);
        if (mFlashEnabled) {
            flashIv.setImageResource(R.drawable.video_flash_open);
        } else {
            flashIv.setImageResource(R.drawable.video_flash_close);
        }
    }

    public void onClickDelete(View v) {
        //回删上一段录制的视频
        if (!mShortVideoRecorder.deleteLastSection()) {
            ToastUtils.showShort("回删视频段失败");
        }
        // The record button and hint are shown again even when deletion fails; on success
        // onSectionDecreased also updates the totals and buttons.
        recordView.setVisibility(View.VISIBLE);
        hintTv.setVisibility(View.VISIBLE);
    }

    public void onClickNext(View v) {
        // The dialog shows progress while sections are joined, and cancelling it aborts the join.
        mProcessingDialog.show();
        //短视频拼接
        mShortVideoRecorder.concatSections(this);
    }

    @Override
    public void onSaveVideoSuccess(String filepath) {
        mProcessingDialog.dismiss();
        // The joined file opens in the preview flagged as coming from recording, so confirming
        // there returns a result to onActivityResult.
        Intent intent = new Intent(this, ShortVideoPreviewActivity.class);
        intent.putExtra("path", filepath);
        intent.putExtra("fromRecord", true);
        startActivityForResult(intent, VIDEO_PREVIEW_CODE);
    }

    @Override
    public void onSaveVideoFailed(int errorCode) {
        mProcessingDialog.dismiss();
        ToastUtils.showShort("拼接视频段失败: " + errorCode);
    }

    /**
     * 视频段拼接取消回调
     */
    @Override
    public void onSaveVideoCanceled() {
        mProcessingDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(float percentage) {
        // The progress fraction becomes a percentage, e.g. 0.5 gives 50.
        runOnUiThread(() -> mProcessingDialog.setProgress((int) (100 * percentage)));
    }

    private void onSectionCountChanged(final int count, final long totalTime) {
        runOnUiThread(() -> {
            // Delete needs at least one section and next needs at least 3000 ms in total, e.g.
            // 2999 hides next and 3000 shows it.
            deleteIv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            nextIv.setVisibility(totalTime < 3000 ? View.GONE : View.VISIBLE);
        });
    }

    //自动聚焦是否开始
    @Override
    public void onAutoFocusStart() {

    }

    //自动聚焦是否结束
    @Override
    public void onAutoFocusStop() {

    }

    //手动聚焦是否开始
    @Override
    public void onManualFocusStart(boolean b) {
        if (b) {
            // Moves the indicator to the margins stored at tap time, then calls focus on it; a
            // false flag cancels the indicator instead.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFocusIndicator.getLayoutParams();
            lp.leftMargin = mFocusIndicatorX;
            lp.topMargin = mFocusIndicatorY;
            mFocusIndicator.setLayoutParams(lp);
            mFocusIndicator.focus();
        } else {
            mFocusIndicator.focusCancel();
        }
    }

    //手动聚焦是否结束
    @Override
    public void onManualFocusStop(boolean b) {
        // The flag picks the indicator's success or failure display.
        if (b) {
            mFocusIndicator.focusSuccess();
        } else {
            mFocusIndicator.focusFail();
        }
    }

    //手动聚焦取消
    @Override
    public void onManualFocusCancel() {
        mFocusIndicator.focusCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed preview passes its data, holding the VideoBean and path, up to this
        // activity's caller and closes recording; any other result keeps recording open.
        if (resultCode == RESULT_OK && requestCode == VIDEO_PREVIEW_CODE) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
