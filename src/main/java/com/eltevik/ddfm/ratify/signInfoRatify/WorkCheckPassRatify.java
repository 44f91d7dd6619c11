/*
 * Shows a view-work action when the work's review status is 1, and a click opens the vote detail
 * screen for that work's id. Any other status is handed to the next link. Work info must be
 * non-null.
 */
package com.eltevik.ddfm.ratify.signInfoRatify;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.wonderful.VoteDetailBaseActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.view.MultiStateTextView;

/**
 * 作品是否审核通过： 作品审核状态为 通过
 */
public class WorkCheckPassRatify implements Ratify<WonderfulItemEntity, MultiStateTextView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, MultiStateTextView tv) {
        WonderfulItemEntity itemEntity = chain.request();
        WorkInfoBean workInfo = itemEntity.getSignInfoEntity().getWorkInfo();
        if (workInfo.getFStatus() == 1) {
            tv.setText("查看参赛作品");
            tv.setBackgroundResource(R.mipmap.activity_submit_1);
            tv.setOnClickListener(v -> VoteDetailBaseActivity.open(workInfo.getFId()));
        } else {
            // Removes any listener already on the view. Without this, if no later link sets one, a
            // click would still open the vote detail screen.
            tv.setOnClickListener(null);
            chain.proceed(itemEntity);
        }
    }
}
