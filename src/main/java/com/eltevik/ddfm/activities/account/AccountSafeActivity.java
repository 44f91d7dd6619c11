/*
 * Account and security menu in which three rows lead to phone binding settings, password change
 * and logout, and the title-bar back button closes the screen. The password row checks the stored
 * login user first. A logged-out user is sent to login, and a change is refused when no login
 * phone is recorded.
 */
package com.eltevik.ddfm.activities.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 1;

    private SuperTextView mSTvSetPassword;
    private String mUserId;

    public static void open() {
        // Starts with an empty bundle, and this screen reads no extras from it.
        Bundle mBundle = new Bundle();
        ActivityUtils.startActivity(mBundle, AccountSafeActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        initViews();
    }

    private void initViews() {
        CommonTitleBar titlebar = findViewById(R.id.titlebar);
        titlebar.getLeftImageButton().setOnClickListener(v -> finish());
        titlebar.getCenterTextView().setText("账号与安全");

        SuperTextView mSTvSetPhone = findViewById(R.id.accountBindSet);

        // This activity is the single click handler for all three rows, and onClick tells them
        // apart by view id.
        mSTvSetPhone.setOnClickListener(this);
        mSTvSetPassword = findViewById(R.id.supTvSetterPassword);
        mSTvSetPassword.setOnClickListener(this);

        SuperTextView mSTvLogout = findViewById(R.id.sTvLogout);
        mSTvLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountBindSet:
                AccountSettingActivity.open();
                break;
            case R.id.supTvSetterPassword:
                // Login state is checked before the phone, so a logged-out user is sent to login
                // instead of being told that no phone is bound.
                if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                    ToastUtils.showCustomeShortToast("请先登录");
                    LoginActivity.open();
                } else {
                    if (!LoginUserUtil.getLoginUser().hasLoginPhone()) {
                        ToastUtils.showCustomeShortToast("没有登录手机号,无法修改密码");
                    } else {
                        FindPassowrdActivity.open("修改密码");
                    }
                }
                break;

            case R.id.sTvLogout:
                // 退出登录
                LogoutActivity.open();
                break;

        }
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

}
