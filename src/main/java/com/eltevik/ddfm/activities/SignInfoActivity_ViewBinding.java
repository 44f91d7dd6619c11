/*
 * Links SignInfoActivity's webView and tv fields to the views with ids webView and tv, looked up
 * in the window's decor view by default. findRequiredViewAsType throws if a view is missing or has
 * another type. unbind clears both fields and may run only once: a second call throws
 * IllegalStateException.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.MultiStateTextView;

public class SignInfoActivity_ViewBinding implements Unbinder {
  private SignInfoActivity target;

  public SignInfoActivity_ViewBinding(SignInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignInfoActivity_ViewBinding(SignInfoActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", MultiStateTextView.class);
  }

  @Override
  public void unbind() {
    SignInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tv = null;
  }
}
