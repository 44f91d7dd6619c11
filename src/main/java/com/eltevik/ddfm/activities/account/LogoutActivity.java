/*
 * Shows the account-cancellation screen: a warning text, then a confirm dialog that sends the
 * cancel request for the stored login user. On a "0" result code it clears local user data and
 * switches the text, image and button label to a success state. The mLogoutSuccess flag is set
 * only there, and it decides what the back button and the next button do from then on.
 */
package com.eltevik.ddfm.activities.account;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.setting.SettingActivity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoutActivity extends AppCompatActivity {
    /**
     * Read by both click handlers; set to true only in logout()'s success path and never reset, so
     * the screen stays in the success state until it closes.
     */
    private boolean mLogoutSuccess = false;
    private ImageView mIvLogout;
    private TextView mTvLogoutPoint;
    private Button mBtNext;
    private String userName;

    public static void open() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, LogoutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.getCenterTextView().setText("注销账号");
        // Back button: after a successful cancellation it opens the settings screen before
        // closing; otherwise it only closes.
        titleBar.getLeftImageButton().setOnClickListener(view -> {
            if (mLogoutSuccess) {
                SettingActivity.open(this);
            }
            finish();
        });

        mIvLogout = findViewById(R.id.iv_logout);
        mTvLogoutPoint = findViewById(R.id.tv_logoutPoint);
        mBtNext = findViewById(R.id.bt_logoutNext);
        // Before success this asks for confirmation; after success the same button, now
        // relabelled, closes the other open activities and keeps NewMainActivity.
        mBtNext.setOnClickListener(view -> {
            if (mLogoutSuccess){
                ActivityUtils.finishOtherActivities(NewMainActivity.class);
            }else {
                // userName is stored here because logout() sends it with the user id; logout() is
                // reached only through this dialog, so the field is always filled before the
                // request is built.
                userName = LoginUserUtil.getLoginUser().getUser_nickname();
                DialogUtil.commonDialogLogout(this, userName, s -> logout());
            }
        });
        // The warning lists what is lost on cancellation; Html.fromHtml turns the paragraphs and
        // bullets into styled text for the TextView.
        String html =
                "<h5 style=\"text-align:center;\">账号注销后，将放弃以下资产和权益</h5>" +
                        "<p style=\"margin-top:10px;\">" +
                        "●该账号同时在叮咚APP、叮咚互动平台、主播管理平台等系统中使用，\t注销后以上均无法使用该账号，该账号的全部个人资料和历史信息将无法找回</p>" +
                        "</br>" +
                        "<p>●该账号的粉丝将无法通过账号找到您或联系您</p>" +
                        "<p>●该账号下的收听、下载、购买记录都将被清空,且无法恢复</p>" +
                        "●任何您之前累计的收听等级、积分、权益等都将作废且无法恢复";
        mTvLogoutPoint.setText(Html.fromHtml(html));
    }

    /**
     * 注销账号
     */
    private void logout() {
       String userId = LoginUserUtil.getLoginUser().getUser_id();
        // Sends the user id read now and the nickname captured at click time; the response is
        // observed on the main thread so the views can be updated directly.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .cancelAccount(userId,userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean commonResonseBean) {
                        // Only result code "0" counts as success; any other code leaves the
                        // warning screen and the flag unchanged.
                        if ("0".equals(commonResonseBean.getResultcode())) {
                            // Local login data is cleared before the success text, button label
                            // and image are swapped in.
                            LoginUserUtil.clearUserData();
                            String html = "<h5 style=\"text-align:center;\">注销成功，感谢您的支持!</h5>" +
                                    "<p>注销后，您需要了解以下信息</p>" +
                                    "<p>●您的账号随后在所有设备上将会被退出</p>" +
                                    "●账号将无法登录:您的手机、邮箱、第三方绑定等信息已被清空，无法使用这些信息进行登录，请及时找回账号";
                            mTvLogoutPoint.setText(Html.fromHtml(html));
                            mBtNext.setText(R.string.iknow);
                            mIvLogout.setImageResource(R.drawable.login_account_cancellation_2);
                            mLogoutSuccess = true;
                        }
                    }
                });
    }

}
