/*
 * Shows a ranked row of hosts in a RecyclerView, each with an avatar, a name and a follower count.
 * Positions 0, 1 and 2 get red, dark-yellow and light-yellow avatar borders and count badges, and
 * every later position gets grey. Counts above 9999 are shown in units of ten thousand with one
 * decimal. setData swaps the list and refreshes; the second form also records a separate total
 * that getRealSize returns. Item clicks go to an optional listener together with the adapter
 * position.
 */
package com.eltevik.ddfm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.UserHostBean;

import java.math.BigDecimal;
import java.util.List;

public class ColumnHostsAdapter extends RecyclerView.Adapter<ColumnHostsAdapter.ViewHolder> {

    private List<UserHostBean> mList;
    /**
     * Total supplied by the caller through setData, independent of mList's size; it stays 0 until
     * the two-argument overload is called.
     */
    private int totalSize;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    private OnItemClickListener mItemClickListener;

    public ColumnHostsAdapter(List<UserHostBean> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_host, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        UserHostBean item = mList.get(position);
        final int boardColorResource;
        final int grantBgResource;
        // The colors follow the position alone, so the order of the list decides which host gets
        // which rank color.
        switch (position) {
            case 0:
                boardColorResource = R.color.bg_red;
                grantBgResource = R.drawable.bg_red_7dp;
                break;
            case 1:
                boardColorResource = R.color.bg_yellow_dark;
                grantBgResource = R.drawable.bg_yellowdark_7dp;
                break;
            case 2:
                boardColorResource = R.color.bg_yellow_light;
                grantBgResource = R.drawable.bg_yellowlight_7dp;
                break;
            default:
                boardColorResource = R.color.bg_grey;
                grantBgResource = R.drawable.bg_grey_7dp;
                break;
        }
        viewHolder.mImageView.setBorderColorResource(boardColorResource);

        String iconUrl = item.getImgIcon();
        // Without an icon URL the earlier request is replaced and the default avatar is shown.
        Glide.with(viewHolder.mImageView.getContext()).load(TextUtils.isEmpty(iconUrl) ? null : iconUrl).dontAnimate().placeholder(R.mipmap.default_anchor).into(viewHolder.mImageView);
        viewHolder.hostName.setText(item.getFHostName());
        String focusCountStr = "";
        int FFansCount = item.getFFansCount();
        // Example: 123456 fans gives 123456/1000 = 123.456, which rounds to 123, and dividing by
        // 10 gives 12.3, shown as 12.3万. A count of 9999 or less is shown as the plain number.
        if (FFansCount > 9999) {
            float focusCount = (float) Math.round(((float) FFansCount / 1000)) / 10;
            // A BigDecimal built from the float carries its binary error, and setScale(1, HALF_UP)
            // trims it back to one decimal for display.
            BigDecimal b = new BigDecimal(focusCount);
            focusCountStr = b.setScale(1, BigDecimal.ROUND_HALF_UP) + "万";
        } else {
            focusCountStr = FFansCount + "";
        }
        viewHolder.focuseNum.setText(focusCountStr);
        viewHolder.focuseNum.setBackgroundResource(grantBgResource);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setData(List<UserHostBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
    /**
     * Keeps the given list by reference and records realisize for getRealSize; this adapter does
     * not use that total itself.
     */
    public void setData(List<UserHostBean> list, int realisize) {
        this.mList = list;
        notifyDataSetChanged();
        this.totalSize = realisize;
    }

    public int getRealSize() {
        return totalSize;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView mImageView;
        TextView hostName;
        TextView focuseNum;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (CircleImageView) itemView.findViewById(R.id.img_host);
            hostName = (TextView) itemView.findViewById(R.id.tv_host_name);
            focuseNum = (TextView) itemView.findViewById(R.id.tv_focus_num);
            // The whole item view is the click target. If the click comes while the item has
            // pending adapter updates, getAdapterPosition gives NO_POSITION (-1), and that value
            // is passed on unchanged.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
