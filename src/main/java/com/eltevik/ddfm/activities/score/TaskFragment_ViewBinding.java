/*
 * Connects a TaskFragment's view fields to views in its layout and later disconnects them. The
 * constructor looks up six views by id in the given root and writes them into the fragment's
 * fields, and unbind sets the same fields back to null. Each binding can be unbound once; a second
 * unbind throws.
 */
package com.eltevik.ddfm.activities.score;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.TaskProgressView;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.taskProgressView = Utils.findRequiredViewAsType(source, R.id.taskProgressView, "field 'taskProgressView'", TaskProgressView.class);
    target.taskProgressViewParentView = Utils.findRequiredViewAsType(source, R.id.taskProgressViewParentView, "field 'taskProgressViewParentView'", LinearLayout.class);
    target.tvFgTaskLength = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_length, "field 'tvFgTaskLength'", TextView.class);
    target.tvFgTaskBrief = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_brief, "field 'tvFgTaskBrief'", TextView.class);
    target.tvFgTaskPoint = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_point, "field 'tvFgTaskPoint'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskFragment target = this.target;
    // After one unbind the target is null, so a second call fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding keeps no reference to the fragment afterwards.
    this.target = null;

    target.recyclerView = null;
    target.taskProgressView = null;
    target.taskProgressViewParentView = null;
    target.tvFgTaskLength = null;
    target.tvFgTaskBrief = null;
    target.tvFgTaskPoint = null;
  }
}
