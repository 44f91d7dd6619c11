/*
 * Configures a looping image banner that turns every 5000 ms, has a two-state page indicator, and
 * shows BannerBean pages. The list handed to setPages is the data field, so setViewPagerData
 * refills that same list in place and then notifies the banner. A tap on the first page opens the
 * traffic police screen; a tap on any other page opens a detail screen for that entry. A page
 * selected while the last scroll state is idle posts a HomeBackgroundBean over EventBus.
 */
package com.eltevik.ddfm.itemdelegate;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.bean.HomeBackgroundBean;
import com.eltevik.ddfm.car.activities.AiTrafficPoliceActivity;
import com.eltevik.ddfm.car.activities.LunboDetailActivity;
import com.eltevik.ddfm.view.LocalImageHolderView;
import com.eltevik.ddfm.view.banner.ConvenientBanner;
import com.eltevik.ddfm.view.banner.holder.CBViewHolderCreator;
import com.eltevik.ddfm.view.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BannerDelegate {
    private ConvenientBanner convenientBanner;
    private List<BannerBean> data = new ArrayList<>();
    /**
     * Holds the last scroll state reported by onScrollStateChanged, which onPageSelected reads.
     */
    private int mScrollState;

    /**
     * Leaves convenientBanner unset, so setViewPagerData needs an instance built with the other
     * constructor.
     */
    public BannerDelegate() {
    }

    public BannerDelegate(ConvenientBanner convenientBanner) {
        this.convenientBanner = convenientBanner;
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }
        }, data).setFirstItemPos(0)
                .setCanLoop(true)
                .startTurning(5000)
                .setPageIndicator(new int[]{R.drawable.home_banner_indicator,
                        R.drawable.home_banner_indicator_selected}).setOnItemClickListener(position -> {
            // Position 0 never reads data, so the first page acts as a fixed entry point whatever
            // its bean holds.
            if (position == 0) {
                AiTrafficPoliceActivity.open();
            } else {
                BannerBean itemData = data.get(position);
                LunboDetailActivity.open(itemData);
            }

        }).setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.d("setStatusBar", "onScrollStateChanged: "+newState);
                mScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages passed over during a drag or a settle do not post an event.
                if (mScrollState==RecyclerView.SCROLL_STATE_IDLE){
                    EventBus.getDefault().post(new HomeBackgroundBean(position));
                }
            }
        });
    }


    public void setViewPagerData(List<BannerBean> list) {
        // A null list hides the banner and keeps the old pages. An empty list clears the pages but
        // leaves the banner visible.
        if (list == null) {
            convenientBanner.setVisibility(View.GONE);
            return;
        }
        data.clear();
        data.addAll(list);
        convenientBanner.setVisibility(View.VISIBLE);
        convenientBanner.notifyDataSetChanged();
    }

}
