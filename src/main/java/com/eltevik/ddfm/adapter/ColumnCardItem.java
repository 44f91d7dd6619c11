/*
 * Renders recommended columns as fixed-size horizontal cards through the CommonAdapter base, which
 * inflates item_card and calls convert for each position. Each bind loads the wide picture, fills
 * title, time and hosts, shows a replay badge, resets the text colors to the layout defaults and
 * then applies the item's own font color if it parses. setSize gives each card margins by
 * position, so the first and last cards get a wider outer gap. A click on a card opens the column
 * screen.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.bean.ColumnRecommendBean;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ColumnCardItem extends CommonAdapter<ColumnRecommendBean> {
    /**
     * Default text colors read from the first bound card, kept so that a recycled card tinted by
     * one item can be reset before the next item is applied.
     */
    private ColorStateList titleColors, predentColors, timeColors;
    public ColumnCardItem(Context context,List<ColumnRecommendBean> data) {
        super(context, R.layout.item_card,data);
    }

    @Override
    protected void convert(ViewHolder holder, ColumnRecommendBean item, int position) {
        ImageView imageView = holder.getView(R.id.imageView);
        Glide.with(ActivityUtils.getTopActivity())
                .load(item.getFRectanglePicture())
                .placeholder(R.mipmap.placehold_column_long)
                .error(R.mipmap.placehold_column_long)
                .into(imageView);
        holder.setText(R.id.title, item.getFName());
        holder.setText(R.id.time, item.getFShowTime());
        holder.setText(R.id.predent, item.getHostsStr());
        holder.getView(R.id.iv_play_btn).setVisibility(View.VISIBLE);
        ((ImageView) holder.getView(R.id.iv_play_btn)).setImageResource(R.mipmap.live_non_realtime);
        // Every card gets the non-realtime icon and the replay label, and the play-state layout is
        // hidden.
        holder.setText(R.id.tv_preplay, "回听");
        holder.getView(R.id.ll_play_state).setVisibility(View.GONE);

        // Captured only once, so the stored values stay the layout defaults rather than a color
        // set by a later item.
        if (titleColors == null) {
            titleColors = ((TextView) holder.getView(R.id.title)).getTextColors();
            predentColors = ((TextView) holder.getView(R.id.predent)).getTextColors();
            timeColors = ((TextView) holder.getView(R.id.time)).getTextColors();
        }
        ((TextView) holder.getView(R.id.title)).setTextColor(titleColors);
        ((TextView) holder.getView(R.id.predent)).setTextColor(predentColors);
        ((TextView) holder.getView(R.id.time)).setTextColor(timeColors);
        String fontColor = item.getfFontColor();
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise, which leaves the reset default colors in place.
        if (!TextUtils.isEmpty(fontColor)) {
            try {
                holder.setTextColor(R.id.title, Color.parseColor(fontColor));
                holder.setTextColor(R.id.predent, Color.parseColor(fontColor));
                holder.setTextColor(R.id.time, Color.parseColor(fontColor));
            } catch (IllegalArgumentException e) {
                // unparsable color: keep the default text colors
            }
        }
        // max is the last index. With 5 items, max is 4: position 0 gets a 15dp left margin,
        // positions 1 to 4 get 8dp, and only position 4 gets a 15dp right margin.
        setSize(position,(RecyclerView.LayoutParams) holder.getView(R.id.item_root).getLayoutParams(),mDatas.size() - 1);
        // The listener reads mDatas at the captured position when the click happens, so the column
        // id comes from whatever the list holds at that index then.
        holder.getConvertView().setOnClickListener(view -> {
            ColumnActivity.open(mDatas.get(position).getFColumnId(), "community");
        });
    }

    /**
     * Changes the holder's existing layout params object in place rather than assigning a new one.
     */
    protected void setSize( int position,RecyclerView.LayoutParams lp,int max){
        if (position == 0){
            lp.leftMargin =(int)(mContext.getResources().getDimension(R.dimen.distance_15dp));
        }else{
            lp.leftMargin =(int)(mContext.getResources().getDimension(R.dimen.distance_8dp));
        }
        if (position == max){
            lp.rightMargin =(int)(mContext.getResources().getDimension(R.dimen.distance_15dp));
        }else{
            lp.rightMargin =0;
        }
        // Width and height come from dimension resources, truncated to whole pixels by the int
        // cast.
        lp.width = (int)(mContext.getResources().getDimension(R.dimen.distance_210dp));
        lp.height = (int)(mContext.getResources().getDimension(R.dimen.cardheight));
    }
}
