/*
 * Shows a sign-up-ended label, with a closing toast on click, when the user has no sign info, the
 * sign state is 3 and sign-up is disabled. Otherwise the next link decides.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.view.WonderfulBottomView;

/**
 * 报名结束： 1.报名信息为空 报名状态为结束 且 报名关闭中
 */
public class SignOverRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        // All three conditions must hold. Sign state 3 with sign-up still enabled is passed on,
        // not treated as ended.
        if (itemEntity.getSignInfoEntity().getSignInfo() == null
                && itemEntity.getActivitySignState() == 3 //报名已结束
                && !itemEntity.getSignInfoEntity().isSignEnable()) {//报名关闭中
            view.setImageResource(R.mipmap.activity_bottom_bar_5, "报名已结束");
            view.setIsShowImage(true);
            view.setOnClickListener(v -> {
                ToastUtils.showShort("该活动报名已截止谢谢关注");
            });
        } else {
            chain.proceed(itemEntity);
        }
    }
}
