/*
 * Base fragment, built on LazyAndroidXFragment, for screens showing one vertical RecyclerView
 * inside a SmartRefreshLayout together with a MultipleStatusView and a skeleton placeholder.
 * initView looks up the views in mView, installs the subclass's adapter, shows the skeleton, wires
 * refresh, load-more and retry, then starts the first load. Subclasses supply getAdapter and
 * loadData. Refresh, retry and the first load call loadData(true); load-more calls
 * loadData(false). Hiding the skeleton is left to subclasses through the public mSkeletonScreen.
 */
package com.eltevik.ddfm.fragment;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class BaseRecyclerViewFragment extends LazyAndroidXFragment implements OnLoadMoreListener, OnRefreshListener {
    protected LinearLayout topLayout;
    protected RecyclerView recyclerView;
    protected MultipleStatusView multipleStatusViewSmall;
    protected SmartRefreshLayout refreshLayout;
    public RecyclerViewSkeletonScreen mSkeletonScreen;
    /**
     * Zero means unset, and initView then falls back to subject_new_item_skeleton;
     * setSkeletonLayout only takes effect if it is called before initView runs.
     */
    private int skeletonLayout;


    @Override
    protected void initView() {
        super.initView();

        recyclerView = mView.findViewById(R.id.recyclerView);
        multipleStatusViewSmall = mView.findViewById(R.id.multiple_status_view_small);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        topLayout = mView.findViewById(R.id.topLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getAdapter is called again for the skeleton below, so it should return the same adapter
        // instance both times.
        recyclerView.setAdapter(getAdapter());
        if(skeletonLayout==0){
            skeletonLayout = R.layout.subject_new_item_skeleton;
        }
        // The skeleton shows placeholder rows built from skeletonLayout instead of the real
        // adapter until mSkeletonScreen.hide() is called; nothing in this class calls hide.
        mSkeletonScreen = Skeleton.bind(recyclerView)
                .load(skeletonLayout)
                .adapter(getAdapter())
                .show();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        multipleStatusViewSmall.setOnRetryClickListener(v -> {
            loadData(true);
        });
        // Runs last, after all listeners are attached, so a fast response can already use
        // refreshLayout and the status view.
        loadData(true);
    }

    protected abstract void loadData(boolean isFirst);

    @Override
    protected int getLayoutResId() {
        return R.layout.base_recyclerview_fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData(true);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public MultipleStatusView getMultipleStatusViewSmall() {
        return multipleStatusViewSmall;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    protected abstract RecyclerView.Adapter getAdapter();

    public void setSkeletonLayout(int layout){
        skeletonLayout = layout;
    }
}
