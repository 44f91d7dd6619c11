/*
 * TextView that always reports itself as focused, so a marquee set on it keeps scrolling even
 * without real focus.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollForeverTextView extends AppCompatTextView {

    public ScrollForeverTextView(Context context) {
        super(context);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 只此重写此方法跑马灯效果就一直有效
     */
    @Override
    public boolean isFocused() {
        // Returns true unconditionally, so every isFocused check on this view sees it as focused.
        return true;
    }
}
