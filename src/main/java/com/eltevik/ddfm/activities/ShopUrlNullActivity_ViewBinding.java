/*
 * Binds and releases the single title bar field of ShopUrlNullActivity. It follows the same
 * pattern as the other binding class: the source is the decor view by default, and unbind is
 * allowed only once.
 */
package com.eltevik.ddfm.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class ShopUrlNullActivity_ViewBinding implements Unbinder {
  private ShopUrlNullActivity target;

  public ShopUrlNullActivity_ViewBinding(ShopUrlNullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopUrlNullActivity_ViewBinding(ShopUrlNullActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a CommonTitleBar.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
  }

  @Override
  public void unbind() {
    ShopUrlNullActivity target = this.target;
    // A second unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
  }
}
