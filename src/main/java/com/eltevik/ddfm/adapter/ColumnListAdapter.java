/*
 * Fills a ListView row for each column entity with its name, space-separated host names, show
 * time, collect count and cover image. getView reuses the convert view and its tagged ViewHolder,
 * whose fields Butter Knife binds once when the row is created. The divider is hidden only under
 * the last row. setData replaces the list by reference; the two-argument form also stores a
 * caller-given total that getRealSize returns.
 */
package com.eltevik.ddfm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.UserHostBean;

import java.util.List;

public class ColumnListAdapter extends BaseAdapter {

    private List<ColumnEntity> mList;
    /**
     * Caller-supplied total, separate from mList.size(); it is 0 until the two-argument setData
     * runs.
     */
    private int realSize;

    public ColumnListAdapter(List<ColumnEntity> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // size() is called on mList directly, so the list must not be null here.
        return mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId ignore the data and give null and 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params declared in the item XML are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_column, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ColumnEntity item = mList.get(position);
        // A null entry keeps whatever the reused row showed before; only its divider is updated.
        if (item != null) {
            viewHolder.tvColumnName.setText(item.getFName());

            List<UserHostBean> hosts = item.getHosts();
            StringBuilder sb = new StringBuilder();
            if (hosts != null && hosts.size() > 0) {
                for (UserHostBean host : hosts) {
                    // Example: hosts A and B build "A B ", and trim gives "A B". A null or empty
                    // host list leaves the view empty.
                    sb.append(host.getFHostName() + " ");
                }
            }
            viewHolder.tvChannelHost.setText(sb.toString().trim());
            viewHolder.tvColumnTime.setText(item.getFShowTime());
            viewHolder.tvCollectNum.setText(item.getFCollectNum() + "");
            Glide.with(viewHolder.ivColumnIcon.getContext()).load(item.getFPicture()).placeholder(R.mipmap.placehold_sound).error(R.mipmap.placehold_sound).into(viewHolder.ivColumnIcon);
        }
        // Visibility is set in both branches because rows are recycled, and a view that was last
        // may be reused in the middle of the list.
        if(position == (mList.size() - 1)){
            viewHolder.viewDivide.setVisibility(View.GONE);
        } else {
            viewHolder.viewDivide.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setData(List<ColumnEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
    public void setData(List<ColumnEntity> list, int realisize) {
        this.mList = list;
        notifyDataSetChanged();
        this.realSize = realisize;
    }

    public int getRealSize() {
        return realSize;
    }

    static class ViewHolder {
        @BindView(R.id.tv_column_name)
        TextView tvColumnName;
        @BindView(R.id.tv_channel_host)
        TextView tvChannelHost;
        @BindView(R.id.iv_column_time)
        ImageView ivColumnTime;
        @BindView(R.id.tv_column_time)
        TextView tvColumnTime;
        @BindView(R.id.iv_column_collec)
        ImageView ivColumnCollec;
        @BindView(R.id.tv_address)
        TextView tvCollectNum;
        @BindView(R.id.view_divide)
        View viewDivide;
        @BindView(R.id.iv_column_icon)
        ImageView ivColumnIcon;
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
