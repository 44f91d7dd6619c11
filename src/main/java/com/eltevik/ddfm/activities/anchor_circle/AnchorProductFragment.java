/*
 * Shows a feed of topics for the logged-in user, with pull-to-refresh, cursor-based load-more,
 * automatic video playback in the list, and a bottom dialog that opens the topic-publishing
 * screens. onCreateView wires the views, registers with EventBus and calls refreshData, which runs
 * initData with the current time as the cursor. Each load that returns data stores the first
 * item's check time in mTimetamp and schedules a one-minute poll through MyHandler. The poll's
 * new-topic count drives the red point and, on the next refresh, the update banner. Sound buttons
 * go through playListener and PlayControllManager, and the IAudioPlayer callbacks keep the play
 * icons and each item's serialized playing flag in step using mPosition, lastPlayPosition and the
 * two button fields.
 */
package com.eltevik.ddfm.activities.anchor_circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.events.SendSoundEvent;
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
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.NetStatueUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.TopicUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.TopicCell;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the write button and for every option in the publish dialog,
 * and receives the audio callbacks that keep the sound icons in the list up to date.
 */
@Deprecated
public class AnchorProductFragment extends Fragment implements View.OnClickListener, IAudioPlayer, PlayControllManager.OnStateChangedListener {
    private static final String TAG = "AnchorProductFragment";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Several
     * codes lead to the same result there, an automatic refresh of the feed.
     */
    private final int REQUEST_CODE_TEXT_TOPIC = 1;
    public static final int REQUEST_CODE_PIC_TOPIC = 2;
    public static final int REQUEST_CODE_VOICE_TOPIC = 4;
    private static final int REQUEST_CODE_VIDEO_TOPIC = 5;
    public static final int REQUEST_CODE_VIDEO_SELECT = 6;
    public static final int REQUEST_CODE_COLUMN_SELECT = 7;  //专栏
    public static final int REQUEST_CODE_COLUMN_TOPIC = 8;  //发布专栏文章
    private static final int REQUEST_CODE_PIC_SELECT = 3;

    public static final int REQUEST_CODE_LIVE_SELECT = 18;
    public static final int REQUEST_CODE_ACT_SELECT = 21;
    public static final int REQUEST_CODE_LIVE_TOPIC = 19;
    public static final int REQUEST_CODE_ACT_TOPIC = 20;
    //发布音乐
    public static final int REQUEST_CODE_SOUND_SELECT = 17;
    public static final int REQUEST_CODE_SOUND_TOPIC = 16;

    private String mUserID;
    private ListView mListView;
    private TopicAdapter mTopicAdapter;
    private List<TopicEntity> mTopicEntityList;
    private ImageView mReleasleTopic;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mView;

    /**
     * Sent as the type argument of getAnchorTopic in initData. ANCHOR_TYPE is compared with the
     * login user's type to decide whether the write button shows.
     */
    public static final String ADD_V_ANCHOR_TYPE = "20";  //加V主播
    public static final String ANCHOR_TYPE = "30";  //主播
    private Dialog mDialog;
    private PlayControllManager playControllManager;
    private TextView mTvUpdateInfo;
    private ImageView mIvRedPoint;
    /**
     * Check time of the first adapter item after the last load that returned data, sent to
     * getNewTopicNumber. It is null until such a load has happened.
     */
    private String mTimetamp;//最新时间戳
    private Handler mHandler;
    public static final int GET_NEW_TOPIC_NUMBER = 10001;  //获取新消息
    public static final int REMOVE_UPDATE_INFO = 10002;  //移除更新信息布局
    public static final int VISIABLE_RED_POINT = 10003;  //显示低栏红点
    public static final int GONE_RED_POINT_DELAY_MILLIS = 2000;  //两秒
    /**
     * 60,000 ms between two polls for the new-topic count.
     */
    public static final int GET_TOPIC_NUM_DELAY_MILLIS = 1000 * 60;  //一分钟
    /**
     * Latest count from getNewTopicNumber. VISIABLE_RED_POINT handling reads it, and the next
     * refresh shows it in the banner and then resets it to 0.
     */
    private int mNewMessageNumber;
    private AutoPlayControl mAutoPlayControl;
    /**
     * Adapter position of the video cell last accepted by onStyleStandard, used when that video is
     * clicked.
     */
    private int mVideoPosition;
    /**
     * Last cell accepted by onStyleStandard, opened by onAutoClick.
     */
    private TopicCell topicCell;
    private LinearLayout mLlEditTopic;
    private ImageView mReleaseTop;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before the first refreshData below so the initial request is made for the current
        // login user.
        mUserID = LoginUserUtil.getLoginUser().getUser_id();
        mView = inflater.inflate(R.layout.fragment_anchor_product, container, false);
        initView();
        // Must run after initView, which looks up the button whose visibility this sets.
        visibleReleasleTopic();
        // Created before refreshData so that the load's success callback can post the polling
        // message.
        mHandler = new MyHandler(this);
        EventBus.getDefault().register(this);
        mTopicEntityList = new ArrayList<>();
        // Initial load, on the same path pull-to-refresh uses.
        refreshData();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pauses or resumes list video when a parent pager changes this fragment's visibility.
        // mAutoPlayControl is null before initView and after onDestroyView, hence the checks.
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

    /**
     * Asks the server how many topics are newer than mTimetamp. The request runs on an io thread
     * and the result is handled on the main thread; a non-null count is stored and
     * VISIABLE_RED_POINT is sent, while a null data field keeps the previous count.
     */
    public void getNewTopicNumber() {
        String loginUserId = LoginUserUtil.getLoginUser().getUser_id();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getNewTopicNumber(loginUserId, mTimetamp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<CommonResonseBean<Integer>>() {
            @Override
            public void onSuccess(CommonResonseBean<Integer> integerCommonResonseBean) {
                Log.d(TAG, "onSuccess: " + integerCommonResonseBean.toString());
                if (integerCommonResonseBean.getData() != null) {
                    mNewMessageNumber = integerCommonResonseBean.getData();
                    mHandler.sendEmptyMessage(VISIABLE_RED_POINT);
                }
            }
        });
    }

    /**
     * Handles plain string events on EventBus; only "login_success" is acted on. It reloads the
     * user id, starts a refresh through the refresh layout, whose listener calls refreshData, and
     * rechecks button visibility for the new user type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserLoginState(String loginUserStatue) {
        if ("login_success".equals(loginUserStatue)) {
            mUserID = LoginUserUtil.getLoginUser().getUser_id();
            mSmartRefreshLayout.autoRefresh();
            visibleReleasleTopic();
        }
    }

    /**
     * 是否显示写话题按钮
     */
    private void visibleReleasleTopic() {
        // Only a user type equal to ANCHOR_TYPE shows the button; a user of ADD_V_ANCHOR_TYPE, for
        // example, gets GONE.
        if (LoginUserUtil.getLoginUser().getUser_type().equals(ANCHOR_TYPE)) {
            mReleasleTopic.setVisibility(View.VISIBLE);
        } else {
            mReleasleTopic.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky subscription, so an event posted before registration is still delivered when the
     * fragment registers. It is removed after handling so later registrations don't refresh again.
     * Only a successful send refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void sendSoundSucess(SendSoundEvent sendSoundEvent) {
        Log.d(TAG, "sendSoundSucess: ");
        if (sendSoundEvent.sendSoundSuccess) {
            mSmartRefreshLayout.autoRefresh();
        }
        EventBus.getDefault().removeStickyEvent(sendSoundEvent);
    }

    /**
     * Loads topics for mUserID using checkTime, a millisecond timestamp string, as the cursor.
     * With isRefreash the page replaces the list; otherwise it is appended. Either way the
     * matching refresh or load-more animation is finished.
     */
    private void initData(String checkTime, boolean isRefreash) {
        Log.d(TAG, "initData: 开始加载网络数据");
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAnchorTopic(mUserID, checkTime, ADD_V_ANCHOR_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<CommonResonseBean<List<TopicEntity>>>() {
            @Override
            public void onSuccess(CommonResonseBean<List<TopicEntity>> topicEntityCommonResonseBean) {
                // A null data field only ends the animation; the list, mTimetamp and the poll
                // schedule stay as they are.
                if (topicEntityCommonResonseBean.getData() != null) {
                    if (isRefreash) {
                        Log.d(TAG, "onSuccess: 加载网络数据");
                        mSmartRefreshLayout.finishRefresh();
                        mTopicAdapter.getCommonData().clear();
                        // Example: a poll that reported 3 makes this refresh show the banner with
                        // 3, hide the red point, reset the count to 0 and hide the banner 2000 ms
                        // later via REMOVE_UPDATE_INFO.
                        if (mNewMessageNumber > 0) {
                            mTvUpdateInfo.setText("成功为您更新" + mNewMessageNumber + "条内容");
                            mTvUpdateInfo.setVisibility(View.VISIBLE);
                            mIvRedPoint.setVisibility(View.GONE);
                            mNewMessageNumber = 0;
                            mHandler.sendEmptyMessageDelayed(REMOVE_UPDATE_INFO, GONE_RED_POINT_DELAY_MILLIS);
                        } else {
                            mTvUpdateInfo.setVisibility(View.GONE);
                        }
                        mTopicAdapter.setCommData(topicEntityCommonResonseBean.getData());
                    } else {
                        mSmartRefreshLayout.finishLoadMore();
                        mTopicAdapter.appendCommData(topicEntityCommonResonseBean.getData());
                    }
                    mTopicAdapter.notifyDataSetChanged();
                    // Posted so auto-play runs after the ListView has laid out the new rows. The
                    // view may have been destroyed by then, so mAutoPlayControl is checked inside.
                    mListView.post(() -> {
                        if (mAutoPlayControl != null) {
                            mAutoPlayControl.autoPlayVideo(mListView);
                        }
                    });

                    // The first item becomes the poll reference; for example, a first item with
                    // check time 5000 makes the next poll ask for topics after "5000". An empty
                    // result keeps the old value.
                    if (!mTopicAdapter.getCommonData().isEmpty()) {
                        mTimetamp = String.valueOf(mTopicAdapter.getCommonData().get(0).getFCheckTime());
                    }
                    // Each load with data queues a poll. When one fires, GET_NEW_TOPIC_NUMBER
                    // handling removes the queued copies before it reschedules, so a single poll
                    // chain remains after that.
                    mHandler.sendEmptyMessageDelayed(GET_NEW_TOPIC_NUMBER, GET_TOPIC_NUM_DELAY_MILLIS);
                } else if (isRefreash) {
                    mSmartRefreshLayout.finishRefresh();
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
        });
    }


    private void initView() {
        mLlEditTopic = mView.findViewById(R.id.ll_anchor_edit_topic);
        // The red point belongs to the host activity's layout, so it is looked up through
        // getActivity(). The fragment must therefore be attached when onCreateView runs.
        mIvRedPoint = getActivity().findViewById(R.id.iv_red_point);
        mTvUpdateInfo = mView.findViewById(R.id.tv_anchor_topic_point);
        mListView = mView.findViewById(R.id.lv_lazy);
        mSmartRefreshLayout = mView.findViewById(R.id.pull_refresh_list);
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Uses the last item's check time as the cursor, so this needs at least one loaded
            // item; with an empty list the load-more simply finishes.
            if (mTopicAdapter.getCount() == 0) {
                refreshLayout.finishLoadMore();
                return;
            }
            initData(String.valueOf(mTopicAdapter.getCommonData().get(mTopicAdapter.getCount() - 1).getFCheckTime()), false);
        });
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
        });
        mReleasleTopic = mView.findViewById(R.id.iv_release_topic);
        mReleaseTop = mView.findViewById(R.id.iv_release_top);
        mReleaseTop.setOnClickListener(this);
        mReleasleTopic.setOnClickListener(this);

        //拾取所有话题 全新的Adapter
        if (null == mTopicAdapter) {
            // Starts with null data; rows arrive through setCommData in initData. callbackResult
            // and playListener are field initializers and already hold their values here, because
            // they run when the fragment is constructed.
            mTopicAdapter = new TopicAdapter(mView.getContext(), null, callbackResult, playListener);
            mListView.setAdapter(mTopicAdapter);
        } else {
            mListView.setAdapter(mTopicAdapter);
            mTopicAdapter.notifyDataSetChanged();
        }
        // A new controller is made on every view creation, replacing the one that onDestroyView
        // released and cleared.
        mAutoPlayControl = new AutoPlayControl(getContext());
        mAutoPlayControl.setListener(new AutoPlayControl.autoControlListener() {
            @Override
            public void onVideoClick() {
                TopicUtils.toShortVideoPlayActivity(mTopicAdapter.getItem(mVideoPosition));
            }

            @Override
            public void onAutoClick(String tag) {
                topicCell.open();
            }

            // Decides whether a list child can auto-play. Views that are not TopicCell, and cells
            // without video, return null. A video cell is recorded with its position, and its
            // video layout is returned (passed for both layout arguments) together with the
            // position and the video URL.
            @Override
            public AutoPlayControl.AutoNeedData onStyleStandard(View view) {
                if (!(view instanceof TopicCell)) {
                    return null;
                }
                topicCell = (TopicCell) view;
                if (!topicCell.isVideoTopic()) {
                    return null;
                }
                mVideoPosition = topicCell.getPosition();
                return new AutoPlayControl.AutoNeedData(topicCell.getVideoLayout(), topicCell.getVideoLayout(), topicCell.getPosition(),
                        topicCell.getVideoUrl());
            }

            @Override
            public void onVideoShare() {
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Auto-plays only once scrolling has stopped, and only on Wi-Fi.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (NetStatueUtils.isWifiConnected(JNTVApplication.getAppContext())) {
                        mAutoPlayControl.autoPlayVideo(view);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Opens the detail screen for the tapped topic. If the adapter has a MediaPlayer and the
        // item has sound content marked playing "1", the current position goes out as andioPos
        // while the player is playing, otherwise -1. In every other case progress stays -1 and the
        // adapter's replayBottomSound is called. Playback for the item is stopped before the
        // screen starts.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(view.getContext(), TopicDetailNewActivity.class);
            MediaPlayer mediaPlayer = mTopicAdapter.getMediaPlayer();
            int progress = -1;
            TopicEntity item = mTopicAdapter.getItem(position);
            if (mediaPlayer != null && !TextUtils.isEmpty(item.getFSoundContent()) && "1".equals(item.getPlaying())) {
                if (mediaPlayer.isPlaying()) {
                    progress = mediaPlayer.getCurrentPosition();
                } else {
                    progress = -1;
                }
            } else {
                mTopicAdapter.replayBottomSound();
            }
            mTopicAdapter.stopMediaPlay(item);
            String fId = item.getFId();
            intent.putExtra("topic_bean", item);
            intent.putExtra("andioPos", progress);
            intent.putExtra("topicid", fId);
            intent.putExtra("columnid", "");
            startActivity(intent);
        });
        // PlayControllManager is a shared instance. This registration and the one with the audio
        // service controller are both undone in onDestroyView.
        if (null == playControllManager)
            playControllManager = PlayControllManager.getInstance();
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
        playControllManager.addStateChangeListener(this);
    }

    /**
     * Releases any list video before the rows are replaced, then reloads with the current time in
     * milliseconds as the cursor.
     */
    private void refreshData() {
        if (mAutoPlayControl != null) {
            mAutoPlayControl.releaseVideoView();
        }
        initData(String.valueOf(System.currentTimeMillis()), true);
    }

    /**
     * Called by the adapter when a sound button is pressed. It records the position, and the view
     * when it is an ImageView, for update(). When isPlay is true, the item's share-object JSON is
     * parsed into a SoundBean carrying the share-object id. If nothing has played yet or another
     * media is current, a one-item play list goes to PlayControllManager and the icon turns to
     * pause; otherwise the same media toggles play or pause. When isPlay is false, the item is
     * only remembered as the last one played.
     */
    TopicAdapter.onSoundPlayListener playListener = new TopicAdapter.onSoundPlayListener() {
        @Override
        public void onSoundPlay(int position, View view, boolean isPlay) {
            if (view instanceof ImageView) {
                finalIvPlayBtn = (ImageView) view;
            }
            mPosition = position;
            if (isPlay) {
                TopicEntity entity = mTopicAdapter.getItem(position);
                String json = entity.getfShareObject();
                Gson gson = new Gson();

                SoundBean soundBean = gson.fromJson(json, SoundBean.class);
                soundBean.setFId(entity.getFShareObjectId());
                if (playControllManager.isFirstPlay() || !playControllManager.getCurrentPlayMedia().getMediaId().equals(soundBean.getFId())) {
                    ArrayList<Media> list = new ArrayList<>();
                    list.add(Media.fromSoundBean(soundBean));
                    playControllManager.setPlayInfo(list, 0, AnchorProductFragment.this.getClass().getSimpleName());
                    playControllManager.setChannelPostion(-1);
                    soundBean.setPlaying(true);
                    if (finalIvPlayBtn != null) {
                        finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                    }
                } else {
                    playControllManager.onPlayOrPauseViewClick();
                }
            } else {
                lastPlayPosition = mPosition;
                lastPlayBtn = finalIvPlayBtn;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode);
        // Only RESULT_OK is handled; other codes such as 5, 8, 19 and 20 fall through the switch
        // with no effect. Most listed codes call autoRefresh(400).
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TEXT_TOPIC:
                case REQUEST_CODE_PIC_TOPIC:
                case REQUEST_CODE_VOICE_TOPIC:
                case REQUEST_CODE_ACT_SELECT:
                    Log.d(TAG, "onActivityResult: 帅新数据");
                    mSmartRefreshLayout.autoRefresh(400);
                    break;
                // A picked video is not published directly. ReleaseTopicActivity is started with
                // its path under REQUEST_CODE_PIC_TOPIC, and that screen's own OK result later
                // causes the refresh. A null intent starts nothing.
                case REQUEST_CODE_VIDEO_SELECT:
                    if (null != data) {
                        String videoPath = data.getStringExtra("path");
                        Intent intent = new Intent(JNTVApplication.getAppContext(), ReleaseTopicActivity.class);
                        intent.putExtra("fColumnId", "");
                        intent.putExtra("fCommunityId", "");
                        intent.putExtra("video_path", videoPath);
                        startActivityForResult(intent, REQUEST_CODE_PIC_TOPIC);
                    }
                    break;
                case REQUEST_CODE_COLUMN_SELECT:  //发布专栏
                case REQUEST_CODE_SOUND_TOPIC:  //发布音乐
                case REQUEST_CODE_SOUND_SELECT:  //选择音乐
                case REQUEST_CODE_LIVE_SELECT:  //从直播中发布
                    Log.d(TAG, "onActivityResult: 帅新数据");
                    mSmartRefreshLayout.autoRefresh(400);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The write button opens the type dialog. Each dialog option starts its picker or editor
        // with a request code that onActivityResult matches, then dismisses the dialog.
        int vId = v.getId();
        if (vId == R.id.iv_release_topic) {
            showWriteTopicDialog();
        }

        /* 弹出dialog的编辑项 */
        else if (vId == R.id.tv_release_text) {
            Intent intent = new Intent(v.getContext(), ReleaseTopicActivity.class);
            intent.putExtra("fColumnId", "");
            intent.putExtra("fCommunityId", "");
            intent.putExtra("topic_type", "TEXT_TOPIC");
            startActivityForResult(intent, REQUEST_CODE_TEXT_TOPIC);
            dismissDialog();

        } else if (vId == R.id.tv_release_pic) {
            // The image result comes back through the picker listener in selectImages, not through
            // onActivityResult.
            selectImages();
            dismissDialog();
        } else if (vId == R.id.tv_release_voice) {
            Intent intent = new Intent(v.getContext(), ReleaseTopicActivity.class);
            intent.putExtra("fColumnId", "");
            intent.putExtra("fCommunityId", "");
            intent.putExtra("topic_type", "voice");
            startActivityForResult(intent, REQUEST_CODE_VOICE_TOPIC);
            dismissDialog();
        } else if (vId == R.id.tv_release_video) {
            Intent intent = new Intent(v.getContext(), VideoPickActivity.class);
            startActivityForResult(intent, REQUEST_CODE_VIDEO_SELECT);
            dismissDialog();

        } else if (vId == R.id.tv_release_column) {
            Intent intent = new Intent(v.getContext(), SelectColumnActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("community_id", "");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_COLUMN_SELECT);
            dismissDialog();

        } else if (vId == R.id.tv_release_live) {
            Intent intent = new Intent(v.getContext(), SelectLiveActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("community_id", "");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_LIVE_SELECT);
            dismissDialog();

        } else if (vId == R.id.tv_release_act) {
            //发布活动
            Intent intent = new Intent(v.getContext(), SelectActActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("community_id", "");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_ACT_SELECT);
            dismissDialog();

        } else if (vId == R.id.tv_release_music) {
            Intent intent = new Intent(v.getContext(), SelectMusicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("community_id", "");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_SOUND_SELECT);
            dismissDialog();

        } else if (vId == R.id.release_topic_cancel) {
            dismissDialog();
        }
    }

    private void dismissDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }


    /**
     * @describe : 显示写话题类型的对话框
     */
    private void showWriteTopicDialog() {
        // The dialog is built once and reused. Its option listeners are set on every show, and
        // each set replaces the previous listener.
        if (null == mDialog) {
            mDialog = DialogUtil.customDialogWithLayout(mReleasleTopic.getContext(), R.layout.dialog_release_topic_type, Gravity.BOTTOM, true);
        }
        mDialog.show();
        mDialog.findViewById(R.id.tv_release_text).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_release_pic).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_release_voice).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_release_video).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_release_column).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_release_live).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_release_act).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_release_music).setOnClickListener(this);
        mDialog.findViewById(R.id.release_topic_cancel).setOnClickListener(this);
    }

    /**
     * 选择图片发布图片话题
     */
    private void selectImages() {
        // Multi-select of up to 9 images in a 4-column grid, with camera and preview. Results come
        // back through the listener below; a non-empty selection opens ReleaseTopicActivity with
        // the photos under REQUEST_CODE_PIC_TOPIC.
        ImagePicker.withMulti(new WeChatPresenter())
                .setMaxCount(9)
                .setColumnCount(4)
                .setOriginal(true)
                .mimeTypes(ImagePickerConfig.getMimeTypes())
                .setSelectMode(1)
                .setDefaultOriginal(false)
                .showCamera(true)
                .setPreview(true)
                .pick(getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        // A cancel is silent; any other picker error shows its message.
                        if (PickerError.CANCEL.getCode() != error.getCode())
                            ToastUtils.showShort(error.getMessage());
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // A null or empty selection starts nothing.
                        if (null != items && items.size() > 0) {
                            Intent intent = new Intent(JNTVApplication.getAppContext(), ReleaseTopicActivity.class);
                            intent.putExtra("fColumnId", "");
                            intent.putExtra("fCommunityId", "");
                            intent.putParcelableArrayListExtra("photos", items);
                            startActivityForResult(intent, REQUEST_CODE_PIC_TOPIC);
                        }
                    }
                });
    }


    /**
     * Playback bookkeeping shared by playListener, update, programChange and onPlayFinish.
     * mPosition is the item last pressed; lastPlayPosition (-1 at first) and lastPlayBtn are the
     * item and button last shown as playing.
     */
    private int mPosition;
    private int lastPlayPosition = -1;
    private ImageView finalIvPlayBtn;  //正在播放的声音
    private ImageView lastPlayBtn;  //上次播放的按钮
    /**
     * Called by the audio controller on playback changes. It acts only when the item at mPosition
     * has view type 1 and share-object type "2". It rewrites that item's JSON with the new playing
     * flag and switches its icon. Example: item 3 was playing and item 5 starts, so item 3 gets
     * playing=false and a play icon, the list redraws, item 5 gets playing=true, and
     * lastPlayPosition becomes 5.
     */
    @Override
    public void update() {
        boolean isPlay = PansoftAudioServiceController.getInstance().isPlaying();
        if (1 == mTopicAdapter.getItemViewType(mPosition)
                && null != mTopicAdapter.getItem(mPosition)
                && "2".equals("" + mTopicAdapter.getItem(mPosition).getfShareObjectType())) {

            String json = mTopicAdapter.getItem(mPosition).getfShareObject();
            Gson gson = new Gson();
            SoundBean soundBean = gson.fromJson(json, SoundBean.class);

            if (!isPlay) {
                soundBean.setPlaying(false);
                if (finalIvPlayBtn != null) {
                    finalIvPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
                }
            } else {
                // The previous item is reset only when it differs from the current one; pausing
                // and resuming the same item skips this block.
                if (lastPlayPosition != -1 && lastPlayPosition != mPosition) {

                    String lastJson = mTopicAdapter.getItem(lastPlayPosition).getfShareObject();
                    SoundBean lastSoundBean = gson.fromJson(lastJson, SoundBean.class);
                    lastSoundBean.setPlaying(false);
                    if (lastPlayBtn != null) {
                        lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
                    }

                    lastJson = gson.toJson(lastSoundBean);
                    mTopicAdapter.getItem(lastPlayPosition).setfShareObject(lastJson);

                    mTopicAdapter.notifyDataSetChanged();

                }

                soundBean.setPlaying(true);
                if (finalIvPlayBtn != null) {
                    finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                }
            }
            lastPlayPosition = mPosition;
            lastPlayBtn = finalIvPlayBtn;

            // The SoundBean is parsed fresh from the item each time, so the flag persists only by
            // writing the JSON back to the item.
            json = gson.toJson(soundBean);
            mTopicAdapter.getItem(mPosition).setfShareObject(json);

        }

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    /**
     * On a program change the last button is reset to play, then PlayControllManager is asked to
     * notify its UI listeners.
     */
    @Override
    public void programChange() {
        if (lastPlayBtn != null) {
            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
        }
        playControllManager.notifyUpdateUI();
    }

    @Override
    public void onPlayFinish() {
        // When playback finishes, the last button returns to the play icon; the item's stored JSON
        // is not changed here.
        if (lastPlayBtn != null) {
            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
        }
    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void updateBuffer(int percent) {

    }

    @Override
    public void playing(String mediaId) {

    }


    @Override
    public void onStateChanged(int state) { }

    @Override
    public void onPlayMusicChanged(Media media) {

    }
    /**
     * Stops list video while the fragment is not in the foreground; setUserVisibleHint resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAutoPlayControl != null) {
            mAutoPlayControl.pause();
        }
    }

    /**
     * Removes every handler message type so no poll or banner change runs after the view is gone.
     * It unregisters from EventBus, the audio controller and the play manager, matching
     * onCreateView and initView, and releases the video controller. The adapter is kept for a
     * recreated view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeMessages(GET_NEW_TOPIC_NUMBER);
        mHandler.removeMessages(REMOVE_UPDATE_INFO);
        mHandler.removeMessages(VISIABLE_RED_POINT);
        EventBus.getDefault().unregister(this);
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
        playControllManager.removeStateChangeListener(this);
        if (mAutoPlayControl != null) {
            mAutoPlayControl.releaseVideoView();
            mAutoPlayControl = null;
        }
    }

    /**
     * 话题操作（删除、置顶等）结果的回调
     */
    private TopicDialogFragment.IReceiveResult callbackResult = new TopicDialogFragment.IReceiveResult() {
        @Override
        public void onReceiveTopResult(TopicEntity tEntity, boolean isTop) {

        }

        // Removes the deleted topic from the adapter's list when the list contains it, then
        // redraws. Both contains and remove rely on how TopicEntity defines equality.
        @Override
        public void onReceiveDelResult(TopicEntity entity, boolean isDelSuccess) {
            List<TopicEntity> topicEntityList = mTopicAdapter.getCommonData();
            if (topicEntityList.contains(entity)) {
                final boolean removed = topicEntityList.remove(entity);
                if (removed) {
                    final int size = topicEntityList.size();
                }
                mTopicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSetToggleResult(TopicEntity mTopicEntity, boolean result, String str) {

        }

        @Override
        public void onSetLiveResult(TopicEntity mTopicEntity, boolean result) {

        }
    };


    /**
     * 用来操作红点和更新信息提示框出现
     */
    private class MyHandler extends Handler {
        WeakReference<AnchorProductFragment> mAnchorProductFragmentWeakReference;

        public MyHandler(AnchorProductFragment anchorProductFragment) {
            mAnchorProductFragmentWeakReference = new WeakReference<>(anchorProductFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mAnchorProductFragmentWeakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                // Removes queued duplicates, fetches the count, and schedules the next poll a
                // minute later. Polling keeps going until onDestroyView removes the message.
                case GET_NEW_TOPIC_NUMBER:
                    mHandler.removeMessages(GET_NEW_TOPIC_NUMBER);
                    getNewTopicNumber();
                    mHandler.sendEmptyMessageDelayed(GET_NEW_TOPIC_NUMBER, GET_TOPIC_NUM_DELAY_MILLIS);
                    break;
                // Hides the update banner 2000 ms after a refresh showed it.
                case REMOVE_UPDATE_INFO:
                    mTvUpdateInfo.setVisibility(View.GONE);
                    mHandler.removeMessages(REMOVE_UPDATE_INFO);
                    break;
                case VISIABLE_RED_POINT:
                    // A count of 0 hides the red point; for example, a poll that returns 2 shows
                    // it until a refresh resets the count.
                    if (mNewMessageNumber > 0) {
                        mIvRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        mIvRedPoint.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
