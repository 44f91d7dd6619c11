/*
 * Builds the tab titles and the underline indicator for a MagicIndicator navigator above the home
 * ViewPager. Each tab shows an icon when its display type is 1 and it has an icon, and otherwise
 * its name. Titles grow from 1.0 to about 1.2 scale as their page is entered and shrink back as it
 * is left. A tap jumps to that page without animation and posts a HomeIndicatorClickBean with the
 * tab index on the default EventBus.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.bean.HomeIndicatorClickBean;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class HomeNavigatorAdapter extends CommonNavigatorAdapter {

    private final List<ChildsBean> homeTabList;
    private final ViewPager homeVp;

    public HomeNavigatorAdapter(List<ChildsBean> list, ViewPager pager) {
        this.homeTabList = list;
        this.homeVp = pager;
    }

    @Override
    public int getCount() {
        // A null tab list gives zero tabs instead of throwing.
        return homeTabList == null ? 0 : homeTabList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        ChildsBean childsBean = homeTabList.get(index);
        View customLayout = LayoutInflater.from(context).inflate(R.layout.item_navigator_indicator, null);
        ImageView ivPagerTitle = customLayout.findViewById(R.id.iv_custom_navigator);
        TextView tvPagerTitle = customLayout.findViewById(R.id.tv_custom_navigator);
        // A display-type-1 tab without an icon falls back to showing its name.
        if (childsBean.getfDisplayType() == 1 && childsBean.getfIcon() != null) {
            //图标
            ivPagerTitle.setVisibility(View.VISIBLE);
            tvPagerTitle.setVisibility(View.GONE);
            // Loaded through the application context, so the image request follows the
            // application's lifecycle rather than an activity's.
            Glide.with(JNTVApplication.getAppContext())
                    .load(childsBean.getfIcon())
                    .into(ivPagerTitle);
        }else{
            ivPagerTitle.setVisibility(View.GONE);
            tvPagerTitle.setVisibility(View.VISIBLE);
            tvPagerTitle.setText(childsBean.getfName());
        }
        titleView.setContentView(customLayout);
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
            }

            @Override
            public void onDeselected(int index, int totalCount) {
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // 离开时从放大状态缩回原大小
                customLayout.setScaleX(1.2f + (-0.19999999f)  * leavePercent);
                customLayout.setScaleY(1.2f + (-0.19999999f)  * leavePercent);

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // Mirrors onLeave: scale = 1.0 + 0.2 × enterPercent, so halfway through a scroll
                // the entering tab is at 1.1.
                customLayout.setScaleX(1.0f + 0.19999999f  * enterPercent);
                customLayout.setScaleY(1.0f + 0.19999999f  * enterPercent);
            }
        });
        titleView.setOnClickListener(v -> {
            // false switches pages without a scroll animation; the EventBus post below lets
            // subscribers react to the tab tap itself.
            homeVp.setCurrentItem(index, false);
            //发送选择的指示器位置
            HomeIndicatorClickBean homeIndicatorClickBean = new HomeIndicatorClickBean(index);
            EventBus.getDefault().post(homeIndicatorClickBean);
        });

        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed width set below rather than at the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 2)); // 2
        indicator.setLineWidth(UIUtil.dip2px(context, 20)); // 20
        indicator.setRoundRadius(UIUtil.dip2px(context, 3)); // 3
        indicator.setStartInterpolator(new AccelerateInterpolator()); // 加速
        indicator.setEndInterpolator(new DecelerateInterpolator(2f)); // 减速
        indicator.setYOffset(UIUtil.dip2px(context, 1)); // 指示器Y轴偏移量
        indicator.setColors(Color.parseColor("#007cfa")); // 指示器颜色
        return indicator;
    }
}
