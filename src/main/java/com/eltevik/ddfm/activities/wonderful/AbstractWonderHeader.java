/*
 * Supplies default answers for a header that is also a list click listener: null icon and text,
 * and a long click that returns false. Subclasses still supply onItemClick and any remaining
 * interface methods.
 */
package com.eltevik.ddfm.activities.wonderful;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

public abstract  class AbstractWonderHeader implements WonderfulHeaderInterface, MultiItemTypeAdapter.OnItemClickListener {

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
