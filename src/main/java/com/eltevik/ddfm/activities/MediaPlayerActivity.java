/*
 * Plays one video, taken from the "URL" extra, in a player with prepare, completion, error, title
 * and on-demand control layers, and hands a file path back to the caller when the title view's
 * finish button is pressed. The "fromRecord" and "fromTrim" extras change what happens: with
 * either set, playback loops and the title view is told to show its publish action. With
 * "fromTrim", the finish button may first transcode the clip down to 720 wide through
 * PLShortVideoTranscoder. While that runs, a progress dialog is driven by the PLVideoSaveListener
 * callbacks, and the transcoded file's path is returned instead of the original one.
 */
package com.eltevik.ddfm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.blankj.ToastUtils;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.eltevik.ddfm.video.view.MyTitleView;
import com.eltevik.ddfm.view.CustomProgressDialog;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

public class MediaPlayerActivity extends BaseActivity implements View.OnClickListener, PLVideoSaveListener {
    private String path;

    private MediaController mMediaController;
    /**
     * Only created when fromTrim is set, together with mMediaFile and mProcessingDialog, so any
     * use of them must stay behind that flag.
     */
    private PLShortVideoTranscoder mShortVideoTranscoder;

    private PLMediaFile mMediaFile;

    private CustomProgressDialog mProcessingDialog;
    private VideoView mVideoView;

    /**
     * Set when the clip comes from recording; together with fromTrim it turns on looping and the
     * publish action, and it changes the back-press result.
     */
    private boolean fromRecord;
    private boolean fromTrim;

    private Dialog mLoginingDialog;
    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.GuideTheme);
        setContentView(R.layout.activity_dk_player);

        // All three extras are read before the empty check, so a missing URL ends the screen
        // before init() runs and mVideoView stays null; the lifecycle methods null-check it for
        // that reason.
        path = getIntent().getStringExtra("URL");
        fromRecord = getIntent().getBooleanExtra("fromRecord", false);
        fromTrim = getIntent().getBooleanExtra("fromTrim", false);

        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "未获取到播放地址", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        init();
    }

    /**
     * Passes only the URL, so fromRecord and fromTrim both default to false: playback does not
     * loop and the finish button returns the original path unchanged.
     */
    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, MediaPlayerActivity.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    private void init() {
        mVideoView = findViewById(R.id.player);
        mVideoView.setUrl(path); //设置视频地址

        StandardVideoController controller = new StandardVideoController(this);
        controller.setEnableOrientation(true);
        PrepareView prepareView = new PrepareView(this);//准备播放界面
        controller.addControlComponent(prepareView);
        CompleteView completeView = new CompleteView(this); //自动完成播放界面
        controller.addControlComponent(completeView);
        ErrorView errorView = new ErrorView(this); //错误界面
        controller.addControlComponent(errorView);
        MyTitleView mMyTitleView = new MyTitleView(this);
        // Either flag asks the title view for its publish action, whose button (mFinishCompress)
        // is routed to onClick below.
        mMyTitleView.needPublish(fromRecord || fromTrim);
        controller.addControlComponent(mMyTitleView);
        mMyTitleView.mFinishCompress.setOnClickListener(this);
        controller.addControlComponent(new VodControlView(this)); //点播控制条
        // The controller's gesture handling is switched off here.
        controller.setGestureEnabled(false);

        // The listener is registered before start() so that the completion of the first playback
        // is already seen.
        mVideoView.addOnStateChangeListener(mOnStateChangeListener);

        mVideoView.setVideoController(controller); //设置控制器

        if (fromTrim) {
            // Output goes to a new file under RecordSettings.VIDEO_STORAGE_DIR, named from
            // DateUtil.getCurrent() plus the "_transcoder.mp4" suffix.
            mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), path, RecordSettings.VIDEO_STORAGE_DIR + "/" + DateUtil.getCurrent() + "_transcoder.mp4");
            mMediaFile = new PLMediaFile(path);
            mProcessingDialog = new CustomProgressDialog(this);
            // Cancelling the dialog cancels the transcode, which in turn reaches
            // onSaveVideoCanceled and dismisses the dialog.
            mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mShortVideoTranscoder.cancelTranscode();
                }
            });
        }
        mVideoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null)
            mVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null)
            mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Release order: the player goes first, then any running transcode is cancelled, then the
        // media file handle is freed; each is guarded because the trim-only objects exist only
        // when fromTrim was set.
        if (mLoginingDialog != null) {
            mLoginingDialog = null;
        }
        super.onDestroy();
        if (mVideoView != null)
            mVideoView.release();
        if (mShortVideoTranscoder != null)
            mShortVideoTranscoder.cancelTranscode();
        if (mMediaFile != null)
            mMediaFile.release();
    }

    @Override
    public void onBackPressed() {
        // A plain viewer reports RESULT_OK with no data, while record or trim callers get the
        // default RESULT_CANCELED, so they can tell a back press from a finished clip.
        if (!fromRecord && !fromTrim) {
            setResult(RESULT_OK);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_compress_finish:
                if (fromTrim) {
                    // Bitrate and width come from the trimmed source file itself, not from the
                    // transcoder.
                    int bitrate = mMediaFile.getVideoBitrate();
                    int width = mMediaFile.getVideoWidth();

                    // Scale down to 720 wide when the source is larger and above the target bitrate
                    if (bitrate > RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[6] && width > 720) {
                        int targetWidth = 720;
                        // Height keeps the aspect ratio using integer division, for example a
                        // 1080x1920 source gives 720 * 1920 / 1080 = 1280.
                        int targetHeight = targetWidth * mMediaFile.getVideoHeight() / width;
                        int targetBitrate = RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[6];
                        // The player is only paused and the dialog only shown when transcode()
                        // reports that it started; a false return leaves the screen as it was.
                        if (mShortVideoTranscoder.transcode(targetWidth, targetHeight, targetBitrate, this)) {
                            mVideoView.pause();
                            mProcessingDialog.show();
                        }
                    } else {

                        Intent intent = new Intent();
                        intent.putExtra("path", path);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Without fromTrim the clip is returned as it is under the "path" key.
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // Looping only applies to record or trim previews; a plain viewer stops on its
            // completion layer.
            if (playState == VideoView.STATE_PLAYBACK_COMPLETED && (fromRecord || fromTrim)) {
                mVideoView.replay(true);
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };

    /**
     * Each save callback is posted to the UI thread so the dialog and activity are touched there,
     * whichever thread calls the listener.
     */
    @Override
    public void onSaveVideoSuccess(final String filepath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();

                Intent intent = new Intent();
                intent.putExtra("path", filepath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                // The dialog is dismissed and the error code shown, but the screen stays open so
                // the finish button can be pressed again.
                ToastUtils.toastErrorCode(errorCode);
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
            }
        });
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fraction is scaled to a whole percent, for example 0.42 becomes 42.
                mProcessingDialog.setProgress((int) (100 * percentage));
            }
        });
    }
}
