/*
 * Shows the logged-in user's topics using the list view, adapter, refresh layout and auto-play
 * controller inherited from TopicFragment. initView loads the first page straight away;
 * refreshData and loadMore each set mRefresh and a dateline and then call initData. Its success
 * handler reads mRefresh to decide whether to replace or append the adapter's data. Pages hold 10
 * topics, and the fourth request argument is always "0".
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevik.ddfm.bean.CommonTopicBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyTopicFragment2 extends TopicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Loads the first page right after the parent's view setup.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // A refresh is keyed on the current time in seconds; for example 1700000000123 ms becomes
        // "1700000000".
        String dateline = System.currentTimeMillis() / 1000 + "";
        mRefresh = true;
        initData(dateline);
    }

    @Override
    protected void loadMore() {
        int dataCount = mTopicAdapter.getCommonData().size();
        // Nothing is requested while the adapter holds no data; the last row index comes from
        // getCount() and is used only if it lies inside getCommonData(), e.g. a count of 10 over
        // 10 items uses index 9.
        if (dataCount > 0) {
            int postion = mTopicAdapter.getCount() - 1;
            if (postion < dataCount) {
                TopicEntity articleEntity = mTopicAdapter.getCommonData().get(postion);
                // The last item's creation time, divided by 1000, keys the next page.
                String dateline = articleEntity.getFCrdate() / 1000 + "";
                mRefresh = false;
                initData(dateline);
            }
        }
    }

    @Override
    protected void initData(String dateline) {
        // Same endpoint as the older list, with list index fixed at "0" and a page size of 10.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getMyTopicList(LoginUserUtil.getLoginUser().getUser_id(),dateline,"0","0",10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<CommonTopicBean>>(mSmartRefreshLayout, mMMultipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<CommonTopicBean> bean) {
                        // A null payload ends a refresh by clearing the list, or ends load-more
                        // with the no-more-data state.
                        if (bean.getData() == null) {
                            if (mRefresh) {
                                mSmartRefreshLayout.finishRefresh();
                                mTopicAdapter.getCommonData().clear();
                                mTopicAdapter.notifyDataSetChanged();
                            } else {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            CommonTopicBean data = bean.getData();
                            List<TopicEntity> topTopics = data.getTopTopics();
                            List<TopicEntity> ordinaryTopics = data.getOrdinaryTopics();
                            // Top topics come first, then ordinary ones; a null list is skipped,
                            // and each response gets a new mTopicEntityList.
                            mTopicEntityList = new ArrayList<>();
                            if(topTopics!=null) {
                                mTopicEntityList.addAll(topTopics);
                            }
                            if(ordinaryTopics!=null) {
                                mTopicEntityList.addAll(ordinaryTopics);
                            }
                            // Refresh clears and then sets the data, load-more appends it, and
                            // each finishes its own refresh-layout state before the adapter is
                            // notified.
                            if (mRefresh) {
                                mSmartRefreshLayout.finishRefresh();
                                mTopicAdapter.getCommonData().clear();
                                mTopicAdapter.setCommData(mTopicEntityList);
                            } else {
                                mSmartRefreshLayout.finishLoadMore();
                                mTopicAdapter.appendCommData(mTopicEntityList);
                            }
                            mTopicAdapter.notifyDataSetChanged();
                            // Auto-play is tried only while the fragment is visible, posted and
                            // null-checked in case the controller has gone.
                            if (isVisibleToUser) {
                                mListView.post(() -> {
                                    if (mAutoPlayControl != null) {
                                        mAutoPlayControl.autoPlayVideo(mListView);
                                    }
                                });
                            }
                        }
                    }
                });
    }
}
