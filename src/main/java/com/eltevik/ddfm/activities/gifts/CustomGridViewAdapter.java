/*
 * Fills one page of the gift grid. Each cell shows a gift's icon loaded with Glide, its name and
 * its price in points. A cell gets the highlight background when the gift's own choose flag is set
 * or when its position equals the selected index. The index and isSelectOne come from the
 * constructor and setIndex, and the owner must call notifyDataSetChanged after setIndex for the
 * change to show. isSelectOne marks a preset selection, which is drawn without animation; a
 * selection made by a tap also plays the zoom animation.
 */
package com.eltevik.ddfm.activities.gifts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;

import java.util.List;

public class CustomGridViewAdapter extends BaseAdapter {
    private static final String TAG = "CustomGridViewAdapter";

    private Context context;
    private List<GiftsListBean.GiftsBean> gift;
    /**
     * Position of the selected cell; -1 matches no position, so nothing is selected.
     */
    private int index;
    private boolean isSelectOne;

    public CustomGridViewAdapter(Context context, List<GiftsListBean.GiftsBean> gift, int selectId, boolean isSelectOne) {
        this.context = context;
        this.gift = gift;
        this.index = selectId;
        this.isSelectOne = isSelectOne;
    }

    public void setIndex(int selectId, boolean isSelectOne) {
        this.index = selectId;
        this.isSelectOne = isSelectOne;
    }

    @Override
    public int getCount() {
        if (gift == null) {
            return 0;
        }
        // Shows at most 8 cells; any gifts past the eighth are never displayed.
        if (gift.size() > 8) {
            return 8;
        } else {
            return gift.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return gift.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_gift, null);

            viewHolder.iv_gift_gift = (ImageView) convertView.findViewById(R.id.iv_gift_gift);
            viewHolder.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            viewHolder.tv_gift_price = (TextView) convertView.findViewById(R.id.tv_gift_price);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_gift);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //加载数据
        GiftsListBean.GiftsBean resultdata = gift.get(position);
        //礼物名称
        viewHolder.tv_gift_name.setText(resultdata.getFName());
        //礼物价格
        viewHolder.tv_gift_price.setText(resultdata.getFPoint() + " 积分");
        //礼物图标
        ImageView iv_gift_gift = viewHolder.iv_gift_gift;
        String icon = resultdata.getFIcon();
        Glide.with(context).load(icon).into(viewHolder.iv_gift_gift);
        // The choose flag sets the background first; a selected position below overrides it, while
        // an unselected cell keeps whatever this step set.
        boolean choose = resultdata.isChoose();
        if (choose) {
            Log.i("info", "giftType=" + choose);
            viewHolder.linearLayout.setBackgroundResource(R.drawable.radio_gift_select_bg);
        }else {
            viewHolder.linearLayout.setBackgroundResource(0);
        }

        //选中开始
        if (index == (position) && isSelectOne) {
            //选中状态
            iv_gift_gift.setSelected(true);
            viewHolder.linearLayout.setBackgroundResource(R.drawable.radio_gift_select_bg);
        } else if (index == (position) && !isSelectOne) {
            //选中状态
            iv_gift_gift.setSelected(true);
            viewHolder.linearLayout.setBackgroundResource(R.drawable.radio_gift_select_bg);
            //动画
            ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.gift_zoom_in_out);
            iv_gift_gift.startAnimation(scaleAnimation);
        } else {
            // Only the icon's selected state is reset here, because the background already matches
            // the choose flag.
            iv_gift_gift.setSelected(false);
        }
        //选中结束

        return convertView;
    }

    //自定义返回数据显示绑定布局
    class ViewHolder {
        ImageView iv_gift_gift;
        TextView tv_gift_name;
        TextView tv_gift_price;
        LinearLayout linearLayout;
    }

}
