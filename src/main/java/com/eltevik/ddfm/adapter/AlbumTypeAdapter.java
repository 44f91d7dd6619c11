/*
 * Binds album entries with cover, name, sound count and formatted play count, and opens the album
 * detail page by id on tap.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.AlbumTypeActivity;
import com.eltevik.ddfm.bean.AlbumTypeBean;
import com.eltevik.ddfm.utils.NumberUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class AlbumTypeAdapter extends CommonAdapter<AlbumTypeBean> implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Registers itself as the item click listener, so the owning activity needs no extra wiring
     * for taps.
     */
    public AlbumTypeAdapter(AlbumTypeActivity context, ArrayList<AlbumTypeBean> dataList) {
        super(context, R.layout.album_type_item, dataList);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(ViewHolder holder, AlbumTypeBean o, int position) {
        ImageView iconHead = (ImageView) holder.getView(R.id.icon);
        // The same placeholder image covers both the loading state and a failed load.
        Glide.with(mContext).load(o.getFPicture()).placeholder(R.mipmap.placehold_sound).error(R.mipmap.placehold_sound).into(iconHead);
        holder.setText(R.id.albumName, o.getFName());
        // Concatenating with an empty string turns the number into text before it is set.
        holder.setText(R.id.times, "" + o.getFSoundNum());
        holder.setText(R.id.playTime, NumberUtils.getNumberFormatCharacter(o.getFPlayNum()));
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes the adapter's own list, which is the dataList passed to the
        // constructor.
        AlbumDetailActivity.open(mDatas.get(position).getFId());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
