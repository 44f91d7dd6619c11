/*
 * Shows a dialog, pinned to the bottom of the screen and as wide as it, that binds a phone number
 * to the logged-in user. Tapping the send button requests an SMS code; the callback hides the
 * password row when it reports the number as registered, and starts a timer on the button.
 * afterTextChanged enables the finish button only when phone and code are filled, and also the
 * password while its row is visible. Finishing posts mobile, smscode, userid and, if shown,
 * password with the user's access token. On success the phone is saved into the locally stored
 * user and the dialog closes.
 */
package com.eltevik.ddfm.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.TimeCount;

import java.util.HashMap;

/**
 * 绑定手机号的对话框
 */
public class BindDialogFragment extends DialogFragment implements
        TextWatcher, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "EditDialogFragment";

    @BindView(R.id.bind_phone_off)
    ImageView bindPhoneOff;
    @BindView(R.id.bind_phone_title)
    TextView bindPhoneTitle;
    @BindView(R.id.et_bind_phone)
    EditText etBindPhone;
    @BindView(R.id.iv_bind_phone_check)
    ImageView ivBindPhoneCheck;
    @BindView(R.id.et_identify_code)
    EditText etIdentifyCode;
    @BindView(R.id.iv_del_smscode)
    ImageView ivDelSmscode;
    @BindView(R.id.btn_phone_code)
    Button btnPhoneCode;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.ll_bind_instruction)
    LinearLayout llBindInstruction;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.cb_password)
    CheckBox cbPassword;
    @BindView(R.id.ll_register_password)
    LinearLayout llRegisterPassword;
    @BindView(R.id.btn_bind_finish)
    Button btnBindFinish;
    Unbinder unbinder;

    private Dialog mRequestDialog;
    private boolean mShow;

    /**
     * Stays 0 until a field first changes focus; with 0, afterTextChanged toggles no clear icon
     * but still recomputes the finish button.
     */
    private int whoHasFocus; //焦点 1 手机号、2验证码、4密码
    /**
     * Cleared when a bind request starts and set back in both request callbacks, so it blocks a
     * second request while one is pending.
     */
    private boolean canLogin = true;
    /**
     * Timer on btnPhoneCode. It is cancelled before a new one starts and again in onDestroyView,
     * so no timer outlives the view.
     */
    private TimeCount mTimeCount;
    /**
     * Read once in onCreate; bindPhone reads the login user again instead of using this field.
     */
    private String userId;

    public BindDialogFragment() {
    }

    public static BindDialogFragment newInstance() {
        return new BindDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which happens after onCreate, so this is
        // the place for it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.style_dialog);
        // The result of getLoginUser is used directly, so this dialog expects a user to be logged
        // in.
        userId = LoginUserUtil.getLoginUser(getActivity()).getUser_id();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BOTTOM gravity pins the dialog window to the bottom edge of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // A dialog fragment normally gets a null container, so inflate returns the layout's own
        // root instead of attaching it to a parent.
        View view = inflater.inflate(R.layout.fragment_bind_phone, container);
        // ButterKnife fills the @BindView fields and wires the @OnClick handler; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // One watcher and one focus listener serve all three fields; afterTextChanged works out
        // which icon to update from whoHasFocus.
        etBindPhone.addTextChangedListener(this);
        etIdentifyCode.addTextChangedListener(this);
        etRegisterPassword.addTextChangedListener(this);
        etBindPhone.setOnFocusChangeListener(this);
        etIdentifyCode.setOnFocusChangeListener(this);
        etRegisterPassword.setOnFocusChangeListener(this);
        cbPassword.setOnCheckedChangeListener(this);
        return view;
    }


    @Override
    public void onStart() {
        // The window exists by now, so setLayout overrides the style's width while passing back
        // the window's current height attribute unchanged.
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 对话框宽度铺满屏幕
        getDialog().getWindow().setLayout(dm.widthPixels,
                getDialog().getWindow().getAttributes().height);
    }

    public void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbinding, so the timer stops writing to btnPhoneCode before
        // ButterKnife clears the view fields.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        unbinder.unbind();
    }

    @OnClick({R.id.bind_phone_off, R.id.iv_bind_phone_check, R.id.iv_del_smscode, R.id.btn_phone_code, R.id.btn_bind_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_phone_off:
                dismiss();
                break;
            case R.id.iv_bind_phone_check:
                // Clearing the text fires afterTextChanged, which then recomputes the finish
                // button's state.
                etBindPhone.setText("");
                break;
            case R.id.iv_del_smscode:
                etIdentifyCode.setText("");
                break;
            case R.id.btn_phone_code:
                // The phone is sent trimmed, with no format check. The callback receives a wait
                // time as a string and a registered flag.
                RequestDataManager.sendPhoneCode(etBindPhone.getText().toString().trim(), "0", (time, registEd) -> {
                    // The null checks cover a callback that arrives after onDestroyView has
                    // unbound the views.
                    if (registEd && llRegisterPassword != null) {
                        llRegisterPassword.setVisibility(View.GONE);
                    }
                    // An empty time falls back to 90 seconds; a time of "60" gives 60 * 1000 =
                    // 60000 ms ticking every 1000 ms, and non-numeric text makes parseInt throw
                    // NumberFormatException.
                    int waitTime = Integer.parseInt(TextUtils.isEmpty(time) ? "90" : time);
                    if (btnPhoneCode != null) {
                        // Cancels any running timer so two timers never write to the same button.
                        if (mTimeCount != null) {
                            mTimeCount.cancel();
                        }
                        mTimeCount = new TimeCount(waitTime * 1000, 1000L, btnPhoneCode,
                                "重新发送", "重新发送");
                        mTimeCount.start();
                    }
                });
                break;
            case R.id.btn_bind_finish:
                String mPhone = etBindPhone.getText().toString().trim();
                String code = etIdentifyCode.getText().toString().trim();
                String password = etRegisterPassword.getText().toString().trim();
                // While a request is pending, a second tap shows a toast and sends nothing.
                if (!canLogin) {
                    ToastUtils.show(view.getContext(), "操作频繁，请稍后再试");
                    return;
                }
                // Only onSucc and onError set this back, so if neither callback runs, binding
                // stays blocked until the fragment is recreated.
                canLogin = false;
                bindPhone(mPhone, code, password);
                break;
        }
    }

    /**
     * 请求数据
     */
    private void bindPhone(String mPhone, String code, String password) {
        // The user object comes from the top activity; this same object gets the new phone and is
        // saved on success.
        final LoginUserEntity loginUser = LoginUserUtil.getLoginUser(ActivityUtils.getTopActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mPhone);
        params.put("smscode", code);
        params.put("userid", loginUser.getUser_id());
        // The password is sent only while its row is visible; a registered number hides the row in
        // the send-code callback.
        if (llRegisterPassword.getVisibility() == View.VISIBLE) {
            params.put("password", password);
        }

        // A service is created for each request, carrying the user's current access token.
        PansoftRetrofitInterface api = ServiceGenerator.createService(PansoftRetrofitInterface.class,
                loginUser.getAccess_token());
        api.bindPhone(params).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object entity) {
                canLogin = true;
                // The new phone is written into the user object before it is saved, so later reads
                // of the stored user see it.
                loginUser.setUser_authphone(mPhone);
                LoginUserUtil.saveToLocal(JNTVApplication.getAppContext(), loginUser);
                ToastUtils.show(JNTVApplication.getAppContext(), "绑定成功");
                BindDialogFragment.this.dismiss();
            }

            @Override
            public void onError(String msg) {
                canLogin = true;
                ToastUtils.show(JNTVApplication.getAppContext(), msg);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // s belongs to whichever field changed, but the icon switch keys on whoHasFocus; the two
        // agree when the user types into the field that holds focus.
        int length = s.length();
        // For example, with focus on the phone field, typing one digit shows its clear icon and
        // deleting it hides the icon again.
        switch (whoHasFocus) {
            case 1:
                if (length > 0) {
                    if (ivBindPhoneCheck.getVisibility() == View.GONE) {
                        ivBindPhoneCheck.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivBindPhoneCheck.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (length > 0) {
                    if (ivDelSmscode.getVisibility() == View.GONE) {
                        ivDelSmscode.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivDelSmscode.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (length > 0) {
                    if (cbPassword.getVisibility() == View.GONE) {
                        cbPassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    cbPassword.setVisibility(View.GONE);
                }
                break;
        }

        // The button state is rebuilt from all three fields on every change, whichever field
        // triggered it.
        String mPhone = etBindPhone.getText().toString().trim();
        String mIdfCode = etIdentifyCode.getText().toString().trim();
        String mPassword = etRegisterPassword.getText().toString().trim();

        // With phone and code filled: if the password row is visible and the password is empty,
        // the button stays disabled; if the row is gone, it is enabled.
        if (mPhone.length() > 0 && mIdfCode.length() > 0) {
            if (llRegisterPassword.getVisibility() == View.VISIBLE) {
                if (mPassword.length() > 0) {
                    btnBindFinish.setEnabled(true);
                } else {
                    btnBindFinish.setEnabled(false);
                }
            } else {
                btnBindFinish.setEnabled(true);
            }
        } else {
            btnBindFinish.setEnabled(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The field is recorded on both gaining and losing focus, so whoHasFocus holds the last
        // field whose focus changed, not always the focused one.
        switch (v.getId()) {
            case R.id.et_bind_phone:
                whoHasFocus = 1;
                break;
            case R.id.et_identify_code:
                whoHasFocus = 2;
                break;
            case R.id.et_register_password:
                whoHasFocus = 4;
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // HideReturnsTransformationMethod shows the password as plain text;
        // PasswordTransformationMethod masks it again.
        if (isChecked) { // 显示
            etRegisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {  // 隐藏
            etRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Switching the transformation moves the cursor, so it is put back at the end of the text.
        etRegisterPassword.setSelection(etRegisterPassword.length());
    }
}
