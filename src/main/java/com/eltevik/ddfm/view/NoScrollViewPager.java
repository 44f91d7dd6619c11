/*
 * Both touch overrides check one flag. When it is false, the pager neither intercepts nor consumes
 * touches, so they stay with its children and parents.
 */
package com.eltevik.ddfm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that turns pages by swiping only after setScroll(true); otherwise pages change only
 * through setCurrentItem (its tabs).
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * False by default, so swiping is off until setScroll(true).
     */
    private boolean isScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && skips super when swiping is off, so ViewPager never starts tracking a drag.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }
}
