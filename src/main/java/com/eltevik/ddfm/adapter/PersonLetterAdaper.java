package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.db.Dynamic;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonLetterAdaper extends CommonAdapter<V2TIMConversation> {

      public PersonLetterAdaper(Context context, int layoutId, List<V2TIMConversation> datas){
          super(context, layoutId, datas);
      }

    @Override
    protected void convert(ViewHolder holder, V2TIMConversation dataBean, int position) {
        updateItem(holder, dataBean);
    }

    private void updateItem(ViewHolder holder, V2TIMConversation info) {
        long unReadCount = info.getUnreadCount();
        // Unread rows show the counter and hide the arrow, and read rows do the reverse. Both
        // branches set both views because holders are reused.
        if (unReadCount > 0) {
            TextView tvRedMsg = (TextView) holder.getView(R.id.iv_red_cricle_msg);
            holder.getView(R.id.iv_arrow_msg).setVisibility(View.GONE);
            tvRedMsg.setVisibility(View.VISIBLE);
            // e.g. 99 shows "99", while 100 or more shows "...".
            if (unReadCount >= 100) {
                tvRedMsg.setText("...");
            } else {
                tvRedMsg.setText(unReadCount + "");
            }
        } else {
            ImageView arrow = (ImageView) holder.getView(R.id.iv_arrow_msg);
            arrow.setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_red_cricle_msg).setVisibility(View.GONE);

        }
        String userid = info.getUserID();
        List<String> userIds = new ArrayList<>();
        userIds.add(userid);

        String name = info.getShowName();
        String icon = info.getFaceUrl();
        holder.setText(R.id.tv_title_name, name);
        // Glide.with throws IllegalArgumentException when the context's activity is already
        // destroyed. The row then keeps its previous icon.
        try {
            Glide.with(mContext)
                    .load(icon)
                    .placeholder(R.mipmap.default_anchor)
                    .error(R.mipmap.default_anchor)
                    .dontAnimate().into((ImageView) holder.getView(R.id.iv_msg_icon));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        holder.getView(R.id.tv_msg_time).setVisibility(View.VISIBLE);
        V2TIMMessage msg =info.getLastMessage();
        if (msg != null) {
            // getTimestamp() is in seconds and is passed on as a millisecond string, e.g. 5
            // becomes "5000".
            holder.setText(R.id.tv_msg_time, Dynamic.formatCommentReleaseTime(new Date(), "" + msg.getTimestamp() * 1000L));
            int type = msg.getElemType();
            // Only text and image messages set the description. Other types leave it unchanged.
            if (type == V2TIMElem.V2TIM_ELEM_TYPE_TEXT) {
                holder.setText(R.id.tv_msg_dec, msg.getTextElem().getText());
            } else if (type == V2TIMElem.V2TIM_ELEM_TYPE_IMAGE) {
                holder.setText(R.id.tv_msg_dec, "[图片]");
            }
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Any payload triggers the full updateItem. The payload contents are never read.
        if (payloads.isEmpty()) {//payloads没有内容，就执行全部绑定的方法。
            onBindViewHolder(holder, position);
        } else {//部分刷新
            updateItem(holder, mDatas.get(position));
        }
    }
}
