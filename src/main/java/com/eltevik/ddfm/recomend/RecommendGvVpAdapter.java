/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's key object is the view itself.
 * instantiateItem adds the view at that position to the container and returns it, isViewFromObject
 * compares by identity, and destroyItem removes that same view. A view can therefore be added
 * again when the pager returns to it.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendGvVpAdapter extends PagerAdapter {

    private List<View> viewArrayList = new ArrayList<>();
    private Context context;

    public RecommendGvVpAdapter(List<View> viewArrayList, Context context) {
        this.viewArrayList = viewArrayList;
        this.context = context;
    }


    @Override
    public int getCount() {
        return viewArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = viewArrayList.get(position);
        container.addView(view);

        return view;
    }
}
