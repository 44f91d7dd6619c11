/*
 * Adds a click listener on btn_bind_finish to the AccountBaseActivity bindings; it calls
 * ChangePhoneNumActivity.onViewClicked and is removed again on unbind. DebouncingOnClickListener
 * ignores rapid repeat taps.
 */
package com.eltevik.ddfm.activities.account;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ChangePhoneNumActivity_ViewBinding extends AccountBaseActivity_ViewBinding {
  private ChangePhoneNumActivity target;

  private View btnBindFinishView;

  @UiThread
  public ChangePhoneNumActivity_ViewBinding(ChangePhoneNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneNumActivity_ViewBinding(final ChangePhoneNumActivity target, View source) {
    // The parent binds the shared form fields first, so they are set before this listener can
    // fire.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_bind_finish, "method 'onViewClicked'");
    btnBindFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener is detached before super.unbind, so no click reaches the activity after its
    // fields are cleared.
    btnBindFinishView.setOnClickListener(null);
    btnBindFinishView = null;

    super.unbind();
  }
}
