package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.video.VideoRecordActivity;
import com.eltevik.ddfm.activities.video.VideoTrimActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.common.GetImagePath;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;

//视频选择
public class ChoosePickVideoTypeActivity extends ChoosePickBaseActivity {
    /**
     * These three request codes must stay distinct, because onActivityResult routes on them alone.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 100;
    private static final int VIDEO_LOCAL_CODE = 200;
    private static final int VIDEO_LOCAL_TRIM = 300;
    /**
     * Set only by createMediaFile.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relabels the choices after super.onCreate has bound the views.
        setTextAndDrawable("录像", R.mipmap.upload3, "本地相册", R.mipmap.upload6);
    }

    @OnClick({R.id.captureTv, R.id.localPictureTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.captureTv:
                // All three permission groups must be granted before recording starts; a denial
                // only shows a toast.
                AndPermission.with(this).runtime()
                        .permission(Permission.Group.CAMERA, Permission.Group.MICROPHONE, Permission.Group.STORAGE)
                        .onGranted(permissions -> {
                            video();
                        })
                        .onDenied(permissions -> {
                            ToastUtils.showCustomeShortToast("无法获取相机权限");
                        })
                        .start();
                break;

            case R.id.localPictureTv:
                AndPermission.with(this).runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted(permissions -> {
                            Intent intent = new Intent();

                            // ACTION_GET_CONTENT with CATEGORY_OPENABLE restricts the chooser to
                            // videos whose content can be opened as a stream.
                            intent.setType("video/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent, VIDEO_LOCAL_CODE);
                        })
                        .onDenied(permissions -> {
                            ToastUtils.showCustomeShortToast("无法读取文件");
                        })
                        .start();


                break;
        }
    }

    private void video() {
        // The recorder's result comes back with request code 100 and a "path" extra.
        Intent intent = new Intent(this, VideoRecordActivity.class);
        startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    private File createMediaFile() {
        // Creates the save directory if needed. The file is named by the current milliseconds
        // followed by "video.mp4".
        FileUtils.createOrExistsDir(Constants.SAVE_REAL_PATH);
        file = new File(Constants.SAVE_REAL_PATH, System.currentTimeMillis() + "video.mp4");
        return file;
    }

    public static void open(WonderfulItemEntity wonderfulEntity) {
        Bundle data = new Bundle();
        data.putParcelable("wonderfulEntity", wonderfulEntity);
        ActivityUtils.startActivity(data, ChoosePickVideoTypeActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                ToastUtils.showShort("视频录制成功");
                // The recorder reports the saved file through the "path" extra.
                String videoPath = data.getStringExtra("path");
                File file = new File(videoPath);
                // The Uri and the plain path are both passed on to the submit screen.
                Uri uri = AndPermission.getFileUri(this, file);
                SubmitWorkVideoActivity.open(wonderfulEntity, uri, videoPath);
            }
        } else if (requestCode == VIDEO_LOCAL_CODE) {
            if (resultCode == RESULT_OK) {
                String manufacturer = Build.MANUFACTURER;
                // The manufacturer string must equal "vivo" exactly, case included. That branch
                // resolves the path from the data string with GetImagePath; other devices resolve
                // data.getData with FileUtils.getFilePathByUri.
                if (manufacturer != null && manufacturer.equals("vivo")) {
                    String id = GetImagePath.getPath(this, Uri.parse(data.getDataString()));
                    Intent intent = new Intent(this, VideoTrimActivity.class);
                    intent.putExtra("path", id);
                    startActivityForResult(intent, VIDEO_LOCAL_TRIM);
                } else {
                    Uri uri = data.getData();
                    // If no Uri is returned, nothing happens.
                    if (uri != null) {
                        String videoPath = com.eltevik.ddfm.utils.tool.FileUtils.getFilePathByUri(this, uri);
                        Intent intent = new Intent(this, VideoTrimActivity.class);
                        intent.putExtra("path", videoPath);
                        startActivityForResult(intent, VIDEO_LOCAL_TRIM);
                    }
                }
            }
        } else if (requestCode == VIDEO_LOCAL_TRIM) {
            if (resultCode == RESULT_OK) {
                // The trimmer returns its output path under "path"; a null path is ignored below.
                String videoPath = data.getStringExtra("path");
                if (videoPath != null) {
                    File file = new File(videoPath);
                    Uri uri = AndPermission.getFileUri(this, file);
                    SubmitWorkVideoActivity.open(wonderfulEntity, uri, videoPath);
                }
            }
        }
    }
}
