/*
 * Binds each SoundBookBean to one recycler row built from the layout given to the constructor.
 * CommonAdapter calls convert for each visible position; it loads the picture with Glide into the
 * icon view, then fills in the name, the introduction, the formatted play count and the sound
 * count, and puts the album icon beside the count label.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.SoundBookBean;
import com.eltevik.ddfm.utils.NumberUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SoundBookAdapter extends CommonAdapter<SoundBookBean> {


    public SoundBookAdapter(Context context, int layoutId, List<SoundBookBean> beanList) {
        super(context, layoutId, beanList);
    }

    @Override
    protected void convert(ViewHolder holder, SoundBookBean bean, int position) {
        ImageView iv = holder.getView(R.id.icon);
        Glide.with(mContext)
                .load(bean.getFPicture())
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .into(iv);

        holder.setText(R.id.albumName, bean.getFName());
        holder.setText(R.id.albumIntroduct, bean.getFBriefIntroduction());
        holder.setText(R.id.playTime, NumberUtils.getNumberFormatCharacter(bean.getFPlayNum()));
        TextView textView = holder.getView(R.id.times);
        Drawable right = mContext.getResources().getDrawable(R.mipmap.find_icon_alubm);
        // setCompoundDrawables does not size the drawable, so its bounds are set to its minimum
        // size first; it then goes in the left slot.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        textView.setCompoundDrawables(right, null, null, null);
        // Concatenating with an empty string turns the numeric sound count into the text the
        // holder sets.
        holder.setText(R.id.times, "" + bean.getFSoundNum());
    }
}
