/*
 * Wraps one pager page in a LoadingPager whose success state is built by the subclass; data comes
 * in through initData for the first load or a refresh, and through setMoreData for later pages.
 */
package com.eltevik.ddfm.base;

import android.app.Activity;
import android.view.View;

import com.eltevik.ddfm.view.LoadingPager;

/**
 * ViewPager 的一页：根视图为 LoadingPager，加载成功后显示 {@link #getSuccessView()}
 *
 * @param <T> 页面数据
 */
public abstract class BasePager<T> {

    protected Activity mActivity;

    public LoadingPager mRootView;

    public BasePager(Activity mActivity) {
        this.mActivity = mActivity;
        // The anonymous LoadingPager hands its success view back to this page's getSuccessView.
        mRootView = new LoadingPager(mActivity) {
            @Override
            public View createSuccessView() {
                return getSuccessView();
            }
        };
    }

    public LoadingPager getmRootView() {
        return mRootView;
    }

    /**
     * 加载成功时显示的视图
     */
    protected abstract View getSuccessView();

    /**
     * 首次或刷新得到的数据
     */
    public abstract void initData(T data);

    /**
     * 加载更多得到的数据
     */
    public abstract void setMoreData(T data);
}
