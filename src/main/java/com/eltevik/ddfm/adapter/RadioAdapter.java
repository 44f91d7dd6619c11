/*
 * Lists radio stations in a ListView. Each row shows the station name and icon and, when the
 * station has columns, a horizontal looping carousel of them built from a ScaleLayoutManager, a
 * CenterSnapHelper and a CardAdapter. Clicking a row header opens the station by its id.
 * setLivePos records a carousel position for a row, and the next bind of that row scrolls to it.
 * setData replaces the contents of the list the adapter was built with.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChannelActivity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.eltevik.ddfm.view.SpeedRecyclerView;
import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ScrollHelper;

import java.util.List;

public class RadioAdapter extends BaseAdapter {

    private Context mContext;
    private List<RadioEntity.DataBean> mList;
    /**
     * Overwritten on every bind, so it only describes the row being bound during the current
     * setDataToHolder call.
     */
    private RadioEntity.DataBean mDataBean;
    /**
     * Maps a row position to the carousel position to show when that row is next bound; rows with
     * no entry keep the carousel's default start.
     */
    private SparseArray<Integer> sparseArray = new SparseArray<>();

    public RadioAdapter(Context context, List<RadioEntity.DataBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    public void setData(List<RadioEntity.DataBean> data) {
        // Clears the constructor's list in place, so any other holder of that list sees the new
        // contents too.
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_gallery, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setDataToHolder(position, holder, false);
        return convertView;
    }

    private void setDataToHolder(final int position, ViewHolder holder, boolean isRecycled) {
        mDataBean = mList.get(position);
        final String id = mDataBean.getFId();
        // The id is captured in the click listener, so a recycled row opens the station it shows
        // now rather than the one it showed before.
        holder.llChannel.setTag(id);
        holder.llChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到电台详情
                ChannelActivity.open(id);
            }
        });

        holder.tvChannelName.setText(mDataBean.getFName());
        if (mDataBean.getFPicture() != null) {
            // Appends a fixed thumbnail query to the trimmed picture URL; stations without a
            // picture get the app icon instead.
            String icon = mDataBean.getFPicture().trim() + "?imageMogr2/auto-orient/thumbnail/60x60";
            if (!TextUtils.isEmpty(icon))
                Glide.with(mContext)
                        .load(icon)
                        .placeholder(R.mipmap.icon_app)
                        .error(R.mipmap.icon_app)
                        .into(holder.ivRadioChannel);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.icon_app)
                    .into(holder.ivRadioChannel);
        }

        final List<ColumnEntity> list = mDataBean.getColumns();

        // A null or empty column list hides the carousel, which matters because a recycled row may
        // still show the carousel of its earlier station.
        if (list != null && list.size() > 0) {
            holder.channelRecyclerView.setVisibility(View.VISIBLE);
            // 水平方向、可无限循环的缩放布局
            ScaleLayoutManager scLayoutManager = new ScaleLayoutManager(mContext, SizeUtils.dp2px(10), 0);
            holder.channelRecyclerView.setLayoutManager(scLayoutManager);

            CenterSnapHelper mLinearSnapHelper = new CenterSnapHelper();
            scLayoutManager.setInfinite(true);
            // Clears any fling listener left by a snap helper from an earlier bind of this
            // recycled row before the new snap helper attaches.
            holder.channelRecyclerView.setOnFlingListener(null);
            mLinearSnapHelper.attachToRecyclerView(holder.channelRecyclerView);
            final CardAdapter cardAdapter = new CardAdapter(mContext, position, mDataBean);
            holder.channelRecyclerView.setAdapter(cardAdapter);

            // Example: after setLivePos(3, 5), binding row 3 scrolls its carousel to item 5.
            final Integer pos = sparseArray.get(position);
            if (pos !=null)
                scLayoutManager.scrollToPosition(pos);

            // Tapping a card smoothly scrolls the carousel toward the tapped card's view.
            cardAdapter.setOnItemClickListener((view, itemPosition) ->
                    ScrollHelper.smoothScrollToTargetView(holder.channelRecyclerView, view));
        } else {
            holder.channelRecyclerView.setVisibility(View.GONE);
        }
    }

    public List<RadioEntity.DataBean> getData() {
        return mList;
    }

    /**
     * Only stores the value; it takes effect the next time that row is bound, such as after
     * notifyDataSetChanged.
     */
    public void setLivePos(int parentPos,int livePos){
        sparseArray.put(parentPos,livePos);
    }

    static class ViewHolder {
        @BindView(R.id.iv_radio_channel)
        ImageView ivRadioChannel;
        @BindView(R.id.tv_channel_name)
        TextView tvChannelName;
        @BindView(R.id.ll_channel)
        LinearLayout llChannel;
        @BindView(R.id.channel_recyclerView)
        SpeedRecyclerView channelRecyclerView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
