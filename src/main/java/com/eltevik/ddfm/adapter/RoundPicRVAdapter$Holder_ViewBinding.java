/*
 * Connects a RoundPicRVAdapter.Holder's icon and name fields to the matching views inside its item
 * view, and later clears them again; each binding can be unbound only once.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class RoundPicRVAdapter$Holder_ViewBinding implements Unbinder {
  private RoundPicRVAdapter.Holder target;

  public RoundPicRVAdapter$Holder_ViewBinding(RoundPicRVAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or has another view
    // type, so the item layout must contain both views.
    target.layoutIcon = Utils.findRequiredViewAsType(source, R.id.layout_icon, "field 'layoutIcon'", ImageView.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", TextView.class);
  }

  @Override
  public void unbind() {
    RoundPicRVAdapter.Holder target = this.target;
    // A second unbind on the same binding fails loudly rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutIcon = null;
    target.layoutName = null;
  }
}
