/*
 * Lets the logged-in user change the phone number bound to the account, reusing the
 * AccountBaseActivity form with the nickname, password and agreement rows hidden. Tapping the code
 * button first checks the number with the server. Only a valid number triggers sendMessageCode,
 * and the password row is shown only when that number already belongs to a user. The finish button
 * validates the fields and posts them through bindAccount. On a "0" result code it returns
 * RESULT_OK and closes, which openForResult callers receive through their callback.
 */
package com.eltevik.ddfm.activities.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.CheckPhoneBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.AvoidOnResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改手机号码
 */

public class ChangePhoneNumActivity extends AccountBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The password row starts hidden; the phone check below may show it again.
        hiddenView(llRegisterNickname, llRegisterPassword, llRegisterAgreement);
        btnBindFinish.setText("完成");
        getBtnPhoneCode().setOnClickListener(v -> {
            if (TextUtils.isEmpty(etBindPhone.getText().toString())) {
                ToastUtils.showCustomeShortToast("请输入手机号");
            } else {
                // checkPhone receives the typed number and the fixed "ddcp" argument. A result
                // code other than "0" leads to no toast and no SMS request.
                ServiceGenerator.createService(PansoftRetrofitInterface.class)
                        .checkPhone(etBindPhone.getText().toString(), "ddcp")
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<CommonResonseBean<CheckPhoneBean>>() {
                            @Override
                            public void onSuccess(CommonResonseBean<CheckPhoneBean> value) {
                                if ("0".equals(value.getResultcode())) {
                                    CheckPhoneBean data = value.getData();
                                    if (!data.isValid()) {
                                        ToastUtils.showCustomeShortToast("您输入的手机号不正确");
                                    } else {
                                        // An existing user must also give a password, so the row
                                        // is shown and onViewClicked then requires it. For a new
                                        // number the row is hidden and the password check is
                                        // skipped.
                                        if (data.isUser()) {
                                            llRegisterPassword.setVisibility(View.VISIBLE);
                                        } else {
                                            //新用户
                                            llRegisterPassword.setVisibility(View.GONE);
                                        }
                                        // The code is requested only after the number passed the
                                        // server check, with "0" as the type argument.
                                        sendMessageCode(etBindPhone.getText().toString(), "0");
                                    }

                                }
                            }
                        });
            }


        });
    }

    public static void open() {
        ActivityUtils.startActivity(new Bundle(), ChangePhoneNumActivity.class);
    }

    /**
     * Starts this activity from the current top activity, which must be an AppCompatActivity for
     * the cast to succeed. The callback receives the result set in onSuccess.
     */
    public static void openForResult(AvoidOnResult.Callback callback) {
        new AvoidOnResult(((AppCompatActivity) ActivityUtils.getTopActivity()))
                .startForResult(ChangePhoneNumActivity.class, callback);
    }

    @Override
    @OnClick(R.id.btn_bind_finish)
    public void onViewClicked() {
        if (TextUtils.isEmpty(etBindPhone.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入手机号");
        } else if (TextUtils.isEmpty(etIdentifyCode.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入验证码");
        } else if (llRegisterPassword.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etRegisterPassword.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入密码");
        } else {
            // The three empty strings fill bindAccount's leading arguments. The password field's
            // text is sent even when its row is hidden.
            RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                    .bindAccount(LoginUserUtil.getLoginUser().getUser_id(), "", "", "", etRegisterPassword.getText().toString(), etIdentifyCode.getText().toString(), etBindPhone.getText().toString())
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<CommonResonseBean>() {
                        @Override
                        public void onSuccess(CommonResonseBean value) {
                            // Only a "0" result code counts as success; other codes give no
                            // feedback here.
                            if ("0".equals(value.getResultcode())) {
                                ChangePhoneNumActivity.this.onSuccess(value);
                            }
                        }
                    });
        }
    }

    /**
     * Shows a toast, sets RESULT_OK for an openForResult caller and finishes.
     */
    public void onSuccess(CommonResonseBean value) {
        ToastUtils.showCustomeShortToast("账户修改成功");
        setResult(RESULT_OK);
        finish();
    }
}
