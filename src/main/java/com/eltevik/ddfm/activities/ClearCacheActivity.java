/*
 * Shows how much storage the app's root, temporary, picture and music folders take, and lets the
 * user wipe each one after a confirmation dialog. The four byte counts arrive as intent extras
 * written by open() and are read back in onCreate under the same keys. loadData formats them into
 * the four bound rows. When a row is cleared, the dialog handler subtracts that part from the
 * running total and redraws the total row, showing any total of 10000 bytes or less as "0B". Aria
 * download callbacks are registered in onCreate and unregistered in onDestroy, and clearing the
 * music or total row also cancels completed Aria tasks.
 */
package com.eltevik.ddfm.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.DownloadEntityWrapp;
import com.eltevik.ddfm.events.SettingCacheDataEvent;
import com.eltevik.ddfm.manager.DataCleanManager;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.FileUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClearCacheActivity extends BaseActivity {


    @BindView(R.id.stv_all_cache)
    SuperTextView mStvAllCache;
    @BindView(R.id.stv_data_cache)
    SuperTextView mStvDataCache;
    @BindView(R.id.stv_picture_cache)
    SuperTextView mStvPictureCache;
    @BindView(R.id.stv_my_download)
    SuperTextView mStvMyDownload;
    /**
     * Byte counts copied from the launch extras. The clear handlers keep mMAllSize equal to the
     * starting total minus every part cleared so far.
     */
    private long mMAllSize, mMusicSize, mPrictureSize, mTempSize;
    /**
     * Directories built in loadData from Constants paths. They stay null until loadData runs, and
     * the click handler passes them to clearData.
     */
    public File mFile, mTempFile, mMusicFile;
    private File mPictureFile;
    /**
     * Extra keys shared by open() and onCreate. Bundle.getLong returns 0 for a missing key, so
     * renaming only one side silently yields a size of 0.
     */
    private final static String ALL_SIZE = "all_size";
    private final static String MUSIC_SIZE = "music_size";
    private final static String PRICTURE_SIZE = "pricture_size";
    private final static String TEMP_SIZE = "temp_size";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        // Paired with the unRegister call in onDestroy, so registration lasts exactly as long as
        // the activity.
        Aria.download(this).register();
        // Binding must come before loadData, because loadData writes to the bound rows.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        mMAllSize = bundle.getLong(ALL_SIZE);
        mMusicSize = bundle.getLong(MUSIC_SIZE);
        mPrictureSize = bundle.getLong(PRICTURE_SIZE);
        mTempSize = bundle.getLong(TEMP_SIZE);
        findViewById(R.id.tv_clear_back).setOnClickListener(v -> finish());
        // Passing false keeps the first fill from posting the settings refresh event.
        loadData(false);
    }

    @Override
    protected void loadData(boolean isUpdate) {
        try {
            // The root directory is created if absent before the File objects are built. Any
            // exception in this method is caught and printed, so the rows after the failing step
            // keep their old text.
            FileUtils.createOrExistsDir(Constants.appRootDir);
            mFile = new File(Constants.appRootDir);
            mTempFile=new File(Constants.SAVE_REAL_PATH);
            mPictureFile = new File(Constants.appRootDir + "/picture");
            mMusicFile = new File(Constants.MUSIC_DOWN);
            /*
             总占用
             */
            if (mMAllSize > 10000) {
                // Above 10000 bytes the total is formatted, while for example 8000 takes the else
                // branch and reads "0B". Both branches call isRefreshSetting, so whether the event
                // is posted depends only on isUpdate.
                setAllSizeText();
                isRefreshSetting(isUpdate);
            } else {
                mStvAllCache.setRightString("0B");
                isRefreshSetting(isUpdate);
            }
            /*
             临时
             */
            if (mTempSize >= 0 && mMAllSize>10000) {
                // A part is shown only when it is non-negative and the total passes the same 10000
                // threshold. For example, a total of 8000 with a temp size of 3000 still reads
                // "0B" here.
                String sizeFormat = Formatter.formatFileSize(this, mTempSize);
                mStvDataCache.setRightString(sizeFormat);
            } else {
                mStvDataCache.setRightString("0B");
            }
            /*
             图片
             */
            if (mPrictureSize >= 0&&mMAllSize>10000) {
                String sizeFormat = Formatter.formatFileSize(this, mPrictureSize);
                mStvPictureCache.setRightString(sizeFormat);
            } else {
                mStvPictureCache.setRightString("0B");
            }
            /*
            音乐
             */
            if (mMusicSize >= 0&&mMAllSize>10000) {
                String sizeFormat = Formatter.formatFileSize(this, mMusicSize);
                mStvMyDownload.setRightString(sizeFormat);
            } else {
                mStvMyDownload.setRightString("0B");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the refresh event only when isUpdate is true.
     */
    private void isRefreshSetting(boolean isUpdate) {
        if (isUpdate) {
            SettingCacheDataEvent event = new SettingCacheDataEvent(true);
            EventBus.getDefault().post(event);
        }
    }

    @OnClick({R.id.stv_all_cache, R.id.stv_data_cache, R.id.stv_picture_cache, R.id.stv_my_download})
    public void onViewClicked(View view) {
        // Each row passes its directory and a dialog title to clearData. The title literal is also
        // the selector inside the dialog handler, so the strings here and in clearData must match
        // exactly. The data-cache row passes null, which sends clearData to its temp-folder
        // branch.
        switch (view.getId()) {
            case R.id.stv_all_cache:
                clearData(mFile, "清理总占用空间", "点击清除后,您下载的声音、图片等信息将也将被清除，请谨慎使用！");
                break;
            case R.id.stv_data_cache:
                clearData(null, "清理数据缓存", "点击清除后,叮咚的缓存信息将被清除！");
                break;
            case R.id.stv_picture_cache:
                clearData(mPictureFile, "清理图片缓存", "点击清除后,您下载的图片信息将被清除，请谨慎使用！");
                break;
            case R.id.stv_my_download:
                clearData(mMusicFile, "清理我的下载", "点击清除后,您下载的音频信息将被清除，请谨慎使用！");
                break;
        }
    }


    /**
     * 清理数据
     */
    private void clearData(File f, String title, String message) {
        // 弹出对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Nothing is deleted until the positive button is pressed; the negative button has no
        // listener and only dismisses the dialog.
        builder.setTitle(title).setMessage(message)
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A non-null folder is dispatched by matching the title; a title that
                        // matches none of the three literals deletes nothing.
                        if (f != null) {
                            //音乐
                            if (title.equals("清理我的下载")) {
                                DataCleanManager.deleteDir(f);
                                clearAriaData();//清除完成的下载
                                // For example, a total of 50000 with music 20000 leaves 30000,
                                // which setAllSizeText formats. A total of 15000 with music 8000
                                // leaves 7000, which is shown as "0B".
                                mMAllSize = mMAllSize - mMusicSize;
                                mMusicSize = 0;
                                setAllSizeText();
                                mStvMyDownload.setRightString("0B");
                            } else if (title.equals("清理图片缓存")) {//照片
                                DataCleanManager.deleteDir(f);
                                // Same bookkeeping as the music branch, with the picture size
                                // subtracted instead.
                                mMAllSize = mMAllSize - mPrictureSize;
                                mPrictureSize = 0;
                                setAllSizeText();
                                mStvPictureCache.setRightString("0B");
                            } else if (title.equals("清理总占用空间")) {//所有
                                // Deletes the root folder, which contains the picture folder. This
                                // branch then also drops completed Aria tasks and the app cache
                                // through DataCleanManager.
                                DataCleanManager.deleteDir(f);
                                clearAriaData();//清除完成的下载
                                // Clearing the root directory resets mMAllSize and the row sizes,
                                // and the rows are set to "0B" directly.
                                DataCleanManager.clearAllCache(ClearCacheActivity.this);
                                mMAllSize = 0;
                                mMusicSize = 0;
                                mPrictureSize = 0;
                                mTempSize = 0;
                                mStvAllCache.setRightString("0B");
                                mStvMyDownload.setRightString("0B");
                                mStvPictureCache.setRightString("0B");
                                mStvDataCache.setRightString("0B");
                            }
                        } else {
                            //临时数据
                            DataCleanManager.deleteDir(mTempFile);
                            // This branch ignores f, which is null here. It deletes mTempFile and
                            // then clears the app cache through DataCleanManager.
                            DataCleanManager.clearAllCache(ClearCacheActivity.this);
                            mMAllSize = mMAllSize - mTempSize;
                            mTempSize = 0;
                            setAllSizeText();
                            mStvDataCache.setRightString("0B");

                        }
                    }

                    private void clearAriaData() {
                        // A null list means there is nothing to remove. Otherwise each completed
                        // task is looked up by its URL and cancelled with true.
                        List<DownloadEntity> list = Aria.download(this).getAllCompleteTask();
                        if (list == null) {
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            DownloadEntityWrapp entityWrapper = new DownloadEntityWrapp(list.get(i));
                            //移除下载任务并删除文件
                            Aria.download(this).load(entityWrapper.getDownloadEntity().getUrl()).cancel(true);
                        }

                    }
                }).setNegativeButton("取消", null).show();
    }

    private void setAllSizeText() {
        // Uses the same 10000-byte cut-off as loadData, so the total row reads the same after a
        // clear as it did on first display.
        if (mMAllSize > 10000) {
            String sizeFormat = Formatter.formatFileSize(this, mMAllSize);
            mStvAllCache.setRightString(sizeFormat);
        } else {
            mStvAllCache.setRightString("0B");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        Aria.download(this).unRegister();
    }

    /**
     * Packs the four byte counts under the keys onCreate reads, then starts the activity through
     * ActivityUtils, so callers pass no Context.
     */
    public static void open(long allSize, long musicSize, long prictureSize, long tempSize) {
        Bundle bundle = new Bundle();
        bundle.putLong(ALL_SIZE, allSize);
        bundle.putLong(MUSIC_SIZE, musicSize);
        bundle.putLong(PRICTURE_SIZE, prictureSize);
        bundle.putLong(TEMP_SIZE, tempSize);
        ActivityUtils.startActivity(bundle, ClearCacheActivity.class);
    }
}
