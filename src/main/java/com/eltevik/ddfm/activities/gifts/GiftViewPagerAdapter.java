/*
 * Pages through a fixed list of ready-made views, one per page. instantiateItem attaches the view
 * at that position and returns the view itself as the page key, so isViewFromObject compares by
 * identity and destroyItem detaches that same object.
 */
package com.eltevik.ddfm.activities.gifts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftViewPagerAdapter extends PagerAdapter {
    private List<View> viewArrayList = new ArrayList<>();
    private Context context;

    public GiftViewPagerAdapter(List<View> viewArrayList, Context context) {
        this.viewArrayList = viewArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return viewArrayList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so it must be detached before this page is created
        // again.
        View view = viewArrayList.get(position);
        container.addView(view);
        return view;
    }
}
