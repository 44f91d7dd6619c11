/*
 * Adds a debounced click listener on btn_bind_finish to the AccountBaseActivity bindings; it calls
 * FindPassowrdActivity.onViewClicked and is detached on unbind. The one-argument constructor uses
 * the window's decor view as the search root.
 */
package com.eltevik.ddfm.activities.account;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class FindPassowrdActivity_ViewBinding extends AccountBaseActivity_ViewBinding {
  private FindPassowrdActivity target;

  private View btnBindFinishView;

  @UiThread
  public FindPassowrdActivity_ViewBinding(FindPassowrdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPassowrdActivity_ViewBinding(final FindPassowrdActivity target, View source) {
    // The parent binds the shared form fields before this listener is attached.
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
    // A second unbind throws because target was already nulled. The listener is cleared before the
    // parent unbinds its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnBindFinishView.setOnClickListener(null);
    btnBindFinishView = null;

    super.unbind();
  }
}
