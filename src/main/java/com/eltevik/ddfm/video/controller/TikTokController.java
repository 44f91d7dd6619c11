package com.eltevik.ddfm.video.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Controller of the full-screen short videos. It draws nothing itself: the page's own component
 * (added as private) shows the cover, the pause mark and the info, and takes the taps; the
 * controller only passes it the player and its states.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    public TikTokController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps belong to the page component, not to a show/hide of controls.
        return false;
    }
}
