/*
 * Connects RecommendFragment's @BindView fields to views in its inflated layout and clears them
 * again. ButterKnife.bind finds this class by the fragment's class name, the constructor assigns
 * each field by id, and the returned Unbinder's unbind is what onDestroyViewLazy calls.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.banner.ConvenientBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.viewpagerindicator.CirclePageIndicator;

public class RecommendFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private RecommendFragment target;

  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type, so layout and fields must stay in step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.multipleStatusViewSmall = Utils.findRequiredViewAsType(source, R.id.multiple_status_view_small, "field 'multipleStatusViewSmall'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.adFl = Utils.findRequiredViewAsType(source, R.id.adFl, "field 'adFl'", FrameLayout.class);
    target.vfTop = Utils.findRequiredViewAsType(source, R.id.vfTop, "field 'vfTop'", ViewFlipper.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", LinearLayout.class);
    // slideBottom and solideTop are plain View fields, so only their presence is checked, not
    // their type.
    target.slideBottom = Utils.findRequiredView(source, R.id.slideBottom, "field 'slideBottom'");
    target.solideTop = Utils.findRequiredView(source, R.id.solideTop, "field 'solideTop'");
    target.mVpGridContainer = Utils.findRequiredViewAsType(source, R.id.vp_grid_container, "field 'mVpGridContainer'", ViewPager.class);
    target.mCirclePageIndicatorGrid = Utils.findRequiredViewAsType(source, R.id.circlePageIndicator_grid, "field 'mCirclePageIndicatorGrid'", CirclePageIndicator.class);
    target.mLlGridContainer = Utils.findRequiredViewAsType(source, R.id.ll_grid_container, "field 'mLlGridContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws instead of doing nothing; clearing target before the fields is what
    // makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected while the fragment lives on without a view.
    target.recyclerView = null;
    target.multipleStatusViewSmall = null;
    target.refreshLayout = null;
    target.convenientBanner = null;
    target.scrollView = null;
    target.adFl = null;
    target.vfTop = null;
    target.adContainer = null;
    target.slideBottom = null;
    target.solideTop = null;
    target.mVpGridContainer = null;
    target.mCirclePageIndicatorGrid = null;
    target.mLlGridContainer = null;
  }
}
