/*
 * Base for list screens with pull-to-refresh: on lazy view creation it inflates
 * fragment_recyclerview, binds the list, status view and refresh layout, installs the subclass's
 * adapter and starts the first load. Subclasses supply getAdapter and loadData; the first load and
 * refresh call loadData(true), load-more calls loadData(false).
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.fragment.core.LazyFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class RecyclerViewFragment extends LazyFragment implements OnLoadMoreListener, OnRefreshListener {
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.statusView)
    protected MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);
        // Binding has to come first, since every following line uses the bound views.
        ButterKnife.bind(this,getContentView());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(getAdapter());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        loadData(true);
    }

    /**
     * Asked once each time the view is created, before the first load.
     */
    protected abstract RecyclerView.Adapter getAdapter();
    /**
     * refresh is true for the first load and pull-to-refresh, false for load-more; the subclass
     * decides how to page.
     */
    protected abstract void loadData(boolean refresh);

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public MultipleStatusView getMultipleStatusViewSmall() {
        return multipleStatusViewSmall;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(true);
    }
}
