package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eltevik.ddfm.bean.PagerInfo;

/**
 * Pager built from page descriptions: each page makes a new fragment of its class with its
 * arguments and its title under "title", titled with its title.
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private final PagerInfo[] mData;

    public BaseViewPagerAdapter(Context context, @NonNull FragmentManager fm, PagerInfo[] data) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
        mData = data == null ? new PagerInfo[0] : data;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PagerInfo info = mData[position];
        Fragment fragment = Fragment.instantiate(mContext, info.getClazz().getName());
        Bundle args = info.getArgs() == null ? new Bundle() : new Bundle(info.getArgs());
        args.putString("title", info.getTitle());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData[position].getTitle();
    }
}
