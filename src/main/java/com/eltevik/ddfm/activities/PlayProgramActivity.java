/*
 * Shows one radio programme or audio clip and drives its playback: cover art, title, hosts,
 * progress bar, 15-second skips, previous/next, play list, timed stop, collect, download, share
 * and a short comment preview. A static open method fixes the entry type and puts the lists and
 * index in the intent. onCreate then reads them through init, getDataOfType and soundinit, and
 * getProgramInfo and getCommentList fill the page from the server. Playback itself lives in the
 * PansoftAudioServiceController and PlayControllManager singletons. This activity registers with
 * both, and with EventBus, and reacts through update, updateProgress, onPlayFinish and
 * onOtherAudioCall. Whenever the playing position changes, playSetting re-derives mProgramId from
 * the entry-specific list and reloads the page.
 */
package com.eltevik.ddfm.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil;

import com.allen.library.CircleImageView;
import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.album.GraphicActivity;
import com.eltevik.ddfm.adapter.ClockStopAdapter;
import com.eltevik.ddfm.adapter.FocuseHostAdapter;
import com.eltevik.ddfm.adapter.PlayListAdapter;
import com.eltevik.ddfm.adapter.RoundPicRVAdapter;
import com.eltevik.ddfm.adapter.TopicCommentAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.eltevik.ddfm.bean.LikeUserEntity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.MoreListShare;
import com.eltevik.ddfm.bean.PlayListBean;
import com.eltevik.ddfm.bean.ProgramInfoDataEntity;
import com.eltevik.ddfm.bean.ShareParam;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.VideoFocusEventBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.events.NoCommentMessageEvent;
import com.eltevik.ddfm.events.NoSendCommentEvent;
import com.eltevik.ddfm.fragment.EditDialogFragment;
import com.eltevik.ddfm.fragment.PlayListDialog;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.interfaces.ModelCallback;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.upload.AlertHandler;
import com.eltevik.ddfm.upload.TimeLengthHandler;
import com.eltevik.ddfm.utils.CommentUtils;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.MediaUtils;
import com.eltevik.ddfm.utils.QNImageUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.NetworkUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.DownTimeHelper;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.utils.tool.Util;
import com.eltevik.ddfm.view.WithTipsSeekBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电台节目详情
 * 1.指定位置播放电台
 * 2.播放/暂停
 * 3.播放列表点击/下一首/上一首/快进/快退
 * 4.循环模式/转入定时控制界面
 * 5.显示节目名称,播放时间,播放进度,播放封面等
 * 6.关注主播与否
 * 7.顺序和倒序
 */
public class PlayProgramActivity extends BaseActivity implements View.OnClickListener,
        FocuseHostAdapter.FocuseListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PlayListAdapter.ItemDelListener, SeekBar.OnSeekBarChangeListener,
        IAudioPlayer, PlayControllManager.OnStateChangedListener, AlertHandler.PlayFinishListener {

    private ImageButton preBtn, nextBtn, front15Btn, back15Btn, mPlayPause;
    private ImageView loopType;
    private TextView tvLoopTitle, tvSortTitle;
    private LinearLayout bgAvaters;
    private ListView lvList, lvHost;//播放列表
    /**
     * index is the position of the current item in whichever list the entry type supplied (sound,
     * media, programme or search list), and -1 when the intent carries none. type is passed to the
     * comment APIs and becomes 2 in soundinit. playType mirrors the play-list mode cycle in
     * onClick.
     */
    private int index, type = 4, playType = 0;
    /**
     * The next/previous flags are recomputed by nextViewClickable and preViewClickable and gate
     * the button handlers and onPlayFinish. isBack15 and isFront15 are recomputed on every
     * progress tick by showViewState. isDownSort flips with the sort button and decides, in
     * onPlayFinish, whether the previous or the next flag means "more to play".
     */
    private boolean isPlaying = true, isNextClickable = true, isPrevClickable = true,
            isBack15, isFront15 = true, isDownSort = true, isOneHost;
    /**
     * isOneHost判断是否有一个或多个主播，在顶部展示时的形式不同
     */
    private String mProgramId, mMediaId, mColumnId, mAlbumId;//mAlbumId用于跳转专辑页面
    /**
     * Names shown in the play list; onClick reverses this list in place on every sort toggle and
     * then looks up mPragramName in it to recover realIndex.
     */
    ArrayList<String> columnNameList = new ArrayList<>();//播放列表数据
    private String mPragramName, requireId = "programid", mPhoneNum, mNoSendMessage, category;
    private Dialog playListDialog, dialDialog, mFocuseDialog, loadingDialog;
    private PlayListAdapter mPlayListAdapter;
    private EditDialogFragment mEditDialogFragment;
    private ImageView cover, bgBlur, loadingImg, ivFocuseHost;
    private View cover2;
    private View headView;
    @BindView(R.id.bg_title_blur)
    ImageView bgTitleBlur;
    private CircleImageView hostAvater_1, hostAvater_2;
    private FrameLayout hostLayout;
    private TextView tvProgress, tvDuring, tvColumnOrAlbum, tvListOrDownload, tvCollectOrShare,
            tvCommentCount;
    private ImageView ivSort, ivPlayAnim;
    private TextView mClckStop, readMoreTextView, tvHostName, tvTopTitle;
    private SeekBar mSeekbar;

    private int changeColorDistance;
    private List<ColumnEntity> mProgramList;
    private ProgramInfoDataEntity programEntity;
    private int mProgress;
    private List<SoundBean> mSoundList;
    private TopicCommentAdapter mAdapter;
    private PansoftAudioServiceController audioServiceController;
    private PlayControllManager playControllManager;
    /**
     * needCollect is true while the item is not collected, so the same flag picks the request
     * direction for RequestDataManager.collection and the icon in setCollectState. taskOver is
     * cleared while a collect request is in flight and set again on success or failure, so a
     * second tap during a request only shows a toast.
     */
    private boolean needCollect = true, taskOver = true;
    @BindView(R.id.playprogramRoot)
    View playprogramRoot;
    @BindView(R.id.listview)
    ListView mListView;
    /**
     * Passed to MoreListActivity as "source"; soundinit switches it to "from_sound" when a
     * category is present.
     */
    private String source = "from_preview";
    /**
     * Remaining seconds of the current media, computed in showViewState as length minus position
     * and forwarded to MoreListActivity.
     */
    private int restTimeLength;
    private String firstHostId;
    private RecyclerView rvComment;
    /**
     * Comments whose reply dialog holds an unsent draft, one entry per comment id, filled by
     * replyCommentEvent and looked up by id when a reply dialog is reopened.
     */
    private List<TopicCommentEntity> mNoSendCommentList;
    private List<Media> mMediaList;
    private LinearLayout llCommentCount, ll_seekbar;
    private int commentPosition;
    private ArrayList<KeyWordSearchEntity.ObjectsBean> searchList;
    private String objOwnerId;
    /**
     * allowDownload is 1 when the server permits download of the current item; it decides both the
     * download button action and the "allow_download" extra. realIndex tracks the highlighted row
     * of the play-list dialog.
     */
    private int allowDownload, realIndex;
    private LoginUserEntity loginUser;
    /**
     * Height of the custom title bar: status bar height plus a 38dp dimension. It is set in
     * onCreate and read by initView to push the host row below the bar.
     */
    private int titleHeight;
    /**
     * Replay address of the single fallback item built in getProgramInfo for replay entries; when
     * it stays null, both play/pause handlers refuse to toggle.
     */
    public String mCurrentReplayUrl;
    /**
     * 入口类型
     */
    private int type_from;
    /**
     * 入口类型：声音，列表控制，回放，搜索，热门活动，下载，消息中心
     */
    private static final int TYPE_SOUND = 1;
    private static final int TYPE_SEARCH = 4;
    private final static int TYPE_HOT = 5;
    public static final int TYPE_REVIEW = 3;
    private static final int TYPE_CONTROLL = 2;
    private static final int TYPE_DOWNLOAD = 6;
    private static final int TYPE_MESSAGE_CENTER = 7;
    private String mOldCommentMessage;
    /**
     * Written only by openDownload at launch time and read in onCreate; with its default of true,
     * every entry type except an offline download goes through the network loading path.
     */
    private static boolean IS_CONNECTING = true;
    private List<ProgramInfoDataEntity.HostsBean> hostList = new ArrayList<>();
    private static final int REQUESTCODE_MORE = 1;
    private DownTimeHelper timeHelper;
    @BindView(R.id.rl_live_top)
    RelativeLayout rlLiveTop;
    @BindView(R.id.iv_live_back)
    ImageView ivLiveBack;
    @BindView(R.id.iv_live_more)
    ImageView ivLiveMore;
    @BindView(R.id.ll_play_pause_top)
    LinearLayout llPlayPauseTop;
    @BindView(R.id.tv_live_collect)
    TextView tvLiveCollect;
    @BindView(R.id.iv_play_pause_top)
    ImageView ivPlayPauseTop;
    @BindView(R.id.tv_play_state)
    TextView tvPlayState;
    @BindView(R.id.gotop)
    ImageView gotop;
    public static final String TYPE = "type";
    private RelativeLayout rlCommentDefault, rlIcon, rlBlur;
    private FocuseHostAdapter fhAdapter;
    private String TAG = getClass().getSimpleName();
    /**
     * Handed to the comment input dialog; after a successful post it reloads both the programme
     * info and the comment preview so counts and the list stay in step, and on failure it shows
     * the error text.
     */
    ModelCallback mCallback = new ModelCallback() {
        @Override
        public void onGetCorrectResult(Object result) {
            getProgramInfo();
            getCommentList();
        }

        @Override
        public void onFail(String error) {
            Toast.makeText(JNTVApplication.getAppContext(), error, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * The order of the steps matters: titleHeight must exist before init because initView uses it
     * for the host row margin, and init must create loadingDialog before showLoadingDialog is
     * called. EventBus registration comes last, so any sticky draft events are delivered only once
     * the views and lists exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_program);
        ButterKnife.bind(this);
        mNoSendCommentList = new ArrayList<>();
        // 获取音频控制
        audioServiceController = PansoftAudioServiceController.getInstance();
        audioServiceController.addAudioPlayer(this);
        //根据状态显示
        playControllManager = PlayControllManager.getInstance();
        // For example, a 24px status bar plus a 38dp dimension of 114px on a 3x screen gives a
        // 138px bar, applied to playprogramRoot right below.
        titleHeight = (int) (StatusBarHeightUtil.getStatusBarHeight(this) +
                getResources().getDimension(R.dimen.distance_38dp));
        ((RelativeLayout.LayoutParams) playprogramRoot.getLayoutParams()).height = titleHeight;

        init();//初始化视图数据
        AlertHandler.getAlderHandler().setPlayStopListener(this);
        TimeLengthHandler.getTimeLengthHandler().setPlayFinishListener(this);//倒计时关闭

        //无网络时从下载界面进入，只展示本地数据
        if (!IS_CONNECTING && type_from == TYPE_DOWNLOAD) {
            downloadMethodPlay();
        } else {
            // loadingDialog was created at the end of init, so it is shown here and later hidden
            // by getProgramInfo or by the first updateProgress tick.
            showLoadingDialog();
            getCommentList();
            getProgramInfo();//加载节目数据
        }
        //获取播放节目状态
        showViewState();
        //状态角标处理
        boolean playing = audioServiceController.isPlaying();
        Log.d(TAG, "onCreate: " + playing);
        // Reads the real player state rather than the isPlaying field, whose initial true value is
        // only a default; when nothing plays, the bottom-bar play action of the manager is
        // triggered.
        if (playing) {
            isPlaying = true;
            mPlayPause.setImageResource(R.mipmap.ic_pause_white_228);
        } else {
            isPlaying = false;
            mPlayPause.setImageResource(R.mipmap.ic_play_white_228);
            PlayControllManager.getInstance().onBottomPlayInfoClick();
        }
        playControllManager.addStateChangeListener(this);
        // Registering here also delivers any pending sticky NoCommentMessageEvent and
        // NoSendCommentEvent to their subscribers at once.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
    }

    /**
     * Only for sound entries: the picture-text icon in the header is shown when the server flag
     * fIsImageText equals "1", and tapping it opens GraphicActivity with the cover picture and a
     * web address built from the audio id; otherwise the icon is hidden.
     */
    private void goToGraphicActivity() {
        if ("from_sound".equals(category)) {
            View graphicIv = headView.findViewById(R.id.graphicIv);
            if (programEntity != null && "1".equals(programEntity.getfIsImageText())) {
                graphicIv.setVisibility(View.VISIBLE);
                graphicIv.setOnClickListener(v ->
                        GraphicActivity.open(programEntity.getFPicture(), JNTV.WEB_PREFIX+"/wx/audioText?audioId="+programEntity.getfId()));
            } else {
                graphicIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offline path for download entries: no server call is made, so title, cover and both blurred
     * backgrounds come from the media the manager is currently playing. Nothing is shown when the
     * manager has no current media, and the list, collect and column buttons are disabled because
     * they all need the server.
     */
    private void downloadMethodPlay() {
        Media currentPlayMedia = playControllManager.getCurrentPlayMedia();
        if (currentPlayMedia == null) return;
        initHostFocuse();
        if (!TextUtils.isEmpty(currentPlayMedia.getCurrentProgram())) {
            tvLiveCollect.setText(currentPlayMedia.getCurrentProgram());
        }
        if (!TextUtils.isEmpty(currentPlayMedia.getPictureUrl())) {
            Glide.with(this).load(currentPlayMedia.getPictureUrl())
                    .placeholder(R.mipmap.placehold_sound).into(cover);
            blurSetting(bgBlur, currentPlayMedia.getPictureUrl());
            blurSetting(bgTitleBlur, currentPlayMedia.getPictureUrl());
        }
        if (type_from == TYPE_DOWNLOAD) {
            tvListOrDownload.setEnabled(false);
            tvCollectOrShare.setEnabled(false);
            tvColumnOrAlbum.setEnabled(false);
        }
        // INVISIBLE rather than GONE keeps the icon's space in the header layout while hiding the
        // picture-text entry, which has no offline content.
        View imageText = headView.findViewById(R.id.graphicIv);
        imageText.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the download button to one of three states from the manager's current position:
     * finished when the media is already downloaded, enabled when a sound entry's SoundBean at
     * that position has fIsDownload 1, and refused otherwise. The button is disabled first, so
     * every early exit leaves it unusable.
     */
    private void switchDownloadBtn() {
        Media currentPlayMedia = playControllManager.getCurrentPlayMedia();
        int currentPostion = playControllManager.getCurrentPostion();
        tvListOrDownload.setEnabled(false);
        if (currentPlayMedia == null) return;
        // The size checks keep the get call within bounds; for example, with three sounds and
        // current position 3 the flag is false instead of throwing.
        boolean allowDolwnload = mSoundList != null && mSoundList.size() > 0 && mSoundList.size() > currentPostion
                && mSoundList.get(currentPostion).getfIsDownload() == 1;
        if (currentPlayMedia.isDownloaded()) {
            tvListOrDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_download_finish, 0, 0);
        } else if ("from_sound".equals(category) && allowDolwnload) {
            tvListOrDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_download_before, 0, 0);
            tvListOrDownload.setEnabled(true);
        } else {
            tvListOrDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_download_refuse, 0, 0);
        }
    }

    /**
     * Formats a count of seconds; for example 3725 gives minuteAll 62, which is at least 60, so
     * "01:02:05", while 125 gives "02:05".
     */
    private String setTime(int total) {
        String time = "";
        int minuteAll = total / 60;
        if (minuteAll >= 60) {
            int hour = minuteAll / 60;
            int minute = minuteAll % 60;
            int second = total % 60;
            time = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            int minute = minuteAll;
            int second = total % 60;
            time = String.format("%02d:%02d", minute, second);
        }
        return time;
    }

    /**
     * Both helpers tolerate a null dialog, which onDestroy sets, and only act when the shown state
     * would actually change.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    //接收黏性事件--评论弹框未评先发的消息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNoCommentMessageEvent(NoCommentMessageEvent event) {
        // The stored text is a comment draft typed earlier; the comment button passes it to
        // EditDialogFragment as initial text and then clears it, so it prefills only one dialog.
        mOldCommentMessage = event.commentString;
        Log.d(TAG, "onNoCommentMessageEvent: " + mOldCommentMessage);
        //接收之后清理
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Undoes every registration made in onCreate: the audio player, both stop listeners, the state
     * listener and the EventBus subscription, so the singletons stop calling back into this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingImg.clearAnimation();
        loadingDialog = null;
        audioServiceController.removeAudioPlayer(this);
        AlertHandler.getAlderHandler().setPlayStopListener(null);
        TimeLengthHandler.getTimeLengthHandler().setPlayFinishListener(null);
        playControllManager.removeStateChangeListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the details of mProgramId with the logged-in user's id and token. requireId selects
     * the parameter name ("programid", or "soundid" after soundinit) and category selects which
     * endpoint is called. On success it fills the title, hosts, collect state, comment people and
     * cover, and for hot and replay entries it may also hand a new play list to the manager.
     */
    private void getProgramInfo() {
        Log.d(TAG, "getProgramInfo: 获取节目信息");
        loginUser = LoginUserUtil.getLoginUser(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", loginUser.getUser_id());
        map.put(requireId, mProgramId);
        PansoftRetrofitInterface pansoftRetrofitInterface = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        (category == null ? pansoftRetrofitInterface.queryProgramInfo(map)
                : pansoftRetrofitInterface.querySoundInfo(map)).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object result) {
                Log.d(TAG, "onSucc: " + result);
                if (result != null) {
                    // An empty body triggers the same request again, with no retry limit.
                    if (TextUtils.isEmpty(result.toString())) {//返回为空时重新请求
                        getProgramInfo();
                        return;
                    }
                    programEntity = new Gson().fromJson(result.toString(), ProgramInfoDataEntity.class);

                    // A hot-activity entry carries only an id, so the play list is built here from
                    // the fetched entity; it is replaced only on first play or when the manager
                    // holds a different media id, which keeps an already playing item from
                    // restarting.
                    if (type_from == TYPE_HOT) {//热门活动传过来的type为5
                        if (playControllManager == null) {
                            playControllManager = PlayControllManager.getInstance();
                        }
                        ArrayList<Media> arrayList = new ArrayList<>();
                        arrayList.add(Media.fromObjectBean(programEntity));
                        if (playControllManager.isFirstPlay() //如果是第一次启动
                                || !playControllManager.getCurrentPlayMedia().getMediaId().equals(programEntity.getfId())) {
                            playControllManager.setPlayInfo(arrayList, 0, getClass().getName());
                            playControllManager.setChannelPostion(-1);
                            showPlayControl();
                        }
                    }
                    // Programmes show their air time before the name, for example "08:00" plus
                    // "Morning News"; sounds show just the name.
                    tvLiveCollect.setVisibility(View.VISIBLE);//确保节目数据加载后再显示电台名称
                    if (category == null) {
                        String fPresentTime = programEntity.getFPresentTime();
                        if (TextUtils.isEmpty(fPresentTime)) fPresentTime = "";
                        tvLiveCollect.setText(fPresentTime + programEntity.getFName());
                    } else {
                        tvLiveCollect.setText(programEntity.getFName());
                    }

                    //回放时如果没有节目列表，用当前节目构造一个
                    if (type_from == TYPE_REVIEW) {
                        // A replay entry without a programme list gets a one-item list built from
                        // this entity so the play list and previous/next logic have data.
                        // mNoProgramList marks that case for the play/pause guards.
                        if (mMediaId == null || mMediaId.equals("")) {
                            mMediaId = programEntity.getFMediaId();
                        }
                        Log.d(TAG, "onSucc: 列表：" + mProgramList);
                        if (mProgramList == null || mProgramList.size() <= 0) {
                            Log.d(TAG, "onSucc: 列表：进来了");
                            mNoProgramList = true;
                            mCurrentReplayUrl = programEntity.getFReplayUrl();
                            mProgramList = new ArrayList<>();
                            ColumnEntity columnEntity = new ColumnEntity();
                            columnEntity.setfReplayUrl(programEntity.getFReplayUrl());
                            columnEntity.setFName(programEntity.getFName());
                            columnEntity.setfPresentTime(programEntity.getFPresentTime());
                            columnEntity.setFPicture(programEntity.getFPicture());
                            columnEntity.setfProgramId(programEntity.getFProgramId());
                            columnEntity.setFColumnId(programEntity.getFColumnId());
                            mProgramList.add(columnEntity);
                            ArrayList<Media> mediaRepeats = new ArrayList<>();
                            // A single replay Media is handed to the manager only when a replay
                            // address exists; with none, playback is stopped and a toast explains
                            // that nothing can be played.
                            if (mCurrentReplayUrl != null) {
                                try {
                                    Media media = new Media();
                                    media.setCurrentProgramId(programEntity.getFProgramId());
                                    media.setMediaId(programEntity.getFMediaId());
                                    media.setFReplayUrl(programEntity.getFReplayUrl());
                                    media.setAlbumId(programEntity.getFMediaId());
                                    String currentProgram = programEntity.getFPresentTime()
                                            + programEntity.getFName();
                                    media.setCurrentProgram(currentProgram);
                                    media.setPictureUrl(programEntity.getFPicture());
                                    media.setType(Media.TYPE_REVIEW);
                                    mediaRepeats.add(media);
                                    PlayControllManager.getInstance()
                                            .setPlayInfo(mediaRepeats, 0, PlayProgramActivity.this.getClass().getSimpleName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //无播放链接
                                PansoftAudioServiceController.getInstance().stop();
                                ToastUtils.showShort("播放链接为空，无法播放！");
                            }
                        }
                    }
                    // hostList is replaced by the server's hosts here before initHostFocuse reads
                    // it; comment posting, sharing and the host dialog all read the same list
                    // later.
                    hostList = programEntity.getHosts();
                    mColumnId = programEntity.getFColumnId();
                    mPhoneNum = programEntity.getFPhone();
                    allowDownload = programEntity.getfIsDownload(); //1允许下载0不允许
                    if (category != null && allowDownload == 0){
                        tvListOrDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_download_refuse, 0, 0);
                    }
                    mAlbumId = programEntity.getfAlbumId();
                    // The server reports whether the item is already collected; needCollect stores
                    // the opposite so the next tap sends the other request.
                    needCollect = !programEntity.isIsCollect();
                    //设置收藏状态图片
                    if ("from_sound".equals(category)) {
                        setCollectState();
                    }
                    //获取封面和参与评论用户数目
                    String cover_url = programEntity.getFPicture();
                    List<LikeUserEntity> commentUsers = programEntity.getCommentUsers();
                    long commentNum = programEntity.getfCommentNum();
                    //评论人数显示
                    if (type_from != PlayProgramActivity.TYPE_REVIEW) {
                        initCommentPeople(commentUsers, commentNum);
                    }

                    // The cover is requested through QNImageUtil with 540 and 1080 as arguments,
                    // and the same address feeds both blurred backgrounds.
                    if (!TextUtils.isEmpty(cover_url)) {
                        Glide.with(PlayProgramActivity.this)
                                .load(Uri.parse(QNImageUtil.getSixPImage(cover_url,
                                        540, 1080)))
                                .placeholder(R.mipmap.placehold_sound)
                                .into(cover);
                        blurSetting(bgBlur, cover_url);
                        blurSetting(bgTitleBlur, cover_url);
                    }

                    //主播关注
                    initHostFocuse();
                    hideLoadingDialog();

                    goToGraphicActivity();
                    Map<String, Object> map = new HashMap<>();
                    List<String> objects = new ArrayList<>();
                    if (programEntity.getHosts() != null && programEntity.getHosts().size() > 0) {
                        for (int i = 0; i < programEntity.getHosts().size(); i++) {
                            objects.add(programEntity.getHosts().get(i).getFHostName());
                        }
                    }
                    if (programEntity.getFMediaId() != null && !programEntity.isIsLive()) {
                        map.put("media_Name", programEntity.getFMediaName());
                        map.put("column_Name", programEntity.getFName());
                        map.put("audio_Name", programEntity.getFPresentTime() + programEntity.getFName());
                        map.put("fhost", objects);
                    } else {
                        map.put("album_Name", programEntity.getfAlbumName());
                        map.put("sound_Name", programEntity.getFName());
                        map.put("fanchor", objects);
                    }
                } else {
                    hideLoadingDialog();
                }
            }

            // When the request fails and the device is offline, the page falls back to the locally
            // known media through downloadMethodPlay.
            @Override
            public void onError(String error) {
                hideLoadingDialog();
                com.eltevik.ddfm.utils.blankj.ToastUtils.showShort(error);
                if (!NetworkUtils.isConnected()) {
                    downloadMethodPlay();
                }
            }
        });
    }

    //初始化评论人数显示
    private void initCommentPeople(List<LikeUserEntity> commentUsers, long commentNum) {
        // With no commenting users, the default placeholder is shown and the count is omitted from
        // the title. Otherwise the count appears in the title and in a link that opens
        // CommentActivity with the first host's id, and the users' avatars fill a horizontal list.
        if (commentUsers == null || commentUsers.size() == 0) {
            rlCommentDefault.setVisibility(View.VISIBLE);
            llCommentCount.setVisibility(View.GONE);
            tvTopTitle.setText("热门评论 ");
        } else {
            rlCommentDefault.setVisibility(View.GONE);
            llCommentCount.setVisibility(View.VISIBLE);
            tvTopTitle.setText("热门评论 " + commentNum);
            tvCommentCount.setText(commentNum + "条评论" + " >");
            // This click needs at least one host, because CommentActivity is opened with the first
            // host's id; without hosts only a toast is shown.
            tvCommentCount.setOnClickListener(v -> {
                if (hostList != null && hostList.size() > 0) {
                    CommentActivity.open(mProgramId, type, hostList.get(0).getFHostId());
                } else {
                    ToastUtils.showCustomeShortToast("该条评论不支持评论");
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvComment.setLayoutManager(layoutManager);
            RoundPicRVAdapter picRVAdapter = new RoundPicRVAdapter(commentUsers);
            rvComment.setAdapter(picRVAdapter);
        }
    }

    /**
     * Uses the wasabeef BlurTransformation with a radius argument of 300 and sampling of 3, so the
     * image is downscaled before blurring.
     */
    private void blurSetting(ImageView bgBlur, String cover_url) {
        Glide.with(this).load(cover_url)
                .transform(new BlurTransformation(300, 3))
                .into(bgBlur);
    }

    /**
     * 初始化主播和关注显示
     */
    private void initHostFocuse() {
        // Draws the host area from hostList: hidden when empty, a single named avatar with a
        // follow button for one host, or two avatars with a "look" button that opens the host list
        // dialog for several. isOneHost records which form was drawn, because the follow-button
        // handler and the follow-event subscriber both branch on it.
        if (hostList == null || hostList.size() == 0) {
            hostLayout.setVisibility(View.GONE);
            return;
        }
        // Drawable alpha runs from 0 to 255, so 102 gives the avatar background about 40% opacity.
        bgAvaters.getBackground().setAlpha(102);
        if (1 == hostList.size()) {//显示单个主播形式
            isOneHost = true;
            tvHostName.setVisibility(View.VISIBLE);
            hostAvater_1.setEnabled(true);
            hostAvater_2.setVisibility(View.GONE);
            hostLayout.setEnabled(false);
            String fHostName = hostList.get(0).getFHostName();
            tvHostName.setText(fHostName);
            firstHostId = hostList.get(0).getFHostId();
            String imgIcon = hostList.get(0).getImgIcon();
            if (!TextUtils.isEmpty(imgIcon)) {
                Glide.with(this).load(imgIcon).placeholder(R.mipmap.default_anchor).centerCrop().dontAnimate().into(hostAvater_1);
            }
            // An already followed host has the follow button hidden; the icon itself is still
            // reset to the unfollowed image.
            boolean like = hostList.get(0).isIsLike();
            if (like) {
                ivFocuseHost.setVisibility(View.GONE);
            }
            ivFocuseHost.setImageResource(R.mipmap.ic_unfocused_whitefont_);
        } else {//显示主播列表形式
            // Only the first two hosts get avatars; further hosts appear only in the dialog opened
            // by showHostList.
            isOneHost = false;
            tvHostName.setVisibility(View.GONE);
            hostAvater_1.setEnabled(false);
            hostAvater_2.setEnabled(false);
            hostLayout.setEnabled(true);
            hostAvater_2.setVisibility(View.VISIBLE);
            ivFocuseHost.setImageResource(R.mipmap.ic_look_whitefont);
            ivFocuseHost.setVisibility(View.VISIBLE);
            for (int i = 0; i < hostList.size(); i++) {
                String imgIcon = hostList.get(i).getImgIcon();
                if (!TextUtils.isEmpty(imgIcon)) {
                    if (i == 0) {
                        Glide.with(this).load(imgIcon).placeholder(R.mipmap.default_anchor).centerCrop().dontAnimate().into(hostAvater_1);
                    } else if (1 == i) {
                        Glide.with(this).load(imgIcon).placeholder(R.mipmap.default_anchor).centerCrop().dontAnimate().into(hostAvater_2);
                    }
                }
            }
        }
    }

    /**
     * Set when a replay entry had no programme list and the page built a one-item list itself.
     */
    private boolean mNoProgramList = false;

    //获取评论列表
    private void getCommentList() {
        // Skipped for replay entries, which hide the comment area, and when offline. Otherwise it
        // requests the comments of mProgramId with the current type, shows at most three, and
        // keeps a single "read more" footer only while more than three exist.
        if (type_from == TYPE_REVIEW ) return;//回放不显示评论
        if (!NetworkUtils.isConnected()) return;
        loginUser = LoginUserUtil.getLoginUser(this);
        CommentUtils.comment(mProgramId, type, 0, "", "", null, new CommentUtils.CommentCallBack() {
            @Override
            public void onResult(CommonResonseBean<List<TopicCommentEntity>> response) {
                List<TopicCommentEntity> programCommentList = response.getData();
                if (programCommentList != null && programCommentList.size() > 0) {
                    // subList gives a view of the first three entries; for example five comments
                    // show the first three and add the footer.
                    List<TopicCommentEntity> commentBeans = programCommentList.size() > 3 ? programCommentList.subList(0, 3) : programCommentList;
                    mAdapter.setData(commentBeans);

                    if (programCommentList.size() > 3) {
                        // The footer count check keeps a second footer from being added on a
                        // refresh when one is already present.
                        if (mListView.getFooterViewsCount() == 0) {
                            readMoreTextView = createReadMoreTextView();
                            mListView.addFooterView(readMoreTextView);
                        }
                    } else {
                        if (mListView.getFooterViewsCount() == 1 && readMoreTextView != null) {
                            mListView.removeFooterView(readMoreTextView);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {

            }
        });

    }

    /**
     * Wires the header views, reads the intent data and derives button states; the comment reply
     * callback is built only outside replay mode, so a replay page's adapter gets null and cannot
     * open reply dialogs.
     */
    private void init() {
        initView();
        CreateComment createComment = null;
        if (type_from != TYPE_REVIEW) {
            createComment = new CreateComment() {
                @Override
                public void onCreateComment(TopicCommentEntity commentEntity) {
                    TopicCommentEntity commentBean = commentEntity;
                    //优先使用带未发消息的条目
                    String fIdOld = commentBean.getFId();
                    // A stored entry with the same id replaces the tapped one so the dialog opens
                    // with its unsent draft; commentPosition stays -1 when none matches.
                    commentPosition = -1;
                    if (mNoSendCommentList.size() > 0) {
                        for (int i = 0; i < mNoSendCommentList.size(); i++) {
                            String id = mNoSendCommentList.get(i).getFId();
                            if (fIdOld.equals(id)) {
                                commentPosition = i;
                                commentBean = mNoSendCommentList.get(i);
                                break;
                            }
                        }
                    }
                    DialogUtil.showCommentReplayDialog(PlayProgramActivity.this, commentBean, new PansoftRetrofitCallback() {
                        @Override
                        public void onSucc(Object result) {
                            ToastUtils.showCustomeShortToast("评论成功");
                            try {
                                // After a successful reply the matched entry's draft is cleared so
                                // it is not offered again, and the preview is reloaded.
                                if (commentPosition >= 0 && mNoSendCommentList.size() > 0) {
                                    mNoSendCommentList.get(commentPosition).setNoSendComments(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getCommentList();
                        }

                        @Override
                        public void onError(String error) {
                            ToastUtils.showCustomeShortToast(error + "");
                        }
                    });
                }

                @Override
                public void onCreateComment(TopicCommentEntity commentEntity, int position) {
                    onCreateComment(commentEntity);
                }
            };
        }
        mAdapter = new TopicCommentAdapter(this, null, createComment);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mSeekbar.setOnSeekBarChangeListener(this);//进度条监听
        // Must run after initView has read type_from and found the header buttons, because
        // soundinit changes their text and icons.
        getDataOfType(type_from);

        //更新定时关闭图标
        updateClockIcon();

        setPrevNextState();

        //全局加载的图案缺省提示
        loadingDialog = DialogUtil.customLoadingDialogWhiteInfo(this, "正在努力加载中...");
        // The loading image is kept so onDestroy can stop its animation.
        loadingDialog.setCancelable(true);
        loadingImg = loadingDialog.findViewById(R.id.img);
    }

    //接收黏性事件--评论弹框未评先发消息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void replyCommentEvent(NoSendCommentEvent noSendCommentEvent) {
        // An entry with the same id gets the new draft; the event's own bean is appended only when
        // there is none, so each id appears once. The sticky event is removed afterwards so it is
        // not delivered again on a later registration.
        TopicCommentEntity commentBean = noSendCommentEvent.commentBean;
        boolean found = false;
        //回复评论条目的未发消息提示
        for (int i = 0; i < mNoSendCommentList.size(); i++) {
            if (commentBean.getFId().equals(mNoSendCommentList.get(i).getFId())) {
                mNoSendCommentList.get(i).setNoSendComments(commentBean.getNoSendComments());
                found = true;
                break;
            }
        }
        if (!found)
            mNoSendCommentList.add(commentBean);
        //接收之后清理
        EventBus.getDefault().removeStickyEvent(noSendCommentEvent);
    }

    /**
     * Reads the entry type first, since the rest of this setup and init depend on it. It then
     * configures the scrolling title, inflates the header with cover, controls and comment area,
     * attaches click listeners, sizes the cover and blur, and adds the header to the comment list.
     */
    private void initView() {
        type_from = getIntent().getIntExtra(TYPE, 1);
        gotop.setVisibility(View.GONE);
        tvLiveCollect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLiveCollect.setGravity(Gravity.CENTER);
        tvLiveCollect.setSingleLine(true);
        // The title may use three fifths of the screen width, for example 648px on a 1080px
        // screen; with single line, marquee and a repeat limit of -1 it scrolls without end, and
        // it needs focus and selection for the marquee to run.
        tvLiveCollect.setMaxWidth((int) (ScreenUtils.getScreenWidth() * 3 / 5.0));
        tvLiveCollect.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //无限循环滚动
        tvLiveCollect.setMarqueeRepeatLimit(-1);
        tvLiveCollect.setFocusable(true);
        tvLiveCollect.setFocusableInTouchMode(true);
        tvLiveCollect.requestFocus();
        tvLiveCollect.setSelected(true);
        //设置头部布局
        headView = getLayoutInflater().inflate(R.layout.play_program_headview, null);
        // The host row's top margin is titleHeight plus 10dp, so it starts just below the title
        // bar set up in onCreate.
        hostLayout = headView.findViewById(R.id.ll_host);
        RelativeLayout.LayoutParams TecLayoutParams = (RelativeLayout.LayoutParams) hostLayout.getLayoutParams();
        TecLayoutParams.topMargin = (int) (titleHeight +
                getResources().getDimension(R.dimen.distance_10dp));
        LinearLayout llFullScreen = headView.findViewById(R.id.ll_top_fullscreen);
        bgAvaters = headView.findViewById(R.id.ll_avater_bg);

        //评论列表点击事件
        headView.findViewById(R.id.ll_release_comment).setOnClickListener(this);
        //评论人数显示
        llCommentCount = headView.findViewById(R.id.ll_comment_count);
        rlCommentDefault = headView.findViewById(R.id.rl_comment_default);

        rlIcon = headView.findViewById(R.id.rl_icon);
        rlBlur = headView.findViewById(R.id.rl_blur);
        mSeekbar = headView.findViewById(R.id.seekbar);
        bgBlur = headView.findViewById(R.id.bg_blur);
        hostAvater_1 = headView.findViewById(R.id.host_avatar);
        hostAvater_2 = headView.findViewById(R.id.host_avatar2);
        cover = headView.findViewById(R.id.iv_icon);
        cover2 = headView.findViewById(R.id.iv_icon2);
        tvHostName = headView.findViewById(R.id.tv_live_host_name);//主播名字
        tvTopTitle = headView.findViewById(R.id.tv_title_comment);//热门评论
        tvCommentCount = headView.findViewById(R.id.tv_comment_instruct);//参与评论人数
        //---倒计时功能---
        mClckStop = headView.findViewById(R.id.iv_clock);
        tvProgress = headView.findViewById(R.id.tv_progress);
        tvDuring = headView.findViewById(R.id.tv_total_time);
        ivFocuseHost = headView.findViewById(R.id.iv_live_focuse_host);
        ivPlayAnim = headView.findViewById(R.id.iv_play_pause_anim);

        mPlayPause = headView.findViewById(R.id.btn_play_pause);
        preBtn = headView.findViewById(R.id.btn_previous);
        nextBtn = headView.findViewById(R.id.btn_next);
        front15Btn = headView.findViewById(R.id.btn_play_front15);
        back15Btn = headView.findViewById(R.id.btn_play_back15);
        rvComment = headView.findViewById(R.id.rv_comment_people);//头像
        ll_seekbar = headView.findViewById(R.id.ll_seekbar);//进度条
        mClckStop.setOnClickListener(this);

        tvListOrDownload = headView.findViewById(R.id.iv_list);//播放列表
        tvListOrDownload.setOnClickListener(this);
        tvColumnOrAlbum = headView.findViewById(R.id.iv_column);
        tvColumnOrAlbum.setOnClickListener(this);
        tvCollectOrShare = headView.findViewById(R.id.iv_share);
        tvCollectOrShare.setOnClickListener(this);

        LinearLayout llMiddle = headView.findViewById(R.id.ll_middle);

        //回放时隐藏评论和中间操作栏
        if (type_from == TYPE_REVIEW) {
            // Replay pages hide both comment areas and the middle button row, which is consistent
            // with getCommentList returning early for replay.
            rlCommentDefault.setVisibility(View.GONE);
            llCommentCount.setVisibility(View.GONE);
            llMiddle.setVisibility(View.GONE);
        }
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        front15Btn.setOnClickListener(this);
        back15Btn.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        ivFocuseHost.setOnClickListener(this);
        hostAvater_1.setOnClickListener(this);
        hostLayout.setOnClickListener(this);

        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        //封面占屏幕高度的6/11，模糊背景占5/11
        int top4Height = screenHeight * 6 / 11;
        // For example, on a 2200px-tall screen the cover gets 1200px and the blur 1000px; cover2
        // uses the cover height as well.
        int top4Height2 = screenHeight * 5 / 11;
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(screenWidth, top4Height);
        RelativeLayout.LayoutParams imgParams2 = new RelativeLayout.LayoutParams(
                screenWidth, top4Height);
        LinearLayout.LayoutParams blurParams = new LinearLayout.LayoutParams(
                screenWidth, top4Height2);
        cover2.setLayoutParams(imgParams2);
        cover.setLayoutParams(imgParams);//控制头图的高度
        rlBlur.setLayoutParams(blurParams);//控制头部背景模糊的高度

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ll_seekbar.getLayoutParams());
        // The seek bar row starts 13dp above the cover's bottom edge, so with a 1200px cover and
        // 13dp of 39px on a 3x screen its top margin is 1161px.
        int margin = top4Height;//进度条位于封面底部
        lp2.setMargins(0, margin - SizeUtils.dp2px(13), 0, 0);
        ll_seekbar.setLayoutParams(lp2);
        ll_seekbar.setPadding(0, 0, 0, 0);//清除内边距
        // Adding the header makes the whole page one scrolling ListView; getScrollY relies on the
        // header being its first row.
        mListView.addHeaderView(headView);
    }

    /**
     * Both helpers write the "select_timelength" flag in the "clockalarm" preferences that
     * updateClockIcon reads; clearing also cancels the alarm through ClockStopAdapter.
     */
    private void setTimeLengthSp(boolean isChecked) {
        SharedPreferences preferences2 = getSharedPreferences("clockalarm", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences2.edit();
        edit.putBoolean("select_timelength", isChecked);
        edit.apply();
    }

    private void clearTimeStopSp() {
        ClockStopAdapter.canalAlarm(this);
        //设置时长的状态
        SharedPreferences preferences2 = getSharedPreferences("clockalarm", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences2.edit();
        edit.putBoolean("select_timelength", false);
        edit.apply();
    }

    /**
     * Footer shown under the first three comments; it opens CommentActivity with objOwnerId, which
     * playSetting derives for sound and media lists.
     */
    private TextView createReadMoreTextView() {
        TextView textView = new TextView(this);
        textView.setText("点击查看更多");
        textView.setBackgroundResource(R.color.white);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        int paddingHeight = (int) getResources().getDimension(R.dimen.distance_15dp);//dip-->px
        textView.setPadding(0, paddingHeight, 0, paddingHeight);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setOnClickListener(v -> {
            CommentActivity.open(mProgramId, type, objOwnerId);
        });
        return textView;
    }

    /**
     * 根据入口类型设置上一首/下一首按钮状态
     */
    private void setPrevNextState() {
        // Computes previous/next availability from the list that matches the entry type. The next
        // button needs a non-empty address for index + 1, and the previous button one for index -
        // 1. Hot entries always disable both, and message-center entries leave the flags
        // unchanged.
        String prevUrl = null;
        String nextUrl = null;
        switch (type_from) {
            case TYPE_SOUND://声音
                nextUrl = null;
                prevUrl = null;
                // For example, with five sounds nextIndex is 4, so at index 4 no next address is
                // read, and at index 0 no previous one is read.
                int nextIndex = mSoundList.size() - 1;
                if (index != nextIndex) { // 不是最后一首
                    nextUrl = mSoundList.get(index + 1).getFSoundUrl();
                }
                nextViewClickable(nextUrl, nextIndex);

                if (index > 0) {
                    prevUrl = mSoundList.get(index - 1).getFSoundUrl();
                }
                preViewClickable(prevUrl);
                break;
            case TYPE_DOWNLOAD://下载
            case TYPE_CONTROLL://控制
                // Media lists use each item's location as the address checked for emptiness.
                nextIndex = mMediaList.size() - 1;
                if (index != nextIndex) {
                    nextUrl = mMediaList.get(index + 1).getLocation();
                }
                nextViewClickable(nextUrl, nextIndex);

                if (index > 0) {
                    prevUrl = mMediaList.get(index - 1).getLocation();
                }
                preViewClickable(prevUrl);
                break;
            case TYPE_REVIEW://回放
                // A replay entry can arrive without a list; both buttons are then disabled, and
                // the early return skips the size-based checks below.
                if (mProgramList == null) {
                    nextViewClickable(null, -1);
                    preViewClickable(null);
                    return;
                }
                nextIndex = mProgramList.size() - 1;
                if (index != nextIndex) {
                    nextUrl = mProgramList.get(index + 1).getfReplayUrl();
                }
                // A list of one item, including the fallback built in getProgramInfo, never
                // enables either button.
                if (mProgramList.size() <= 1) {
                    nextViewClickable(null, nextIndex);
                } else {
                    nextViewClickable(nextUrl, nextIndex);
                }

                if (index > 0) {
                    prevUrl = mProgramList.get(index - 1).getfReplayUrl();
                }
                if (mProgramList.size() > 1) {
                    preViewClickable(prevUrl);
                } else {
                    preViewClickable(null);
                }
                break;
            case TYPE_HOT://热门活动
                nextViewClickable(null, -1);
                preViewClickable(null);
                break;
            case TYPE_SEARCH://搜索
                // Search results use their sound addresses through getPerAndNextUrl.
                nextIndex = searchList.size() - 1;
                if (index != nextIndex) {
                    nextUrl = getPerAndNextUrl(index + 1);
                }
                nextViewClickable(nextUrl, nextIndex);

                if (index > 0) {
                    prevUrl = getPerAndNextUrl(index - 1);
                }
                preViewClickable(prevUrl);
                break;
            default:
        }
    }

    /**
     * Disables next when there is no address or the current index is the last one, which is also
     * why nextIndex -1 combined with a null address always disables it.
     */
    private void nextViewClickable(String url, int nextIndex) {
        if (TextUtils.isEmpty(url) || index == nextIndex) {
            nextBtn.setImageResource(R.mipmap.ic_next_white_unclick);
            isNextClickable = false;
        } else {
            nextBtn.setImageResource(R.mipmap.ic_next_white_clickable);
            isNextClickable = true;
        }
    }

    /**
     * Disables previous when there is no address or index is 0.
     */
    private void preViewClickable(String url) {
        if (TextUtils.isEmpty(url) || index == 0) {
            preBtn.setImageResource(R.mipmap.ic_back_white_unclick);
            isPrevClickable = false;
        } else {
            preBtn.setImageResource(R.mipmap.ic_back_white_clickable);
            isPrevClickable = true;
        }
    }

    /**
     * Handles the title bar: jump to the top, close the page, play/pause from the top bar, or open
     * the "more" screen with share data prepared.
     */
    @OnClick({R.id.iv_live_back, R.id.iv_play_pause_top, R.id.iv_live_more, R.id.gotop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gotop:
                mListView.setSelection(0);
                break;
            case R.id.iv_live_back:
                finish();
                break;
            case R.id.iv_play_pause_top: {
                //无播放链接时不切换播放状态
                if (!(type_from == TYPE_REVIEW && mNoProgramList && mCurrentReplayUrl == null)) {
                    // The local flag and icons are toggled first and the manager then performs the
                    // play/pause change; replay pages without any address are excluded above.
                    if (isPlaying) {
                        isPlaying = false;
                        mPlayPause.setImageResource(R.mipmap.ic_play_white_228);
                        ivPlayPauseTop.setImageResource(R.mipmap.ic_play_white_circle);
                        tvPlayState.setText("立即播放");
                        PansoftAudioServiceController.getInstance().pause();
                    } else {
                        ivPlayPauseTop.setImageResource(R.mipmap.ic_pause_white_circle);
                        tvPlayState.setText("播放中");
                        isPlaying = true;
                        mPlayPause.setImageResource(R.mipmap.ic_pause_white_228);
                    }
                    playControllManager.onPlayOrPauseViewClick();//播放或暂停节目
                } else {
                    ToastUtils.showShort("播放链接为空，无法播放");
                }
            }
            break;
            case R.id.iv_live_more:
                // The share payload is built from the manager's current media, so it follows what
                // actually plays rather than the page's own ids.
                JSONObject jsonObject = new JSONObject();
                Media currentPlayMedia = playControllManager.getCurrentPlayMedia();
                if (currentPlayMedia == null) return;
                // This local type shadows the field of the same name, so the comment type stays
                // unchanged; 5 marks a live share and 6 an audio share, as the inline notes say.
                // Only audio shares carry the dynamic JSON with the sound's name, picture and
                // address.
                int type = 5;//直播分享
                if (category != null) {//音频分享
                    type = 6;
                    JSONObject soundObj = new JSONObject();
                    try {
                        //设置dynamicData
                        soundObj.put("fName", currentPlayMedia.getCurrentProgram());
                        soundObj.put("fPicture", currentPlayMedia.getPictureUrl());
                        soundObj.put("fAlbumName", "");
                        soundObj.put("fSoundUrl", currentPlayMedia.getLocation());
                        jsonObject.put("fShareObject", soundObj.toString());
                        jsonObject.put("fCommunityId", "");
                        jsonObject.put("fSoundDuration", 0);
                        jsonObject.put("fShareObjectId", mProgramId);
                        jsonObject.put("fShareObjectType", 2);
                        jsonObject.put("fSource", 1);
                        jsonObject.put("fTextContent", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The artist falls back to the host names or a fixed default through getArtist,
                // and the sticky MoreListShare is posted before MoreListActivity starts so that
                // screen can read it.
                if (currentPlayMedia != null) {
                    String fArtist = currentPlayMedia.getArtist();
                    if (fArtist == null || TextUtils.isEmpty(fArtist)) {
                        fArtist = getArtist(fArtist);//为空时使用主播名或默认名称
                        shareMeida(jsonObject, currentPlayMedia, type, fArtist);
                    } else {
                        shareMeida(jsonObject, currentPlayMedia, type, fArtist);
                    }
                }

                // The extras give the more screen the collect state (the opposite of needCollect),
                // download permission, playing state and remaining seconds; its result returns in
                // onActivityResult under REQUESTCODE_MORE.
                Intent intent = new Intent(view.getContext(), MoreListActivity.class);
                intent.putExtra("source", source);
                intent.putExtra("hotline_phone", mPhoneNum);
                intent.putExtra("isCollect", !needCollect);
                intent.putExtra("allow_download", 1 == allowDownload);
                intent.putExtra("objid", mProgramId);
                intent.putExtra("album_id", mAlbumId);
                intent.putExtra("sound_playing", audioServiceController.isPlaying());
                intent.putExtra("rest_timelength", restTimeLength);
                startActivityForResult(intent, REQUESTCODE_MORE);
                ShareParam shareParam = new ShareParam();

                // Sound entries post object type "2" and live programmes "4", both with operation
                // "1", for the current programme id.
                if ("from_sound".equals(category)) {
                    shareParam.objecttype = "2";
                    shareParam.opertype = "1";
                } else {//电台直播
                    shareParam.objecttype = "4";
                    shareParam.opertype = "1";
                }
                shareParam.objectid = mProgramId;//节目ID
                EventBus.getDefault().post(shareParam);
                break;
            default:
                break;
        }
    }

    /**
     * 转化分享类型
     */
    private void shareMeida(JSONObject jsonObject, Media meida, int type, String fArtist) {
        // Wraps the media's picture, title, address and programme id with a "from" label and the
        // JSON payload; it is posted as a sticky event so a subscriber registered later still
        // receives it.
        MoreListShare share = new MoreListShare(meida.getPictureUrl(), meida.getCurrentProgram(), "来自" + fArtist, type,
                meida.getLocation(), meida.getCurrentProgramId());
        share.dynamicData = jsonObject.toString();
        EventBus.getDefault().postSticky(share);

    }

    /**
     * Requests the storage permission group; once granted, it marks the button finished, disables
     * it and starts an Aria download of the SoundBean at the manager's current position. When
     * refused it only shows a toast.
     */
    private void requestWriteExternalStoragePerssion() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(permissions -> {
                    // Storage permission are allowed.
                    tvListOrDownload.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_download_finish, 0, 0);
                    tvListOrDownload.setEnabled(false);
                    //下载当前播放的音频
                    int currentPostion = playControllManager.getCurrentPostion();
                    // This relies on mSoundList being indexed like the manager's list, which holds
                    // for sound entries opened with that list.
                    SoundBean soundBean = mSoundList.get(currentPostion);
                    soundBean.setEnable(false);
                    // The bean is serialized into the download's extra field, so its possibly long
                    // picture-text content is emptied first.
                    soundBean.setFImageTextContent("");//防止图文过长影响下载操作
                    File downloadFile = FileUtil.getMusicFile();
                    // The file name is the sound name with spaces removed, placed in the music
                    // folder from FileUtil; for example "My Song" becomes "MySong".
                    File file = new File(downloadFile, soundBean.getFName().replace(" ", ""));
                    // The extra field stores the whole bean as JSON so the download list can
                    // rebuild the sound later.
                    Aria.download(this)
                            .load(soundBean.getFDownloadUrl())     //读取下载地址
                            .setFilePath(file.getAbsolutePath()) //设置文件保存的完整路径
                            .setExtendField(new Gson().toJson(soundBean))
                            .start();   //启动下载
                    ToastUtils.showDownloadCustomToast("已添加到下载列表");
                })
                .onDenied(permissions -> {
                    // Storage permission are not allowed.
                    ToastUtils.showDownloadCustomToast("没有存储权限,无法下载");
                })
                .start();
    }

    /**
     * Dispatches the header buttons and dialog controls; drawableId and stringId start as -1 and
     * are only set by the play-list mode and sort branches.
     */
    @Override
    public void onClick(View v) {
        int drawableId = -1;
        int stringId = -1;
        switch (v.getId()) {
            // Cycles the mode 0 → 1 → 2 → 0 (list, single, random) and pushes it to the manager,
            // which playback and onPlayFinish then read back.
            case R.id.iv_playlist_type://播放模式切换
                // 0,列表,1,单曲,2,随机
                if (playType == 0) {
                    drawableId = R.mipmap.home_playlist_one;
                    stringId = R.string.sing_play;
                    playType = 1;
                } else if (playType == 1) {
                    drawableId = R.mipmap.home_playlist_rand;
                    stringId = R.string.random_play;
                    playType = 2;
                } else if (playType == 2) {
                    drawableId = R.mipmap.home_playlist_loop;
                    stringId = R.string.list_loop;
                    playType = 0;
                }
                tvLoopTitle.setText(stringId);
                loopType.setImageResource(drawableId);
                playControllManager.setPlayType(playType);
                break;
            // The sort toggle changes the manager's order and reverses the displayed names, then
            // finds the playing name again so the adapter highlights the same row; for example, at
            // row 1 of 5, the same name sits at row 3 after reversal.
            case R.id.iv_playlist_sort://升降顺序
                if (isDownSort) {
                    isDownSort = false;
                    stringId = R.string.up_order;
                } else {
                    isDownSort = true;
                    stringId = R.string.down_order;
                }
                Log.d(TAG, isDownSort + "=下一首");
                tvSortTitle.setText(stringId);
                playControllManager.setPlayDownOrder(isDownSort);
                //数据的排序进行倒序
                Collections.reverse(columnNameList);
                for (int i = 0; i < columnNameList.size(); i++) {
                    if (mPragramName.equals(columnNameList.get(i))) {
                        realIndex = i;
                        break;
                    }
                }
                mPlayListAdapter.notifyData(realIndex);//item颜色变换和防删除position定位错误
                lvList.setSelection(realIndex);
                Log.d(TAG, isDownSort + "==下一首");
                break;
            case R.id.iv_playlist_close://播放列表弹框关闭
                playListDialog.cancel();
                break;
            case R.id.iv_clock://定时关闭
                showTimeDialog();
                break;
            case R.id.iv_list://音频为下载功能，其他为播放列表
                // Sound entries use this button for download: it acts only when allowDownload is 1
                // and the user is logged in, and it asks for confirmation through the 4G dialog
                // unless Wi-Fi is connected. Other entries open the play list.
                if ("from_sound".equals(category)) {//音频
                    if (1 == allowDownload) {
                        if (!LoginUserUtil.loginToDo()) return;
                        if (NetworkUtils.isConnected() && NetworkUtils.isWifiConnected()) {
                            requestWriteExternalStoragePerssion();
                        } else {
                            DialogUtils.Network4GDialog(this, view -> {
                                int id = view.getId();
                                if (id == R.id.bt_4g_dialog_yes) {//确认下载
                                    requestWriteExternalStoragePerssion();
                                }
                            });
                        }
                    }
                } else {
                    showPlayList();
                }
                break;
            case R.id.iv_column:
                if (!TextUtils.isEmpty(category)) {//专辑
                    AlbumDetailActivity.open(mAlbumId);
                } else {
                    ColumnActivity.open(mColumnId, "community");
                }
                break;
            case R.id.iv_share:
                // For programmes, the current media and artist are checked and a toast is shown
                // when nothing plays; for sounds, the button toggles collection.
                String fArtist = null;

                if (category == null) {
                    Media currentPlayMedia = playControllManager.getCurrentPlayMedia();
                    if (currentPlayMedia == null) {
                        ToastUtils.showShort("当前音频无法播放，无法分享！");
                        return;
                    }
                    fArtist = currentPlayMedia.getArtist();
                    fArtist = getArtist(fArtist);
                } else {//收藏或取消收藏
                    //防止接口重复访问，判断开关
                    if (!taskOver) {
                        // While a collect request is running, further taps only show a toast.
                        ToastUtils.showDownloadCustomToast("操作太频繁，请稍后再试");
                        return;
                    } else {
                        taskOver = false;
                    }
                    // The result is bound to the activity lifecycle; on "SUCCESS" needCollect
                    // flips and the icon is redrawn, otherwise the server message is shown when
                    // present.
                    RequestDataManager.collection(needCollect, mProgramId, "2")
                            .compose(bindToLifecycle())
                            .subscribe(new CommonObserver<CommonResonseBean>() {
                                @Override
                                public void onSuccess(CommonResonseBean commonResonse) {
                                    taskOver = true;
                                    if ("SUCCESS".equals(commonResonse.getResult())) {
                                        if (needCollect) {
                                            ToastUtils.showDownloadCustomToast("已添加到我的收藏");
                                            needCollect = false;
                                        } else {
                                            ToastUtils.showDownloadCustomToast("已取消收藏");
                                            needCollect = true;
                                        }
                                        setCollectState();
                                    } else {
                                        String message = commonResonse.getMessage();
                                        if (!TextUtils.isEmpty(message))
                                            ToastUtils.showDownloadCustomToast(message);
                                    }
                                }

                                @Override
                                public boolean onFailure(Throwable e) {
                                    taskOver = true;
                                    return super.onFailure(e);
                                }
                            });
                }
                break;
            case R.id.btn_previous:
                Log.d(TAG, playControllManager.isAudioPlayRiseOrder() + "上一首==" + (playControllManager.getPlayType()));
                // In list mode (0) the index moves by one and the page reloads for the new item;
                // in single and random modes the manager's finish handling picks the next item.
                // The download button is refreshed afterwards for the new position.
                if (!isPrevClickable) break;
                int playTypeForPrevious = playControllManager.getPlayType();
                switch (playTypeForPrevious) {
                    case 0:
                        index = index - 1;
                        playControllManager.playIndex(index);
                        playSetting();
                        break;
                    case 1:
                    case 2:
                        playControllManager.notifyPlayFinish();
                        break;
                    default:
                        break;
                }
                switchDownloadBtn();
                break;
            case R.id.btn_next:
                Log.d(TAG, playControllManager.isAudioPlayRiseOrder() + "下一首==" + (playControllManager.getPlayType()));
                if (!isNextClickable) break;
                int playTypeForNext = playControllManager.getPlayType();
                switch (playTypeForNext) {
                    case 0:
                        index = index + 1;
                        playControllManager.playIndex(index);
                        playSetting();
                        break;
                    case 1:
                    case 2:
                        playControllManager.notifyPlayFinish();
                        break;
                    default:
                        break;
                }
                switchDownloadBtn();
                break;
            case R.id.btn_play_front15://快进15秒
                // Skips 15 seconds ahead: mProgress is in seconds and the player takes
                // milliseconds, so position 40 becomes 55 and setTime receives 55000. The player
                // is paused around the seek and then resumed, and the seek bar and tip text are
                // updated at once instead of waiting for the next tick.
                if (!isFront15) break;
                Log.d(TAG, "onClick: 前" + mProgress);
                Log.d(TAG, "onClick: length:" + audioServiceController.getLength());
                mProgress = mProgress + 15;
                Log.d(TAG, "onClick: 后" + mProgress);
                audioServiceController.pause();
                Log.d(TAG, "onClick: " + mProgress * 1000);
                audioServiceController.setTime(mProgress * 1000);
                audioServiceController.play();
                //跳到指定的具体位置,往后跳15秒
                mSeekbar.setProgress(mProgress);
                String progress_text2 = Util.millisToString(mProgress * 1000);
                tvProgress.setText(progress_text2);
                //显示当前长度和总长度
                if (mSeekbar instanceof WithTipsSeekBar) {
                    ((WithTipsSeekBar) mSeekbar).setTipsViewText(progress_text2 + "/" + tvDuring.getText());
                    ((WithTipsSeekBar) mSeekbar).showTipsViewMoment();
                }
                break;
            case R.id.btn_play_back15://快退15秒
                if (!isBack15) break;
                // The backward skip seeks without pausing; isBack15 allows it only past 15
                // seconds, so position 20 becomes 5.
                mProgress = mProgress - 15;
                audioServiceController.setTime(mProgress * 1000);
                //跳到指定的具体位置,往前退15秒
                mSeekbar.setProgress(mProgress);
                String progress_text = Util.millisToString(mProgress * 1000);
                tvProgress.setText(progress_text);
                //显示当前长度和总长度
                if (mSeekbar instanceof WithTipsSeekBar) {
                    ((WithTipsSeekBar) mSeekbar).setTipsViewText(progress_text + "/" + tvDuring.getText());
                    ((WithTipsSeekBar) mSeekbar).showTipsViewMoment();
                }

                break;
            case R.id.ll_release_comment://评论弹窗未评先发
                // Comment posting requires login and at least one host, whose id goes to
                // EditDialogFragment together with any saved draft text, which is used once and
                // then dropped.
                if (LoginUtils.loginToDo(PlayProgramActivity.this, true)) {
                    if (hostList != null && hostList.size() > 0) {
                        mEditDialogFragment = EditDialogFragment.newInstance(EditDialogFragment.SHOW_TYPE_NONE,
                                mProgramId, type, hostList.get(0).getFHostId(), mOldCommentMessage);
                        mOldCommentMessage = null;
                        mEditDialogFragment.setmCallback(mCallback);
                        mEditDialogFragment.show(getSupportFragmentManager(), "EditDialog");
                    } else {
                        ToastUtils.showCustomeShortToast("该节目或声音不允许评论");
                    }
                }

                break;
            case R.id.btn_play_pause:
                //无播放链接时不切换播放状态
                if (type_from == TYPE_REVIEW && mNoProgramList && mCurrentReplayUrl == null) {
                    ToastUtils.showShort("播放链接为空，无法播放");
                    return;
                }
                // The icon follows the player's real state before the toggle, so it shows the
                // state the toggle will produce.
                if (audioServiceController.isPlaying()) {
                    isPlaying = false;
                    mPlayPause.setImageResource(R.mipmap.ic_play_white_228);
                } else {
                    isPlaying = true;
                    mPlayPause.setImageResource(R.mipmap.ic_pause_white_228);
                }
                //当前没有媒体时重新设置播放列表
                Media noUrlMedia = audioServiceController.getCurrentMedia();
                // Without a current media, the manager's list is rebuilt through
                // MediaUtils.checkDownloadSoundMedia at the same position and channel, instead of
                // toggling an empty player.
                if (noUrlMedia == null) {
                    ArrayList<Media> soundMedia;
                    List<Media> currentMediaList = audioServiceController.getCurrentMediaList();
                    soundMedia = MediaUtils.checkDownloadSoundMedia((ArrayList<Media>) currentMediaList);
                    int currentPostion = playControllManager.getCurrentPostion();
                    playControllManager.setPlayInfo(soundMedia, currentPostion, playControllManager.getChannelPostion());
                } else {
                    playControllManager.onPlayOrPauseViewClick();//播放或暂停节目
                }
                break;
            case R.id.iv_live_focuse_host://关注主播
                // With one host the button follows that host after a login check; with several it
                // opens the host list dialog.
                if (isOneHost) {
                    if (LoginUtils.loginToDo(v.getContext(), false))
                        focuseHost(0, v);
                } else {
                    showHostList(v);
                }
                break;
            case R.id.host_avatar:
                UserHomePageActivity.open(firstHostId);
                break;
            case R.id.ll_host:
                showHostList(v);
                break;
            default:
                break;
        }
    }

    /**
     * The DownTimeHelper is created on first use and reused, and timeStopUi is its callback for
     * refreshing the clock and play icons.
     */
    private void showTimeDialog() {//定时弹框
        if (timeHelper == null) {
            timeHelper = new DownTimeHelper(this, category, this::timeStopUi);
        }
        timeHelper.setDownTime();
    }

    /**
     * Keeps the follow state in step with follow changes posted elsewhere. With one host, only the
     * first host entry and the button visibility change; with several, the matching host id is
     * updated and the dialog adapter refreshed when it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userFocuseStatesListen(VideoFocusEventBean focus) {
        String fCreateUserid = null;
        boolean isFocus = false;
        if (focus != null) {
            isFocus = focus.isFocus();
            fCreateUserid = focus.getfCreateUserid();
        }
        if (fCreateUserid == null) return;
        if (isOneHost) {//单个主播更新主播信息
            if (isFocus) {
                ivFocuseHost.setVisibility(View.GONE);
            } else {
                ivFocuseHost.setVisibility(View.VISIBLE);
            }
            hostList.get(0).setIsLike(isFocus);
        } else {//主播列表更新
            if (hostList == null || hostList.size() <= 0 || fCreateUserid == null) return;
            for (int i = 0; i < hostList.size(); i++) {
                if (hostList.get(i).getFHostId().equals(fCreateUserid)) {
                    hostList.get(i).setIsLike(isFocus);
                    if (fhAdapter != null) {
                        fhAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Joins every non-null host name followed by a space, so hosts "A" and "B" give "A B "; with
     * no hosts, a fixed default name is used.
     */
    private String getArtist(String fArtist) {
        if (TextUtils.isEmpty(fArtist)) {//为空时使用主播名，没有主播时使用默认名称
            if (hostList != null && hostList.size() > 0) {
                StringBuilder artistNames = new StringBuilder();
                for (int j = 0; j < hostList.size(); j++) {
                    String fHostName = hostList.get(j).getFHostName();
                    if (fHostName != null) {
                        artistNames.append(fHostName + " ");
                    }
                }
                fArtist = artistNames.toString();
            } else {
                fArtist = "叮咚FM";
            }
        }
        return fArtist;
    }

    /**
     * Each call creates a new dialog and adapter over hostList; fhAdapter is stored so follow
     * events can refresh it, and row clicks reach onItemClick through this activity.
     */
    private void showHostList(View v) {
        mFocuseDialog = DialogUtil.customDialogWithLayout(v.getContext(),
                R.layout.dialog_host_focuse_list, Gravity.CENTER, false);
        mFocuseDialog.show();
        lvHost = mFocuseDialog.findViewById(R.id.lv_host_focuse_list);
        fhAdapter = new FocuseHostAdapter(hostList, this);
        lvHost.setAdapter(fhAdapter);
        TextView tvFocuseHostCancel = mFocuseDialog.findViewById(R.id.tv_host_focuse_cancel);
        tvFocuseHostCancel.setOnClickListener(v1 -> {
            mFocuseDialog.cancel();
        });
        lvHost.setOnItemClickListener(PlayProgramActivity.this);
    }


    /**
     * needCollect true shows the uncollected icon, false the collected one.
     */
    private void setCollectState() {
        int collectIconId = needCollect ? R.mipmap.ic_uncollection_white : R.mipmap.ic_collected_blue;
        tvCollectOrShare.setCompoundDrawablesWithIntrinsicBounds(0, collectIconId, 0, 0);
    }

    /**
     * 展示播放列表与自动选中功能
     */
    private void showPlayList() {
        // Builds the dialog rows from the media list when present, otherwise from the programme
        // list with air time before the name; mPragramName is set to the playing row's name for
        // the sort lookup.
        List<PlayListBean> playListBeans = null;
        if (mMediaList != null) {//媒体播放列表
            mPragramName = mMediaList.get(index).getCurrentProgram();
            playListBeans = StreamSupport.stream(mMediaList).
                    map(media -> new PlayListBean(media.getCurrentProgram(),
                            media.getCurrentProgramId())).collect(Collectors.toList());
        } else if (mProgramList != null) {//节目播放列表
            if (mProgramList.size() <= 0) {
                ToastUtils.showShort("播放列表为空");
                return;
            }
            playListBeans = StreamSupport.stream(mProgramList).
                    map(programList -> new PlayListBean(programList.getfPresentTime() + programList.getFName(),
                            programList.getfProgramId())).collect(Collectors.toList());
            // The bounds check covers index -1, the value used when the intent carried no index.
            if (index >= 0 && index <= mProgramList.size() - 1) {
                mPragramName = mProgramList.get(index).getFName();
            }
        }
        if (playListBeans == null) return;
        if (playListBeans.size() <= 0) return;
        //copy一份，因为播放列表可正序倒序
        List<PlayListBean> finalPlayListBeans = new ArrayList<>(playListBeans);
        // finalPlayListBeans keeps the order in which rows were built, so pos is resolved against
        // that order even if the dialog re-sorts its own list.
        PlayListDialog dialog = PlayListDialog.from(PlayProgramActivity.this);
        dialog.setData(playListBeans)
                .setOnListItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                        Log.d(TAG, "onItemClick: 点击了，类别播放");
                        //在当前播放列表中找到点击的节目并播放
                        List<Media> currentMediaList = PansoftAudioServiceController.getInstance().getCurrentMediaList();
                        // The manager's media list is reversed when its order differs from the
                        // displayed one; the tapped row is then matched by programme id, that
                        // position is played, and a sticky RadioIngCall tells other screens about
                        // the change.
                        if (!playControllManager.lastCompareWithFirstOrder()) {//顺序不一致时倒序
                            Collections.reverse(currentMediaList);
                        }
                        for (int i = 0; i < currentMediaList.size(); i++) {
                            String currentProgramId = currentMediaList.get(i).getCurrentProgramId();
                            if (!TextUtils.isEmpty(currentProgramId)) {
                                if (currentMediaList.get(i).getCurrentProgramId().equals(finalPlayListBeans.get(pos).getfId())) {
                                    index = i;
                                    setPrevNextState();
                                    playControllManager.playIndex(i);
                                    //通知电台那边更新电台
                                    EventBus.getDefault().postSticky(new EventString.RadioIngCall(currentMediaList.get(i).getCurrentProgramId()));
                                    dialog.dismiss();
                                    tvLiveCollect.setText(finalPlayListBeans.get(pos).getfName());
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                }).show();
    }

    /**
     * 栏目回播数据
     */
    private void getReviewListData(String fId) {
    }

    /**
     * Fetches the replay list of a media up to the programme's end time and hands it to the
     * manager as a play list, starting at the entry whose programme id matches. The last match
     * wins, and position 0 is used when none matches.
     */
    private void getReListenList(String mediaId, ProgramInfoDataEntity programEntity) {
        final String programID = programEntity.getFProgramId();
        int endTimeStamp = programEntity.getFEndTimeStamp();
        // The end timestamp is divided by 1000 before sending, so 86400000 is sent as "86400".
        final int endTime = endTimeStamp / 1000;
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getReviewList(mediaId, endTime + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<ColumnEntity>>>() {

                    @Override
                    public void onSuccess(CommonResonseBean<List<ColumnEntity>> commonResonse) {

                        mProgramList = commonResonse.getData();
                        if (mProgramList == null || mProgramList.size() <= 0) return;
                        ArrayList<Media> mediaRepeats = new ArrayList<>();
                        //初始化打开
                        int currentPosition = 0;
                        for (int i = 0; i < mProgramList.size(); i++) {
                            ColumnEntity columnEntity = mProgramList.get(i);
                            //获取打开目标节目
                            if (programID.equals(columnEntity.getfProgramId())) {
                                currentPosition = i;
                            }
                            Media media = Media.fromColumnBean(columnEntity);
                            String currentProgram = columnEntity.getfPresentTime()
                                    + columnEntity.getFName();
                            media.setCurrentProgram(currentProgram);
                            media.setAlbumId(columnEntity.getfMediaId());
                            Log.d("获取的数据", "onItemClick: " + media.toString());
                            mediaRepeats.add(media);
                        }
                        PlayControllManager.getInstance().setPlayInfo(mediaRepeats, currentPosition, PlayProgramActivity.this.getClass().getSimpleName());
                    }
                });
    }

    /**
     * Results from MoreListActivity: "set_collect" carries the new collect state, any other type
     * opens the column, and no data opens the album for sounds or the channel for programmes.
     * Codes 4 and 5 are then handled separately.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUESTCODE_MORE) {//更多界面的回调
                if (data != null) {
                    String type = data.getStringExtra("type");
                    if ("set_collect".equals(type)) {
                        // The returned state is true when the item is now collected, so
                        // needCollect becomes its opposite.
                        boolean needCollect = data.getBooleanExtra("state", false);
                        this.needCollect = !needCollect;
                        setCollectState();
                    }else {
                        ColumnActivity.open(mColumnId,"community");
                    }
                } else {
                    if (!TextUtils.isEmpty(category)) {//音频跳转回自己的专辑
                        AlbumDetailActivity.open(mAlbumId);
                    } else {
                        ChannelActivity.open(mMediaId);
                    }
                }
            }
        }
        // These checks run on every result code; RESULT_OK is -1, so it never reaches the timer or
        // hotline cases.
        switch (resultCode) {
            case 4://设置定时关闭
                showTimeDialog();
                break;
            case 5://拨打热线电话
                dialDialog = DialogUtil.customDialogWithLayout(PlayProgramActivity.this,
                        R.layout.layout_hostline, ViewGroup.LayoutParams.MATCH_PARENT, false);
                dialDialog.setCancelable(false);
                dialDialog.show();
                TextView mTextView = dialDialog.findViewById(R.id.tv_dail_phone);
                mTextView.setText(mPhoneNum);
                mTextView.setOnClickListener(v -> {
                    dialDialog.cancel();
                    // The call starts only with CALL_PHONE granted; otherwise permission is
                    // requested and onRequestPermissionsResult places the call.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        applyPermission();
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNum));
                    startActivity(intent);
                });
                dialDialog.findViewById(R.id.tv_hostline_cancel).setOnClickListener(v ->
                        dialDialog.cancel());
                break;
            default:
                break;
        }

    }

    /**
     * 申请拨打电话的权限
     */
    private void applyPermission() {
        // Request code 8; the result handler does not check the code and acts on the first grant
        // result.
        ActivityCompat.requestPermissions(PlayProgramActivity.this,
                new String[]{Manifest.permission.CALL_PHONE},
                8);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again before startActivity so the ACTION_CALL intent only
        // starts with it granted.
        if ((grantResults.length > 0)
                && (grantResults[0]) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNum));
            if (ActivityCompat.checkSelfPermission(PlayProgramActivity.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);

        } else {
            Toast.makeText(this, "抱歉，没有权限，无法拨号", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called when a timed stop fires or the timer dialog changes: the clock icon is redrawn from
     * preferences, and the play icon is reset when the manager reports state 0.
     */
    private void timeStopUi() {
        updateClockIcon();
        int state = playControllManager.getCurrentState();
        if (state == 0) {
            mPlayPause.setImageResource(R.mipmap.ic_play_white_228);
        }

    }

    /**
     * Re-derives mProgramId (and for sounds and media, objOwnerId) from the list matching the
     * entry type at index, then announces it with a sticky RadioIngCall, reloads info and
     * comments, and recomputes previous/next. Callers must update index first.
     */
    private void playSetting() {
        switch (type_from) {
            case TYPE_SOUND://声音
                if (mSoundList.size() > index) {
                    mProgramId = mSoundList.get(index).getFId();
                    objOwnerId = mSoundList.get(index).getFCreateUserid();
                }
                break;
            case TYPE_CONTROLL:
            case TYPE_DOWNLOAD://下载
                if (mMediaList.size() > index) {
                    mProgramId = mMediaList.get(index).getCurrentProgramId();
                    objOwnerId = mMediaList.get(index).getArtistId();
                }
                break;
            case TYPE_REVIEW://回放
                // A replay page whose only item has no replay address returns before any reload,
                // so the page is not refreshed for it.
                if (mProgramList == null || mProgramList.size() <= 0) return;
                if (mProgramList.size() == 1 && mProgramList.get(0).getfReplayUrl() == null) {
                    return;
                }
                if (mProgramList.size() > index) {
                    mProgramId = mProgramList.get(index).getfProgramId();
                }
                break;
            case TYPE_SEARCH://搜索
            case TYPE_HOT:
            case TYPE_MESSAGE_CENTER:
                // Search, hot and message-center entries share this branch, but only search
                // entries have searchList, so the other two keep their current id.
                if (searchList != null && searchList.size() > index) {
                    mProgramId = searchList.get(index).getfId();
                }
                break;
            default:
                break;
        }
        EventBus.getDefault().postSticky(new EventString.RadioIngCall(mProgramId));
        //重新获取节目信息和评论
        getProgramInfo();
        getCommentList();
        //设置顶部状态和按钮显示
        setPrevNextState();
    }

    /**
     * Only calls flagged as coming from the service are handled; this activity's own posts from
     * playSetting and showPlayList therefore do not trigger another reload. The index is copied
     * from the manager, for example after a random pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtherAudioCall(EventString.RadioIngCall radioIngCall) {
        if (radioIngCall == null) return;
        if (radioIngCall.isServiceToActivity()) {
            //获取执行后的index
            index = playControllManager.getCurrentPostion();
            Log.d(TAG, "随机后的index====" + index);
            playSetting();
        }
    }

    /**
     * The clock icon is on when a duration stop is selected or a minute value is stored in the
     * "clockalarm" preferences, and off only when neither is set.
     */
    private void updateClockIcon() {
        SharedPreferences preferences = getSharedPreferences("clockalarm", MODE_PRIVATE);
        String minute = preferences.getString("minute", "");
        boolean select_timelength = preferences.getBoolean("select_timelength", false);
        if (!select_timelength && TextUtils.isEmpty(minute)) {
            mClckStop.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_clock_off, 0, 0);
        } else {
            mClckStop.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_clock_on, 0, 0);
        }
    }

    /**
     * Follows the host at pos with the logged-in user's token; an empty response repeats the
     * request, and success hides the given button and marks the host as liked.
     */
    private void focuseHost(final int pos, final View v) {//关注主播
        loginUser = LoginUserUtil.getLoginUser(PlayProgramActivity.this);
        final String fHostId = hostList.get(pos).getFHostId();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("starid", fHostId);
        map.put("userid", loginUser.getUser_id());
        map.put("os", "1");
        PansoftRetrofitInterface pansoftRetrofitInterface = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        pansoftRetrofitInterface.updateLike(map).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object result) {

                if (result != null && TextUtils.isEmpty(result.toString())) {
                    focuseHost(pos, v);
                    return;
                }
                ToastUtils.show(JNTVApplication.getAppContext(), "关注成功");
                v.setVisibility(View.GONE);
                hostList.get(pos).setIsLike(true);
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(JNTVApplication.getAppContext(), error);
            }
        });
    }

    @Override
    public void onFocuse(int pos, View v) {
        focuseHost(pos, v);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * While the header is the first visible row, its top is zero or negative, so negating it gives
     * the scrolled distance; for example a top of -300 means 300px scrolled.
     */
    public int getScrollY() {//返回列表的滑动距离
        return -headView.getTop();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Play-list rows are matched by name against the media list when there is no programme list,
     * otherwise against programme names; the first match becomes index, which is then played and
     * reloaded. Host dialog rows open that host's home page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int listId = parent.getId();
        if (listId == R.id.lv_playlist) {
            if (playListDialog != null && playListDialog.isShowing()) {
                playListDialog.cancel();
            }
            String fName = columnNameList.get(position);
            if (mProgramList == null && mMediaList != null) {
                for (int i = 0; i < mMediaList.size(); i++) {
                    if (fName.equals(mMediaList.get(i).getCurrentProgram())) {
                        index = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < mProgramList.size(); i++) {
                    if (fName.equals(mProgramList.get(i).getFName())) {
                        index = i;
                        break;
                    }
                }
            }

            playControllManager.playIndex(index);
            playSetting();
        } else if (listId == R.id.lv_host_focuse_list) {
            if (mFocuseDialog != null) {
                mFocuseDialog.cancel();
            }
            UserHomePageActivity.open(hostList.get(position).getFHostId());
        }
    }

    @Override
    public void onItemDelListener(int position) {
        // Keeps the play-list highlight position in step when a row is deleted.
        realIndex = position;
    }

    //拖动进度条时更新时间显示并跳转
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in seconds, because showViewState sets the maximum to length / 1000. Only
        // user drags seek, so the setProgress calls made while playing do not feed back into the
        // player.
        mProgress = progress;
        if (fromUser) {
            String progress_text = Util.millisToString(progress * 1000);
            tvProgress.setText(progress_text);
            if (seekBar instanceof WithTipsSeekBar) {//当被拖动时
                ((WithTipsSeekBar) seekBar).setTipsViewText(progress_text + "/" + tvDuring.getText());
            }
            audioServiceController.setTime(mProgress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("PlayProgramActivity", "onStartTrackingTouch: 开始改变");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i("PlayProgramActivity", "onStopTrackingTouch: 停止拖动");

    }

    /**
     * Sound-list entry: the id of the sound at index, the whole list and the category travel in
     * the intent; the list must hold index.
     */
    public static void open(String category, ArrayList<SoundBean> soundList, int index) {
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, PlayProgramActivity.class);
        intent.putExtra("program_id", soundList.get(index).getFId());
        intent.putExtra("category", category);
        intent.putExtra("sound_list", soundList);
        intent.putExtra("index", index);
        intent.putExtra(TYPE, TYPE_SOUND);
        topActivity.startActivity(intent);
    }

    /**
     * Media-list entry; besides the id and list, the album id of the item at index is sent as
     * media_id.
     */
    public static void open(String category, List<Media> mediaList, int index) {
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, PlayProgramActivity.class);
        intent.putExtra("program_id", mediaList.get(index).getCurrentProgramId());
        intent.putExtra("category", category);
        intent.putExtra("media_list", (Serializable) mediaList);
        intent.putExtra("index", index);
        intent.putExtra("media_id", mediaList.get(index).getAlbumId());
        intent.putExtra(TYPE, TYPE_CONTROLL);
        topActivity.startActivity(intent);
    }


    /**
     * Replay entries send the programme id, media id, index and an optional programme list;
     * getProgramInfo builds a one-item list when none is given.
     */
    public static void open(String programID, String mdeiaId, int index, List<ColumnEntity> columnEntityList) {
        Log.d("传过来的数据", "open: programID=" + programID + "mediaID=" + mdeiaId + "list=" + columnEntityList);
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, PlayProgramActivity.class);
        intent.putExtra("program_id", programID);
        intent.putExtra("program_list", (Serializable) columnEntityList);
        intent.putExtra("index", index);
        intent.putExtra("media_id", mdeiaId);
        intent.putExtra(TYPE, TYPE_REVIEW);
        topActivity.startActivity(intent);
    }

    public static void open(Context context, String programID, String mdeiaId, int index, List<ColumnEntity> columnEntityList) {
        Log.d("传过来的数据", "open: programID=" + programID + "mediaID=" + mdeiaId + "list=" + columnEntityList);
        Intent intent = new Intent(context, PlayProgramActivity.class);
        intent.putExtra("program_id", programID);
        intent.putExtra("program_list", (Serializable) columnEntityList);
        intent.putExtra("index", index);
        intent.putExtra("media_id", mdeiaId);
        intent.putExtra(TYPE, TYPE_REVIEW);
        ActivityUtils.startActivity(intent);
    }

    // 搜索进行跳转---列表播放
    public static void open(int index, List<KeyWordSearchEntity.ObjectsBean> objects) {
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, PlayProgramActivity.class);
        // The search page starts only when index lies within the results, and the id is read later
        // from the list at index.
        if (objects != null && objects.size() > index) {
            KeyWordSearchEntity.ObjectsBean objectsBean = objects.get(index);
            intent.putParcelableArrayListExtra("program_list", (ArrayList) objects);
            intent.putExtra("index", index);
            intent.putExtra(TYPE, TYPE_SEARCH);
            topActivity.startActivity(intent);
        }
    }

    /**
     * Hot-activity entries send only an id; getDataOfType marks them as sounds and getProgramInfo
     * builds the play list.
     */
    public static void open(String programId) {
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, PlayProgramActivity.class);
        intent.putExtra("program_id", programId);
        intent.putExtra(TYPE, TYPE_HOT);
        topActivity.startActivity(intent);
    }

    public static void open(Context context, String programId) {
        Intent intent = new Intent(context, PlayProgramActivity.class);
        intent.putExtra("program_id", programId);
        intent.putExtra(TYPE, TYPE_HOT);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 消息中心跳转
     * @param programId
     * @param columnId
     */
    public static void open(String programId, String columnId) {
        // Message-center entries send the programme and column ids.
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, PlayProgramActivity.class);
        intent.putExtra("program_id", programId);
        intent.putExtra("column_id", columnId);
        intent.putExtra(TYPE, TYPE_MESSAGE_CENTER);
        topActivity.startActivity(intent);
    }

    public static void openDownload(String category, List<Media> mediaList, int index) {
        // Records connectivity when the download page is opened; onCreate uses it to take the
        // local-only path.
        IS_CONNECTING = NetworkUtils.isConnected();
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, PlayProgramActivity.class);
        intent.putExtra("program_id", mediaList.get(index).getCurrentProgramId());
        intent.putExtra("category", category);
        intent.putExtra("media_list", (Serializable) mediaList);
        intent.putExtra("index", index);
        intent.putExtra("media_id", mediaList.get(index).getAlbumId());
        intent.putExtra(TYPE, TYPE_DOWNLOAD);
        topActivity.startActivity(intent);
    }


    /**
     * Reads the intent extras that the matching open method wrote; index defaults to -1. soundinit
     * then switches the header to sound mode when a category is set, and replay and message-center
     * entries skip it.
     */
    private void getDataOfType(int typeFrom) {
        Intent intent = getIntent();
        index = intent.getIntExtra("index", -1);
        switch (typeFrom) {
            case TYPE_SOUND:
                mSoundList = (List<SoundBean>) getIntent().getSerializableExtra("sound_list");
                mProgramId = intent.getStringExtra("program_id");
                mMediaId = intent.getStringExtra("media_id");
                category = intent.getStringExtra("category");
                soundinit();
                break;
            case TYPE_CONTROLL:
            case TYPE_DOWNLOAD:
                category = intent.getStringExtra("category");
                mMediaList = (List<Media>) intent.getSerializableExtra("media_list");
                mProgramId = intent.getStringExtra("program_id");
                mMediaId = intent.getStringExtra("media_id");
                soundinit();
                break;
            case TYPE_REVIEW:
                mProgramId = intent.getStringExtra("program_id");
                mMediaId = intent.getStringExtra("media_id");
                mProgramList = (List<ColumnEntity>) intent.getSerializableExtra("program_list");
                break;
            case TYPE_HOT://热门活动
                mProgramId = intent.getStringExtra("program_id");
                // Hot entries carry no category, so "from_sound" is set here, and soundinit and
                // getProgramInfo then treat them as sounds.
                this.category = "from_sound";
                soundinit();
                break;
            case TYPE_SEARCH://搜索需要在列表的位置点击进入
                // Search entries get their id from the result at index, so index must already be
                // read above.
                searchList = intent.getParcelableArrayListExtra("program_list");
                mProgramId = getSearchProgramId();
                category = "from_sound";
                soundinit();
                break;
            case TYPE_MESSAGE_CENTER://消息中心
                mProgramId = intent.getStringExtra("program_id");
                String columnId = intent.getStringExtra("column_id");
                getReviewListData(columnId);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the sound address of the search result at index.
     */
    private String getSearchMediaId() {
        return searchList.get(index).getfSoundUrl();
    }

    //设置音频界面
    private void soundinit() {
        // With a category, the header becomes the sound layout: download, album and collect
        // replace list, column and share, and type, requireId and source switch to their sound
        // values used by the comment and info requests.
        if (this.category != null) {//设置音频节目
            tvListOrDownload.setText("下载");
            switchDownloadBtn();
            tvColumnOrAlbum.setText("专辑");
            tvColumnOrAlbum.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_album_white, 0, 0);
            tvCollectOrShare.setText("收藏");
            type = 2;
            requireId = "soundid";
            source = "from_sound";
        }
    }

    /**
     * Called by the audio controller; the play/pause icon and isPlaying are taken from the
     * controller's state.
     */
    @Override
    public void update() {//图标样式刷新
        if (audioServiceController.isPlaying()) {
            isPlaying = true;
            mPlayPause.setImageResource(R.mipmap.ic_pause_white_228);
        } else {
            isPlaying = false;
            mPlayPause.setImageResource(R.mipmap.ic_play_white_228);
        }
    }

    @Override
    public void updateBuffer(int arg1) {

    }

    @Override
    public void updateProgress() {//更改进度显示
        // Each progress tick refreshes time and skip states, hides the loading dialog and stops
        // the play animation once it is visible.
        showViewState();
        hideLoadingDialog();
        if (ivPlayAnim.getVisibility() == View.VISIBLE) {
            ivPlayAnim.clearAnimation();
            ivPlayAnim.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Reads position and length in milliseconds from the controller and converts them to seconds
     * for the seek bar; for example 20000 of 300000 gives progress 20, maximum 300 and 280 seconds
     * remaining, so both skips are enabled.
     */
    private void showViewState() {
        int time = audioServiceController.getTime();
        int length = audioServiceController.getLength();
        mProgress = time / 1000;
        LogUtils.v(TAG, time + ":" + length);
        tvProgress.setText(Util.millisToString(time));
        //设置进度条
        mSeekbar.setProgress(mProgress);
        //设置总时长
        int all = length / 1000;
        tvDuring.setText(Util.millisToString(length));
        mSeekbar.setMax(all);
        restTimeLength = all - mProgress;

        // Backward skip needs more than 15 seconds played and forward skip more than 15 left, so
        // at 10 seconds played only forward is enabled.
        if (mProgress > 15) {//快退需已播放超过15秒
            isBack15 = true;
            back15Btn.setImageResource(R.mipmap.ic_fast_back15_clickable);
        } else {
            isBack15 = false;
            back15Btn.setImageResource(R.mipmap.ic_fast_back15_unclick);
        }
        if (restTimeLength > 15) {//快进需剩余超过15秒
            isFront15 = true;
            front15Btn.setImageResource(R.mipmap.ic_fast_front15_clickable);
        } else {
            isFront15 = false;
            front15Btn.setImageResource(R.mipmap.ic_fast_front15_unclick);
        }
    }

    @Override
    public void programChange() {
        LogUtils.v(TAG, "programChange");
    }

    @Override
    public void playing(String arg0) {
        LogUtils.v(TAG, "playing:" + arg0);
    }

    @Override
    public void onStateChanged(int state) {
        Log.d(TAG, "onStateChanged for activity");
    }

    @Override
    public void onPlayMusicChanged(Media music) {
        Log.d(TAG, "onPlayMusicChanged for activity");
    }

    /**
     * Called when playback of an item ends: index is synced from the manager and single loop (mode
     * 1) is ignored. In list mode the sort direction chooses whether the previous or the next flag
     * means more remains; otherwise the page reloads only while the manager reports state 1 and
     * audio plays.
     */
    @Override
    public void onPlayFinish() {
        index = playControllManager.getCurrentPostion();//同步当前播放位置
        int playType = playControllManager.getPlayType();
        if (1 != playType) {//单曲循环不处理
            int playType1 = playControllManager.getPlayType();
            if (playType1 == 0) {
                // With isDownSort false the next flag decides, and with true the previous flag, so
                // a descending list ends at its first item.
                if (!isDownSort) {
                    if (isNextClickable) {//还有下一首，继续播放
                        playSetting();
                    } else {
                        isPlaying = false;
                        mPlayPause.setImageResource(R.mipmap.ic_play_white_228);
                    }
                } else {
                    if (isPrevClickable) {
                        playSetting();
                    } else {//停止播放
                        isPlaying = false;
                        mPlayPause.setImageResource(R.mipmap.ic_play_white_228);
                    }
                }
            } else {
                // In random mode the page follows only while playback continues; otherwise the
                // icon shows play.
                int currentState = playControllManager.getCurrentState();
                if (1 == currentState && audioServiceController.isPlaying()) {
                    playSetting();
                } else {
                    isPlaying = false;
                    mPlayPause.setImageResource(R.mipmap.ic_play_white_228);
                }

            }
        }
        // The download button is refreshed for the new current position in every mode.
        switchDownloadBtn();
    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    /**
     * Returns the sound address of result i; callers keep i within the list.
     */
    public String getPerAndNextUrl(int i) {
        return searchList.get(i).getfSoundUrl();
    }

    /**
     * Returns the id of the search result at index.
     */
    public String getSearchProgramId() {
        return searchList.get(index).getfId();
    }


    @Override
    protected void loadData(boolean isRefresh) {

    }

    /**
     * Called when the timed stop ends playback; it reuses the same icon refresh as the timer
     * callback.
     */
    @Override
    public void onPlayFinishListener() {
        timeStopUi();
    }

}
