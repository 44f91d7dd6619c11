/*
 * Feeds a ListView with a car play list, where each row shows a program name and a 1-based index
 * that counts up or down depending on the play order held by PlayControllManager. The row at
 * inPosition is highlighted in the selected color and, while playing, shows a running animated
 * play indicator. Other rows use white or the main text color, depending on the theme. notifyData
 * moves the highlight and redraws the list, and row views are recycled through a ViewHolder stored
 * as the view tag.
 */
package com.eltevik.ddfm.car.adapters;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.bean.CarPlayListBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;

import java.util.ArrayList;
import java.util.List;

public class CarPlayListAdapter extends BaseAdapter {
    private final List<CarPlayListBean> mList;
    private int inPosition;
    /**
     * Fixed at construction; notifyData changes only the highlighted position, so a change in
     * playing state needs a new adapter instance.
     */
    private final boolean isPlaying;
    private final ItemClickListener mItemClickListener;
    private final boolean deepTheme;

    public CarPlayListAdapter(ArrayList<CarPlayListBean> mList, int index, boolean isPlaying, boolean deepTheme,
                              ItemClickListener mItemClickListener) {
        this.mList = mList;
        this.inPosition = index;
        this.isPlaying = isPlaying;
        this.deepTheme = deepTheme;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; getView reads mList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row reuses its holder from the tag instead of looking up its child views
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_item_play_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String columnName;
        // Types 2 and 3 prefix the column name with the media name, separated by a space.
        if (mList.get(position).getmType() == 2 || mList.get(position).getmType() == 3) {
            columnName = mList.get(position).getMediaName() + " " + mList.get(position).getColumnName();
        } else {
            columnName = mList.get(position).getColumnName();
        }
        viewHolder.tvProgramName.setText(columnName);
        // With 5 items the first row reads "1" in rising order and "5" otherwise, so the numbers
        // follow the play direction.
        boolean playRiseOrder = PlayControllManager.getInstance().isPlayRiseOrder();
        String index  = (position + 1) + "";
        if (playRiseOrder){
            index = (position + 1)+"";
        }
        else {
            index = (mList.size() - position) + "";
        }
        viewHolder.tvIndex.setText(index);
        if (position == inPosition) {
            viewHolder.tvIndex.setTextColor(parent.getContext().getResources().getColor(R.color.car_sound_selected));
            viewHolder.tvProgramName.setTextColor(parent.getContext().getResources().getColor(R.color.car_sound_selected));
            // The play-state image must carry an AnimationDrawable, or this cast fails when the
            // highlighted row is drawn.
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.ivPlayState.getDrawable();
            if (isPlaying) {
                viewHolder.ivPlayState.setVisibility(View.VISIBLE);
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                // When not playing, the animation is stopped before the indicator is hidden, so it
                // does not keep running while invisible.
                viewHolder.ivPlayState.setVisibility(View.GONE);
            }
        } else {
            // Non-highlighted rows always get their colors set again, which clears the selected
            // color a recycled row may still carry.
            viewHolder.ivPlayState.setVisibility(View.GONE);
            if (deepTheme) {
                viewHolder.tvProgramName.setTextColor(parent.getContext().getResources().getColor(R.color.white));
                viewHolder.tvIndex.setTextColor(parent.getContext().getResources().getColor(R.color.white));
            } else {
                viewHolder.tvProgramName.setTextColor(parent.getContext().getResources().getColor(R.color.main_text_color));
                viewHolder.tvIndex.setTextColor(parent.getContext().getResources().getColor(R.color.main_text_color));
            }
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvProgramName;
        AppCompatImageView ivPlayState;
        private final TextView tvIndex;
        ImageView itemDel;

        ViewHolder(View convertView) {
            tvProgramName = convertView.findViewById(R.id.tv_program_name);
            ivPlayState = convertView.findViewById(R.id.iv_play_state);
            tvIndex = convertView.findViewById(R.id.tv_program_index);
            itemDel = convertView.findViewById(R.id.item_del);
             // Returning false leaves the touch unconsumed, so it still reaches the list row.
             tvProgramName.setOnTouchListener(new View.OnTouchListener() {
                 @Override
                 public boolean onTouch(View v, MotionEvent event) {
                     return false;
                 }
             });
        }
    }

    /**
     * Redraws every row so that both the old and the new highlighted positions are updated.
     */
    public void notifyData(int position) {
        this.inPosition = position;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClickListener(int position);
    }
}
