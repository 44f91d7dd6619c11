/*
 * Picks the text, background and click action of a status text view when the submitted work's
 * review status is 2, and otherwise passes the item to the next link in the chain. The item's
 * sign-info entity and its work info must both be non-null, because the status is read without any
 * checks.
 */
package com.eltevik.ddfm.ratify.signInfoRatify;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.SignInfoActivity;
import com.eltevik.ddfm.bean.SignInfoEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.view.MultiStateTextView;

import java8.util.Optional;

/**
 * 作品是否审核未通过： 作品审核状态为 未通过
 */
public class WorkCheckFailureRatify implements Ratify<WonderfulItemEntity, MultiStateTextView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, MultiStateTextView tv) {
        WonderfulItemEntity itemEntity = chain.request();
        if (itemEntity.getSignInfoEntity().getWorkInfo().getFStatus() == 2) {
            tv.setText("重新提交参赛作品");
            tv.setBackgroundResource(R.mipmap.activity_submit_3);
            tv.setOnClickListener(v -> {
                // Blanks the work id on the shared item before submitWork is called on that same
                // item. If either the sign-info entity or the work info is null, a map step yields
                // empty and the blanking is skipped.
                Optional.of(itemEntity).map(WonderfulItemEntity::getSignInfoEntity).map(SignInfoEntity::getWorkInfo).ifPresent(workInfoBean -> workInfoBean.setFId(""));
                itemEntity.submitWork();
                ActivityUtils.finishActivity(SignInfoActivity.class);
            });
        } else {
            chain.proceed(itemEntity);
        }
    }
}
