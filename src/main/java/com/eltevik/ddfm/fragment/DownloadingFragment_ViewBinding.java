/*
 * Binds a DownloadingFragment's view fields to views found under a root view, and sends clicks on
 * two frame layouts to the fragment's onViewClicked. The constructor looks up each required view,
 * stores it on the target, and keeps the two clickable views so unbind can later detach their
 * listeners. unbind clears all of this and can succeed only once.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
    private DownloadingFragment target;

    /**
     * Held only so unbind can remove the click listeners that were set on these views.
     */
    private View view7f090075;
    private View view7f090199;

    public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.multipleStatusViewSmall = Utils.findRequiredViewAsType(source, R.id.multiple_status_view_small, "field 'multipleStatusViewSmall'", MultipleStatusView.class);
        // A single lookup serves both the field and the click handler, so the error text for a
        // missing view names both uses.
        view = Utils.findRequiredView(source, R.id.allBeginFl, "field 'allBeginFl' and method 'onViewClicked'");
        target.allBeginFl = Utils.castView(view, R.id.allBeginFl, "field 'allBeginFl'", FrameLayout.class);
        view7f090075 = view;
        // Both listeners call the same onViewClicked, so the fragment must tell the two views
        // apart by the clicked view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteFl, "field 'deleteFl' and method 'onViewClicked'");
        target.deleteFl = Utils.castView(view, R.id.deleteFl, "field 'deleteFl'", FrameLayout.class);
        view7f090199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottomContainerLl, "field 'bottomContainerLl'", LinearLayout.class);
        target.allBeginTv = Utils.findRequiredViewAsType(source, R.id.allBeginTv, "field 'allBeginTv'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadingFragment target = this.target;
        // The target is nulled on the first call, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.multipleStatusViewSmall = null;
        target.allBeginFl = null;
        target.deleteFl = null;
        target.bottomContainerLl = null;
        target.allBeginTv = null;

        // Removing the listeners drops the anonymous classes, which still hold a reference to the
        // fragment.
        view7f090075.setOnClickListener(null);
        view7f090075 = null;
        view7f090199.setOnClickListener(null);
        view7f090199 = null;
    }
}
