/*
 * Spaces grid cells and paints a divider drawable into those spaces. getItemOffsets reserves the
 * gaps around each cell and onDraw paints into the same gaps. Both take the span count from
 * getSpanCount and the last row from isLastRow, so a cell's row and column come only from its
 * adapter position. Column is taken as position % spanCount, which treats every item as one span
 * wide.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Grid divider: draws the divider between columns and between rows (none after the last column or
 * row), spreading the column gaps so every cell keeps the same width. The divider is a drawable
 * (its intrinsic size is the gap) or a colour with a gap size in pixels.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mWidth;
    private final int mHeight;

    public DividerGridItemDecoration(Context context, Drawable divider) {
        mDivider = divider;
        // A drawable without an intrinsic size reports -1, so clamping to 1 keeps each gap at
        // least one pixel wide.
        mWidth = Math.max(divider.getIntrinsicWidth(), 1);
        mHeight = Math.max(divider.getIntrinsicHeight(), 1);
    }

    /**
     * One size serves both gaps, and the ColorDrawable stretches to whatever bounds onDraw gives
     * it.
     */
    public DividerGridItemDecoration(Context context, int size, int color) {
        mDivider = new ColorDrawable(color);
        mWidth = size;
        mHeight = size;
    }

    /**
     * Any other layout manager, or none, counts as one column, where getItemOffsets then gives no
     * side offsets (left 0, right mWidth - mWidth = 0).
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * Example: 10 items in 3 columns leave 10 % 3 = 1 item in the last row, so only position 9 is
     * in it; with 9 items the remainder is 0 and the last row is positions 6 to 8.
     */
    private boolean isLastRow(int position, int spanCount, int itemCount) {
        int lastRowCount = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        return position >= itemCount - lastRowCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items being removed or not yet bound have no adapter position, and returning leaves them
        // without offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        // The right offset of column c plus the left offset of column c+1 is exactly mWidth, and
        // the outer edges get 0. Example with mWidth 12 and 3 columns: (0,8), (4,4), (8,0), so
        // every cell loses 8 px.
        int column = position % spanCount;
        int left = column * mWidth / spanCount;
        int right = mWidth - (column + 1) * mWidth / spanCount;
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : mHeight;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins and translation are included so the dividers follow cells while they
            // animate.
            int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
            int right = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            int bottom = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            if (!isLastRow(position, spanCount, itemCount)) {
                // The row divider runs under the cell and, except in the last column, mWidth
                // further right, filling the corner where it crosses the column gap.
                mDivider.setBounds(left, bottom, right + ((position % spanCount == spanCount - 1) ? 0 : mWidth), bottom + mHeight);
                mDivider.draw(c);
            }
            if (position % spanCount != spanCount - 1) {
                mDivider.setBounds(right, top, right + mWidth, bottom);
                mDivider.draw(c);
            }
        }
    }
}
