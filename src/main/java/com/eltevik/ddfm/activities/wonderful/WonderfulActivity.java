/*
 * Shows a paged list of activities from the server, with "top" items ahead of started ones, and
 * opens a detail page on tap. initRecycler binds the adapter to dataList once in onCreate, then
 * loadData(true) fetches the first page. Later loadData(false) calls derive their paging cursor
 * from the last response kept in mValue. Each response replaces mValue, and onSuccess either
 * rebuilds dataList or appends to it before notifying the adapter.
 */
package com.eltevik.ddfm.activities.wonderful;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.adapter.WonderfulAdapter;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.bean.WonderfulListEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WonderfulActivity extends RecyclerViewActivity implements MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    protected ArrayList<WonderfulItemEntity> dataList;
    /**
     * Most recent successful response, whether refresh or load-more; loadData(false) reads its
     * started list to derive the next cursor.
     */
    public CommonResonseBean<WonderfulListEntity> mValue;
    protected CommonAdapter<WonderfulItemEntity> commonAdapter;

    /**
     * Paging cursor sent with each request: empty for the first page, otherwise the end time of
     * the last started item of the previous response.
     */
    String starttimestamp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(titlebar, "精彩活动", "我的活动", this);
        initRecycler();
        loadData(true);
    }

    @Override
    protected boolean isNeverHiddenPlayControll() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Play controls are shown only while some media is current; with nothing current they stay
        // as the base class left them.
        if (PlayControllManager.getInstance().getCurrentPlayMedia()!=null){
            showPlayControl();
        }
    }

    private void initRecycler() {
        dataList = new ArrayList<>();
        commonAdapter = new WonderfulAdapter(this, dataList);
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(this);
    }

    /**
     * Refresh clears the cursor. Load-more takes FEndTime of the last started item in mValue, so
     * an end time of 5000 becomes "5000". If mValue has no started items, the cursor keeps
     * whatever value it last had.
     */
    @Override
    protected void loadData(boolean isRefresh) {
        if (isRefresh) {
            starttimestamp = "";
        } else {
            if (mValue != null && mValue.getData() != null) {
                List<WonderfulItemEntity> started = mValue.getData().getStarted();
                if (started != null && !started.isEmpty())
                    starttimestamp = started.get(started.size() - 1).getFEndTime() + "";
            }
        }
        // The request runs on the io scheduler and is observed on the main thread, so onSuccess
        // can change the list and adapter directly.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getActivityList(LoginUserUtil.getLoginUser().getUser_id(), starttimestamp, Constants.PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<WonderfulListEntity>>
                        (refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<WonderfulListEntity> mWonderfulListEntityCommonResonseBean) {
                        // Stored before any branch so the next load-more takes its cursor from
                        // this page, even when the page is empty.
                        mValue = mWonderfulListEntityCommonResonseBean;
                        if (isRefresh) {
                            // The empty state is shown only when both top and started are missing,
                            // and in that case dataList is not cleared and keeps its earlier rows.
                            if (mWonderfulListEntityCommonResonseBean.getData() == null
                                    || (
                                    mWonderfulListEntityCommonResonseBean.getData().getStarted() == null
                                            && mWonderfulListEntityCommonResonseBean.getData().getTop() == null)
                            ) {
                                multipleStatusViewSmall.showEmpty();
                            } else {
                                // Top items go first, then started ones, so adapter positions
                                // count every top item before any started item.
                                dataList.clear();
                                List<WonderfulItemEntity> top = mWonderfulListEntityCommonResonseBean.getData().getTop();
                                if(top != null){
                                    dataList.addAll(top);
                                }
                                List<WonderfulItemEntity> started = mWonderfulListEntityCommonResonseBean.getData().getStarted();
                                for (int i = 0; started != null && i < started.size(); i++) {
                                    if(started.get(i).getFId().equals("8f00466d54ae45e486b88e0136af8d34")){
                                        Log.d(TAG, "onSuccess:查看活动： " + started.get(i).toString());

                                    }

                                }
                                if (started != null)
                                    dataList.addAll(started);
                                commonAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On load-more, a missing started list is treated as the end of data:
                            // finishLoadMore(true) is called and nothing is appended.
                            if (mWonderfulListEntityCommonResonseBean.getData() == null
                                    || mWonderfulListEntityCommonResonseBean.getData().getStarted() == null) {
                                //加载更多的void
                                refreshLayout.finishLoadMore(true);
                            } else {
                                List<WonderfulItemEntity> started = mWonderfulListEntityCommonResonseBean.getData().getStarted();
                                dataList.addAll(started);
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    public static void open() {
        ActivityUtils.startActivity(WonderfulActivity.class);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes dataList directly, which matches the adapter because both share the
        // same list.
        WonderfulDetailActivity.open(dataList.get(position).getFId());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        MyWonderfulActivity.open();
    }
}
