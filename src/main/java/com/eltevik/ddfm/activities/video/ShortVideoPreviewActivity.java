/*
 * Plays a local video on a loop for review and, when the user confirms, hands it back to the
 * launching screen as a result. onCreate reads the file path and launch flags from the intent.
 * initPlay then prepares the player, a media-file reader for duration and size, a transcoder and a
 * progress dialog. The save-listener callbacks drive that dialog and, on success, return a
 * VideoBean for the saved file. The player follows the activity lifecycle: it is paused, resumed
 * and finally released together with the media file.
 */
package com.eltevik.ddfm.activities.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.VideoBean;
import com.eltevik.ddfm.events.VideoRecordFinishEvent;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.blankj.ToastUtils;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.eltevik.ddfm.video.component.ShortVideoCommonControlView;
import com.eltevik.ddfm.video.controller.TikTokController;
import com.eltevik.ddfm.video.render.TikTokRenderViewFactory;
import com.eltevik.ddfm.view.CustomProgressDialog;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoPreviewActivity extends BaseActivity implements PLVideoSaveListener {

    @BindView(R.id.tv_finish)
    TextView finishTv;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.video_control_view)
    ShortVideoCommonControlView videoControlView;

    /**
     * Launch flags from intent extras: fromRecord decides whether confirming returns a result, and
     * isTrim decides whether the source file is deleted after a successful save.
     */
    private boolean fromTrim;
    private boolean fromRecord;
    private boolean isTrim;
    private boolean isPreview;
    private String videoPath;
    private PLShortVideoTranscoder mShortVideoTranscoder;
    private PLMediaFile mMediaFile;
    private CustomProgressDialog mProcessingDialog;
    /**
     * Fallback duration in milliseconds from the "totalRecordDuration" extra, 0 when that extra is
     * absent.
     */
    private long mDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //公用导航栏
        mImmersionBar
                .reset()
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .init();
        setContentView(R.layout.activity_short_video_preview);
        ButterKnife.bind(this);
        // Extras are read before initPlay because it opens the player, media file and transcoder
        // on videoPath.
        videoPath = getIntent().getStringExtra("path");
        fromTrim = getIntent().getBooleanExtra("fromTrim", false);
        fromRecord = getIntent().getBooleanExtra("fromRecord", false);
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        isTrim = getIntent().getBooleanExtra("isTrim", false);
        mDuration = getIntent().getLongExtra("totalRecordDuration", 0);
        initPlay();
    }

    @Override
    protected void loadData(boolean isFirst) {

    }

    private void initPlay() {
        // Output goes to the record storage directory under a name built from the current time
        // plus "_transcoder.mp4".
        mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), videoPath, RecordSettings.VIDEO_STORAGE_DIR + DateUtil.getCurrent() + "_transcoder.mp4");
        mMediaFile = new PLMediaFile(videoPath);
        mProcessingDialog = new CustomProgressDialog(this);
        // Cancelling the progress dialog asks the transcoder to stop.
        mProcessingDialog.setOnCancelListener(dialog -> mShortVideoTranscoder.cancelTranscode());
            videoView.setLooping(true);
            videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
            TikTokController tikTokController = new TikTokController(this);
            videoView.setVideoController(tikTokController);
            tikTokController.addControlComponent(videoControlView, true);
            videoView.setUrl(videoPath);
            videoView.start();
    }

    @Override
    public void onSaveVideoSuccess(String filepath) {
        // Listener callbacks may arrive off the main thread, so the dialog and result work is
        // posted to the UI thread.
        runOnUiThread(() -> {
            mProcessingDialog.dismiss();
            if (isTrim) {
                FileUtil.deleteVideoFile(videoPath);
            }
            Intent mIntent = new Intent();
            // The path is the saved output, but duration, width and height are read from the
            // source media file opened in initPlay.
            VideoBean videoBean = new VideoBean(filepath, (int) mMediaFile.getDurationMs(), 0, mMediaFile.getVideoWidth(), mMediaFile.getVideoHeight());
            mIntent.putExtra(Constants.CHECK_VIDEO, videoBean);
            setResult(RESULT_OK, mIntent);
            finish();
        });
    }

    @Override
    public void onSaveVideoFailed(int errorCode) {
        runOnUiThread(() -> {
            mProcessingDialog.dismiss();
            ToastUtils.toastErrorCode(errorCode);
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        runOnUiThread(() -> mProcessingDialog.dismiss());
    }

    @Override
    public void onProgressUpdate(float percentage) {
        // The 0..1 fraction becomes a whole percentage, e.g. 0.42 gives 42.
        runOnUiThread(() -> mProcessingDialog.setProgress((int) (100 * percentage)));
    }

    public void onFinishClick(View v) {
        // Only a launch from recording sets a result; otherwise the screen just closes and the
        // caller does not get RESULT_OK.
        if (fromRecord) {
            EventBus.getDefault().post(new VideoRecordFinishEvent());

            Intent mIntent = new Intent();
            // A non-positive duration from the media file falls back to mDuration, e.g. 0 from the
            // file with an extra of 15000 gives 15000 ms.
            long duration = mMediaFile.getDurationMs() <= 0 ? mDuration : mMediaFile.getDurationMs();
            VideoBean videoBean = new VideoBean(videoPath, (int) duration, 0, mMediaFile.getVideoWidth(), mMediaFile.getVideoHeight());
            mIntent.putExtra("path", videoPath);
            mIntent.putExtra(Constants.CHECK_VIDEO, videoBean);
            setResult(RESULT_OK, mIntent);
        }
        finish();
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        mMediaFile.release();
    }

    @Override
    public void onBackPressed() {
        // The player gets first chance at the back key; the activity closes only when the player
        // does not handle it.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
