/*
 * Lists the columns the login user has collected in a ListView inside a pull-to-refresh layout,
 * paging by collect time. loadNetData builds the timestamp cursor (the current time for a refresh,
 * the last item's collect time for load-more), requests the page with type 1, and on success
 * either replaces or extends dataList before notifying the adapter. Tapping a row opens that
 * column. Requests are bound to the fragment's lifecycle, and the observer is given the refresh
 * layout and the status view.
 */
package com.eltevik.ddfm.activities.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.adapter.ColumnListAdapter;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CollectionColumFragment extends RxFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Released in onDestroyView, which clears the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.lv_channel)
    ListView lvChannel;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Sent as the type value in the column request; getMoreType returns it.
     */
    private String moreType = "1";

    /**
     * Shared by the adapter and the click listener, so a tapped position indexes straight into it.
     */
    ArrayList<ColumnEntity> dataList = new ArrayList<>();
    private ColumnListAdapter adapter;
    /**
     * Paging cursor: the current time in ms on refresh, otherwise the collect time of the last
     * loaded column.
     */
    private String timestamp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_colum, null);
        unbinder = ButterKnife.bind(this, view);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The first load starts here, before onViewCreated creates the adapter; the success
        // callback arrives later on the main thread and relies on adapter being set by then.
        multipleStatusViewSmall.showLoading();
        loadNetData(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvChannel.setOnItemClickListener(listener);
        // The adapter is given dataList, which onSuccess changes before calling
        // notifyDataSetChanged.
        adapter = new ColumnListAdapter(dataList);
        lvChannel.setAdapter(adapter);
    }


    /**
     * Opens the tapped column with the "community" type; null entries are skipped.
     */
    AdapterView.OnItemClickListener listener = (parent, view, position, id) -> {
        ColumnEntity entity = dataList.get(position);
        if (entity != null) {
            enterColumn(entity.getFColumnId(), "community");
        }
    };

    private void enterColumn(String FColumnId, String type) {
        ColumnActivity.open(FColumnId, type);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both parameters are ignored; the pager passes empty strings.
     */
    public static Fragment newInstance(String param1, String param2) {
        return new CollectionColumFragment();
    }

    protected void loadNetData(boolean isRefresh) {
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        //分页
        if (isRefresh) {
            timestamp = System.currentTimeMillis() + "";
        } else {
            if (dataList.size() > 0) {
                timestamp = dataList.get(dataList.size() - 1).getfCollectTime();
            } else {
                ToastUtils.showCustomeShortToast("没有更多了");
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getUserColumnInfo(userId, userId, timestamp, getMoreType())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<ColumnEntity>>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<ColumnEntity>> listCommonResonseBean) {
                        // A refresh empties the list before adding the new page and turns
                        // load-more back on.
                        if (isRefresh) {
                            dataList.clear();
                            refreshLayout.setEnableLoadMore(true);
                        }
                        List<ColumnEntity> data = listCommonResonseBean.getData();
                        if (data != null && data.size() != 0) {
                            dataList.addAll(data);

                        } else {
                            //当第一次就没有数据的时候，显示没有数据
                            if (isRefresh) {
                                multipleStatusViewSmall.showEmpty("没有收藏的栏目","快去收藏点栏目吧");
                            }
                        }
                        // Called in every success case, including the empty one.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public String getMoreType() {
        return moreType;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A pull-up appends the next page after the last loaded collect time.
        loadNetData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down reloads from the current time and replaces the list.
        loadNetData(true);

    }
}
