/*
 * A FrameLayout forced to be square: after the normal measure pass, both sides take the width
 * spec's size when that spec is exact, and the height spec's size otherwise.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured here with the original specs; only this layout's own size is
        // squared afterwards, so they are not re-measured at the square size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, an exact width of 300 gives 300 by 300 whatever the height spec says, while
        // in the else path an unspecified height with size 0 gives 0 by 0.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(widthMeasureSpec));
        } else {
            // Use height if it's MATCH_PARENT
            // Use Maximum Size if it's WRAP_CONTENT
            setMeasuredDimension(
                    MeasureSpec.getSize(heightMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
        }

    }
}
