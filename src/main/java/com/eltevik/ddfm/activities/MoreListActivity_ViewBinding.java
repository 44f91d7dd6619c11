/*
 * Looks up the two required views of a MoreListActivity by id and stores them on its fields, then
 * sets them back to null on unbind. The one-argument constructor searches the activity window's
 * decor view.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class MoreListActivity_ViewBinding implements Unbinder {
  private MoreListActivity target;

  public MoreListActivity_ViewBinding(MoreListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreListActivity_ViewBinding(MoreListActivity target, View source) {
    this.target = target;

    target.llMoreAll = Utils.findRequiredViewAsType(source, R.id.ll_more_all, "field 'llMoreAll'", LinearLayout.class);
    target.moreCancel = Utils.findRequiredViewAsType(source, R.id.more_cancel, "field 'moreCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreListActivity target = this.target;
    // Unbinding is allowed once: a second call finds target already null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMoreAll = null;
    target.moreCancel = null;
  }
}
