/*
 * Adds a fixed gap below every item of the list, the last one included.
 */
package com.eltevik.ddfm.car.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 竖屏下的节目列表
 */
public class RadioItemPortraitDecoration extends RecyclerView.ItemDecoration{

    private int itemSpace;

    public RadioItemPortraitDecoration(int space) {
        itemSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = itemSpace;
    }
}
