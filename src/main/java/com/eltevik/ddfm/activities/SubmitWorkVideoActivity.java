/*
 * Lets the user preview a chosen video, save a cover frame from it and submit both as a work
 * entry. onCreate reads the intent extras, builds the player in initView and starts getVideoFrame.
 * getVideoFrame writes a frame image on an io thread and, back on the main thread, shows it as the
 * cover and enables btn. Pressing btn runs onViewClicked: a high-bitrate video wider than 720 is
 * transcoded with this activity as the save listener, so onSaveVideoSuccess uploads the result,
 * while files of the accepted types go straight to uploadVideo. Both routes upload the cover and
 * the video in that order, then pass the returned URLs, formatted by buildParams, to submit.
 */
package com.eltevik.ddfm.activities;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.QiNiuUploadDataResult;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.utils.MediaFile;
import com.eltevik.ddfm.utils.RecordSettings;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.eltevik.ddfm.utils.blankj.ImageUtils;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import java8.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitWorkVideoActivity extends SubmitWorkBaseActivity implements View.OnClickListener, PLVideoSaveListener {
	private static final String TAG = SubmitWorkVideoActivity.class.getSimpleName();
	private VideoView mVideoView;
	private StandardVideoController controller;

	private Uri path;
	private Uri uriFilePath;
	private ImageView mDeleteIv;

	private String videoFramePath;
	public String filePathByUri;
	private String filePath;
	private ImageView thumb;
	/**
	 * Static, so the open overload that ran last decides whether uploadVideo uses the vivo uri;
	 * uploadVideo resets it to false on its other branch.
	 */
	public static boolean isFromVivo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getExtras().getParcelable("path");
		uriFilePath = getIntent().getExtras().getParcelable("uriFilePath");
		filePath = getIntent().getExtras().getString("filePath");
		// Videos opened through the uri overload arrive without a filePath, so a path is resolved
		// from uriFilePath; onViewClicked needs it for PLMediaFile.
		if (filePath == null && uriFilePath != null) {
			filePath = com.eltevik.ddfm.utils.tool.FileUtils.getFilePathByUri(this, uriFilePath);
		}

		Log.d(TAG, "onCreate: " + path+"\n"+filePath);

		initView();
		//获取视频帧画面
		getVideoFrame();
	}

	private void getVideoFrame() {
		// With no path the activity finishes with a toast instead of grabbing a frame.
		Optional.ofNullable(path)
				.ifPresentOrElse(e -> Observable.just(path)
						.subscribeOn(Schedulers.io())
						.map(uri -> {
							MediaMetadataRetriever advancedFrameGrabber = null;
							try {
								String sd = Constants.SAVE_REAL_PATH;

								FileUtils.createOrExistsDir(sd);

								// Named by the current millisecond, so each grab writes a new file
								// under SAVE_REAL_PATH.
								File file = new File(sd, System.currentTimeMillis() + ".jpg");

								advancedFrameGrabber = new MediaMetadataRetriever();
								advancedFrameGrabber.setDataSource(SubmitWorkVideoActivity.this, uri);
								Bitmap bitmap = advancedFrameGrabber.getFrameAtTime();
								// When the retriever yields no frame, a bundled drawable is used
								// as the cover so the upload still has an image.
								if (bitmap == null) {
									bitmap = ImageUtils.getBitmap(R.drawable.personal_center_activity_1);
								}
								try (FileOutputStream out = new FileOutputStream(file)) {
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
								}
								return file.getAbsolutePath();
							} catch (Exception throwable) {
								ToastUtils.showCustomeShortToast("压缩文件失败!! 获取文件封面失败");
								throwable.printStackTrace();
								return "";
							} finally {
								// Released in finally so the retriever is freed whether the grab
								// succeeded or threw.
								if (advancedFrameGrabber != null) advancedFrameGrabber.release();
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.compose(bindToLifecycle())
						.subscribe(fra -> {
							if (!TextUtils.isEmpty(fra)) {
								videoFramePath = fra;

								//设置封面
								Glide.with(SubmitWorkVideoActivity.this)
										.load(videoFramePath)
										.placeholder(R.drawable.default_activity1)
										.error(R.drawable.default_activity1)
										.into(thumb);
								// btn is enabled here only after videoFramePath holds a saved
								// cover, which the upload list uses as its first entry.
								btn.setEnabled(true);
							}
						}, throwable -> ToastUtils.showCustomeShortToast(throwable.toString())
						)
						, () -> {
							finish();
							ToastUtils.showCustomeShortToast("视频地址为空");
						});
	}

	/**
	 * Opens the screen for a video given by uri and file path, clearing isFromVivo so uploadVideo
	 * resolves the file from path.
	 */
	public static void open(WonderfulItemEntity entity, Uri path, String filePath) {
		isFromVivo=false;
		Bundle bundle = new Bundle();
		bundle.putParcelable("wonderfulEntity", entity);
		bundle.putParcelable("path", path);
		bundle.putString("filePath",filePath);

		ActivityUtils.startActivity(bundle, SubmitWorkVideoActivity.class);
	}
	/**
	 * Variant for a video reached through a separate uri: sets isFromVivo so uploadVideo can
	 * resolve the file from vivoPath, and onCreate derives filePath from it.
	 */
	public static void open(WonderfulItemEntity entity, Uri path, Uri vivoPath) {
		isFromVivo=true;
		Bundle bundle = new Bundle();
		bundle.putParcelable("wonderfulEntity", entity);
		bundle.putParcelable("path", path);
		bundle.putParcelable("uriFilePath",vivoPath);

		ActivityUtils.startActivity(bundle, SubmitWorkVideoActivity.class);
	}

	@Override
	protected int getChildContentView() {
		return R.layout.activity_submit_work_video;
	}

	private void initView() {
		mVideoView = findViewById(R.id.video_player);
		mDeleteIv = findViewById(R.id.deleteIv);
		mDeleteIv.setOnClickListener(this);
		// A null path leaves the player without a url; getVideoFrame then closes the activity.
		if (path != null) mVideoView.setUrl(path.toString());
		//创建控制器
		controller = new StandardVideoController(this);

		PrepareView prepareView = new PrepareView(this);//准备播放界面
		// The cover view lives inside the prepare component, so getVideoFrame loads the saved
		// frame into it.
		thumb = (ImageView) prepareView.findViewById(R.id.thumb);//封面

		controller.addControlComponent(prepareView);
		controller.setEnableOrientation(true);
		CompleteView completeView = new CompleteView(this);//自动完成播放界面
		controller.addControlComponent(completeView);
		ErrorView errorView = new ErrorView(this);//错误界面
		controller.addControlComponent(errorView);
		TitleView titleView = new TitleView(this);//标题栏
		controller.addControlComponent(titleView);
		VodControlView vodControlView = new VodControlView(this);//点播控制条
		controller.addControlComponent(vodControlView);
		GestureView gestureControlView = new GestureView(this);//滑动调节亮度，音量，进度
		controller.addControlComponent(gestureControlView);
		controller.setCanChangePosition(true);//设置是否可以拖动进度条
		mVideoView.setVideoController(controller);

	}

	@OnClick(R.id.btn)
	@Override
	public void onViewClicked() {
		//获取视频信息
		dialog.show();
		Log.d(TAG, "onViewClicked: " + path);

		// Bitrate and size are read up front and the media file released before any transcoding
		// starts.
		PLMediaFile mediaFile = new PLMediaFile(filePath);
		int videoBitRate = mediaFile.getVideoBitrate();
		int videoWidth = mediaFile.getVideoWidth();
		int videoHeight = mediaFile.getVideoHeight();
		mediaFile.release();
		// Compression runs only when both hold; e.g. a 1920x1080 clip above the level-6 bitrate is
		// scaled to 720 wide with dstHeight 1080*720/1920 = 405, while a 720-wide clip is uploaded
		// as is whatever its bitrate.
		if (videoBitRate > RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[6] && videoWidth > 720) {
			//压缩
			int dstHeight = videoHeight * 720 / videoWidth;
			PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(),
					filePath,
					RecordSettings.VIDEO_STORAGE_DIR + "/" + DateUtil.getCurrent() + "_transcoder.mp4");
			// The output arrives through this activity's PLVideoSaveListener callbacks; the
			// returned flag is only used to decide whether dismissing the dialog should cancel.
			boolean transcodeResult = mShortVideoTranscoder.transcode(720, dstHeight, RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[6], SubmitWorkVideoActivity.this);
			// Dismissing the progress dialog cancels a transcoding that was started.
			dialog.setOnDismissListener(dialogInterface -> {
				if (transcodeResult) {
					mShortVideoTranscoder.cancelTranscode();
				}
			});
		} else {
			//不压缩
			MediaFile.MediaFileType fileType = MediaFile.getFileType(filePath);
			if (fileType.fileType == 21) {
				uploadVideo();
			} else if (fileType.fileType == 200) {
				uploadVideo();
			} else {
				dialog.dismiss();
				ToastUtils.showCustomeShortToast("暂不支持该视频格式上传，请上传MP4格式");
			}
		}
	}

	private void uploadVideo() {
		// On vivo devices opened through the uri overload the path comes from uriFilePath;
		// otherwise it comes from path and the flag is cleared for later opens.
		if (Build.MANUFACTURER != null && Build.MANUFACTURER.equals("vivo") && isFromVivo) {
			filePathByUri = com.eltevik.ddfm.utils.tool.FileUtils.getFilePathByUri(SubmitWorkVideoActivity.this,uriFilePath);
		}else{
			filePathByUri = com.eltevik.ddfm.utils.tool.FileUtils.getFilePathByUri(SubmitWorkVideoActivity.this,path);
			isFromVivo=false;
		}
		Log.d(TAG, "onViewClicked: filePath"+filePathByUri);
		// When the uri does not resolve to a path, the file path from the intent or onCreate is
		// used.
		if (filePathByUri==null){
			filePathByUri = filePath;
		}
		// Order matters: buildParams reads index 0 as the cover URL and index 1 as the video URL.
		List<String> paths = Arrays.asList(videoFramePath, filePathByUri);
		execute(RequestDataManager.getInstance().uploadMultiFileToQiNiu(paths)
				.subscribeOn(Schedulers.io())
				.flatMap(list -> submit(buildParams(list))));
	}

	private String buildParams(List<QiNiuUploadDataResult> list) {
		Log.d(TAG, "buildParams: " + list.toString());
		// Thrown inside flatMap, so an incomplete or failed upload surfaces as the stream's error
		// and submit is never reached.
		if (list==null||list.size()!=2||!list.get(0).isSuccess()||!list.get(1).isSuccess()){
			throw new RuntimeException("提交失败,请重试");
		}
		String coverUrl = list.get(0).getUrl();
		String videoUrl = list.get(1).getUrl();
		// The two URLs go into one JSON object whose string form is what submit receives.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("fVideoFirstImage", coverUrl);
			jsonObject.put("fVideoContent", videoUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The delete icon discards the chosen video by closing the screen with a prompt to pick
		// one.
		if (id == R.id.deleteIv) {
			ToastUtils.showCustomeShortToast("请选择视频内容");
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mVideoView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.release();
	}

	@Override
	public void onBackPressed() {
		// The player sees back first; only when it does not consume the press does the activity
		// return RESULT_OK and close.
		if (!mVideoView.onBackPressed()) {
			setResult(RESULT_OK);
			super.onBackPressed();
		}
	}

	@Override
	public void onSaveVideoSuccess(String filePath) {
		// Uploads the transcoded output in place of the original, keeping the cover-first order
		// that buildParams expects.
		List<String> paths = Arrays.asList(videoFramePath, filePath);
		execute(RequestDataManager.getInstance().uploadMultiFileToQiNiu(paths)
				.subscribeOn(Schedulers.io())
				.flatMap(list -> submit(buildParams(list))));

	}

	@Override
	public void onSaveVideoFailed(int errorCode) {
		dialog.dismiss();
		Log.d(TAG, "onSaveVideoFailed: " + errorCode);
		// Makes btn clickable again after a failed transcode so the user can retry; a cancel does
		// the same below.
		btn.setClickable(true);

	}

	@Override
	public void onSaveVideoCanceled() {
		dialog.dismiss();
		btn.setClickable(true);
	}

	@Override
	public void onProgressUpdate(float percentage) {
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}
}
