package com.eltevik.ddfm.view;

import android.view.View;

/**
 * Knows the page that scrolls inside a ScrollableLayout and whether it is at its top, which is
 * when the layout may take a downward drag back to reopen its header.
 */
public class ScrollableHelper {

    /**
     * A page of the layout: gives the view that scrolls its content.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * True when there is no current page or its content cannot scroll further up.
     */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }
}
