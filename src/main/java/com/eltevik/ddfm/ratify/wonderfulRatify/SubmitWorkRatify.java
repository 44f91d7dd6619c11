/*
 * Offers a submit-work action for activity type 2 when the user has signed up but has no work info
 * yet, and a click calls the item's submitWork. Other items go to the next link.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.SignInfoEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.view.WonderfulBottomView;

/**
 * 提交参赛作品： 投票活动 报名信息不为空, 作品信息为空
 */
public class SubmitWorkRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        SignInfoEntity signInfoEntity = itemEntity.getSignInfoEntity();
        // Type 1 activities never match here, even with sign info and no work info.
        if (itemEntity.getFActivityType() == 2
                && signInfoEntity.getSignInfo() != null
                && signInfoEntity.getWorkInfo() == null) {
            view.setImageResource(R.mipmap.activity_bottom_bar_1, "提交参赛作品");
            view.setOnClickListener(v -> {
                itemEntity.submitWork();
            });
        } else {
            chain.proceed(itemEntity);
        }
    }
}
