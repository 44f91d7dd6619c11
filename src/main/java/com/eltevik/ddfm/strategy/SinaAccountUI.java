/*
 * Fills the account rows with Sina Weibo first, then WeChat, QQ, phone and email.
 */
package com.eltevik.ddfm.strategy;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.bean.UserInfoDataEntity;

public class SinaAccountUI extends AbstractAccounSettingUI {
    private SuperTextView[] views;

    public SinaAccountUI(UserInfoDataEntity entity, SuperTextView... supers) {
        super(entity, supers);
        this.views = supers;
    }

    @Override
    public void updateUI() {
        // The views must arrive in this order, and at least five are required.
        executeSina(views[0]);
        executeWechat(views[1]);
        executeQQ(views[2]);
        executePhone(views[3]);
        executeEmail(views[4]);
    }


}
