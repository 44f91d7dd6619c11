// Stand-in for the wuhenzhizao titlebar library's ScreenUtils (not served): screen size from the display metrics.
package com.wuhenzhizao.titlebar.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
