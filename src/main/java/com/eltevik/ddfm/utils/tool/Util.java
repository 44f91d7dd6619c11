package com.eltevik.ddfm.utils.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.Html;

import com.eltevik.ddfm.utils.blankj.Utils;

/**
 * Small shared helpers: click debouncing, play-time text, the network kind and HTML to text.
 */
public class Util {

    /** Clicks closer together than this are dropped. */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * @return true when the click may go ahead, false when it follows the previous allowed
     * click too closely
     */
    public static boolean isFastClick() {
        long curClickTime = SystemClock.elapsedRealtime();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME || curClickTime < lastClickTime) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String millisToString(long millis) {
        boolean negative = millis < 0;
        long seconds = Math.abs(millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        String text = hours > 0
                ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
        return negative ? "-" + text : text;
    }

    public static boolean notEmpty(byte[] bytes) {
        return bytes != null && bytes.length > 0;
    }

    /** True when the active connection is a mobile (cellular) one. */
    public static boolean isMobileNet() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The plain text of an HTML fragment. */
    public static String html2Text(String html) {
        if (html == null) return "";
        return Html.fromHtml(html).toString().trim();
    }
}
