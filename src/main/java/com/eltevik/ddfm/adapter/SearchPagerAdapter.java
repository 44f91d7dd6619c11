/*
 * Pages a ViewPager through a list of BasePager objects, adding each pager's root view to the
 * container when a page is created and removing it when the page is destroyed. The root view
 * itself serves as the page key, so isViewFromObject compares by identity. Titles come from a
 * parallel list indexed like the pagers.
 */
package com.eltevik.ddfm.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.eltevik.ddfm.base.BasePager;

import java.util.List;

public class SearchPagerAdapter extends PagerAdapter {

    private List<BasePager> mlist;
    private List<String> titleList;

    public SearchPagerAdapter(List<BasePager> mlist, List<String> titleList) {
        this.mlist = mlist;
        this.titleList = titleList;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    //instantiateItem相当于getView
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePager mBasePager = mlist.get(position);
        container.addView(mBasePager.mRootView);
        return mBasePager.mRootView;//相当于返回给mViewPager的View
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    //自定义tab标题
    @Override
    public CharSequence getPageTitle(int position) {
        // titleList must hold at least as many entries as mlist, or this index throws.
        return titleList.get(position);
    }

    /*
     * 当Instantiate为创建时候调用，即刚刚进入viewPager时传入的与
     * instantiateItem(ViewGroup container, int position)返回值比较
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
