/*
 * Fills RecordActivity's titlebar and recordTipsView fields by looking up their view ids. The
 * lookup searches either the window's decor view or a given source view, and fails if a view is
 * missing or has the wrong type. unbind releases both fields again.
 */
package com.eltevik.ddfm.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.RecordWithTipsView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  public RecordActivity_ViewBinding(RecordActivity target) {
    // With no source view given, the whole window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.recordTipsView = Utils.findRequiredViewAsType(source, R.id.recordTipsView, "field 'recordTipsView'", RecordWithTipsView.class);
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind throws, so the bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.recordTipsView = null;
  }
}
