/*
 * ButterKnife binding for ChannelHostFragment: it assigns the grid view by id and nulls it on
 * unbind, which may run only once.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ChannelHostFragment_ViewBinding implements Unbinder {
  private ChannelHostFragment target;

  public ChannelHostFragment_ViewBinding(ChannelHostFragment target, View source) {
    this.target = target;

    target.gvHost = Utils.findRequiredViewAsType(source, R.id.gv_host, "field 'gvHost'", GridView.class);
  }

  @Override
  public void unbind() {
    ChannelHostFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvHost = null;
  }
}
