/*
 * Shows a view-sign-info action in blue text when the user has sign info and the activity type is
 * 1, and a click opens the sign-info screen for this item. Everything else goes to the next link.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.SignInfoActivity;
import com.eltevik.ddfm.bean.SignInfoEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.view.WonderfulBottomView;

/**
 * 查看报名信息： 1.报名信息不为空且活动类型为1
 */
public class LookSignInfoRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        SignInfoEntity signInfoEntity = itemEntity.getSignInfoEntity();
        int fActivityType = itemEntity.getFActivityType();
        if (signInfoEntity.getSignInfo() != null && fActivityType == 1) {
            view.setImageResource(R.mipmap.activity_bottom_bar_4, "查看报名信息");
            // The colour is looked up through the application object's resources. The else branch
            // does not reset it.
            view.getSinupTv().setTextColor(Utils.getApp().getResources().getColor(R.color.bg_blue));
            view.setOnClickListener(v -> {
                SignInfoActivity.open(itemEntity);
            });
        } else {
            chain.proceed(itemEntity);
        }
    }
}
