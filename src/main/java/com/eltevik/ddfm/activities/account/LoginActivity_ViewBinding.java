/*
 * Connects LoginActivity's annotated fields to views in a layout and routes clicks from eleven of
 * those views to its onViewClicked. The constructor finds each required view by id under the
 * source view, casts it to the field's type and stores it on the target. Views with a click
 * binding are also kept in this object's own fields and given a DebouncingOnClickListener. unbind
 * undoes this once: it nulls the target's bound fields, detaches each listener and drops the
 * stored views, and it throws if called again.
 */
package com.eltevik.ddfm.activities.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null and uses that to detect a second
   * call.
   */
  private LoginActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can remove the
   * listener without looking the view up again.
   */
  private View ivBackView;
  private View registerBtnView;
  private View ivPhoneDelView;
  private View tvLoginView;
  private View findPasswordTvView;
  private View noPasswordLoginTvView;
  private View tvWechatLoginView;
  private View tvQqLoginView;
  private View tvWeiboLoginView;
  private View tvLoginProtocolView;
  private View mPrivacyView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores rapid repeat clicks and forwards the rest to onViewClicked,
    // which switches on the view id to pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click binding are found and cast in one call and are not kept here, because
    // unbind has no listener to remove from them.
    target.rlLoginTop = Utils.findRequiredViewAsType(source, R.id.rl_login_top, "field 'rlLoginTop'", RelativeLayout.class);
    target.ivLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLoginLogo'", ImageView.class);
    target.etUsernameOfPhone = Utils.findRequiredViewAsType(source, R.id.et_usernameOfPhone, "field 'etUsernameOfPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_phone_del, "field 'ivPhoneDel' and method 'onViewClicked'");
    target.ivPhoneDel = Utils.castView(view, R.id.iv_phone_del, "field 'ivPhoneDel'", ImageView.class);
    ivPhoneDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPasswordOfPhone = Utils.findRequiredViewAsType(source, R.id.et_passwordOfPhone, "field 'etPasswordOfPhone'", EditText.class);
    target.cbPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.cb_password_switch, "field 'cbPasswordSwitch'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.findPasswordTv, "field 'findPasswordTv' and method 'onViewClicked'");
    target.findPasswordTv = Utils.castView(view, R.id.findPasswordTv, "field 'findPasswordTv'", TextView.class);
    findPasswordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.noPasswordLoginTv, "field 'noPasswordLoginTv' and method 'onViewClicked'");
    target.noPasswordLoginTv = Utils.castView(view, R.id.noPasswordLoginTv, "field 'noPasswordLoginTv'", TextView.class);
    noPasswordLoginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_login, "field 'tvWechatLogin' and method 'onViewClicked'");
    target.tvWechatLogin = Utils.castView(view, R.id.tv_wechat_login, "field 'tvWechatLogin'", ImageButton.class);
    tvWechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_login, "field 'tvQqLogin' and method 'onViewClicked'");
    target.tvQqLogin = Utils.castView(view, R.id.tv_qq_login, "field 'tvQqLogin'", ImageButton.class);
    tvQqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo_login, "field 'tvWeiboLogin' and method 'onViewClicked'");
    target.tvWeiboLogin = Utils.castView(view, R.id.tv_weibo_login, "field 'tvWeiboLogin'", ImageButton.class);
    tvWeiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_protocol, "field 'tvLoginProtocol' and method 'onViewClicked'");
    target.tvLoginProtocol = Utils.castView(view, R.id.tv_login_protocol, "field 'tvLoginProtocol'", TextView.class);
    tvLoginProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // centerLayout is declared as View, so no cast is needed.
    target.centerLayout = Utils.findRequiredView(source, R.id.centerLayout, "field 'centerLayout'");
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'mPrivacy' and method 'onViewClicked'");
    target.mPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'mPrivacy'", TextView.class);
    mPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind; the target reference is cleared right after, so a repeated
    // call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's view fields lets the views be released even if the activity object
    // stays reachable.
    target.ivBack = null;
    target.registerBtn = null;
    target.rlLoginTop = null;
    target.ivLoginLogo = null;
    target.etUsernameOfPhone = null;
    target.ivPhoneDel = null;
    target.etPasswordOfPhone = null;
    target.cbPasswordSwitch = null;
    target.tvLogin = null;
    target.findPasswordTv = null;
    target.noPasswordLoginTv = null;
    target.tvWechatLogin = null;
    target.tvQqLogin = null;
    target.tvWeiboLogin = null;
    target.tvLoginProtocol = null;
    target.centerLayout = null;
    target.mPrivacy = null;

    // Each listener is removed before the stored view reference is dropped, so the view no longer
    // calls back into the old target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    ivPhoneDelView.setOnClickListener(null);
    ivPhoneDelView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    findPasswordTvView.setOnClickListener(null);
    findPasswordTvView = null;
    noPasswordLoginTvView.setOnClickListener(null);
    noPasswordLoginTvView = null;
    tvWechatLoginView.setOnClickListener(null);
    tvWechatLoginView = null;
    tvQqLoginView.setOnClickListener(null);
    tvQqLoginView = null;
    tvWeiboLoginView.setOnClickListener(null);
    tvWeiboLoginView = null;
    tvLoginProtocolView.setOnClickListener(null);
    tvLoginProtocolView = null;
    mPrivacyView.setOnClickListener(null);
    mPrivacyView = null;
  }
}
