/*
 * Logs a user in with a phone number and an SMS code, reusing the base screen with the nickname
 * and password rows hidden. Once a phone number is entered, the code button asks sendMessageCode
 * for type "0". The finish button checks the code and the agreement box before calling smsLogin. A
 * successful login is tagged with type "4", stored locally, announced on the EventBus as
 * "login_success", and then the screen closes.
 */
package com.eltevik.ddfm.car.activities.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc:短信验证码登录界面
 */
public class SecretLoginActivity extends AccountBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when the bound rows exist.
        hiddenView(llRegisterNickname, llRegisterPassword);
        // Replaces any earlier click handling on the code button; an empty phone number only shows
        // a toast.
        getBtnPhoneCode().setOnClickListener(view -> {
            if (TextUtils.isEmpty(etBindPhone.getText().toString())) {
                ToastUtils.showCustomeShortToast("请输入手机号");
            } else {
                sendMessageCode(etBindPhone.getText().toString(), "0");
            }
        });
    }

    public static void open() {
        Bundle mBundle = new Bundle();
        ActivityUtils.startActivity(mBundle, SecretLoginActivity.class);
    }


    @Override
    @OnClick(R.id.btn_bind_finish)
    public void onViewClicked() {
        // The checks run in order, so a missing code is reported before an unchecked agreement
        // box; the phone number is not rechecked here.
        if (TextUtils.isEmpty(etIdentifyCode.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入验证码");
        } else if (!check.isChecked()) {
            ToastUtils.showCustomeShortToast("请先阅读并同意《用户协议》和《隐私正常》");
        } else {
            smsLogin(etBindPhone.getText().toString(), etIdentifyCode.getText().toString());
        }
    }

    /**
     * smsLogin 登录
     *
     * @param phoneNum 手机号码
     * @param verifyPwd 验证码
     */
    private void smsLogin(String phoneNum, String verifyPwd) {

        Dialog loadingDialog = DialogUtil.customLoadingDialog(this, "请等待");
        loadingDialog.show();

        // The signature string joins mobile, smscode and os with "#", and it is set before the
        // service is created and the request is issued.
        ServiceGenerator.setDingDongSignXY("mobile=" + phoneNum + "#smscode=" + verifyPwd + "#os=1");
        PansoftRetrofitInterface service = ServiceGenerator.createService(PansoftRetrofitInterface.class);
        Observable<CommonResonseBean<LoginUserEntity>> loginResponseObservable = service.smsMessageLogin(phoneNum, verifyPwd, "1");
        loginResponseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<LoginUserEntity>>(loadingDialog) {
                    @Override
                    public void onSuccess(CommonResonseBean<LoginUserEntity> response) {
                        // A failed response leaves the screen open and the stored user untouched.
                        if (response.isSuccess()) {
                            LoginUserEntity data = response.getData();
                            data.setLoginType("4");
                            // Saving before posting means the stored user is already in place when
                            // subscribers receive the event.
                            LoginUserUtil.saveToLocal(JNTVApplication.getAppContext(), data);
                            EventBus.getDefault().post("login_success");
                            ToastUtils.showCustomeShortToast("登录成功");
                            SecretLoginActivity.this.finish();

                        }
                    }
                });

    }


}
