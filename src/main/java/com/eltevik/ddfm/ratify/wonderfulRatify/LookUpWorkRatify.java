/*
 * Shows the view-sign-info action for an activity of type 1 whether or not sign info exists. For
 * any other type, it is shown only once the user has sign info and a named work with review status
 * 1. All remaining cases pass to the next link.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import android.text.TextUtils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.SignInfoActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.view.WonderfulBottomView;

/**
 * 查看参赛作品： 活动类型为1，或 报名信息不为空、作品不为空且有名称，并且审核状态为 审核通过
 */
public class LookUpWorkRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        // The null checks come before the name and status reads, so those reads never touch
        // missing work info. For example, type 2 with a named work at status 0 proceeds, while at
        // status 1 it is handled here.
        if (itemEntity.getFActivityType() != 1
                && (itemEntity.getSignInfoEntity().getSignInfo() == null
                || itemEntity.getSignInfoEntity().getWorkInfo() == null
                || TextUtils.isEmpty(itemEntity.getSignInfoEntity().getWorkInfo().getFName())
                || itemEntity.getSignInfoEntity().getWorkInfo().getFStatus() != 1)
        ) {
            chain.proceed(itemEntity);
        } else {
            view.setImageResource(R.mipmap.activity_bottom_bar_4, "查看报名信息");
            view.getSinupTv().setTextColor(Utils.getApp().getResources().getColor(R.color.bg_blue));
            view.setOnClickListener(v -> {
                SignInfoActivity.open(itemEntity);
            });
        }
    }
}
