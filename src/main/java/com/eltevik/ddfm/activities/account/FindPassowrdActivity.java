/*
 * Resets a forgotten password using phone number, SMS code and new password, on the shared
 * AccountBaseActivity form with the nickname and agreement rows hidden. The activity watches all
 * three inputs and enables the finish button only while none is empty. The code button requests an
 * SMS with type "2". The finish button hides the keyboard and checks the fields again. It then
 * stores a joined field string through ServiceGenerator.setDingDongSignXY and calls resetPassword.
 * A "0" result code closes the screen; any other code shows the server message.
 */
package com.eltevik.ddfm.activities.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FindPassowrdActivity extends AccountBaseActivity implements TextWatcher {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a non-null extras Bundle, which open provides by always putting "title".
        getIntent().getExtras().getString("title");
        hiddenView(llRegisterNickname);
        tvPasswordTips.setVisibility(View.VISIBLE);
        llRegisterAgreement.setVisibility(View.GONE);
        btnBindFinish.setText("完成");
        // Stays disabled until afterTextChanged sees all three fields filled.
        btnBindFinish.setEnabled(false);
        getBtnPhoneCode().setOnClickListener(view -> {
            if (TextUtils.isEmpty(etBindPhone.getText().toString())) {
                ToastUtils.showCustomeShortToast("请先输入手机号");
            } else {
                sendMessageCode(etBindPhone.getText().toString(), "2");
            }
        });
        // The activity itself watches all three fields, so an edit in any of them re-evaluates the
        // button.
        etBindPhone.addTextChangedListener(this);
        etIdentifyCode.addTextChangedListener(this);
        etRegisterPassword.addTextChangedListener(this);
    }


    @Override
    @OnClick(R.id.btn_bind_finish)
    public void onViewClicked() {

        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }

        // The toast names the first empty field, in the order phone, code, password.
        if (TextUtils.isEmpty(etBindPhone.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入手机号");
        } else if (TextUtils.isEmpty(etIdentifyCode.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入验证码");
        } else if (TextUtils.isEmpty(etRegisterPassword.getText().toString())) {
            ToastUtils.showCustomeShortToast("请输入密码");
        } else {
            String phone = etBindPhone.getText().toString();
            String code = etIdentifyCode.getText().toString();
            String password = etRegisterPassword.getText().toString();
            // Joins the fields as key=value pairs separated by "#". For example, phone
            // 13800000000, code 1234 and password abc give
            // "mobile=13800000000#smscode=1234#password=abc". It is set before the service is
            // created and the request is made.
            ServiceGenerator.setDingDongSignXY("mobile=" + phone + "#smscode=" + code + "#password=" + password);
            ServiceGenerator.createService(PansoftRetrofitInterface.class)
                    .resetPassword(phone, code, password)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<CommonResonseBean>() {
                        @Override
                        public void onSuccess(CommonResonseBean value) {
                            if ("0".equals(value.getResultcode())) {
                                ToastUtils.showCustomeShortToast("密码已重置");
                                finish();
                            } else {
                                // On failure the server's message is shown and the screen stays
                                // open for another try.
                                ToastUtils.showCustomeShortToast(value.getMessage());
                            }
                        }
                    });
        }
    }

    public static void open(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        ActivityUtils.startActivity(bundle, FindPassowrdActivity.class);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only when all three fields are non-empty. For example, with phone
        // and code filled but password empty, !(false || false || true) gives false.
        btnBindFinish.setEnabled(!(TextUtils.isEmpty(etBindPhone.getText().toString()) || TextUtils.isEmpty(etIdentifyCode.getText().toString()) || TextUtils.isEmpty(etRegisterPassword.getText().toString())));
    }
}
