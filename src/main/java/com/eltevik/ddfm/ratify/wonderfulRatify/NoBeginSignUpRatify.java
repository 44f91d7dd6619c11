/*
 * When the user has no sign info and the activity sign state is 1, shows the sign-up button with
 * its image, but a click only toasts that sign-up has not started. Otherwise the next link
 * decides.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.view.WonderfulBottomView;

/**
 * 未开始报名： 1.报名信息为空 报名状态为未开始
 */
public class NoBeginSignUpRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        // Any other sign state with no sign info falls through to later links.
        if (itemEntity.getSignInfoEntity().getSignInfo() == null
                && itemEntity.getActivitySignState() == 1) {
            view.setImageResource(R.mipmap.activity_bottom_bar_1, "我要报名");
            view.setIsShowImage(true);
            view.setOnClickListener(v -> {
                ToastUtils.showShort("报名未开始");
            });
        } else {
            chain.proceed(itemEntity);
        }

    }
}
