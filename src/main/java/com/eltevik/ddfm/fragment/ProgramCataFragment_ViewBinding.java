/*
 * Looks up ProgramCataFragment's refresh layout and recycler view by id in the inflated view and
 * assigns them to its fields, and unbind sets those fields back to null.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ProgramCataFragment_ViewBinding implements Unbinder {
  private ProgramCataFragment target;

  public ProgramCataFragment_ViewBinding(ProgramCataFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type, so a layout change fails at bind time rather than later.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_pro_cata, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_pro_cata, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProgramCataFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
