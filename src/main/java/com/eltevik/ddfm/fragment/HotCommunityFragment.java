/*
 * Shows a paged, pull-to-refresh list of hot communities on top of BaseRecyclerViewFragment. The
 * base class asks getAdapter for the adapter and calls loadData with a refresh flag. loadData
 * either restarts at page 1 or advances the page counter. It then fetches that page for the
 * logged-in user and either replaces or extends the shared dataList before notifying the adapter.
 * It also ends the refresh or load-more state and hides the skeleton. Tapping an item opens that
 * community's detail screen, and the retry control on the status view forces a full refresh.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity;
import com.eltevik.ddfm.activities.commnunity.CommunityNewAdapter;
import com.eltevik.ddfm.bean.CommunityInfoBean;
import com.eltevik.ddfm.bean.HotCommunityBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HotCommunityFragment extends BaseRecyclerViewFragment {


    protected ArrayList<CommunityInfoBean> dataList;
    protected CommonAdapter<CommunityInfoBean> commonAdapter;
    /**
     * Pages are 1-based: a refresh sets 1 and each load-more adds one. For example, refresh then
     * two load-mores requests pages 1, 2, 3.
     */
    private int mPageNum = 0;
    /**
     * Every request asks for 20 items per page.
     */
    private int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skeleton item layout is chosen in onCreate, ahead of view creation.
        setSkeletonLayout(R.layout.hot_community_info_item_new_skeleton);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // The counter advances before the request. A load-more that returns nothing still leaves
        // mPageNum on the page it asked for.
        if (isRefresh) {
            mPageNum = 1;
        } else {
            mPageNum += 1;
        }
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getHotCommunityList(LoginUserUtil.getLoginUser().getUser_id(), mPageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<HotCommunityBean>>() {

                    @Override
                    public void onSuccess(CommonResonseBean<HotCommunityBean> communityInfoListBean) {
                        // The skeleton is hidden on every successful response, empty ones
                        // included.
                        mSkeletonScreen.hide();
                        HotCommunityBean hotCommunityBean = communityInfoListBean.getData();
                        // Null data shows the empty state and ends refresh or load-more with the
                        // no-more-data flag. It returns without touching dataList, so the list
                        // currently shown stays in memory.
                        if (hotCommunityBean == null) {
                            multipleStatusViewSmall.showEmpty();
                            if (isRefresh)
                                refreshLayout.finishRefreshWithNoMoreData();
                            else refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }

                        List<CommunityInfoBean> communitys = hotCommunityBean.getCommunitys();
                        // A refresh always clears the list, so an empty first page leaves an empty
                        // list. A load-more only appends and notifies when the page has items.
                        if (isRefresh) {
                            dataList.clear();
                            if (communitys != null && communitys.size() > 0) {
                                dataList.addAll(communitys);
                            }
                            commonAdapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        } else {
                            if (communitys != null && communitys.size() > 0) {
                                dataList.addAll(communitys);
                                commonAdapter.notifyDataSetChanged();
                            }
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Creates dataList and commonAdapter, so loadData relies on this having run before any
        // response arrives.
        dataList = new ArrayList<>();
        commonAdapter = new CommunityNewAdapter(getContext(), dataList);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter position is used directly as the dataList index, with no header
                // offset.
                CommunityDetailActivity.open(dataList.get(position).getFId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return commonAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        // Retry always reloads from page 1.
        multipleStatusViewSmall.setOnRetryClickListener(view -> loadData(true));
    }
}
