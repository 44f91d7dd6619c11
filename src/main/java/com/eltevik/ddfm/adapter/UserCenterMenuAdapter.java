/*
 * Fills the user center menu list from a list of Item entries; each row shows an icon looked up by
 * name among the app's mipmap resources, a title, a description and dividers. The title selects
 * special cases: the private-message row hides its number, the wallet row shows it in red, and the
 * points row shows the score set through setScore. Row views are recycled through a MenuViewHolder
 * kept in the view's tag, which updateView also reads to show the gather-score button.
 */
package com.eltevik.ddfm.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Log;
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
import com.eltevik.ddfm.utils.AppUtils;

import java.util.List;

public class UserCenterMenuAdapter extends BaseAdapter {

    private Activity mActivity;
    private static final String TAG = "UserCenterMenuAdapter";

    private List<Item> mMenus;
    /**
     * Score for the points row; 0 hides the number in that row.
     */
    private int mScore;

    public UserCenterMenuAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setMenu(List<Item> menus) {
        mMenus = menus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMenus==null?0:mMenus.size();
    }

    @Override
    public Item getItem(int i) {
        return mMenus.get(i);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Always 0, so only the menu row layout is ever built even though two types are declared.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }



    /**
     * Indexed by row position and covers positions 0 to 8; true shows that row's item divider.
     */
    boolean[] showItemDivde= new boolean[] {false,true, true, false, true, false, true,false,false};
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        MenuViewHolder viewHolder;
        if (convertView == null) {
            int viewType = getItemViewType(i);
            viewHolder = null;
            switch (viewType) {
                case 0:
                    viewHolder = new MenuViewHolder();
                    convertView = LinearLayout.inflate(parent.getContext(), R.layout.item_menu, null);
                    viewHolder.itemLayout = convertView.findViewById(R.id.ll_user_center_item);
                    viewHolder.indicator = convertView.findViewById(R.id.iv_indicator);
                    viewHolder.title = convertView.findViewById(R.id.tv_title);
                    RelativeLayout totalLayout = convertView.findViewById(R.id.ll_total);
                    viewHolder.number = convertView.findViewById(R.id.tv_msg_num);
                    // Keeps the layout's original text colors so each bind can reset a row that
                    // was turned red for the wallet entry.
                    viewHolder.numberColors = viewHolder.number.getTextColors();
                    viewHolder.divider = convertView.findViewById(R.id.v_divider);
                    viewHolder.itemDivide = convertView.findViewById(R.id.item_divide);
                    viewHolder.gatherScoreFl = convertView.findViewById(R.id.gatherScoreFl);
                    break;
            }
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (MenuViewHolder) convertView.getTag();
        }
        //默认赶紧领取按钮不可见
        viewHolder.gatherScoreFl.setVisibility(View.GONE);

        Item item = getItem(i);
        if (getItemViewType(i) == 0) {
            // getIdentifier maps the item's icon name to a mipmap resource id in this package.
            int iconId = mActivity.getResources().getIdentifier(item.icon, "mipmap", mActivity.getPackageName());
            viewHolder.indicator.setImageResource(iconId);
            viewHolder.title.setText(item.title);
            viewHolder.number.setText(item.desc);

            AppUtils.setViewVisibility(viewHolder.divider, item.hasDivider ? View.VISIBLE : View.GONE);
            Log.d(TAG, "getView: " + getItem(i).title);
            AppUtils.setViewVisibility(viewHolder.number, View.VISIBLE);
            // Visibility and color are reset on every bind because a recycled view may come from a
            // special-cased row.
            viewHolder.number.setTextColor(viewHolder.numberColors);

            switch (getItem(i).title) {
                case "私信":
                    AppUtils.setViewVisibility(viewHolder.number, View.INVISIBLE);
                    break;
                case "我的钱包":
                    viewHolder.number.setTextColor(parent.getResources().getColor(R.color.red));
                    break;
                case "我的积分":
                    Log.d(TAG, "getView: "+getItemViewType(i));
                    // For example, a score of 0 hides the number, and a score of 120 shows "120".
                    if (mScore == 0) {
                        AppUtils.setViewVisibility(viewHolder.number, View.INVISIBLE);
                    } else {
                        viewHolder.number.setText("" + mScore);
                        // The button was hidden at the start of getView, so this makes the number
                        // visible; updateView may show the button later.
                        if (viewHolder.gatherScoreFl.getVisibility() == View.VISIBLE) {
                            viewHolder.number.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.number.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

            }
        }
        if(showItemDivde[i]) {
            viewHolder.itemDivide.setVisibility(View.VISIBLE);
        }else {
            viewHolder.itemDivide.setVisibility(View.GONE);

        }
        return convertView;
    }

    public int getBgPoint(String num) {

        if (!TextUtils.isEmpty(num)) {
            try {
                if (!"0".equals(num)) {
                    Integer.parseInt(num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return 0;
    }

    /**
     * Stores the score and redraws so the points row picks it up.
     */
    public void setScore(int score) {
        mScore = score;
        notifyDataSetChanged();
    }

    /**
     * convertView must be a row built by this adapter, since its tag is cast to MenuViewHolder. A
     * FlagProgress above 0 shows the gather-score button; any other value hides it. A later
     * getView on the same row hides it again.
     */
    public void updateView(View convertView, int FlagProgress, int score) {
        if (convertView == null) {
            return;
        }
        MenuViewHolder viewHolder = (MenuViewHolder) convertView.getTag();
        viewHolder.gatherScoreFl = convertView.findViewById(R.id.gatherScoreFl);
        viewHolder.gatherScoreFl.setVisibility(FlagProgress > 0 ? View.VISIBLE : View.GONE);
        viewHolder.recivePoint = convertView.findViewById(R.id.tv_recive_point);

    }

    /**
     * Holds a row's child views so recycled rows skip repeated lookups.
     */
    private class MenuViewHolder {
        private ImageView indicator;
        private TextView title, number;
        private LinearLayout itemLayout;
        private View divider,itemDivide;
        private View gatherScoreFl;
        private TextView recivePoint;
        private ColorStateList numberColors;
    }
}
