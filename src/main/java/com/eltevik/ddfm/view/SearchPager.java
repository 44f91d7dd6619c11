/*
 * Abstract base for the search result tabs. getSuccessView builds a pull-to-refresh list, initData
 * replaces its rows with a fresh search response, and setMoreData appends another page. Refresh
 * and load-more gestures are passed back to the hosting SearchActivity, which returns data through
 * those two methods. Subclasses share datas and choose only the adapter and the tap action.
 */
package com.eltevik.ddfm.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.search.SearchActivity;
import com.eltevik.ddfm.base.BasePager;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.eltevik.ddfm.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public abstract class SearchPager extends BasePager<KeyWordSearchEntity> implements OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {
    private static final String TAG = "SearchPager";
    private RecyclerView rlv_search;
    /**
     * Rows shared with subclasses and held by the adapter. The list is created in getSuccessView,
     * so it stays null until that runs.
     */
    protected List<KeyWordSearchEntity.ObjectsBean> datas;
    private CommonAdapter commonAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_head;

    public SearchPager(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected View getSuccessView() {
        // Must run before initData or setMoreData, because both use the views, list and adapter
        // assigned here.
        View view = View.inflate(mActivity, R.layout.pager_search, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_Layout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//加载更多
                // Load-more is delegated to the host, which must be a SearchActivity or the cast
                // throws ClassCastException. The next page comes back through setMoreData.
                Log.d(TAG, "onLoadMore:加载更多 ");
                ((SearchActivity) mActivity).loadMore();
            }
        });
        tv_head = (TextView) view.findViewById(R.id.tv_search_title);
        refreshLayout.setOnRefreshListener(this);
        rlv_search = view.findViewById(R.id.rlv_search);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        layoutManager = new LinearLayoutManager(mActivity);
        rlv_search.setLayoutManager(layoutManager);
        // Created before getAdapter, because subclass adapters are built around datas and would
        // otherwise receive null.
        datas = new ArrayList<>();
        commonAdapter = getAdapter();
        rlv_search.setAdapter(commonAdapter);
        // The pager handles taps itself and forwards them to the subclass onItemClick.
        commonAdapter.setOnItemClickListener(this);
        return view;
    }


    @Override
    public void initData(final KeyWordSearchEntity data) {
        // A null response or a null object list both switch the page to the error state instead.
        if (data != null && data.getObjects() != null) {//返回搜索请求成功的数据
            getmRootView().loadDataRefreshPager(LoadingPager.PagerStatus.STATE_SUCCESS);
            // For a total of 25 the text is 共25个搜索结果. lastIndexOf finds 个 at index 3, so the span
            // [1, 3) colors only the digits 25.
            String str = "共" + data.getTotal() + "个搜索结果";
            StringBuilder stringBuilder = new StringBuilder(str);
            int countEnd = stringBuilder.lastIndexOf("个");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bg_red)), 1, countEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_head.setText(spannableStringBuilder);
            // A new search replaces the earlier rows rather than appending to them.
            datas.clear();
            datas.addAll(data.getObjects());
            commonAdapter.notifyDataSetChanged(datas);
        } else {
            getmRootView().loadDataRefreshPager(LoadingPager.PagerStatus.STATE_ERROR);
        }

    }

    /**
     * The reload is requested from the host SearchActivity, and the refresh indicator is closed as
     * soon as refreshData returns.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ((SearchActivity) mActivity).refreshData();
        refreshLayout.finishRefresh();
    }

    @Override
    public abstract void onItemClick(View view, RecyclerView.ViewHolder holder, int position);//子条目的点击事件

    /**
     * Long presses are not consumed.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Appends the next page. A null object list shows a toast and marks the layout as having no
     * more data, so load-more stops.
     */
    @Override
    public void setMoreData(KeyWordSearchEntity data) {
        if (data.getObjects() != null) {
            datas.addAll(data.getObjects());
            commonAdapter.notifyDataSetChanged(datas);
            refreshLayout.finishLoadMore();
        } else {
            ToastUtils.showCustomeShortToast("没有更多了");
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Called once from getSuccessView after datas exists; implementations return an adapter bound
     * to datas.
     */
    protected abstract CommonAdapter getAdapter();

}
