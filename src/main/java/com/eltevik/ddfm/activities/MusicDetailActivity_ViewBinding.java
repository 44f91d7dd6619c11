/*
 * Binds the twelve views that MusicDetailActivity declares with BindView. The constructor looks
 * each one up by resource id, checks its type and assigns it to the activity field of the same
 * name. unbind reverses this by nulling every field, so views are not held after teardown. A
 * required lookup that finds no view or a wrong type fails during construction. The quoted field
 * names appear only in those failure messages.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class MusicDetailActivity_ViewBinding implements Unbinder {
  private MusicDetailActivity target;

  public MusicDetailActivity_ViewBinding(MusicDetailActivity target) {
    // Without an explicit source view, the whole window's decor view is searched, so every id must
    // exist somewhere in the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public MusicDetailActivity_ViewBinding(MusicDetailActivity target, View source) {
    // Remembered so unbind can find and clear the same activity later.
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    target.ivFolder = Utils.findRequiredViewAsType(source, R.id.iv_folder, "field 'ivFolder'", ImageView.class);
    target.personTopic = Utils.findRequiredViewAsType(source, R.id.person_topic, "field 'personTopic'", ImageView.class);
    target.readCountTv = Utils.findRequiredViewAsType(source, R.id.readCountTv, "field 'readCountTv'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.floorMaster = Utils.findRequiredViewAsType(source, R.id.floor_master, "field 'floorMaster'", ImageView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    target.tvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'tvCircle'", TextView.class);
    target.rlCreaterInfo = Utils.findRequiredViewAsType(source, R.id.rl_creater_info, "field 'rlCreaterInfo'", RelativeLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.musicRv = Utils.findRequiredViewAsType(source, R.id.musicRv, "field 'musicRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MusicDetailActivity target = this.target;
    // Guards against double unbinding: after the first call target is null and any further call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ivIcon = null;
    target.ivFolder = null;
    target.personTopic = null;
    target.readCountTv = null;
    target.tvName = null;
    target.floorMaster = null;
    target.tvUpdate = null;
    target.tvCircle = null;
    target.rlCreaterInfo = null;
    target.tvText = null;
    target.musicRv = null;
  }
}
