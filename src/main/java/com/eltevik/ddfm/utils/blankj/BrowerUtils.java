/*
 * Opens url in whatever app handles ACTION_VIEW for it, and shows a short toast instead of
 * crashing when no app can.
 */
package com.eltevik.ddfm.utils.blankj;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eltevik.ddfm.utils.ToastUtils;

/**
 * Opens a web address in the device's browser.
 */
public final class BrowerUtils {

    private BrowerUtils() {
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-activity context can only start an activity in a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可以打开链接的浏览器");
        }
    }
}
