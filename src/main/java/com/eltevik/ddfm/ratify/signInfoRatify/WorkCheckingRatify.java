/*
 * Marks the work as under review when its review status is 0, and otherwise defers to the next
 * link. Work info must be non-null.
 */
package com.eltevik.ddfm.ratify.signInfoRatify;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.view.MultiStateTextView;

/**
 * 作品是否审核中： 作品审核状态为 审核中
 */
public class WorkCheckingRatify implements Ratify<WonderfulItemEntity, MultiStateTextView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, MultiStateTextView tv) {
        WonderfulItemEntity itemEntity = chain.request();
        if (itemEntity.getSignInfoEntity().getWorkInfo().getFStatus() == 0) {
            tv.setText("作品审核中");
            tv.setBackgroundResource(R.mipmap.activity_bottom_bar_5);
            // An empty listener replaces whatever listener was set before, so a click does nothing
            // in this state.
            tv.setOnClickListener(v -> {
            });
        } else {
            chain.proceed(itemEntity);
        }
    }
}
