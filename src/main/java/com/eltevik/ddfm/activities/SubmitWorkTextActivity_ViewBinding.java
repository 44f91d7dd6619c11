/*
 * Butter Knife binding that wires the submit button of SubmitWorkTextActivity to onViewClicked
 * through a debouncing listener, on top of the base binding, and removes that listener again in
 * unbind.
 */
package com.eltevik.ddfm.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class SubmitWorkTextActivity_ViewBinding extends SubmitWorkBaseActivity_ViewBinding {
  private SubmitWorkTextActivity target;

  private View btnView;

  public SubmitWorkTextActivity_ViewBinding(SubmitWorkTextActivity target) {
    // Binds against the window's decor view, so the button is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SubmitWorkTextActivity_ViewBinding(SubmitWorkTextActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SubmitWorkTextActivity target = this.target;
    // A second unbind throws instead of clearing the listener twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnView.setOnClickListener(null);
    btnView = null;

    super.unbind();
  }
}
