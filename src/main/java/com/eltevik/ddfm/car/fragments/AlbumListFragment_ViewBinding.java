/*
 * Connects AlbumListFragment's six view fields to views inside an inflated layout and clears them
 * again. The constructor looks up each id as a required view of the expected type. unbind nulls
 * every field, and it can run only once per binding.
 */
package com.eltevik.ddfm.car.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class AlbumListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs. The null value is how a second unbind is detected.
   */
  private AlbumListFragment target;

  @UiThread
  public AlbumListFragment_ViewBinding(AlbumListFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is absent or the view is of another
    // type. The quoted text names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.multipleStatusViewSmall = Utils.findRequiredViewAsType(source, R.id.multiple_status_view_small, "field 'multipleStatusViewSmall'", MultipleStatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any repeated call fails at the check above.
    this.target = null;

    target.titlebar = null;
    target.topLayout = null;
    target.recyclerView = null;
    target.multipleStatusViewSmall = null;
    target.refreshLayout = null;
    target.bottomLayout = null;
  }
}
