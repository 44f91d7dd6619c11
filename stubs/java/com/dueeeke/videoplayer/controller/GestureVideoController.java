// Stand-in for DKPlayer's GestureVideoController (library not served): a controller where a horizontal drag seeks.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public abstract class GestureVideoController extends BaseVideoController {
    private boolean gestureEnabled = true;
    private boolean canChangePosition = true;
    private float downX;
    private long downPosition;
    private boolean sliding;

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
    }

    /** Whole width of drag = whole duration. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only horizontal drags that seek are handled in this stub, unlike DKPlayer's
        // GestureVideoController, which also changes brightness and volume with vertical drags and
        // toggles play on a double tap.
        if (!gestureEnabled || !canChangePosition || mControlWrapper == null || mControlWrapper.getDuration() <= 0
                || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = mControlWrapper.getCurrentPosition();
                sliding = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > getWidth() / 20f) {
                    sliding = true;
                    slide(event, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (sliding) {
                    slide(event, true);
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return true;
        }
    }

    private void slide(MotionEvent event, boolean end) {
        long duration = mControlWrapper.getDuration();
        long target = downPosition + (long) ((event.getX() - downX) / getWidth() * duration);
        target = Math.max(0, Math.min(duration, target));
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof IGestureComponent) {
                if (end) {
                    ((IGestureComponent) component).onStopSlide();
                } else {
                    ((IGestureComponent) component).onPositionChange((int) target, (int) mControlWrapper.getCurrentPosition(), (int) duration);
                }
            }
        }
        if (end) {
            mControlWrapper.seekTo(target);
        }
    }
}
