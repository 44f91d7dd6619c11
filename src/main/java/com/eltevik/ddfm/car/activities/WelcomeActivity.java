/*
 * Runs the launch screen. On first start it shows the policy dialog, and once the user accepts it
 * records the agreement and initialises the app SDK. It then makes sure a local login user exists
 * and routes onward: offline devices and users with a stored user id go straight on, while others
 * first register as guests, and both outcomes of that request move on. gotoMainActivity chooses
 * the guide screen or the main screen from a stored first-login flag and finishes this activity.
 */
package com.eltevik.ddfm.car.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.NoTitleActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.listener.AbsOnCallBackListener;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.InitUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.HttpUtil;

public class WelcomeActivity extends NoTitleActivity {
    private static final String TAG = "WelcomeActivity";

    /**
     * Message 10002 only logs and drops any other queued 10002 messages, while 10001 and 10003
     * both navigate onward. Returning false lets the handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                case 10003:
                    gotoMainActivity();
                    break;
                case 10002:
                    Log.d(TAG, "handleMessage: 执行了");
                    handler.removeMessages(10002);
                    break;
            }
            return false;
        }
    });
    private boolean mIsAgreeUserPolicy;
    private SharedPreferences mSp;
    /**
     * onPause clears this flag and onResume sets it after its check, so a resume triggers the jump
     * only if the flag is already true at that moment.
     */
    public boolean canJumpImmediately = false;
    private boolean mIsFirstLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        mSp = getSharedPreferences( getPackageName(), MODE_PRIVATE);
        mIsAgreeUserPolicy = mSp.getBoolean("AgreeUserPolicy", false);
        // The first-login flag is stored under the key 1 and defaults to true when absent.
        mIsFirstLogin = mSp.getBoolean("1", true);
        // Without a stored agreement, loading waits for the dialog's confirm action.
        if (!mIsAgreeUserPolicy) {
            DialogUtils.appPolicyTipsDialog(this, v -> enterLoadWelcome());
        } else {
            loadWelcome();
        }
    }

    /**
     * 进入
     */
    private void enterLoadWelcome() {
        // Loading starts before the SDK is initialised and before the agreement is saved; the
        // saved flag lets later launches skip the dialog.
        loadWelcome();
        InitUtils.initAppSDK();
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("AgreeUserPolicy", true).apply();
    }

    private void loadWelcome() {
        handler.sendEmptyMessage(10002);
        // When no login user exists, a new LoginUserEntity is saved locally before the user id is
        // checked below.
        if (LoginUserUtil.getLoginUser() == null) {
            LoginUserUtil.saveToLocal(WelcomeActivity.this, new LoginUserEntity());
        }
        // A connection type of -1 counts as offline: a toast is shown and the user moves on
        // without registering.
        if (HttpUtil.getConnectedType(this) == -1) {
            ToastUtils.showCustomeShortToast("无法连接网络");
            gotoMainActivity();
        } else {
            if (TextUtils.isEmpty(LoginUserUtil.getLoginUser(this).getUser_id())) {
                //未登录
                guesterRegister();
            } else {
                // 已经登录
                gotoMainActivity();
            }
        }
    }

    /**
     * The first call only sets the flag; a call made while the flag is already set opens the next
     * screen and finishes.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            gotoMainActivity();
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home, so they do not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void guesterRegister() {
        RequestDataManager.getInstance().guesterRegister(new AbsOnCallBackListener() {
            @Override
            public void onError(String message) {
                // On failure a toast is shown and the user moves on, as in the offline case.
                ToastUtils.showCustomeShortToast(message);
                gotoMainActivity();
            }

            @Override
            public void onCallBack() {
                gotoMainActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clearing every pending handler message keeps queued ones from running after the activity
        // closes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    public void gotoMainActivity() {
        // Both branches finish this activity, so it is not left on the back stack behind the next
        // screen.
        if (mIsFirstLogin) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }
}
