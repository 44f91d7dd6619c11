/*
 * Item decoration that reserves mHeight pixels below each list item and fills that gap with a
 * solid colour. onDraw paints the strip across the list's width between its left and right
 * padding.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends DividerItemDecoration {
    private int mHeight;
    private int mColor;

    public RecyclerViewDivider(Context context, int height, @ColorInt int color) {
        // Both overrides below replace the base class's offsets and drawing, so only the height
        // and the colour given here shape the divider.
        super(context, DividerItemDecoration.VERTICAL);
        mHeight = height;
        mColor = color;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last item also gets a gap below it.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //绘制分割线的范围
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        //每次循环都需要绘制的分割线数量为列表项的所有项数
        int childCount = parent.getChildCount();
        //遍历所有项执行绘制分割线的操作
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adds translationY so that the strip follows items while they animate; a bottom of
            // 200, a margin of 8, no translation and a height of 2 give a strip from 208 to 210.
            int top = child.getBottom() + param.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + mHeight;
            Rect rect = new Rect(left, top, right, bottom);
            Paint paint = new Paint();
            paint.setColor(mColor);
            c.drawRect(rect, paint);
        }
    }
}
