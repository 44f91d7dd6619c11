/*
 * Binds keyword-search sound results into rows showing the name, the formatted play count next to
 * a play-count icon, and the duration as minutes and seconds.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.eltevik.ddfm.utils.NumberUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchSoundAdapter extends CommonAdapter<KeyWordSearchEntity.ObjectsBean> {

    public SearchSoundAdapter(Context context, int layoutId, List<KeyWordSearchEntity.ObjectsBean> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, KeyWordSearchEntity.ObjectsBean bean, int pos) {
        // Duration is split into whole minutes and the remaining seconds, e.g. 125 gives min 2 and
        // sec 05.
        String min = (bean.getfDuration() / 60) + "";
        String sec = (bean.getfDuration() % 60) + "";
        // Only the seconds are padded, so 130 shows as 2:10 and 605 as 10:05; minutes keep
        // counting past 59 with no hour part.
        if (sec.length() < 2) sec = "0" + sec;
        holder.setText(R.id.soundNameTv, bean.getfName());
        holder.setText(R.id.fileSizeTv, NumberUtils.getNumberFormatCharacter(bean.getfPlayNum()));
        holder.setText(R.id.timeDurationTv, min + ":" + sec);
        TextView viewById = holder.getView(R.id.fileSizeTv);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.radio_list_play_count);
        // The bounds are set to the minimum size because setCompoundDrawables uses them as given;
        // empty bounds would leave the icon invisible.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewById.setCompoundDrawables(drawable, null, null, null);
    }
}
