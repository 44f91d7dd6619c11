/*
 * Collects phone, SMS code, nickname and password on the shared account form, checks them in a
 * fixed order, then sends a mobile sign-up request and closes on success so the user can log in.
 * The code button requests an SMS code for the entered phone; the finish button, relabelled here,
 * runs the checks and then register().
 */
package com.eltevik.ddfm.activities.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterActivity extends AccountBaseActivity {

    /**
     * Left empty: the form needs no data before the user types.
     */
    @Override
    protected void loadData(boolean isRefresh) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnBindFinish.setText("注册");
        tvPasswordTips.setVisibility(View.VISIBLE);
        // Replaces the code button's handler with one that refuses an empty phone field before
        // asking for an SMS code.
        getBtnPhoneCode().setOnClickListener(v -> {
            if (TextUtils.isEmpty(etBindPhone.getText().toString())) {
                ToastUtils.showCustomeShortToast("请输入手机号");
            } else {
                sendMessageCode(etBindPhone.getText().toString(), "1");
            }
        });
    }

    @OnClick(R.id.btn_bind_finish)
    @Override
    public void onViewClicked() {
        // Checks stop at the first failure and show a single toast, so each tap reports one
        // problem at most.
        if (TextUtils.isEmpty(etBindPhone.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入手机号");
        } else if (TextUtils.isEmpty(etIdentifyCode.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入验证码");
        } else if (TextUtils.isEmpty(etRegisterNickname.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入您的昵称");
        } else if (TextUtils.isEmpty(etRegisterPassword.getText().toString())) {
            ToastUtils.showCustomeShortToast("请设置密码");
        } else if (etRegisterPassword.getText().toString().length() < 8) {
            ToastUtils.showCustomeShortToast("密码设置太短");
        } else if (!check.isChecked()) {
            ToastUtils.showCustomeShortToast("请仔细阅读并同意《用户使用协议》及《隐私政策》");
        } else {
            register();
        }
    }

    /**
     * 注册
     */
    private void register() {
        // The loading dialog is handed to the observer below together with the request.
        Dialog dialog = DialogUtil.customLoadingDialog(this, "请等待");
        dialog.show();
        String mobile = etBindPhone.getText().toString(), smscode = etIdentifyCode.getText().toString(),
                password = etRegisterPassword.getText().toString(), nickname = etRegisterNickname.getText().toString();
        // Holds the same values sent to mobileSignUp, as key=value pairs joined by '#', with os
        // fixed at 1; keep the two in step when changing either.
        ServiceGenerator.setDingDongSignXY("mobile=" + mobile + "#smscode=" + smscode + "#password=" + password + "#os=1" + "#nickname=" + nickname);
        ServiceGenerator.createService(PansoftRetrofitInterface.class)
                .mobileSignUp(mobile, smscode, password, "1",nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean>(dialog) {
                    @Override
                    public void onSuccess(CommonResonseBean commonResonseBean) {
                        // Result code "0" closes the screen; any other code shows the server's
                        // message and keeps the form filled for another try.
                        if ("0".equals(commonResonseBean.getResultcode())) {
                            Log.d(TAG, "onSuccess: " + commonResonseBean.toString());
                            ToastUtils.showCustomeShortToast("注册成功,请登录");
                            finish();
                        } else {
                            ToastUtils.showCustomeShortToast(commonResonseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });


    }


    public static void open() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, RegisterActivity.class);
    }
}
