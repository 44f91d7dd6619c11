/*
 * ButterKnife view binding for FocuseHostAdapter.ViewHolder. The constructor finds five views in
 * the row by id and stores them in the holder's fields, throwing if a required view is missing or
 * has the wrong type. unbind sets the same fields back to null.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class FocuseHostAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FocuseHostAdapter.ViewHolder target;

  public FocuseHostAdapter$ViewHolder_ViewBinding(FocuseHostAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.hostAvatar = Utils.findRequiredViewAsType(source, R.id.host_avatar, "field 'hostAvatar'", ImageView.class);
    target.hostAvatar2 = Utils.findRequiredViewAsType(source, R.id.host_avatar2, "field 'hostAvatar2'", ImageView.class);
    target.tvLiveHostName = Utils.findRequiredViewAsType(source, R.id.tv_live_host_name, "field 'tvLiveHostName'", TextView.class);
    target.ivLiveFocuseHost = Utils.findRequiredViewAsType(source, R.id.iv_live_focuse_host, "field 'ivLiveFocuseHost'", ImageView.class);
    target.llAvaterBg = Utils.findRequiredViewAsType(source, R.id.ll_avater_bg, "field 'llAvaterBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FocuseHostAdapter.ViewHolder target = this.target;
    // Each binding can be unbound only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hostAvatar = null;
    target.hostAvatar2 = null;
    target.tvLiveHostName = null;
    target.ivLiveFocuseHost = null;
    target.llAvaterBg = null;
  }
}
