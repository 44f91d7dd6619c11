/*
 * Binds the TextView and five SuperTextView fields of AccountSettingActivity to views found by id,
 * and clears them again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails when an id is absent or the view has another type.
 */
package com.eltevik.ddfm.activities.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  private AccountSettingActivity target;

  @UiThread
  public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSettingActivity_ViewBinding(AccountSettingActivity target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.stv1 = Utils.findRequiredViewAsType(source, R.id.stv1, "field 'stv1'", SuperTextView.class);
    target.stv2 = Utils.findRequiredViewAsType(source, R.id.stv2, "field 'stv2'", SuperTextView.class);
    target.stv3 = Utils.findRequiredViewAsType(source, R.id.stv3, "field 'stv3'", SuperTextView.class);
    target.stv4 = Utils.findRequiredViewAsType(source, R.id.stv4, "field 'stv4'", SuperTextView.class);
    target.stv5 = Utils.findRequiredViewAsType(source, R.id.stv5, "field 'stv5'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSettingActivity target = this.target;
    // unbind may run only once: target is nulled on the next line, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tv = null;
    target.stv1 = null;
    target.stv2 = null;
    target.stv3 = null;
    target.stv4 = null;
    target.stv5 = null;
  }
}
