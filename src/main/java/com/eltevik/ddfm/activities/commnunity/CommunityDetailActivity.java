/*
 * Shows one community's topic feed: a header with the community's picture, name and introduction,
 * then a paged list of pinned and ordinary topics. loadData is the single path to the server. A
 * refresh clears the adapter and starts from an empty cursor, while load-more passes the last
 * row's check time as the cursor. Dialogs, pickers, events and activity results that publish or
 * change a topic all end in a full reload or an in-place edit of the adapter's lists. Audio rows
 * are kept in step with the shared playback manager by rewriting each row's JSON share object with
 * a playing flag. Videos auto-play on scroll stop, but only on Wi-Fi.
 */
package com.eltevik.ddfm.activities.commnunity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReleaseTopicActivity;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.activities.SelectActActivity;
import com.eltevik.ddfm.activities.SelectColumnActivity;
import com.eltevik.ddfm.activities.SelectLiveActivity;
import com.eltevik.ddfm.activities.SelectMusicActivity;
import com.eltevik.ddfm.activities.SummaryActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.VideoPickActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.adapter.TopicAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.AbstractResourceHolder;
import com.eltevik.ddfm.bean.CommunityDetailBridgeBean;
import com.eltevik.ddfm.bean.CommunityInfoBean;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.IndexResourceTextHolderImpl;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.events.SendSoundEvent;
import com.eltevik.ddfm.events.TopicRefreshEvent;
import com.eltevik.ddfm.fragment.TopicDialogFragment;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.manager.AutoPlayControl;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.transform.TopicTransform;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.NetStatueUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.AvoidOnResult;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.view.TopicCell;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity acts as its own listener for the release-type dialog's buttons, for refresh and
 * load-more, for long presses on rows and for the audio service and playback-state callbacks, so
 * several lifecycle registrations point back to this instance.
 */
public class CommunityDetailActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, AdapterView.OnItemLongClickListener, IAudioPlayer, PlayControllManager.OnStateChangedListener {
    private static final String TAG = "CommunityDetailActivity";
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.lv_lazy)
    ListView lvColumnCommunity;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    /**
     * Id of the community being shown, read from the "communityid" extra and sent with every feed
     * request and every publish screen.
     */
    private String communityid;
    private ImageView mCommunityImg;
    private TopicAdapter mAdapter;
    private TextView communityName, brifIntrduct;
    private CommunityDetailBridgeBean communityBridgeBean;
    /**
     * Paging cursor for the feed request: empty on refresh, otherwise the check time of the last
     * loaded row.
     */
    private String checkTimeStamp;
    @BindView(R.id.btn_release_topic)
    ImageView btnReleaseTopic;
    @BindView(R.id.btn_release_top)
    ImageView btnReleaseTop;
    @BindView(R.id.ll_edit_topic)
    LinearLayout ll_edit_topic;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.community_empty_view)
    View community_empty_view;
    private TopicTransform topicTransform;
    /**
     * Entries of the "more" bottom dialog, built once on first use and reused on later opens.
     */
    private List<AbstractResourceHolder> holderBeans;
    private Dialog communityDialog;
    private View headerView;
    @BindView(R.id.blurIv)
    ImageView blurIv;
    private AutoPlayControl mAutoPlayControl;
    /**
     * Last TopicCell accepted by the auto-play listener; onAutoClick opens this cell.
     */
    private TopicCell topicCell;
    /**
     * Topic of the most recently clicked row, kept after the click handler returns.
     */
    private TopicEntity item;

    /**
     * Row click opens the topic detail screen. List position 0 is the header, so the adapter index
     * is position minus one, and a header click does nothing.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(view.getContext(), TopicDetailNewActivity.class);
            int pos = position - 1;
            if (pos >= 0) {
                final MediaPlayer mediaPlayer = mAdapter.getMediaPlayer();
                item = mAdapter.getItem(pos);
                //断点播放，没有正在播放音频的情况下不断点
                int andioPos = -1;
                if (mediaPlayer == null
                        || TextUtils.isEmpty(item.getFSoundContent())
                        || !("1".equals(item.getPlaying()))) {
                    //状态修改
                    mAdapter.replayBottomSound();
                } else if (mediaPlayer.isPlaying()) {
                    andioPos = mediaPlayer.getCurrentPosition();
                }
                // Playback in the list is stopped before the detail screen opens, after the resume
                // offset has been read.
                mAdapter.stopMediaPlay(item);
                String topicId = item.getFId();
                intent.putExtra("topic_bean", item);
                intent.putExtra("andioPos", andioPos);
                intent.putExtra("topicid", topicId);
                startActivity(intent);
            }
        }
    };

    /**
     * Results from the topic dialog, applied to the adapter's lists so that the list changes
     * without a reload, except when a pin changes.
     */
    TopicDialogFragment.IReceiveResult callbackResult = new TopicDialogFragment.IReceiveResult() {
        @Override
        public void onReceiveTopResult(TopicEntity entity, boolean bTop) {

            Log.d(TAG, "onReceiveTopResult: 取消顶置成功");
            loadData(true);
        }

        @Override
        public void onSetLiveResult(TopicEntity entity, boolean set) {
            // The topic is found with contains and indexOf, so matching depends on TopicEntity
            // equality. It is removed and put back at the same index with its type changed, to 0
            // when set and 1 when cleared. The same is done for the pinned list, and one notify
            // redraws both.
            List<TopicEntity> commonData = mAdapter.getCommonData();

            if (commonData.contains(entity)) {
                int indexOf = commonData.indexOf(entity);
                commonData.remove(entity);
                if (set) {
                    entity.setFTopicType(0);
                } else {
                    entity.setFTopicType(1);
                }
                commonData.add(indexOf, entity);
            }
            List<TopicEntity> topData = mAdapter.getTopData();
            if (topData.contains(entity)) {
                int indexOf = topData.indexOf(entity);
                topData.remove(entity);
                if (set) {
                    entity.setFTopicType(0);
                } else {
                    entity.setFTopicType(1);
                }
                topData.add(indexOf, entity);
            }
            mAdapter.notifyDataSetChanged();

        }

        @Override
        public void onSetToggleResult(TopicEntity item, boolean set, String type) {
            List<TopicEntity> commonData = mAdapter.getCommonData();

            if (commonData.contains(item)) {
                int indexOf = commonData.indexOf(item);
                commonData.remove(item);
                if (set) {
                    if ("live".equals(type)) item.setFTopicType(0);
                } else {
                    if ("live".equals(type)) item.setFTopicType(1);
                }
                if ("comment".equals(type)) item.setfIsAllowComment(!set);
                commonData.add(indexOf, item);
            }
            List<TopicEntity> topData = mAdapter.getTopData();
            if (topData.contains(item)) {
                int indexOf = topData.indexOf(item);
                topData.remove(item);
                if (set) {
                    if ("live".equals(type)) item.setFTopicType(0);
                } else {
                    if ("live".equals(type)) item.setFTopicType(1);
                }
                if ("comment".equals(type)) item.setfIsAllowComment(!set);
                topData.add(indexOf, item);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onReceiveDelResult(TopicEntity entity, boolean bTop) {

            if (bTop) {
                List<TopicEntity> topData = mAdapter.getTopData();
                if (topData.contains(entity)) {
                    topData.remove(entity);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                List<TopicEntity> commonData = mAdapter.getCommonData();
                if (commonData.contains(entity)) {
                    boolean remove = commonData.remove(entity);
                    if (remove) {
                        int i = commonData.size();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
            noDataOrDataLitte();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The community id must be read before loadData below, because the request uses it.
        communityid = getIntent().getStringExtra("communityid");
        setContentView(R.layout.activity_community_detail);
        EventBus.getDefault().register(this);
        // Views must be bound before initView, which sets listeners on the title bar and the
        // refresh layout.
        ButterKnife.bind(this);
        initView();
        // The adapter starts with no data. playListener is a field initializer, so it already
        // exists here even though it is declared further down.
        mAdapter = new TopicAdapter(this, null, callbackResult, playListener);
        lvColumnCommunity.setAdapter(mAdapter);
        lvColumnCommunity.setOnItemClickListener(itemClickListener);
        lvColumnCommunity.setOnItemLongClickListener(this);
        headerView = getLayoutInflater().inflate(R.layout.community_head_layout, null);
        mCommunityImg = headerView.findViewById(R.id.header);
        communityName = headerView.findViewById(R.id.communityName);
        brifIntrduct = headerView.findViewById(R.id.brifIntrduct);
        // The header takes list position 0. That is why the click handler subtracts one and the
        // long-press handler subtracts the header count.
        lvColumnCommunity.addHeaderView(headerView);

        // Tapping the header picture opens the summary only once community data has loaded; before
        // that the tap does nothing.
        mCommunityImg.setOnClickListener(v -> {
            Optional.ofNullable(communityBridgeBean)
                    .map(CommunityDetailBridgeBean::getCommunityInfoBean)
                    .ifPresent(communityInfoBean -> SummaryActivity.open(communityInfoBean.getFPicture(), communityInfoBean.getFName(), communityInfoBean.getFBriefIntroduction(), "简介"));
        });

        mAutoPlayControl = new AutoPlayControl(CommunityDetailActivity.this);
        mAutoPlayControl.setListener(new AutoPlayControl.autoControlListener() {
            @Override
            public AutoPlayControl.AutoNeedData onStyleStandard(View view) {
                if (!(view instanceof TopicCell)) {
                    return null;
                }
                topicCell = (TopicCell) view;
                if (topicCell.isVideoTopic()) {
                    return new AutoPlayControl.AutoNeedData(topicCell.getVideoLayout(),
                            headerView.getHeight(),
                            topicCell.getVideoLayout(),
                            topicCell.getPosition(),
                            topicCell.getVideoUrl());
                } else {
                    return null;
                }
            }

            @Override
            public void onAutoClick(String name) {
                topicCell.open();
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
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Auto-play runs only when scrolling comes to rest and the device is on Wi-Fi, so
                // a fling does not start videos along the way.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //滚动状态停止时要做的事
                    if (!NetStatueUtils.isWifiConnected(JNTVApplication.getAppContext())) return;
                    //播放视频位置
                    if (mAutoPlayControl != null) {
                        mAutoPlayControl.autoPlayVideo(view);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // 滚动超过一屏时显示回到顶部按钮
                if (getScrollY() >= ScreenUtils.getScreenHeight(com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity.this)) {
                    btnReleaseTop.setVisibility(View.VISIBLE);

                } else {
                    btnReleaseTop.setVisibility(View.GONE);
                }

            }
        });

        // The response comes back through the main-thread scheduler, so its handler runs after
        // onCreate has assigned playControllManager, which showPlayState needs.
        loadData(true);
        if (playControllManager == null) {
            playControllManager = PlayControllManager.getInstance();
        }
        // Both registrations are undone in onDestroy.
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
        playControllManager.addStateChangeListener(this);
        multipleStatusViewSmall.setOnRetryClickListener(v -> {
            loadData(true);
        });
    }

    /**
     * Estimates the list's scroll offset as the number of rows above the first visible one times
     * that child's height, plus how far it is pushed up. For example, first visible position 3,
     * height 200 and top -50 give 50 + 600 = 650.
     */
    private int getScrollY() {
        View c = lvColumnCommunity.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = lvColumnCommunity.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<TopicEntity> topData = mAdapter.getTopData();
        int top = topData == null ? 0 : topData.size();
        int headerViewsCount = lvColumnCommunity.getHeaderViewsCount();
        //显示头部，什么都不弹
        if (headerViewsCount > 0 && position <= headerViewsCount - 1) return false;
        if (position <= top) {
            //去掉头部
            if (headerViewsCount > 0 && position >= headerViewsCount) {
                position = position - headerViewsCount;
            }
            Log.d(TAG, "onItemLongClick: " + communityBridgeBean.isManager());
            // communityBridgeBean is read without a check, so this path expects a feed response to
            // have arrived already.
            TopicDialogFragment dialogFragment = TopicDialogFragment.getInstance(mAdapter.getItem(position), null, communityBridgeBean.isManager());
            dialogFragment.setCallBack(callbackResult);
            dialogFragment.show(getFragmentManager(), "topTopicDialog");
        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopicRefreshEvent event) {
        if (event.isRefresh) {
            loadData(true);
        }
    }

    private void initView() {

        titlebar.getLeftTextView().setOnClickListener(v -> onBackPressed());

        View rightCustomView = titlebar.getRightCustomView();

        rightCustomView.findViewById(R.id.more)
                .setOnClickListener(v -> more());

        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setOnLoadMoreListener(this);


    }

    /**
     * The grid dialog is rebuilt each time from the cached entries; the first entry opens the
     * community summary.
     */
    private void more() {
        if (holderBeans == null) {
            holderBeans = new ArrayList<>();
            holderBeans.add(new AbstractResourceHolder("社区简介", R.mipmap.more_introduction) {
                @Override
                public void onClick(View view) {
                    openSummary();
                }
            });

            holderBeans.add(new IndexResourceTextHolderImpl());
        }
        DialogUtils.showBottomGridDialog(4, holderBeans).show();
    }

    /**
     * Opens the report screen for the loaded community's id. Before data arrives it only shows a
     * short toast.
     */
    private void report() {
        Optional.ofNullable(communityBridgeBean)
                .map(CommunityDetailBridgeBean::getCommunityInfoBean)
                .ifPresentOrElse(communityInfoBean -> {
                            ReportDialogActivity.open(communityInfoBean.getFId(), 0);
                        }, () ->
                                ToastUtils.showCustomeShortToast("请等待数据加载完毕")
                );
    }

    /**
     * Same guard as report(): the summary opens with the loaded picture, name and introduction,
     * and a toast is shown instead if nothing has loaded yet.
     */
    private void openSummary() {
        Optional.ofNullable(communityBridgeBean)
                .map(CommunityDetailBridgeBean::getCommunityInfoBean)
                .ifPresentOrElse(communityInfoBean -> {
                            SummaryActivity.open(communityInfoBean.getFPicture(), communityInfoBean.getFName(), communityInfoBean.getFBriefIntroduction(), "简介");
                        }, () ->
                                ToastUtils.showCustomeShortToast("请等待数据加载完毕")
                );

    }


    @Override
    protected void loadData(boolean refresh) {
        if (refresh) {
            checkTimeStamp = "";
        } else {
            if (mAdapter.getCount() > 0) {
                // The cursor is the last adapter row's check time. With 20 rows loaded, row 19's
                // value is sent.
                checkTimeStamp = mAdapter.getItem(mAdapter.getCount() - 1).getFCheckTime();
            }
        }

        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getCommunityTopicDetail(LoginUserUtil.getLoginUser().getUser_id(), communityid, checkTimeStamp, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<CommunityDetailBridgeBean>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<CommunityDetailBridgeBean> t) {
                        if (t.isSuccess() && t.getData() != null) {
                            // The bridge bean is replaced on every successful response, load-more
                            // included, so the manager flag and header info always come from the
                            // latest page.
                            communityBridgeBean = t.getData();
                            Log.d(TAG, "onSuccess: " + communityBridgeBean.isManager());
                            Optional.ofNullable(communityBridgeBean.getCommunityInfoBean())
                                    .ifPresent(communityInfoBean -> {
                                        bindCommunityInfo(communityInfoBean);
                                    });
                            List<TopicEntity> ordinaryTopics = t.getData().getOrdinaryTopics();
                            List<TopicEntity> topTopics = t.getData().getTopTopics();
                            if (refresh) {
                                mAdapter.clearData();
                                // Old positions mean nothing once the rows are replaced, so the
                                // last-played marker is reset before showPlayState may set it
                                // again.
                                lastPlayPosition = -1;
                                if (topTopics != null) {
                                    mAdapter.clearTopicData();
                                    mAdapter.setTopData(topTopics);
                                } else {
                                    mAdapter.clearTopicData();
                                }
                                if (ordinaryTopics != null) {
                                    mAdapter.setCommData(ordinaryTopics, communityBridgeBean.isManager());
                                    // Playing markers are reapplied only after ordinary topics are
                                    // set, so a sound started from this screen still shows as
                                    // playing after a refresh.
                                    showPlayState();
                                }
                                // Posted so that it runs after the list has laid out the new rows;
                                // only then does auto-play have children to inspect.
                                lvColumnCommunity.post(() -> {
                                    if (mAutoPlayControl != null) {
                                        mAutoPlayControl.autoPlayVideo(lvColumnCommunity);
                                    }
                                });
                            } else {
                                // Load-more appends only ordinary topics; pinned topics in later
                                // pages are ignored.
                                if (ordinaryTopics != null)
                                    mAdapter.appendCommData(ordinaryTopics, communityBridgeBean.isManager());
                            }
                            if (topTopics == null && ordinaryTopics == null) {
                                Log.d(TAG, "onSuccess: 刷新数据:" + refresh);
                            }
                        }
                        // Runs on every response, failed or empty ones included, so the
                        // empty-state views match the adapter's count.
                        noDataOrDataLitte();
                    }
                });
    }

    /**
     * A non-empty adapter shows community_empty_view and hides empty_view, and an empty one does
     * the reverse. A null adapter takes the non-empty branch.
     */
    private void noDataOrDataLitte() {
        if (mAdapter != null && mAdapter.getCount() <= 0) {
            empty_view.setVisibility(View.VISIBLE);
            community_empty_view.setVisibility(View.GONE);
        } else {
            community_empty_view.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        }
    }


    /**
     * @desc: 刷新播放状态
     */

    private void showPlayState() {
        // Acts only when the manager's state equals 1 and the playing page name is this class's
        // simple name. onSoundPlay registers playback under that same name, so this marks only
        // sounds started from this screen.
        int currentState = playControllManager.getCurrentState();
        if (1 == currentState) {
            Gson gson = new Gson();
            String simpleName = this.getClass().getSimpleName();
            String currentPlayPageName = playControllManager.getCurrentPlayPageName();
            if (simpleName.equals(currentPlayPageName)) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    String fShareObjectId = mAdapter.getItem(i).getFShareObjectId();
                    // Each row whose share-object id equals the current media id has its JSON
                    // re-serialized with playing set to true, and becomes lastPlayPosition.
                    if (!TextUtils.isEmpty(fShareObjectId) && fShareObjectId.equals(playControllManager.getCurrentPlayMedia().getMediaId())) {
                        lastPlayPosition = i;
                        SoundBean soundBean = gson.fromJson(mAdapter.getItem(i).getfShareObject(), SoundBean.class);
                        soundBean.setPlaying(true);
                        String fShareObject = gson.toJson(soundBean);
                        mAdapter.getItem(i).setfShareObject(fShareObject);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * The same picture is loaded twice: sharp into the header, and blurred by BlurTransformation
     * with radius 14 and sampling 3 into the background image.
     */
    public void bindCommunityInfo(CommunityInfoBean communityInfoBean) {
        communityName.setText(communityInfoBean.getFName());
        brifIntrduct.setText(communityInfoBean.getFBriefIntroduction());
        Glide.with(this)
                .load(communityInfoBean.getFPicture())
                .placeholder(R.drawable.default_common)
                .into(mCommunityImg);
        Glide.with(this)
                .load(communityInfoBean.getFPicture())
                .placeholder(R.drawable.default_common)
                .transform(new BlurTransformation(14, 3))
                .into(blurIv);
    }


    /**
     * The "communityid" key is the one onCreate reads.
     */
    public static void open(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("communityid", id);
        ActivityUtils.startActivity(bundle, CommunityDetailActivity.class);
    }

    public static void openForResult(AvoidOnResult.Callback callback) {
        // Launches from the current top activity through AvoidOnResult, so the result reaches the
        // callback. The cast requires that activity to be an AppCompatActivity.
        AvoidOnResult avoidOnResult = new AvoidOnResult((AppCompatActivity) ActivityUtils.getTopActivity());
        avoidOnResult.startForResult(CommunityDetailActivity.class, callback);
    }

    /**
     * The transform is created lazily, and a null result becomes an empty list, so callers never
     * receive null.
     */
    private List<EventEntity> transfromData(List<TopicEntity> data) {
        if (topicTransform == null) {
            topicTransform = new TopicTransform();
        }
        List<EventEntity> eventEntities = topicTransform.transfromData(data);
        if (eventEntities == null) {
            eventEntities = new ArrayList<>();
        }
        return eventEntities;

    }

    @OnClick({R.id.btn_release_topic, R.id.btn_release_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_release_topic:
                // A user who still needs to log in is sent to login instead of the release menu.
                if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                    LoginActivity.open();
                } else {
                    showCommunityDialog();
                }
                break;
            case R.id.btn_release_top:
                lvColumnCommunity.smoothScrollToPosition(0);
                break;
        }
    }

    private void showCommunityDialog() {
        // loginToDo gates the dialog a second time; when it returns false, nothing opens.
        if (!LoginUtils.loginToDo(Utils.getApp(), true)) return;
        // The dialog is created once and reused. Its button listeners are set again on each show,
        // and all of them lead to onClick.
        if (communityDialog == null) {
            communityDialog = DialogUtil.customDialogWithLayout(this, R.layout.dialog_release_topic_type, Gravity.BOTTOM, true);
        }
        communityDialog.show();
        communityDialog.findViewById(R.id.tv_release_text).setOnClickListener(this);
        communityDialog.findViewById(R.id.tv_release_pic).setOnClickListener(this);
        communityDialog.findViewById(R.id.tv_release_voice).setOnClickListener(this);
        communityDialog.findViewById(R.id.tv_release_video).setOnClickListener(this);
        communityDialog.findViewById(R.id.tv_release_column).setOnClickListener(this);
        communityDialog.findViewById(R.id.tv_release_live).setOnClickListener(this);
        communityDialog.findViewById(R.id.tv_release_act).setOnClickListener(this);
        communityDialog.findViewById(R.id.tv_release_music).setOnClickListener(this);
        communityDialog.findViewById(R.id.release_topic_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_release_text:
                Log.d(TAG, "onClick: 点击了");
                ReleaseTopicActivity.openForResult("", communityid, "TEXT_TOPIC", null, (resultCode, data) -> {
                    if (resultCode == RESULT_OK) {
                        refreshLayout.autoRefresh();
                    }
                });
                break;
            case R.id.tv_release_pic:
                selectImages();
                break;
            case R.id.tv_release_voice:
                Intent intentVoice = new Intent(view.getContext(), ReleaseTopicActivity.class);
                intentVoice.putExtra("fColumnId", "");
                intentVoice.putExtra("fCommunityId", communityid);
                intentVoice.putExtra("topic_type", "voice");
                startActivityForResult(intentVoice, 4);
                break;
            case R.id.tv_release_video:
                Intent intentVideo = new Intent(view.getContext(), VideoPickActivity.class);
                startActivityForResult(intentVideo, 6);
                break;
            case R.id.tv_release_column:
                Intent intentColumn = new Intent(view.getContext(), SelectColumnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("community_id", communityid);
                intentColumn.putExtras(bundle);
                startActivityForResult(intentColumn, 7);
                break;
            case R.id.tv_release_live:
                Intent intentLive = new Intent(view.getContext(), SelectLiveActivity.class);
                Bundle bundleLive = new Bundle();
                bundleLive.putString("community_id", communityid);
                intentLive.putExtras(bundleLive);
                startActivityForResult(intentLive, 18);

                break;

            case R.id.tv_release_act:

                //跳去选择活动
                Intent intentAct = new Intent(view.getContext(), SelectActActivity.class);
                Bundle bundleAct = new Bundle();
                bundleAct.putString("community_id", communityid);
                intentAct.putExtras(bundleAct);
                startActivityForResult(intentAct, 21);
                break;
            case R.id.tv_release_music:
                //跳去选择音乐
                Intent intentMusic = new Intent(view.getContext(), SelectMusicActivity.class);
                Bundle bundleMusic = new Bundle();
                bundleMusic.putString("community_id", communityid);
                intentMusic.putExtras(bundleMusic);
                startActivityForResult(intentMusic, 17);
                break;
        }
        // The release dialog is closed after any button, the cancel button included.
        if (communityDialog != null && communityDialog.isShowing()) communityDialog.cancel();
    }

    private void selectImages() {
        // Allows up to nine items in four columns. A pick with at least one item opens the release
        // screen under request code 2.
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(9)//配置最大选择数
                .setColumnCount(4)//配置列数
                .setOriginal(true)//配置原图，default false
                .mimeTypes(ImagePickerConfig.getMimeTypes())//配置希望展示的媒体类型,默认展示全部类型
                .setSelectMode(1)//配置选择模式 ，默认复用上次选择的模式
                .setDefaultOriginal(false)//配置原图按钮默认是否选中，default false
                .showCamera(true)//配置显示拍照item，default false
                .setPreview(true)//是否开放预览功能。禁用预览功能后，屏蔽所有预览入口，
                //视频内容（视频的时长、大小）的限定等设置将失效
                .pick(this, new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(final PickerError error) {
                        // 在这里处理异常信息，由于整个库需要权限，
                        // 未获取权限用户取消获取权限等因素，均会导致选择器无法打开,
                        // 此回调很重要，请重点关注
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            com.eltevik.ddfm.utils.blankj.ToastUtils.showShort(error.getMessage());
                        }
                    }

                    @Override
                    public void onImagePickComplete(final ArrayList<ImageItem> items) {
                        if (items != null && items.size() > 0) {
                            Intent intent = new Intent(ActivityUtils.getTopActivity(), ReleaseTopicActivity.class);
                            intent.putExtra("fColumnId", "");
                            intent.putExtra("fCommunityId", communityid);
                            intent.putExtra("topic_type", "");
                            intent.putParcelableArrayListExtra("photos", items);
                            startActivityForResult(intent, 2);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 2:
            case 4:
            case 7:
            case 16:
            case 17:
            case 18:
            case 21:
                if (resultCode == RESULT_OK) {
                    // autoRefresh shows the refresh header and calls onRefresh, which reloads the
                    // first page so the new topic appears.
                    refreshLayout.autoRefresh();
                }
                break;
            case 6:
                // Code 6 returns only the picked video's path. The release screen is then opened
                // through AvoidOnResult, and a successful publish refreshes the list.
                if (data != null) {
                    String path = data.getStringExtra("path");
                    AvoidOnResult avoidOnResult = new AvoidOnResult(this);
                    Intent intent = new Intent(CommunityDetailActivity.this, ReleaseTopicActivity.class);
                    intent.putExtra("video_path", path);
                    intent.putExtra("fCommunityId", communityid);
                    avoidOnResult.startForResult(intent, (resultCode1, data1) -> {
                        if (resultCode1 == RESULT_OK) {
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                break;
        }
    }

    /**
     * The event is sticky, so a sound sent before this screen registered is still seen. Removing
     * it afterwards keeps it from being delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sendSoundSucess(SendSoundEvent event) {
        if (event.sendSoundSuccess) {
            refreshLayout.autoRefresh();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /*配置播放音频的adapter回调，adapter只控制更新列表播放状态，音
     * 频控制放在相互界面*/
    TopicAdapter.onSoundPlayListener playListener = new TopicAdapter.onSoundPlayListener() {
        @Override
        public void onSoundPlay(int position, View view, boolean isPlaying) {
            if (view instanceof ImageView) {
                finalIvPlayBtn = (ImageView) view;
            }
            mPosition = position;
            Gson gson = new Gson();
            if (isPlaying) {
                TopicEntity topicEntity = mAdapter.getItem(position);
                String fShareObject = topicEntity.getfShareObject();

                SoundBean soundBean = gson.fromJson(fShareObject, SoundBean.class);
                soundBean.setFId(topicEntity.getFShareObjectId());

                // Tapping the sound that is already loaded toggles play and pause. Any other sound
                // replaces the playlist with a single item, tagged with this class's simple name,
                // which showPlayState compares against.
                if (!playControllManager.isFirstPlay() && playControllManager.getCurrentPlayMedia().getMediaId().equals(soundBean.getFId())) {
                    //当前正在播放的对象与点击播放的对象是同一个资源，再次点击，执行播放与暂停切换
                    //恢复播放
                    playControllManager.onPlayOrPauseViewClick();

                } else {
                    ArrayList<Media> medias = new ArrayList<>();
                    medias.add(Media.fromSoundBean(soundBean));
                    playControllManager.setPlayInfo(medias, 0, CommunityDetailActivity.this.getClass().getSimpleName());
                    playControllManager.setChannelPostion(-1);
                    soundBean.setPlaying(true);
                    if (finalIvPlayBtn != null) {
                        finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                    }
                }

            } else {
                //暂停播放
                lastPlayPosition = mPosition;
                lastPlayBtn = finalIvPlayBtn;
            }
        }
    };
    /**
     * Adapter index of the row that last started or paused a sound; update reads it.
     */
    private int mPosition;
    private ImageView finalIvPlayBtn;
    /**
     * Assigned in onCreate from the shared manager and used by the playback callbacks.
     */
    private PlayControllManager playControllManager;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mAutoPlayControl != null) mAutoPlayControl.releaseVideoView();
        loadData(true);
    }

    /**
     * Adapter index of the row last marked as playing; -1 means none.
     */
    private int lastPlayPosition = -1;
    private ImageView lastPlayBtn;

    @Override
    public void update() {
        boolean state = PansoftAudioServiceController.getInstance().isPlaying();

        if (1 == mAdapter.getItemViewType(this.mPosition)) {
            if (mAdapter.getItem(mPosition) == null) return;
            if ("2".equals("" + mAdapter.getItem(this.mPosition).getfShareObjectType())) {
                String fShareObject = mAdapter.getItem(this.mPosition).getfShareObject();
                Gson gson = new Gson();
                SoundBean soundBean = gson.fromJson(fShareObject, SoundBean.class);
                if (!state) {
                    //恢复播放状态
                    soundBean.setPlaying(false);
                    if (finalIvPlayBtn != null)
                        finalIvPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
                } else {
                    // When a different row was playing, its JSON flag is cleared and its icon
                    // reset. For example, with lastPlayPosition 3 and mPosition 5 while playing,
                    // row 3 is cleared and row 5 is marked.
                    if (lastPlayPosition != -1 && lastPlayPosition != mPosition) {
                        SoundBean lastSoundBean = gson.fromJson(mAdapter.getItem(lastPlayPosition).getfShareObject(), SoundBean.class);
                        lastSoundBean.setPlaying(false);
                        if (lastPlayBtn != null)
                            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
                        String lastShareObject = gson.toJson(lastSoundBean);
                        mAdapter.getItem(lastPlayPosition).setfShareObject(lastShareObject);
                        mAdapter.notifyDataSetChanged();
                    }

                    soundBean.setPlaying(true);
                    //更改播放状态
                    if (finalIvPlayBtn != null) {
                        finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                    }
                }
                lastPlayPosition = mPosition;
                lastPlayBtn = finalIvPlayBtn;

                // The flag is written back as JSON, since each row keeps its sound state only in
                // that string.
                String sb = gson.toJson(soundBean);
                mAdapter.getItem(mPosition).setfShareObject(sb);
            }
        }
    }

    @Override
    public void programChange() {
        // On a program change, the last row's button is reset to the play icon before the manager
        // refreshes its UI listeners.
        if (lastPlayBtn != null) {
            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
        }
        playControllManager.notifyUpdateUI();
    }

    /**
     * These IAudioPlayer and state callbacks are left empty; this screen reacts only through
     * update, programChange and onPlayFinish.
     */
    @Override
    public void playing(String name) {

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void updateBuffer(int bufferProgress) {

    }

    @Override
    public void onPlayMusicChanged(Media currentPlayMedia) {

    }

    @Override
    public void onPlayFinish() {
        if (lastPlayBtn != null) {
            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
        }
    }


    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAutoPlayControl != null) {
            mAutoPlayControl.pause();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAutoPlayControl != null) {
            mAutoPlayControl.resume();
        }
    }


    /**
     * Unregisters EventBus, the audio player and the state listener to match the registrations in
     * onCreate. The autoplay video view is released and the control cleared, so no later callback
     * uses it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
        playControllManager.removeStateChangeListener(this);
        if (mAutoPlayControl != null) {
            mAutoPlayControl.releaseVideoView();
            mAutoPlayControl = null;
        }
    }
}
