/*
 * Shows a grid of local videos found through the MediaStore, lets the user pick one to trim or tap
 * the first cell to record a new one, and passes an OK result from either child screen back to its
 * own caller. onCreate wires the title-bar next button and the grid, then either scans storage at
 * once or requests read access first. When access is missing, the scan runs from
 * onRequestPermissionsResult once it is granted. The adapter reports a selection through
 * onChecked, which enables the next button, and that button hands the checked path to the trimming
 * screen. Recording and trimming both return through onActivityResult, which finishes this screen
 * on success.
 */
package com.eltevik.ddfm.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.video.VideoTrimActivity;
import com.eltevik.ddfm.adapter.VideoAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.VideoBean;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VideoPickActivity extends BaseActivity implements VideoAdapter.onCheckedListener {
    private static final String TAG = "VideoPickActivity";

    /**
     * Request codes shared by permission requests and child activities: 18 serves both the
     * camera/audio permission request and the recording screen, 17 the trimming screen, and 16 the
     * storage-read permission request.
     */
    final int RECORD_VIDEO = 18;
    final int PICK_LOCAL_VIDEO = 17;
    final int SCAN_VIDEO = 16;
    private TextView mNextTv;
    private GridView mGridView;
    private List<VideoBean> mVideoList = new ArrayList<>();
    private VideoAdapter mAdapter;
    private CommonTitleBar titlebar;

    /**
     * Suffixes a MediaStore path must end with, including the leading dot, for the file to be
     * shown; matching uses contains on exact strings, so it is case-sensitive and a path ending in
     * .MP4 is dropped.
     */
    private String[] extensionsArray = {".wmv", ".avi", ".dat", ".asf", ".rm", ".rmvb", ".ram", ".mpg", ".mpeg",
            ".3gp", ".mov", ".mp4", ".m4v", ".dvix", ".dv", ".dat", ".mkv", ".flv", ".vob", ".ram", ".qt", ".divx",
            ".cpk", ".fli", ".flc", ".mod", ".m4a", ".f4v", ".3ga", ".caf", ".mp3", ".vob", ".aac", ".amr", ".ts",
            ".s48"};

    /**
     * Replaced in onCreate by a fixed-size list view over extensionsArray, which supports contains
     * but not add or remove.
     */
    private List<String> extensionsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extensionsList = Arrays.asList(extensionsArray);
        setContentView(R.layout.activity_video_pick);
        titlebar = findViewById(R.id.titlebar);
        setTitleBar(titlebar, "选择视频");
        mNextTv = ((TextView) titlebar.getRightCustomView().findViewById(R.id.sendBtn));
        mNextTv.setText("下一步");
        // Stays disabled until onChecked enables it.
        mNextTv.setEnabled(false);
        mGridView = findViewById(R.id.gv_music);
        mAdapter = new VideoAdapter(this, this);
        mGridView.setAdapter(mAdapter);

        mNextTv.setOnClickListener((v) -> {
            // The adapter supplies the checked item's path, and the trimming screen receives it
            // under the "path" extra; its OK result comes back under PICK_LOCAL_VIDEO.
            String path = mAdapter.getCheckedVideo();
            Intent mIntent = new Intent(this, VideoTrimActivity.class);
            mIntent.putExtra("path", path);
            startActivityForResult(mIntent, PICK_LOCAL_VIDEO);
        });

        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is treated as the record cell; every other position opens the adapter's
            // item at that position for full-screen playback.
            if (position == 0) {
                // Recording needs both camera and microphone access; if either is missing, all
                // four permissions are requested and the recorder is started from
                // onRequestPermissionsResult instead.
                if (ContextCompat.checkSelfPermission(VideoPickActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(VideoPickActivity.this,
                                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VideoPickActivity.this,
                            new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            RECORD_VIDEO);

                } else {
                    Intent intent = new Intent(this, com.eltevik.ddfm.activities.video.VideoRecordActivity.class);
                    startActivityForResult(intent, RECORD_VIDEO);
                }
            } else {
                // 视频信息全屏样式播放页面

                MediaPlayerActivity.open(this, mAdapter.getItem(position).getPath());
            }
        });
        // Without read access, the rationale check decides the path: if it returns true, the
        // dialog shown by the override below requests permission after it closes; otherwise
        // permission is requested at once. With access already held, the scan runs right away.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                applyPermission();
            }
        } else {
            queryMusic();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                explainApplyPermissionReason();
                return true;
        }
        return super.shouldShowRequestPermissionRationale(permission);
    }

    protected void explainApplyPermissionReason() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("注意");
        dialog.setMessage("视频存储在外部存储卡上，稍后请批准访问外部存储卡权限的申请");
        // Dismissing with the button and cancelling (back key or outside touch, since the dialog
        // is cancelable) both lead to the same permission request.
        dialog.setPositiveButton("知道了", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            applyPermission();
        });
        dialog.setOnCancelListener((dialogInterface) -> {
            applyPermission();
        });
        dialog.setCancelable(true);
        dialog.create().show();
    }

    public void applyPermission() {
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, SCAN_VIDEO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case SCAN_VIDEO: {
                // Only the first result is checked because applyPermission asks for a single
                // permission; a denial or an interrupted request with empty results closes the
                // screen, since nothing can be listed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    queryMusic();
                } else {
                    Toast.makeText(this, "抱歉，没有权限，无法查找存储卡上的视频~", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            }
            case RECORD_VIDEO: {
                // Indexes 0 and 1 are camera and microphone in the order requested; the storage
                // results at 2 and 3 are not required to start recording.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, com.eltevik.ddfm.activities.video.VideoRecordActivity.class);
                    startActivityForResult(intent, RECORD_VIDEO);
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                } else {
                    Toast.makeText(this, "抱歉，没有权限，无法录制视频~", Toast.LENGTH_LONG).show();
                }

                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        // Both child results are relayed unchanged: on RESULT_OK the child's data Intent becomes
        // this activity's result and the screen closes, while a cancelled child leaves the picker
        // open.
        switch (requestcode) {
            case RECORD_VIDEO:
                if (RESULT_OK == resultcode) {
                    setResult(RESULT_OK,data);
                    finish();
                }
                break;
            case PICK_LOCAL_VIDEO:
                if (RESULT_OK == resultcode) {
                    setResult(RESULT_OK,data);
                     finish();
                }
                break;
            default:
                super.onActivityResult(requestcode, resultcode, data);
        }
    }

    private void queryMusic() {
        // Clears first so that each scan rebuilds the list from scratch rather than appending.
        mVideoList.clear();
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        // 查询所有视频路径，再按扩展名过滤
        Cursor mCursor = mContentResolver.query(videoUri, new String[] { MediaStore.Video.Media.DATA }, null, null,
                null);
        while (mCursor.moveToNext()) {
            // 获取视频的路径
            String path = mCursor.getString(0);

            // Takes the suffix from the last dot, so /sdcard/DCIM/a.b.mp4 gives .mp4; a path with
            // no dot yields an empty suffix and is skipped.
            String extension = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
            if (extensionsList.contains(extension)) {
                mVideoList.add(new VideoBean(path));
            }
        }
        mCursor.close();
        if (mVideoList.size() > 0) {
            // The query passes no sort order, so the grid shows the provider's row order reversed.
            Collections.reverse(mVideoList);
        }
        // The filtered list is handed to the adapter even when it is empty.
        mAdapter.setData(mVideoList);
    }

    @Override
    protected void loadData(boolean refresh) {

    }

    @Override
    public void onChecked() {
        mNextTv.setAlpha(1f);
        mNextTv.setEnabled(true);
    }
}
