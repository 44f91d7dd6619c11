/*
 * Lists the replay episodes of a column, one row each with a time prefix plus the name, a
 * formatted play count, the duration and a playing indicator. getView reuses rows through a tagged
 * Butter Knife holder. The item flagged as playing gets a highlighted name, a visible state icon
 * and a running frame animation; every other row gets the normal color, an invisible icon and a
 * stopped animation. setData replaces the list contents in place and addData appends, each
 * followed by a refresh.
 */
package com.eltevik.ddfm.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.utils.NumberUtils;
import com.eltevik.ddfm.utils.tool.Util;

import java.util.List;

public class ColumnReviewAdapter extends BaseAdapter {

    /**
     * Held by reference and changed in place by setData and addData, so the constructor's list
     * must be mutable and is shared with the caller.
     */
    private List<ColumnEntity> mList;

    public ColumnReviewAdapter(List<ColumnEntity> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_column_review, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ColumnEntity item = mList.get(position);
        if (item != null) {
            // Present time and name are joined with no separator.
            viewHolder.tvColumnName.setText(item.getfPresentTime() + item.getFName());
            viewHolder.tvReviewPlayCount.setText(NumberUtils.getNumberFormatCharacter(item.getfPlayNum()));
            // The duration is multiplied by 1000 before millisToString, so 90 becomes 90000.
            viewHolder.tvReviewTimeleng.setText(Util.millisToString(item.getfDuration() * 1000));
            boolean isOnPlaying = item.isOnPlaying();
            // The state icon's background must be an AnimationDrawable or this cast fails; the
            // same drawable stays with the recycled view.
            AnimationDrawable anim = (AnimationDrawable) viewHolder.ivColumnState.getBackground();

            if (isOnPlaying) {
                viewHolder.tvColumnName.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_selected));
                viewHolder.ivColumnState.setVisibility(View.VISIBLE);
                // start and stop are only called when the animation's running state actually needs
                // to change.
                if (!anim.isRunning()) {
                    anim.start();
                }
            } else {
                viewHolder.tvColumnName.setTextColor(parent.getContext().getResources().getColor(R.color.main_text_color));
                viewHolder.ivColumnState.setVisibility(View.INVISIBLE);
                if (anim.isRunning()) {
                    anim.stop();
                }
            }
        }
        return convertView;
    }

    public void setData(List<ColumnEntity> list) {
        // Clears and refills the held list, keeping the same list object, instead of swapping in
        // the argument.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the held list and refreshes all rows.
     */
    public void addData(List<ColumnEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.tv_column_name)
        TextView tvColumnName;
        @BindView(R.id.iv_column_state)
        ImageView ivColumnState;
        @BindView(R.id.iv_review_into)
        ImageView ivReviewInto;
        @BindView(R.id.tv_review_play_count)
        TextView tvReviewPlayCount;
        @BindView(R.id.tv_review_timeleng)
        TextView tvReviewTimeleng;
        @BindView(R.id.ll_review_play)
        LinearLayout llReviewPlay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
