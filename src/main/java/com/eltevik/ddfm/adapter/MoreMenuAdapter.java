/*
 * Fills each menu cell with a label and an icon drawn above it, looking the icon up by mipmap name
 * at bind time. For six menu types, the label and icon switch to a fixed alternative when the
 * bean's matching flag is set; type 12 picks one of two pairs by its comment flag. Every other
 * cell shows its own name and icon name.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.MoreBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MoreMenuAdapter extends CommonAdapter<MoreBean> {

    public MoreMenuAdapter(Context context, List<MoreBean> moreBeanList) {
        super(context, R.layout.item_more2_menu, moreBeanList);
    }

    @Override
    protected void convert(ViewHolder holder, final MoreBean moreBean, int position) {
        holder.setText(R.id.tv_more_share, moreBean.getMenuName());
        TextView textView = (TextView) holder.getView(R.id.tv_more_share);
        // Resources.getIdentifier returns 0 when no mipmap has the given name; that 0 reaches
        // setCompoundDrawablesWithIntrinsicBounds below, which then draws no icon.
        int drawableID;
        int menuType = moreBean.getMenuType();

        //返回所传入的名字 对应的 id
        if (menuType == 8 && moreBean.isCollect() == true) {
            textView.setText("取消收藏");
            drawableID = mContext.getResources().getIdentifier("share_video_2", "mipmap", mContext.getPackageName());

        } else if (menuType == 11 && moreBean.isLike() == true) {
            textView.setText("取消关注");
            drawableID = mContext.getResources().getIdentifier("share_video_8", "mipmap", mContext.getPackageName());

        } else if (menuType == 12) {
            if (moreBean.getIsAllowComment()) {
                textView.setText("禁止评论");
                drawableID = mContext.getResources().getIdentifier("share_video_9", "mipmap", mContext.getPackageName());

            } else {
                textView.setText("允许评论");
                drawableID = mContext.getResources().getIdentifier("share_video_10", "mipmap", mContext.getPackageName());
            }

        } else if (menuType == 17 && moreBean.isClock() == true) {
            textView.setText("取消定时");
            drawableID = mContext.getResources().getIdentifier("ic_more_clock_on", "mipmap", mContext.getPackageName());

        } else if (menuType == 23 && moreBean.isLiveTopic() == true) {
            textView.setText("取消直播话题");
            drawableID = mContext.getResources().getIdentifier("share_video_6", "mipmap", mContext.getPackageName());

        } else if (menuType == 24 && moreBean.isTopTopic() == true) {
            textView.setText("取消置顶话题");
            drawableID = mContext.getResources().getIdentifier("share_video_4", "mipmap", mContext.getPackageName());

        } else {
            // Also reached by types 8, 11, 17, 23 and 24 when their flag is false, so those cells
            // fall back to their own name and icon.
            textView.setText(moreBean.getMenuName());
            drawableID = mContext.getResources().getIdentifier(moreBean.getMenuIcon(), "mipmap", mContext.getPackageName());
        }

        // Only the top slot gets a drawable; the zeros leave left, right and bottom empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableID, 0, 0);
    }
}
