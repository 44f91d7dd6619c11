/*
 * ButterKnife view binding for GraphicActivity. The constructor looks up each annotated view by id
 * in the source view and assigns it to the matching activity field. unbind nulls those fields and
 * drops the target, so the binding can be cleared only once.
 */
package com.eltevik.ddfm.activities.album;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.eltevik.ddfm.R;
import com.tencent.smtt.sdk.WebView;

public class GraphicActivity_ViewBinding implements Unbinder {
  private GraphicActivity target;

  public GraphicActivity_ViewBinding(GraphicActivity target) {
    // With no source given, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GraphicActivity_ViewBinding(GraphicActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.headerImageView, "field 'headerImageView'", ImageView.class);
    target.picPlayCb = Utils.findRequiredViewAsType(source, R.id.picPlayCb, "field 'picPlayCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    GraphicActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.webView = null;
    target.headerImageView = null;
    target.picPlayCb = null;
  }
}
