/*
 * Hosts the shared phone-number account screen. onCreate inflates the layout, binds views through
 * ButterKnife, finds the close and left icons by id, wires the password and agreement controls,
 * then shows the left icon only in landscape. Subclasses hide the rows they do not need with
 * hiddenView, hook btnPhoneCode to sendMessageCode and override onViewClicked for the finish
 * button. sendMessageCode shows a loading dialog and requests a code on an IO thread; when the
 * result code is "0" it starts a countdown on btnPhoneCode, kept in timeCount. A touch that lands
 * outside the focused EditText hides the soft keyboard, and onDestroy cancels the countdown.
 */
package com.eltevik.ddfm.car.activities.account;

import android.app.Dialog;
import android.content.res.Configuration;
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

import androidx.appcompat.widget.AppCompatImageView;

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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @ClassName: AccountBaseActivity
 * @Description: 验证码
 */
public class AccountBaseActivity extends BaseActivity {


    /**
     * Found by id in onCreate rather than bound, and toggled by setOrientationSetting; it is null
     * until onCreate runs.
     */
    private AppCompatImageView iv_left_icon;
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
     * Looked up by id in onCreate, so the binding class never sets or clears it.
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
    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;

    /**
     * Countdown shown on btnPhoneCode. At most one runs, because sendMessageCode cancels the old
     * one before replacing it and onDestroy cancels and clears it.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls, since all of
        // them look views up in it.
        setContentView(R.layout.activity_car_account_base);
        ButterKnife.bind(this);
        tvPasswordTips = findViewById(R.id.tv_password_tips);
        AppCompatImageView iv_close = findViewById(R.id.iv_close);
        iv_left_icon = findViewById(R.id.iv_left_icon);
        iv_close.setOnClickListener(v -> finish());
        initView();
        // Applies the starting orientation. Later changes arrive through onConfigurationChanged,
        // which Android only calls when the activity handles the change itself.
        setOrientationSetting(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationSetting(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Landscape shows the left icon; portrait removes it from the layout with GONE rather than
     * INVISIBLE.
     */
    private void setOrientationSetting(boolean isScreenHorizontal) {
        if (isScreenHorizontal) {
            iv_left_icon.setVisibility(View.VISIBLE);
        } else {
            iv_left_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and lifts never hide the
        // keyboard. The event is always passed on to super so the touched view still receives it.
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
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !new RectF(left, top, right, bottom).contains(event.getRawX(), event.getRawY());
        }
        return false;
    }

    private void initView() {
        // The password watcher and the show-password toggle are only wired when the password field
        // exists.
        if (etRegisterPassword != null) {
            etRegisterPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The show-password checkbox appears only while the field holds text and
                    // disappears again when the field is emptied.
                    if (s.length() > 0) {
                        cbPassword.setVisibility(View.VISIBLE);
                    } else {
                        cbPassword.setVisibility(View.GONE);
                    }
                }


            });
            cbPassword.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    //如果选中，显示密码
                    etRegisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    etRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                etRegisterPassword.setSelection(etRegisterPassword.length());
            });
        }
        // Each link opens an in-app web page built from JNTV.WEB_PREFIX plus a fixed path, with a
        // fixed title.
        tvAgreement.setOnClickListener(view -> {
            BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/protocol", "用户使用协议");
        });
        mTvPrivacy.setOnClickListener(view -> {
            BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/privacy", "隐私政策");
        });
    }

    /**
     * Sets every given view to GONE. Passing no arguments does nothing, and a null element throws
     * a NullPointerException.
     */
    public final void hiddenView(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before super.onDestroy so it stops updating btnPhoneCode once the
        // activity is going away.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Empty here; subclasses override it to act on the finish button.
     */
    @OnClick(R.id.btn_bind_finish)
    public void onViewClicked() {


    }

    @Override
    protected void loadData(boolean isForceFresh) {

    }

    /**
     * @param phoneNum 手机号码
     * @param stypeid  短信类型
     * @Title: sendMessageCode
     * @Description: 获取短信验证码接口
     */
    public final void sendMessageCode(String phoneNum, String stypeid) {
        // The loading dialog is shown before the request starts and is handed to CommonObserver
        // together with the response handling.
        Dialog loadingDialog = DialogUtil.createLoadingDialog(this);
        loadingDialog.show();
        PansoftRetrofitInterface service = ServiceGenerator.createService(PansoftRetrofitInterface.class);
        Observable<CommonResonseBean<SmsResponseBean>> observable = service.sendMessageCode(phoneNum, stypeid);
        // The request runs on an IO thread and the result is delivered on the main thread, where
        // changing btnPhoneCode is allowed.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<SmsResponseBean>>(loadingDialog) {
                    @Override
                    public void onSuccess(CommonResonseBean<SmsResponseBean> response) {
                        // Only result code "0" starts the countdown; any other code leaves the
                        // button as it is.
                        if ("0".equals(response.getResultcode())) {
                            int effectiveTime = response.getData().getEffectiveTime();
                            // Checked for null because unbind clears this field.
                            if (btnPhoneCode != null) {
                                if (timeCount != null) {
                                    timeCount.cancel();
                                }
                                // effectiveTime is in seconds, so 60 becomes 60000 ms counted down
                                // in 1000 ms steps on btnPhoneCode.
                                timeCount = new TimeCount(effectiveTime * 1000, 1000L, btnPhoneCode, "重新发送", "重新发送");
                                timeCount.start();
                            }
                        }
                    }
                });


    }

    /**
     * 获取验证码按钮
     */
    public Button getBtnPhoneCode() {
        // Returns null before binding and after unbind.
        return btnPhoneCode;
    }


}
