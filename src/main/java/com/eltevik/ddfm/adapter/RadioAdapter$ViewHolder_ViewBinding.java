/*
 * Fills a RadioAdapter.ViewHolder's four views by id, including the SpeedRecyclerView that holds a
 * station's column carousel, each lookup failing with an error naming the field when the id is
 * missing or the view has another type.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.SpeedRecyclerView;

public class RadioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RadioAdapter.ViewHolder target;

  public RadioAdapter$ViewHolder_ViewBinding(RadioAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivRadioChannel = Utils.findRequiredViewAsType(source, R.id.iv_radio_channel, "field 'ivRadioChannel'", ImageView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
    target.llChannel = Utils.findRequiredViewAsType(source, R.id.ll_channel, "field 'llChannel'", LinearLayout.class);
    target.channelRecyclerView = Utils.findRequiredViewAsType(source, R.id.channel_recyclerView, "field 'channelRecyclerView'", SpeedRecyclerView.class);
  }

  @Override
  public void unbind() {
    RadioAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields, only the first unbind nulls them and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRadioChannel = null;
    target.tvChannelName = null;
    target.llChannel = null;
    target.channelRecyclerView = null;
  }
}
