/*
 * Binds menu items to grid cells, each showing a name and an icon loaded with Glide. It caps the
 * count at ten, matching a ten-item page, and reuses cell views through a ViewHolder stored as the
 * view tag.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.RecommendEntity;

import java.util.List;

public class RecommendGvAdapter extends BaseAdapter {
    private static final String TAG = "RecommendGvAdapter";
    private List<RecommendEntity.MenuBean> gift;
    private Context context;

    public RecommendGvAdapter(Context context, List<RecommendEntity.MenuBean> gift) {
        this.context = context;
        this.gift = gift;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        if (gift == null) {
            return 0;
        }

        // With 14 items only positions 0 to 9 are shown; with 7, all 7 are shown.
        if (gift.size() > 10) {
            return 10;
        } else {
            Log.d(TAG, "getCount: " + gift.size());
            return gift.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return gift.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not distinguish items.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();//创建ViewHolder
            // Inflated without a parent, so the cell's layout params come from the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_items, null);
            //获取布局控件
            convertView.setTag(holder);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv);
            holder.iv_iamge = (ImageView) convertView.findViewById(R.id.imageView);

        } else {//当存在convertView时，直接从convertView中取出ViewHolder 对象即可
            // A recycled view already carries its holder, which skips the view lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(gift.get(position).getFName());
        Glide.with(context).load(gift.get(position).getFIcon()).into(holder.iv_iamge);

        return convertView;
    }


    class ViewHolder {
        TextView tv_name;
        ImageView iv_iamge;
    }
}
