// Stand-in for LiteAV's TXCloudVideoView (native SDK can't load here): the view a live stream would be drawn in; no
// video is decoded here, so it stays an empty frame.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the view; its player, if any, is stopped. */
    public void onDestroy() {
        removeAllViews();
    }
}
