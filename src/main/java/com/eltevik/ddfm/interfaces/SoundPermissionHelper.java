/*
 * Drives a runtime request for one permission and reports the outcome through a
 * SoundPermissionCallback. checkAndRequestPermission answers at once when the permission is
 * already held. Otherwise it either asks the system directly or first shows a rationale dialog. A
 * system request's answer arrives in the Activity's onRequestPermissionsResult, which is expected
 * to pass it to handlePermissionResult with the same requestCode and callback. That method then
 * separates ordinary denials from ones the system will no longer prompt for.
 */
package com.eltevik.ddfm.interfaces;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SoundPermissionHelper {
    public static void checkAndRequestPermission(Activity context,
                                                 String permission,
                                                 int requestCode,
                                                 SoundPermissionCallback callback) {
        // 如果已经授权，直接回调
        if (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED) {
            // Wraps the single permission in arrays shaped like a system result, so the callback
            // handles an existing grant the same way as a fresh one.
            callback.onPermissionResult(requestCode,
                    new String[]{permission},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            return;
        }

        // 检查是否需要显示权限说明
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            // On cancel, the dialog path reports a denial itself. On confirm, the answer comes
            // back later through the Activity, just like a direct request.
            showPermissionRationale(context, permission, requestCode, callback);
        } else {
            // 直接请求权限
            ActivityCompat.requestPermissions(context,
                    new String[]{permission},
                    requestCode);
        }
    }

    private static void showPermissionRationale(Activity context,
                                                String permission,
                                                int requestCode,
                                                SoundPermissionCallback callback) {
        // Because the dialog is not cancelable, a back press or an outside tap cannot dismiss it
        // without a choice, so one of the two button outcomes has to be taken.
        new AlertDialog.Builder(context)
                .setTitle("权限说明")
                .setMessage("我们需要此权限来提供完整功能")
                .setPositiveButton("确定", (dialog, which) -> {
                    // 再次请求权限
                    ActivityCompat.requestPermissions(context,
                            new String[]{permission},
                            requestCode);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    // 用户拒绝权限
                    callback.onPermissionResult(requestCode,
                            new String[]{permission},
                            new int[]{PackageManager.PERMISSION_DENIED});
                })
                .setCancelable(false)
                .show();
    }

    // 处理权限结果的方法
    public static void handlePermissionResult(Activity context,
                                              int requestCode,
                                              String[] permissions,
                                              int[] grantResults,
                                              SoundPermissionCallback callback) {
        // Only the first entry of permissions and grantResults is examined, which fits the
        // single-permission requests that checkAndRequestPermission makes.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionResult(requestCode, permissions, grantResults);
        } else if (grantResults.length == 0) {
            // Android gives an empty result array when a request is interrupted; it is passed on
            // unchanged for the callback to interpret.
            callback.onPermissionResult(requestCode, permissions, grantResults);
        } else {
            // 检查用户是否勾选了"不再询问"
            boolean shouldShowRationale = ActivityCompat
                    .shouldShowRequestPermissionRationale(context, permissions[0]);

            // After a denial, a false rationale flag is reported through
            // onPermissionPermanentlyDenied instead of onPermissionResult, so the callback can
            // tell the two kinds of denial apart.
            if (!shouldShowRationale) {
                callback.onPermissionPermanentlyDenied(permissions[0]);
            }else{
                callback.onPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }
}
