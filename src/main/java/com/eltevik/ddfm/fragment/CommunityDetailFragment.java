/*
 * Shows one community's header (name, brief introduction, plain and blurred picture) above a
 * paged, pull-to-refresh list of its pinned and ordinary topics, and links that list to the shared
 * audio player and to video auto-play. initView wires the views, adapter, header and listeners,
 * makes the first request through loadData(true), then registers the fragment with the audio
 * controllers, and onDestroyView removes it again. loadData fetches a page keyed by the last
 * item's check time and its observer either replaces or appends the adapter's lists. Callbacks
 * from topic dialogs and from the adapter's sound buttons edit those same adapter lists in place
 * and redraw them.
 */
package com.eltevik.ddfm.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.SummaryActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.adapter.TopicAdapter;
import com.eltevik.ddfm.bean.AbstractResourceHolder;
import com.eltevik.ddfm.bean.CommunityDetailBridgeBean;
import com.eltevik.ddfm.bean.CommunityInfoBean;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;
import com.eltevik.ddfm.manager.AutoPlayControl;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.transform.TopicTransform;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.NetStatueUtils;
import com.eltevik.ddfm.view.TopicCell;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Implements both player interfaces so that it can be added to PlayControllManager's state
 * listeners and to PansoftAudioServiceController's players in initView.
 */
public class CommunityDetailFragment extends LazyAndroidXFragment implements PlayControllManager.OnStateChangedListener, IAudioPlayer {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    public static final String COMMUNITY_ID = "CommunityID";
    private String communityid;
    /**
     * Paging cursor sent with each request: an empty string asks for the first page, otherwise it
     * holds the FCheckTime of the last loaded topic.
     */
    private String checkTimeStamp;
    private SmartRefreshLayout refreshLayout;
    private List<AbstractResourceHolder> holderBeans;

    private View headerView;
    private ListView lvColumnCommunity;
    private TextView communityName;
    private ImageView btnReleaseTopic;
    private ImageView btnReleaseTop;
    private ImageView blurIv;

    private TextView brifIntrduct;
    private MultipleStatusView multipleStatusViewSmall;
    private LinearLayout ll_edit_topic;
    private TopicAdapter mAdapter;
    /**
     * Adapter index of the sound last marked as playing, or -1 while none is. Set by showPlayState
     * and by playListener.
     */
    private int lastPlayPosition = -1;
    private PlayControllManager playControllManager;
    private TopicCell topicCell;
    private TopicTransform topicTransform;

    /**
     * These callbacks arrive because initView registers the fragment, but their bodies change
     * nothing, so list play state is only set by showPlayState after a refresh.
     */
    @Override
    public void onPlayMusicChanged(Media media) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void playing(String name) {

    }

    @Override
    public void update() {

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void updateBuffer(int percent) {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void programChange() {

    }


    /**
     * Passes the id through the arguments Bundle rather than a constructor, because the system
     * keeps arguments when it recreates the fragment.
     */
    public static CommunityDetailFragment newInstance(String communityid) {
        CommunityDetailFragment fragment = new CommunityDetailFragment();
        Bundle args = new Bundle();
        args.putString(COMMUNITY_ID, communityid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments communityid stays null, and null is what loadData then sends as the
        // community id.
        if (getArguments() != null) {
            communityid = getArguments().getString(COMMUNITY_ID);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        blurIv = mView.findViewById(R.id.blurIv);
        lvColumnCommunity = (ListView) mView.findViewById(R.id.lv_lazy);
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        btnReleaseTopic = (ImageView) mView.findViewById(R.id.btn_release_topic);
        btnReleaseTop = (ImageView) mView.findViewById(R.id.btn_release_top);
        multipleStatusViewSmall = (MultipleStatusView) mView.findViewById(R.id.multiple_status_view_small);
        ll_edit_topic = (LinearLayout) mView.findViewById(R.id.ll_edit_topic);
        // These two views are switched against each other by noDataOrDataLitte.
        empty_view = (RelativeLayout) mView.findViewById(R.id.empty_view);
        community_empty_view = mView.findViewById(R.id.community_empty_view);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(false);
                // The load-more indicator is closed by the observer once the request ends. finishRefresh
                // below is called right after the asynchronous request starts, so the refresh
                // indicator closes before the page arrives.
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The playing video is released before reloading, because the rows that hold it
                // are about to be replaced.
                if (mAutoPlayControl != null) {
                    mAutoPlayControl.releaseVideoView();
                }
                loadData(true);
                refreshLayout.finishRefresh();
            }
        });

        // The adapter starts with no data, and loadData fills it. callbackResult and playListener
        // are field initializers, so they are already set when this runs.
        mAdapter = new TopicAdapter(getActivity(), null, callbackResult, playListener);
        lvColumnCommunity.setAdapter(mAdapter);
        lvColumnCommunity.setOnItemClickListener(itemClickListener);
        // Returning false leaves long presses unconsumed.
        lvColumnCommunity.setOnItemLongClickListener((parent, view, position, id) -> false);
        // The header is the ListView's first row, so every adapter index is one less than its list
        // position (see itemClickListener).
        headerView = getLayoutInflater().inflate(R.layout.community_head_layout, null);
        mCommunityImg = headerView.findViewById(R.id.header);
        communityName = headerView.findViewById(R.id.communityName);
        brifIntrduct = headerView.findViewById(R.id.brifIntrduct);
        lvColumnCommunity.addHeaderView(headerView);
        // Before the first successful load communityBridgeBean is null and the click does nothing;
        // afterwards it opens the summary page with the community's picture, name and
        // introduction.
        mCommunityImg.setOnClickListener(v ->
                Optional.ofNullable(communityBridgeBean).map(it -> it.getCommunityInfoBean())
                        .ifPresent(item ->
                                SummaryActivity.open(item.getFPicture(), item.getFName(),
                                        item.getFBriefIntroduction(), "简介")

                        ));
        //初始化自动播放
        mAutoPlayControl = new AutoPlayControl(getActivity());
        // AutoPlayControl asks this listener which visible row can auto-play and what it needs to
        // play it.
        mAutoPlayControl.setListener(new AutoPlayControl.autoControlListener() {
            @Override
            public void onAutoClick(String message) {
                // Opens the cell most recently accepted by onStyleStandard, since topicCell keeps
                // the last TopicCell seen there.
                topicCell.open();
            }

            @Override
            public AutoPlayControl.AutoNeedData onStyleStandard(View view) {
                // Returning null tells AutoPlayControl that the view is not a playable video row,
                // either because it is not a TopicCell or because its topic has no video.
                if (!(view instanceof TopicCell)) {
                    return null;
                }
                topicCell = (TopicCell) view;
                if (!topicCell.isVideoTopic()) {
                    return null;
                }
                // The header height goes in as an offset, so the header row is accounted for when
                // AutoPlayControl positions the video.
                return new AutoPlayControl.AutoNeedData(topicCell.getVideoLayout(),
                        headerView.getHeight(),
                        topicCell.getVideoLayout(),
                        topicCell.getPosition(),
                        topicCell.getVideoUrl());
            }

            @Override
            public void onVideoClick() {

            }

            @Override
            public void onVideoShare() {

            }
        });
        lvColumnCommunity.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Auto-play is tried only once scrolling has stopped and only on Wi-Fi, so
                // scrolling or mobile data never starts a video.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && NetStatueUtils.isWifiConnected(JNTVApplication.getAppContext())
                        && mAutoPlayControl != null) {
                    mAutoPlayControl.autoPlayVideo(absListView);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                //滑动超过一屏高度时显示返回顶部按钮
                if (getScrollY() >= ScreenUtils.getScreenHeight(getActivity())) {
                    btnReleaseTop.setVisibility(View.VISIBLE);
                } else {
                    btnReleaseTop.setVisibility(View.GONE);
                }
            }
        });
        // The first page is requested before registration, and its response is handled later on
        // the main thread.
        loadData(true);
        if (playControllManager == null) {
            playControllManager = PlayControllManager.getInstance();
        }
        // This fragment registers itself as an audio player and as a state listener for the shared
        // controllers. Both are removed in onDestroyView.
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
        playControllManager.addStateChangeListener(this);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations made in initView. Without this the shared controllers would
        // keep calling a destroyed view.
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
        playControllManager.removeStateChangeListener(this);
    }

    /**
     * 获取滑动的距离
     */
    private int getScrollY() {
        // Estimates the scroll offset by treating every row above as having the first visible
        // child's height: first visible position 3, top -40 and height 200 give 40 + 600 = 640.
        View c = lvColumnCommunity.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lvColumnCommunity.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    private ImageView finalIvPlayBtn;
    /**
     * Results from the topic dialogs. Each one edits the adapter's lists directly and redraws,
     * apart from the top-result callback, which reloads the whole first page.
     */
    TopicDialogFragment.IReceiveResult callbackResult = new TopicDialogFragment.IReceiveResult() {
        @Override
        public void onReceiveTopResult(TopicEntity topicEntity, boolean isSubmit) {
            //重新刷新
            loadData(true);
        }

        @Override
        public void onSetLiveResult(TopicEntity topicEntity, boolean isOpen) {
            // The topic is found with contains and indexOf, which depend on TopicEntity equality.
            // It is taken out and put back at the same index so that its row keeps its place.
            // isOpen gives topic type 0 and a closed switch gives type 1.
            List<TopicEntity> commTopics = mAdapter.getCommonData();
            if (commTopics.contains(topicEntity)) {
                int index = commTopics.indexOf(topicEntity);
                commTopics.remove(topicEntity);
                if (isOpen) {
                    topicEntity.setFTopicType(0);
                } else {
                    topicEntity.setFTopicType(1);
                }

                commTopics.add(index, topicEntity);
            }
            // The same update is applied to the pinned list, since the entity may be in either
            // list.
            List<TopicEntity> topTopics = mAdapter.getTopData();
            if (topTopics.contains(topicEntity)) {
                int index = topTopics.indexOf(topicEntity);
                topTopics.remove(topicEntity);
                if (isOpen) {
                    topicEntity.setFTopicType(0);
                } else {
                    topicEntity.setFTopicType(1);
                }
                topTopics.add(index, topicEntity);
            }
            //刷新
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSetToggleResult(TopicEntity topicEntity, boolean isOpen, String type) {
            List<TopicEntity> commTopics = mAdapter.getCommonData();
            if (commTopics.contains(topicEntity)) {
                int index = commTopics.indexOf(topicEntity);
                commTopics.remove(topicEntity);
                if (isOpen) {
                    if ("live".equals(type)) {
                        topicEntity.setFTopicType(0);
                    }
                } else {
                    if ("live".equals(type)) {
                        topicEntity.setFTopicType(1);
                    }
                }

                if ("comment".equals(type)) {
                    topicEntity.setfIsAllowComment(!isOpen);
                }
                commTopics.add(index, topicEntity);
            }
            List<TopicEntity> topTopics = mAdapter.getTopData();
            if (topTopics.contains(topicEntity)) {
                int index = topTopics.indexOf(topicEntity);
                topTopics.remove(topicEntity);
                if (isOpen) {
                    if ("live".equals(type)) {
                        topicEntity.setFTopicType(0);
                    }
                } else {
                    if ("live".equals(type)) {
                        topicEntity.setFTopicType(1);
                    }
                }
                if ("comment".equals(type)) {
                    topicEntity.setfIsAllowComment(!isOpen);
                }
                topTopics.add(index, topicEntity);
            }
            //刷新
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onReceiveDelResult(TopicEntity topicEntity, boolean isSubmit) {
            //置顶
            if (isSubmit) {
                List<TopicEntity> topTopics = mAdapter.getTopData();
                if (topTopics.contains(topicEntity)) {
                    topTopics.remove(topicEntity);
                }
                mAdapter.notifyDataSetChanged();
            } else {//普通话题
                List<TopicEntity> commTopics = mAdapter.getCommonData();
                if (commTopics.contains(topicEntity)) {
                    boolean removed = commTopics.remove(topicEntity);
                    if (removed) {
                        int size = commTopics.size();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Deleting the last topic has to bring up the empty view, so the empty state is
            // checked again.
            noDataOrDataLitte();
        }
    };
    /**
     * 音频的回调
     */
    TopicAdapter.onSoundPlayListener playListener = new TopicAdapter.onSoundPlayListener() {
        @Override
        public void onSoundPlay(int position, View ivPlayBtn, boolean isStop) {
            if (ivPlayBtn instanceof ImageView) {
                finalIvPlayBtn = (ImageView) ivPlayBtn;
            }
            //记录播放的位置
            mPosition = position;
            // isStop true means the button asks for playback. false only records this position and
            // button as the last one used.
            if (isStop) {
                TopicEntity item = mAdapter.getItem(position);
                String fShareObject = item.getfShareObject();
                Gson gson = new Gson();
                // The topic's share object is JSON for a SoundBean. Its id is replaced with the
                // topic's share object id, which is the value compared with the current media id
                // just below and in showPlayState.
                SoundBean soundBean = gson.fromJson(fShareObject, SoundBean.class);
                soundBean.setFId(item.getFShareObjectId());
                // A new single-item playlist is built when nothing has played yet or when a
                // different media is current. Pressing the button of the sound already loaded just
                // toggles play and pause.
                if (playControllManager.isFirstPlay() || !playControllManager.getCurrentPlayMedia().getMediaId().equals(soundBean.getFId())) {
                    ArrayList<Media> sounds = new ArrayList<>();
                    sounds.add(Media.fromSoundBean(soundBean));
                    // The page name is this class's simple name, which showPlayState later checks
                    // before marking a row as playing.
                    playControllManager.setPlayInfo(sounds, 0, CommunityDetailFragment.this.getClass().getSimpleName());
                    playControllManager.setChannelPostion(-1);
                    soundBean.setPlaying(true);
                    if (finalIvPlayBtn != null) {
                        finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                    }

                } else {
                    playControllManager.onPlayOrPauseViewClick();
                }

            } else {
                //记录上次播放的位置
                lastPlayPosition = mPosition;
                lastPlayBtn = finalIvPlayBtn;
            }
        }
    };
    private ImageView lastPlayBtn;
    /**
     * 当前播放的位置
     */
    private int mPosition;
    private View community_empty_view;
    private RelativeLayout empty_view;

    private Dialog communityDialog;
    /**
     * listview点击事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(view.getContext(), TopicDetailNewActivity.class);
            // Position 0 is the header, so subtracting 1 gives the adapter index, and a tap on the
            // header (index -1) is ignored.
            int actualPosition = position - 1;
            if (actualPosition >= 0) {
                MediaPlayer mPlayer = mAdapter.getMediaPlayer();
                int audioPos = -1;
                item = mAdapter.getItem(actualPosition);
                // All playback is stopped unless this item has sound content, is marked "1" as
                // playing and a MediaPlayer exists. In that case the current position is read only
                // if the player is really playing, and otherwise audioPos stays -1.
                if (mPlayer == null || TextUtils.isEmpty(item.getFSoundContent()) || !"1".equals(item.getPlaying())) {
                    //停掉所有播放
                    mAdapter.replayBottomSound();
                } else if (mPlayer.isPlaying()) {
                    audioPos = mPlayer.getCurrentPosition();
                }
                //关闭播放（点击播放的数据）
                mAdapter.stopMediaPlay(item);
                String topicId = item.getFId();
                intent.putExtra("topic_bean", item);
                intent.putExtra("andioPos", audioPos);
                intent.putExtra("topicid", topicId);
                startActivity(intent);
            }
        }
    };
    private TopicEntity item;
    private ImageView mCommunityImg;
    private CommunityDetailBridgeBean communityBridgeBean;
    private AutoPlayControl mAutoPlayControl;

    /**
     * isRefresh true reloads from the first page. false asks for the topics after the last one
     * loaded, using its check time as the cursor.
     */
    protected void loadData(boolean isRefresh) {
        if (isRefresh) {
            checkTimeStamp = "";
        } else {
            // If load-more runs on an empty list, checkTimeStamp keeps whatever value the previous
            // call left.
            if (mAdapter.getCount() > 0) {
                checkTimeStamp = mAdapter.getItem(mAdapter.getCount() - 1).getFCheckTime();
            }
        }
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getCommunityTopicDetail(
                        LoginUserUtil.getLoginUser().getUser_id(),
                        communityid,
                        checkTimeStamp,
                        "1"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<CommunityDetailBridgeBean>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<CommunityDetailBridgeBean> bean) {
                        // A failed or empty response leaves both lists as they were, but the
                        // empty-state check below still runs.
                        if (bean.isSuccess() && bean.getData() != null) {
                            communityBridgeBean = bean.getData();
                            Optional.ofNullable(communityBridgeBean.getCommunityInfoBean()).ifPresent(
                                    it -> bindCommunityInfo(it)
                            );
                            List<TopicEntity> commonTopics = bean.getData().getOrdinaryTopics();
                            List<TopicEntity> topTopics = bean.getData().getTopTopics();
                            // On refresh both lists are cleared first. The pinned list is cleared
                            // in both branches, so a response with no pinned topics removes the
                            // old ones.
                            if (isRefresh) {
                                mAdapter.clearData();
                                if (topTopics != null) {
                                    mAdapter.clearTopicData();
                                    mAdapter.setTopData(topTopics);
                                } else {
                                    mAdapter.clearTopicData();
                                }
                                if (commonTopics != null) {
                                    // The manager flag from the same response goes in with the
                                    // topics, so each row is built with that page's manager
                                    // status.
                                    mAdapter.setCommData(commonTopics, communityBridgeBean.isManager());
                                    // Play state is restored only after the ordinary topics are in
                                    // the adapter, because showPlayState searches adapter items.
                                    showPlayState();

                                }
                                // Posting the call delays auto-play until the ListView has laid
                                // out the new rows that AutoPlayControl inspects.
                                lvColumnCommunity.post(() -> {
                                    if (mAutoPlayControl != null) {
                                        mAutoPlayControl.autoPlayVideo(lvColumnCommunity);
                                    }
                                });

                            } else {
                                // Later pages only append ordinary topics, so pinned topics come
                                // from refreshes alone.
                                if (commonTopics != null) {
                                    mAdapter.appendCommData(commonTopics, communityBridgeBean.isManager());
                                }
                            }
                        }
                        noDataOrDataLitte();
                    }
                });

    }

    private void showBottomControl() {
        Media currentPlayMedia = PlayControllManager.getInstance().getCurrentPlayMedia();
    }

    private void noDataOrDataLitte() {

        // The check uses the adapter count, which leaves out the header. When mAdapter is null the
        // else branch runs and the community view is shown.
        if (mAdapter != null && mAdapter.getCount() <= 0) {
            //没有数据时，展示提示信息
            community_empty_view.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            community_empty_view.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        }

    }

    /**
     * The same picture is loaded twice: once plainly into the header image, and once through
     * BlurTransformation (radius 14, sampling 3) into the background view.
     */
    public void bindCommunityInfo(CommunityInfoBean communityInfoBean) {
        communityName.setText(communityInfoBean.getFName());
        brifIntrduct.setText(communityInfoBean.getFBriefIntroduction());

        Glide
                .with(this)
                .load(communityInfoBean.getFPicture())
                .placeholder(R.drawable.default_common)
                .into(mCommunityImg);

        Glide
                .with(this)
                .load(communityInfoBean.getFPicture())
                .placeholder(R.drawable.default_common).transform(new BlurTransformation(14, 3))
                .into(blurIv);
    }

    /**
     * 显示当前播放的位置
     * 1、判断是播放还是暂停
     * 2、轮训找出播放的第几个位置
     * 3、改变UI
     */
    private void showPlayState() {
        // Runs only when the player's state is 1 and the current playlist was started from this
        // page, as recorded by the page name passed to setPlayInfo.
        if (1 == playControllManager.getCurrentState()) {
            Gson gson = new Gson();
            if (getClass().getSimpleName().equals(playControllManager.getCurrentPlayPageName())) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    String fShareObjectId = mAdapter.getItem(i).getFShareObjectId();
                    // Every topic whose share object id equals the current media id is rewritten
                    // with its SoundBean marked playing, re-serialized into the item, and
                    // lastPlayPosition is set to its adapter index (header not counted).
                    if (!TextUtils.isEmpty(fShareObjectId) && fShareObjectId.equals(playControllManager.getCurrentPlayMedia().getMediaId())) {
                        lastPlayPosition = i;
                        SoundBean soundBean = gson.fromJson(mAdapter.getItem(i).getfShareObject(), SoundBean.class);
                        soundBean.setPlaying(true);
                        mAdapter.getItem(i).setfShareObject(gson.toJson(soundBean));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
