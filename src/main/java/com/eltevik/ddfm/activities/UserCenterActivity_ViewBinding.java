/*
 * Connects UserCenterActivity's annotated fields and its click handler to views inside a given
 * root view. The two-argument constructor looks up each view by id and assigns it to the
 * activity's field. For eight of the views it also attaches a DebouncingOnClickListener that
 * forwards the click to onViewClicked. unbind undoes this. The activity passes its list header as
 * the root, so every id must exist in that header.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private UserCenterActivity target;

  /**
   * Views with listeners are kept so that unbind can detach those listeners later.
   */
  private View rlUserUnloginView;
  private View llUserFocuseView;
  private View rlLoginUserView;
  private View tvUserDownloadView;
  private View tvUserTopicView;
  private View tvUserActView;
  private View tvUserCollectView;
  private View signTvView;

  /**
   * Uses the window's decor view as the root. The activity instead binds with its header view,
   * which goes through the other constructor.
   */
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view has a different
    // type.
    target.tvUnloginName = Utils.findRequiredViewAsType(source, R.id.tv_unlogin_name, "field 'tvUnloginName'", TextView.class);
    // The view is looked up once and then cast, so the same instance becomes both the field and
    // the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.rl_user_unlogin, "field 'rlUserUnlogin' and method 'onViewClicked'");
    target.rlUserUnlogin = Utils.castView(view, R.id.rl_user_unlogin, "field 'rlUserUnlogin'", RelativeLayout.class);
    rlUserUnloginView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.avatarUser = Utils.findRequiredViewAsType(source, R.id.avatar_user, "field 'avatarUser'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserGrade = Utils.findRequiredViewAsType(source, R.id.tv_user_grade, "field 'tvUserGrade'", TextView.class);
    target.tvFocusNum = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tvFocusNum'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_focuse, "field 'llUserFocuse' and method 'onViewClicked'");
    target.llUserFocuse = Utils.castView(view, R.id.ll_user_focuse, "field 'llUserFocuse'", LinearLayout.class);
    llUserFocuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_user, "field 'rlLoginUser' and method 'onViewClicked'");
    target.rlLoginUser = Utils.castView(view, R.id.rl_login_user, "field 'rlLoginUser'", RelativeLayout.class);
    rlLoginUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTopBg = Utils.findRequiredViewAsType(source, R.id.ll_top_bg, "field 'llTopBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_user_download, "field 'tvUserDownload' and method 'onViewClicked'");
    target.tvUserDownload = Utils.castView(view, R.id.tv_user_download, "field 'tvUserDownload'", TextView.class);
    tvUserDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_topic, "field 'tvUserTopic' and method 'onViewClicked'");
    target.tvUserTopic = Utils.castView(view, R.id.tv_user_topic, "field 'tvUserTopic'", TextView.class);
    tvUserTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_act, "field 'tvUserAct' and method 'onViewClicked'");
    target.tvUserAct = Utils.castView(view, R.id.tv_user_act, "field 'tvUserAct'", TextView.class);
    tvUserActView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_collect, "field 'tvUserCollect' and method 'onViewClicked'");
    target.tvUserCollect = Utils.castView(view, R.id.tv_user_collect, "field 'tvUserCollect'", TextView.class);
    tvUserCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only the listener is attached here; the activity keeps its own signTv reference from
    // findViewById.
    view = Utils.findRequiredView(source, R.id.signTv, "method 'onViewClicked'");
    signTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears every bound field and detaches every listener. A second call throws, because target is
   * already null.
   */
  @Override
  public void unbind() {
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that any later unbind sees the cleared state.
    this.target = null;

    target.tvUnloginName = null;
    target.rlUserUnlogin = null;
    target.avatarUser = null;
    target.tvUserName = null;
    target.tvUserGrade = null;
    target.tvFocusNum = null;
    target.tvFansCount = null;
    target.llUserFocuse = null;
    target.rlLoginUser = null;
    target.llTopBg = null;
    target.tvUserDownload = null;
    target.tvUserTopic = null;
    target.tvUserAct = null;
    target.tvUserCollect = null;

    // Detaching the listeners stops these views from keeping a reference to the activity.
    rlUserUnloginView.setOnClickListener(null);
    rlUserUnloginView = null;
    llUserFocuseView.setOnClickListener(null);
    llUserFocuseView = null;
    rlLoginUserView.setOnClickListener(null);
    rlLoginUserView = null;
    tvUserDownloadView.setOnClickListener(null);
    tvUserDownloadView = null;
    tvUserTopicView.setOnClickListener(null);
    tvUserTopicView = null;
    tvUserActView.setOnClickListener(null);
    tvUserActView = null;
    tvUserCollectView.setOnClickListener(null);
    tvUserCollectView = null;
    signTvView.setOnClickListener(null);
    signTvView = null;
  }
}
