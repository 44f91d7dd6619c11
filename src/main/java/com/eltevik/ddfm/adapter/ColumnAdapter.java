/*
 * Binds each search-result column into a list row through the CommonAdapter base, which inflates
 * the given layout and calls convert once per item with its holder and bean. The cover image,
 * name, show time, collect count, arrow and host names are written into fixed view ids on each
 * bind.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ColumnAdapter extends CommonAdapter<KeyWordSearchEntity.ObjectsBean> {
    public ColumnAdapter(Context context, int layoutId, List<KeyWordSearchEntity.ObjectsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, KeyWordSearchEntity.ObjectsBean column, int position) {

        // The same placeholder is used while loading and on failure, so a row with a missing or
        // broken picture still shows an image.
        Glide.with(mContext).load(column.getfPicture()).placeholder(R.mipmap.placehold_sound).error(R.mipmap.placehold_sound).into((ImageView) holder.getView(R.id.iv_column_icon));
        holder.setText(R.id.tv_column_name, column.getfName());
        holder.setText(R.id.tv_column_time, column.getfShowTime());
        // Concatenating with an empty string turns the numeric collect count into the text that
        // setText takes.
        holder.setText(R.id.tv_address, column.getfCollectNum() + "");
        holder.getView(R.id.iv_arrow).setVisibility(View.VISIBLE);
        // When the host name is null the host view is cleared; commas in the name become spaces.
        if (column.getfHostName() != null) {
            holder.setText(R.id.tv_channel_host, column.getfHostName().replace(",", " "));
        } else {
            holder.setText(R.id.tv_channel_host, "");
        }
    }
}
