/*
 * Shows a pull-to-refresh list of topic posts, pages them in from the server, auto-plays video
 * rows, plays shared sound items through the shared play controller, and starts the flows for
 * composing a new topic. refreshData and loadMore set mRefresh and call initData, which picks a
 * request by the runtime class's simple name, turns each returned EventEntity into a TopicEntity,
 * and then replaces or appends the adapter data. The fragment registers with EventBus in onCreate
 * and onCreateView and unregisters in onDestroyView. The video pick and record events are acted on
 * only while simpleName holds this class's name, which is set when the video option is chosen.
 * Audio button state lives in mPosition, finalIvPlayBtn, lastPlayPosition and lastPlayBtn, which
 * playListener and update() keep in step.
 */
package com.eltevik.ddfm.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.IndependentCommunityActivity;
import com.eltevik.ddfm.activities.ReleaseTopicActivity;
import com.eltevik.ddfm.activities.SelectActActivity;
import com.eltevik.ddfm.activities.SelectColumnActivity;
import com.eltevik.ddfm.activities.SelectLiveActivity;
import com.eltevik.ddfm.activities.SelectMusicActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.anchor_circle.AnchorCircleActivity;
import com.eltevik.ddfm.activities.video.VideoRecordActivity;
import com.eltevik.ddfm.activities.video.VideoTrimActivity;
import com.eltevik.ddfm.adapter.TopicAdapter;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.bean.VideoBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.events.SendSoundEvent;
import com.eltevik.ddfm.events.VideoRecordEvent;
import com.eltevik.ddfm.events.VideoRecordFinishEvent;
import com.eltevik.ddfm.events.VideoTrimEvent;
import com.eltevik.ddfm.events.VideoTrimFinishEvent;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.manager.AutoPlayControl;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.Constants;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.photo.presenter.WeChatShortVideoPresenter;
import com.eltevik.ddfm.utils.DeviceUtil;
import com.eltevik.ddfm.utils.ImageVideoPickerUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.NetStatueUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.TopicUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.TopicCell;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as a click listener for the release buttons and dialog rows, as an IAudioPlayer fed by
 * PansoftAudioServiceController, and as a PlayControllManager state listener; both player
 * registrations are made in initView and undone in onDestroyView.
 */
public class TopicFragment extends Fragment implements View.OnClickListener, IAudioPlayer, PlayControllManager.OnStateChangedListener {

    private static final String TAG = "FocusProductFragment";

    /**
     * Request codes for startActivityForResult. onActivityResult refreshes the list on RESULT_OK
     * for a fixed subset of them and treats REQUEST_CODE_VIDEO_SELECT as the step that leads to
     * the release screen.
     */
    public static final int REQUEST_CODE_SOUND_SELECT = 17;

    private static final int REQUEST_CODE_PIC_SELECT = 3;
    public static final int REQUEST_CODE_SOUND_TOPIC = 16;
    public static final int REQUEST_CODE_LIVE_SELECT = 18;
    public static final int REQUEST_CODE_LIVE_TOPIC = 19;
    public static final int REQUEST_CODE_ACT_TOPIC = 20;
    public static final int REQUEST_CODE_ACT_SELECT = 21;
    /**
     * Extra keys under which the column and community ids reach ReleaseTopicActivity; the values
     * come from getColumnID and getCommunityID and are "" when no callback listener is set.
     */
    public static final String F_COLUMN_ID = "fColumnId";
    public static final String F_COMMUNITY_ID = "fCommunityId";

    /**
     * Type codes kept as strings; ANCHOR_TYPE is sent as the eventFlag of the focus-list request
     * in initData.
     */
    public static final String ADD_V_ANCHOR_TYPE = "20";
    public static final String ANCHOR_TYPE = "30";
    /**
     * 图文话题
     */
    public static final int REQUEST_CODE_PIC_TOPIC = 2;
    private static final int REQUEST_CODE_VIDEO_TOPIC = 5;
    /**
     * 点击选择视频
     */
    public static final int REQUEST_CODE_VIDEO_SELECT = 6;

    /**
     * 录制语音
     */
    public static final int REQUEST_CODE_VOICE_TOPIC = 4;
    public static final int REQUEST_CODE_COLUMN_SELECT = 7;
    public static final int REQUEST_CODE_COLUMN_TOPIC = 8;
    private final int REQUEST_CODE_TEXT_TOPIC = 1;
    public SmartRefreshLayout mSmartRefreshLayout;
    public ImageView mReleasleTopic;
    public List<TopicEntity> mTopicEntityList;
    public TopicAdapter mTopicAdapter;
    /**
     * 是否为下拉刷新
     */
    public boolean mRefresh;
    public TextView mTvUpdateInfo;
    public MultipleStatusView mMMultipleStatusViewSmall;
    public CommonTitleBar mCommonTitleBar;
    /**
     * Starts false and changes only in onHiddenChanged, so a finished load starts video autoplay
     * only after the fragment has been shown through that callback.
     */
    public boolean isVisibleToUser;
    public AutoPlayControl mAutoPlayControl;
    /**
     * The last video TopicCell seen by onStyleStandard; onAutoClick opens this cell.
     */
    public TopicCell topicCell;
    /**
     * Adapter position of the video cell chosen for autoplay, read by onVideoClick to find the
     * entity to open.
     */
    private int mVideoPosition;
    public LinearLayout mLlEditTopic;
    /**
     * 社区背景
     */
    protected ImageView mCommunityBg;
    protected ListView mListView;
    /**
     * Supply the community and column ids for new topics; they are left null unless the setters
     * are called.
     */
    CommunityIDCallBackListener mCommunityIDCallBackListener;
    ColumnIDCallBackListener columnIDCallBackListener;
    /**
     * Holds the check time of the first list item after each successful load.
     */
    private String mTimetamp;
    /**
     * Stays 0 until setHeaderViewHeight runs; it is passed into AutoPlayControl.AutoNeedData as
     * the header offset.
     */
    private int mHeaderViewHeight = 0;
    /**
     * Set to the logged-in user's id, and to the device unique id after a logout event; sent with
     * every list request.
     */
    private String mUserID;
    private View mView;
    /**
     * Camera executor taken from VideoRecordEvent; recordFinishRecord reports to it through
     * onTakePhotoResult.
     */
    private ICameraExecutor iCameraExecutor;
    /**
     * Activity taken from the video events; recordFinishTrim finishes it once trimming is done.
     */
    private Activity videoSelectActivity;
    /**
     * Gate for the video events: set to this class's simple name when the video option is tapped,
     * and cleared once the event chain has been handled.
     */
    private String simpleName;
    private ImageView mReleaseTop;
    /**
     * -1 means no sound item has been played yet; otherwise the adapter position whose button must
     * be reset when another item starts.
     */
    private int lastPlayPosition = -1;
    /**
     * 当前点击播放的位置
     */
    private int mPosition;
    /**
     * Delays in milliseconds, 2 s and 60 s.
     */
    public static final int GONE_RED_POINT_DELAY_MILLIS = 2 * 1000;
    public static final int GET_TOPIC_NUM_DELAY_MILLIS = 60 * 1000;
    /**
     * Adapter callback for a sound item's play button. When isPlaying is true it parses the item's
     * share-object JSON into a SoundBean, takes its id from FShareObjectId, and either starts a
     * one-item playlist or, if that id is already the current media, toggles play and pause. When
     * isPlaying is false it only records the position and button as the last played pair.
     */
    TopicAdapter.onSoundPlayListener playListener = new TopicAdapter.onSoundPlayListener() {
        @Override
        public void onSoundPlay(int pos, View view, boolean isPlaying) {
            // The tapped button is kept so update() and the other callbacks can swap its icon
            // later.
            if (view instanceof ImageView) {
                finalIvPlayBtn = (ImageView) view;
            }
            mPosition = pos;
            String userPlayId;
            if (isPlaying) {
                TopicEntity topicEntity = mTopicAdapter.getItem(pos);
                String scJson = topicEntity.getfShareObject();
                // setPlaying on this parsed copy does not change the adapter item; update() is
                // what writes the flag back into the item's JSON.
                SoundBean soundBean = new Gson().fromJson(scJson, SoundBean.class);
                soundBean.setFId(topicEntity.getFShareObjectId());
                userPlayId = soundBean.getFId();
                // With no previous playback there is no current media to compare ids against, so
                // the new sound is started straight away.
                if (playControllManager.isFirstPlay()) {
                    ArrayList<Media> playSounds = new ArrayList<>();
                    playSounds.add(Media.fromSoundBean(soundBean));
                    // A one-item list starting at index 0, tagged with this class's simple name;
                    // channel position -1 is set right after.
                    playControllManager.setPlayInfo(playSounds, 0, TopicFragment.this.getClass().getSimpleName());
                    playControllManager.setChannelPostion(-1);
                    soundBean.setPlaying(true);
                    if (finalIvPlayBtn != null) {
                        finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                    }
                } else {
                    Media currentPlay = playControllManager.getCurrentPlayMedia();
                    String currentPlayId = currentPlay.getMediaId();
                    // Same id as the media in the controller: the tap pauses or resumes it instead
                    // of restarting the sound.
                    if (currentPlayId.equals(userPlayId)) {
                        playControllManager.onPlayOrPauseViewClick();
                    } else {
                        ArrayList<Media> playSounds = new ArrayList<>();
                        playSounds.add(Media.fromSoundBean(soundBean));
                        playControllManager.setPlayInfo(playSounds, 0, TopicFragment.this.getClass().getSimpleName());
                        playControllManager.setChannelPostion(-1);
                        soundBean.setPlaying(true);
                        if (finalIvPlayBtn != null) {
                            finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                        }
                    }
                }
            } else {
                // A stop tap: remembering the pair lets update(), programChange and onPlayFinish
                // reset this button later.
                lastPlayPosition = mPosition;
                lastPlayBtn = finalIvPlayBtn;
            }

        }
    };
    private ImageView finalIvPlayBtn;
    private Handler mHandler;
    private ImageView lastPlayBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as early as onCreate so sticky and login events are delivered before the view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onDestroyView unregisters, and the view can be rebuilt while the fragment lives on, so
        // registration is restored here without registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reset on each view creation; a logout event later swaps it for the device id.
        mUserID = LoginUserUtil.getLoginUser().getUser_id();
        mView = inflater.inflate(R.layout.fragment_topic_base, container, false);
        initView();
        // Every new view starts with a full refresh keyed on the current time.
        refreshData();
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isVisibleToUser = !hidden;
        if (this.isVisibleToUser) {
            if (mAutoPlayControl != null) {
                // With no video view attached yet the list is scanned for a video row to start;
                // otherwise the paused video resumes.
                if (mAutoPlayControl.getVideoView() == null) {
                    mAutoPlayControl.autoPlayVideo(mListView);
                } else {
                    mAutoPlayControl.resume();
                }
            }

        } else {
            if (mAutoPlayControl != null) {
                mAutoPlayControl.pause();
            }
        }
    }

    /**
     * 登录成功刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserLoginState(String eventType) {
        // String events posted on the bus; both cases refresh so the list matches the new user id.
        if ("login_success".equals(eventType)) {
            mUserID = LoginUserUtil.getLoginUser().getUser_id();
            mRefresh = true;
            mSmartRefreshLayout.autoRefresh();
        } else if ("login_out".equals(eventType)) {
            mUserID = DeviceUtil.getUniqueId(Utils.getApp());
            mRefresh = true;
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 发送语音成功后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void sendSoundSucess(SendSoundEvent sendSoundEvent) {
        // Sticky so a send that finished while this fragment was not registered still triggers a
        // refresh.
        Log.d(TAG, "sendSoundSucess: ");
        if (sendSoundEvent.sendSoundSuccess) {
            mSmartRefreshLayout.autoRefresh();
        }
        // Removing the sticky event stops it from being delivered again when onCreateView
        // registers once more.
        EventBus.getDefault().removeStickyEvent(sendSoundEvent);
    }

    /**
     *  录视频事件
     */
    @Subscribe
    public void recordFinishRecord(VideoRecordFinishEvent videoRecordFinishEvent) {
        // An empty ImageItem is passed to the picker's camera executor as its take-photo result
        // once recording ends.
        if (iCameraExecutor != null) {
            iCameraExecutor.onTakePhotoResult(new ImageItem());
            simpleName = null;
        }
    }

    /**
     *  录完视频剪切事件
     */
    @Subscribe
    public void recordFinishTrim(VideoTrimFinishEvent videoTrimFinishEvent) {

        // Closes the activity saved from the pick event after trimming, then clears the gate.
        if (videoSelectActivity != null) {
            videoSelectActivity.finish();
            simpleName = null;
        }
    }

    /**
     * 选择视频
     */
    @Subscribe
    public void videoSelectFinishEvent(VideoTrimEvent videoTrimEvent) {

        // Another fragment class started the pick, so the event is ignored.
        if (!getClass().getSimpleName().equals(simpleName)) {
            return;
        }
        ArrayList<ImageItem> selectedItems = videoTrimEvent.getSelectedList();
        videoSelectActivity = videoTrimEvent.getActivity();
        if (selectedItems.get(0) != null) {
            ImageItem imageItem = selectedItems.get(0);
            // Builds the VideoBean from the picked item's path, duration cast to int, 0, and the
            // item's width and height.
            VideoBean videoBean = new VideoBean(imageItem.getPath(), (int) imageItem.duration, 0, imageItem.width, imageItem.height);
            Intent intent = new Intent(getContext(), VideoTrimActivity.class);
            intent.putExtra(Constants.CHECK_VIDEO, videoBean);
            // Trim results come back under REQUEST_CODE_VIDEO_SELECT, which onActivityResult turns
            // into the release screen.
            startActivityForResult(intent, REQUEST_CODE_VIDEO_SELECT);
        }
        // Cleared so later video events are ignored until the video option is tapped again.
        simpleName = null;
    }

    @Subscribe
    public void event(VideoRecordEvent videoRecordEvent) {

        if (!getClass().getSimpleName().equals(simpleName)) {
            return;
        }
        videoSelectActivity = videoRecordEvent.getActivity();
        iCameraExecutor = videoRecordEvent.getTakePhoto();
        // Recording starts only when both camera and microphone are already granted; otherwise
        // permissions are requested with code 1431 and no recording starts from this call.
        if (
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
                                == PackageManager.PERMISSION_GRANTED
        ) {
            Intent videoRecordIntent = new Intent(requireContext(), VideoRecordActivity.class);
            startActivityForResult(videoRecordIntent, REQUEST_CODE_VIDEO_SELECT);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1431);
        }
    }


    /**
     * 初始化数据
     */
    protected void initData(String timestamp) {
        // Chooses the request from the runtime class's simple name; for any name other than the
        // two checked, no request is sent and the method returns. The focus list pages by the
        // timestamp argument, while the hot list ignores it and pages by order number.
        String eventFlag = null;
        Observable<CommonResonseBean<List<EventEntity>>> focusProductObserable = null;
        if ("FocusTopicFragment".equals(getClass().getSimpleName())) {
            eventFlag = ANCHOR_TYPE;
            focusProductObserable = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                    .getFocusList(mUserID, timestamp, eventFlag);
        } else if ("HotTopicFragment".equals(getClass().getSimpleName())) {
            int endorder = 0;
            // On refresh or with an empty list the cursor stays 0; otherwise it is the last item's
            // fOrderNo, so a list whose last entry has order number 135 asks for "135".
            if (!mRefresh && mTopicAdapter != null && mTopicAdapter.getCount() > 0) {
                List<TopicEntity> data = mTopicAdapter.getCommonData();
                TopicEntity topicEntity = data.get(mTopicAdapter.getCount() - 1);
                endorder = topicEntity.getfOrderNo();
            }
            focusProductObserable = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                    .getHotTopics(mUserID, endorder + "");
        }

        if (focusProductObserable == null) {
            return;
        }
        focusProductObserable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<EventEntity>>>(mSmartRefreshLayout, mMMultipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<EventEntity>> listCommonResonseBean) {
                        // No data means an empty list on refresh, which clears the adapter, or the
                        // end of the data on load more, which disables further paging.
                        if (listCommonResonseBean.getData() == null) {
                            if (mRefresh) {
                                mSmartRefreshLayout.finishRefresh();
                                mTopicAdapter.getCommonData().clear();
                                mTopicAdapter.notifyDataSetChanged();
                            } else {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        List<EventEntity> listResponseBean = listCommonResonseBean.getData();
                        mTopicEntityList = new ArrayList<>();
                        // Entries with sound beans become a new TopicEntity built from the
                        // creator's details and the sound list; all other entries reuse their
                        // embedded topic item after its creation date is copied from the wrapper.
                        for (int i = 0; i < listResponseBean.size(); i++) {
                            List<SoundBean> fCardList = listResponseBean.get(i).getSoundBeans();
                            if (fCardList != null) {
                                TopicEntity topicEntity = new TopicEntity();
                                UserHostBean createUser = listResponseBean.get(i).getCreateUser();
                                topicEntity.setFCreateUserid(createUser.getFHostId());
                                topicEntity.setFCreateUserLevel(createUser.getFLevel());
                                topicEntity.setFCreateUserName(createUser.getFHostName());
                                topicEntity.setFCreateUserPic(createUser.getImgIcon());
                                topicEntity.setFCreateUserType(createUser.getfType());
                                // The check time is the creation date as text, and loadMore later
                                // reads that creation date as its cursor.
                                topicEntity.setFCheckTime(listResponseBean.get(i).getFCrdate() + "");
                                topicEntity.setSoundBeans(fCardList);
                                topicEntity.setFCrdate(listResponseBean.get(i).getFCrdate());
                                topicEntity.setCreaterUser(createUser);
                                topicEntity.setObjNum(listResponseBean.get(i).getObjNum());
                                mTopicEntityList.add(topicEntity);
                            } else {
                                listResponseBean.get(i).getTopicItemBean().setFCrdate(listResponseBean.get(i).getFCrdate());
                                mTopicEntityList.add(listResponseBean.get(i).getTopicItemBean());
                            }
                        }
                        // mRefresh decides whether the page replaces the list or is appended to
                        // it.
                        if (mRefresh) {
                            mSmartRefreshLayout.finishRefresh();
                            mTopicAdapter.getCommonData().clear();
                            mTopicAdapter.setCommData(mTopicEntityList);
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                            mTopicAdapter.appendCommData(mTopicEntityList);
                        }
                        mTopicAdapter.notifyDataSetChanged();
                        if (!mTopicAdapter.getCommonData().isEmpty()) {
                            mTimetamp = String.valueOf(mTopicAdapter.getCommonData().get(0).getFCheckTime());
                        }
                        if (isVisibleToUser) {
                            // Posted so autoplay looks for a video row after the ListView has laid
                            // out the new rows.
                            mListView.post(() -> {
                                if (mAutoPlayControl != null) {
                                    mAutoPlayControl.autoPlayVideo(mListView);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both indicators are ended because the failed call may have come from
                        // either a refresh or a load more.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        ToastUtils.showShort("链接网络失败，请检查网络后再试");
                    }
                });

    }

    /**
     * 初始化视图
     */
    protected void initView() {
        // Binds the views of fragment_topic_base and sets up refresh, item clicks, video autoplay
        // and the audio listeners; it expects mView to be inflated already.
        mCommonTitleBar = mView.findViewById(R.id.titlebar);
        mCommunityBg = mView.findViewById(R.id.blurIv);
        mTvUpdateInfo = mView.findViewById(R.id.tv_anchor_topic_point);
        mMMultipleStatusViewSmall = mView.findViewById(R.id.multiple_status_view_small);
        mLlEditTopic = mView.findViewById(R.id.ll_anchor_edit_topic);
        mListView = mView.findViewById(R.id.lv_lazy);
        mSmartRefreshLayout = mView.findViewById(R.id.pull_refresh_list);
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
        });
        // Any playing video is released before the data is replaced.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
                    if (mAutoPlayControl != null) {
                        mAutoPlayControl.releaseVideoView();
                    }
                    refreshData();
                }
        );
        mReleasleTopic = mView.findViewById(R.id.iv_release_topic);
        mReleaseTop = mView.findViewById(R.id.iv_release_top);
        mReleaseTop.setOnClickListener(this);
        mReleasleTopic.setOnClickListener(this);
        // The adapter is a field, so it survives view recreation; it is re-attached to the new
        // ListView instead of being rebuilt, keeping the loaded rows.
        if (this.mTopicAdapter == null) {
            this.mTopicAdapter = new TopicAdapter(mView.getContext(), null, callbackResult, playListener);
            mListView.setAdapter(this.mTopicAdapter);
        } else {
            mListView.setAdapter(this.mTopicAdapter);
            this.mTopicAdapter.notifyDataSetChanged();
        }
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Inside ColumnActivity or IndependentCommunityActivity row 0 is ignored, as if a
            // header occupies it.
            if (getContext() instanceof ColumnActivity || getContext() instanceof IndependentCommunityActivity) {
                if (position == 0) {
                    return;
                }
            }
            // Outside AnchorCircleActivity positions above 0 move down by one to match adapter
            // indexes, so row 3 opens item 2.
            if (!(getContext() instanceof AnchorCircleActivity)) {
                if (position > 0) {
                    position = position - 1;
                }
            }

            TopicEntity topicEntity = mTopicAdapter.getItem(position);
            // Sound-card groups do not open the detail screen.
            if (topicEntity.getSoundBeans() != null) {
                return;
            }

            Intent intent = new Intent(view.getContext(), TopicDetailNewActivity.class);
            int freshpos = -1;
            MediaPlayer mediaPlayer = this.mTopicAdapter.getMediaPlayer();
            // When this item's own sound is playing, its position in milliseconds is passed as
            // andioPos so the detail screen can pick up there; -1 means none. In the other case
            // the adapter's replayBottomSound runs.
            if (mediaPlayer != null && !TextUtils.isEmpty(topicEntity.getFSoundContent()) && "1".equals(topicEntity.getPlaying())) {
                if (mediaPlayer.isPlaying()) {
                    freshpos = mediaPlayer.getCurrentPosition();
                }
            } else {
                this.mTopicAdapter.replayBottomSound();
            }
            this.mTopicAdapter.stopMediaPlay(topicEntity);
            String topicId = topicEntity.getFId();
            // The column id sent to the detail screen is always "" here.
            String columnId = "";
            intent.putExtra("topic_bean", topicEntity);
            intent.putExtra("andioPos", freshpos);
            intent.putExtra("topicid", topicId);
            intent.putExtra("columnid", columnId);
            startActivity(intent);
        });
        mAutoPlayControl = new AutoPlayControl(getContext());

        mAutoPlayControl.setListener(new AutoPlayControl.autoControlListener() {
            @Override
            public void onVideoShare() {
            }

            @Override
            public void onVideoClick() {
                TopicEntity topicEntity = mTopicAdapter.getItem(mVideoPosition);
                TopicUtils.toShortVideoPlayActivity(topicEntity);
            }

            @Override
            public void onAutoClick(String msg) {
                topicCell.open();
            }

            // Returning null makes autoplay skip a row; only TopicCell rows with a video topic
            // give data, which also records the cell and its position for the click callbacks.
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
                return new AutoPlayControl.AutoNeedData(topicCell.getVideoLayout(), mHeaderViewHeight,
                        topicCell.getVideoLayout(), mVideoPosition, topicCell.getVideoUrl());
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Autoplay runs when scrolling stops and Wi-Fi is connected; every other scroll
                // state releases the current video.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (NetStatueUtils.isWifiConnected(JNTVApplication.getAppContext())) {
                        mAutoPlayControl.autoPlayVideo(view);
                    }
                } else {
                    mAutoPlayControl.releaseVideoView();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The controller is a singleton; this fragment registers as both an audio player and a
        // state listener, and onDestroyView removes both.
        if (playControllManager == null) {
            playControllManager = PlayControllManager.getInstance();
        }
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
        playControllManager.addStateChangeListener(this);

        mMMultipleStatusViewSmall.setOnRetryClickListener(v -> refreshData());
    }

    /**
     * Pages by the creation date of the item at getCount() - 1. With 20 items and a count of 20
     * the cursor is item 19's FCrdate; with 20 items and a count of 21 the index 20 is past the
     * data and nothing loads. An empty list does nothing either.
     */
    protected void loadMore() {
        int dataSize = mTopicAdapter.getCommonData().size();
        if (dataSize > 0) {
            int maxorder = mTopicAdapter.getCount() - 1;
            if (maxorder >= dataSize) {
                return;
            }
            String checkTime = String.valueOf(mTopicAdapter.getCommonData().get(maxorder).getFCrdate());
            mRefresh = false;
            initData(checkTime);
        }
    }

    protected void refreshData() {
        // The current time in milliseconds works as a cursor newer than every topic, so the first
        // page is requested.
        String checkTime = String.valueOf(System.currentTimeMillis());
        mRefresh = true;
        initData(checkTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode);

        // Results other than RESULT_OK are ignored; the listed codes trigger a refresh delayed by
        // 400 ms.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TEXT_TOPIC ||
                    requestCode == REQUEST_CODE_PIC_TOPIC ||
                    requestCode == REQUEST_CODE_VOICE_TOPIC ||
                    requestCode == REQUEST_CODE_COLUMN_SELECT ||
                    requestCode == REQUEST_CODE_SOUND_TOPIC ||
                    requestCode == REQUEST_CODE_SOUND_SELECT ||
                    requestCode == REQUEST_CODE_LIVE_SELECT ||
                    requestCode == REQUEST_CODE_ACT_SELECT
            ) {
                Log.d(TAG, "onActivityResult: 刷新数据");
                mSmartRefreshLayout.autoRefresh(400);
            }
            // A trimmed or recorded video continues to ReleaseTopicActivity under
            // REQUEST_CODE_PIC_TOPIC, so finishing there refreshes the list through the branch
            // above.
            if (requestCode == REQUEST_CODE_VIDEO_SELECT) {
                if (data != null) {
                    VideoBean videoBean = data.getParcelableExtra(Constants.CHECK_VIDEO);
                    Intent picIntent = new Intent(JNTVApplication.getAppContext(), ReleaseTopicActivity.class);
                    picIntent.putExtra(F_COLUMN_ID, getColumnID());
                    picIntent.putExtra(F_COMMUNITY_ID, getCommunityID());
                    picIntent.putExtra("check_video", videoBean);

                    startActivityForResult(picIntent, REQUEST_CODE_PIC_TOPIC);
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video stops while the fragment is paused; onHiddenChanged resumes it.
        if (mAutoPlayControl != null) {
            mAutoPlayControl.pause();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_release_topic) {
            // Users who must log in are sent to LoginActivity instead of seeing the release
            // dialog.
            if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                LoginActivity.open();
                return;
            }
            showWriteTopicDialog();
        } else if (id == R.id.iv_release_top) {
        } else if (id == R.id.tv_release_text) {
            Intent intent = new Intent(v.getContext(), ReleaseTopicActivity.class);
            intent.putExtra(F_COLUMN_ID, getColumnID());
            intent.putExtra(F_COMMUNITY_ID, getCommunityID());
            intent.putExtra("topic_type", "TEXT_TOPIC");
            startActivityForResult(intent, REQUEST_CODE_TEXT_TOPIC);
            dismissDialog();
        } else if (id == R.id.tv_release_pic) {
            // The picker result arrives in the callback, while the dialog is dismissed right away
            // without waiting for it.
            ImageVideoPickerUtils.selectImage(getActivity(), items -> {
                if (items != null && items.size() > 0) {

                    Intent intent = new Intent(JNTVApplication.getAppContext(), ReleaseTopicActivity.class);
                    intent.putExtra(F_COLUMN_ID, getColumnID());
                    intent.putExtra(F_COMMUNITY_ID, getCommunityID());
                    intent.putExtra("topic_type", "topic_image");
                    intent.putParcelableArrayListExtra("photos", items);

                    startActivityForResult(intent, REQUEST_CODE_PIC_TOPIC);
                }
            });
            dismissDialog();
        } else if (id == R.id.tv_release_video) {
            // Sets the gate before opening the picker; the empty callback is left as is because
            // the picked or recorded video arrives through VideoTrimEvent and VideoRecordEvent.
            this.simpleName = getClass().getSimpleName();
            ImageVideoPickerUtils.selectVideo(getActivity(), items -> {
            });
            dismissDialog();
        } else if (id == R.id.tv_release_voice) {
            Intent intent = new Intent(v.getContext(), ReleaseTopicActivity.class);
            intent.putExtra(F_COLUMN_ID, getColumnID());
            intent.putExtra(F_COMMUNITY_ID, getCommunityID());
            intent.putExtra("topic_type", "voice");
            startActivityForResult(intent, REQUEST_CODE_VOICE_TOPIC);
            dismissDialog();

        } else if (id == R.id.tv_release_column) {
            // The column, live, activity and music options hand the community id to their
            // selection screen in a Bundle.
            Intent intent = new Intent(v.getContext(), SelectColumnActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("community_id", getCommunityID());
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_COLUMN_SELECT);
            dismissDialog();

        } else if (id == R.id.tv_release_live) {
            Intent intent = new Intent(v.getContext(), SelectLiveActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("community_id", getCommunityID());
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_LIVE_SELECT);
            dismissDialog();

        } else if (id == R.id.tv_release_act) {
            Intent intent = new Intent(v.getContext(), SelectActActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("community_id", getCommunityID());
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_ACT_SELECT);
            dismissDialog();

        } else if (id == R.id.tv_release_music) {
            Intent intent = new Intent(v.getContext(), SelectMusicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("community_id", getCommunityID());
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_SOUND_TOPIC);
            dismissDialog();

        } else if (id == R.id.release_topic_cancel) {
            dismissDialog();

        }
    }

    /**
     * Opens a multi-picker for up to 9 items in 4 columns with the camera shown, then starts
     * ReleaseTopicActivity with the picked items and empty column and community ids under
     * REQUEST_CODE_PIC_TOPIC.
     */
    private void selectImages() {
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(9)//设置选择的最大数
                .setColumnCount(4)//设置列数
                .setOriginal(true)
                .mimeTypes(ImagePickerConfig.getMimeTypes())//查询类型
                .setSelectMode(1)//设置默认查询视频或图片，默认图片
                .setDefaultOriginal(false)//设置默认原图或压缩，默认压缩
                .showCamera(true)//设置是否显示拍摄，默认显示
                .setPreview(true)//是否可以预览图片
                .pick(getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        // A cancel is silent; every other picker error is shown as a toast.
                        if (PickerError.CANCEL.getCode() == error.getCode()) {
                            //点击取消的回调
                        } else {
                            ToastUtils.showShort(error.getMessage());
                        }
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        //选择结果
                        if (items != null && items.size() > 0) {
                            Intent intent = new Intent(JNTVApplication.getAppContext(), ReleaseTopicActivity.class);
                            intent.putExtra(F_COLUMN_ID, "");
                            intent.putExtra(F_COMMUNITY_ID, "");
                            intent.putParcelableArrayListExtra("photos", items);

                            startActivityForResult(intent, REQUEST_CODE_PIC_TOPIC);
                        }

                    }
                });
    }


    /**
     * Opens a single-video picker in 4 columns with the camera shown; its completion callback does
     * nothing.
     */
    private void selectVideo() {
        ImagePicker.withMulti(new WeChatShortVideoPresenter())//指定presenter
                .setMaxCount(1)//设置选择的最大数
                .setColumnCount(4)//设置列数
                .mimeTypes(ImagePickerConfig.getVideoTypes())//查询类型
                .setSelectMode(0)//设置默认查询视频或图片
                .showCamera(true)//设置是否显示拍摄，默认显示
                .setVideoSinglePick(false)
                .pick(getActivity(), new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError error) {
                        if (PickerError.CANCEL.getCode() == error.getCode()) {
                            //点击取消的回调
                        } else {
                            ToastUtils.showShort(error.getMessage());
                        }
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                    }
                });
    }

    /**
     * Built once by showWriteTopicDialog and reused; dismissDialog does nothing if it was never
     * built.
     */
    private Dialog mDialog;

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Callbacks from the topic dialog. A delete result removes the entity from the adapter list
     * and redraws; contains and remove go through TopicEntity equality. The top, toggle and live
     * results do nothing.
     */
    TopicDialogFragment.IReceiveResult callbackResult = new TopicDialogFragment.IReceiveResult() {
        @Override
        public void onReceiveDelResult(TopicEntity topicEntity, boolean isDel) {
            List<TopicEntity> data = mTopicAdapter.getCommonData();
            if (data.contains(topicEntity)) {
                boolean isSuccess = data.remove(topicEntity);
                if (isSuccess) {
                    data.size();
                }
                mTopicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onReceiveTopResult(TopicEntity topicEntity, boolean isTop) {
        }

        @Override
        public void onSetToggleResult(TopicEntity topicEntity, boolean isSuccess, String operation) {
        }

        @Override
        public void onSetLiveResult(TopicEntity topicEntity, boolean isShare) {
        }
    };

    /**
     * Builds the bottom dialog once and sets this fragment as the click listener of every row each
     * time it is shown, so all choices reach onClick.
     */
    private void showWriteTopicDialog() {
        if (mDialog == null) {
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
     * Called by the audio service controller. Only items of view type 1 whose share-object type is
     * "2" are handled: the JSON is reparsed, the playing flag is set from the service state and
     * written back with toJson. For example, with lastPlayPosition 3, mPosition 5 and playback on,
     * item 3 is set to not playing with a play icon, item 5 gets the pause icon, and
     * lastPlayPosition becomes 5.
     */
    @Override
    public void update() {
        boolean playing = PansoftAudioServiceController.getInstance().isPlaying();

        int type = mTopicAdapter.getItemViewType(mPosition);
        if (1 == type) {
            if (mTopicAdapter.getItem(mPosition) == null) {
                return;
            }
            // Appending "" turns the type value into a string before it is compared with "2".
            if ("2".equals(mTopicAdapter.getItem(mPosition).getfShareObjectType() + "")) {
                String scJson = mTopicAdapter.getItem(mPosition).getfShareObject();
                Gson gson = new Gson();
                SoundBean soundBean = gson.fromJson(scJson, SoundBean.class);
                if (!playing) {
                    soundBean.setPlaying(false);
                    if (finalIvPlayBtn != null) {
                        finalIvPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
                    }
                } else {
                    //点击播放其他相同类型属性的view
                    if (lastPlayPosition != -1 && lastPlayPosition != mPosition) {

                        SoundBean lastSoundBean = gson.fromJson(mTopicAdapter.getItem(lastPlayPosition).getfShareObject(), SoundBean.class);
                        lastSoundBean.setPlaying(false);
                        if (lastPlayBtn != null) {
                            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
                        }
                        mTopicAdapter.getItem(lastPlayPosition).setfShareObject(gson.toJson(lastSoundBean));
                        mTopicAdapter.notifyDataSetChanged();
                    }

                    soundBean.setPlaying(true);
                    if (finalIvPlayBtn != null) {
                        finalIvPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
                    }

                }
                // The current item becomes the one a later change will reset.
                lastPlayPosition = mPosition;
                lastPlayBtn = finalIvPlayBtn;
                mTopicAdapter.getItem(mPosition).setfShareObject(gson.toJson(soundBean));
            }
        }

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void updateBuffer(int nPercent) {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void playing(String msg) {

    }

    /**
     * Puts the last button back to the play icon and asks the controller to refresh its UI.
     */
    @Override
    public void programChange() {
        if (lastPlayBtn != null) {
            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
        }
        playControllManager.notifyUpdateUI();

    }

    private PlayControllManager playControllManager;

    @Override
    public void onPlayFinish() {
        // When playback finishes, the last button goes back to the play icon.
        if (lastPlayBtn != null) {
            lastPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
        }
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onPlayMusicChanged(Media mediaMessage) {

    }

    /**
     * Reads the header offset from the qb_px_278 dimension; it takes effect for autoplay data
     * built after this call.
     */
    public void setHeaderViewHeight() {
        mHeaderViewHeight = (int) getResources().getDimension(R.dimen.qb_px_278);
    }

    /**
     * Implemented by the host to give the community id to new topics.
     */
    interface CommunityIDCallBackListener {
        String getCommunityID();
    }

    /**
     * Implemented by the host to give the column id to new topics.
     */
    interface ColumnIDCallBackListener {
        String getColumnID();
    }

    /**
     * get communityID
     */
    protected String getCommunityID() {
        // Gives "" when no listener is set, so the extras are never null here.
        if (mCommunityIDCallBackListener == null) {
            return "";
        }
        return mCommunityIDCallBackListener.getCommunityID();
    }

    private String getColumnID() {
        if (columnIDCallBackListener == null) {
            return "";
        }
        return columnIDCallBackListener.getColumnID();
    }

    public void setCommunityIDCallBackListener(CommunityIDCallBackListener listener) {
        mCommunityIDCallBackListener = listener;
    }

    public void setColumnIDCallBackListener(ColumnIDCallBackListener listener) {
        columnIDCallBackListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the EventBus registration, which onCreateView redoes if the view is rebuilt.
        EventBus.getDefault().unregister(this);
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
        playControllManager.removeStateChangeListener(this);
        // The autoplay controller is released and cleared, so onPause and onHiddenChanged skip it
        // until initView builds a new one.
        if (mAutoPlayControl != null) {
            mAutoPlayControl.releaseVideoView();
            mAutoPlayControl = null;
        }
    }
}
