// Stand-in for com.allen.library's SuperButton (not served): a Button whose background is a rounded shape of a set colour.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {

    private int solidColor;

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the fill colour of the shape; takes effect with {@link #setUseShape()}. */
    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    /** Builds the rounded shape from the set colour and uses it as the background. */
    public SuperButton setUseShape() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        shape.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(shape);
        return this;
    }
}
