/*
 * Fills DownloadFragment's six bound view fields from a root view and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. unbind nulls the target reference before it clears the fields, so
 * a second call finds it null and throws IllegalStateException.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the bindings as cleared.
   */
  private DownloadFragment target;

  public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.multipleStatusViewSmall = Utils.findRequiredViewAsType(source, R.id.multiple_status_view_small, "field 'multipleStatusViewSmall'", MultipleStatusView.class);
    target.allSelectCb = Utils.findRequiredViewAsType(source, R.id.allSelectCb, "field 'allSelectCb'", CheckBox.class);
    target.allSelectLl = Utils.findRequiredViewAsType(source, R.id.allSelectLl, "field 'allSelectLl'", LinearLayout.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.deleteTv, "field 'deleteTv'", TextView.class);
    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottomContainerLl, "field 'bottomContainerLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.multipleStatusViewSmall = null;
    target.allSelectCb = null;
    target.allSelectLl = null;
    target.deleteTv = null;
    target.bottomContainerLl = null;
  }
}
