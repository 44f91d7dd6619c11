// Stand-in for DKPlayer's IRenderView (library not served): the surface a VideoView shows its picture in.
package com.dueeeke.videoplayer.render;

import android.view.View;

public interface IRenderView {
    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void release();
}
