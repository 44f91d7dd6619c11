/*
 * Connects a ClockStopAdapter.ViewHolder to a timer row's label, countdown text and check image.
 * The constructor looks each one up by id in the source view and stores it, typed, in the holder.
 * unbind clears all three and throws on a second call.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ClockStopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClockStopAdapter.ViewHolder target;

  public ClockStopAdapter$ViewHolder_ViewBinding(ClockStopAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDownTime = Utils.findRequiredViewAsType(source, R.id.tv_down_time, "field 'tvDownTime'", TextView.class);
    target.cbStopBtn = Utils.findRequiredViewAsType(source, R.id.cb_stop_btn, "field 'cbStopBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClockStopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared for the check above.
    this.target = null;

    target.tvTime = null;
    target.tvDownTime = null;
    target.cbStopBtn = null;
  }
}
