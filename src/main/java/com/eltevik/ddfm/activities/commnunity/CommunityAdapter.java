/*
 * Binds each CommunityInfoBean to a community_info_layout row, showing its name, brief
 * introduction and picture.
 */
package com.eltevik.ddfm.activities.commnunity;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.CommunityInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

@Deprecated
public class CommunityAdapter extends CommonAdapter<CommunityInfoBean> {


    public CommunityAdapter(Context context, List<CommunityInfoBean> datas) {
        super(context, R.layout.community_info_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommunityInfoBean communityInfoBean, int position) {
        holder.setText(R.id.communityNameTv, communityInfoBean.getFName());
        holder.setText(R.id.communityBriefTv, communityInfoBean.getFBriefIntroduction());

        ImageView communityIv = holder.getView(R.id.communityIv);
        // Glide loads the picture into the recycled ImageView and shows the same placeholder while
        // loading and on failure, so a reused row does not keep an earlier community's picture.
        Glide.with(mContext).load(communityInfoBean.getFPicture())
                .placeholder(R.mipmap.placehold_sound).error(R.mipmap.placehold_sound)
                .into(communityIv);
    }
}
