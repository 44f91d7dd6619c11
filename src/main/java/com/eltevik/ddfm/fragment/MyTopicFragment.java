/*
 * Lists the logged-in user's topics in a RecyclerView with pull-to-refresh and load-more, and
 * drives video auto-play inside that list. onCreateView builds the adapter over a new dataList and
 * creates the AutoPlayControl, onViewCreated starts the first load, and the refresh layout's two
 * callbacks call loadData with a refresh or append flag. loadData fetches up to 20 topics keyed by
 * a dateline, converts the top and ordinary topic lists through TopicTransform into EventEntity
 * rows and changes dataList in place before notifying the adapter. After each successful load, and
 * whenever scrolling stops while Wi-Fi is connected, the controller is asked to auto-play a video;
 * visibility changes, onPause and onDestroyView resume, pause or release it.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MediaPlayerActivity;
import com.eltevik.ddfm.bean.CommonTopicBean;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicActivityAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicColumnAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicErrorAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicImageAdapterDelegate;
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
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.view.RecyclerViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyTopicFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Handed as the second argument to every item delegate that getAdapter registers.
     */
    private static final String TAG = "TopicFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set from ARG_PARAM1 in onCreate and sent as text in the fourth argument of every
     * getMyTopicList request; stays 0 when the fragment has no arguments.
     */
    private int index;

    private String mParam2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Set in onCreateView and released in onDestroyView, which nulls the three bound views again.
     */
    Unbinder unbinder;
    private RecyclerView.Adapter adapter;

    /**
     * Created anew for each view in onCreateView and set to null in onDestroyView, which is why
     * every later use checks it for null first.
     */
    private AutoPlayControl mAutoPlayControl;
    private View convertView;
    /**
     * Recreated by getAdapter for each new view; loadData clears or extends it in place and then
     * notifies the adapter built over it, and the auto-play listener reads it by adapter position.
     */
    private ArrayList<EventEntity> dataList;
    /**
     * Created on first use by transfromData and then reused for every later load.
     */
    private TopicTransform topicTransform;
    /**
     * Gathers each request's subscription through doOnSubscribe; onDestroyView clears it, which
     * disposes requests still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MyTopicFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with the given arguments.
     *
     * @param param1 list index sent with the topic request.
     * @param param2 second argument.
     * @return A new instance of fragment MyTopicFragment.
     */
    public static MyTopicFragment newInstance(int param1, String param2) {
        MyTopicFragment fragment = new MyTopicFragment();
        Bundle args = new Bundle();
        // This value ends up in index when onCreate reads the arguments back.
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments index keeps 0 and mParam2 stays null.
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        // Fills recyclerView, multipleStatusViewSmall and refreshLayout, which the following lines
        // use, so binding has to come first.
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getAdapter also replaces dataList, so each newly created view starts with an empty list.
        adapter = getAdapter();
        // The dimension is truncated to whole pixels and passed with the bottom-line color to the
        // divider.
        final float offset = getResources().getDimension ( R.dimen.qb_px_15 );
        recyclerView.addItemDecoration ( new RecyclerViewDivider ( getContext (), (int) offset, getResources().getColor(R.color.item_bottom_line)) );
        //实例化播放控制器
        mAutoPlayControl = new AutoPlayControl ( getContext () );
        //添加自动播放监听
        mAutoPlayControl.setListener ( new AutoPlayControl.autoControlListener () {
            @Override
            public void onVideoClick() {
            }

            @Override
            public void onVideoShare() {
            }

            @Override
            public void onAutoClick(String url) {
                // Opens the player screen for the url the controller reports.
                MediaPlayerActivity.open(getActivity(),url);
            }

            @Override
            public AutoPlayControl.AutoNeedData onStyleStandard(View view) {
                // Only views whose tag is a ViewHolder of view type 6 yield auto-play data; every
                // other view returns null.
                if (view.getTag () instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag ();
                    //item ViewType
                    if (viewHolder.getItemViewType() == 6) {
                        // The layout position is used directly as an index into dataList, which
                        // assumes each adapter row is the dataList entry at the same index.
                        int position = viewHolder.getLayoutPosition();
                        EventEntity data = dataList.get(position);
                        // The same cv_topic_video view is passed both as the video view and as its
                        // container, along with the position and the topic's video content.
                        return new AutoPlayControl.AutoNeedData(
                                viewHolder.getConvertView().findViewById(R.id.cv_topic_video),
                                (ViewGroup) viewHolder.getConvertView().findViewById(R.id.cv_topic_video),
                                position,
                                data.getTopicItemBean().getFVideoContent());
                    }
                }
                return null;
            }
        } );
        recyclerView.addOnScrollListener ( new RecyclerView.OnScrollListener () {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged ( recyclerView, newState );
                // Auto-play is tried only once scrolling comes to rest and only over Wi-Fi, so
                // dragging or flinging never starts playback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean wifiConnected = NetStatueUtils.isWifiConnected ( JNTVApplication.getAppContext () );
                    if (wifiConnected) {
                        mAutoPlayControl.autoPlayVideo ( recyclerView );
                    }
                }
            }
        } );

        recyclerView.setAdapter(adapter);
        // Both callbacks land in onRefresh and onLoadMore of this fragment.
        refreshLayout.setOnLoadMoreListener ( this );
        refreshLayout.setOnRefreshListener ( this );
        return view;
    }

    /**
     * Builds a MultiItemTypeAdapter over a fresh dataList and registers eight delegates, one per
     * topic item kind, so each EventEntity is rendered by whichever delegate the adapter matches
     * to it.
     */
    private RecyclerView.Adapter getAdapter() {
        RecyclerView.Adapter adapter;
        dataList = new ArrayList<> ();
        adapter = new MultiItemTypeAdapter<EventEntity> ( getActivity (), dataList );
        ((MultiItemTypeAdapter<EventEntity>) adapter).addItemViewDelegate ( new TopicErrorAdapterDelegate ( getActivity (), TAG ) );
        ((MultiItemTypeAdapter<EventEntity>) adapter).addItemViewDelegate ( new TopicActivityAdapterDelegate ( getActivity (), TAG ) );
        ((MultiItemTypeAdapter<EventEntity>) adapter).addItemViewDelegate ( new TopicColumnAdapterDelegate ( getActivity (), TAG ) );
        ((MultiItemTypeAdapter<EventEntity>) adapter).addItemViewDelegate ( new TopicImageAdapterDelegate ( getActivity (), TAG ) );
        ((MultiItemTypeAdapter<EventEntity>) adapter).addItemViewDelegate ( new TopicMusicAdapterDelegate ( getActivity (), TAG ) );
        ((MultiItemTypeAdapter<EventEntity>) adapter).addItemViewDelegate ( new TopicSoundAdapterDelegate ( getActivity (), TAG ) );
        ((MultiItemTypeAdapter<EventEntity>) adapter).addItemViewDelegate ( new TopicVideoAdapterDelegate ( getActivity (), TAG ) );
        ((MultiItemTypeAdapter<EventEntity>) adapter).addItemViewDelegate ( new TopicTextAdapterDelegate ( getActivity (), TAG ) );
        return adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading state is shown before the first page is requested with a refresh.
        multipleStatusViewSmall.showLoading();
        loadData(true);
    }

    /**
     * isRefresh true replaces dataList with the newest page; false appends the page following the
     * last loaded item.
     */
    private void loadData(final boolean isRefresh) {
        String dateline = "";
        // Load more on an empty list starts from the first page, like a refresh.
        if (isRefresh || dataList.isEmpty()) {
            dateline = "";
        } else {
            // The last row's FCrdate is divided by 1000 with integer division to form the
            // dateline; for example 1700000000123 becomes "1700000000".
            EventEntity eventEntity = dataList.get(dataList.size() - 1);
            long fCrdate = eventEntity.getTopicItemBean().getFCrdate();
            dateline = fCrdate / 1000 + "";
        }
        // Arguments are the user id, the dateline, a fixed "0", index as text and a page size of
        // 20; the call runs on the io scheduler and delivers on the main thread.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getMyTopicList(LoginUserUtil.getLoginUser().getUser_id(), dateline, "0", index + "",20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposables::add)
                .subscribe(new CommonObserver<CommonResonseBean<CommonTopicBean>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<CommonTopicBean> bean) {
                        // On refresh, resultcode "0" rebuilds the list as top topics followed by
                        // ordinary topics; any other code shows the empty state without clearing
                        // the existing rows.
                        if (isRefresh) {
                            String resultcode = bean.getResultcode();
                            if ("0".equals(resultcode)) {
                                CommonTopicBean data = bean.getData();
                                dataList.clear();
                                List<EventEntity> eventEntities = transfromData(data.getTopTopics());
                                dataList.addAll(eventEntities);
                                List<EventEntity> eventEntities1 = transfromData(data.getOrdinaryTopics());
                                dataList.addAll(eventEntities1);
                                // Both branches notify the adapter; an empty result also switches
                                // the status view to its empty message.
                                if (dataList.size() == 0) {
                                    adapter.notifyDataSetChanged();
                                    multipleStatusViewSmall.showEmpty("没有发表的话题", "没有发表的话题");

                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                multipleStatusViewSmall.showEmpty("没有发表的话题", "没有发表的话题");
                            }
                        } else {
                            String resultcode = bean.getResultcode();
                            // On load-more, a "0" code appends the new rows after the existing
                            // ones, and any other code only shows a short toast.
                            if ("0".equals(resultcode)) {
                                CommonTopicBean data = bean.getData();
                                List<EventEntity> eventEntities = transfromData(data.getTopTopics());
                                dataList.addAll(eventEntities);
                                List<EventEntity> eventEntities1 = transfromData(data.getOrdinaryTopics());
                                dataList.addAll(eventEntities1);
                                adapter.notifyDataSetChanged();
                                // When both returned lists are empty, finishLoadMore(true) ends
                                // the load-more state.
                                if(eventEntities.size() ==0 && eventEntities1.size() == 0){
                                    refreshLayout.finishLoadMore(true);
                                }
                            }else{
                                ToastUtils.showCustomeShortToast("加载失败");
                            }
                        }
                        // Posted so the attempt runs after this callback finishes; the null check
                        // covers a view destroyed in the meantime. This path does not check Wi-Fi.
                        recyclerView.post ( () -> {
                            if (mAutoPlayControl != null) {
                                mAutoPlayControl.autoPlayVideo ( recyclerView );
                            }
                        } );
                    }
                });

    }

    /**
     * Converts TopicEntity items to EventEntity rows through the single shared TopicTransform.
     */
    private List<EventEntity> transfromData(List<TopicEntity> list) {
        if (topicTransform == null) {
            topicTransform = new TopicTransform();
        }
        return topicTransform.transfromData(list);
    }

    /**
     * Resumes playback when the fragment becomes visible and pauses it when hidden; before
     * onCreateView has run the controller is null and nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mAutoPlayControl != null) {
                mAutoPlayControl.resume();
            }
        } else {
            if (mAutoPlayControl != null) {
                mAutoPlayControl.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the host stops being in the foreground.
        if (mAutoPlayControl != null) {

            mAutoPlayControl.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are disposed before the views are unbound so no late response touches
        // nulled views; the controller then releases its video view and is dropped.
        disposables.clear();
        unbinder.unbind();
        if (mAutoPlayControl != null) {
            mAutoPlayControl.releaseVideoView();
            mAutoPlayControl = null;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mAutoPlayControl != null) {

            // The playing video is released first, since a refresh replaces every row in the list.
            mAutoPlayControl.releaseVideoView();
        }
        loadData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // Appends the page that follows the last loaded item, or loads the first page when the
        // list is empty.
        loadData(false);
    }
}
