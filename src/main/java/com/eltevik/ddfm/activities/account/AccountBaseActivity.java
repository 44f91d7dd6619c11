/*
 * Shared account form screen that inflates one layout holding phone, SMS code, nickname, password
 * and agreement rows and binds them with ButterKnife. It also offers a helper to hide rows and one
 * to send an SMS code. A touch outside the focused text field closes the soft keyboard. A
 * successful SMS request starts a countdown on the code button using the validity period the
 * server returns. The countdown is kept in mTimeCount so a new request or onDestroy can cancel it,
 * and the finish-button handler and loadData are empty here.
 */
package com.eltevik.ddfm.activities.account;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.SmsResponseBean;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.TimeCount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccountBaseActivity extends BaseActivity {

    @BindView(R.id.et_bind_phone)
    public EditText etBindPhone;
    @BindView(R.id.iv_bind_phone_check)
    ImageView ivBindPhoneCheck;
    @BindView(R.id.et_identify_code)
    public EditText etIdentifyCode;
    @BindView(R.id.iv_del_smscode)
    public ImageView ivDelSmscode;
    @BindView(R.id.btn_phone_code)
    public Button btnPhoneCode;
    @BindView(R.id.et_register_nickname)
    public EditText etRegisterNickname;
    @BindView(R.id.iv_del_nickname)
    public ImageView ivDelNickname;
    @BindView(R.id.ll_register_nickname)
    public LinearLayout llRegisterNickname;
    @BindView(R.id.et_register_password)
    public EditText etRegisterPassword;
    @BindView(R.id.cb_password)
    public CheckBox cbPassword;
    /**
     * The only view not injected by ButterKnife; onCreate looks it up by id after binding.
     */
    public TextView tvPasswordTips;
    @BindView(R.id.ll_register_password)
    public LinearLayout llRegisterPassword;
    @BindView(R.id.btn_bind_finish)
    public Button btnBindFinish;
    @BindView(R.id.check)
    public CheckBox check;
    @BindView(R.id.tv_agreement)
    public TextView tvAgreement;
    @BindView(R.id.ll_register_agreement)
    public LinearLayout llRegisterAgreement;
    @BindView(R.id.tipsLl)
    public View tipsLl;
    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;
    /**
     * Countdown driving btnPhoneCode after a code is sent; it is null until the first successful
     * request and again after onDestroy.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_base);
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        tvPasswordTips = findViewById(R.id.tv_password_tips);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, at the start of each gesture; the event is still passed on
        // so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int leftTop[] = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            RectF rectF = new RectF(left, top, right, bottom);
            if (rectF.contains(event.getRawX(), event.getRawY())) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        // When the password field is bound, its show/hide checkbox is visible only while the field
        // holds text.
        if (etRegisterPassword != null) {
            etRegisterPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    cbPassword.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });

            // Checked shows the password as plain text and unchecked masks it again.
            cbPassword.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    etRegisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 切换后将EditText光标置于末尾
                etRegisterPassword.setSelection(etRegisterPassword.length());
            });
        }
    

        // Both links open the shared web screen with a path appended to JNTV.WEB_PREFIX and a
        // fixed title.
        tvAgreement.setOnClickListener((v) -> {
            BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/protocol", "用户使用协议");
        });

        mTvPrivacy.setOnClickListener((v) -> {
            BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/privacy", "隐私政策");
        });
    }

    /**
     * Sets each given view to GONE so it takes no layout space; a null entry throws, and calling
     * with no arguments does nothing.
     */
    public final void hiddenView(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    protected void loadData(boolean isRefresh) {

    }

    @OnClick(R.id.btn_bind_finish)
    public void onViewClicked() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so it stops updating the button once the screen is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 发送短信验证验证
     * 
     * @param phone
     * @param bizType
     */
    public final void sendMessageCode(String phone, String bizType) {
        Dialog dialog = DialogUtil.createLoadingDialog(this);
        dialog.show();
        // The request runs on the IO scheduler with its callback on the main thread, and
        // bindToLifecycle ends the subscription at the matching lifecycle event of this activity.
        ServiceGenerator.createService(PansoftRetrofitInterface.class)
                .sendMessageCode(phone, bizType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<SmsResponseBean>>(dialog) {
                    @Override
                    public void onSuccess(CommonResonseBean<SmsResponseBean> t) {
                        // Only result code "0" starts the countdown; any other code leaves the
                        // button unchanged.
                        if ("0".equals(t.getResultcode())) {
                            int time = t.getData().getEffectiveTime();
                            // 倒计时
                            if (btnPhoneCode != null) {
                                if (mTimeCount != null) {
                                    mTimeCount.cancel();
                                }
                                // The returned time is treated as seconds and scaled to
                                // milliseconds with one-second ticks, so 60 gives a 60,000 ms
                                // countdown. Any earlier countdown is cancelled first so that two
                                // never drive the button at once.
                                mTimeCount = new TimeCount(time * 1000, 1000, btnPhoneCode, "重新发送",
                                        "重新发送");
                                mTimeCount.start();
                            }
                        }
                    }
                });
    }

    public Button getBtnPhoneCode() {
        return btnPhoneCode;
    }
}
