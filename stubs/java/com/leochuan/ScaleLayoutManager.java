// Stand-in for leochuan's ScaleLayoutManager (not served): a one-line list whose items shrink with their distance from the centre.
package com.leochuan;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Items (all the size of the first) sit in a row (or column) with the given space between them; the scroll offset
 * says which one is at the centre. The centre item has full size, its neighbours shrink to 80%. When infinite, the
 * list repeats without end in both directions.
 */
public class ScaleLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    private static final float MIN_SCALE = 0.8f;

    private final Context context;
    private final int itemSpace;
    private final int orientation;
    private boolean infinite;
    private float offset;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int itemMain = -1;
    private int itemCross;

    public ScaleLayoutManager(Context context, int itemSpace, int orientation) {
        this.context = context;
        this.itemSpace = itemSpace;
        this.orientation = orientation;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int mainSize() {
        return orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int crossSize() {
        return orientation == HORIZONTAL ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float interval() {
        return itemMain + itemSpace;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (itemMain < 0) {
            View probe = recycler.getViewForPosition(0);
            measureChildWithMargins(probe, 0, 0);
            itemMain = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(probe) : getDecoratedMeasuredHeight(probe);
            itemCross = orientation == HORIZONTAL ? getDecoratedMeasuredHeight(probe) : getDecoratedMeasuredWidth(probe);
            recycler.recycleView(probe);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = Math.min(pendingPosition, state.getItemCount() - 1) * interval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = bound(offset, state.getItemCount());
        fill(recycler, state.getItemCount());
    }

    /** Finite: the offset stays between the first and the last item; infinite: it wraps (the list repeats). */
    private float bound(float value, int count) {
        float total = count * interval();
        if (infinite) {
            return total <= 0 ? 0 : ((value % total) + total) % total;
        }
        return Math.max(0, Math.min(value, (count - 1) * interval()));
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        if (interval() <= 0 || count == 0) {
            return;
        }
        float center = mainSize() / 2f;
        int current = Math.round(offset / interval());
        int span = (int) (mainSize() / interval()) / 2 + 2;
        for (int i = current - span; i <= current + span; i++) {
            int position = i;
            if (infinite) {
                position = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            float itemCenter = center + i * interval() - offset;
            int mainStart = Math.round(itemCenter - itemMain / 2f);
            int crossStart = (crossSize() - itemCross) / 2;
            if (orientation == HORIZONTAL) {
                int left = getPaddingLeft() + mainStart, top = getPaddingTop() + crossStart;
                layoutDecoratedWithMargins(child, left, top, left + itemMain, top + itemCross);
            } else {
                int top = getPaddingTop() + mainStart, left = getPaddingLeft() + crossStart;
                layoutDecoratedWithMargins(child, left, top, left + itemCross, top + itemMain);
            }
            float distance = Math.min(1f, Math.abs(itemCenter - center) / interval());
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || itemMain < 0) {
            return 0;
        }
        float target = offset + delta;
        int consumed = delta;
        if (!infinite) {
            float bounded = bound(target, count);
            consumed = Math.round(bounded - offset);
            target = bounded;
        }
        offset = bound(target, count);
        fill(recycler, count);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    /** Puts the item at the centre. */
    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // LinearSmoothScroller stops once the target item is fully in view, so here the item may
        // settle off centre, unlike the library, which scrolls it to the centre.
        LinearSmoothScroller scroller = new LinearSmoothScroller(context);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getItemCount() == 0 || interval() <= 0) {
            return null;
        }
        int current = Math.round(offset / interval()) % getItemCount();
        float direction = targetPosition < current ? -1 : 1;
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        itemMain = -1;
        offset = 0;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        itemMain = -1;
    }
}
