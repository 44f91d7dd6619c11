/*
 * Fetches the logged-in user's profile and hands it, with the five SuperTextView rows, to an
 * account-settings UI strategy chosen by the stored login type. onCreate binds views, sets the
 * title, shows the loading state and calls loadData. The response callback builds the strategy,
 * registers this activity as its LoginListener and asks it to redraw. When the strategy reports
 * success, loadData runs again, so a successful bind change refreshes the whole screen from the
 * server.
 */
package com.eltevik.ddfm.activities.account;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.MultiStatusActivity;
import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.strategy.AbstractAccounSettingUI;
import com.eltevik.ddfm.strategy.AbstractLoginBind;
import com.eltevik.ddfm.strategy.EmailAccountUI;
import com.eltevik.ddfm.strategy.PhoneAccountUI;
import com.eltevik.ddfm.strategy.QQAccountUI;
import com.eltevik.ddfm.strategy.SinaAccountUI;
import com.eltevik.ddfm.strategy.WechatAccountUI;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccountSettingActivity extends MultiStatusActivity implements AbstractLoginBind.LoginListener {
    @BindView(R.id.stv1)
    SuperTextView stv1;
    @BindView(R.id.stv2)
    SuperTextView stv2;
    @BindView(R.id.stv3)
    SuperTextView stv3;
    @BindView(R.id.stv4)
    SuperTextView stv4;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.stv5)
    SuperTextView stv5;

    /**
     * Strategy picked from the login type. It stays null until the first successful response, and
     * keeps its earlier value if a later login type matches no case.
     */
    AbstractAccounSettingUI accounSettingUI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitleBar(titleBar, "账号和绑定设置");
        multipleStatusView.showLoading();
        loadData(true);
    }

    public static void open() {
        ActivityUtils.startActivity(new Bundle(), AccountSettingActivity.class);
    }


    @Override
    protected void loadData(boolean load) {
        // The request runs on the IO scheduler, is tied to the activity lifecycle through
        // bindToLifecycle, and is delivered on the main thread because onSuccess touches views.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getUserInfo().subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<UserInfoDataEntity>>(multipleStatusView) {

                    @Override
                    public void onSuccess(CommonResonseBean<UserInfoDataEntity> value) {
                        UserInfoDataEntity userInfoDataEntity = value.getData();
                        // Login type codes map to strategies: "0" Sina, "1" QQ, "3" Wechat, "4"
                        // Phone and "6" Email. Any other value, for example "2" or "5", matches no
                        // case and leaves accounSettingUI as it was.
                        switch (LoginUserUtil.getLoginUser().getLoginType()) {
                            case "0":
                                accounSettingUI = new SinaAccountUI(userInfoDataEntity, stv1, stv2, stv3, stv4, stv5);
                                break;
                            case "1":
                                accounSettingUI = new QQAccountUI(userInfoDataEntity, stv1, stv2, stv3, stv4, stv5);
                                break;
                            case "3":
                                accounSettingUI = new WechatAccountUI(userInfoDataEntity, stv1, stv2, stv3, stv4, stv5);
                                break;
                            case "4":
                                accounSettingUI = new PhoneAccountUI(userInfoDataEntity, stv1, stv2, stv3, stv4, stv5);
                                break;
                            case "6":
                                accounSettingUI = new EmailAccountUI(userInfoDataEntity, stv1, stv2, stv3, stv4, stv5);
                                break;
                        }
                        // Covers a first load whose login type matched no case; the rows then keep
                        // their layout content.
                        if (null != accounSettingUI) {
                            accounSettingUI.setOnListener(AccountSettingActivity.this);
                            accounSettingUI.updateUI();
                        }
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_account_setting;
    }

    /**
     * Called by the strategy after a bind change succeeds. Reloading fetches fresh user info and
     * builds a new strategy object for the same login type.
     */
    @Override
    public void success() {
        loadData(true);
    }

    @Override
    public void faile(String msg) {

    }
}
