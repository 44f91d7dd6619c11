/*
 * Moves the layout by following the raw screen position of a touch, using state kept across one
 * gesture in the down, last and dragging fields. onInterceptTouchEvent watches gestures that start
 * on a child and takes them over once the finger has moved past the slop from the down point.
 * onTouchEvent handles the taken-over gesture, and also gestures that start on the layout itself.
 * It applies each move as a delta, clamps the position to the parent and, on release, animates x
 * to the nearer side. A gesture that never passes the slop ends in performClick on ACTION_UP.
 */
package com.eltevik.ddfm.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Layout the user can drag around inside its parent. A drag past the touch slop moves it (kept
 * inside the parent) and takes the touch from its children; on release it slides to the nearer
 * side edge. A touch without a drag reaches the children as a click.
 */
public class DragViewLayout extends RelativeLayout {
    private final int mTouchSlop;
    /**
     * These hold where the gesture went down, which the slop test measures from. The last fields
     * hold the previous event, from which each move's delta is taken.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public DragViewLayout(Context context) {
        this(context, null);
    }

    public DragViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the layout itself moves, and positions
                // relative to the view would shift along with it.
                mDownX = mLastX = ev.getRawX();
                mDownY = mLastY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is tested on each axis separately. With a 16 px slop, a 20 px move in x
                // alone starts a drag.
                if (Math.abs(ev.getRawX() - mDownX) > mTouchSlop || Math.abs(ev.getRawY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the child gets ACTION_CANCEL and the rest of the gesture comes
        // to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getRawX();
                mDownY = mLastY = ev.getRawY();
                mDragging = false;
                // Returning true on down is what makes the later moves of a gesture that started
                // on the layout itself arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from the previous event, not from the down point, so moveBy
                // adds only the step since that event.
                float dx = ev.getRawX() - mLastX;
                float dy = ev.getRawY() - mLastY;
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                if (!mDragging && (Math.abs(mLastX - mDownX) > mTouchSlop || Math.abs(mLastY - mDownY) > mTouchSlop)) {
                    mDragging = true;
                }
                if (mDragging) {
                    moveBy(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends a drag the same way an up does. A click is sent only on an up that
                // never became a drag.
                if (mDragging) {
                    mDragging = false;
                    stickToSide();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        if (parent != null) {
            // For example, with a 1080 px parent and a 200 px view, x is kept within 0 to 880. If
            // the view is wider than the parent, x stays at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    private void stickToSide() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float centerX = getX() + getWidth() / 2f;
        // For example, a view at x = 500 that is 200 px wide has its centre at 600. That is past
        // half of a 1080 px parent, so it slides to 880.
        float targetX = centerX < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        // Only x is animated, over 200 ms. The y position where the drag ended is kept.
        animate().x(targetX).setDuration(200).start();
    }
}
