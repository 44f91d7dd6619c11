package com.eltevik.ddfm.view;

import android.content.Context;

/**
 * Two-button exit question shown on Back while audio plays: the left button stops playback and
 * leaves, the right one leaves and keeps playing. The caller sets both click listeners.
 */
public class IOSDialog extends WarnDialog {

    public IOSDialog(Context context) {
        super(context);
        setTitle("提示");
        setContentTv("正在播放，确定要退出吗？");
        setLeftTvText("停止并退出");
        setRightTvText("后台播放");
    }
}
