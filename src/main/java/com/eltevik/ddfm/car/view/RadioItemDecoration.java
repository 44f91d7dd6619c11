/*
 * Sets item spacing for a two-column grid: even adapter positions sit flush left, odd ones get
 * half the gap on their left, and every item after the first two gets a full gap above it.
 */
package com.eltevik.ddfm.car.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RadioItemDecoration extends RecyclerView.ItemDecoration{

    private int itemSpace;

    public RadioItemDecoration(int space) {
        itemSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Example: position 5 gives span 1, so left is space/2 and top is space. A view without an
        // adapter position (-1) gives -1, matches neither branch and keeps the offsets from super.
        int span = pos % 2;

        if (pos == 0){
            outRect.left = 0;
            outRect.top = 0;
        }else if (pos == 1){
            outRect.left = itemSpace / 2;
            outRect.top = 0;
        }else {
            if (span == 0){
                outRect.left = 0;
                outRect.top = itemSpace;
            }else if (span == 1){
                outRect.left = itemSpace / 2;
                outRect.top = itemSpace;
            }
        }

    }
}
