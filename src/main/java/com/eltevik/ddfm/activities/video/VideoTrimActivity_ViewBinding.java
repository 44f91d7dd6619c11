/*
 * Fills the activity's seven view fields by looking up their layout ids through ButterKnife's
 * required-view helper, which fails if a view is missing or has the wrong type. unbind sets all of
 * those fields back to null.
 */
package com.eltevik.ddfm.activities.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.VideoFrameListView;

public class VideoTrimActivity_ViewBinding implements Unbinder {
  private VideoTrimActivity target;

  public VideoTrimActivity_ViewBinding(VideoTrimActivity target) {
    // The window's decor view is used as the lookup root, so ids anywhere in the activity's
    // content are found.
    this(target, target.getWindow().getDecorView());
  }

  public VideoTrimActivity_ViewBinding(VideoTrimActivity target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", VideoView.class);
    target.mStartTimeText = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mStartTimeText'", TextView.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationText'", TextView.class);
    target.mEndTimeText = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mEndTimeText'", TextView.class);
    target.mVideoFrameListView = Utils.findRequiredViewAsType(source, R.id.video_frames_view, "field 'mVideoFrameListView'", VideoFrameListView.class);
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", RelativeLayout.class);
    target.pauseIv = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'pauseIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoTrimActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mStartTimeText = null;
    target.mDurationText = null;
    target.mEndTimeText = null;
    target.mVideoFrameListView = null;
    target.mPreviewLayout = null;
    target.pauseIv = null;
  }
}
