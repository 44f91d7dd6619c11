/*
 * Binds CarListenHistoryActivity's annotated fields to views under a root view and routes clicks
 * on the select-all checkbox and on the delete button to onViewClicked. The two clickable views
 * are kept in fields so unbind can detach their listeners; unbind also nulls the target's view
 * fields and can run only once.
 */
package com.eltevik.ddfm.car.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;

public class CarListenHistoryActivity_ViewBinding implements Unbinder {
  private CarListenHistoryActivity target;

  private View checkBoxAllHistoryView;

  private View btHistoryDeleteView;

  @UiThread
  public CarListenHistoryActivity_ViewBinding(CarListenHistoryActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarListenHistoryActivity_ViewBinding(final CarListenHistoryActivity target, View source) {
    this.target = target;

    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerView_history, "field 'recyclerViewHistory'", RecyclerView.class);
    View view;
    // A required lookup throws if the ID is absent from the layout, and the description names the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.checkBox_all_history, "field 'checkBoxHistory' and method 'onViewClicked'");
    target.checkBoxHistory = Utils.castView(view, R.id.checkBox_all_history, "field 'checkBoxHistory'", CheckBox.class);
    checkBoxAllHistoryView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before passing the click on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_history_delete, "field 'tvHistoryDelete' and method 'onViewClicked'");
    target.tvHistoryDelete = Utils.castView(view, R.id.bt_history_delete, "field 'tvHistoryDelete'", Button.class);
    btHistoryDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBottomHistory = Utils.findRequiredViewAsType(source, R.id.ll_bottom_history, "field 'llBottomHistory'", LinearLayout.class);
    target.multipleStatusViewHistory = Utils.findRequiredViewAsType(source, R.id.multiple_status_view_history, "field 'multipleStatusViewHistory'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarListenHistoryActivity target = this.target;
    // A second unbind fails here because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewHistory = null;
    target.checkBoxHistory = null;
    target.tvHistoryDelete = null;
    target.llBottomHistory = null;
    target.multipleStatusViewHistory = null;

    // Listeners are cleared so the views no longer reference the activity through them.
    checkBoxAllHistoryView.setOnClickListener(null);
    checkBoxAllHistoryView = null;
    btHistoryDeleteView.setOnClickListener(null);
    btHistoryDeleteView = null;
  }
}
