/*
 * Lays the window's content out under the status bar and tints the bar with black at the given
 * alpha.
 */
package com.eltevik.ddfm.activities.anchor_circle;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：让内容延伸到状态栏下，状态栏只留一层半透明黑色。
 */
public class StatusBarUtil {

    /**
     * @param statusBarAlpha 状态栏黑色遮罩的透明度，0（全透明）到 255（不透明）
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, and it needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The alpha is not clamped; for example 112 gives 0x70000000, black at roughly 44%
        // opacity.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }
}
