/*
 * Reacts to a broadcast by looking for a downloaded APK named Constants.APP_NAME in the app's
 * external Downloads files directory and, if it is there, launching the system installer on it.
 * getInstallAppIntent builds the install intent and picks the URI form by Android version.
 */
package com.eltevik.ddfm.brocastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.blankj.Utils;

import java.io.File;

public class ListenAppUpdateBrocastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e("接收到下载完成的广播");
        File externalCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File appFile = new File(externalCacheDir, Constants.APP_NAME);
        if (!appFile.exists()) {
            return;
        }
        Intent installAppIntent = getInstallAppIntent(appFile, true);
        // Started from the application context, which works because the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        Utils.getApp().startActivity(installAppIntent);
    }

    public static Intent getInstallAppIntent(final File file, final boolean isNewTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { //是否是7.0以上的手机
            uri = Uri.fromFile(file);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = Utils.getApp().getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(Utils.getApp(), authority, file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

}
