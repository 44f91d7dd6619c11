/*
 * Offers a fill-in-work-info action when the user has sign info and work info exists but has no
 * name. A click opens the submit screen with the item and the work's id. Other items go to the
 * next link.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import android.text.TextUtils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ActivitySubmitActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.view.WonderfulBottomView;

/**
 * 提交作品信息： 报名信息不为空, 作品不为空但作品名称为空
 */
public class SubmitZuoWorkRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        WorkInfoBean workInfo = itemEntity.getSignInfoEntity().getWorkInfo();
        if ((itemEntity.getSignInfoEntity().getSignInfo() != null)
                && (workInfo != null)
                && TextUtils.isEmpty(workInfo.getFName())
        ) {
            view.setImageResource(R.mipmap.activity_bottom_bar_1, "提交作品信息");
            view.setOnClickListener(v -> {
                ActivitySubmitActivity.open(itemEntity, workInfo.getFId());
            });
        } else {
            chain.proceed(itemEntity);
        }
    }
}
