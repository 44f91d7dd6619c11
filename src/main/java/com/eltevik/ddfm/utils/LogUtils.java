/*
 * Thin wrappers over android.util.Log that use the tag "ddfm" when the caller gives none. Each
 * message passes through String.valueOf first, so a null message is logged as the text "null".
 */
package com.eltevik.ddfm.utils;

import android.util.Log;

/**
 * Log output with a default tag when none is given.
 */
public class LogUtils {

    private static final String TAG = "ddfm";

    public static void v(String msg) {
        // A String argument resolves to String.valueOf(Object), which turns null into "null"
        // before it reaches Log.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
