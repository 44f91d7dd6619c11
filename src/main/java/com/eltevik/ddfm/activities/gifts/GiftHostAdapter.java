/*
 * Lists hosts for the gift panel as round avatars with names. Selected hosts show a check icon and
 * a yellow name; the others hide the icon and show a white name.
 */
package com.eltevik.ddfm.activities.gifts;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.UserHostBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GiftHostAdapter extends CommonAdapter<UserHostBean> {

    private static final String TAG = "GiftHostAdapter";
    private List<UserHostBean> datas;
    public GiftHostAdapter(Context context, int layoutId, List<UserHostBean> datas) {
        super(context, layoutId, datas);
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, UserHostBean hostBean, int position) {
        CircleImageView goodAvatar = holder.getView(R.id.iv_gift_anchor);
        // dontAnimate shows the loaded avatar without a fade, and default_anchor fills the avatar
        // until the image arrives.
        Glide.with(mContext)
                .load(hostBean.getImgIcon())
                .placeholder(R.mipmap.default_anchor)
                .centerCrop().dontAnimate().into(goodAvatar);

        ImageView iv_gift_anchor_choose = holder.getView(R.id.iv_gift_anchor_choose);
        TextView tv_gift_anchor_name = holder.getView(R.id.tv_gift_anchor_name);
        // Both branches set visibility and color because holders are recycled; without the else
        // branch, a reused row would stay marked as selected.
        if (hostBean.isSelect()){
            iv_gift_anchor_choose.setVisibility(View.VISIBLE);
            tv_gift_anchor_name.setTextColor(Color.parseColor("#FFC322"));
        }else{
            iv_gift_anchor_choose.setVisibility(View.GONE);
            tv_gift_anchor_name.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.setText(R.id.tv_gift_anchor_name,hostBean.getFHostName());
    }
}
