/*
 * Lists lucky bag winners, one row per grab result showing the winner's nickname and amount.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LuckyBagGrabResultBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LuckyBagReslutAdapter extends CommonAdapter<LuckyBagGrabResultBean> {
    public LuckyBagReslutAdapter(Context context,List<LuckyBagGrabResultBean> datas) {
        super(context, R.layout.item_lucky_bag_win_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LuckyBagGrabResultBean o, int position) {
            holder.setText(R.id.tv_win_list_user_name,o.getNickName());
            // Concatenating with "" turns the amount into the text that setText expects.
            holder.setText(R.id.tv_win_List_integral,o.getAmount()+"");
    }
}
