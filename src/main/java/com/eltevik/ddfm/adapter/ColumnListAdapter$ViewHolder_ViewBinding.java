/*
 * Butter Knife binding for ColumnListAdapter.ViewHolder. The constructor looks up each annotated
 * row view by id and assigns it to the holder's fields, and unbind clears them again. Each lookup
 * is required, so a missing id or a wrong view type fails at bind time with the quoted field name
 * in the message.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ColumnListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColumnListAdapter.ViewHolder target;

  public ColumnListAdapter$ViewHolder_ViewBinding(ColumnListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvColumnName = Utils.findRequiredViewAsType(source, R.id.tv_column_name, "field 'tvColumnName'", TextView.class);
    target.tvChannelHost = Utils.findRequiredViewAsType(source, R.id.tv_channel_host, "field 'tvChannelHost'", TextView.class);
    target.ivColumnTime = Utils.findRequiredViewAsType(source, R.id.iv_column_time, "field 'ivColumnTime'", ImageView.class);
    target.tvColumnTime = Utils.findRequiredViewAsType(source, R.id.tv_column_time, "field 'tvColumnTime'", TextView.class);
    target.ivColumnCollec = Utils.findRequiredViewAsType(source, R.id.iv_column_collec, "field 'ivColumnCollec'", ImageView.class);
    // tvCollectNum is bound to the tv_address id, matching the holder's @BindView for that field.
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvCollectNum'", TextView.class);
    // viewDivide is looked up as a plain View, so no type check or cast is applied to it.
    target.viewDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'viewDivide'");
    target.ivColumnIcon = Utils.findRequiredViewAsType(source, R.id.iv_column_icon, "field 'ivColumnIcon'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ColumnListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.tvColumnName = null;
    target.tvChannelHost = null;
    target.ivColumnTime = null;
    target.tvColumnTime = null;
    target.ivColumnCollec = null;
    target.tvCollectNum = null;
    target.viewDivide = null;
    target.ivColumnIcon = null;
    target.rlContent = null;
  }
}
