/*
 * Lists the activities the logged-in user has joined, one page at a time. onCreate sends a user
 * who needs to log in to LoginActivity and closes; otherwise initRecycler binds a WonderfulAdapter
 * to dataList and loadData(true) fetches the first page. Each response either replaces (refresh)
 * or extends (load-more) dataList. mValue keeps the response whose last item supplies the next
 * page's cursor. Tapping a row opens WonderfulDetailActivity with that row's entity.
 */
package com.eltevik.ddfm.activities.wonderful;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.adapter.WonderfulAdapter;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的精彩活动
 */
public class MyWonderfulActivity extends RecyclerViewActivity implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Backing list shared with commonAdapter. It is assigned only in initRecycler and is then
     * changed in place, each change followed by notifyDataSetChanged, so the adapter always reads
     * this same list.
     */
    private ArrayList<WonderfulItemEntity> dataList;
    private int num;
    /**
     * Last saved response, read by loadData for the paging cursor; null until the first successful
     * request.
     */
    private CommonResonseBean<List<WonderfulItemEntity>> mValue;
    private WonderfulAdapter commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(titlebar, "我的活动");
        // The login check runs before initRecycler, so a screen that finishes here never sends the
        // list request.
        if (LoginUserUtil.getLoginUser().isNeedLogin()) {
            ToastUtils.showCustomeShortToast("请先登录");
            LoginActivity.open();
            finish();
        } else {
            // initRecycler must run before loadData, because onSuccess writes into dataList and
            // commonAdapter.
            initRecycler();
            loadData(true);
        }
    }

    private void initRecycler() {
        dataList = new ArrayList<>();
        commonAdapter = new WonderfulAdapter(this, dataList);
        commonAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * Paging cursor. A refresh sends an empty lastSignTime. A load-more sends the sign time of the
     * last item in the saved response (mValue), not the last item of dataList.
     */
    @Override
    protected void loadData(boolean isRefresh) {
        String lastSignTime = "";
        if (!isRefresh) {
            if (mValue != null && mValue.getData() != null) {
                List<WonderfulItemEntity> data = mValue.getData();
                if (data != null && !data.isEmpty()) {
                    // Appending "" turns the sign time into a string whatever its type; for
                    // example, a last item whose sign time is 42 sends "42".
                    lastSignTime = data.get(data.size() - 1).getSignTime() + "";
                }
            }
        }
        // The request carries the login user's id, the cursor and Constants.PAGE_SIZE. It runs on
        // the io scheduler and delivers on the main thread, so onSuccess can touch views.
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getMyActivityList(LoginUserUtil.getLoginUser().getUser_id(), lastSignTime, Constants.PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<WonderfulItemEntity>>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<WonderfulItemEntity>> value) {
                        // Saved on refresh, or on load-more when the page has items. An empty
                        // load-more page keeps the previous cursor.
                        List<WonderfulItemEntity> newData = value.getData();
                        if (isRefresh || (newData != null && !newData.isEmpty())) {
                            mValue = value;
                        }
                        if (isRefresh) {
                            // On refresh, a null page shows the empty state and leaves the old
                            // rows in place, while an empty but non-null list clears the rows
                            // without the empty state.
                            if (newData == null) {
                                multipleStatusViewSmall.showEmpty("没有参与的活动", "参与活动数量为0");
                            } else {
                                dataList.clear();
                                dataList.addAll(newData);
                                commonAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On load-more, a null page ends the load-more, while an empty list
                            // appends nothing and only triggers a redraw.
                            if (newData == null) {
                                refreshLayout.finishLoadMore(true);
                            } else {
                                dataList.addAll(newData);
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    public static void open() {
        ActivityUtils.startActivity(MyWonderfulActivity.class);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes dataList directly, the list the adapter was built over in initRecycler.
        WonderfulDetailActivity.open(dataList.get(position));
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
