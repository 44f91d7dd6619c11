/*
 * Binds ProgramSortActivity's fl_content field, requiring the view to exist and be a FrameLayout,
 * and clears it on unbind, which throws if called a second time.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ProgramSortActivity_ViewBinding implements Unbinder {
  private ProgramSortActivity target;

  public ProgramSortActivity_ViewBinding(ProgramSortActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProgramSortActivity_ViewBinding(ProgramSortActivity target, View source) {
    this.target = target;

    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ProgramSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_content = null;
  }
}
