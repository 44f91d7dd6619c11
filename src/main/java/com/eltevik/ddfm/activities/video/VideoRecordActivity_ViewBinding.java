/*
 * Connects VideoRecordActivity's annotated fields to the camera preview, progress bar, buttons,
 * hint and focus indicator found by id, and nulls them again on unbind. The single-argument
 * constructor looks them up in the activity window's decor view. Every lookup is required and
 * typed, so a missing id or wrong view class fails at bind time with the field named in the
 * message. unbind holds the target only once: it clears it first, and a second call throws
 * IllegalStateException.
 */
package com.eltevik.ddfm.activities.video;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.FocusIndicator;
import com.eltevik.ddfm.view.RecordView;
import com.eltevik.ddfm.view.SectionProgressBar;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  private VideoRecordActivity target;

  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoRecordActivity_ViewBinding(VideoRecordActivity target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", GLSurfaceView.class);
    target.mSectionProgressBar = Utils.findRequiredViewAsType(source, R.id.record_progressbar, "field 'mSectionProgressBar'", SectionProgressBar.class);
    target.flashIv = Utils.findRequiredViewAsType(source, R.id.iv_flash_video, "field 'flashIv'", ImageView.class);
    target.cameraSwitchIv = Utils.findRequiredViewAsType(source, R.id.iv_camera_mode, "field 'cameraSwitchIv'", ImageView.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.recordView, "field 'recordView'", RecordView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteIv'", ImageView.class);
    target.nextIv = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'nextIv'", ImageView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hintTv'", TextView.class);
    target.mFocusIndicator = Utils.findRequiredViewAsType(source, R.id.focus_indicator, "field 'mFocusIndicator'", FocusIndicator.class);
  }

  @Override
  public void unbind() {
    VideoRecordActivity target = this.target;
    // Because target is cleared before the fields, a repeated unbind stops here instead of nulling
    // the activity's views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.mSectionProgressBar = null;
    target.flashIv = null;
    target.cameraSwitchIv = null;
    target.recordView = null;
    target.deleteIv = null;
    target.nextIv = null;
    target.hintTv = null;
    target.mFocusIndicator = null;
  }
}
