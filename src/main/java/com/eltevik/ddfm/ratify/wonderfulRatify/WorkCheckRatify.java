/*
 * Shows an under-review label when the user has sign info and a named work whose review status is
 * 0, and a click opens the sign-info screen for the item. Otherwise the next link decides.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import android.text.TextUtils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.SignInfoActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.view.WonderfulBottomView;

/**
 * 作品审核中： 1.报名信息不为空且作品不为空 作品审状态为 审核中
 */
public class WorkCheckRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        // This guard matches the review-failed check except that it tests for status 0 instead of
        // 2, so the two never both match the same item. The null checks again protect the name and
        // status reads.
        if (itemEntity.getSignInfoEntity().getSignInfo() != null && itemEntity.getSignInfoEntity().getWorkInfo() != null
                && !TextUtils.isEmpty(itemEntity.getSignInfoEntity().getWorkInfo().getFName())
                && itemEntity.getSignInfoEntity().getWorkInfo().getFStatus() == 0) { //作品不为空且审核中
            view.setImageResource(R.mipmap.activity_bottom_bar_2, "作品审核中");
            view.setOnClickListener(v -> {
                SignInfoActivity.open(itemEntity);
            });
        } else {
            chain.proceed(itemEntity);
        }

    }
}
