/*
 * Base fragment that inflates a subclass's layout, calls initView each time a view is created, and
 * calls initData at most once per view. With isLazyLoad false, initData runs right in
 * onViewCreated. Otherwise it waits until the fragment is both resumed and hinted visible,
 * whichever of onResume or setUserVisibleHint happens last. Resetting isDataLoaded in
 * onViewCreated makes a recreated view load its data again.
 */
package com.eltevik.ddfm.fragment.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：布局为 {@link #getLayoutResId()}，视图创建后调用 {@link #initView()}；
 * {@link #initData()} 在视图创建后调用，{@link #isLazyLoad()} 为 true 时推迟到首次对用户可见
 */
public abstract class LazyAndroidXFragment extends Fragment {

    protected View mView;

    private boolean isDataLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutResId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDataLoaded = false;
        initView();
        if (!isLazyLoad()) {
            loadDataOnce();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadDataOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists or before resume. Those cases are left to
        // onResume, and mView stays null after onDestroyView.
        if (isVisibleToUser && mView != null && isResumed()) {
            loadDataOnce();
        }
    }

    private void loadDataOnce() {
        if (!isDataLoaded && mView != null) {
            isDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mView = null;
    }

    protected abstract int getLayoutResId();

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * true 时数据在首次可见时加载
     */
    protected boolean isLazyLoad() {
        return false;
    }
}
