/*
 * Binds ChildCommentListActivity's annotated fields from a root view. Each required view is looked
 * up by id and cast to its field's type. The back, reply prompt and emoji views get debouncing
 * listeners that call onViewClicked. unbind clears those fields and the three listeners once; a
 * second call throws IllegalStateException.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ChildCommentListActivity_ViewBinding implements Unbinder {
  private ChildCommentListActivity target;
  /**
   * The three clickable views are kept so unbind can detach the listeners attached to them.
   */
  private View ivBackView;
  private View ivReleaseCommentView;
  private View ivTopicDetailShareView;

  public ChildCommentListActivity_ViewBinding(ChildCommentListActivity target) {
    // Binds against the activity's window decor view, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ChildCommentListActivity_ViewBinding(final ChildCommentListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the clicked view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnTrue = Utils.findRequiredViewAsType(source, R.id.btn_true, "field 'btnTrue'", Button.class);
    target.pullRefreshList = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullRefreshList'", SmartRefreshLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.lv_lazy, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_release_comment, "field 'ivReleaseComment' and method 'onViewClicked'");
    target.ivReleaseComment = Utils.castView(view, R.id.iv_release_comment, "field 'ivReleaseComment'", TextView.class);
    ivReleaseCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTopicDetailPraise = Utils.findRequiredViewAsType(source, R.id.iv_topic_detail_praise, "field 'ivTopicDetailPraise'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_topic_detail_share, "field 'ivTopicDetailShare' and method 'onViewClicked'");
    target.ivTopicDetailShare = Utils.castView(view, R.id.iv_topic_detail_share, "field 'ivTopicDetailShare'", ImageView.class);
    ivTopicDetailShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlTopicDetailBottom = Utils.findRequiredViewAsType(source, R.id.rl_topic_detail_bottom, "field 'rlTopicDetailBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChildCommentListActivity target = this.target;
    // Clearing target first makes a second unbind fail at once rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.btnTrue = null;
    target.pullRefreshList = null;
    target.listview = null;
    target.ivReleaseComment = null;
    target.ivTopicDetailPraise = null;
    target.ivTopicDetailShare = null;
    target.rlTopicDetailBottom = null;

    // Removing the listeners drops their captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivReleaseCommentView.setOnClickListener(null);
    ivReleaseCommentView = null;
    ivTopicDetailShareView.setOnClickListener(null);
    ivTopicDetailShareView = null;
  }
}
