/*
 * Fills the account rows with WeChat first, then phone, QQ, Sina Weibo and email.
 */
package com.eltevik.ddfm.strategy;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.bean.UserInfoDataEntity;

public class WechatAccountUI extends AbstractAccounSettingUI {
    private SuperTextView views[];

    public WechatAccountUI(UserInfoDataEntity entity, SuperTextView... supers) {
        super(entity, supers);
        views = supers;
    }

    @Override
    public void updateUI() {
        // The views must arrive in this order, and at least five are required.
        executeWechat(views[0]);
        executePhone(views[1]);
        executeQQ(views[2]);
        executeSina(views[3]);
        executeEmail(views[4]);
    }
}
