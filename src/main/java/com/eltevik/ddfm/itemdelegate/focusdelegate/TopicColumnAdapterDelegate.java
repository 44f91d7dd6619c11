/*
 * Renders topics that share a column (share type 0 with a non-empty object id) as a column card
 * with icon, name, host and introduction, and opens the column screen on tap. The base class binds
 * first. A missing column bean blanks the card instead of leaving an earlier item's content in
 * place.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TopicColumnAdapterDelegate extends TopicBaseAdapterDelegate {

    public TopicColumnAdapterDelegate(Context context) {
        super(context);
    }

    public TopicColumnAdapterDelegate(Context context, String pageId) {
        super(context, pageId);
    }

    @Override
    public boolean isForViewType(EventEntity item, int position) {
        TopicEntity topicItemBean = item.getTopicItemBean();
        // A type 0 share without an object id is not claimed here.
        return item.getObjType() == 0 && topicItemBean != null
                && topicItemBean.getfShareObjectType() == 0 &&
                !TextUtils.isEmpty(topicItemBean.getFShareObjectId());
    }

    @Override
    protected View getChildView(ViewGroup parent) {
        LayoutInflater.from(context).inflate(R.layout.item_channel_column_new, parent, true);
        return null;
    }

    @Override
    public void convert(ViewHolder holder, EventEntity item, int position) {
        super.convert(holder, item, position);
        ImageView iv_column_icon = holder.getView(R.id.iv_column_icon);
        ColumnEntity columnBean = item.getTopicItemBean().getColumnBean();
        // Recycled holders keep their old image, text and click listener, so every field is reset
        // and the listener removed before returning.
        if (columnBean == null) {
            iv_column_icon.setImageDrawable(null);
            holder.setText(R.id.tv_column_name, "");
            holder.setText(R.id.tv_channel_host, "");
            holder.setText(R.id.tv_channel_introduction, "");
            holder.getView(R.id.rl_content).setOnClickListener(null);
            return;
        }
        LoadImageUtils.loadRoundImg(iv_column_icon, columnBean.getFPicture(),R.mipmap.placehold_sound,
                20);
        holder.setText(R.id.tv_column_name, columnBean.getFName());
        //主播
        holder.setText(R.id.tv_channel_host, "主播：" + columnBean.getfHostName());
        //简介
        if (columnBean.getFBriefIntroduction() != null) {
            // A null introduction leaves the line empty rather than showing the prefix alone.
            holder.setText(R.id.tv_channel_introduction, "简介：" + columnBean.getFBriefIntroduction());
        } else {
            holder.setText(R.id.tv_channel_introduction, "");
        }

        // The id read at tap time is the one that isForViewType required to be non-empty.
        holder.getView(R.id.rl_content).setOnClickListener(v -> ColumnActivity.open(item.getTopicItemBean().getFShareObjectId(), "community"));
        //主播标签
        holder.getView(R.id.iv_hot_community_label).setVisibility(View.GONE);
    }
}
