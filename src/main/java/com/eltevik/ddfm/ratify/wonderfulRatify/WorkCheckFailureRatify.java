/*
 * Shows a review-failed label when the user has sign info and a named work whose review status is
 * 2, and a click opens the sign-info screen for the item. Anything else goes to the next link.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import android.text.TextUtils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.SignInfoActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.view.WonderfulBottomView;

/**
 * 作品审核失败： 1.报名信息不为空且作品不为空 作品审状态为 审核失败
 */
public class WorkCheckFailureRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        // The null and name checks come first, so the status is read only on an existing, named
        // work. An unnamed work at status 2 falls through to the next link.
        if (itemEntity.getSignInfoEntity().getSignInfo() != null && itemEntity.getSignInfoEntity().getWorkInfo() != null
                && !TextUtils.isEmpty(itemEntity.getSignInfoEntity().getWorkInfo().getFName())
                && itemEntity.getSignInfoEntity().getWorkInfo().getFStatus() == 2) { //作品不为空且审核未通过

            view.setImageResource(R.mipmap.activity_bottom_bar_3, "作品审核未通过");
            view.setOnClickListener(v -> {
                SignInfoActivity.open(itemEntity);
            });
        } else {
            chain.proceed(itemEntity);
        }

    }
}
