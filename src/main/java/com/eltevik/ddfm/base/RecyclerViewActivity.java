/*
 * Base for list screens. onCreate inflates one shared layout and binds its title bar, top and
 * bottom containers, refresh layout, status view and list to protected fields for subclasses. The
 * refresh layout's pull-down and pull-up gestures both come back to this activity and end in
 * loadData: true asks for the first page, false for the next one.
 */
package com.eltevik.ddfm.base;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 列表页：标题栏、列表上方与下方的容器、可下拉刷新与上拉加载的列表和状态视图。
 * 下拉刷新加载首页（loadData(true)），上拉加载更多（loadData(false)）
 */
public abstract class RecyclerViewActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Each view field stays null until onCreate has run setContentView and findViewById, so
     * subclasses may use them only after super.onCreate.
     */
    protected LinearLayout llBg;
    protected CommonTitleBar titlebar;
    protected LinearLayout topLayout;
    protected LinearLayout bottomLayout;
    protected SmartRefreshLayout refreshLayout;
    protected MultipleStatusView multipleStatusViewSmall;
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_recycler_view_activity);
        llBg = findViewById(R.id.base_ll_bg);
        titlebar = findViewById(R.id.base_title_bar);
        topLayout = findViewById(R.id.base_top_layout);
        bottomLayout = findViewById(R.id.base_bottom_layout);
        refreshLayout = findViewById(R.id.base_refresh_layout);
        multipleStatusViewSmall = findViewById(R.id.base_status_view);
        recyclerView = findViewById(R.id.base_recycler_view);
        // A RecyclerView lays out nothing without a layout manager; this one stacks the rows
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is both listeners, so pull-down ends in onRefresh and pull-up in onLoadMore
        // below.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The status view is handed to the shared setup only after every view is bound.
        initMultiPleStatusView(multipleStatusViewSmall);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
    }
}
