/*
 * Lists a host's topics as mixed-type rows, starting from topics passed in the arguments and
 * paging further ones from the server. TopicTransform converts each TopicEntity list into
 * EventEntity rows, which are appended to vDataList, the single list the MultiItemTypeAdapter
 * displays. Pull-to-refresh replaces the rows, and load-more appends them using the last row's
 * check time as a cursor. AutoPlayControl plays the video row in view when scrolling stops on
 * Wi-Fi. The controller is paused, resumed and released along with the fragment's visibility and
 * view lifecycle.
 */
package com.eltevik.ddfm.activities.user_home_page;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MediaPlayerActivity;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicActivityAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicColumnAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicErrorAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicImageAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicMultiMusicAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicMusicAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicSoundAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicTextAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicVideoAdapterDelegate;
import com.eltevik.ddfm.manager.AutoPlayControl;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.transform.TopicTransform;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.NetStatueUtils;
import com.eltevik.ddfm.view.RecyclerViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserHomeTopicFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = "UserHomeTopicFragment";

    private static final String TOPIC_LIST = "topic_list";
    private static final String HOST_ID = "host_id";
    private List<TopicEntity> mTopicEntityList;
    private TopicTransform topicTransform;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private String mHostID;
    private SmartRefreshLayout refreshLayout;
    private AutoPlayControl mAutoPlayControl;
    /**
     * The adapter holds this same list object, so it is cleared and appended in place, never
     * reassigned, and each change is followed by a notify.
     */
    private ArrayList<EventEntity> vDataList;
    private MultiItemTypeAdapter<EventEntity> adapter;

    public UserHomeTopicFragment() {

    }

    /**
     * The topic list and host id go into arguments so they survive the fragment being recreated.
     * The list must be a Serializable implementation such as ArrayList, or the cast throws
     * ClassCastException.
     */
    public static UserHomeTopicFragment newInstance(List<TopicEntity> topicEntities, String hostID) {
        Bundle args = new Bundle();
        args.putSerializable(TOPIC_LIST, (Serializable) topicEntities);
        args.putString(HOST_ID, hostID);
        UserHomeTopicFragment fragment = new UserHomeTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are converted here, before onCreateView builds the adapter over vDataList, so
        // the initial topics are in place for the first layout.
        if (getArguments() != null) {
            mTopicEntityList = (List<TopicEntity>) getArguments().getSerializable(TOPIC_LIST);
            mHostID = getArguments().getString(HOST_ID);
            vDataList = new ArrayList<>();
            topicEntityToEventEntity(mTopicEntityList);
        }
    }

    private void topicEntityToEventEntity(List<TopicEntity> entities) {
        // Converted rows are appended rather than replacing the list, so calling this for a later
        // page extends what is already shown.
        List<EventEntity> entityList = new TopicTransform().transfromData(entities);
        vDataList.addAll(entityList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_home_topic, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_user_home_topic);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayoutUserHomeTopic);
        mLinearLayoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Row divider is distance_12dp converted to pixels, drawn in the main background color.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), (int) JNTVApplication.getAppContext().getResources().getDimension(R.dimen.distance_12dp), JNTVApplication.getAppContext().getResources().getColor(R.color.bg_main_color)));
        adapter = getAdapter();
        mRecyclerView.setAdapter(adapter);
        // A controller is created per view and released in onDestroyView. The listener supplies
        // the click action and tells the controller which child views can play.
        mAutoPlayControl = new AutoPlayControl(getContext());
        mAutoPlayControl.setListener(new AutoPlayControl.autoControlListener() {
            @Override
            public void onAutoClick(String detail) {
                MediaPlayerActivity.open(getActivity(), detail);
            }

            @Override
            public void onVideoClick() {

            }

            @Override
            public void onVideoShare() {

            }

            @Override
            public AutoPlayControl.AutoNeedData onStyleStandard(View child) {
                if (!(child.getTag() instanceof ViewHolder)) {
                    return null;
                }
                ViewHolder tag = (ViewHolder) child.getTag();
                // only video topic items (view type 7) take part in auto play
                if (tag.getItemViewType() != 7) {
                    return null;
                }
                // The layout position indexes vDataList directly, so rows and list entries must
                // stay aligned. The cv_topic_video view serves as both the player view and its
                // container, paired with that row's video content.
                int position = tag.getLayoutPosition();
                return new AutoPlayControl.AutoNeedData(tag.getConvertView().findViewById(R.id.cv_topic_video),
                        (ViewGroup) tag.getConvertView().findViewById(R.id.cv_topic_video), position, vDataList.get(position).getTopicItemBean().getFVideoContent());
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto play is tried only once scrolling settles and only on Wi-Fi, so neither a
                // fling nor mobile data starts a video.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!NetStatueUtils.isWifiConnected(JNTVApplication.getAppContext())) {
                        return;
                    }
                    if (mAutoPlayControl != null) {
                        mAutoPlayControl.autoPlayVideo(recyclerView);
                    }
                }

            }
        });

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Posted so it runs after the first layout pass, when there are child views for the
        // controller to inspect.
        mRecyclerView.post(() -> {
            mAutoPlayControl.autoPlayVideo(mRecyclerView);
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(mAutoPlayControl!=null){
                mAutoPlayControl.resume();
            }
        }else {
            if(mAutoPlayControl!=null){
                mAutoPlayControl.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mAutoPlayControl!=null){
            mAutoPlayControl.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAutoPlayControl!=null){
            mAutoPlayControl.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // The controller is released and nulled along with the view. The scroll listener and the
        // auto play posted after a load both check for null and then do nothing.
        super.onDestroyView();
        if(mAutoPlayControl!=null){
            mAutoPlayControl.releaseVideoView();
            mAutoPlayControl = null;
        }
    }

    private MultiItemTypeAdapter<EventEntity> getAdapter() {
        // The adapter is built over vDataList itself, so changes to that list show after a notify
        // call.
        MultiItemTypeAdapter<EventEntity> adapter = new MultiItemTypeAdapter<>(getContext(), vDataList);
        adapter.addItemViewDelegate(new TopicErrorAdapterDelegate(getActivity(), TAG));
        adapter.addItemViewDelegate(new TopicActivityAdapterDelegate(getActivity(), TAG));
        adapter.addItemViewDelegate(new TopicColumnAdapterDelegate(getActivity(), TAG));
        adapter.addItemViewDelegate(new TopicImageAdapterDelegate(getActivity(), TAG));
        adapter.addItemViewDelegate(new TopicMultiMusicAdapterDelegate(getActivity(), TAG));
        adapter.addItemViewDelegate(new TopicMusicAdapterDelegate(getActivity(), TAG));
        adapter.addItemViewDelegate(new TopicSoundAdapterDelegate(getActivity(), TAG));
        adapter.addItemViewDelegate(new TopicVideoAdapterDelegate(getActivity(), TAG));
        adapter.addItemViewDelegate(new TopicTextAdapterDelegate(getActivity(), TAG));
        return adapter;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Log.d(TAG, "onLoadMore: 加载更多");
        loadData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Any playing video is released before reloading, since a refresh clears the rows it
        // belongs to.
        if(mAutoPlayControl!=null){
            mAutoPlayControl.releaseVideoView();
        }
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        Log.d(TAG, "loadData: 加载更多");
        String fCheckTime = "";
        // Load-more sends the last row's FCheckTime as the cursor for the next page. A refresh, or
        // an empty list, sends an empty string so the server starts from the beginning.
        if (!isRefresh && !vDataList.isEmpty()) {
            fCheckTime = vDataList.get(vDataList.size() - 1).getTopicItemBean().getFCheckTime();
            Log.d(TAG, "loadData: " + fCheckTime);
        }
        // The request combines the logged-in user's id with the host id. Results are observed on
        // the main thread, so views and vDataList are only touched there.
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getUserTopicInfo(user_id, mHostID, fCheckTime,"2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<TopicEntity>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<TopicEntity>> bean) {
                        // Both indicators are finished on every response, whichever gesture
                        // started the load.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        List<TopicEntity> data = bean.getData();
                        // a refresh reloads the list from the start
                        if (isRefresh) {
                            vDataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // A null or empty page leaves the list as it is, so a refresh that returns
                        // nothing leaves it empty.
                        if (data != null && data.size() != 0) {
                            topicEntityToEventEntity(data);
                            adapter.notifyDataSetChanged();
                        }

                        // Auto play is retried from a posted runnable once the new rows are laid
                        // out. It is skipped if the view has been destroyed by then.
                        mRecyclerView.post(() -> {
                            if (mAutoPlayControl != null) {
                                mAutoPlayControl.autoPlayVideo(mRecyclerView);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the indicators stop. The current rows stay, and the user
                        // can pull again to retry.
                        super.onError(e);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }
}
