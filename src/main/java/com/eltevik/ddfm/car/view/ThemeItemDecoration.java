/*
 * Sets item spacing for a grid treated as four columns in landscape and two otherwise, checked on
 * each call: the first column sits flush left, other columns get half the gap on their left, and
 * every item, first row included, gets a full gap above it.
 */
package com.eltevik.ddfm.car.view;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ThemeItemDecoration extends RecyclerView.ItemDecoration{

    private int itemSpace;

    public ThemeItemDecoration(int space){
        itemSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        int span;
        Configuration mConfiguration = parent.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: in landscape, position 6 gives 6 % 4 = 2, so left is space/2; in portrait
            // it gives 0 and sits flush left.
            span = pos % 4;
        } else {
            span = pos % 2;
        }

        if (span == 0){
            outRect.left = 0;
        }else {
            outRect.left = itemSpace / 2;
        }
        outRect.top = itemSpace;
    }
}
