/*
 * Renders topic items that share an event (type 5) or a live broadcast (type 8) using one card
 * layout. isForViewType selects those items, and getChildView places the card layout. convert
 * first lets the base class bind, then fills the cover, status icon, name, start time and click
 * target from whichever bean the share type selects. Only event cards show an address line. Event
 * taps open the detail screen by share object id, and live taps go through the live recommendation
 * delegate.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.LiveRecommendItemDelegateImpl;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.eltevik.ddfm.utils.SimpleDataFormateUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Date;

public class TopicActivityAdapterDelegate extends TopicBaseAdapterDelegate {

    public TopicActivityAdapterDelegate(Context context, String pageId) {
        super(context, pageId);
    }

    public TopicActivityAdapterDelegate(Context context) {
        super(context);
    }

    @Override
    public boolean isForViewType(EventEntity item, int position) {
        // Only plain topics (object type 0) that carry a topic bean qualify. convert reads that
        // bean without a null check and relies on this filter.
        TopicEntity entity = item.getTopicItemBean();
        // 分享类型 5：活动，8：直播
        return item.getObjType() == 0
                && entity != null && (entity.getfShareObjectType() == 5
                || entity.getfShareObjectType() == 8);
    }

    private LayoutInflater mLayoutInflater;

    @Override
    protected View getChildView(ViewGroup parent) {
        // Rebuilt from the current context on each inflation and used only here.
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.activity_wonderful_recycler_item_new, parent, true);
        return null;
    }

    @Override
    public void convert(ViewHolder holder, EventEntity item, int position) {
        super.convert(holder, item, position);
        final View addressTv = holder.getView(R.id.tv_address);
        // Hidden up front because a recycled holder may still show the address of an earlier event
        // card; only the type 5 branch turns it back on.
        addressTv.setVisibility(View.GONE);
        ImageView coverIv = holder.getView(R.id.coverIv);
        TopicEntity topicItemBean = item.getTopicItemBean();
        int shareType = topicItemBean.getfShareObjectType();
        if(shareType == 5) {
            WonderfulItemEntity activityBean = topicItemBean.getActivityBean();
            LoadImageUtils.loadRoundImg(coverIv, activityBean.getFCover(),R.mipmap.placehold_activity,
                    16);
            showTips(holder, activityBean.getActivityStateRes());
            holder.setText(R.id.activityName, activityBean.getFName());
            // new Date(long) reads the value as epoch milliseconds, and the pattern gives
            // year-month-day followed by 24-hour hours and minutes.
            holder.setText(R.id.tv_column_time, "时间：" + SimpleDataFormateUtils.getDateByFormate(new Date(activityBean.getFBeginTime()), "yyyy-MM-dd HH:mm"));
            holder.getView(R.id.activitySkinLl).setOnClickListener(v -> WonderfulDetailActivity.open(topicItemBean.getFShareObjectId()));
            addressTv.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_address, "地点：" + activityBean.getFActivityPosition());
        } else if(shareType == 8) {
            LiveBean liveBean = topicItemBean.getLiveBean();
            LoadImageUtils.loadRoundImg(coverIv, liveBean.getFIcon(),R.mipmap.placehold_video_live,
                    16);
            holder.setImageResource(R.id.tips, liveBean.getTipsResource());
            holder.setText(R.id.activityName, liveBean.getFName());
            holder.setText(R.id.tv_column_time, "时间：" + SimpleDataFormateUtils.getDateByFormate(
                    new Date(liveBean.getFLiveStarttime()), "yyyy-MM-dd HH:mm"));
            // A fresh delegate is built on each tap, using the top Activity, only so its goToLive
            // navigation can be reused for the shared live id.
            holder.getView(R.id.activitySkinLl).setOnClickListener(v -> {
                String liveId = topicItemBean.getFShareObjectId();
                LiveRecommendItemDelegateImpl liveRecommendDelegateImpl = new LiveRecommendItemDelegateImpl(
                        ActivityUtils.getTopActivity());
                liveRecommendDelegateImpl.goToLive(liveId);
            });
            addressTv.setVisibility(View.GONE);
        }
    }

    private void showTips(ViewHolder holder, int activityStateRes) {
        holder.setImageResource(R.id.tips, activityStateRes);
    }
}
