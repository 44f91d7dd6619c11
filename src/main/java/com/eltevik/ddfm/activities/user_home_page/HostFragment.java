/*
 * Shows a pageable list of hosts. newInstance stores the initial hosts and a host ID in the
 * fragment arguments; onCreate copies those hosts into hostList, which onCreateView hands to
 * UserHomeColumHostsAdapter inside a SmartRefreshLayout. Pulling up to load more calls
 * loadData(true), which sends the last item's likeTime as a cursor to getUserHostInfo and appends
 * the returned hosts. Tapping a row finishes the current activity and opens UserHomePageActivity
 * for that host.
 */
package com.eltevik.ddfm.activities.user_home_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//功能: 关注主播的Fragment
public class HostFragment extends Fragment implements OnRefreshListener,OnLoadMoreListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String HOST_ID = "host_id";

    /**
     * Set only in onCreate from the arguments; its contents are copied into hostList, which is
     * what the adapter renders.
     */
    private List<UserHostBean> mHosts;
    /**
     * Sent with every getUserHostInfo request alongside the logged-in user ID.
     */
    private String mHostID;

    private View mView;
    private UserHomeColumHostsAdapter mHostsAdapter;
    /**
     * Created with the fragment so it exists before onCreate fills it; the adapter keeps this
     * instance, so all changes go through it.
     */
    private List<UserHostBean> hostList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    public HostFragment() {
        // Required empty public constructor
    }

    /**
     * hosts is cast to Serializable, so the list passed in must itself be Serializable, such as
     * an ArrayList, or this throws ClassCastException.
     */
    public static HostFragment newInstance(List<UserHostBean> hosts,String hostID) {
        HostFragment fragment = new HostFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) hosts);
        args.putString(HOST_ID,hostID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHosts =(List<UserHostBean>) getArguments().getSerializable(ARG_PARAM1);
            mHostID = getArguments().getString(HOST_ID);
            // hostList starts with the hosts passed to newInstance, so the first load-more request
            // continues after the last of them.
            hostList.addAll(mHosts);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_host, container, false);

        RecyclerView rv_host = mView.findViewById(R.id.recyclerView_userHome_host);
        refreshLayout = mView.findViewById(R.id.refreshLayoutUserHomeHost);
        // This fragment is both listener, so pull-up calls onLoadMore and pull-down calls
        // onRefresh.
        refreshLayout.setOnLoadMoreListener(HostFragment.this);
        refreshLayout.setOnRefreshListener(HostFragment.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_host.setLayoutManager(linearLayoutManager);
        mHostsAdapter = new UserHomeColumHostsAdapter(hostList);
        rv_host.setAdapter(mHostsAdapter);
        mHostsAdapter.setOnItemClickListener(new UserHomeColumHostsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击进入对应详情界面
                getActivity().finish();
                // position indexes hostList, the list the adapter was given; the current activity
                // is finished before the host's page is opened.
                UserHomePageActivity.open(hostList.get(position).getFHostId());
            }
        });
        return mView;
    }

    private void loadData(boolean isLoadMore){
        String lastLikeTime;
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        // Example: with three hosts loaded the cursor is the likeTime of hostList.get(2); on a
        // first load or an empty list it is an empty string.
        if (isLoadMore && !hostList.isEmpty()) {
            lastLikeTime = hostList.get(hostList.size()-1).getLikeTime();
        }else {
            lastLikeTime = "";
        }
        // subscribeOn runs the request on the IO scheduler and observeOn delivers onSuccess on the
        // main thread; refreshLayout is handed to CommonObserver as well.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getUserHostInfo(user_id,mHostID,lastLikeTime,"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<UserHostBean>>>(refreshLayout) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<UserHostBean>> listCommonResonseBean) {
                        List<UserHostBean> data = listCommonResonseBean.getData();
                        // A null or empty page leaves hostList and the adapter untouched.
                        if (data == null || data.size() == 0) {
                            return;
                        }
                        UserHostBean userHostBean = data.get(data.size() - 1);
                        // New hosts go after the existing ones, so the last item's likeTime
                        // becomes the cursor for the next page.
                        hostList.addAll(data);
                        mHostsAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }
}
