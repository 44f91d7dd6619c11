/*
 * Shows a user's points ledger. The total passed in at launch goes into an inflated header, and a
 * paged list of ledger entries fills the recycler view. onCreate reads the total, builds the
 * header, list and adapter, then calls loadData(true). Each later call to loadData either restarts
 * the list or appends the next page. dataList is shared between loadData and the adapter, so rows
 * appear only after the list is changed and notifyDataSetChanged is called. Pages are requested 50
 * at a time, keyed by the fChdate of the last row already held.
 */
package com.eltevik.ddfm.activities.score;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.RecyclerViewActivity;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreBillActivity extends RecyclerViewActivity {

    /**
     * Stays null when the intent has no extras, because the failed read below is caught and
     * ignored.
     */
    private Long scoreCount;
    /**
     * Paging cursor sent with each request: null asks for the first page, otherwise it is the last
     * held row's fChdate as a decimal string.
     */
    private String timestamp;
    private ArrayList<ScoreBillBean> dataList;
    private ScoreBillAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bundle=getIntent().getExtras();
            scoreCount=bundle.getLong("scoreCount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inflated with attachToRoot true, so the returned view is topLayout itself and billTv is
        // looked up inside it.
        View headerView= LayoutInflater.from(this).inflate(R.layout.score_bill_header,topLayout,true);

        setTitleBar(titlebar,"积分账单");

        TextView billTv=headerView.findViewById(R.id.billTv);
        billTv.setText(scoreCount+"");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataList=new ArrayList<>();
        adapter=new ScoreBillAdapter(this,dataList);
        recyclerView.setAdapter(adapter);

        loadData(true);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // A refresh drops the cursor so the server starts over. A load-more with no rows yet has
        // no cursor to send, so it only stops the load-more indicator.
        if(isRefresh) timestamp=null;
        else {
            if(dataList.size()==0) {
                refreshLayout.finishLoadMore();
                return;
            }
            // For example, a last row with fChdate 1234 sends "1234".
            timestamp=dataList.get(dataList.size()-1).getFChdate()+"";
        }

        // subscribeOn runs the request on the io scheduler wherever it sits in the chain.
        // observeOn delivers onSuccess on the main thread so views can be touched, and
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .scoreList(LoginUserUtil.getLoginUser().getUser_id(),timestamp,"50")
                .compose(this.<CommonResonseBean<List<ScoreBillBean>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<CommonResonseBean<List<ScoreBillBean>>>(refreshLayout,multipleStatusViewSmall) {

                    @Override
                    public void onSuccess(CommonResonseBean<List<ScoreBillBean>> response) {
                        // The content view is shown before the success check, so a failed refresh
                        // replaces it with the error view just below.
                        multipleStatusViewSmall.showContent();
                        if (isRefresh) {
                            if(response.isSuccess()){
                                dataList.clear();
                                // A null data payload counts as an empty page, so a successful
                                // empty refresh clears the list.
                                dataList.addAll(response.getData()==null? Collections.emptyList():response.getData());
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                multipleStatusViewSmall.showError();
                                ToastUtils.showCustomeShortToast(response.getMessage());
                            }
                        } else {
                            if(response.isSuccess()){
                                // A failed load-more only shows a toast and keeps the rows already
                                // shown.
                                dataList.addAll(response.getData()==null? Collections.emptyList():response.getData());
                                adapter.notifyDataSetChanged();
                            }
                            else ToastUtils.showCustomeShortToast(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Launch helper; the total travels as the "scoreCount" extra that onCreate reads.
     */
    public static void open(long scoreCount){
        Bundle bundle=new Bundle();
        bundle.putLong("scoreCount",scoreCount);
        ActivityUtils.startActivity(bundle,ScoreBillActivity.class);
    }
}
