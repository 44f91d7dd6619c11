/*
 * Lets the user pick a time range of a local video and cut it into a new mp4 file, which is then
 * returned to the caller. The source path comes from the launching intent. initTrim then sets up a
 * trimmer, a media file, the preview player and a thumbnail strip, whose frames load on a thread
 * pool once the strip has been laid out. Moving the range handles calls onVideoRangeChanged, which
 * stores the range, updates the labels and leaves the preview paused on the edge that moved.
 * During playback a 100 ms handler loop jumps back to the range start whenever the range end is
 * reached. onFinishClick runs the trim; on success it posts an event and finishes with the new
 * path and a VideoBean as the result.
 */
package com.eltevik.ddfm.activities.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.VideoBean;
import com.eltevik.ddfm.events.VideoTrimFinishEvent;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.task.LoadFrameTask;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.blankj.ToastUtils;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.eltevik.ddfm.view.CustomProgressDialog;
import com.eltevik.ddfm.view.VideoFrameListView;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频裁剪
 */
public class VideoTrimActivity extends BaseActivity implements VideoFrameListView.OnVideoRangeChangedListener {
    private static final int TRIM_REQUEST_CODE = 1000;
    /**
     * Number of thumbnails requested from the loader and given to the strip; the strip width is
     * also divided by it to size each square thumbnail.
     */
    private static final int FRAME_COUNT = 10;

    @BindView(R.id.preview)
    VideoView mPreview;

    @BindView(R.id.tv_start) TextView mStartTimeText;
    @BindView(R.id.tv_duration) TextView mDurationText;
    @BindView(R.id.tv_end) TextView mEndTimeText;

    @BindView(R.id.video_frames_view)
    VideoFrameListView mVideoFrameListView;
    @BindView(R.id.preview_layout)RelativeLayout mPreviewLayout;
    @BindView(R.id.iv_pause) ImageView pauseIv;

    private PLMediaFile mMediaFile;
    private PLShortVideoTrimmer mShortVideoTrimmer;
    private LoadFrameTask mLoadFrameTask;
    private CustomProgressDialog mProcessingDialog;

    private String videoPath;
    private String mTrimPath;

    /**
     * The selected range in milliseconds. Begin starts at 0 and initTrim sets the end to the full
     * duration, so the whole video counts as selected until a handle moves.
     */
    private long mSelectedBeginMs;
    private long mSelectedEndMs;

    /**
     * Set while a trim is running and cleared by each save callback. The dialog's cancel handler
     * reads it so that cancelTrim is only called during a trim.
     */
    private boolean mIsTrimmingVideo;

    /**
     * Drives the play-range loop; stopTrackPlayProgress removes every pending callback and message
     * on it.
     */
    private Handler mHandler = new Handler();
    private int mPreviewLayoutWidth;
    private int mPreviewLayoutHeight;
    /**
     * Record which edge moved last; a set mSelectEnd makes the next tap on the preview restart
     * from the range begin.
     */
    private boolean mSelectBegin;
    private boolean mSelectEnd;


    @Override
    protected void loadData(boolean refresh) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar.reset().statusBarColor(R.color.black).statusBarDarkFont(false).init();
        setContentView(R.layout.activity_video_trim);
        ButterKnife.bind(this);

        mIsTrimmingVideo = false;

        setSwipeBackEnable(false);

        // The plain path extra is tried first, with the VideoBean under CHECK_VIDEO as the
        // fallback; if neither is present, getPath on a null bean throws.
        videoPath=getIntent().getStringExtra("path");
        if (videoPath==null){
            VideoBean videoBean=getIntent().getParcelableExtra(Constants.CHECK_VIDEO);
            videoPath=videoBean.getPath();
        }
        initTrim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume hides the pause icon and restarts playback from the range begin, not from
        // where it stopped.
        pauseIv.setVisibility(View.GONE);
        play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPreview.pause();
        stopTrackPlayProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frame loading is cancelled only while it is running; the trimmer and media file are
        // released after that.
        if (mLoadFrameTask != null && mLoadFrameTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadFrameTask.cancel(true);
            mLoadFrameTask = null;
        }
        if (mShortVideoTrimmer != null) {
            mShortVideoTrimmer.destroy();
        }
        if (mMediaFile != null) {
            mMediaFile.release();
        }
    }

    private void initTrim() {
        mVideoFrameListView.setOnVideoRangeChangedListener(this);

        mProcessingDialog = new CustomProgressDialog(this);
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the dialog stops the trimmer only during a trim; otherwise it just
                // closes the dialog.
                if (mIsTrimmingVideo) {
                    mShortVideoTrimmer.cancelTrim();
                }
            }
        });
        // The output name is the storage directory plus the current time from DateUtil plus
        // "_trimmed.mp4"; the trimmer is bound to this path once.
        mTrimPath = RecordSettings.VIDEO_STORAGE_DIR + "/" + DateUtil.getCurrent() + "_trimmed.mp4";

        mShortVideoTrimmer = new PLShortVideoTrimmer(this, videoPath, mTrimPath);
        mMediaFile = new PLMediaFile(videoPath);

        mStartTimeText.setText(formatTime(0));
        // The end and duration labels both start at the full length, matching the default range of
        // 0 to the duration.
        mEndTimeText.setText(formatTime(mMediaFile.getDurationMs()));
        mDurationText.setText(formatTime((mMediaFile.getDurationMs())));

        mSelectedEndMs = mMediaFile.getDurationMs();
        mPreview.setUrl(videoPath);
        mPreview.setOnClickListener(v -> {
            if (mPreview.isPlaying()) {
                mPreview.pause();
                stopTrackPlayProgress();
                pauseIv.setVisibility(View.VISIBLE);
            } else {
                // If the end handle moved last, the preview is parked on the end frame, so it
                // rewinds to the begin before playing; otherwise the range loop would jump
                // straight back.
                if (mSelectEnd) {
                    mPreview.seekTo((int) mSelectedBeginMs);
                    mSelectEnd = false;
                }

                mPreview.start();
                startTrackPlayProgress();
                pauseIv.setVisibility(View.GONE);
            }
        });

        mPreviewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the size is captured once, after the first layout.
                mPreviewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mPreviewLayoutWidth = mPreviewLayout.getMeasuredWidth();
                mPreviewLayoutHeight = mPreviewLayout.getMeasuredHeight();
            }
        });

        mVideoFrameListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVideoFrameListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The strip width is split evenly across the frames, e.g. 1080 px / 10 = 108,
                // giving 108×108 thumbnails.
                int width = mVideoFrameListView.getWidth() / FRAME_COUNT;
                mLoadFrameTask = new LoadFrameTask(VideoTrimActivity.this, mMediaFile, FRAME_COUNT, width, width,
                        new LoadFrameTask.OnLoadFrameListener() {
                            @Override
                            public void onFrameReady(Bitmap bmp) {
                                // Null frames are skipped, so the strip can end up with fewer than
                                // FRAME_COUNT images.
                                if (bmp != null) {
                                    mVideoFrameListView.addBitmap(bmp);
                                }
                            }
                        });
                mLoadFrameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        mVideoFrameListView.init(this, mMediaFile, FRAME_COUNT);
    }

    public void onFinishClick(View v) {
        // The limit is 601000 ms, ten minutes plus one second of slack. A 600500 ms range is
        // trimmed; a 601001 ms range only shows a toast.
        if (mSelectedEndMs - mSelectedBeginMs > (10 * 60 * 1000 + 1000)) {
            ToastUtils.showShort("视频时长不得超过10分钟，请重新剪裁！");
            return;
        }
        mProcessingDialog.show();
        mIsTrimmingVideo = true;
        // Trimmer callbacks can arrive off the main thread, which is why the success, failure and
        // progress paths post their UI work with runOnUiThread.
        mShortVideoTrimmer.trim(mSelectedBeginMs, mSelectedEndMs, PLShortVideoTrimmer.TRIM_MODE.FAST, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String path) {
                mIsTrimmingVideo = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      mProcessingDialog.dismiss();
                      EventBus.getDefault().post(new VideoTrimFinishEvent());
                      // The duration stored in the bean is the selected length cast to int
                      // milliseconds; the width and height come from the source file.
                      VideoBean videoBean=new VideoBean(path, ((int) (mSelectedEndMs - mSelectedBeginMs)),0, mMediaFile.getVideoWidth(), mMediaFile.getVideoHeight());
                      Intent intent=new Intent();
                      intent.putExtra("path",path);
                      intent.putExtra(Constants.CHECK_VIDEO,videoBean);
                      setResult(RESULT_OK,intent);
                      finish();
                    }
                });
            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {
                mIsTrimmingVideo = false;
                runOnUiThread(() -> {
                    mProcessingDialog.dismiss();
                    ToastUtils.toastErrorCode(errorCode);
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                mIsTrimmingVideo = false;
                mProcessingDialog.dismiss();
            }

            @Override
            public void onProgressUpdate(final float percentage) {
                runOnUiThread(() -> {
                  // Progress arrives as a 0..1 fraction and is scaled to a percent, e.g. 0.456
                  // gives 45.
                  mProcessingDialog.setProgress((int) (100 * percentage));

                });
            }
        });
    }

    private void play() {
        if (mPreview != null) {
            // Playback always starts from the range begin and then starts the loop that keeps it
            // inside the range.
            mPreview.seekTo((int) mSelectedBeginMs);
            mPreview.start();
            startTrackPlayProgress();
        }
    }

    private void startTrackPlayProgress() {
        // Any earlier loop is cleared first so only one polling runnable is ever queued.
        stopTrackPlayProgress();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The position is polled every 100 ms, and the runnable reposts itself until it is
                // stopped. Once the position reaches the range end it seeks back to the begin, so
                // the range replays in a loop.
                if (mPreview.getCurrentPosition() >= mSelectedEndMs) {
                    mPreview.seekTo((int) mSelectedBeginMs);
                }
                mHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    private void stopTrackPlayProgress() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Gives whole minutes and leftover seconds with no hour field, e.g. 125000 ms gives "02:05"
     * and 3700000 ms gives "61:40".
     */
    private String formatTime(long time) {
        return String.format(Locale.CHINA, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        );
    }

    private void updateRangeText(long begin, long end) {
        mStartTimeText.setText(formatTime(begin));
        mEndTimeText.setText(formatTime(end));
        // After a range change, the duration label gets a fixed prefix that the initial label in
        // initTrim does not have.
        String durationStr = "剪裁时长：" + formatTime(end - begin);
        mDurationText.setText(durationStr);
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onVideoRangeChanged(long mSelectedBeginMs, long mSelectedEndMs) {
        // The parameters shadow the fields, so the new end is clamped to the media duration before
        // it is compared with the stored values.
        if (mSelectedEndMs > mMediaFile.getDurationMs()) {
            mSelectedEndMs = mMediaFile.getDurationMs();
        }

        // Comparing the new values with the stored fields shows which handle moved. If only the
        // end changed, the preview shows the end frame and mSelectEnd is set; in every other case
        // it shows the begin frame.
        if (mSelectedBeginMs != this.mSelectedBeginMs && mSelectedEndMs != this.mSelectedEndMs) {
            mSelectBegin = true;
        } else if (mSelectedBeginMs != this.mSelectedBeginMs) {
            mSelectBegin = true;
        } else if (mSelectedEndMs != this.mSelectedEndMs) {
            mSelectBegin = false;
            mSelectEnd = true;
        } else {
            mSelectBegin = true;
        }

        this.mSelectedBeginMs = mSelectedBeginMs;
        this.mSelectedEndMs = mSelectedEndMs;

        updateRangeText(this.mSelectedBeginMs, this.mSelectedEndMs);

        // Any range change pauses the preview, seeks to the moved edge, stops the loop and shows
        // the pause icon; tapping the preview resumes it.
        mPreview.pause();
        if (mSelectBegin) {
            mPreview.seekTo((int) this.mSelectedBeginMs);
        } else {
            mPreview.seekTo((int) this.mSelectedEndMs);
        }
        stopTrackPlayProgress();
        pauseIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoRangeChangeKeyDown() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A RESULT_OK for TRIM_REQUEST_CODE is passed on to this activity's caller with the same
        // intent, and this screen closes.
        if(resultCode== RESULT_OK && requestCode==TRIM_REQUEST_CODE){
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
