/*
 * Binds community entries to a card layout in a RecyclerView, where each row shows the name, an
 * introduction behind a fixed label and a rounded icon. convert also sets the card's margins so
 * that only the first row gets the larger top gap.
 */
package com.eltevik.ddfm.activities.commnunity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.CommunityInfoBean;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class CommunityNewAdapter extends CommonAdapter<CommunityInfoBean> {
    private Context mContext;
    /**
     * Overwritten on every bind, so it holds the id of whichever row was bound last.
     */
    private String mCommunityID;
    public CommunityNewAdapter(Context context, ArrayList list) {
        super(context, R.layout.hot_community_info_item_new, list);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, CommunityInfoBean communityInfoBean, int position) {
        RelativeLayout mRelativeLayout = holder.getView(R.id.rl_content);
        // The cast needs rl_content to be the item's root view, whose layout params come from the
        // RecyclerView; otherwise it throws ClassCastException.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mRelativeLayout.getLayoutParams();
        // Both branches set all four margins because holders are recycled: a view first bound at
        // position 0 would otherwise keep the qb_px_111 top margin after being reused further down
        // the list.
        if (position == 0) {
            lp.setMargins((int) mContext.getResources().getDimension(R.dimen.qb_px_30), (int) mContext.getResources().getDimension(R.dimen.qb_px_111)
                    , (int) mContext.getResources().getDimension(R.dimen.qb_px_30), (int) mContext.getResources().getDimension(R.dimen.qb_px_30));
        } else {
            lp.setMargins((int) mContext.getResources().getDimension(R.dimen.qb_px_30), (int) mContext.getResources().getDimension(R.dimen.qb_px_0),
                    (int) mContext.getResources().getDimension(R.dimen.qb_px_30), (int) mContext.getResources().getDimension(R.dimen.qb_px_30));
        }
        mRelativeLayout.setLayoutParams(lp);

                mCommunityID = communityInfoBean.getFId();

                holder.setText(R.id.tv_community_name, communityInfoBean.getFName());

                holder.setText(R.id.tv_channel_introduction, "简介："+communityInfoBean.getFBriefIntroduction());

                ImageView iv = holder.getView(R.id.iv_column_icon);
                // Corner radius 20 is passed for the rounding, and placehold_sound shows until the
                // picture has loaded.
                LoadImageUtils.
                        loadRoundImg(iv, communityInfoBean.getFPicture(), R.mipmap.placehold_sound,
                                20);

 }
}
