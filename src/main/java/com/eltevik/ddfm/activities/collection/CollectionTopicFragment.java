/*
 * Shows the logged-in user's collected topics as a paged, multi-type list and auto-plays video
 * cards while on Wi-Fi. onCreateViewLazy sets up an AutoPlayControl, whose listener maps a
 * scrolled child view to a video and its data, and a scroll listener that starts auto play when
 * scrolling stops. getAdapter creates dataList and the adapter, which loadData later fills.
 * loadData picks a paging timestamp, fetches topics, converts them with TopicTransform, and then
 * replaces the list (refresh) or appends to it (load more). The lazy pause, resume and destroy
 * hooks pause, resume and release the player.
 */
package com.eltevik.ddfm.activities.collection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MediaPlayerActivity;
import com.eltevik.ddfm.bean.EventEntity;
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
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏话题
 */
public class CollectionTopicFragment extends CollectionBaseFragment {
    /**
     * Backing list shared by the adapter, the auto-play lookup in onStyleStandard and the paging
     * in loadData; its last item's collect time is the cursor for the next page.
     */
    private ArrayList<EventEntity> dataList;
    private MultiItemTypeAdapter<EventEntity> adapter;
    /**
     * Paging cursor sent to the server: the current time in milliseconds as a string for a first
     * or refreshed page, otherwise the last loaded item's collect time.
     */
    private String timestamp;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;

    public CollectionTopicFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments bundle under ARG_PARAM1 and ARG_PARAM2 so that they
     * survive recreation of the fragment by the system.
     */
    public static CollectionTopicFragment newInstance(String param1, String param2) {
        CollectionTopicFragment fragment = new CollectionTopicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        recyclerView = getRecyclerView();
        // Created here, so mAutoPlayControl is null before this method runs; every lifecycle hook
        // below checks for null first.
        mAutoPlayControl = new AutoPlayControl(getContext());
        mAutoPlayControl.setListener(new AutoPlayControl.autoControlListener() {
            @Override
            public void onAutoClick(String filedId) {
                // A tap on an auto-played item opens the full media player for that file id.
                MediaPlayerActivity.open(getActivity(), filedId);
            }

            @Override
            public void onVideoClick() {

            }

            @Override
            public void onVideoShare() {

            }

            // Called for a child view of the list; returning null skips it. For a video item it
            // returns the cv_topic_video view as both the play view and its container, the row's
            // position, and the video content of the item at that position in dataList.
            @Override
            public AutoPlayControl.AutoNeedData onStyleStandard(View subViiew) {
                // The adapter library stores each row's ViewHolder as the view's tag; without it
                // the view cannot be matched to an item.
                if (!(subViiew.getTag() instanceof ViewHolder)) {
                    return null;
                }

                ViewHolder holder = (ViewHolder) subViiew.getTag();
                int itemType = holder.getItemViewType();

                // only video items take part in auto play
                if (itemType != 6) {
                    return null;
                }
                // The layout position is used directly as an index into dataList, so this relies
                // on the adapter being notified after every change to the list.
                int position = holder.getLayoutPosition();

                return new AutoPlayControl.AutoNeedData(((ViewHolder) subViiew.getTag()).getConvertView().findViewById(R.id.cv_topic_video),
                        (ViewGroup) ((ViewHolder) subViiew.getTag()).getConvertView().findViewById(R.id.cv_topic_video), position, dataList.get(position).getTopicItemBean().getFVideoContent());
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto play is only tried once scrolling has settled and only on Wi-Fi, so it does
                // no work during flings and uses no mobile data.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (NetStatueUtils.isWifiConnected(JNTVApplication.getAppContext()))
                        mAutoPlayControl.autoPlayVideo(recyclerView);
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // dataList is created here, so loadData and onStyleStandard can only run after the adapter
        // has been requested.
        dataList = new ArrayList<>();
        adapter = new MultiItemTypeAdapter<>(getActivity(), dataList);
        // Reordering these registrations can change the view type numbers that onStyleStandard
        // compares against.
        adapter.addItemViewDelegate(new TopicErrorAdapterDelegate(getActivity()));
        adapter.addItemViewDelegate(new TopicActivityAdapterDelegate(getActivity()));
        adapter.addItemViewDelegate(new TopicColumnAdapterDelegate(getActivity()));
        adapter.addItemViewDelegate(new TopicImageAdapterDelegate(getActivity()));
        adapter.addItemViewDelegate(new TopicMusicAdapterDelegate(getActivity()));
        adapter.addItemViewDelegate(new TopicSoundAdapterDelegate(getActivity()));
        adapter.addItemViewDelegate(new TopicVideoAdapterDelegate(getActivity()));
        adapter.addItemViewDelegate(new TopicTextAdapterDelegate(getActivity()));
        return adapter;
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // The logged-in user's id is sent as both of the first two request arguments.
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        // A refresh releases the playing video, because its row may disappear, and restarts paging
        // from now.
        if (isRefresh) {
            if (mAutoPlayControl != null)
                mAutoPlayControl.releaseVideoView();
            timestamp = System.currentTimeMillis() + "";
        } else if (dataList.isEmpty()) {
            timestamp = System.currentTimeMillis() + "";
        } else {
            // For example, if the last item's collect time is T, the request asks for the page
            // that follows T.
            timestamp = dataList.get(dataList.size() - 1).getTopicItemBean().getfCollectTime();
        }
        // The request runs on the io scheduler and TopicTransform converts it there.
        // bindToLifecycle ends the stream with the fragment's lifecycle, and results arrive on the
        // main thread, where dataList and the adapter may be changed.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getUserTopicInfo(userId, userId, timestamp, getMoreType())
                .subscribeOn(Schedulers.io())
                .map(new TopicTransform())
                .compose(this.<CommonResonseBean<List<EventEntity>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<EventEntity>>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<EventEntity>> commonResonseBean) {
                        // Refresh path: a result code of "0" replaces the list; any other code
                        // shows the error view and leaves the old items in place.
                        if (isRefresh) {
                            if ("0".equals(commonResonseBean.getResultcode())) {

                                // An empty or missing page clears the list and shows the
                                // empty-state text instead of an empty list.
                                if (commonResonseBean.getData() == null || commonResonseBean.getData().size() == 0) {
                                    dataList.clear();
                                    adapter.notifyDataSetChanged();
                                    multipleStatusViewSmall.showEmpty("没有收藏的话题", "暂无收藏的话题");
                                } else {
                                    dataList.clear();
                                    dataList.addAll(commonResonseBean.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                multipleStatusViewSmall.showError();
                            }
                            // Posted so that auto play runs after the RecyclerView has laid out
                            // the new rows; otherwise there would be no video child to find.
                            recyclerView.post(() -> {
                                if (mAutoPlayControl != null)
                                    mAutoPlayControl.autoPlayVideo(recyclerView);
                            });
                        } else {
                            // Load-more path: an empty page ends load-more with true. A non-"0"
                            // code leaves the list unchanged.
                            if ("0".equals(commonResonseBean.getResultcode())) {
                                if (commonResonseBean.getData() == null || commonResonseBean.getData().size() == 0) {
                                    refreshLayout.finishLoadMore(true);
                                } else {
                                    dataList.addAll(commonResonseBean.getData());
                                    adapter.notifyDataSetChanged();

                                }
                            }
                        }

                    }
                });
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        if (mAutoPlayControl != null) {
            mAutoPlayControl.pause();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        if (mAutoPlayControl != null)
            mAutoPlayControl.resume();
    }

    /**
     * Null before onCreateViewLazy and after onDestroyViewLazy.
     */
    private AutoPlayControl mAutoPlayControl;

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mAutoPlayControl != null) {
            // Releasing and then dropping the controller keeps no player or view alive after the
            // view hierarchy is gone.
            mAutoPlayControl.releaseVideoView();
            mAutoPlayControl = null;
        }
    }

    /**
     * Type code sent as the last request argument; it is public and non-final, so subclasses can
     * return another code.
     */
    public String getMoreType() {
        return "6";
    }
}
