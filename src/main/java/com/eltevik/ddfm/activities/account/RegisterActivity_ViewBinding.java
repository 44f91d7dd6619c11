/*
 * Connects the finish button of RegisterActivity to its onViewClicked method through a debouncing
 * click listener, on top of the base form bindings, and detaches it again in unbind.
 */
package com.eltevik.ddfm.activities.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class RegisterActivity_ViewBinding extends AccountBaseActivity_ViewBinding {
  private RegisterActivity target;

  private View view7f0900f3;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_bind_finish, "method 'onViewClicked'");
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared on the first call.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed before the base bindings are released, so the button cannot call
    // into a cleared target.
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;

    super.unbind();
  }
}
