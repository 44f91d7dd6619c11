/*
 * Butter Knife binding for ColumnReviewAdapter.ViewHolder. The constructor resolves six row views
 * by id into the holder's fields and fails with the field name if one is missing or of the wrong
 * type. unbind sets the fields back to null.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ColumnReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind clears it so that a second call is detected.
   */
  private ColumnReviewAdapter.ViewHolder target;

  public ColumnReviewAdapter$ViewHolder_ViewBinding(ColumnReviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvColumnName = Utils.findRequiredViewAsType(source, R.id.tv_column_name, "field 'tvColumnName'", TextView.class);
    target.ivColumnState = Utils.findRequiredViewAsType(source, R.id.iv_column_state, "field 'ivColumnState'", ImageView.class);
    target.ivReviewInto = Utils.findRequiredViewAsType(source, R.id.iv_review_into, "field 'ivReviewInto'", ImageView.class);
    target.tvReviewPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_review_play_count, "field 'tvReviewPlayCount'", TextView.class);
    target.tvReviewTimeleng = Utils.findRequiredViewAsType(source, R.id.tv_review_timeleng, "field 'tvReviewTimeleng'", TextView.class);
    target.llReviewPlay = Utils.findRequiredViewAsType(source, R.id.ll_review_play, "field 'llReviewPlay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ColumnReviewAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvColumnName = null;
    target.ivColumnState = null;
    target.ivReviewInto = null;
    target.tvReviewPlayCount = null;
    target.tvReviewTimeleng = null;
    target.llReviewPlay = null;
  }
}
