/*
 * Feeds a ListView of user-center menu rows built from Item objects. setMenu, setScore and
 * setCacheSize each store a value and trigger a redraw. getView inflates a row once, caches its
 * views in a holder kept in the view tag, and fills in the icon, title and number text. For two
 * specific titles the number text is replaced with the score or the cache size.
 */
package com.eltevik.ddfm.car.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Item;

import java.util.List;

public class UserCenterMenuAdapter extends BaseAdapter {
    private static final int TYPE_MENU = 0;
    private static final int TYPE_DESC_ITEM = 1;

    private final static String TAG = "UserCenterMenuAdapter";
    /**
     * Null until setMenu is called; getCount reports 0 in that case, so the list asks for no rows.
     */
    private List<Item> mMenus;

    private Activity mActivity;
    private int mScore = 0;
    private String mCacheSize;

    public UserCenterMenuAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setMenu(List<Item> menus) {
        mMenus = menus;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_MENU;
    }

    @Override
    public int getCount() {
        return mMenus == null ? 0 : mMenus.size();
    }

    @Override
    public Item getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder = null;
        // On first use the row is inflated from car_item_menu and its views are cached in a holder
        // set as the tag. Recycled rows reuse the holder from the tag.
        if (convertView == null) {
            int type = getItemViewType(position);
            if (type == TYPE_MENU) {
                holder = new MenuItemHolder();
                View v = LinearLayout.inflate(parent.getContext(), R.layout.car_item_menu, null);
                holder.itemLayout = (LinearLayout)v.findViewById(R.id.ll_user_center_item);
                holder.indicator = (ImageView) v.findViewById(R.id.iv_indicator);
                holder.title = (TextView) v.findViewById(R.id.tv_title);
                RelativeLayout llTotal = (RelativeLayout)v.findViewById(R.id.ll_total);
                convertView = v;
                holder.number = (TextView) v.findViewById(R.id.tv_msg_num);
            }
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        Item item = getItem(position);
        switch (getItemViewType(position)) {

            case TYPE_MENU: {
                // The icon is looked up by name among the app's mipmap resources, so item.icon
                // must be a mipmap resource name.
                int drawableId = mActivity.getResources().getIdentifier(item.icon, "mipmap", mActivity.getPackageName());
                holder.indicator.setImageResource(drawableId);
                holder.title.setText(item.title);
                holder.number.setText(item.desc);
                // The number text defaults to item.desc but is replaced on the "我的积分" row (score)
                // and the "清理缓存" row (cache size). For example, after setScore(120) the points row
                // shows "120".
                switch (getItem(position).title) {
                    case "我的积分":
                        holder.number.setText("" + mScore);
                        break;
                    case "清理缓存":
                        holder.number.setText(mCacheSize);
                        break;
                }
            }
            break;

            case TYPE_DESC_ITEM: {
                holder.title.setText(item.title);
                holder.number.setText(item.desc);
                switch (getItem(position).title) {
                    case "我的积分":
                        holder.number.setText(mScore);
                        break;
                }
            }
        }
        return convertView;
    }

    public void setCacheSize(String size) {
        mCacheSize = size;
        notifyDataSetChanged();
    }


    public void setScore(int score) {
        mScore = score;
        notifyDataSetChanged();
    }

    /**
     * Returns at once for a null view; otherwise it attaches the row's tv_recive_point view to the
     * holder stored in its tag.
     */
    public void updateView(View view, int keyCode, int type) {
        if (view == null) {
            return;
        }
        MenuItemHolder holder = (MenuItemHolder) view.getTag();
        holder.recivePoint = (TextView) view.findViewById(R.id.tv_recive_point);
    }


    /**
     * View references for one row, kept in the row's tag so recycled rows skip the lookups.
     */
    private class MenuItemHolder {
        private LinearLayout itemLayout;
        private ImageView indicator;
        private TextView recivePoint;
        private TextView title;
        private TextView number;
    }
}
