/*
 * Shows a horizontal strip of recommended hosts for the logged-in user, with a "more" link to the
 * full host screen. onCreateView builds the list and its adapter, which share one ArrayList, then
 * starts the first load. loadHostsData fetches from the network off the main thread and hands the
 * result back on the main thread to executeHostRecyclerViewData. That method refills the shared
 * list in place and notifies the adapter. refreshHostData lets the hosting code repeat the load.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.RadioHostActivity;
import com.eltevik.ddfm.adapter.HostCommonAdapter;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HostListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private HostCommonAdapter hostAdapter;
    private ArrayList<UserHostBean> hostDataList;

    /**
     * Call this only after onCreateView: the success path writes into hostDataList, hostAdapter
     * and mRecyclerView, which are null before then.
     */
    public void refreshHostData() {
        loadHostsData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host_list, container, false);
        ((TextView) view.findViewById(R.id.topMoreTv)).setOnClickListener(v -> RadioHostActivity.open());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.hRecyclerView);
        // The anonymous layout manager allows horizontal scrolling and refuses vertical scrolling,
        // so the strip only scrolls sideways.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false){
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter keeps this same list instance, so later updates must mutate it and then
        // notify, not replace it.
        hostDataList = new ArrayList<>();
        hostAdapter = new HostCommonAdapter(getContext(), hostDataList);
        mRecyclerView.setAdapter(hostAdapter);
        mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_left));
        loadHostsData();
        return view;
    }

    /**
     * Runs the request on the io scheduler and observes on the main thread, because the success
     * callback touches views. The request is keyed on the current login user's id.
     */
    private void loadHostsData() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getUserrecommendHostList(LoginUserUtil.getLoginUser().getUser_id())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<UserHostBean>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<UserHostBean>> hostBean) {
                        executeHostRecyclerViewData(hostBean);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        return false;
                    }

                });
    }

    /**
     * A response whose data is null leaves the previous list and display unchanged.
     */
    private void executeHostRecyclerViewData(CommonResonseBean<List<UserHostBean>> hostBean) {
        if (hostBean.getData() != null) {
            hostDataList.clear();
            hostDataList.addAll(hostBean.getData());
            // Appends one null entry after the hosts, so the adapter's last item is null. For
            // example, 5 hosts give 6 items.
            hostDataList.add(null);
            hostAdapter.notifyDataSetChanged();
            // Replays the fall-left layout animation so the new items animate in.
            mRecyclerView.scheduleLayoutAnimation();
        }
    }
}
