/*
 * Shows the logged-in user's praise records of one type as a list with pull-to-refresh and
 * load-more. newInstance stores the type in the arguments, onCreate reads it back, and
 * onViewCreated builds the list and runs a first refresh. Each request passes the user ID, the
 * type, 10 and the likeTimeStamp cursor. It keeps the raw CommentListBean records in
 * redundancyDataList and converts them into SimpleCommentBean rows for dataList. onItemClick maps
 * a tapped row back to its raw record by position.
 */
package com.eltevik.ddfm.activities.message;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChildCommentListActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.bean.CommentListBean;
import com.eltevik.ddfm.bean.SimpleCommentBean;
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
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PraiseRecordFragment extends RxFragment implements OnLoadMoreListener, OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter was given this list, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<SimpleCommentBean> dataList;
    /**
     * Null for the first load and after onRefresh; onLoadMore sets it to the time of the last
     * shown row.
     */
    private String likeTimeStamp;//点赞记录时间戳
    private SimpleCommentAdapter simpleCommentAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String TAG = "PraiseRecordFragment";

    /**
     * Stays sent when no arguments exist; if arguments exist but lack ARG_PARAM1, getInt returns
     * 0, which is received.
     */
    public int praiseType = PRAISE_TYPE_SEND;
    public static int PRAISE_TYPE_SEND = 1;
    public static int PRAISE_TYPE_RECEIVED = 0;
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds raw records in row order; onItemClick reads it by row position, so it must stay
     * aligned with dataList.
     */
    private ArrayList<CommentListBean> redundancyDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            praiseType = getArguments().getInt(ARG_PARAM1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycleview_with_refresh_multi, container, false);
        ButterKnife.bind(this, rootView);

        multipleStatusViewSmall.showLoading();

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

        // The first load is a refresh with likeTimeStamp still null.
        loadData(true);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataList = new ArrayList<>();

        simpleCommentAdapter = new SimpleCommentAdapter(getActivity(), dataList);
        recyclerView.setAdapter(simpleCommentAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        simpleCommentAdapter.setOnItemClickListener(this);
    }

    /**
     * 加载数据
     *
     * @param isRefresh
     */
    private void loadData(boolean isRefresh) {
        Log.d(TAG, "loadData: ");
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        // observeOn comes before the first map, so redundancyDataList is changed on the main
        // thread, the same thread onItemClick reads it on. bindToLifecycle drops the result once
        // the fragment's lifecycle ends.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .praiseRecordList(user_id, praiseType, 10, likeTimeStamp)
                .observeOn(AndroidSchedulers.mainThread())
                .map(bean -> {
                    // An empty refresh keeps the current raw records, matching the rows left on screen.
                    if (isRefresh && bean.getData() != null && !bean.getData().isEmpty()) redundancyDataList.clear();
                    // Null data adds nothing; a load-more page is appended after the records
                    // already held.
                    redundancyDataList.addAll(bean.getData() == null ? Collections.emptyList() : bean.getData());
                    return bean;
                })
                .map(new Praise2SimpleCommentFunction(praiseType))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<List<SimpleCommentBean>>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<SimpleCommentBean>> bean) {
                        if (bean.isSuccess()) {
                            List<SimpleCommentBean> data = bean.getData();
                            if (isRefresh) {//若刷新
                                // An empty refresh only shows the empty view and leaves the old
                                // rows in dataList.
                                if (data == null || data.size() == 0) {
                                    multipleStatusViewSmall.showEmpty("" ,"");
                                } else {
                                    dataList.clear();
                                    dataList.addAll(data);
                                    simpleCommentAdapter.notifyDataSetChanged();
                                }
                            } else {//加载下一页
                                // A null or empty next page adds no rows.
                                if (data != null) {
                                    dataList.addAll(data);
                                    simpleCommentAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // An unsuccessful response shows the server message and the error
                            // view, for refresh and load-more alike.
                            ToastUtils.showCustomeShortToast(bean.getMessage());
                            multipleStatusViewSmall.showError();
                        }
                    }
                });
    }

    public static PraiseRecordFragment newInstance(int type) {
        PraiseRecordFragment fragment = new PraiseRecordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Log.d(TAG, "onLoadMore: ");
        if (dataList.size() > 0) {
            Log.d(TAG, "onLoadMore: +++");
            // Example: if the last row's time is 1700, the next request passes "1700" and its rows
            // are appended.
            likeTimeStamp = String.valueOf(dataList.get(dataList.size() - 1).getTime());
            Log.d(TAG, "onLoadMore: " + likeTimeStamp);
            loadData(false);
        } else {
            Log.d(TAG, "onLoadMore: __");
            // With no rows there is no cursor to take, so only the load-more indicator is stopped.
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.d(TAG, "onRefresh: ");
        likeTimeStamp = null;
        loadData(true);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Reads the raw record, not the row, to reach the deleted flag and getObj.
        CommentListBean commentListBean = redundancyDataList.get(position);

        if (!commentListBean.hasDeleteTopicOrComment()) {
            // Object type 7 opens the child comment list for the object's FId; any other type
            // opens topic detail with that FId.
            if (commentListBean.getObjType() == 7) {
                ChildCommentListActivity.open(commentListBean.getObj().getFId());
            } else {
                CommentListBean.ObjBean objBean = commentListBean.getObj();
                TopicDetailNewActivity.open(getActivity(), objBean.getFId(), "", null);

            }
        } else {
            ToastUtils.showCustomeShortToast("该对象已被删除!");
        }

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
