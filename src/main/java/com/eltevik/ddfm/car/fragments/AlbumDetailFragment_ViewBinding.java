/*
 * Connects the fragment's annotated view fields to views found in a root view and routes clicks on
 * the header and Play All views to onViewClicked. unbind reverses this, clearing the fields and
 * click listeners so the views are no longer held. It is the binding object whose unbind the
 * fragment calls in onDestroyView.
 */
package com.eltevik.ddfm.car.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AlbumDetailFragment_ViewBinding implements Unbinder {
  private AlbumDetailFragment target;

  private View headerView;
  private View playAllTvView;

  @UiThread
  public AlbumDetailFragment_ViewBinding(final AlbumDetailFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'onViewClicked'");
    target.header = Utils.castView(view, R.id.header, "field 'header'", ImageView.class);
    headerView = view;
    // The debouncing listener ignores rapid repeat taps before passing the click on to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playAllTv, "field 'playAllTv' and method 'onViewClicked'");
    target.playAllTv = Utils.castView(view, R.id.playAllTv, "field 'playAllTv'", TextView.class);
    playAllTvView = view;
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
    AlbumDetailFragment target = this.target;
    // A second call fails here because target was already cleared by the first, so each binding
    // can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.header = null;
    target.playAllTv = null;
    target.fnameTv = null;
    target.hostName = null;
    target.brifIntrduct = null;
    target.refreshLayout = null;

    // Clearing the listeners stops the inner classes, which capture target, from keeping the
    // fragment reachable through its views.
    headerView.setOnClickListener(null);
    headerView = null;
    playAllTvView.setOnClickListener(null);
    playAllTvView = null;
  }
}
