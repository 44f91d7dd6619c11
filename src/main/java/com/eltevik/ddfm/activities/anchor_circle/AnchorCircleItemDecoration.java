/*
 * Adds spacing between items in a two-column grid. Each item gets itemSpace on top. Items at even
 * adapter positions (left column) get no left offset, and items at odd positions get itemSpace on
 * the left. For example, positions 0 and 1 get left offsets of 0 and itemSpace.
 */
package com.eltevik.ddfm.activities.anchor_circle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 主播圈item分割线
 */

public class AnchorCircleItemDecoration extends RecyclerView.ItemDecoration {

    private int itemSpace;

    public AnchorCircleItemDecoration(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // For a view that is being removed, the adapter position is -1, and -1 % 2 is -1 in Java,
        // so neither branch runs and only the offsets set by super apply.
        if (parent.getChildAdapterPosition(view)%2==0){
            outRect.left = 0;
            outRect.top = itemSpace;
        }else if (parent.getChildAdapterPosition(view)%2==1){
            outRect.left = itemSpace;
            outRect.top = itemSpace;
        }
    }
}
