// Stand-in for leochuan's ScrollHelper (not served): smoothly scrolls a list until the given child sits at its centre.
package com.leochuan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {

    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        if (lm.canScrollHorizontally()) {
            int center = (recyclerView.getWidth() + recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 2;
            int viewCenter = (targetView.getLeft() + targetView.getRight()) / 2;
            recyclerView.smoothScrollBy(viewCenter - center, 0);
        } else if (lm.canScrollVertically()) {
            int center = (recyclerView.getHeight() + recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()) / 2;
            int viewCenter = (targetView.getTop() + targetView.getBottom()) / 2;
            recyclerView.smoothScrollBy(0, viewCenter - center);
        }
    }
}
