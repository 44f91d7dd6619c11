/*
 * Relays RecyclerView scroll events and reports the index of the newly selected banner page.
 */
package com.eltevik.ddfm.view.banner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);
    void onPageSelected(int index);
}
