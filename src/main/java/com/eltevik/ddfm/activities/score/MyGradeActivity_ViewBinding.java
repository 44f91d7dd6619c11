/*
 * Sets MyGradeActivity's @BindView fields to views found by id under a root view, which is the
 * window's decor view by default, and clears them again in unbind. ButterKnife.bind in onCreate
 * looks up this class, so setContentView must run before it.
 */
package com.eltevik.ddfm.activities.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.GradeProgressView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class MyGradeActivity_ViewBinding implements Unbinder {
  private MyGradeActivity target;

  public MyGradeActivity_ViewBinding(MyGradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyGradeActivity_ViewBinding(MyGradeActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the message used when a required view is missing or has
    // another type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.currentGradeTv = Utils.findRequiredViewAsType(source, R.id.currentGradeTv, "field 'currentGradeTv'", TextView.class);
    target.updateConditionTv = Utils.findRequiredViewAsType(source, R.id.updateConditionTv, "field 'updateConditionTv'", TextView.class);
    target.doTask = Utils.findRequiredViewAsType(source, R.id.doTask, "field 'doTask'", ImageView.class);
    target.gradeProgressView = Utils.findRequiredViewAsType(source, R.id.gradeProgressView, "field 'gradeProgressView'", GradeProgressView.class);
    target.gradePicView = Utils.findRequiredViewAsType(source, R.id.gradePicView, "field 'gradePicView'", ImageView.class);
    target.tvUserGradeLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_grade_level, "field 'tvUserGradeLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws instead of running again.
    // horizontalScrollView, which is set by findViewById, is not touched.
    MyGradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.currentGradeTv = null;
    target.updateConditionTv = null;
    target.doTask = null;
    target.gradeProgressView = null;
    target.gradePicView = null;
    target.tvUserGradeLevel = null;
  }
}
