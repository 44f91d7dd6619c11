/*
 * Links SubmitWorkBaseActivity's flContent, btn and protocolTv fields to the views with ids
 * fl_content, btn and protocolTv, and sends clicks on btn to onViewClicked through a
 * DebouncingOnClickListener, which drops rapid repeat clicks. Any missing or wrongly typed view
 * throws during the constructor. unbind clears the three fields and the click listener and may run
 * only once: a second call throws IllegalStateException.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class SubmitWorkBaseActivity_ViewBinding implements Unbinder {
  private SubmitWorkBaseActivity target;

  /**
   * Holds the button view so unbind can remove the listener set on it.
   */
  private View view7f0900ef;

  public SubmitWorkBaseActivity_ViewBinding(SubmitWorkBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubmitWorkBaseActivity_ViewBinding(final SubmitWorkBaseActivity target, View source) {
    this.target = target;

    View view;
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    // The button is looked up once so the same view gets both the field and the listener. If it is
    // missing, the error message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    view7f0900ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.protocolTv = Utils.findRequiredViewAsType(source, R.id.protocolTv, "field 'protocolTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SubmitWorkBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
    target.btn = null;
    target.protocolTv = null;

    // Removing the listener drops its reference to the activity, which this binding no longer
    // holds after unbind.
    view7f0900ef.setOnClickListener(null);
    view7f0900ef = null;
  }
}
