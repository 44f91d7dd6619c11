package com.eltevik.ddfm.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Video view helpers.
 */
public class VideoUtils {

    /** Takes the view out of whatever container holds it. */
    public static void removeViewFormParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
