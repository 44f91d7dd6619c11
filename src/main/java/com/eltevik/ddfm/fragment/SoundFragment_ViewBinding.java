/*
 * Connects SoundFragment's three @BindView fields to views found in a root view, and clears them
 * again; the constructor binds them and unbind releases them.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SoundFragment_ViewBinding implements Unbinder {
  private SoundFragment target;

  public SoundFragment_ViewBinding(SoundFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is of
    // another type, so the layout must contain all three views.
    target.mRecyclerViewNewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerViewNewRecommend, "field 'mRecyclerViewNewRecommend'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mMultipleStatusViewSmall = Utils.findRequiredViewAsType(source, R.id.multiple_status_view_small, "field 'mMultipleStatusViewSmall'", MultipleStatusView.class);
  }

  @Override
  public void unbind() {
    SoundFragment target = this.target;
    // A second unbind throws because target is already null; nulling the fields drops the
    // fragment's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewNewRecommend = null;
    target.mRefreshLayout = null;
    target.mMultipleStatusViewSmall = null;
  }
}
