/*
 * A menu text entry labelled 复制 whose click copies the stored text to the system clipboard as
 * plain text.
 */
package com.eltevik.ddfm.bean;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.eltevik.ddfm.utils.blankj.Utils;

/**
 * 内容复制
 */
public class CopyTextHolder extends AbstractTextHolder {
    private CharSequence text;

    public CopyTextHolder(CharSequence text) {
        super("复制");
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // The clipboard comes from the application context returned by Utils.getApp rather than
        // the clicked view, and setPrimaryClip replaces whatever clip was there.
        ClipboardManager clipboardManager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", text));
    }
}
