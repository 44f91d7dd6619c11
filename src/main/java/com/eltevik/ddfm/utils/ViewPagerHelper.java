package com.eltevik.ddfm.utils;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.adapter.BaseViewPagerAdapter;
import com.eltevik.ddfm.bean.PagerInfo;
import com.google.android.material.tabs.TabLayout;

/**
 * Puts pages (title, fragment class, arguments) into a ViewPager and ties a TabLayout to it:
 * from(activity).with(tabs).with(viewPager).setData(pages).setUp().
 */
public class ViewPagerHelper {

    private final FragmentActivity mActivity;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private PagerInfo[] mData;

    private ViewPagerHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    public static ViewPagerHelper from(FragmentActivity activity) {
        return new ViewPagerHelper(activity);
    }

    public ViewPagerHelper with(TabLayout tabLayout) {
        mTabLayout = tabLayout;
        return this;
    }

    public ViewPagerHelper with(ViewPager viewPager) {
        mViewPager = viewPager;
        return this;
    }

    public ViewPagerHelper setData(PagerInfo[] data) {
        mData = data;
        return this;
    }

    /** Makes the adapter, sets it on the ViewPager and the tabs from its titles. */
    public BaseViewPagerAdapter setUp() {
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(mActivity, mActivity.getSupportFragmentManager(), mData);
        mViewPager.setAdapter(adapter);
        if (mTabLayout != null) mTabLayout.setupWithViewPager(mViewPager);
        return adapter;
    }
}
