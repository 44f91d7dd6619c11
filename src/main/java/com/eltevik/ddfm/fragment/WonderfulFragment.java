/*
 * Shows a paged list of activities and opens the detail screen for a tapped item. A refresh
 * replaces the list with the top items followed by the started items. Loading more sends the end
 * time of the last started item from the previous response as a cursor and appends only the
 * started items it gets back. getAdapter creates the list that both the adapter and loadData
 * share.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.adapter.WonderfulAdapter;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.bean.WonderfulListEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WonderfulFragment extends BaseRecyclerViewFragment implements MultiItemTypeAdapter.OnItemClickListener {
    protected ArrayList<WonderfulItemEntity> dataList;
    protected CommonAdapter<WonderfulItemEntity> commonAdapter;

    /**
     * Paging cursor sent to the server; it is empty on refresh and otherwise holds an end time
     * taken from the last response.
     */
    private String starttimestamp = "";
    /**
     * The last response of either kind. It keeps the previous page's started items so the next
     * cursor can be taken from it.
     */
    public CommonResonseBean<WonderfulListEntity> mValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSkeletonLayout(R.layout.fragment_wonderful_recycler_item_new_skeleton);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        if (isRefresh) {
            starttimestamp = "";
        } else {

            if (mValue != null && mValue.getData() != null) {
                List<WonderfulItemEntity> started = mValue.getData().getStarted();
                if (started != null && !started.isEmpty()) {
                    // For example, if the last started item has an end time of 1234, the cursor
                    // becomes "1234". If that response had no started items, the cursor keeps its
                    // previous value.
                    starttimestamp = started.get(started.size() - 1).getFEndTime() + "";
                }
            }
        }
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getActivityList(LoginUserUtil.getLoginUser().getUser_id(),
                starttimestamp, Constants.PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<WonderfulListEntity>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<WonderfulListEntity> listBean) {

                        // The skeleton placeholder is hidden on the first response, whatever its
                        // content.
                        if (mSkeletonScreen != null){
                            mSkeletonScreen.hide();
                        }

                        mValue = listBean;
                        if (isRefresh) {
                            // The empty state is shown only when both lists are null. Empty but
                            // non-null lists take the else branch and clear the list.
                            if (listBean.getData() == null
                                    || (listBean.getData().getStarted() == null && listBean.getData().getTop() == null)) {
                                multipleStatusViewSmall.showEmpty();
                            } else {
                                dataList.clear();
                                List<WonderfulItemEntity> topList = listBean.getData().getTop();
                                if (topList != null) {
                                    dataList.addAll(topList);
                                }
                                List<WonderfulItemEntity> contentList = listBean.getData().getStarted();
                                if (contentList != null) {
                                    dataList.addAll(contentList);
                                }
                                commonAdapter.notifyDataSetChanged();

                            }
                        } else {
                            // A load-more response without started items ends load-more with true.
                            // Top items are used only on refresh, never appended.
                            if (listBean.getData() == null || listBean.getData().getStarted() == null) {
                                refreshLayout.finishLoadMore(true);
                            } else {
                                List<WonderfulItemEntity> contentList = listBean.getData().getStarted();
                                dataList.addAll(contentList);
                                commonAdapter.notifyDataSetChanged();

                            }
                        }

                    }
                });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The list is created here, so dataList stays null until the base class asks for the
        // adapter.
        dataList = new ArrayList<>();
        commonAdapter = new WonderfulAdapter(getContext(), dataList);
        commonAdapter.setOnItemClickListener(this);
        return commonAdapter;
    }

    /**
     * RecyclerView 点击事件
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes dataList directly, because top and started items are merged into
        // that one list.
        WonderfulDetailActivity.open(dataList.get(position).getFId());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
