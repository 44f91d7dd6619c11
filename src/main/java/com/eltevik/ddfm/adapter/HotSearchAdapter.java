/*
 * Renders hot search keywords as a ranked list: each row shows its keyword and a 1-based rank, and
 * the badge colour marks the top three.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.HotSearchEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HotSearchAdapter extends CommonAdapter<HotSearchEntity> {
    public HotSearchAdapter(Context context, List<HotSearchEntity> datas) {
        super(context, R.layout.item_hot_search, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HotSearchEntity o, int position) {
        // At index 11 the method returns before setting any text or background.
        if (position==11) return;
        holder.setText(R.id.tv_search_hot_dec, o.getFKeyWord());
        // Evaluated left to right, so the int sum comes first: index 0 gives 0 + 1 = 1, which then
        // becomes the text "1".
        holder.setText(R.id.tv_search_hot, position + 1 + "");
        if (position == 0) {
            holder.getView(R.id.tv_search_hot).setBackgroundResource(R.drawable.tv_search_hot_bg_red);
        } else if (position == 1) {
            holder.getView(R.id.tv_search_hot).setBackgroundResource(R.drawable.tv_search_hot_bg_yellow);
        } else if (position == 2) {
            holder.getView(R.id.tv_search_hot).setBackgroundResource(R.drawable.tv_search_hot_bg_yellow_light);
        } else {
            // Rows after the third clear their background so that a recycled top-three badge does
            // not carry over.
            holder.getView(R.id.tv_search_hot).setBackground(null);
        }
    }
}
