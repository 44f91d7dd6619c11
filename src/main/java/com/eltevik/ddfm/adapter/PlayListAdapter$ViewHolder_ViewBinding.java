/*
 * Fills a PlayListAdapter.ViewHolder's three view fields from a row view by id, each lookup
 * failing with an error naming the field when the id is missing or the view has another type;
 * unbind reverses this once.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class PlayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayListAdapter.ViewHolder target;

  public PlayListAdapter$ViewHolder_ViewBinding(PlayListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvProgramName = Utils.findRequiredViewAsType(source, R.id.tv_program_name, "field 'tvProgramName'", TextView.class);
    target.ivPlayState = Utils.findRequiredViewAsType(source, R.id.iv_play_state, "field 'ivPlayState'", ImageView.class);
    target.itemDel = Utils.findRequiredViewAsType(source, R.id.item_del, "field 'itemDel'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayListAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means only the first unbind nulls them, and any later call
    // throws here instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgramName = null;
    target.ivPlayState = null;
    target.itemDel = null;
  }
}
