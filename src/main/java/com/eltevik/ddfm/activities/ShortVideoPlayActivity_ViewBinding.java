/*
 * Looks up the four @BindView views in the activity's decor view, or in a given root, and assigns
 * them to its fields. Each lookup requires the view to exist with the expected type. unbind sets
 * the fields to null and drops the target. A second unbind throws IllegalStateException.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ShortVideoPlayActivity_ViewBinding implements Unbinder {
  private ShortVideoPlayActivity target;

  public ShortVideoPlayActivity_ViewBinding(ShortVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShortVideoPlayActivity_ViewBinding(ShortVideoPlayActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIv'", ImageView.class);
    target.offlineRl = Utils.findRequiredViewAsType(source, R.id.rl_video_offline, "field 'offlineRl'", RelativeLayout.class);
    target.instructTv = Utils.findRequiredViewAsType(source, R.id.tv_offline_instruct, "field 'instructTv'", TextView.class);
    target.retryIv = Utils.findRequiredViewAsType(source, R.id.iv_refresh_retry, "field 'retryIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShortVideoPlayActivity target = this.target;
    // Clearing target first makes any later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.offlineRl = null;
    target.instructTv = null;
    target.retryIv = null;
  }
}
