/*
 * Shows a full-capacity label when the user has no sign info, sign-up is enabled and the limit is
 * reached. This is the sign-up condition with the limit test inverted. Other items go to the next
 * link.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.view.WonderfulBottomView;

/**
 * 人数超过限制： 1.报名信息为空 && 报名开启中 && 有人数限制且已达到上限
 */
public class OverNumLimitRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        if (itemEntity.getSignInfoEntity().getSignInfo() == null
                && itemEntity.getSignInfoEntity().isSignEnable()
                && itemEntity.getSignInfoEntity().isOverNumLimit()) {
            // No listener is set here, so the view keeps whatever click listener it already had.
            view.setImageResource(R.mipmap.activity_bottom_bar_5, "已达到报名人数");
        } else {
            chain.proceed(itemEntity);
        }
    }
}
