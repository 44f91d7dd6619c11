/*
 * Reuses the phone-number screen of ChangePhoneNumActivity to bind a phone to the logged-in
 * account, showing the tips panel and reading an optional ZHAGN_SHANG_WEN_ZHENG flag from the
 * start intent. When the bind call succeeds, it writes the entered number into the stored login
 * user, returns RESULT_OK and, if the flag was set, posts a WenZhengEvent before closing.
 */
package com.eltevik.ddfm.activities.account;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.events.WenZhengEvent;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.AvoidOnResult;

import org.greenrobot.eventbus.EventBus;

public class PhoneBindingActivity extends ChangePhoneNumActivity {


    private static final String TAG = "PhoneBindingActivity";

    public static final String ZHAGN_SHANG_WEN_ZHENG = "ZHAGN_SHANG_WEN_ZHENG";

    public boolean isFromWenZheng;


    /**
     * Starts without the extra, so isFromWenZheng reads false.
     */
    public static void open() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, PhoneBindingActivity.class);
    }

    public static void open(boolean isFromWenZheng) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ZHAGN_SHANG_WEN_ZHENG, isFromWenZheng);
        ActivityUtils.startActivity(bundle, PhoneBindingActivity.class);
    }

    /**
     * The current top activity must be an AppCompatActivity or the cast fails; the callback
     * receives the RESULT_OK set in onSuccess.
     */
    public static void openForResult(AvoidOnResult.Callback callback) {
        AvoidOnResult avoidOnResult = new AvoidOnResult((AppCompatActivity) ActivityUtils.getTopActivity());
        avoidOnResult.startForResult(PhoneBindingActivity.class, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipsLl.setVisibility(View.VISIBLE);
        isFromWenZheng = getIntent().getBooleanExtra(ZHAGN_SHANG_WEN_ZHENG, false);
    }


    @Override
    public void onSuccess(CommonResonseBean model) {
        Log.d(TAG, "onSuccess: 账户绑定");
        ToastUtils.showCustomeShortToast("账户绑定成功");
        LoginUserEntity loginUserEntity = LoginUserUtil.getLoginUser();
        // The number comes from the input field at response time and is saved locally with the
        // updated entity.
        loginUserEntity.setUser_authphone(etBindPhone.getText().toString());
        LoginUserUtil.saveToLocal(loginUserEntity);
        setResult(RESULT_OK);
        if (isFromWenZheng) {
            EventBus.getDefault().post(new WenZhengEvent(isFromWenZheng));
        }
        finish();
    }


}
