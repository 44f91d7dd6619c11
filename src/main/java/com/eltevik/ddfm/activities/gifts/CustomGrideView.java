/*
 * Builds one page of the gift picker. getViews inflates a GiftsGridView, fills it with this page's
 * slice of the gift list and listens for taps on it. The type value is the page number, and each
 * page takes four gifts. Tapping a gift selects it and reports its id, name, icon and price
 * through EffectGiftCallBack together with the page number; tapping the selected gift again clears
 * the selection and reports empty values with price 0. getViews must run before any tap or
 * clearAdapter, because it creates the adapter they use, and a callback must be set before the
 * first tap.
 */
package com.eltevik.ddfm.activities.gifts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.eltevik.ddfm.R;

import java.util.ArrayList;
import java.util.List;

public class CustomGrideView implements AdapterView.OnItemClickListener {
    private String TAG = "CustomGrideView";
    private int type = 0;
    private Context context;
    private GiftsGridView gridView;
    private CustomGridViewAdapter grideViewAdapter;
    private List<GiftsListBean.GiftsBean> gift;
    private List<GiftsListBean.GiftsBean> newGiftList = new ArrayList<>();
    /**
     * Position tapped on this page, or -1 when none is selected; the preset highlight on page 0
     * does not set it.
     */
    private int selectId = -1;

    public CustomGrideView(Context context, List<GiftsListBean.GiftsBean> gift, int type) {

        this.context = context;
        this.gift = gift;
        this.type = type;

    }

    public int getType() {
        return type;
    }

    public View getViews() {
        View view = View.inflate(context, R.layout.layout_custom_grideview, null);
        //根据id绑定GirdView控件
        gridView = (GiftsGridView) view.findViewById(R.id.gv_grideviews);
        //消除系统默认的点击Item背景
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Returning false leaves the touch unconsumed, so the grid still handles it and item
        // clicks still fire.
        gridView.setOnTouchListener((v, event) -> false);

        List<GiftsListBean.GiftsBean> newGiftList = getNewGiftList(type);
        //创建CustomAdapter,并传数值过去
        if (type == 0) {
            // Page 0 opens with its first gift highlighted; the other pages start with index -1,
            // so nothing is highlighted.
            grideViewAdapter = new CustomGridViewAdapter(context, newGiftList, 0, true);
        } else {
            grideViewAdapter = new CustomGridViewAdapter(context, newGiftList, -1, true);
        }

        //给gridView绑定Adapter
        gridView.setAdapter(grideViewAdapter);
        //设置点击监听事件
        gridView.setOnItemClickListener(this);

        return view;

    }

    /**
     * 取出第 type 页的礼物，每页4个
     *
     * @param type
     * @return
     */
    private List<GiftsListBean.GiftsBean> getNewGiftList(int type) {
        // Example: type 2 with 10 gifts gives i = 8 and last = 12, which is capped to 10, so gifts
        // 8 and 9 are copied.
        int i = type * 4;
        int last = i + 4;
        if (last > gift.size()) {
            last = gift.size();
        }

        for (; i < last; i++) {
            newGiftList.add(new GiftsListBean.GiftsBean(gift.get(i).getFId(), gift.get(i).getFName(), gift.get(i).getFIcon(), gift.get(i).getFPoint()));
        }
        return newGiftList;

    }

    /**
     * GridView Item点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //设置选中效果
        Log.d(TAG, "onItemClick: " + selectId + ":::" + position);
        if (selectId != position) {
            GiftsListBean.GiftsBean giftBean = (GiftsListBean.GiftsBean) parent.getItemAtPosition(position);
            onGiftSelectCallBack.effectGiftId("" + giftBean.getFId(), giftBean.getFName(), giftBean.getFIcon(), giftBean.getFPoint(), type);
            selectId = position;
            grideViewAdapter.setIndex(position, false);
            grideViewAdapter.notifyDataSetChanged();
        } else {
            onGiftSelectCallBack.effectGiftId("", "", "", 0, type);
            selectId = -1;
            grideViewAdapter.setIndex(-1, false);
            grideViewAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Clears this page's selection without calling the callback.
     */
    public void clearAdapter() {
        selectId = -1;
        grideViewAdapter.setIndex(-1, false);
        grideViewAdapter.notifyDataSetChanged();
    }

    //定义礼物列表点击后选中要传递的值
    public EffectGiftCallBack onGiftSelectCallBack;

    public interface EffectGiftCallBack {
        void effectGiftId(String giftId, String giftName, String giftUrl, int price, int type);
    }

    public void setOnGiftSelectCallBack(EffectGiftCallBack callBack) {
        onGiftSelectCallBack = callBack;

    }

}
