/*
 * Fills the six view fields of a ShortVideoListAdapter.VideoListViewHolder from a source view by
 * id, and clears them again on unbind.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ShortVideoListAdapter$VideoListViewHolder_ViewBinding implements Unbinder {
  private ShortVideoListAdapter.VideoListViewHolder target;

  @UiThread
  public ShortVideoListAdapter$VideoListViewHolder_ViewBinding(
      ShortVideoListAdapter.VideoListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout lacking any of these views cannot be bound.
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_author = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'iv_author'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortVideoListAdapter.VideoListViewHolder target = this.target;
    // A second unbind throws because the first one set target to null; the fields are then cleared
    // so the holder no longer refers to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_video = null;
    target.tv_time = null;
    target.tv_title = null;
    target.iv_author = null;
    target.tv_name = null;
    target.tv_like = null;
  }
}
