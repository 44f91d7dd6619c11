/*
 * Shows a column's community topic list under a header row for the current live program, pages the
 * topics in from a network service, and lets the user publish new topics of several kinds through
 * a bottom dialog. loadNetData sends the column id, the user id and a check-timestamp cursor, and
 * its callback parses the JSON into TopicDataEntity, then either replaces or appends the adapter's
 * top and ordinary topic lists. The field toRefresh is shared between callers and the callback:
 * each caller sets it before loading, and the response reads it to decide between replacing and
 * appending. Sound topics play through PlayControllManager, and update() copies the audio
 * service's play state into each row's serialized SoundBean JSON and play button icon. The
 * EventBus, audio player and state listener registrations made in onCreateView are undone in
 * onDestroyView, so the two must stay paired.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReleaseTopicActivity;
import com.eltevik.ddfm.activities.SelectActActivity;
import com.eltevik.ddfm.activities.SelectColumnActivity;
import com.eltevik.ddfm.activities.SelectLiveActivity;
import com.eltevik.ddfm.activities.SelectMusicActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.VideoPickActivity;
import com.eltevik.ddfm.adapter.TopicAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.CurrentLiveProgramBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicDataEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.events.SendSoundEvent;
import com.eltevik.ddfm.events.TopicRefreshEvent;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.manager.AutoPlayControl;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.NetStatueUtils;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.utils.tool.Util;
import com.eltevik.ddfm.view.TopicCell;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播社区话题列表
 */
@Deprecated
public class ColumnCommunityFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemLongClickListener, OnRefreshListener, OnLoadMoreListener, IAudioPlayer, PlayControllManager.OnStateChangedListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the values
     * here are all distinct from one another and from the literal 9 used for the live chat screen.
     */
    public static final int REQUEST_CODE_COLUMN_TOPIC = 8;
    public static final int REQUEST_CODE_LIVE_TOPIC = 19;
    public static final int REQUEST_CODE_ACT_TOPIC = 20;
    public static final int REQUEST_CODE_LIVE_SELECT = 18;
    public static final int REQUEST_CODE_SOUND_SELECT = 17;//语音话题选择
    public static final int REQUEST_CODE_SOUND_TOPIC = 16;//语音话题发布
    /**
     * 文字话题request code
     */
    private final int REQUEST_CODE_TEXT_TOPIC = 1;
    /**
     * 图片话题request code
     */
    public static final int REQUEST_CODE_PIC_TOPIC = 2;
    private static final int REQUEST_CODE_PIC_SELECT = 3;
    /**
     * 录音 request code
     */
    public static final int REQUEST_CODE_VOICE_TOPIC = 4;
    /**
     * 录像 request code
     */
    private static final int REQUEST_CODE_VIDEO_TOPIC = 5;
    public static final int REQUEST_CODE_VIDEO_SELECT = 6;
    public static final int REQUEST_CODE_COLUMN_SELECT = 7;
    public static final int REQUEST_CODE_ACT_SELECT = 21;//活动选择
    /**
     * Video stream address read from the arguments; it is forwarded to the live chat screen
     * alongside the audio live url.
     */
    public String mVideoLiveUrl;
    @BindView(R.id.btn_release_top)
    ImageView btnReleaseTop;
    @BindView(R.id.btn_release_topic)
    ImageView btnReleaseTopic;
    @BindView(R.id.lv_lazy)
    ListView lvColumnCommunity;
    @BindView(R.id.pull_refresh_list)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    @BindView(R.id.empty_view)
    RelativeLayout rlEmpty;
    @BindView(R.id.empty_view_tv)
    TextView emptyViewTv;
    @BindView(R.id.empty_view_desc)
    TextView emptyViewDesc;
    @BindView(R.id.rl_community_live)
    RelativeLayout rlCommunityLive;
    /**
     * These two views live in the separately inflated header, so they are looked up with
     * findViewById rather than bound by ButterKnife.
     */
    ImageView ivColumnImage;
    TextView tvColumnName;
    /**
     * Stays null when the six-argument factory is used, and then the header gets no program name,
     * image or animation.
     */
    public CurrentLiveProgramBean currentLiveProgramBean;
    private String mColumnId;
    private String mCommunityId;
    private TopicAdapter mAdapter;
    private String mGroupId;
    private String mMediaId;
    private String mLiveUrl;
    private boolean mIsLive;
    public AnimationDrawable animationDrawable;
    private View headerView;
    /**
     * Created in onCreateView and set to null in onDestroyView, which is why the lifecycle
     * callbacks check it for null before use.
     */
    private AutoPlayControl mAutoPlayControl;
    private static final String TAG = "ColumnCommunityFragment";
    private LoginUserEntity loginUser;
    /**
     * Paging cursor sent as checktimestamp: an empty string asks for the first page, and after
     * each non-empty page it holds the check time of that page's last ordinary topic.
     */
    private String timeStamp;
    /**
     * Publish-type dialog, built lazily on first use, reused for later taps, and dropped in
     * onDestroyView.
     */
    private Dialog dialog;
    /**
     * The last row that AutoPlayControl asked about through onStyleStandard; onAutoClick opens
     * this row.
     */
    private TopicCell topicCell;
    /**
     * Adapter position of the sound topic tapped most recently; update() reads it to find the row
     * whose play state should change.
     */
    private int mPosition;
    private PlayControllManager playControllManager;
    /**
     * The topic opened by the latest item click and its adapter position are kept in these two
     * fields.
     */
    private TopicEntity item;
    private int index;

    /**
     * Packs every value into the argument bundle under the keys that onCreateView reads back; the
     * live program bean is stored as a Serializable.
     */
    public static ColumnCommunityFragment newInstance(String columnId, String communityId, boolean isLive, String groupId, String mediaId, String liveUrl, String videoLiveUrl, CurrentLiveProgramBean currentLiveProgramBean) {
        ColumnCommunityFragment columnFragment = new ColumnCommunityFragment();
        Bundle args = new Bundle();
        args.putString("columnId", columnId);
        args.putString("communityId", communityId);
        args.putString("mGroupId", groupId);
        args.putString("mMediaId", mediaId);
        args.putString("mLiveUrl", liveUrl);
        args.putString("mVideoLiveUrl", videoLiveUrl);
        args.putBoolean("isLive", isLive);
        args.putSerializable("CURRENT_LIVE_PROGRAM", currentLiveProgramBean);
        columnFragment.setArguments(args);
        return columnFragment;
    }

    /**
     * @param isLive    判断是否有直播
     * @param groupId   聊天室groupId
     * @param mediaId   节目id
     * @param liveRul   直播地址
     * @param columnId  栏目id
     * @param communityId 社区id
     * @return ColumnCommunityFragment
     */
    public static ColumnCommunityFragment newInstance(String columnId, String communityId, boolean isLive, String groupId, String mediaId, String liveRul) {
        // Leaves the video live url and the live program bean out of the bundle, so onCreateView
        // reads null for both and the header shows no live program.
        ColumnCommunityFragment columnFragment = new ColumnCommunityFragment();
        Bundle args = new Bundle();
        args.putString("columnId", columnId);
        args.putString("communityId", communityId);
        args.putString("mGroupId", groupId);
        args.putString("mMediaId", mediaId);
        args.putString("mLiveUrl", liveRul);
        args.putBoolean("isLive", isLive);
        columnFragment.setArguments(args);
        return columnFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_column_community, container, false);
        // All @BindView fields stay null until this call, and the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        mColumnId = getArguments().getString("columnId");
        mCommunityId = getArguments().getString("communityId");
        mGroupId = getArguments().getString("mGroupId");
        mMediaId = getArguments().getString("mMediaId");
        mLiveUrl = getArguments().getString("mLiveUrl");
        mVideoLiveUrl = getArguments().getString("mVideoLiveUrl");
        mIsLive = getArguments().getBoolean("isLive");
        currentLiveProgramBean = (CurrentLiveProgramBean) getArguments().get("CURRENT_LIVE_PROGRAM");
        EventBus.getDefault().register(this);
        Log.d(TAG, "onCreateView: ColumnID:" + mColumnId + " mCommunityID:" + mCommunityId + " this.mGroupID:" + mGroupId + " mGroupID:" + mGroupId + " this.MediaID:" + mMediaId + " mMediaID:" + mMediaId);

        // callbackResult and playListener are field initializers, which run when the fragment
        // object is built, so both are non-null by the time the adapter receives them here.
        mAdapter = new TopicAdapter(rootView.getContext(), mColumnId,   callbackResult, playListener);
        //直播头部
        headerView = inflater.inflate(R.layout.header_community_topic, null);
        tvColumnName = headerView.findViewById(R.id.tv_column_name);
        ivColumnImage = headerView.findViewById(R.id.iv_column_community_image);
        ImageView ivLiveImage = headerView.findViewById(R.id.iv_play_anim);

        // The header takes list position 0, so list positions are adapter positions plus one in
        // the click handlers. It is added before setAdapter because older platform versions of
        // ListView reject headers added after an adapter is set.
        lvColumnCommunity.addHeaderView(headerView);
        if (currentLiveProgramBean != null) {
            String name = currentLiveProgramBean.getFName();
            tvColumnName.setText(name + " 正在直播");
            // The cast requires the iv_play_anim view in the header layout to carry an
            // animation-list drawable.
            animationDrawable = (AnimationDrawable) ivLiveImage.getDrawable();
            animationDrawable.start();
            //设置正在播放节目图片
            Glide.with(getActivity()).asBitmap().load(currentLiveProgramBean.getFPicture()).placeholder(R.drawable.default_common).error(R.drawable.default_common).into(new BitmapImageViewTarget(ivColumnImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                    try {
                        if (getActivity().getResources() != null) {
                            RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                            bitmapDrawable.setCornerRadius(10);
                            ivColumnImage.setImageDrawable(bitmapDrawable);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        lvColumnCommunity.setAdapter(mAdapter);
        lvColumnCommunity.setOnItemClickListener(itemClickListener);
        lvColumnCommunity.setOnItemLongClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        mAutoPlayControl = new AutoPlayControl(getContext());

        // The listener connects the auto-play controller to the list rows. onStyleStandard is how
        // the controller discovers which rows hold a video.
        mAutoPlayControl.setListener(new AutoPlayControl.autoControlListener() {
            @Override
            public void onVideoClick() {

            }

            @Override
            public void onAutoClick(String name) {
                topicCell.open();
            }

            @Override
            public void onVideoShare() {

            }

            @Override
            public AutoPlayControl.AutoNeedData onStyleStandard(View view) {
                // Rows that are not TopicCell or carry no video return null, so the controller
                // skips them. For a video row it gets the video layout, the header height as an
                // offset, the row position and the video url.
                if (!(view instanceof TopicCell)) {
                    return null;
                }
                topicCell = (TopicCell) view;
                if (!topicCell.isVideoTopic()) {
                    return null;
                } else {
                    return new AutoPlayControl.AutoNeedData(topicCell.getVideoLayout(), headerView.getHeight(),
                            topicCell.getVideoLayout(), topicCell.getPosition(),
                            topicCell.getVideoUrl());
                }

            }
        });

        // When scrolling stops and Wi-Fi is connected, the visible video auto-plays. On every
        // scroll event, the back-to-top button is shown or hidden by comparing scroll distance
        // with screen height.
        lvColumnCommunity.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (NetStatueUtils.isWifiConnected(JNTVApplication.getAppContext())) {
                        mAutoPlayControl.autoPlayVideo(view);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // On a screen 1920 pixels tall, the button appears once getScrollY() reaches 1920
                // and disappears again below that.
                if (getScrollY() >= ScreenUtils.getScreenHeight(getActivity())) {
                    btnReleaseTop.setVisibility(View.VISIBLE);
                } else {
                    btnReleaseTop.setVisibility(View.GONE);
                }
            }
        });
        // toRefresh starts as true, so this first load clears the cursor and the response replaces
        // the list.
        loadNetData(toRefresh);
        // The manager is a singleton fetched once here; onDestroyView calls it without a null
        // check, relying on this assignment.
        if (playControllManager == null) {
            playControllManager = PlayControllManager.getInstance();
        }
        // The audio player and state listener registrations are removed in onDestroyView.
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
        playControllManager.addStateChangeListener(this);
        return rootView;
    }

    /**
     * Scroll distance is the header's negative top while the header is the first visible row. Otherwise it is
     * estimated from the first visible row: with position 3, a row height of 200 and top -50, the
     * result is 650.
     */
    private int getScrollY() {
        if (null != headerView && lvColumnCommunity.getFirstVisiblePosition() == 0) {
            int top = headerView.getTop();
            return -top;
        } else {
            View c = lvColumnCommunity.getChildAt(0); //this is the first visible row
            // Before the list has laid out any rows there is no first child, and the distance is
            // taken as 0.
            if (c == null) {
                return 0;
            }
            int firstVisiblePosition = lvColumnCommunity.getFirstVisiblePosition();
            int top = c.getTop();
            return -top + firstVisiblePosition * c.getHeight();
        }

    }

    /**
     * Sends one page request built from the column id, the user id and the cursor. The login user
     * and its token are dereferenced without a check, so a logged-in user is expected. The
     * callback reads the field toRefresh, not this parameter, which is why every caller assigns
     * the field before calling.
     */
    private void loadNetData(boolean toRefresh) {
        if (toRefresh) {
            timeStamp = "";
        }
        this.loginUser = LoginUserUtil.getLoginUser(getActivity());
        PansoftRetrofitInterface pri = ServiceGenerator.createService(
                PansoftRetrofitInterface.class, this.loginUser.getAccess_token());
        Map<String, String> params = new HashMap<>();
        params.put("columnid", mColumnId);
        params.put("userid", loginUser.getUser_id());
        params.put("checktimestamp", timeStamp);
        Log.d(TAG, "loadNetData: " + mColumnId);
        pri.QueryColumnTopic(params).enqueue(callback);
    }

    /**
     * Handles a page response: it stops the refresh and load-more spinners, clears the ordinary
     * list when refreshing, and then fills the top and ordinary lists from the parsed entity.
     */
    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object result) {
            // refreshLayout becomes null once ButterKnife unbinds in onDestroyView, so a response
            // arriving after the view is gone is ignored.
            if (null == refreshLayout) {
                return;
            }
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            if (toRefresh) {
                mAdapter.getCommonData().clear();
            }
            if (result != null) {
                Log.d(TAG, "onSucc: 获取数据" + result);
                Gson gson = new Gson();
                TopicDataEntity topicDataEntity = gson.fromJson(result.toString(), TopicDataEntity.class);
                if (null != topicDataEntity) {
                    List<TopicEntity> topTopics = topicDataEntity.getTopTopics();
                    List<TopicEntity> ordinaryTopics = topicDataEntity.getOrdinaryTopics();
                    // A response with neither list shows the empty view on a refresh, but only a
                    // "no more data" toast on a load-more, so rows already loaded stay visible.
                    if (topTopics == null && ordinaryTopics == null) {
                        if (toRefresh) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            emptyViewTv.setText("暂无话题");
                            emptyViewDesc.setText("快来抢发头条话题吧");
                        } else {
                            ToastUtils.showShort("没有更多数据");
                        }
                    } else {
                        rlEmpty.setVisibility(View.GONE);
                    }
                    if (null != topTopics) {
                        mAdapter.setTopData(topTopics);
                    } else {
                        // On a refresh without top topics, the old top rows are cleared; on a
                        // load-more, they are kept.
                        if (toRefresh) {
                            mAdapter.clearTopicData();
                        }
                    }
                    // Example: a page of three ordinary topics whose last one has check time T
                    // makes the next load-more send T. An empty or missing ordinary list leaves
                    // timeStamp unchanged.
                    if (null != ordinaryTopics && !ordinaryTopics.isEmpty()) {
                        mAdapter.appendCommData(ordinaryTopics);
                        showPlayState(gson);
                        timeStamp = ordinaryTopics.get(ordinaryTopics.size() - 1).getFCheckTime();
                    }
                    // Posting defers auto-play until the list has laid out the newly added rows.
                    lvColumnCommunity.post(() -> {
                        if (mAutoPlayControl != null)
                            mAutoPlayControl.autoPlayVideo(lvColumnCommunity);
                    });
                } else {
                    rlEmpty.setVisibility(View.VISIBLE);
                    emptyViewTv.setText("暂无话题");
                    emptyViewDesc.setText("快来抢发头条话题吧");
                }
            }
        }

        // Marks as playing each adapter row whose share object id equals the media held by the
        // play manager. This happens only when the manager state equals 1 and the playing page
        // name equals this class's simple name, as set by setPlayInfo in playListener. Each
        // matching row's JSON is rewritten and lastPlayPosition is set to it.
        private void showPlayState(Gson gson) {
            if (1 == playControllManager.getCurrentState() && ColumnCommunityFragment.this.getClass().getSimpleName().equals(playControllManager.getCurrentPlayPageName())) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    String mAdapterItemId = mAdapter.getItem(i).getFShareObjectId();
                    if (!TextUtils.isEmpty(mAdapterItemId) && mAdapterItemId.equals(playControllManager.getCurrentPlayMedia().getMediaId())) {
                        lastPlayPosition = i;
                        SoundBean soundBean = gson.fromJson(mAdapter.getItem(i).getfShareObject(), SoundBean.class);
                        soundBean.setPlaying(true);
                        mAdapter.getItem(i).setfShareObject(gson.toJson(soundBean));
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        }

        // Stops both spinners when the view still exists and shows the status text as a toast.
        @Override
        public void onError(String status) {
            if (null != refreshLayout) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            ToastUtils.show(JNTVApplication.getAppContext(), status);
        }
    };

    /**
     * Receives results from TopicDialogFragment and patches the adapter lists in place. The
     * contains, indexOf and remove calls depend on TopicEntity equality.
     */
    TopicDialogFragment.IReceiveResult callbackResult = new TopicDialogFragment.IReceiveResult() {
        @Override
        public void onReceiveTopResult(TopicEntity topicEntity, boolean isTopping) {
            // Pinning or unpinning moves a topic between the top and ordinary lists, so the whole
            // list is reloaded from the first page.
            toRefresh = true;
            loadNetData(toRefresh);
        }

        // The topic is removed and reinserted at the same index, so its row keeps its place.
        // Example: an ordinary topic at index 2 gets topic type 0 when live or 1 otherwise, and it
        // returns to index 2.
        @Override
        public void onSetLiveResult(TopicEntity topicEntity, boolean isLive) {
            List<TopicEntity> mCommData = mAdapter.getCommonData();
            if (mCommData.contains(topicEntity)) {
                int position = mCommData.indexOf(topicEntity);
                mCommData.remove(topicEntity);
                if (isLive) {
                    topicEntity.setFTopicType(0);
                } else {
                    topicEntity.setFTopicType(1);
                }
                mCommData.add(position, topicEntity);
            }
            List<TopicEntity> mTopData = mAdapter.getTopData();
            if (mTopData.contains(topicEntity)) {
                int position = mTopData.indexOf(topicEntity);
                mTopData.remove(topicEntity);
                if (isLive) {
                    topicEntity.setFTopicType(0);
                } else {
                    topicEntity.setFTopicType(1);
                }
                mTopData.add(position, topicEntity);
            }
            mAdapter.notifyDataSetChanged();
        }

        // A type of "live" sets topic type 0 or 1 from status, and "comment" stores the inverse of
        // status as the allow-comment flag. Any other type leaves the entity unchanged, but the
        // adapter is still notified.
        @Override
        public void onSetToggleResult(TopicEntity topicEntity, boolean status, String type) {
            List<TopicEntity> mCommData = mAdapter.getCommonData();
            if (mCommData.contains(topicEntity)) {
                int position = mCommData.indexOf(topicEntity);
                mCommData.remove(topicEntity);
                if (status) {
                    if ("live".equals(type)) {
                        topicEntity.setFTopicType(0);
                    }
                } else {
                    if ("live".equals(type)) {
                        topicEntity.setFTopicType(1);
                    }
                }
                if ("comment".equals(type)) {//开启允许评论就是关闭禁用评论
                    topicEntity.setfIsAllowComment(!status);
                }
                mCommData.add(position, topicEntity);
            }
            List<TopicEntity> mTopData = mAdapter.getTopData();
            if (mTopData.contains(topicEntity)) {
                int position = mTopData.indexOf(topicEntity);
                mTopData.remove(topicEntity);
                if (status) {
                    if ("live".equals(type)) {
                        topicEntity.setFTopicType(0);
                    }
                } else {
                    if ("live".equals(type)) {
                        topicEntity.setFTopicType(1);
                    }
                }
                if ("comment".equals(type)) {//开启允许评论就是关闭禁用评论
                    topicEntity.setfIsAllowComment(!status);
                }
                mTopData.add(position, topicEntity);
            }
            mAdapter.notifyDataSetChanged();
        }

        // isTopping chooses the list to delete from. The empty view appears only when deleting an
        // ordinary topic leaves the ordinary list empty, whatever the top list holds.
        @Override
        public void onReceiveDelResult(TopicEntity topicEntity, boolean isTopping) {
            if (isTopping) {
                List<TopicEntity> mTopData = mAdapter.getTopData();
                if (mTopData.contains(topicEntity)) {
                    mTopData.remove(topicEntity);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                List<TopicEntity> mCommData = mAdapter.getCommonData();
                if (mCommData.contains(topicEntity)) {
                    boolean remove = mCommData.remove(topicEntity);
                    if (remove) {
                        if (mCommData.size() == 0) {
                            rlEmpty.setVisibility(View.VISIBLE);
                            emptyViewTv.setText("暂无话题");
                            emptyViewDesc.setText("快来抢发头条话题吧");
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Shared refresh-or-append switch: it is true for pull-to-refresh, event and activity-result
     * reloads, and false only in onLoadMore.
     */
    private boolean toRefresh = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (null != mAutoPlayControl) {
                mAutoPlayControl.resume();
            }
        } else {
            if (null != mAutoPlayControl) {
                mAutoPlayControl.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mAutoPlayControl) {
            mAutoPlayControl.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mAutoPlayControl) {
            mAutoPlayControl.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes everything onCreateView registered. Adapter audio is then stopped, and the video
     * controller is released and nulled so later pause and resume calls skip it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // After unbinding, every bound view field is null, which is what the network callback's
        // null check on refreshLayout detects.
        unbinder.unbind();
        dialog = null;
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
        playControllManager.removeStateChangeListener(this);
        if (null != mAdapter) {
            mAdapter.stopPlayAudio(0, null);
        }
        if (null != mAutoPlayControl) {
            mAutoPlayControl.releaseVideoView();
            mAutoPlayControl = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_release_text == id) {//文字话题
            Intent topicIntent = new Intent(v.getContext(), ReleaseTopicActivity.class);
            topicIntent.putExtra("fColumnId", mColumnId);
            topicIntent.putExtra("fCommunityId", mCommunityId);
            topicIntent.putExtra("topic_type", "TEXT_TOPIC");
            startActivityForResult(topicIntent, REQUEST_CODE_TEXT_TOPIC);
        } else if (R.id.tv_release_pic == id) {//图片话题
            selectImages();
        } else if (R.id.tv_release_voice == id) {//录音
            Intent topicIntent = new Intent(v.getContext(), ReleaseTopicActivity.class);
            topicIntent.putExtra("fColumnId", mColumnId);
            topicIntent.putExtra("fCommunityId", mCommunityId);
            topicIntent.putExtra("topic_type", "voice");
            startActivityForResult(topicIntent, REQUEST_CODE_VOICE_TOPIC);
        } else if (R.id.tv_release_video == id) {//视频
            Intent topicIntent = new Intent(v.getContext(), VideoPickActivity.class);
            startActivityForResult(topicIntent, REQUEST_CODE_VIDEO_SELECT);

        } else if (R.id.tv_release_column == id) {//栏目
            Intent topicIntent = new Intent(v.getContext(), SelectColumnActivity.class);
            Bundle extras = new Bundle();
            extras.putString("community_id", mCommunityId);
            topicIntent.putExtras(extras);
            startActivityForResult(topicIntent, REQUEST_CODE_COLUMN_SELECT);
        } else if (R.id.tv_release_live == id) {//直播
            Intent topicIntent = new Intent(v.getContext(), SelectLiveActivity.class);
            Bundle extras = new Bundle();
            extras.putString("community_id", mCommunityId);
            topicIntent.putExtras(extras);
            startActivityForResult(topicIntent, REQUEST_CODE_LIVE_SELECT);
        } else if (R.id.tv_release_act == id) {//活动
            Intent topicIntent = new Intent(v.getContext(), SelectActActivity.class);
            Bundle extras = new Bundle();
            extras.putString("community_id", mCommunityId);
            topicIntent.putExtras(extras);
            startActivityForResult(topicIntent, REQUEST_CODE_ACT_SELECT);
        } else if (R.id.tv_release_music == id) {
            Intent topicIntent = new Intent(v.getContext(), SelectMusicActivity.class);
            Bundle extras = new Bundle();
            extras.putString("community_id", mCommunityId);
            topicIntent.putExtras(extras);
            startActivityForResult(topicIntent, REQUEST_CODE_SOUND_SELECT);
        }

        // This runs after every branch, including the cancel view, which has no branch of its own,
        // so any option click also closes the dialog.
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }

    }

    /**
     * Lets the user pick up to 9 images in a 4-column grid, with camera and preview enabled. A
     * pick with at least one image opens the release screen under REQUEST_CODE_PIC_TOPIC. A cancel
     * is silent, and any other picker error is shown as a toast.
     */
    private void selectImages() {
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(9)//设置选择的最大数
                .setColumnCount(4)//设置列数
                .setOriginal(true)//显示原图
                .mimeTypes(ImagePickerConfig.getMimeTypes())//设置选择类型，如果不设置默认所有
                .setSelectMode(1)//设置模式 （多选 ，单选）
                .setDefaultOriginal(false)//设置原始图默认选中与否
                .showCamera(true)//显示相机
                .setPreview(true)//开启预览
                .pick(getActivity(), new OnImagePickCompleteListener2() {//最终回调
                    @Override
                    public void onPickFailed(PickerError error) {
                        if (PickerError.CANCEL.getCode() != error.getCode()) {
                            ToastUtils.showShort(error.getMessage());//如有异常，这里打印
                        }
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if (null != items && items.size() > 0) {
                            Intent topicIntent = new Intent(JNTVApplication.getAppContext(), ReleaseTopicActivity.class);
                            topicIntent.putExtra("fColumnId", mColumnId);
                            topicIntent.putExtra("fCommunityId", mCommunityId);
                            topicIntent.putParcelableArrayListExtra("photos", items);
                            startActivityForResult(topicIntent, REQUEST_CODE_PIC_TOPIC);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + resultCode + " requestCode:" + requestCode);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_TEXT_TOPIC
                    || requestCode == REQUEST_CODE_PIC_TOPIC
                    || requestCode == REQUEST_CODE_VOICE_TOPIC
                    || requestCode == REQUEST_CODE_COLUMN_SELECT
                    || requestCode == REQUEST_CODE_LIVE_SELECT
                    || requestCode == REQUEST_CODE_ACT_SELECT
                    || requestCode == REQUEST_CODE_SOUND_SELECT
                    || requestCode == REQUEST_CODE_SOUND_TOPIC
            ) {
                toRefresh = true;
                loadNetData(toRefresh);

            } else if (requestCode == REQUEST_CODE_VIDEO_SELECT) {
                if (null != data) {
                    String vPath = data.getStringExtra("path");
                    Intent topicIntent = new Intent(JNTVApplication.getAppContext(), ReleaseTopicActivity.class);
                    topicIntent.putExtra("fColumnId", mColumnId);
                    topicIntent.putExtra("fCommunityId", mCommunityId);
                    topicIntent.putExtra("video_path", vPath);
                    startActivityForResult(topicIntent, REQUEST_CODE_PIC_TOPIC);
                }
            } else if (requestCode == 9) {//直播房间返回
                if (null != data) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    //将栈内fragment从ColumnFragment开始全部推出,避免多次返回
                    manager.popBackStack("ColumnFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    FragmentTransaction transaction = manager.beginTransaction();
                    ChannelFragment channelFragment = new ChannelFragment();
                    Bundle arg = new Bundle();
                    String mediaId = data.getStringExtra("media_id");
                    arg.putString("mediaid", mediaId);
                    channelFragment.setArguments(arg);
                    transaction.replace(R.id.ll_main_container, channelFragment, "channel")
                            .addToBackStack(null)//加入back栈
                            .commit();
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches views through loadNetData's callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopicRefreshEvent event) {//刷新社区页面
        if (event.isRefresh) {
            toRefresh = true;
            loadNetData(true);
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment registered is still
     * delivered at registration. Removing it afterwards stops the same event from reaching the
     * next registration again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sendSoundSucess(SendSoundEvent event) {//发送声音成功 刷新列表
        Log.d(TAG, "sendSoundSucess: ");
        if (event.sendSoundSuccess) {
            toRefresh = true;
            loadNetData(true);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position;
        // The position counts the single header row, which the header check below handles.
        List<TopicEntity> mTopData = mAdapter.getTopData();
        int topCount = null == mTopData ? 0 : mTopData.size();
        int headerViewsCount = lvColumnCommunity.getHeaderViewsCount();
        if (headerViewsCount > 0 && pos <= headerViewsCount - 1) {
            return false;
        }
        // Positions from the header count up to topCount are treated as top topics. With one
        // header and two top topics, list positions 1 and 2 become adapter positions 0 and 1.
        // Position 3 opens no dialog but still returns true.
        if (pos <= topCount) {
            //置顶话题长按,需要传实际的topic的position
            if (headerViewsCount > 0 && pos >= headerViewsCount) {
                pos = pos - headerViewsCount;
            }

            TopicDialogFragment dialogFragment =
                    TopicDialogFragment.getInstance(mAdapter.getItem(pos), mColumnId);
            dialogFragment.setCallBack(callbackResult);
            dialogFragment.show(getActivity().getFragmentManager(), "topTopicDialog");
        }
        return true;
    }

    /**
     * 头条社区话题处理
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Log.d(TAG, "onItemClick: " + position);
            if (position == 0) {
                if (Util.isFastClick()) {
                    Log.d(TAG, "onItemClick: 点击了");
                    goToLiveChat(parent);
                }
            } else {
                Intent intent = new Intent(view.getContext(), TopicDetailNewActivity.class);
                position = position - 1;
                int audioPos = -1;
                if (position >= 0) {
                    index = position;
                    MediaPlayer mediaPlayer = mAdapter.getMediaPlayer();
                    item = mAdapter.getItem(position);
                    // When this row's sound is the one playing through the adapter's player, its
                    // current playback position goes to the detail screen. Otherwise audioPos
                    // stays -1 and the adapter's replayBottomSound runs. In both cases
                    // stopMediaPlay is then called for the item.
                    if (mediaPlayer != null && !TextUtils.isEmpty(item.getFSoundContent()) && "1".equals(item.getPlaying())) {
                        if (mediaPlayer.isPlaying()) {
                            audioPos = mediaPlayer.getCurrentPosition();
                        }
                    } else {
                        mAdapter.replayBottomSound();
                    }
                    mAdapter.stopMediaPlay(item);
                    String topicId = item.getFId();
                    intent.putExtra("topic_bean", item);
                    // The extra keys must match the ones the detail screen reads.
                    intent.putExtra("andioPos", audioPos);
                    intent.putExtra("topicid", topicId);
                    intent.putExtra("columnid", mColumnId);
                    startActivity(intent);
                }
            }
        }
    };


    @OnClick({R.id.btn_release_top, R.id.btn_release_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_release_top:
                btnReleaseTop.setVisibility(View.GONE);
                lvColumnCommunity.setSelection(0);
                break;
            case R.id.btn_release_topic: //发布话题
                if (LoginUtils.loginToDo(view.getContext(), true)) {
                    if (null == dialog) {
                        dialog = DialogUtil.customDialogWithLayout(btnReleaseTopic.getContext(),
                                R.layout.dialog_release_topic_type, Gravity.BOTTOM, true);
                    }
                    dialog.show();
                    // Listeners are reattached on every show; setOnClickListener replaces any
                    // earlier listener, so repeated taps do not stack handlers.
                    dialog.findViewById(R.id.tv_release_text).setOnClickListener(this);
                    dialog.findViewById(R.id.tv_release_pic).setOnClickListener(this);
                    dialog.findViewById(R.id.tv_release_voice).setOnClickListener(this);
                    dialog.findViewById(R.id.tv_release_video).setOnClickListener(this);
                    dialog.findViewById(R.id.tv_release_column).setOnClickListener(this);
                    dialog.findViewById(R.id.tv_release_live).setOnClickListener(this);
                    dialog.findViewById(R.id.tv_release_act).setOnClickListener(this);
                    dialog.findViewById(R.id.tv_release_music).setOnClickListener(this);
                    dialog.findViewById(R.id.release_topic_cancel).setOnClickListener(this);
                }
                break;
        }
    }

    /**
     * With no user logged into the IM SDK, a login is performed first, and the screen opens only
     * if it succeeds; on failure nothing happens. With a user already logged in, the screen opens
     * at once.
     */
    private void goToLiveChat(View view) {
        if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    launchActivity(view);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        } else {
            launchActivity(view);
        }
    }

    /**
     * Does nothing when no live url was passed in. Otherwise it asks ActivityUtils to finish any
     * open LiveChatActivity and then starts a new one with request code 9.
     */
    private void launchActivity(View view) {
        if (null != mLiveUrl) {
            ActivityUtils.finishActivity(LiveChatActivity.class);
            Intent liveChatIntent = new Intent(view.getContext(), LiveChatActivity.class);
            liveChatIntent.putExtra("room_id", mGroupId);
            liveChatIntent.putExtra("media_id", mMediaId);
            liveChatIntent.putExtra("live_url", mLiveUrl);
            liveChatIntent.putExtra("video_live_url", mVideoLiveUrl);
            liveChatIntent.putExtra("source", "community");
            startActivityForResult(liveChatIntent, 9);
        }
    }

    /**
     * Adapter position of the previously played sound row, or -1 when there is none; lastPlayBtn
     * holds that row's play button.
     */
    private int lastPlayPosition = -1;
    private ImageView finalIvPlayBtn;
    private ImageView lastPlayBtn;
    /**
     * Called by the adapter when a sound row's button is tapped, and the host activity must be a
     * BaseActivity. For a play tap on the media the manager already holds, play and pause are
     * toggled. Otherwise the manager gets a one-item list tagged with this class's name and
     * channel position -1, and the button shows the pause icon. A pause tap only records the row
     * and button as the last played.
     */
    TopicAdapter.onSoundPlayListener playListener = new TopicAdapter.onSoundPlayListener() {
        @Override
        public void onSoundPlay(int position, View v, boolean isPlay) {
            ((BaseActivity) getActivity()).showPlayControl();
            if (v instanceof ImageView) {//播放暂停按钮
                finalIvPlayBtn = (ImageView) v;
            }
            mPosition = position;
            if (isPlay) { //播放
                TopicEntity item = mAdapter.getItem(position);
                String fShareObject = item.getfShareObject();

                Gson gson = new Gson();
                SoundBean soundBean = gson.fromJson(fShareObject, SoundBean.class);
                soundBean.setFId(item.getFShareObjectId());//拿到音频id

                if (!playControllManager.isFirstPlay() &&
                        playControllManager.getCurrentPlayMedia().getMediaId().equals(soundBean.getFId())) {
                    playControllManager.onPlayOrPauseViewClick();
                } else {
                    ArrayList<Media> mediaList = new ArrayList<>();
                    Media media = Media.fromSoundBean(soundBean);
                    mediaList.add(media);

                    playControllManager.setPlayInfo(mediaList, 0, ColumnCommunityFragment.this.getClass().getSimpleName());
                    playControllManager.setChannelPostion(-1);
                    soundBean.setPlaying(true);
                    if (null != finalIvPlayBtn) {
                        finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                    }
                }

            } else {//暂停播放
                lastPlayPosition = mPosition;
                lastPlayBtn = finalIvPlayBtn;
            }

        }
    };

    @Override
    public void update() {
        boolean audioPlaying = PansoftAudioServiceController.getInstance().isPlaying();
        if (1 == mAdapter.getItemViewType(mPosition) && null != mAdapter.getItem(mPosition)
                && "2".equals("" + mAdapter.getItem(mPosition).getfShareObjectType())) {

            String fShareObject = mAdapter.getItem(mPosition).getfShareObject();
            Gson gson = new Gson();
            SoundBean soundBean = gson.fromJson(fShareObject, SoundBean.class);

            if (!audioPlaying) {
                soundBean.setPlaying(false);
                if (null != finalIvPlayBtn) {
                    finalIvPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
                }

            } else {
                if (lastPlayPosition != -1 && lastPlayPosition != mPosition) {
                    SoundBean lastSoundBean = gson.fromJson(mAdapter.getItem(lastPlayPosition).getfShareObject(), SoundBean.class);
                    lastSoundBean.setPlaying(false);
                    if (null != lastPlayBtn) {
                        lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
                    }
                    String newLastJson = gson.toJson(lastSoundBean);
                    mAdapter.getItem(lastPlayPosition).setfShareObject(newLastJson);
                    mAdapter.notifyDataSetChanged();
                }
                soundBean.setPlaying(true);
                if (null != finalIvPlayBtn) {
                    finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                }

            }
            lastPlayPosition = mPosition;
            lastPlayBtn = finalIvPlayBtn;
            // The changed SoundBean is written back as JSON so that redrawn rows show the same
            // state.
            String newJson = gson.toJson(soundBean);
            mAdapter.getItem(mPosition).setfShareObject(newJson);
        }

    }

    /**
     * This list shows no progress, buffering or music-change state, so these IAudioPlayer
     * callbacks are left empty.
     */
    @Override
    public void updateProgress() {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void updateBuffer(int percent) {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void programChange() {//播放页面改变
        if (null != lastPlayBtn) {
            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
        }
        playControllManager.notifyUpdateUI();
    }

    @Override
    public void onPlayFinish() {
        if (null != lastPlayBtn) {
            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
        }
    }

    @Override
    public void onPlayMusicChanged(Media media) {

    }

    @Override
    public void playing(String name) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (null != mAutoPlayControl) {
            mAutoPlayControl.releaseVideoView();
        }
        toRefresh = true;
        loadNetData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        toRefresh = false;
        loadNetData(false);
    }


}
