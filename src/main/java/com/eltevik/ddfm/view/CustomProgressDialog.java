package com.eltevik.ddfm.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Percentage dialog for video processing (transcode, trim, merge): a horizontal bar from 0 to 100.
 * Back cancels it, and the owner's cancel listener stops the work.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setMessage("处理中，请稍候...");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
