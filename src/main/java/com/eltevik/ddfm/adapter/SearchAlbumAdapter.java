/*
 * Binds keyword-search album results into rows: the cover picture is loaded with Glide with a
 * fallback image, then name, brief introduction, formatted play count and sound count are written,
 * and an album icon is placed to the left of the sound count.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.eltevik.ddfm.utils.NumberUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchAlbumAdapter extends CommonAdapter<KeyWordSearchEntity.ObjectsBean> {

    public SearchAlbumAdapter(Context context, int layoutId, List<KeyWordSearchEntity.ObjectsBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, KeyWordSearchEntity.ObjectsBean bean, int pos) {
        Glide.with(mContext).load(bean.getfPicture())
                .placeholder(R.mipmap.placehold_sound)
                .error(R.mipmap.placehold_sound)
                .into((ImageView) holder.getView(R.id.icon));
        holder.setText(R.id.albumName, bean.getfName());
        holder.setText(R.id.albumIntroduct, bean.getfBriefIntroduction());
        holder.setText(R.id.playTime, NumberUtils.getNumberFormatCharacter(bean.getfPlayNum()));
        // Concatenating an empty string gives the String that the holder's setText expects.
        holder.setText(R.id.times, bean.getfSoundNum() + "");
        TextView viewById = holder.getView(R.id.times);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.find_icon_alubm);
        // setCompoundDrawables draws with the drawable's own bounds, which start out empty, so
        // without sizing them to the minimum width and height the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewById.setCompoundDrawables(drawable, null, null, null);
    }
}
