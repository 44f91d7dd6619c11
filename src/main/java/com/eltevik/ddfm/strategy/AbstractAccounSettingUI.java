/*
 * Fills the account-setting rows for phone, email, QQ, WeChat and Sina Weibo from a user info
 * entity and the current login type. Subclasses implement updateUI to assign the views to rows in
 * their own order through the protected execute methods. Each of those methods sets one row's
 * label, icons and click handler. Phone rows open a change or binding screen and report a
 * RESULT_OK result through the login listener, which setOnListener replaces. The class also owns
 * one loading dialog shown on the top activity.
 */
package com.eltevik.ddfm.strategy;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.ChangePhoneNumActivity;
import com.eltevik.ddfm.activities.account.PhoneBindingActivity;
import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;

public abstract class AbstractAccounSettingUI {
    private SuperTextView[] superTvs;
    protected UserInfoDataEntity entity;
    private Dialog mLoginingDialog;

    /**
     * The default listener does nothing, so the phone callbacks can call success() before
     * setOnListener is ever used.
     */
    private AbstractLoginBind.LoginListener loginListener = new AbstractLoginBind.LoginListener() {
        @Override
        public void success() {

        }

        @Override
        public void faile(String msg) {

        }
    };

    public AbstractAccounSettingUI(UserInfoDataEntity entity, SuperTextView... supers) {
        this.entity = entity;
        superTvs = supers;
    }

    abstract public void updateUI();


    /*新浪微博*/
    protected void executeSina(SuperTextView superTextView) {
        // An empty Weibo id shows the bind icon. Otherwise the row shows the unbind icon, except
        // for login type "0": there the method returns before setting any right icon or handler,
        // so the row keeps whatever right icon it had.
        if (TextUtils.isEmpty(entity.getFSinaWeiboId())) {
            superTextView.setLeftString("新浪微博");
            superTextView.setLeftIcon(R.mipmap.personal_set_up_4);
            superTextView.setRightIcon(R.mipmap.personal_set_up_binding);
            superTextView.getRightIconIV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {//绑定了

            superTextView.setLeftString("新浪微博");
            superTextView.setLeftIcon(R.mipmap.personal_set_up_4);
            if ("0".equals(LoginUserUtil.getLoginUser().getLoginType())) {
                return;
            }
            superTextView.setRightIcon(R.mipmap.personal_set_up_relieve);
            superTextView.getRightIconIV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    /*更换手机号*/
    protected void executePhone(SuperTextView superTextView) {
        // The row text depends on which number is present: the login phone first, then the auth
        // phone, else a plain binding prompt. The first two cases open the change-number screen
        // and the last opens the binding screen. In each case only a RESULT_OK result calls the
        // listener's success().
        superTextView.setLeftIcon(R.mipmap.personal_set_up_1);
        String fPhone = entity.getFPhone();
        String fAuthPhone = entity.getFAuthPhone();
        if (!TextUtils.isEmpty(fPhone)) {
            superTextView.setLeftString("登录手机号" + getStringphone(fPhone));
            superTextView.setRightIcon(R.mipmap.personal_set_up_replace);
            superTextView.getRightIconIV().setOnClickListener(v -> {

                ChangePhoneNumActivity.openForResult((resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        loginListener.success();
                    }
                });
            });
            return;
        } else if (!TextUtils.isEmpty(fAuthPhone)) {
            superTextView.setLeftString("非登录手机 " + getStringphone(fAuthPhone));
            superTextView.setRightIcon(R.mipmap.personal_set_up_replace);
            superTextView.getRightIconIV().setOnClickListener(v -> {
                ChangePhoneNumActivity.openForResult((resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        loginListener.success();
                    }
                });
            });
        } else {
            superTextView.setLeftString("手机绑定");
            superTextView.setRightIcon(R.mipmap.personal_set_up_binding);
            superTextView.getRightIconIV().setOnClickListener((v) -> {
                PhoneBindingActivity.openForResult((resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        loginListener.success();
                    }
                });
            });
        }
    }

    /**
     * Keeps the first three and last three characters with four asterisks between, so
     * "13812345678" gives "138****678". A number shorter than three characters throws in the first
     * substring; the exception is caught and an empty builder is returned.
     */
    private StringBuilder getStringphone(String fPhone) {
        StringBuilder builder = new StringBuilder();
        try {
            builder = builder.append(fPhone.substring(0, 3)).append("****").append(fPhone.substring(fPhone.length() - 3, fPhone.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /*腾讯QQ*/
    protected void executeQQ(SuperTextView superTextView) {
        // An empty QQ id shows the bind icon, with no click handler set here. A bound id shows the
        // unbind icon unless the login type is "1", in which case the method returns early and
        // leaves the right side untouched.
        if (TextUtils.isEmpty(entity.getFQqId())) {///没有绑定过 显示绑定
            superTextView.setLeftString("腾讯QQ");
            superTextView.setLeftIcon(R.mipmap.personal_set_up_3);
            superTextView.setRightIcon(R.mipmap.personal_set_up_binding);

        } else {

            superTextView.setLeftString("腾讯QQ");
            superTextView.setLeftIcon(R.mipmap.personal_set_up_3);
            if (LoginUserUtil.getLoginUser().getLoginType().equals("1")) {
                return;
            }
            superTextView.setRightIcon(R.mipmap.personal_set_up_relieve);
            superTextView.getRightIconIV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    /*邮箱*/
    public final void executeEmail(SuperTextView superTextView) {
        // Only login type "6" shows this row, with its right icon made invisible. Any other type
        // hides the whole row with GONE, so it takes no layout space.
        if ("6".equals(LoginUserUtil.getLoginUser().getLoginType())) {
            superTextView.setLeftString("邮箱");
            superTextView.setLeftIcon(R.mipmap.personal_set_up_6);
            superTextView.getRightIconIV().setVisibility(View.INVISIBLE);
        } else {
            superTextView.setVisibility(View.GONE);
        }
    }

    /*微信*/
    protected void executeWechat(SuperTextView superTextView) {
        // Only the unbound case is handled. When a WeChat union id is present, the row's text and
        // icons stay as they were.
        if (TextUtils.isEmpty(entity.getFWechatUnionId())) {///没有绑定
            superTextView.setLeftString("腾讯微信");
            superTextView.setLeftIcon(R.mipmap.personal_set_up_2);
            superTextView.setRightIcon(R.mipmap.personal_set_up_binding);

        }
    }

    /**
     * Any dialog still showing is dismissed first, then a new one is always created on the current
     * top activity.
     */
    public void showProgress() {
        hideProgress();
        mLoginingDialog = DialogUtil.customLoadingDialogWhiteInfo(ActivityUtils.getTopActivity(), "请稍候...");
        mLoginingDialog.show();
    }

    //取消
    public void hideProgress() {
        if (mLoginingDialog != null && mLoginingDialog.isShowing()) {
            mLoginingDialog.dismiss();
            mLoginingDialog = null;
        }
    }

    public void setOnListener(AbstractLoginBind.LoginListener listener) {
        loginListener = listener;
    }
}
