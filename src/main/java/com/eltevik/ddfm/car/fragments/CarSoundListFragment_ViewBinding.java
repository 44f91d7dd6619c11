/*
 * Connects fifteen view fields of CarSoundListFragment to an inflated layout and wires four of
 * them to its click handler. header, playAllTv, pickAlbumPart and sortTv are each looked up with
 * findRequiredView, cast to their field type and given a DebouncingOnClickListener. That listener
 * forwards the clicked view to target.onViewClicked, so one method must tell the four apart by the
 * view. The clickable views are also kept in this class so that unbind can detach their listeners
 * after it nulls the target's fields.
 */
package com.eltevik.ddfm.car.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class CarSoundListFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as spent.
   */
  private CarSoundListFragment target;

  /**
   * Kept only so unbind can remove this view's click listener. The same holds for the three fields
   * below.
   */
  private View headerClickView;

  private View playAllClickView;

  private View pickAlbumPartClickView;

  private View sortClickView;

  @UiThread
  public CarSoundListFragment_ViewBinding(final CarSoundListFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view before it is cast and stored.
    View view;
    target.bgll = Utils.findRequiredViewAsType(source, R.id.bgll, "field 'bgll'", LinearLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.headerBottom = Utils.findRequiredViewAsType(source, R.id.header_bottom, "field 'headerBottom'", LinearLayout.class);
    target.blurIv = Utils.findRequiredViewAsType(source, R.id.blurIv, "field 'blurIv'", ImageView.class);
    // Looking up and casting in two steps gives the listener setup the raw View. The message names
    // both the field and the method, for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'onViewClicked'");
    target.header = Utils.castView(view, R.id.header, "field 'header'", ImageView.class);
    headerClickView = view;
    // DebouncingOnClickListener drops a click that follows another one too closely, then calls
    // doClick with the view that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playAllTv, "field 'playAllTv' and method 'onViewClicked'");
    target.playAllTv = Utils.castView(view, R.id.playAllTv, "field 'playAllTv'", TextView.class);
    playAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickAlbumPart, "field 'pickAlbumPart' and method 'onViewClicked'");
    target.pickAlbumPart = Utils.castView(view, R.id.pickAlbumPart, "field 'pickAlbumPart'", TextView.class);
    pickAlbumPartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sortTv, "field 'sortTv' and method 'onViewClicked'");
    target.sortTv = Utils.castView(view, R.id.sortTv, "field 'sortTv'", TextView.class);
    sortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fnameTv = Utils.findRequiredViewAsType(source, R.id.fnameTv, "field 'fnameTv'", TextView.class);
    target.hostName = Utils.findRequiredViewAsType(source, R.id.hostName, "field 'hostName'", TextView.class);
    target.brifIntrduct = Utils.findRequiredViewAsType(source, R.id.brifIntrduct, "field 'brifIntrduct'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSoundListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes any later call fail at the check above.
    this.target = null;

    target.bgll = null;
    target.titlebar = null;
    target.recyclerView = null;
    target.appBarLayout = null;
    target.mainContent = null;
    target.headerBottom = null;
    target.blurIv = null;
    target.header = null;
    target.playAllTv = null;
    target.pickAlbumPart = null;
    target.sortTv = null;
    target.fnameTv = null;
    target.hostName = null;
    target.brifIntrduct = null;
    target.refreshLayout = null;

    // The anonymous listeners capture the final target, so they are removed here. Otherwise the
    // views would keep the fragment reachable after unbind.
    headerClickView.setOnClickListener(null);
    headerClickView = null;
    playAllClickView.setOnClickListener(null);
    playAllClickView = null;
    pickAlbumPartClickView.setOnClickListener(null);
    pickAlbumPartClickView = null;
    sortClickView.setOnClickListener(null);
    sortClickView = null;
  }
}
