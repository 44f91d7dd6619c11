/*
 * A GridView whose measuring ignores the height limit set by its parent.
 */
package com.eltevik.ddfm.activities.gifts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GiftsGridView extends GridView {

    public GiftsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GiftsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftsGridView(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec; the width spec is passed through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
