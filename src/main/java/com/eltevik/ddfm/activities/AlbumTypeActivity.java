/*
 * Shows one category's albums in a RecyclerView inside a SmartRefreshLayout with pull-to-refresh
 * and load-more. loadData requests getAlbumTyep(category, timestamp) on the io scheduler and
 * handles the result on the main thread, tied to the activity lifecycle. The timestamp cursor is
 * reset on refresh and moved to the last item's FCrdate after each non-empty page. dataList is
 * owned here and shared with the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.AlbumTypeAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.AlbumTypeBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下的专辑列表：按最后一条的创建时间分页，点击进入专辑详情
 */
public class AlbumTypeActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Extra keys written by open() and read in onCreate.
     */
    public static final String CATEGORY = "category";
    public static final String CATEGORY_NAME = "categoryname";

    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView multipleStatusView;
    /**
     * The adapter keeps this same list instance, so the list is cleared and refilled rather than
     * replaced.
     */
    private final ArrayList<AlbumTypeBean> dataList = new ArrayList<>();
    private AlbumTypeAdapter adapter;
    private String category;
    /**
     * 分页游标：首页为空，之后为上一页最后一条的 FCrdate
     */
    private String timestamp = "";

    /**
     * @param category     分类 key
     * @param categoryName 分类名，作标题
     */
    public static void open(String category, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY, category);
        bundle.putString(CATEGORY_NAME, categoryName);
        ActivityUtils.startActivity(bundle, AlbumTypeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_type);
        category = getIntent().getStringExtra(CATEGORY);
        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        setTitleBar(titleBar, getIntent().getStringExtra(CATEGORY_NAME));
        refreshLayout = findViewById(R.id.refreshLayout);
        multipleStatusView = findViewById(R.id.multiple_status_view_small);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the list reference; later changes show up after
        // notifyDataSetChanged.
        adapter = new AlbumTypeAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        initMultiPleStatusView(multipleStatusView);
        // The loading view is shown before the first request; CommonObserver receives the same
        // status view.
        multipleStatusView.showLoading();
        loadData(true);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // A refresh restarts from the first page, whose cursor is the empty string.
        if (isRefresh) {
            timestamp = "";
        }
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAlbumTyep(category, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<List<AlbumTypeBean>>>(refreshLayout, multipleStatusView) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<AlbumTypeBean>> bean) {
                        // Any result code other than "0" returns early, leaving the list and the
                        // cursor as they were.
                        if (!"0".equals(bean.getResultcode())) {
                            return;
                        }
                        List<AlbumTypeBean> data = bean.getData();
                        if (isRefresh) {
                            // The old items are cleared only after a successful response, so a
                            // failed refresh keeps them on screen.
                            dataList.clear();
                        }
                        // A null or empty page ends paging. The empty view is shown only on a
                        // refresh; an empty load-more page keeps the items already loaded.
                        if (data == null || data.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (isRefresh) {
                                multipleStatusView.showEmpty();
                            }
                        } else {
                            // The next load-more sends the FCrdate of the last item received, e.g.
                            // a page of 20 items uses the 20th item's FCrdate.
                            timestamp = data.get(data.size() - 1).getFCrdate();
                            dataList.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the no-more-data state set by an earlier empty page, so load-more works again
        // after the refresh.
        refreshLayout.resetNoMoreData();
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Keeps the current cursor and appends the next page.
        loadData(false);
    }
}
