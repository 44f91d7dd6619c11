/*
 * Connects the fragment's three view fields to views found by id in the inflated layout and
 * disconnects them again. The constructor looks up each required view and casts it to the field's
 * type. unbind nulls those fields and forgets the target, so a second unbind call throws.
 */
package com.eltevik.ddfm.activities.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BlackPersonFragment_ViewBinding implements Unbinder {
  private BlackPersonFragment target;

  public BlackPersonFragment_ViewBinding(BlackPersonFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is missing or the view
    // has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_Layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_search, "field 'recyclerView'", RecyclerView.class);
    target.tv_search_title = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tv_search_title'", TextView.class);
  }

  @Override
  public void unbind() {
    BlackPersonFragment target = this.target;
    // Clearing target before nulling the fields is what makes a repeated unbind fail instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.tv_search_title = null;
  }
}
