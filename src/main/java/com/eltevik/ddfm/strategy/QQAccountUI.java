/*
 * Fills the account rows with QQ first, then WeChat, phone, Sina Weibo and email.
 */
package com.eltevik.ddfm.strategy;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.bean.UserInfoDataEntity;

public class QQAccountUI extends AbstractAccounSettingUI {

    private SuperTextView[] views;

    public QQAccountUI(UserInfoDataEntity entity, SuperTextView... supers) {
        super(entity, supers);
        this.views = supers;
    }

    @Override
    public void updateUI() {
        // The views must arrive in this order, and at least five are required.
        executeQQ(views[0]);
        executeWechat(views[1]);
        executePhone(views[2]);
        executeSina(views[3]);
        executeEmail(views[4]);
    }
}
