/*
 * Fills the account rows with phone first, then WeChat, QQ, Sina Weibo and email.
 */
package com.eltevik.ddfm.strategy;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.bean.UserInfoDataEntity;

//手机号默认登录
public class PhoneAccountUI extends AbstractAccounSettingUI {
    private SuperTextView[] views;
    private UserInfoDataEntity entity;

    public PhoneAccountUI(UserInfoDataEntity entity, SuperTextView... supers) {
        super(entity, supers);
        this.views = supers;
    }

    @Override
    public void updateUI() {
        // The views must arrive in this order, and at least five are required.
        executePhone(views[0]);
        executeWechat(views[1]);
        executeQQ(views[2]);
        executeSina(views[3]);
        executeEmail(views[4]);
    }


}
