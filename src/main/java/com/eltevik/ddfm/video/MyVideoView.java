package com.eltevik.ddfm.video;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The short-video player shared by the pages of the vertical video list.
 */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The address to play next, a link or a local (preloaded) file.
     */
    public void setPlayUrl(String url) {
        setUrl(url);
    }
}
