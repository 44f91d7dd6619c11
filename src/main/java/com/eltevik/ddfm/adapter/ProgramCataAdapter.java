/*
 * Binds album category entries into a RecyclerView, each row showing the category's dictionary
 * value as its name and loading its picture URL into an image view with Glide.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.AlbumCataGory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 栏目分类
 */
public class ProgramCataAdapter extends CommonAdapter<AlbumCataGory> {

    public ProgramCataAdapter(Context context, int layoutId, List<AlbumCataGory> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AlbumCataGory dataBean, int position) {
        holder.setText(R.id.tv_pro_name, dataBean.getFDictionaryValue());
        // The same placeholder image shows while loading and remains when the load fails, so a
        // category without a usable picture still shows an icon.
        Glide.with(mContext)
                .load(dataBean.getFDictionaryPictureUrl())
                .error(R.mipmap.placehold_program)
                .placeholder(R.mipmap.placehold_program)
                .into((ImageView) holder.getView(R.id.iv_pro_cata));
    }
}
