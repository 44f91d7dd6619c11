/*
 * Lists lives in a RecyclerView with pull-to-refresh and load-more, and opens a tapped live in a
 * full-screen web page when the user is logged in. onViewCreated shows the loading state and
 * requests the first page. A refresh clears dataList and fills it with the top, running and ended
 * lives in that order, while load-more appends only the ended lives of the next page. Paging uses
 * the end time of the last ended live in the previous response as its cursor. The response is kept
 * in lastPage and the cursor in endTimestamp. dataList is the list handed to the adapter, and each
 * change to it is followed by notifyDataSetChanged.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.livevideo.LiveAdapter;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.bean.LiveBridgeBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.web.FullScreenActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频直播列表: top, running and ended lives; a tap opens the live page. Subclasses may put a header
 * into topLayout and replace the item click.
 */
public class LiveListFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    protected LinearLayout topLayout;
    protected MultipleStatusView multipleStatusViewSmall;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected CommonAdapter<LiveBean> commonAdapter;
    /**
     * Item click positions index directly into this list.
     */
    protected ArrayList<LiveBean> dataList = new ArrayList<>();
    // 分页游标: 上一页最后一个已结束直播的结束时间
    private String endTimestamp = "";
    /**
     * Replaced by every response, including null data. A null or ended-less page leaves the cursor
     * unchanged for the next load-more.
     */
    private LiveBridgeBean lastPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list_page, container, false);
        topLayout = view.findViewById(R.id.ll_live_list_top);
        multipleStatusViewSmall = view.findViewById(R.id.live_list_status_view);
        refreshLayout = view.findViewById(R.id.live_list_refresh_layout);
        recyclerView = view.findViewById(R.id.live_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commonAdapter = new LiveAdapter(getContext(), dataList);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                goToLive(dataList.get(position).getFId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(commonAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        multipleStatusViewSmall.showLoading();
        loadData(true);
    }

    private void goToLive(String liveId) {
        // When LoginUtils.loginToDo returns false, a toast asks the user to log in and nothing is
        // opened.
        if (LoginUtils.loginToDo(getContext())) {
            FullScreenActivity.goToX5WebView(liveId, LoginUserUtil.getLoginUser());
        } else {
            ToastUtils.showCustomeShortToast("请先登录");
        }
    }

    /**
     * A refresh resets the cursor. Load-more takes the end time of the last ended live in the
     * previous page; for example, an end time of 5000 gives "5000".
     */
    protected void loadData(boolean isRefresh) {
        if (isRefresh) {
            endTimestamp = "";
        } else if (lastPage != null && lastPage.getEnded() != null && !lastPage.getEnded().isEmpty()) {
            List<LiveBean> ended = lastPage.getEnded();
            endTimestamp = ended.get(ended.size() - 1).getFLiveEndtime() + "";
        }
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getLiveList(LoginUserUtil.getLoginUser().getUser_id(), endTimestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<LiveBridgeBean>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<LiveBridgeBean> bean) {
                        LiveBridgeBean data = bean.getData();
                        lastPage = data;
                        // isRefresh is captured per call, so each response is handled in the mode
                        // of the request that produced it.
                        if (isRefresh) {
                            dataList.clear();
                            if (data != null) {
                                addAll(data.getTop());
                                addAll(data.getUnEnded());
                                addAll(data.getEnded());
                            }
                            if (dataList.isEmpty()) {
                                multipleStatusViewSmall.showEmpty("暂无直播", "刷新一下试试呗");
                            } else {
                                multipleStatusViewSmall.showContent();
                            }
                            commonAdapter.notifyDataSetChanged();
                        } else if (data == null || data.getEnded() == null || data.getEnded().isEmpty()) {
                            refreshLayout.finishLoadMore(true);
                        } else {
                            addAll(data.getEnded());
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Null sections of the response are skipped rather than added.
     */
    private void addAll(List<LiveBean> list) {
        if (list != null) {
            dataList.addAll(list);
        }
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
