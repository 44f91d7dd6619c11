/*
 * Shows a paged list of subjects on top of BaseRecyclerViewFragment. getAdapter creates the
 * backing list and adapter. loadData either restarts at page 1 or requests the next page of 20,
 * then replaces or appends the list contents.
 */
package com.eltevik.ddfm.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.activities.subject.SubjectNewAdapter;
import com.eltevik.ddfm.bean.SubjectBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.zhy.adapter.recyclerview.CommonAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SubjectListFragment extends BaseRecyclerViewFragment {


    private CommonAdapter<SubjectBean> commonAdapter;
    private ArrayList<SubjectBean> dataList;
    private int pageSize = 20;
    /**
     * The page number is 1-based. It is advanced before a load-more request and rolled back if
     * that request fails, so the same page is retried next time; after pages 1 and 2, a failed
     * load-more goes to 3 and then back to 2.
     */
    private int pageNum = 1;

    @Override
    protected void loadData(boolean isRefresh) {
        if (isRefresh){
            pageNum = 1;
        }else {
            pageNum++;
        }
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getNewSubjectListData(pageNum,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<SubjectBean>>>(refreshLayout,multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<SubjectBean>> bean) {
                        // A refresh empties the list before adding the new page; null data shows
                        // the empty state instead.
                        if (isRefresh){
                            mSkeletonScreen.hide();
                            dataList.clear();
                            List<SubjectBean> dataLists = bean.getData();
                            if (dataLists == null){
                                multipleStatusViewSmall.showEmpty("没有专题","没有正在进行的专题");
                            }else {
                                dataList.addAll(dataLists);
                                commonAdapter.notifyDataSetChanged();
                            }
                        }else {
                            List<SubjectBean> dataLists = bean.getData();
                            // On load-more, a null page ends paging.
                            if (dataLists == null){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else {
                                dataList.addAll(dataLists);
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The skeleton is hidden on both refresh and load-more errors, and only
                        // load-more undoes the page increment.
                        mSkeletonScreen.hide();
                        if (!isRefresh){
                            pageNum--;
                        }
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // dataList is created here, and both response paths write to it.
        dataList = new ArrayList<>();
        commonAdapter = new SubjectNewAdapter(getActivity(),dataList);
        return commonAdapter;
    }
}
