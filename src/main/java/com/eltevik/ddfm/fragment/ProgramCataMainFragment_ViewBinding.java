/*
 * Binds ProgramCataMainFragment's recycler view and title bar by id, and attaches a debouncing
 * click listener to each of the four shortcut image views, all of which forward to onViewsClick.
 * Each shortcut view is kept in its own field so that unbind can detach its listener. unbind then
 * clears the fragment fields as well.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class ProgramCataMainFragment_ViewBinding implements Unbinder {
  /**
   * This field holds the bound fragment until unbind. It is set to null there, which lets unbind
   * detect a repeat call.
   */
  private ProgramCataMainFragment target;

  private View viewIvProgram1;

  private View viewIvProgram2;

  private View viewIvProgram3;

  private View viewIvProgram4;

  /**
   * target is final so that the anonymous listeners below can call onViewsClick on it.
   */
  public ProgramCataMainFragment_ViewBinding(final ProgramCataMainFragment target, View source) {
    this.target = target;

    // This one local is reused for each shortcut view, and each value is copied into its own field
    // before the local is reassigned.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_program, "field 'recyclerView'", RecyclerView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_program_1, "method 'onViewsClick'");
    viewIvProgram1 = view;
    // DebouncingOnClickListener drops a click that arrives too soon after a previous one, so rapid
    // taps do not trigger onViewsClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_program_2, "method 'onViewsClick'");
    viewIvProgram2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_program_3, "method 'onViewsClick'");
    viewIvProgram3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_program_4, "method 'onViewsClick'");
    viewIvProgram4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProgramCataMainFragment target = this.target;
    // A second unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titlebar = null;

    // Removing each listener drops the listener's reference to the fragment before the view field
    // itself is cleared.
    viewIvProgram1.setOnClickListener(null);
    viewIvProgram1 = null;
    viewIvProgram2.setOnClickListener(null);
    viewIvProgram2 = null;
    viewIvProgram3.setOnClickListener(null);
    viewIvProgram3 = null;
    viewIvProgram4.setOnClickListener(null);
    viewIvProgram4 = null;
  }
}
