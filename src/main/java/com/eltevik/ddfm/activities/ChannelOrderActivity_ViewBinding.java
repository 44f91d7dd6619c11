/*
 * Wires ChannelOrderActivity's annotated fields and its click handler to the layout, and unbind
 * undoes this. The constructor finds each view, stores it on the activity and sends both buttons'
 * clicks to onViewClicked. The one-argument form searches the window's decor view, so the content
 * view must already be set.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ChannelOrderActivity_ViewBinding implements Unbinder {
  private ChannelOrderActivity target;

  private View btnTrueView;
  private View btnCancelView;

  public ChannelOrderActivity_ViewBinding(ChannelOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChannelOrderActivity_ViewBinding(final ChannelOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing from source or the view has the wrong type, and
    // the message names the field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvNum1Title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvNum1Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_true, "field 'btnButton' and method 'onViewClicked'");
    target.btnButton = Utils.castView(view, R.id.btn_true, "field 'btnButton'", Button.class);
    btnTrueView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFragment = Utils.findRequiredViewAsType(source, R.id.ll_fragment, "field 'llFragment'", LinearLayout.class);
    // btn_cancel has no field and only its listener is bound; btnCancelView keeps the view so
    // unbind can clear it.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail with IllegalStateException before it touches
    // any cleared views.
    this.target = null;

    target.ivBack = null;
    target.tvNum1Title = null;
    target.btnButton = null;
    target.llFragment = null;

    btnTrueView.setOnClickListener(null);
    btnTrueView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
