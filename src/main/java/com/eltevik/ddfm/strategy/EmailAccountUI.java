/*
 * Fills the account rows with email first, then phone, QQ, WeChat and Sina Weibo.
 */
package com.eltevik.ddfm.strategy;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.bean.UserInfoDataEntity;

public class EmailAccountUI extends AbstractAccounSettingUI {

    private SuperTextView[] views;

    public EmailAccountUI(UserInfoDataEntity entity, SuperTextView... supers) {
        super(entity, supers);
        this.views = supers;
    }

    @Override
    public void updateUI() {

        // The views must arrive in this order, and at least five are required.
        executeEmail(views[0]);
        executePhone(views[1]);
        executeQQ(views[2]);
        executeWechat(views[3]);
        executeSina(views[4]);
    }


}
