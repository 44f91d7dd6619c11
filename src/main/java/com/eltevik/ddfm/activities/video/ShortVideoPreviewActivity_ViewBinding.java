/*
 * Connects ShortVideoPreviewActivity's annotated fields to views found by id and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view. Each lookup
 * is required and typed, so a missing id or wrong class fails at bind time with the field named.
 * unbind works once; a second call throws because target is already null.
 */
package com.eltevik.ddfm.activities.video;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.video.component.ShortVideoCommonControlView;

public class ShortVideoPreviewActivity_ViewBinding implements Unbinder {
  private ShortVideoPreviewActivity target;

  public ShortVideoPreviewActivity_ViewBinding(ShortVideoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShortVideoPreviewActivity_ViewBinding(ShortVideoPreviewActivity target, View source) {
    this.target = target;

    target.finishTv = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'finishTv'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.videoControlView = Utils.findRequiredViewAsType(source, R.id.video_control_view, "field 'videoControlView'", ShortVideoCommonControlView.class);
  }

  @Override
  public void unbind() {
    ShortVideoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishTv = null;
    target.videoView = null;
    target.videoControlView = null;
  }
}
