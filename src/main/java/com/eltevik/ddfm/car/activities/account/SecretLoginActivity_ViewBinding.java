/*
 * Binds SecretLoginActivity on top of the base binding. super binds every field, then
 * btn_bind_finish gets a second debouncing listener that replaces the first and calls
 * onViewClicked. unbind clears this listener and then lets super clear the fields; a second call
 * throws.
 */
package com.eltevik.ddfm.car.activities.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class SecretLoginActivity_ViewBinding extends AccountBaseActivity_ViewBinding {
  private SecretLoginActivity target;

  private View btnBindFinishView;

  public SecretLoginActivity_ViewBinding(SecretLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecretLoginActivity_ViewBinding(SecretLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_bind_finish, "method 'onViewClicked'");
    btnBindFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This binding's own state is cleared before super.unbind, which still needs its own target.
    target = null;

    btnBindFinishView.setOnClickListener(null);
    btnBindFinishView = null;

    super.unbind();
  }
}
