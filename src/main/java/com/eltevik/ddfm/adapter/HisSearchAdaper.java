/*
 * Shows search history strings through CommonAdapter, using a row layout supplied by the caller
 * that must contain tv_his_search and iv_his_search. Each row shows its string. Tapping the row's
 * iv_his_search icon passes that string to OnViewHolderClickListener, if one is set.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;

import com.eltevik.ddfm.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HisSearchAdaper extends CommonAdapter<String> {
    private OnViewHolderClickListener mOnViewHolderClickListener;
    private String textHis;
    public HisSearchAdaper(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final String s, final int position) {
        // Tags the row's root view with its index, so other code that holds the row view can read
        // the position from it.
        holder.getConvertView().setTag(position);
        holder.setText(R.id.tv_his_search,s);
        holder.setOnClickListener(R.id.iv_his_search, v -> {
            if (mOnViewHolderClickListener != null) {
                mOnViewHolderClickListener.ivSearchClick(s);
            }
        });
    }
    public void setOnViewHolderClickListener(OnViewHolderClickListener mOnViewHolderClickListener) {
        this.mOnViewHolderClickListener = mOnViewHolderClickListener;
    }
    public interface OnViewHolderClickListener{
        void ivSearchClick(String string);
    }
}
