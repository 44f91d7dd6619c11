/*
 * An image view made square the same way: an exact width wins, and otherwise the height spec's
 * size sets both sides.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size computed here from the drawable is discarded by the setMeasuredDimension call
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any width spec that is not exact, including an exact parent's AT_MOST for wrap_content,
        // lands in the else branch, so the width spec is then ignored entirely.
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
