package com.eltevik.ddfm.utils.tool;

import android.preference.PreferenceManager;

import com.eltevik.ddfm.utils.blankj.Utils;

/**
 * Reads the app's default shared preferences.
 */
public class PreferenceUtil {

    /** The stored flag, false when the key is absent. */
    public static boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).getBoolean(key, false);
    }
}
