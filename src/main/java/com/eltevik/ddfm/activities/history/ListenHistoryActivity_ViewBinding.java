/*
 * Wires ListenHistoryActivity's list, select-all checkbox, delete button, bottom bar and status
 * view to its fields, and routes clicks on the checkbox and delete button to onViewClicked, which
 * switches on the view id. ButterKnife.bind(this) in the activity uses the single-argument
 * constructor. unbind clears every field and listener, and it may run only once.
 */
package com.eltevik.ddfm.activities.history;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;

public class ListenHistoryActivity_ViewBinding implements Unbinder {
  private ListenHistoryActivity target;

  private View checkBoxHistoryView;
  private View tvHistoryDeleteView;

  public ListenHistoryActivity_ViewBinding(ListenHistoryActivity target) {
    // The decor view is the root of the whole window, so every bound id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ListenHistoryActivity_ViewBinding(final ListenHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are fetched and cast in one step, with a required lookup that
    // fails with an exception naming the field when the id is missing.
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recyclerView_history, "field 'recyclerViewHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.checkBox_all_history, "field 'checkBoxHistory' and method 'onViewClicked'");
    // The view is kept separately as well as cast, so unbind can later remove its listener.
    target.checkBoxHistory = Utils.castView(view, R.id.checkBox_all_history, "field 'checkBoxHistory'", CheckBox.class);
    checkBoxHistoryView = view;
    // The debouncing listener drops a click that follows another too closely, so one tap cannot
    // run select-all or delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_history_delete, "field 'tvHistoryDelete' and method 'onViewClicked'");
    target.tvHistoryDelete = Utils.castView(view, R.id.bt_history_delete, "field 'tvHistoryDelete'", Button.class);
    tvHistoryDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom bar is bound because deleteHistory and clickManage show and hide it.
    target.llBottomHistory = Utils.findRequiredViewAsType(source, R.id.ll_bottom_history, "field 'llBottomHistory'", LinearLayout.class);
    target.multipleStatusViewHistory = Utils.findRequiredViewAsType(source, R.id.multiple_status_view_history, "field 'multipleStatusViewHistory'", MultipleStatusView.class);
  }

  @Override
  public void unbind() {
    ListenHistoryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewHistory = null;
    target.checkBoxHistory = null;
    target.tvHistoryDelete = null;
    target.llBottomHistory = null;
    target.multipleStatusViewHistory = null;

    // Only the two views that got click listeners need them removed; the other fields just lose
    // their references.
    checkBoxHistoryView.setOnClickListener(null);
    checkBoxHistoryView = null;
    tvHistoryDeleteView.setOnClickListener(null);
    tvHistoryDeleteView = null;
  }
}
