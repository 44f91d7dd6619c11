/*
 * Connects a ChannelHostAdapter.ViewHolder to the four views of a host row. The constructor looks
 * each id up in the given source view, casts it to the field's type and stores it in the holder.
 * unbind drops those references, and it may run only once.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ChannelHostAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelHostAdapter.ViewHolder target;

  public ChannelHostAdapter$ViewHolder_ViewBinding(ChannelHostAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatorItemHost = Utils.findRequiredViewAsType(source, R.id.avator_item_host, "field 'avatorItemHost'", ImageView.class);
    target.tvHostName = Utils.findRequiredViewAsType(source, R.id.tv_host_name, "field 'tvHostName'", TextView.class);
    target.tvHostSign = Utils.findRequiredViewAsType(source, R.id.tv_host_sign, "field 'tvHostSign'", TextView.class);
    target.btnHostFocuse = Utils.findRequiredViewAsType(source, R.id.btn_host_focuse, "field 'btnHostFocuse'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ChannelHostAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag, so nulling it below makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatorItemHost = null;
    target.tvHostName = null;
    target.tvHostSign = null;
    target.btnHostFocuse = null;
  }
}
