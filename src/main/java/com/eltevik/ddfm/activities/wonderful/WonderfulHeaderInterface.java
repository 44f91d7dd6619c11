package com.eltevik.ddfm.activities.wonderful;

import android.graphics.drawable.Drawable;

/**
 * One row of an activity's header list: its icon and text.
 */
public interface WonderfulHeaderInterface {
    Drawable getIcon();

    String getText();
}
