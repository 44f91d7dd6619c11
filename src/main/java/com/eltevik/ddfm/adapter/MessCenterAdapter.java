/*
 * Binds message-center rows in a list: title, description and icon come from each bean, and a
 * count badge shows only for a positive message count. A bind with a non-empty payload list
 * rewrites just the description, so callers can refresh that text without rebinding the row.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.MessCenterBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessCenterAdapter extends CommonAdapter<MessCenterBean> {

  public MessCenterAdapter(Context context, int layoutId, List<MessCenterBean> datas) {
    super(context, layoutId, datas);
  }

  @Override
  protected void convert(ViewHolder holder, final MessCenterBean messCenterBean, int position) {
    holder.setText(R.id.tv_title_name, messCenterBean.getTitle());
    holder.setText(R.id.tv_msg_dec, messCenterBean.getDec());
    holder.setImageResource(R.id.iv_msg_icon, messCenterBean.getImg());

    // Zero or a negative count hides the badge with INVISIBLE, so it keeps its space in the row.
    if (messCenterBean.getMessageNum() > 0) {
      holder.getView(R.id.iv_red_cricle_msg).setVisibility(View.VISIBLE);
      holder.setText(R.id.iv_red_cricle_msg, messCenterBean.getMessageNum() + "");
    } else {
      holder.getView(R.id.iv_red_cricle_msg).setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position, List<Object> payloads) {
    if (payloads.isEmpty()) {//payloads没有内容，就执行全部绑定的方法。
      onBindViewHolder(holder, position);
    } else {//部分刷新
      // The bean is read from the adapter's list by position; title, icon and badge keep what the
      // last full bind set.
      MessCenterBean messCenterBean = mDatas.get(position);
      holder.setText(R.id.tv_msg_dec, messCenterBean.getDec());
    }
  }
}
