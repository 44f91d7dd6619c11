/*
 * Connects a ChildCommentAdapter.ViewHolder to its text view and its enclosing LinearLayout. The
 * constructor finds both by id in the source view and stores them, typed, in the holder. unbind
 * clears them once and throws if it is called again.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ChildCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChildCommentAdapter.ViewHolder target;

  public ChildCommentAdapter$ViewHolder_ViewBinding(ChildCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvOnlyText = Utils.findRequiredViewAsType(source, R.id.tv_only_text, "field 'tvOnlyText'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_text, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChildCommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOnlyText = null;
    target.layout = null;
  }
}
