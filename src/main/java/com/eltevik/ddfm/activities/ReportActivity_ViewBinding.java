/*
 * Fills ReportActivity's titlebar, status view, reason list and report text field by looking up
 * their view ids. The lookup searches either the window's decor view or a given source view, and
 * fails if a view is missing or has the wrong type. unbind releases all four fields again.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  public ReportActivity_ViewBinding(ReportActivity target) {
    // With no source view given, the whole window's decor view is searched, so setContentView must
    // already have run, as ReportActivity.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the
    // activity_report layout must contain all four views.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.multipleStatusViewSmall = Utils.findRequiredViewAsType(source, R.id.multiple_status_view_small, "field 'multipleStatusViewSmall'", MultipleStatusView.class);
    target.mReportReasons = Utils.findRequiredViewAsType(source, R.id.lv_report_reasons, "field 'mReportReasons'", ListView.class);
    target.mEditReport = Utils.findRequiredViewAsType(source, R.id.et_report_content, "field 'mEditReport'", EditText.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws, so the bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.multipleStatusViewSmall = null;
    target.mReportReasons = null;
    target.mEditReport = null;
  }
}
