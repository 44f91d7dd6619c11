/*
 * Derives device identifiers and a screen-based height. getUniqueId hashes the Android ID joined
 * with the build serial into a hex MD5 string, and falls back to the unhashed text if MD5 is
 * unavailable.
 */
package com.eltevik.ddfm.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtil {

    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        // String concatenation turns a null part into the text "null" instead of failing.
        String uniqueId = androidId+serial;
        try {
            return toMD5(uniqueId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return uniqueId;
    }

    private static String toMD5(String uniqueId) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");

        byte[] bytes = digest.digest(uniqueId.getBytes());

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            String s = Integer.toHexString(bytes[i] & 0xff);
            // Pads single-digit bytes to two characters, so 0x0a becomes 0a and the output is
            // always 32 hex characters.
            if(s.length()<2)result.append(0);
            result.append(s);
        }
        return result.toString();

    }

    public static String getDeviceId(Context context) {
        // From API 23 on, the method returns an empty string without querying the telephony
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return "";
        } else {
            // 返回IMEI号
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }
    }

    /**
     * 通过WindowManager获取
     */
    public static int getCommentHeight(Context context) {
        int screenHeight = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        }
        // Seven elevenths of the full real display height, so 2200 px gives 1400. With no
        // WindowManager the height stays 0, and so does the result.
        return (int) (screenHeight / 11.0 * 7);
    }
}
