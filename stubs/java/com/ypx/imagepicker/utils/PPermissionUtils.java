// Stand-in for ImagePicker's PPermissionUtils (not served): tells the user a permission is missing and offers the app's settings.
package com.ypx.imagepicker.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PPermissionUtils {

    private final Context context;

    private PPermissionUtils(Context context) {
        this.context = context;
    }

    public static PPermissionUtils create(Context context) {
        return new PPermissionUtils(context);
    }

    public void showSetPermissionDialog(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
