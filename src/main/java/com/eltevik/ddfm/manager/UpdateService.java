/*
 * Started through Builder with a url, the service enqueues one DownloadManager request and
 * registers a receiver for download-complete broadcasts. When the broadcast for its own id
 * arrives, it launches the install intent for the saved file and stops itself. mDownloadId ties
 * the receiver to this request and keeps later start commands from enqueuing a second download.
 * onDestroy unregisters the receiver.
 */
package com.eltevik.ddfm.manager;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.eltevik.ddfm.brocastreceiver.ListenAppUpdateBrocastReceiver;
import com.eltevik.ddfm.nets.Constants;

import java.io.File;

/**
 * 新版本安装包下载：经系统 DownloadManager 下载到应用外部文件目录 Download/{@link Constants#APP_NAME}，
 * 下载完成后打开安装界面
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    private static final String EXTRA_URL = "download_url";

    /**
     * Id of the enqueued download, -1 until startDownload runs. Each completion broadcast is
     * compared against it.
     */
    private long mDownloadId = -1;

    private BroadcastReceiver mDownloadReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a url there is nothing to download, so the service stops. START_NOT_STICKY keeps
        // the system from recreating it after it is killed.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Only the first start command downloads. A second Builder.build while the download runs
        // is ignored.
        if (mDownloadId == -1) {
            startDownload(url);
        }
        return START_NOT_STICKY;
    }

    private void startDownload(String url) {
        // An older file at the same path is deleted first, because the completion handler installs
        // whatever file sits at this path.
        File oldFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Constants.APP_NAME);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("叮咚FM");
        request.setDescription("新版本下载中...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, Constants.APP_NAME);
        mDownloadId = downloadManager.enqueue(request);
        Log.d(TAG, "startDownload: " + url + " id=" + mDownloadId);

        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts can carry other download ids, so only the id enqueued here
                // is handled.
                if (id != mDownloadId) {
                    return;
                }
                File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Constants.APP_NAME);
                if (apk.exists()) {
                    startActivity(ListenAppUpdateBrocastReceiver.getInstallAppIntent(apk, true));
                }
                // DownloadManager also reports failed downloads as complete. In that case no file
                // exists and only the stop happens, letting onDestroy unregister the receiver.
                stopSelf();
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13, a runtime-registered receiver must declare an export flag. EXPORTED
        // lets the system download service's broadcast reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDownloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mDownloadReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
            mDownloadReceiver = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 启动下载服务：UpdateService.Builder.create(url).build(context)
     */
    public static class Builder {

        private final String url;

        private Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(EXTRA_URL, url);
            context.startService(intent);
        }
    }
}
