/*
 * Shows custom centred toasts safely from any thread. Every public method ends in showCustomToast,
 * which posts its work to a main-thread Handler. There it cancels the toast kept in a static
 * field, inflates R.layout.toast_view with the text, and shows the new toast in its place.
 */
package com.eltevik.ddfm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.blankj.Utils;

/**
 * 1.显示Toast工具类，确保在主线程也能执行。
 * <p>
 * 2.自定义toast。
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so callers on background threads still build and show the toast on
     * the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Written and read only inside posted runnables, so only on the main thread; it holds the last
     * toast shown so the next call can cancel it.
     */
    private static Toast toast;

    @Deprecated
    public static void showDownloadCustomToast(String text) {
        ToastUtils.showCustomeShortToast(text);
    }

    public static void showCustomToast(final String text, boolean isShortTime) {
        HANDLER.post(() -> {
            // Cancelling first replaces a visible toast instead of letting repeated calls queue up
            // one after another.
            if (toast != null) {
                toast.cancel();
            }
            toast = new Toast(Utils.getApp());
            LayoutInflater inflater = (LayoutInflater) Utils.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.toast_view, null);
            TextView centerSb = view.findViewById(R.id.toastCenterSb);

            centerSb.setText(text);
            toast.setView(view);
            toast.setDuration(isShortTime ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });

    }


    public static void showCustomeShortToast(String text) {
        showCustomToast(text, true);
    }

    @Deprecated
    public static void show(Object activity, String text) {
        showCustomeShortToast(text);
    }

    /**
     * 短时间显示Toast
     *
     * @param text
     */
    public static void showShort(String text) {
        showCustomeShortToast(text);
    }

    public static void showLoginToast() {
        showCustomeShortToast("请先登录");
    }

}
