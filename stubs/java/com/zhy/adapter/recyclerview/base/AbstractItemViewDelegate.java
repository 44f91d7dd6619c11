// Stand-in for com.zhy base-rvadapter's AbstractItemViewDelegate (not served): a row type that builds its view in code.
package com.zhy.adapter.recyclerview.base;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

/**
 * A delegate whose row view comes from {@link #getItemView(ViewGroup)} instead of a layout id. The adapter hands it a
 * fresh container; the delegate may inflate into it (attachToRoot) and return it, or return a view of its own.
 */
public abstract class AbstractItemViewDelegate<T> implements ItemViewDelegate<T> {

    private MultiItemTypeAdapter<T> mAdapter;

    public abstract View getItemView(ViewGroup parent);

    /** The adapter this delegate was added to, or null before that. */
    public MultiItemTypeAdapter<T> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(MultiItemTypeAdapter<T> adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return 0;
    }
}
