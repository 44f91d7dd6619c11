/*
 * Vertical list divider that draws the drawable under each item except the last, unless
 * isShowBottomDivider is set. onDraw clips to the list's padding when the list clips to padding,
 * then paints the divider across the usable width at the bottom of each visible child's decorated
 * bounds.
 */
package com.eltevik.ddfm.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.JNTVApplication;

import java.util.Objects;

public class RVBottomNoDivider extends DividerItemDecoration {

    private final Rect mBounds = new Rect();

    private final Drawable mDivider;

    private final boolean isShowBottomDivider;

    public RVBottomNoDivider(Drawable drawable, boolean isShowBottomDivider) {
        super(JNTVApplication.getAppContext(), DividerItemDecoration.VERTICAL);
        this.mDivider = drawable;
        this.isShowBottomDivider = isShowBottomDivider;
        // setDrawable replaces the divider the parent constructor loaded; a null drawable throws
        // here.
        setDrawable(Objects.requireNonNull(drawable));
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();

        // With zero or one visible child nothing is drawn, even when isShowBottomDivider is set.
        if (childCount <= 1) {
            c.restore();
            return;
        }

        // the last item gets no divider unless isShowBottomDivider is set
        for (int i = 0, size = isShowBottomDivider ? childCount : childCount - 1; i < size; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY keeps the divider under an item that is being animated.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            // The divider takes its intrinsic height and ends at the item's bottom: bottom 300 and
            // height 2 give rows 298 to 300.
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        c.restore();
    }
}
