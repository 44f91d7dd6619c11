/*
 * Provides the shared card frame for recommendation modules. getItemView inflates the frame and
 * lets each subclass fill its inner container through getChildView, and convert writes the module
 * name into the title before the subclass does its own binding.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ModuleBean;
import com.zhy.adapter.recyclerview.base.AbstractItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public abstract class RecommendBaseAdapterDelegate extends AbstractItemViewDelegate<ModuleBean> {
    protected Activity context;
    public RecommendBaseAdapterDelegate(Activity context) {
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ModuleBean bean, int position) {
        holder.setText(R.id.title, bean.getModuleName());
    }


    @Override
    public View getItemView(ViewGroup container) {
        // The frame is inflated without attaching, because the list adapter attaches the returned
        // item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recommen_base_adapter_layout, container, false);
        ViewGroup childContainer = view.findViewById(R.id.container);
        View childView = getChildView(childContainer);
        // A subclass may inflate into the container itself and return null, or return a detached
        // view to be added here. A view that already has a parent is skipped, because adding it
        // again would throw.
        if (childView != null && childView.getParent() == null) {
            childContainer.addView(childView);
        }
        return view;
    }
    public abstract View getChildView(ViewGroup container);

}
