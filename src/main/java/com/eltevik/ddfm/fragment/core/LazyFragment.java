/*
 * Returns an empty FrameLayout from onCreateView and creates the real content in onCreateViewLazy
 * only once the user-visible hint is true, either immediately or on a later
 * setUserVisibleHint(true). isInit records that content exists for the current view. mLazyResumed
 * pairs each onResumeLazy with one onPauseLazy, driven by both onResume/onPause and visibility
 * changes. onDestroyView calls onDestroyViewLazy only if content was created and then resets all
 * state, so a new view starts over. Subclasses call setContentView from onCreateViewLazy to fill
 * the container.
 */
package com.eltevik.ddfm.fragment.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 懒加载 Fragment：对用户可见时才调用 {@link #onCreateViewLazy(Bundle)} 创建内容，
 * 内容布局由 {@link #setContentView(int)} 放入根容器
 */
public class LazyFragment extends RxFragment {

    private LayoutInflater mInflater;
    private FrameLayout mLayout;
    private View mContentView;
    private Bundle mSavedInstanceState;
    /**
     * 内容已创建
     */
    private boolean isInit;
    /**
     * 处于 onResumeLazy 之后、onPauseLazy 之前
     */
    private boolean mLazyResumed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Kept so that a delayed onCreateViewLazy still receives the saved state.
        mSavedInstanceState = savedInstanceState;
        mLayout = new FrameLayout(inflater.getContext());
        mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        isInit = false;
        if (getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        return mLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView or after onDestroyView there is no container, so only the hint is
        // stored. onCreateView reads it later.
        if (mLayout == null) {
            return;
        }
        if (isVisibleToUser) {
            if (!isInit) {
                isInit = true;
                onCreateViewLazy(mSavedInstanceState);
            }
            // Content may be created while not resumed, but onResumeLazy then waits for onResume.
            if (isResumed() && !mLazyResumed) {
                mLazyResumed = true;
                onResumeLazy();
            }
        } else if (isInit && mLazyResumed) {
            mLazyResumed = false;
            onPauseLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint() && !mLazyResumed) {
            mLazyResumed = true;
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit && mLazyResumed) {
            mLazyResumed = false;
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        mLazyResumed = false;
        mContentView = null;
        mLayout = null;
    }

    /**
     * 首次对用户可见时创建内容
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * Valid only between onCreateView, which sets mInflater and mLayout, and onDestroyView, which
     * nulls mLayout. Any earlier content is replaced.
     */
    public void setContentView(int layoutResID) {
        mLayout.removeAllViews();
        mContentView = mInflater.inflate(layoutResID, mLayout, false);
        mLayout.addView(mContentView);
    }

    public View getContentView() {
        return mContentView;
    }
}
