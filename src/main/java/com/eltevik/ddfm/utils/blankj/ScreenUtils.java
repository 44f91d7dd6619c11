/*
 * Gives the full display size in pixels, including system bars, falling back to the display
 * metrics of the app's resources when there is no window service.
 */
package com.eltevik.ddfm.utils.blankj;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * The size of the whole screen in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return getRealSize().x;
    }

    public static int getScreenHeight() {
        return getRealSize().y;
    }

    private static Point getRealSize() {
        Point point = new Point();
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            point.x = Utils.getApp().getResources().getDisplayMetrics().widthPixels;
            point.y = Utils.getApp().getResources().getDisplayMetrics().heightPixels;
        } else {
            // getRealSize counts the status and navigation bars, which the display metrics may
            // leave out.
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }
}
