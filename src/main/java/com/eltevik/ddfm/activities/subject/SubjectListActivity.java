/*
 * Shows the list of subjects with pull-to-refresh and load-more paging. Pages are keyed by a
 * creation-time cursor instead of page numbers: a refresh sends an empty cursor, and load-more
 * sends the FCrdate of the last loaded subject. Results are cleared or appended in dataList, which
 * the SubjectAdapter shows. onStart shows the play controls whenever some media is current.
 */
package com.eltevik.ddfm.activities.subject;

import android.os.Bundle;

import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.bean.SubjectBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SubjectListActivity extends RecyclerViewActivity {

    private CommonAdapter<SubjectBean> commonAdapter;
    private ArrayList<SubjectBean> dataList;

    /**
     * Cursor sent with each request; it keeps its previous value when load-more runs on an empty
     * list.
     */
    private String createtimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBar(titlebar, "热门专题");


        dataList = new ArrayList<>();
        commonAdapter = new SubjectAdapter(this, dataList);
        recyclerView.setAdapter(commonAdapter);
        loadData(true);

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (PlayControllManager.getInstance().getCurrentPlayMedia() != null) {
            showPlayControl();
        }
    }

    @Override
    protected void loadData(final boolean requestType) {
        if (requestType) {
            // An empty cursor marks a refresh from the start of the list.
            createtimestamp = "";
        } else {
            if (dataList.size() > 0) {
                // Example: if the last of 20 rows has FCrdate T, the next request asks for
                // subjects after cursor T.
                createtimestamp = dataList.get(dataList.size() - 1).getFCrdate();
            }
        }

        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getSubjectListData(createtimestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<List<SubjectBean>>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<SubjectBean>> result) {
                        // On refresh the list is cleared first; null data shows the "没有专题" empty
                        // view instead of rows.
                        if (requestType) {
                            dataList.clear();
                            final List<SubjectBean> data = result.getData();
                            if (data == null) {
                                commonAdapter.notifyDataSetChanged();
                                multipleStatusViewSmall.showEmpty("没有专题", "没有正在进行的专题");
                            } else {
                                dataList.addAll(data);
                                commonAdapter.notifyDataSetChanged();
                            }
                        } else {


                            final List<SubjectBean> data = result.getData();
                            // Only null data ends paging; an empty but non-null list appends
                            // nothing and leaves load-more enabled.
                            if (data == null) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                dataList.addAll(data);
                                commonAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }

    public static void open() {
        ActivityUtils.startActivity(new Bundle(), SubjectListActivity.class);
    }

    @Override
    protected boolean isNeverHiddenPlayControll() {
        return false;
    }
}
