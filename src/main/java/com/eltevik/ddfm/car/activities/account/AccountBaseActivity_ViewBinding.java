/*
 * Binds AccountBaseActivity's annotated fields. The constructor looks up each id under the source
 * view, casts it and stores it on the target. It also routes btn_bind_finish clicks to
 * target.onViewClicked through a DebouncingOnClickListener. unbind reverses this by nulling those
 * fields and removing the click listener, and it may run only once. The one-argument constructor
 * uses the window's decor view as the source, so the content view must already be set.
 */
package com.eltevik.ddfm.car.activities.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class AccountBaseActivity_ViewBinding implements Unbinder {
  private AccountBaseActivity target;

  /**
   * Kept so unbind can detach the click listener even after target.btnBindFinish has been nulled.
   */
  private View btnBindFinishView;

  public AccountBaseActivity_ViewBinding(AccountBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountBaseActivity_ViewBinding(AccountBaseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException quoting the field text if the id is missing or has
    // the wrong type, so the layout must contain every one of these views.
    target.etBindPhone = Utils.findRequiredViewAsType(source, R.id.et_bind_phone, "field 'etBindPhone'", EditText.class);
    target.ivBindPhoneCheck = Utils.findRequiredViewAsType(source, R.id.iv_bind_phone_check, "field 'ivBindPhoneCheck'", ImageView.class);
    target.etIdentifyCode = Utils.findRequiredViewAsType(source, R.id.et_identify_code, "field 'etIdentifyCode'", EditText.class);
    target.ivDelSmscode = Utils.findRequiredViewAsType(source, R.id.iv_del_smscode, "field 'ivDelSmscode'", ImageView.class);
    target.btnPhoneCode = Utils.findRequiredViewAsType(source, R.id.btn_phone_code, "field 'btnPhoneCode'", Button.class);
    target.etRegisterNickname = Utils.findRequiredViewAsType(source, R.id.et_register_nickname, "field 'etRegisterNickname'", EditText.class);
    target.ivDelNickname = Utils.findRequiredViewAsType(source, R.id.iv_del_nickname, "field 'ivDelNickname'", ImageView.class);
    target.llRegisterNickname = Utils.findRequiredViewAsType(source, R.id.ll_register_nickname, "field 'llRegisterNickname'", LinearLayout.class);
    target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
    target.cbPassword = Utils.findRequiredViewAsType(source, R.id.cb_password, "field 'cbPassword'", CheckBox.class);
    target.llRegisterPassword = Utils.findRequiredViewAsType(source, R.id.ll_register_password, "field 'llRegisterPassword'", LinearLayout.class);
    // One lookup serves both the field and the click binding, so the view is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_bind_finish, "field 'btnBindFinish' and method 'onViewClicked'");
    target.btnBindFinish = Utils.castView(view, R.id.btn_bind_finish, "field 'btnBindFinish'", Button.class);
    btnBindFinishView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a rapid double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.llRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.ll_register_agreement, "field 'llRegisterAgreement'", LinearLayout.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountBaseActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBindPhone = null;
    target.ivBindPhoneCheck = null;
    target.etIdentifyCode = null;
    target.ivDelSmscode = null;
    target.btnPhoneCode = null;
    target.etRegisterNickname = null;
    target.ivDelNickname = null;
    target.llRegisterNickname = null;
    target.etRegisterPassword = null;
    target.cbPassword = null;
    target.llRegisterPassword = null;
    target.btnBindFinish = null;
    target.check = null;
    target.tvAgreement = null;
    target.llRegisterAgreement = null;
    target.mTvPrivacy = null;

    // Removing the listener drops the reference it holds to the activity.
    btnBindFinishView.setOnClickListener(null);
    btnBindFinishView = null;
  }
}
