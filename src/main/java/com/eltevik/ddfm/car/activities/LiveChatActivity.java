/*
 * Runs a live-room screen that plays a channel either as video through a TXLivePlayer or as audio
 * through the shared audio service, with a group chat or a comment list beside it. Startup reads
 * the radio entry from the intent, joins the IM group and loads ad and lucky bag data. A chain of
 * requests, program list then column info, decides which mode plays and which chat fragment is
 * shown. The audioOn and isPlaying flags are shared by click handlers, player events and audio
 * observer callbacks, so each path has to leave them consistent with the ivPlayPause icon. Gifts
 * animate through three SmallGift slots driven by mHandler messages, and a lucky bag countdown and
 * a per-second play-length ticker run on timers that onDestroy cancels.
 */
package com.eltevik.ddfm.car.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.gifts.GetGiftDataEvent;
import com.eltevik.ddfm.activities.gifts.GiftHostEvent;
import com.eltevik.ddfm.activities.gifts.LiveGiftPopupWindow;
import com.eltevik.ddfm.activities.gifts.RoundView;
import com.eltevik.ddfm.activities.gifts.SendGiftBean;
import com.eltevik.ddfm.activities.gifts.SendGiftDataEvent;
import com.eltevik.ddfm.activities.gifts.SendGiftView;
import com.eltevik.ddfm.activities.gifts.SmallGift;
import com.eltevik.ddfm.adapter.ClockStopAdapter;
import com.eltevik.ddfm.bean.ADBean;
import com.eltevik.ddfm.bean.ColumnDataEntity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.LuckyBagBean;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.SystemMsgBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.bean.VideoFocusEventBean;
import com.eltevik.ddfm.car.activities.account.SecretLoginActivity;
import com.eltevik.ddfm.car.adapters.ChatHostRVAdapter;
import com.eltevik.ddfm.car.fragments.GroupMsgFragment;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.common.AdUtil;
import com.eltevik.ddfm.db.DBPlayLengthRecord;
import com.eltevik.ddfm.events.LuckyBagEvent;
import com.eltevik.ddfm.fragment.comment.CommentDialogFragment;
import com.eltevik.ddfm.image_download.ImagePreviewActivity;
import com.eltevik.ddfm.interfaces.SoundPermissionCallback;
import com.eltevik.ddfm.interfaces.SoundPermissionHelper;
import com.eltevik.ddfm.luckybag.LuckyBagDialog;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioService;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.upload.AlertHandler;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.QNImageUtil;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.AppUtils;
import com.eltevik.ddfm.utils.blankj.PermissionPageUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.DownTimeHelper;
import com.eltevik.ddfm.utils.tool.HttpUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播带聊天
 */
public class LiveChatActivity extends AppCompatActivity implements IAudioPlayer, AlertHandler.PlayVideoStopListener, View.OnClickListener {
    String TAG = "LiveChatActivity";
    /**
     * Bundle key under which initContentFragment passes isAllNoSendMsg to a newly created
     * GroupMsgFragment.
     */
    public static final String ALL_USER_NO_SEND_MSG = "AllUserNoSendMsg";
    public static final String LIVE_SWITCH = "live_switch";
    public static final String LIVE_URL = "live_url";
    /**
     * Key under which onActivityResult hands mMediaId back to the caller before finishing.
     */
    public static final String MEDIA_ID = "media_id";
    public static final String LIVE_ROOM_NAME = "Live_Room_Name";
    /**
     * This key and the next three name the GroupMsgFragment arguments built in
     * initContentFragment: group id, column id, media id and chat count.
     */
    public static final String CHAT_ROOM_ID = "roomid";
    public static final String CHAT_ROOM_COLUMN_ID = "ChatRoomColumnId";
    public static final String CHAT_ROOM_MEDIA_ID = "CURRENT_MEDIA_ID";
    public static final String CHAT_NUM = "chat_num";    //直播间聊天室
    public static final String CHAT_ROOM_BADGE = "USER_CHAT_ROOM_BADGE";    //直播间聊天室
    public static final String USER_LEVEL = "USER_LEVEL";
    public static final String USER_ROLE = "USER_ROLE";
    public static final String SOURCE = "source";
    public static final String VIDEO_LIVE_URL = "video_live_url";
    public static final String ROOM_ID = "room_id";
    /**
     * mSource is compared against these values in queryColumnInfo and onActivityResult; onCreate
     * sets it to SOURCE_RADIO only when the intent carries a radio entry, otherwise it stays null.
     */
    public static final String SOURCE_CHANNEL = "channel";
    public static final String SOURCE_RADIO = "radio_list";
    public static final String SOURCE_PLAY = "play_controller";
    public static final String SOURCE_COMMUNITY = "community";
    /**
     * Request code that onActivityResult matches, together with RESULT_OK, before routing by
     * mSource.
     */
    private final static int REQUESTCODE_MORE = 2;
    private RelativeLayout rlLiveTop;
    private ImageView ivSwitchVideoVoice;
    private ImageView ivLiveMore;
    private ImageView ivLiveFullscreen;
    private ImageView ivPlayPause;
    private ImageView ivRefreshRetry;
    private CardView rlLivePlayer;
    private RelativeLayout activityLivePlayer;
    private RelativeLayout rlLiveOffline;
    private RelativeLayout rlLiveOfflineBottom;
    private TextView tvLiveBack;
    private TextView tvLiveCollect;
    private TextView tvLiveColumnName;
    private TXCloudVideoView videoView;
    private ImageView bgLivePlay;
    private ImageView ivOfflinePic;
    private View view_bg;
    private TextView tvPlayState;
    private TextView tvOfflineInstruct;
    private TextView tvOfflineHint;
    private TextView tv_live_collection;
    private RelativeLayout rlLiveChatContinueClick;//送礼物刷新区域
    private String liveProgramName;
    private String liveUrl;
    /**
     * Set by checkNet: true on mobile data, false on Wi-Fi, and left unchanged when there is no
     * network. clickRefresh reads it to decide whether to recheck the network or play straight
     * away.
     */
    private boolean is4g;
    private TXLivePlayer mLivePlayer;
    /**
     * Starts true but onCreate overwrites it with the audio service's state. It is later flipped
     * by clickPlayPause, pauseLive, replayLive, update, changeVoiceVideo and the pause result from
     * onActivityResult.
     */
    private boolean isPlaying = true;
    private List<ColumnEntity> programList = new ArrayList<>();
    /**
     * Whether the current program offers video, copied from isfIsVideoLive in getLiveProgram. It
     * controls the video/audio switch button and whether queryColumnInfo may start video.
     */
    private boolean mswitch;
    /**
     * Flipped by each tap on the video view to hide or show the top bar and the switch button.
     */
    private boolean isShowHint = true;
    /**
     * True in audio mode, false while the video player is the active source. Play event 2004
     * clears it, and events 2006 and -2301 set it again.
     */
    private boolean audioOn = true;
    private PansoftAudioServiceController audioServiceController;
    private ArrayList<Media> medias = new ArrayList<Media>();
    private Dialog dialDialog;
    private int connectedType;
    /**
     * Index into programList of the program currently airing, set by getLiveProgram and read by
     * startPlay to compare program ids.
     */
    private int liveIndex;
    private Dialog loadingDialog;
    private boolean IS_NEED_REPLAY;
    /**
     * Set by programChange and cleared either when queryColumnInfo succeeds or when a request
     * fails. While true, queryColumnInfo takes its program-switch branch instead of the normal
     * start-up branch.
     */
    private boolean switchProgram;
    private String programId;
    private Intent intent;
    private boolean isShowAll = false;
    /**
     * While this is false, update() copies the audio service's playing state into isPlaying and
     * the play/pause icon.
     */
    private boolean IS_SOUND_PLAY;
    private PlayControllManager playControllManager;
    private String columnId;
    private boolean isCollect;
    /**
     * Read from the ChannelPosition extra, defaulting to 0, and passed as both the item and the
     * channel position to setPlayInfo.
     */
    private int channelPosition;
    private SimpleDateFormat sd;
    private String time;
    private FrameLayout fl_content;
    private GroupMsgFragment groupMsgFragment;
    private boolean isAllNoSendMsg;
    private CommentDialogFragment commentDialogFragment;
    private String groupId;
    public String videoLiveUrl;
    private ImmersionBar mImmersionBar;
    private ColumnDataEntity columnData;
    private String phoneNum;
    private String audioLiveUrl;
    private String selfBadge;
    private String liveMediaName;
    public RelativeLayout.LayoutParams activityParams;
    private ImageView loadingImg;
    private LoginUserEntity loginUser;
    /**
     * activityHeight and activityWidth hold the measured size of activity_car_live_player. They
     * stay zero until the window first gains focus, and fullScreen builds activityParams from
     * them.
     */
    public int activityHeight;
    public int activityWidth;
    private int msgText;
    private int collectNum;
    private int chatNum;
    /**
     * Message code that makes mHandler call getAdData, so the ad request starts from the handler
     * rather than inline in showFirstPoint.
     */
    private static final int GET_AD_DATA_SHOW = 10008;
    private TextView mTvTextStandard;
    private long mMySelfLevel;
    private long mMySelfRole;
    private String mSource;
    private String mMediaId;
    private ADBean mAdBean;
    private RecyclerView rvLiveHost;
    private ChatHostRVAdapter hostRVAdapter;
    private List<UserHostBean> hostsList;
    /**
     * Flipped on every call to convertToLandscape: true means the next call enters full screen,
     * false means it restores the normal size through cancelFullscrenn.
     */
    private boolean isFullScreen = true;
    /**
     * Set true when the lucky bag dialog's close callback hides the icon, and reset to false when
     * a new LuckyBagEvent arrives.
     */
    private boolean luckyBagHasHide;
    private TextView tvLuckyBagTime;
    private RelativeLayout rlLuckyBag;
    private LuckyBagDialog luckyBagDialog;
    private LinearLayout llFudaiTopicGoods;
    private ImageView ivBigLuckyBag;
    /**
     * Milliseconds left on countDownTimer, refreshed on each tick and handed to LuckyBagDialog
     * when the icon is clicked.
     */
    private long currentCountDownTime;
    private CountDownTimer countDownTimer;
    private TopicEntity topicJson;

    /**
     * The cast requires animId to name a scale animation resource, otherwise a ClassCastException
     * is thrown. Visibility is applied right after the animation starts.
     */
    private void columnProgramInOutAnim(int animId, TextView view, int visibility) {
        view.startAnimation((ScaleAnimation) AnimationUtils.loadAnimation(this, animId));
        view.setVisibility(visibility);
    }

    /**
     * Runs on the main thread and marks the like state of the first host whose FHostId equals the
     * event's creator id. It refreshes only that row and returns, so later duplicates keep their
     * state; a null event or null id changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userFocuseStatesListen(VideoFocusEventBean videoFocusEventBean) {
        boolean focus = false;
        String mediaId = null;
        if (videoFocusEventBean != null) {
            focus = videoFocusEventBean.isFocus();
            mediaId = videoFocusEventBean.getfCreateUserid();
        }
        if (hostsList != null && hostsList.size() > 0 && mediaId != null) {
            for (int i = 0; i < hostsList.size(); i++) {
                if (mediaId.equals(hostsList.get(i).getFHostId())) {
                    hostsList.get(i).setIsLike(focus);
                    hostRVAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    private boolean mChanggeTextSize = false;
    /**
     * currentSendGiftBean is the gift chosen in the popup. The combo click and message 10004 read
     * its anchor id, gift id, point cost, total points and image from it.
     */
    public SendGiftBean sendGiftBean;
    public SendGiftBean currentSendGiftBean;
    private SendGiftView sendGiftViewLiveChat;
    private SmallGift smallGiftOne;
    private SmallGift smallGiftTwo;
    private SmallGift smallGiftThree;
    private RoundView roundViewGiftLiveChat;
    private TextView giftCountOne;
    private TextView giftCountTwo;
    private TextView giftCountThree;
    /**
     * Every gift that arrives through GetGiftDataEvent is appended here, including ones with a
     * zero count.
     */
    private List<SendGiftBean> sendGiftBeanList;
    private LinearLayout llChatLayout;

    /**
     * Shows a gift sent by someone else in slot two if that slot is hidden, else in slot three.
     * The full count is saved in reciveSmallGiftTwo or reciveSmallGiftThree and the bean's count
     * is set to 1, so the slot starts at 1 and the handler counts up. Example for count 3 in slot
     * two: 10005 after 200 ms shows 1, then every 500 ms shows 2 and 3; when the counter reaches 4
     * it resets to 1 and posts 10001 after 2400 ms to slide the slot out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGiftData(GetGiftDataEvent giftDataEvent) {
        SendGiftBean receivedGift = giftDataEvent.sendGiftBean;
        sendGiftBeanList.add(receivedGift);
        if (receivedGift.getCount() > 0) {
            if (smallGiftTwo.getVisibility() == View.GONE) {
                reciveSmallGiftTwo = receivedGift.getCount();
                receivedGift.setCount(1);
                loadGift(receivedGift, smallGiftTwo);
                mHandler.sendEmptyMessageDelayed(10005, 200);
            } else {
                // Slot three can be taken over while still counting, so its pending count-up and
                // slide-out messages are removed and its counter restarts at 1 before the new gift
                // loads.
                mHandler.removeMessages(10011);
                mHandler.removeMessages(10002);
                smallGiftThreeCount = 1;
                reciveSmallGiftThree = receivedGift.getCount();
                receivedGift.setCount(1);
                loadGift(receivedGift, smallGiftThree);
                mHandler.sendEmptyMessageDelayed(10011, 200);
            }
        }
    }

    /**
     * Combo counter for the local user: reset to 1 when a gift is chosen and incremented on every
     * round-view click, even when the click is rejected for lack of points.
     */
    public int giftCount = 1;
    public int audioPlayLength = 0;
    public int showGiftCount = 1;
    public double receiveGiftCount;
    /**
     * Next number each received-gift slot displays. Each starts at 1 and is reset to 1 when its
     * count-up finishes.
     */
    private int smallGiftTwoCount = 1;
    private int smallGiftThreeCount = 1;
    /**
     * Count that message 10004 sends to the server. It only advances when the points check in the
     * round-view click passes, and it is reset to 1 after sending.
     */
    public int sendGiftCount = 1;

    /**
     * 显示送礼物的弹窗
     */
    private void showGiftPopupWindow() {
        // With no hosts for the current program, a selected placeholder host with a null id and a
        // fixed name is added, so the popup has a recipient to show.
        if (hostsList == null || hostsList != null && hostsList.size() <= 0) {
            UserHostBean placeholderHost = new UserHostBean();
            placeholderHost.setSelect(true);
            placeholderHost.setFHostId(null);
            placeholderHost.setFHostName("小叮咚");
            hostsList.add(placeholderHost);
        }
        LiveGiftPopupWindow popupWindow = new LiveGiftPopupWindow(LiveChatActivity.this, hostsList);
        popupWindow.showAtLocation((View) findViewById(R.id.activity_car_live_player), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Choosing a gift starts a combo. Both counters reset to 1, the gift slides into slot one
        // and the continue-click area appears, and message 10004 is scheduled three seconds later
        // to send whatever count has built up by then.
        popupWindow.setSendGiftListen((view, chosenGift) -> {
            currentSendGiftBean = chosenGift;
            giftCount = 1;
            sendGiftCount = 1;
            //在这里处理礼物事务
            loadGift(chosenGift, smallGiftOne);
            popupWindow.dismiss();
            rlLiveChatContinueClick.setVisibility(View.VISIBLE);
            roundViewGiftLiveChat.setAngle(0);
            mHandler.sendEmptyMessageDelayed(10004, 3000);
        });
    }

    /**
     * Binds the gift data to the slot, then slides the slot in from the left and makes it visible.
     */
    private void loadGift(SendGiftBean sendGiftBean, SmallGift smallGift) {
        smallGift.setGiftData(sendGiftBean);
        pingYiAmin(smallGift);
    }

    /**
     * Order matters here. setContentView() must find the views before initRoundView and the touch
     * listener use them, and the radio entry must be read before showFirstPoint and
     * addGroupMsgListener use mMediaId and groupId. loginUser must also be set before checkNet,
     * because checkNet can start getProgram, which reads its token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_car_live_chat);
        // EventBus throws when the same subscriber registers twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Static flag on the audio service, set while this room is open and cleared in onDestroy.
        PansoftAudioService.mNowInLivingRoom = true;

        // The no-argument overload declared in this class: it creates hostsList, finds the views
        // and sets up the host grid and lucky bag views.
        setContentView();
        sendGiftBeanList = new ArrayList<>();
        initRoundView();
        // Returning true for every action consumes all touches on the combo area while it is
        // visible, so they do not reach the views beneath it.
        rlLiveChatContinueClick.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else {
                return true;
            }
        });
        //区分第一次
        SharedPreferences spFirst = getSharedPreferences("first_come_in_gift", Context.MODE_PRIVATE);

        boolean firstClickGift = spFirst.getBoolean("click_gift", false);
        if (!firstClickGift) {
            SharedPreferences.Editor editor = spFirst.edit();
            editor.putBoolean("click_gift", true);
            editor.commit();
        }

        // A radio entry of the wrong type is rethrown as a RuntimeException, so onCreate still
        // fails in that case.
        try {
            radioEntity = (RadioEntity.DataBean) getIntent().getSerializableExtra("RadioEntry");
        } catch (ClassCastException e) {
            throw new RuntimeException(e);
        }
        // getSerializableExtra returns null when the extra is missing, leaving medias null for
        // later setPlayInfo calls.
        medias = (ArrayList<Media>) getIntent().getSerializableExtra("MediaList");
        channelPosition = getIntent().getIntExtra("ChannelPosition", 0);
        // Without a radio entry, mMediaId, groupId, liveUrl, videoLiveUrl and mSource all stay
        // null.
        if (radioEntity != null) {
            //直播间传递的媒体id
            mMediaId = radioEntity.getFId();
            //直播间群组id
            groupId = radioEntity.getfChatRoomId();
            // liveUrl and videoLiveUrl both start from the entry's video URL; queryColumnInfo may
            // later replace liveUrl depending on mSource.
            liveUrl = radioEntity.getFVideoLiveUrl();
            videoLiveUrl = radioEntity.getFVideoLiveUrl();
            mSource = SOURCE_RADIO;
        }
        if (radioEntity != null) {
            tvRadioName.setText(radioEntity.getFName());
        }
        // Posts GET_AD_DATA_SHOW so the ad loads through mHandler, then asks for the lucky bag of
        // mMediaId.
        showFirstPoint();
        //初始化登录的信息
        loginUser = LoginUserUtil.getLoginUser(this);
        loadingDialog = DialogUtil.customLoadingDialogWhiteInfo(this, "正在努力加载中...");
        loadingImg = loadingDialog.findViewById(R.id.img);
        // Registers as an observer of the audio controller, which drives update and
        // updateProgress; onDestroy removes the registration. isPlaying is seeded from the service
        // so the icon matches audio that was already playing.
        audioServiceController = PansoftAudioServiceController.getInstance();
        audioServiceController.addAudioPlayer(this);
        isPlaying = audioServiceController.isPlaying();
        playControllManager = PlayControllManager.getInstance();
        // fl_content matches none of the view ids checkNet tests, so each network case takes its
        // default path: the offline panels with no network, loading plus getProgram on mobile, and
        // getProgram on Wi-Fi.
        checkNet(fl_content);

        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        //界面和样式
        initAudioAndVideoView(true);

        //监听app状态
        AppUtils.registerAppStatusChangedListener(this, new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
                //切入后台立即停止直播
                pauseLive();
            }
        });
        // Registers for onVideoFinish callbacks from AlertHandler.
        AlertHandler.getAlderHandler().setPlayVideoStopListener(this);
        // Joins the IM group named by groupId and, once joined, attaches v2TIMGroupListener.
        addGroupMsgListener();
    }

    /**
     * The slot is made visible before the slide-in starts so the animation can be seen.
     */
    private void pingYiAmin(SmallGift smallGift) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_left);
        smallGift.setVisibility(View.VISIBLE);
        smallGift.startAnimation(animation);
    }

    /**
     * Starts the slide-out and sets the slot to GONE at once, without waiting for the animation to
     * end.
     */
    private void outAmin(SmallGift smallGift) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_left);
        smallGift.startAnimation(animation);
        smallGift.setVisibility(View.GONE);
    }

    /**
     * Created on the main thread, so every message below runs there. 10005 and 10011 count up
     * slots two and three in 500 ms and 400 ms steps; 10001, 10002 and 10003 slide out slots two,
     * three and one; 10004 ends the local combo. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_AD_DATA_SHOW:
                    getAdData();
                    break;
                // The count-up posts itself until the counter passes the received total, then
                // schedules the slide-out 2400 ms later.
                case 10005:
                    if (smallGiftTwoCount <= reciveSmallGiftTwo) {
                        smallGiftTwo.setGiftCount(smallGiftTwoCount);
                        mHandler.sendEmptyMessageDelayed(10005, 500);
                        smallGiftTwoCount++;
                    } else {
                        smallGiftTwoCount = 1;
                        mHandler.sendEmptyMessageDelayed(10001, 2400);
                    }
                    break;
                case 10011:
                    if (smallGiftThreeCount <= reciveSmallGiftThree) {
                        smallGiftThree.setGiftCount(smallGiftThreeCount);
                        mHandler.sendEmptyMessageDelayed(10011, 400);
                        smallGiftThreeCount++;
                    } else {
                        smallGiftThreeCount = 1;
                        mHandler.sendEmptyMessageDelayed(10002, 2400);
                    }
                    break;
                // The visibility check makes a duplicate or late slide-out message harmless once
                // the slot is already hidden.
                case 10001:
                    if (smallGiftTwo.getVisibility() == View.VISIBLE) {
                        outAmin(smallGiftTwo);
                        smallGiftTwo.setVisibility(View.GONE);
                        smallGiftTwo.setCancelAnim();
                    }
                    break;
                case 10002:
                    if (smallGiftThree.getVisibility() == View.VISIBLE) {
                        outAmin(smallGiftThree);
                        smallGiftThree.setVisibility(View.GONE);
                        smallGiftThree.setCancelAnim();
                    }
                    break;
                case 10003:
                    if (smallGiftOne.getVisibility() == View.VISIBLE) {
                        outAmin(smallGiftOne);
                        smallGiftOne.setVisibility(View.GONE);
                        smallGiftOne.setCancelAnim();
                    }
                    break;
                // Sends the built-up count to the server and posts a SendGiftDataEvent carrying
                // that count. It then resets sendGiftCount, hides the combo area and slides out
                // slot one at once. Removing 10004 drops any still-pending copy, such as the
                // delayed one left when onPause sent this message immediately.
                case 10004:
                    if (sendGiftCount != 0 && sendGiftCount == 1) {
                        sendAnchorGift(currentSendGiftBean.getAnchorID(), currentSendGiftBean.getGiftID(), sendGiftCount);
                    } else {
                        sendAnchorGift(currentSendGiftBean.getAnchorID(), currentSendGiftBean.getGiftID(), sendGiftCount);
                    }
                    // The count is written into the shared bean before the event is posted, so
                    // subscribers see the total sent rather than 1.
                    currentSendGiftBean.setCount(sendGiftCount);
                    EventBus.getDefault().post(new SendGiftDataEvent(currentSendGiftBean));
                    sendGiftCount = 1;
                    rlLiveChatContinueClick.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(10003);
                    mHandler.removeMessages(10004);
                    break;
            }
            return false;
        }
    });
    /**
     * Main-looper handler used only to schedule mTicker.
     */
    private Handler mCalHandler = new Handler(Looper.getMainLooper());
    //视频播放时每秒记录一次播放时长
    private final Runnable mTicker = new Runnable() {
        // While the player reports playing, a logged-in user gets one second recorded for
        // mMediaId. The ticker then reschedules itself on the next whole second of uptime: at now
        // = 12345 ms, next = 12345 + (1000 - 345) = 13000. Once the player stops, it stops
        // rescheduling until a play event or resume posts it again; removing callbacks first keeps
        // only one chain running.
        public void run() {
            if (mLivePlayer.isPlaying()) {
                if (!LoginUserUtil.getLoginUser().isNeedLogin()) {
                    DBPlayLengthRecord.getInstance(
                            JNTVApplication.getAppContext(), LoginUserUtil.getLoginUser().getUser_id(),
                            false)
                            .insert(mMediaId, 1);
                }
                long now = SystemClock.uptimeMillis();
                long next = now + (1000 - now % 1000);
                mCalHandler.removeCallbacks(mTicker);
                mCalHandler.postAtTime(mTicker, next);
                Log.d(TAG, "handleMessage:正在计时");
            }
        }
    };
    /**
     * Total count of the gift received into slot two or three, which the handler's count-up runs
     * to.
     */
    private int reciveSmallGiftTwo;
    private int reciveSmallGiftThree;
    /**
     * Filled by showFirstPoint's lucky bag request, or created when a LuckyBagEvent arrives first.
     */
    private LuckyBagBean luckyBagBean;
    /**
     * The request runs on the IO scheduler and its result on the main thread. Success and error
     * are only logged, so a failed send is neither retried nor shown to the user.
     */
    private void sendAnchorGift(String anchorID, String giftID, int count) {
        String user_id = LoginUserUtil.getLoginUser().getUser_id();

        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).sendGift(user_id, anchorID, mMediaId, giftID, count).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<CommonResonseBean>() {
            @Override
            public void onSuccess(CommonResonseBean commonResonseBean) {
                Log.d(TAG, "onSuccess: 发送礼物成功！" + commonResonseBean.toString());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                Log.d(TAG, "onError: ");
            }
        });

    }

    /**
     * Handles custom REST data pushed to IM groups. Data for any group other than groupId is
     * ignored, and the bytes are parsed as JSON into a SystemMsgBean. Type 1 goes to the chat
     * fragment, type 2 turns the current ad into a goods link, type 3 rebuilds the chat area from
     * a new chat switch value, and any other type is only logged.
     */
    V2TIMGroupListener v2TIMGroupListener = new V2TIMGroupListener() {
        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            super.onReceiveRESTCustomData(groupID, customData);
            Log.d(TAG, "onReceiveRESTCustomData: " + groupID + "  " + new String(customData));
            if (!groupID.equals(groupId)) {
                return;
            }
            Gson gson = new Gson();
            String customStr = new String(customData);
            SystemMsgBean systemMsgBean = gson.fromJson(customStr, SystemMsgBean.class);
            // Gson returns null for empty input, which ends handling here.
            if (systemMsgBean == null) {
                return;
            }
            String msgType = systemMsgBean.getMsgType();
            if ("1".equals(msgType)) {
                if (groupMsgFragment != null) {
                    groupMsgFragment.handleIMSystemMsg(systemMsgBean);
                }
            } else if ("2".equals(msgType)) {
                String fGoodsUrl = systemMsgBean.getFGoodsUrl();
                // Only an existing ad is updated, and only for a non-empty goods URL.
                if (null != fGoodsUrl && fGoodsUrl.length() > 0 && mAdBean != null) {
                    mAdBean.setFObjType(15);
                    mAdBean.setFUrl(fGoodsUrl);
                    mAdBean.setfGoodsSmallIcon(systemMsgBean.getFGoodsSmallIcon());
                    showGoodsShopIcon();
                }
            } else if ("3".equals(msgType)) {
                // msgText must hold a decimal integer; parseInt throws NumberFormatException
                // otherwise.
                String msgText = systemMsgBean.getMsgText();
                int chatSwitch = Integer.parseInt(msgText);
                initContentFragment(chatSwitch);
            } else {
                Log.d(TAG, "onReceiveRESTCustomData: 未知消息类型" + msgType);
            }
        }
    };

    /**
     * Replaces the fudai inside luckyBagBean, creating the bean if none exists yet. It closes any
     * open lucky bag dialog and hides both bag views, then showLuckyBag restarts the animation and
     * countdown for the new bag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void luckyBagEvent(LuckyBagEvent luckyBagEvent) {
        LuckyBagBean.FudaiBean fudaiBean = luckyBagEvent.fudaiBean;
        if (luckyBagBean == null) {
            luckyBagBean = new LuckyBagBean();
        }
        luckyBagHasHide = false;
        luckyBagBean.setFudai(fudaiBean);
        if (luckyBagDialog != null) {
            luckyBagDialog.dismissDialog();
        }
        if (ivBigLuckyBag.getVisibility() == View.VISIBLE) {
            ivBigLuckyBag.setVisibility(View.GONE);
        }
        if (rlLuckyBag.getVisibility() == View.VISIBLE) {
            rlLuckyBag.setVisibility(View.GONE);
        }
        showLuckyBag(luckyBagBean.getFudai());
    }

    /**
     * hostsList is created first because getLiveProgram, showHostInfo and the gift popup all read
     * it. The grid uses four columns, matching the modulo 4 in SpacesItemDecoration.
     */
    private void setContentView() {
        hostsList = new ArrayList<>();
        initViews();
        rvLiveHost = findViewById(R.id.rv_live_host);
        rvLiveHost.setVisibility(View.VISIBLE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvLiveHost.setLayoutManager(gridLayoutManager);

        rlLuckyBag = findViewById(R.id.rl_lucky_bag);
        ivBigLuckyBag = findViewById(R.id.iv_big_lucky_bag);
        llFudaiTopicGoods = findViewById(R.id.ll_fudai_topic_good);
        // Opening the lucky bag requires a login. The dialog gets the remaining countdown time,
        // and its close callback hides the icon and cancels the countdown.
        rlLuckyBag.setOnClickListener(v -> {

            boolean logined = LoginUtils.loginToDo(Utils.getApp(), false);
            if (!logined) {
                ToastUtils.showCustomeShortToast("请先登录");
                return;
            }
            luckyBagDialog = new LuckyBagDialog(LiveChatActivity.this, currentCountDownTime, luckyBagBean, () -> {
                luckyBagHasHide = true;
                rlLuckyBag.setVisibility(View.GONE);
                countDownTimer.cancel();
            });
        });
        tvLuckyBagTime = findViewById(R.id.tv_reb_bag_time);

    }

    /**
     * Looks up the layout's views and registers this activity as click listener for those that
     * onClick dispatches on.
     */
    private void initViews() {

        videoView = findViewById(R.id.video_view);
        videoView.setOnClickListener(this);
        view_bg = findViewById(R.id.view_bg);
        ivPlayPause = findViewById(R.id.iv_play_pause);
        ivPlayPause.setOnClickListener(this);
        tvLiveColumnName = findViewById(R.id.tv_live_column_name);
        activityLivePlayer = findViewById(R.id.activity_car_live_player);
        tvLiveBack = findViewById(R.id.tv_live_back);
        tvLiveBack.setOnClickListener(this);
        tvLiveCollect = findViewById(R.id.tv_live_collect);
        ivLiveMore = findViewById(R.id.iv_live_more);
        ivLiveMore.setOnClickListener(this);
        ivLiveFullscreen = findViewById(R.id.iv_live_fullscreen);
        ivLiveFullscreen.setOnClickListener(this);
        tv_live_collection = findViewById(R.id.tv_live_collection);
        tv_live_collection.setOnClickListener(this);

        rlLiveTop = findViewById(R.id.rl_live_top);
        bgLivePlay = findViewById(R.id.bg_live_play);
        ivSwitchVideoVoice = findViewById(R.id.iv_switch_video_voice);
        ivSwitchVideoVoice.setOnClickListener(this);
        tvPlayState = findViewById(R.id.tv_play_state);
        rlLivePlayer = findViewById(R.id.rl_live_player);
        tvOfflineInstruct = findViewById(R.id.tv_offline_instruct);
        ivRefreshRetry = findViewById(R.id.iv_refresh_retry);
        ivRefreshRetry.setOnClickListener(this);
        rlLiveOffline = findViewById(R.id.rl_live_offline);
        ivOfflinePic = findViewById(R.id.iv_offline_pic);
        tvOfflineHint = findViewById(R.id.tv_offline_hint);
        rlLiveOfflineBottom = findViewById(R.id.rl_live_offline_bottom);
        rlLiveOfflineBottom.setOnClickListener(this);
        fl_content = findViewById(R.id.fl_content);

        rlLiveChatContinueClick = findViewById(R.id.rl_live_chat_continue_click);
        sendGiftViewLiveChat = findViewById(R.id.sendGiftView_live_chat);
        smallGiftOne = findViewById(R.id.small_gift_one);
        smallGiftTwo = findViewById(R.id.small_gift_two);
        smallGiftThree = findViewById(R.id.small_gift_three);
        giftCountThree = findViewById(R.id.tv_gift_count_three);
        giftCountTwo = findViewById(R.id.tv_gift_count_two);
        giftCountOne = findViewById(R.id.tv_gift_count_one);
        llChatLayout = findViewById(R.id.ll_chat_layout);
        tvRadioName = findViewById(R.id.tv_live_radio_name);
    }

    private TextView tvRadioName;
    private RadioEntity.DataBean radioEntity;

    /**
     * Each click extends the combo while giftCount times the gift's point cost still fits the
     * user's total points. Example with cost 10 and total 35: clicks raise giftCount to 2 (20) and
     * 3 (30), which are accepted, while 4 (40) is rejected with a toast. giftCount has already
     * risen by then, so the next click tests 5.
     */
    private void initRoundView() {

        roundViewGiftLiveChat = findViewById(R.id.roundView_gift_live_chat);

        roundViewGiftLiveChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                giftCount++;
                if (giftCount * currentSendGiftBean.getGiftPoint() <= currentSendGiftBean.getAllCore()) {
                    sendGiftCount = giftCount;
                    smallGiftOne.setGiftCount(sendGiftCount);
                    // An accepted click resets the ring, restarts the three-second timer for 10004
                    // and cancels any pending slide-out of slot one, so the combo stays open while
                    // clicks keep coming.
                    roundViewGiftLiveChat.setAngle(0);
                    mHandler.removeMessages(10004);
                    mHandler.sendEmptyMessageDelayed(10004, 3000);
                    mHandler.removeMessages(10003);
                    sendGiftViewLiveChat.setVisibility(View.VISIBLE);
                    sendGiftViewLiveChat.addGiftIcon(currentSendGiftBean.getGiftImageUrl());
                    return;
                } else {
                    ToastUtils.showShort("没有积分了，赶快去做任务赚积分吧！");
                }

            }
        });
    }

    /**
     * 设置屏幕是否保持常亮
     *
     * @param isOn
     */
    private void setScreenOnOrNor(boolean isOn) {
        // Callers pass audioOn, so the screen stays lit only while video is the active source.
        if (isOn) {//取消屏幕常亮
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {//保持屏幕常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 设置播放器的大小
     *
     * @param isAudioAndVideoView true 音频界面 false 视频界面
     */
    private void initAudioAndVideoView(boolean isAudioAndVideoView) {
        // Width comes from getWidth. Height is the fixed y365 dimension in audio mode or getHeight
        // in video mode. The params are read back after being set so the left margin can be added;
        // the cast holds because LinearLayout params were just assigned.
        float width = getWidth();
        float height;
        if (isAudioAndVideoView) {//音频
            height = getResources().getDimension(R.dimen.y365);//所有手机音频界面高度一致
        } else {//视频
            height = getHeight();
        }
        rlLivePlayer.setLayoutParams(new LinearLayout.LayoutParams((int) (width), (int) (height)));
        //设置边缘距离
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlLivePlayer.getLayoutParams();
        params.leftMargin = (int) getResources().getDimension(R.dimen.x80);
        rlLivePlayer.setLayoutParams(params);
    }

    /**
     * 获取视频高度
     *
     * @return
     */
    private float getHeight() {
        // Picks the video height from one of two dimension resources depending on the current
        // orientation.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float radioHeight = 0;
        if (!isLandscape) {//竖向
            radioHeight = getResources().getDimension(R.dimen.x416);
        } else {//横向
            radioHeight = getResources().getDimension(R.dimen.y454);
        }
        return radioHeight;
    }

    /**
     * 获取视频宽度
     *
     * @return
     */
    private float getWidth() {
        // Picks the player width from one of two dimension resources depending on the current
        // orientation.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float radioWidth;
        if (!isLandscape) {//竖向
            radioWidth = getResources().getDimension(R.dimen.x960);
        } else {//横向
            radioWidth = getResources().getDimension(R.dimen.x808);
        }
        return radioWidth;
    }

    /**
     * Logs in to IM again. On success it rejoins the group through addGroupMsgListener; on failure
     * it defers to TIMUtils.loginFailed. It is triggered by the login_success event and by the
     * expired-login codes in addGroupMsgListener.
     */
    private void toLoginTim() {
        TIMUtils.timLogin(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("登录云通信成功！");
                addGroupMsgListener();
            }

            @Override
            public void onError(int i, String s) {
                TIMUtils.loginFailed();
            }
        });
    }

    /**
     * Cancels the scheduled stop alarm and clears the select_timelength flag; apply writes
     * asynchronously.
     */
    private void clearTimeStopSp() {
        ClockStopAdapter.canalAlarm(this);//取消定时停止播放
        SharedPreferences sp = getSharedPreferences("clockalarm", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.putBoolean("select_timelength", false);
        spEdit.apply();
    }

    /**
     * 初始化播放设置
     */
    private void initPlayer() {
        // The player is created once with hardware decoding and then reused. The play type is
        // picked from the URL: any URL containing m3u8 uses HLS, one containing .flv uses FLV
        // unless it starts with rtmp:, and everything else, including a null URL, stays RTMP. So a
        // URL that starts with rtmp: and contains .flv is played as RTMP.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
            mLivePlayer.enableHardwareDecode(true);
        }
        mLivePlayer.setPlayerView(videoView);
        int playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        if (liveUrl != null) {
            if (liveUrl.contains("m3u8")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (!liveUrl.startsWith("rtmp:") && liveUrl.contains(".flv")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            }
        }
        Log.d(TAG, "initPlayer:播放链接" + liveUrl);
        mLivePlayer.startPlay(liveUrl, playType);
        // 2004 restarts the ticker and hides the cover, the loading dialog and the offline view,
        // then switches to video mode. 2006 runs the ticker once more, reopens the video layout if
        // it was hidden in audio mode, switches to audio and restarts channel audio when the
        // service is idle. -2301 switches to audio without restarting it; 2005 is only logged.
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                Log.d(TAG, "onPlayEvent: 视频" + liveUrl + i);
                switch (i) {
                    case 2004://直播开始
                        Log.d(TAG, "onPlayEvent: 视频开始");
                        mCalHandler.removeCallbacks(mTicker);
                        mCalHandler.post(mTicker);
                        bgLivePlay.setVisibility(View.GONE);
                        hideLoadingDialog();
                        rlLiveOffline.setVisibility(View.GONE);
                        audioOn = false;
                        break;
                    case 2005:
                        Log.d(TAG, "onPlayEvent: ");
                        break;
                    case 2006:
                        Log.d(TAG, "onPlayEvent: 视频播放结束");
                        // Posted without removing first, so the ticker runs once more and
                        // reschedules only if the player still reports playing.
                        mCalHandler.post(mTicker);
                        if (audioOn && videoView.getVisibility() == View.GONE) {
                            openPlayView();
                        }
                        bgLivePlay.setVisibility(View.GONE);
                        audioOn = true;
                        //播放音频
                        if (!audioServiceController.isPlaying()) {
                            playLatestAudio();
                        }
                        showOffline();
                        break;
                    case -2301:
                        mCalHandler.post(mTicker);
                        Log.d(TAG, "onPlayEvent: 视频流网络断连,且经多次重连亦不能恢复");
                        hideLoadingDialog();
                        bgLivePlay.setVisibility(View.GONE);
                        audioOn = true;
                        showOffline();
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 隐藏loading动画
     */
    private void hideLoadingDialog() {
        // Cancels the loading dialog only when it exists and is showing; onDestroy sets it to
        // null.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 获取播放列表
     */
    private void getProgram() {
        // Fetches the program list for mMediaId with the user's token. An empty body string makes
        // it call getProgram again at once, and a null result does nothing. A parsed list replaces
        // programList and getLiveProgram picks the current item. On error, switchProgram is
        // cleared so a later column info reply is not treated as a program switch.
        PansoftRetrofitInterface pri = ServiceGenerator.createService(
                PansoftRetrofitInterface.class, loginUser.getAccess_token());
        final HashMap<String, String> params = new HashMap<>();
        params.put("mediaid", mMediaId);
        params.put("userid", loginUser.getUser_id());
        //回调
        pri.QueryPrograms(params).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object deviceInfo) {
                if (null != deviceInfo) {
                    if (TextUtils.isEmpty(deviceInfo.toString())) {
                        getProgram();
                    } else {
                        Type listType = new TypeToken<List<ColumnEntity>>() {
                        }.getType();
                        List<ColumnEntity> programEntityList = new Gson().fromJson(deviceInfo.toString(), listType);
                        programList.clear();
                        programList.addAll(programEntityList);
                        getLiveProgram();
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showCustomeShortToast(error);
                switchProgram = false;
            }
        });
    }

    /**
     * 获取直播节目名称
     */
    private void getLiveProgram() {
        // Takes the first program for which compare_date of its start against the current time is
        // at most 0 and of its end against the current time is at least 0. If none matches, no
        // state changes and queryColumnInfo is not called. A match copies its hosts, ids and video
        // flag, starts queryColumnInfo, loads the cover and refreshes the host grid and title.
        if (programList != null) {
            for (int i = 0; i < programList.size(); i++) {
                String startTime = programList.get(i).getfStartTime();
                String endTime = programList.get(i).getfEndTime();
                //获取当前时间
                String currentTime = DateUtil.getCurrentTime();
                int startP = DateUtil.compare_date(startTime,
                        currentTime);
                int endP = DateUtil.compare_date(endTime,
                        currentTime);
                if (startP <= 0 && endP >= 0) {
                    liveIndex = i;
                    liveProgramName = programList.get(i).getFName();
                    hostsList.clear();
                    if (programList.get(i).getHosts() != null) {
                        hostsList.addAll(programList.get(i).getHosts());
                    }

                    programId = programList.get(i).getfProgramId();
                    columnId = programList.get(i).getFColumnId();
                    mswitch = programList.get(i).isfIsVideoLive();
                    if (!mswitch) {
                        ivSwitchVideoVoice.setVisibility(View.GONE);
                    } else {
                        ivSwitchVideoVoice.setVisibility(View.VISIBLE);
                    }
                    // In video mode with column data already loaded, the play-start timestamp is
                    // reset to now.
                    if (!audioOn && columnData != null) {
                        getMedia();
                        mCurrentPlayTime = System.currentTimeMillis();
                    }
                    //查询栏目信息
                    queryColumnInfo();
                    String fRectanglePicture = programList.get(i).getFRectanglePicture();
                    if (!TextUtils.isEmpty(fRectanglePicture)) {
                        Glide.with(this)
                                .load(QNImageUtil.getSixPImage(fRectanglePicture, 1080, 540))
                                .placeholder(R.mipmap.placehold_column_long)
                                .into(bgLivePlay);
                    }
                    if (mChanggeTextSize) {
                        hostRVAdapter = null;
                    }
                    // The first match builds the host grid; later matches only notify the existing
                    // adapter, which shares the same hostsList.
                    if (hostRVAdapter == null) {
                        showHostInfo(hostsList);
                    } else {
                        hostRVAdapter.notifyDataSetChanged();
                    }
                    tvLiveColumnName.setText(liveProgramName);
                    time = endTime;

                    break;
                }
            }
        }
    }

    /**
     * 构造媒体资源实体
     *
     * @return
     */
    private Media getMedia() {
        // Builds a Media from the column's name and media name with type 2, or returns null when
        // no column data has loaded.
        Media media = null;
        if (columnData != null) {
            media = new Media();
            media.setCurrentColumn(columnData.getFName());
            media.setMediaFM(columnData.getFMediaName());
            media.setType(2);
        }
        return media;
    }

    /**
     * 获取信息
     */
    private void queryColumnInfo() {
        // Reads the login user again on each call, so the request uses the current token. An empty
        // body retries at once. Otherwise the column data is stored, liveUrl is taken from the
        // column for SOURCE_PLAY and from videoLiveUrl for SOURCE_COMMUNITY, and the collect label
        // is set before choosing what to play.
        loginUser = LoginUserUtil.getLoginUser(this);
        PansoftRetrofitInterface pri = ServiceGenerator.createService(
                PansoftRetrofitInterface.class, loginUser.getAccess_token());
        final HashMap<String, String> params = new HashMap<>();
        params.put("columnid", columnId);
        params.put("userid", loginUser.getUser_id());
        //回调
        pri.QueryColumnInfo(params).enqueue(new PansoftRetrofitCallback() {

            @Override
            public void onSucc(Object deviceInfo) {
                hideLoadingDialog();
                if (null != deviceInfo) {
                    if (TextUtils.isEmpty(deviceInfo.toString())) { //如果没成功，那就再次发起请求
                        Log.d(TAG, "onSucc: 获取数据失败，再次获取。");
                        queryColumnInfo();
                    } else {
                        Gson gson = new Gson();
                        columnData = gson.fromJson(deviceInfo.toString(), ColumnDataEntity.class);
                        collectNum = columnData.getFCollectNum();
                        chatNum = columnData.getfChatNum();
                        phoneNum = columnData.getfPhone();
                        liveMediaName = columnData.getFMediaName();
                        audioLiveUrl = columnData.getfOtherAudioLiveUrl();
                        isCollect = columnData.isIsCollect();
                        if (SOURCE_PLAY.equals(mSource)) {
                            liveUrl = columnData.getfVideoLiveUrl();
                        }
                        if (SOURCE_COMMUNITY.equals(mSource)) {
                            liveUrl = videoLiveUrl;
                        }
                        if (isCollect) {
                            tv_live_collection.setText("已收藏");
                        } else {
                            tv_live_collection.setText("收藏");
                        }
                        Log.d(TAG, "onSucc:视频切换： " + audioOn + "  " + mswitch);
                        // On a program switch, playback changes only in video mode, and only when
                        // video is paused or the new program has no video. If it is playing, video
                        // stops and channel audio starts; if it is paused and the new program has
                        // no video, the audio layout is shown without starting audio. Paused video
                        // on a program with video is left as is.
                        if (switchProgram) {
                            switchProgram = false;
                            //如果这个节目切换了,先把节目切换了，再判断是否接着播放
                            updateMediaList();
                            if (!audioOn && (!isPlaying || !mswitch)) {
                                if (isPlaying) {
                                    playAudio();
                                    startPlay();
                                    setScreenOnOrNor(audioOn);
                                } else {
                                    //暂停的话,先停止直播,再让他点击播放的时候播放音频
                                    if (!mswitch) {
                                        playAudio();
                                        setScreenOnOrNor(audioOn);
                                    }
                                }
                            }
                        } else {
                            //不是切换节目时,视频模式且有视频就播放视频,否则播放音频
                            if (!audioOn && mswitch) {
                                getMedia();
                                mCurrentPlayTime = System.currentTimeMillis();
                                playSetting();
                                if (audioOn) {
                                    //如果当前播放状态是音频播放
                                    if (audioServiceController.isPlaying()) {
                                        //如果当前是播放状态,需要停止播放音频
                                        playControllManager.onPlayOrPauseViewClick();
                                    }
                                }
                            } else {
                                playAudio();
                                startPlay();
                                setScreenOnOrNor(audioOn);
                            }
                        }
                        //显示聊天界面
                        initContentFragment(columnData.getfChatSwitch());
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                Log.d(TAG, "onError: 获取信息失败：" + errorMsg);
                switchProgram = false;
                ToastUtils.showCustomeShortToast(errorMsg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * 播放当前频道的音频
     */
    private void startPlay() {
        // When nothing is current or the current media has no program id, the channel list is
        // started. Otherwise the current program id is compared with programList at liveIndex, so
        // programList must hold that index. Playback is requested only if the service is idle or
        // playing another program.
        Media currentMedia = playControllManager.getCurrentPlayMedia();
        if (null == currentMedia || null == currentMedia.getCurrentProgramId()) {
            playControllManager.setPlayInfo(medias, channelPosition, channelPosition);
        } else {
            String currentProgramId = playControllManager.getCurrentPlayMedia().getCurrentProgramId();
            boolean isSelected = currentProgramId.equals(programList.get(liveIndex).getfProgramId());
            //当前没有在播放 或者 播放的不是该节目 就请求播放
            isPlaying = PansoftAudioServiceController.getInstance().isPlaying();
            if (!isPlaying) {
                playControllManager.setPlayInfo(medias, channelPosition, channelPosition);
            } else if (!isSelected) {
                playControllManager.setPlayInfo(medias, channelPosition, channelPosition);
            }

        }
    }

    /**
     * 显示主持人列表
     *
     * @param hostsList
     */
    private void showHostInfo(List<UserHostBean> hostsList) {
        // Posts the host list to gift subscribers, adds spacing of the x40 dimension between grid
        // items and creates the adapter on first use. An empty list hides the grid.
        if (hostsList != null && hostsList.size() > 0) {
            rvLiveHost.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new GiftHostEvent(hostsList));
            int dimension = (int) getResources().getDimension(R.dimen.x40);
            //item间隔
            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(dimension);
            rvLiveHost.addItemDecoration(spacesItemDecoration);
            if (hostRVAdapter == null) {
                hostRVAdapter = new ChatHostRVAdapter(hostsList, this);
                rvLiveHost.setAdapter(hostRVAdapter);
            } else {
                hostRVAdapter.notifyDataSetChanged();
            }
        } else {
            rvLiveHost.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Sending the combo here, instead of waiting for the delayed 10004, keeps clicks made just
        // before leaving from being lost.
        super.onPause();
        //离开页面时立即送出连击中的礼物
        if (rlLiveChatContinueClick.getVisibility() == View.VISIBLE) {
            mHandler.sendEmptyMessage(10004);
        }
    }

    /**
     * Pauses live video on stop unless the image preview is now on top, or unless the
     * has_upload_yiGuan event already paused it. In that second case only the flag is cleared, so
     * the next stop pauses as normal.
     */
    @Override
    protected void onStop() {
        if (!mHasReciverTokenAuthenticatorMessage) {
            if (!(ActivityUtils.getTopActivity() instanceof ImagePreviewActivity)) {
                pauseLive();
            }
        } else {
            mHasReciverTokenAuthenticatorMessage = false;
        }
        super.onStop();
    }

    /**
     * Without a thread mode this runs on the posting thread. has_upload_yiGuan pauses the live
     * video and sets the flag that onStop consumes; login_success logs in to IM again.
     */
    @Subscribe
    public void event(String msg) {
        if ("has_upload_yiGuan".equals(msg)) {
            mHasReciverTokenAuthenticatorMessage = true;
            pauseLive();
        } else if ("login_success".equals(msg)) {
            toLoginTim();
        }
    }


    private boolean mHasReciverTokenAuthenticatorMessage = false;


    /**
     * Set to the current time when video playback starts or resumes, and to 0 whenever it pauses.
     */
    private long mCurrentPlayTime = 0;
    /**
     * 暂停直播
     */
    private void pauseLive() {
        //不是音频播放且视频播放了
        if (isPlaying && !audioOn) {
            // Acts only when video is the active source, is playing and a player exists. It flips
            // isPlaying and shows the play icon but leaves the ticker running, which stops itself
            // once the player no longer reports playing.
            if (mLivePlayer != null) {
                mCurrentPlayTime = 0;
                isPlaying = false;
                mLivePlayer.pause();
                if (ivPlayPause != null) {
                    ivPlayPause.setImageResource(R.mipmap.car_video_play);
                }
            }
        }
    }

    /**
     * 继续直播
     */
    public void replayLive() {
        //不是音频播放且视频暂停了
        if (!isPlaying && !audioOn) {
            // Mirror of pauseLive: resumes paused video and shows the pause icon, doing nothing in
            // audio mode.
            if (mLivePlayer != null) {
                isPlaying = true;
                mLivePlayer.resume();
                if (ivPlayPause != null) {
                    ivPlayPause.setImageResource(R.mipmap.car_video_pause);
                }

            }
        }
    }


    //手机返回按钮触发的动作，横屏切换为竖屏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back runs convertToPortrait before the default handling closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Resets the fullscreen button and the stored top margin before the default Back
            // handling runs.
            convertToPortrait();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 底部播放暂停按钮的点击事件处理
     */
    private void clickPlayPause() {
        // Pausing toggles the audio service in audio mode, or pauses the player and stops the
        // ticker in video mode. Resuming audio with no current media continues the service's own
        // list at its stored positions, or starts the channel list when that is empty. When media
        // is current, it restarts the channel list. Resuming video resumes the player and restarts
        // the ticker.
        if (isPlaying) {
            isPlaying = false;
            if (audioOn) {
                playControllManager.onPlayOrPauseViewClick();
            } else {
                if (mLivePlayer != null) mLivePlayer.pause();
                mCalHandler.removeCallbacks(mTicker);
                mCurrentPlayTime = 0;
            }
            ivPlayPause.setImageResource(R.mipmap.car_video_play);
        } else {
            isPlaying = true;
            if (audioOn) {
                //对于音频播放
                if (null == audioServiceController.getCurrentMedia()) {
                    List<Media> currentMediaList = audioServiceController.getCurrentMediaList();
                    if (currentMediaList != null && currentMediaList.size() > 0) {
                        int currentPostion = playControllManager.getCurrentPostion();
                        playControllManager.setPlayInfo(currentMediaList, currentPostion, playControllManager.getChannelPostion());
                    } else {
                        playControllManager.setPlayInfo(medias, channelPosition, channelPosition);
                    }
                } else {
                    playLatestAudio();
                }
            } else {
                if (mLivePlayer != null) {
                    mLivePlayer.resume();
                    mCalHandler.post(mTicker);
                }
                mCurrentPlayTime = System.currentTimeMillis();
            }
            ivPlayPause.setImageResource(R.mipmap.car_video_pause);
        }
    }

    /**
     * activity方法 view全部加载完成回调
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Measured sizes are only valid after layout, so they are captured here each time the
        // window gains focus rather than in onCreate.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            activityWidth = activityLivePlayer.getMeasuredWidth();
            activityHeight = activityLivePlayer.getMeasuredHeight();
        }
    }

    /**
     * 全屏按钮点击事件处理，横竖屏切换
     */
    private void fullScreen(View v) {
        // The params are built from the measured activity size, which is zero before the first
        // focus change. In audio mode the video views are hidden and the top bar is dimmed; in
        // video mode convertToLandscape toggles full screen.
        activityParams = new RelativeLayout.LayoutParams(activityWidth, activityHeight);
        smallGiftOne.setLayoutParams(activityParams);
        if (audioOn) {
            llChatLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            bgLivePlay.setVisibility(View.GONE);
            view_bg.setVisibility(View.GONE);
            ivSwitchVideoVoice.setVisibility(View.GONE);
            rlLiveTop.setBackgroundColor(getResources().getColor(R.color.black));
            rlLiveTop.setAlpha(0.2f);
        } else {
            convertToLandscape(activityParams);
        }
        activityParams.setMargins(0, 80, 0, 0);
    }

    /**
     * 切换音频视频
     */
    public void changeVoiceVideo() {
        // Audio to video calls checkNet with the switch button's id. On mobile that shows the
        // data-cost prompt; on Wi-Fi it starts getProgram, whose chain reaches queryColumnInfo
        // with audioOn already false and starts the video. Video to audio stops the ticker,
        // restarts channel audio and restores the back button and chat. Both paths end with
        // isPlaying true.
        if (audioOn) {
            checkNet(ivSwitchVideoVoice);
            audioOn = false;
            initAudioAndVideoView(false);
            ivLiveFullscreen.setVisibility(View.VISIBLE);
            ivLiveFullscreen.setImageResource(R.mipmap.car_fullscreen);
            if (audioServiceController.isPlaying()) {
                //如果当前是播放状态,需要停止播放音频
                playControllManager.onPlayOrPauseViewClick();

            }
            mCurrentPlayTime = System.currentTimeMillis();
            ivSwitchVideoVoice.setImageResource(R.mipmap.car_radio);
        } else {
            mCalHandler.removeCallbacks(mTicker);
            ivSwitchVideoVoice.setImageResource(R.mipmap.car_video);
            playLatestAudio();
            playAudio();
            if (tvLiveBack.getVisibility() == View.GONE) {
                tvLiveBack.setVisibility(View.VISIBLE);
                llChatLayout.setVisibility(View.VISIBLE);
            }
        }
        isPlaying = true;
        ivPlayPause.setImageResource(R.mipmap.car_video_pause);
        setScreenOnOrNor(audioOn);
    }

    /**
     * 刷新按钮点击事件处理
     */
    private void clickRefresh(View v) {
        // On mobile data (is4g true) the data-cost prompt has already been shown, so a tap plays
        // at once and refreshes the program list. Otherwise checkNet runs again. For example, a
        // first tap that finds mobile data shows the prompt and sets is4g; the next tap plays.
        if (!is4g) {
            checkNet(v);
        } else {
            //关闭加载页
            rlLiveOffline.setVisibility(View.GONE);
            if (audioOn) {
                if (!audioServiceController.isPlaying()) {
                    playLatestAudio();
                }
            } else {
                //请求视频播放
                playSetting();
            }
            //刷新节目单
            getProgram();
        }
    }

    /**
     * 播放音频
     */
    private void playAudio() {
        // Stops video, returns to the portrait layout in audio size and shows the cover. It does
        // not start audio itself; callers follow it with startPlay or playLatestAudio.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        convertToPortrait();
        initAudioAndVideoView(true);
        audioOn = true;
        bgLivePlay.setVisibility(View.VISIBLE);
        ivLiveFullscreen.setVisibility(View.GONE);
        ivLiveFullscreen.setImageResource(R.mipmap.car_fullscreen);
    }

    /**
     * 收藏或取消收藏
     */
    private void collectionPrograme(final boolean collect) {
        // Collecting calls updateCollect with os set to 1, and uncollecting calls updateUnCollect.
        // A reply flips isCollect and the label. A failure is reported only for collecting.
        final HashMap<String, String> map_params = new HashMap<>();
        map_params.put("objectid", columnId);
        map_params.put("objecttype", "0");
        map_params.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        if (collect) {
            map_params.put("os", "1");
        }

        PansoftRetrofitInterface service = ServiceGenerator.createService(
                PansoftRetrofitInterface.class, loginUser.getAccess_token());
        (collect ? service.updateCollect(map_params) : service.updateUnCollect(map_params)).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object o) {
                isCollect = !isCollect;
                if (collect) {
                    tv_live_collection.setText("已收藏");
                    ToastUtils.showCustomeShortToast("收藏成功");
                } else {
                    tv_live_collection.setText("收藏");
                    ToastUtils.showCustomeShortToast("取消收藏");
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (collect) {
                    ToastUtils.showCustomeShortToast("收藏失败");
                }
            }
        });
    }

    /**
     * 视频播放设置
     */
    private void openPlayView() {
        // Sizes the player for video, shows the video views and resets the top bar to transparent
        // and opaque, undoing the dimming that fullScreen applies in audio mode.
        int videoHeight = (int) getHeight();
        int videoWidth = (int) getWidth();
        rlLivePlayer.setLayoutParams(new LinearLayout.LayoutParams(videoWidth, videoHeight));
        videoView.setVisibility(View.VISIBLE);
        bgLivePlay.setVisibility(View.VISIBLE);
        view_bg.setVisibility(View.VISIBLE);
        if (mswitch) {
            ivSwitchVideoVoice.setVisibility(View.VISIBLE);
        } else {
            ivSwitchVideoVoice.setVisibility(View.GONE);
        }
        rlLiveTop.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rlLiveTop.setAlpha(1f);
    }

    /**
     * 横屏播放设置
     *
     * @param params
     */
    private void convertToLandscape(RelativeLayout.LayoutParams params) {
        // Changes only layout, not orientation. In landscape the player fills the parent and the
        // chat and back button hide; in portrait it spans the width with its content height. A
        // second call restores the normal size through cancelFullscrenn.
        if (isFullScreen) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rlLivePlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                llChatLayout.setVisibility(View.GONE);
                tvLiveBack.setVisibility(View.GONE);
                ivLiveFullscreen.setImageResource(R.mipmap.car_cancel_full);
            } else {
                rlLivePlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvLiveBack.setVisibility(View.GONE);
                ivLiveFullscreen.setImageResource(R.mipmap.car_cancel_full);
            }
        } else {
            cancelFullscrenn();
        }
        isFullScreen = !isFullScreen;
    }

    /**
     * Restores the back button, the chat and the video-sized player with the same left margin
     * initAudioAndVideoView uses.
     */
    private void cancelFullscrenn() {
        tvLiveBack.setVisibility(View.VISIBLE);
        llChatLayout.setVisibility(View.VISIBLE);
        float width = getWidth();
        float height = getHeight();
        rlLivePlayer.setLayoutParams(new LinearLayout.LayoutParams((int) (width), (int) (height)));
        //设置边缘距离
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlLivePlayer.getLayoutParams();
        params.leftMargin = (int) getResources().getDimension(R.dimen.x80);
        rlLivePlayer.setLayoutParams(params);
        ivLiveFullscreen.setImageResource(R.mipmap.car_fullscreen);
    }

    /**
     * 横屏切换到竖屏
     */
    private void convertToPortrait() {
        // Acts only in landscape: it shows the fullscreen button and resets the stored top margin
        // to 80 pixels, without changing orientation or player size.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivLiveFullscreen.setVisibility(View.VISIBLE);
            if (activityParams != null) {
                activityParams.setMargins(0, 80, 0, 0);
            }
        }
    }

    /**
     * 判断网络情况
     */
    private void checkNet(View view) {
        // The view id picks the reaction. With no network, the matching offline panel or both
        // panels are shown. On mobile, the refresh and switch buttons get the data-cost prompt and
        // other views load the program list. On Wi-Fi, refresh plays and reloads, the offline
        // views reload or play, and any other id reloads. view must not be null.
        connectedType = HttpUtil.getConnectedType(this);
        if (connectedType == -1) {//没有网络
            int id = view.getId();
            if (id == R.id.iv_refresh_retry) {
                rlLiveOffline.setVisibility(View.VISIBLE);
            } else if (id == R.id.rl_live_offline_bottom) {
                rlLiveOfflineBottom.setVisibility(View.VISIBLE);
            } else {
                rlLiveOffline.setVisibility(View.VISIBLE);
                rlLiveOfflineBottom.setVisibility(View.VISIBLE);
            }
        } else if (connectedType == ConnectivityManager.TYPE_MOBILE) {//使用3G或4G网络
            is4g = true;
            int id = view.getId();
            if (id == R.id.iv_refresh_retry) {
                rlLiveOffline.setVisibility(View.VISIBLE);
                tvOfflineInstruct.setText("正在使用非WIFI网络\r播放将产生流量费用");
                ivRefreshRetry.setImageResource(R.mipmap.ic_continue_play);
            } else if (id == R.id.iv_switch_video_voice) {
                rlLiveOffline.setVisibility(View.VISIBLE);
                tvOfflineInstruct.setText("正在使用非WIFI网络\r播放将产生流量费用");
                ivRefreshRetry.setImageResource(R.mipmap.ic_continue_play);
            } else if (id == R.id.rl_live_offline_bottom) {
                if (rlLiveOfflineBottom.getVisibility() == View.VISIBLE) {
                    rlLiveOfflineBottom.setVisibility(View.GONE);
                }
                showLoadingDialog();
                getProgram();
            } else {
                showLoadingDialog();
                getProgram();
            }
        } else {//使用WIFI网络
            is4g = false;
            int id = view.getId();
            if (id == R.id.iv_refresh_retry) {
                rlLiveOffline.setVisibility(View.GONE);
                if (audioOn) {
                    if (!audioServiceController.isPlaying()) {
                        playLatestAudio();
                    }
                } else {
                    playSetting();
                }
                getProgram();
            } else if (id == R.id.rl_live_offline_bottom) {
                if (rlLiveOfflineBottom.getVisibility() == View.VISIBLE) {
                    rlLiveOfflineBottom.setVisibility(View.GONE);
                }
                showLoadingDialog();
                getProgram();
            } else if (id == R.id.rl_live_offline) {
                playSetting();
            } else {
                rlLiveOffline.setVisibility(View.GONE);
                getProgram();
                isShowAll = true;
            }
        }
    }

    /**
     * Shows loading before starting the player; play events or onNetStatus dismiss it.
     */
    private void playSetting() {
        showLoadingDialog();
        initPlayer();
    }

    /**
     * 显示loading动画
     */
    private void showLoadingDialog() {
        // The null check matters after onDestroy, which sets loadingDialog to null.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 观察者接口回调方法实现
     */
    @Override
    public void update() {
        // Audio controller callback that mirrors the service's playing state into isPlaying and
        // the icon while IS_SOUND_PLAY is false.
        boolean playing = audioServiceController.isPlaying();
        if (!IS_SOUND_PLAY) {
            if (playing) {
                isPlaying = true;
                ivPlayPause.setImageResource(R.mipmap.car_video_pause);
            } else {
                isPlaying = false;
                ivPlayPause.setImageResource(R.mipmap.car_video_play);
            }
        }
    }

    /**
     * While video plays, any audio the service starts is paused, so only one source sounds at a
     * time.
     */
    @Override
    public void updateProgress() {
        if (mLivePlayer != null) {
            if (mLivePlayer.isPlaying()) {
                if (audioServiceController.isPlaying()) {
                    audioServiceController.pause();
                    ivPlayPause.setImageResource(R.mipmap.car_video_pause);
                }
            }
        }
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
    public void playing(String uri) {

    }

    /**
     * 节目单切换回调方法实现
     */
    @Override
    public void programChange() {
        // Marks a program switch for queryColumnInfo. The update_program_list flag in common_sp
        // decides whether the list is fetched again or the cached programList is searched.
        switchProgram = true;
        if ((boolean) (SharedPreferenceUtils.getData(
                getSharedPreferences("common_sp", Context.MODE_PRIVATE),
                "update_program_list", false))) {
            getProgram();
        } else {
            getLiveProgram();
        }
    }

    /**
     * 各种点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(final View v) {
        // The refresh button on Android 11 and later over a non-Wi-Fi connection needs
        // READ_PHONE_STATE before clickRefresh runs; denial offers a dialog that opens the
        // permission settings. connectedType is whatever the last checkNet stored. The gift button
        // asks a logged-out user to log in instead of opening the popup.
        int id = v.getId();
        if (id == R.id.iv_refresh_retry) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11 以上特殊处理
                if (connectedType == ConnectivityManager.TYPE_WIFI) {
                    clickRefresh(v);
                } else {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.READ_PHONE_STATE)
                            .onGranted(permissions -> {
                                clickRefresh(v);
                            })
                            .onDenied(permissions -> {
                                DialogUtils.showCancelYesDialog2("Android 11以后版本 使用手机网络播放直播视频 需要您授权电话权限，获取移动网络信息，才可以正常使用", "去设置", clickedView -> {
                                    PermissionPageUtils permissionPageUtils = new PermissionPageUtils(LiveChatActivity.this);
                                    permissionPageUtils.jumpPermissionPage();
                                });
                            }).start();
                }
            } else {
                clickRefresh(v);
            }
        } else if (id == R.id.rl_live_offline_bottom) {
            checkNet(v);
        } else if (id == R.id.iv_switch_video_voice) {
            changeVoiceVideo();
        } else if (id == R.id.tv_live_back) {
            finish();
        } else if (id == R.id.video_view) {
            if (isShowHint) {
                //点击后消失
                ivSwitchVideoVoice.setVisibility(View.GONE);
                rlLiveTop.setVisibility(View.GONE);
                isShowHint = false;
            }else {
                //点击后出现
                if (mswitch) {
                    ivSwitchVideoVoice.setVisibility(View.VISIBLE);
                } else {
                    ivSwitchVideoVoice.setVisibility(View.GONE);
                }
                rlLiveTop.setVisibility(View.VISIBLE);
                isShowHint = true;
            }
        } else if (id == R.id.iv_play_pause) {
            clickPlayPause();
        } else if (id == R.id.iv_live_fullscreen) {
            fullScreen(v);
        }

        else if (id == R.id.tv_live_collection) {
            collectionPrograme(!isCollect);
        } else if (id == R.id.iv_live_gift_full) {
            if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                ToastUtils.showCustomeShortToast("请先登录");
                SecretLoginActivity.open();
            } else {
                runOnUiThread(() -> showGiftPopupWindow());
            }
        }
    }

    /**
     * RESULT_OK with REQUESTCODE_MORE is routed by mSource, and SOURCE_RADIO falls through to
     * SOURCE_PLAY. Without data the media id is returned and the page closes. SOURCE_CHANNEL
     * forwards community data with the column id and always finishes. Result codes 3, 4 and 5
     * pause playback, start a countdown through DownTimeHelper and show the hotline dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_MORE) {
                switch (mSource) {
                    case SOURCE_COMMUNITY:
                        if (data == null) {
                            Intent intent = new Intent();
                            intent.putExtra(MEDIA_ID, mMediaId);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            String from = data.getStringExtra("source");
                            if (SOURCE_COMMUNITY.equals(from)) {
                                finish();
                            }
                        }
                        break;
                    case SOURCE_RADIO:

                    case SOURCE_PLAY:
                        if (data == null) {
                            Intent intent = new Intent();
                            intent.putExtra(MEDIA_ID, mMediaId);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            String from = data.getStringExtra("source");
                            if (SOURCE_COMMUNITY.equals(from)) {
                                ColumnActivity.open(columnId, "review");
                                finish();
                            }
                        }
                        break;
                    case SOURCE_CHANNEL:
                        if (data != null && SOURCE_COMMUNITY.equals(data.getStringExtra("source"))) {
                            data.putExtra("column_id", columnId);
                            setResult(RESULT_OK, data);
                        }
                        finish();
                        break;
                    default:
                        break;
                }

            }

        } else if (resultCode == 3) {
            // Pauses whichever source is active and shows the play icon, leaving the ticker to
            // stop itself.
            if (isPlaying) {
                isPlaying = false;
                if (audioOn) {
                    playControllManager.onPlayOrPauseViewClick();
                } else {
                    mLivePlayer.pause();
                }
                ivPlayPause.setImageResource(R.mipmap.car_video_play);
            }
        } else if (resultCode == 4) {
            DownTimeHelper downTimeHelper = new DownTimeHelper(LiveChatActivity.this, mSource, null);
            downTimeHelper.setDownTime();
        } else if (resultCode == 5) {
            // The hotline dialog dials phoneNum directly when CALL_PHONE is granted, otherwise it
            // requests the permission with code 8 and dials from onRequestPermissionsResult.
            dialDialog = DialogUtil.customDialogWithLayout(this, R.layout.layout_hostline, -1,
                    false);
            dialDialog.setCancelable(false);
            dialDialog.show();
            TextView tvDailPhone = dialDialog.findViewById(R.id.tv_dail_phone);
            tvDailPhone.setText(phoneNum);
            tvDailPhone.setOnClickListener(view -> {
                //拨打电话
                dialDialog.cancel();
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    applyPermission();
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                }
            });

            TextView tvCancel = dialDialog.findViewById(R.id.tv_hostline_cancel);
            tvCancel.setOnClickListener(view -> dialDialog.cancel());
        }
    }

    /**
     * 拨号权限申请
     */
    private void applyPermission() {
        // Request code 8 is matched in onRequestPermissionsResult to place the call.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE},
                8);
    }

    /**
     * For code 8 the permission is checked again right before ACTION_CALL, because starting that
     * intent requires it. Code 10011 shares its number with a mHandler message, but request codes
     * and message codes are separate; its results go to SoundPermissionHelper with empty
     * callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 8:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNum));
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "抱歉，没有权限，无法拨号", Toast.LENGTH_LONG).show();
                }
                break;
            case 10011:
                SoundPermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults, new SoundPermissionCallback() {
                    @Override
                    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

                    }

                    @Override
                    public void onPermissionPermanentlyDenied(String permission) {

                    }
                });
                break;
        }
    }

    /**
     * AlertHandler callback: in video mode while playing, it pauses the player, stops the ticker
     * and shows the play icon.
     */
    @Override
    public void onVideoFinish() {
        //视频播放结束的时候,需要更新一下播放状态
        if (!audioOn) {
            //如果是视频模式
            if (isPlaying) {
                if (mLivePlayer != null) {
                    isPlaying = false;
                    mLivePlayer.pause();
                    mCalHandler.removeCallbacks(mTicker);
                    getMedia();
                    mCurrentPlayTime = 0;
                    ivPlayPause.setImageResource(R.mipmap.car_video_play);
                }
            }
        }
    }

    /**
     * Restarts the channel's media list at channelPosition, used for both the item and the channel
     * position.
     */
    public void playLatestAudio() {
        playControllManager.setPlayInfo(medias, channelPosition, channelPosition);
    }

    /**
     * getResources is called for its side effect of resetting a non-default font scale on older
     * versions.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {
            getResources();
        }
    }

    /**
     * 在较低系统版本上将字体缩放恢复为默认值
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // On API level 24 and below, every resource lookup forces fontScale back to 1 through
        // updateConfiguration, so text sizes ignore the system font setting there.
        Resources res = super.getResources();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (res.getConfiguration().fontScale != 1) { //非默认值
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                newConfig.fontScale = 1;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * Fetches the ad popup data for mMediaId. A successful reply is stored and shown, and a goods
     * URL turns the ad into type 15 with that URL. Errors fall back to CommonObserver's default
     * handling.
     */
    private void getAdData() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getAdPopupWindowData(LoginUserUtil.getLoginUser().getUser_id(), mMediaId, "1").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<CommonResonseBean<ADBean>>() {
            @Override
            public void onSuccess(CommonResonseBean<ADBean> bean) {
                if (bean.isSuccess()) {
                    mAdBean = bean.getData();
                    if (mAdBean != null) {
                        AdUtil.showAD(bean);
                        String fGoodsUrl = mAdBean.getfGoodsUrl();
                        if (null != fGoodsUrl) {
                            mAdBean.setFObjType(15);
                            mAdBean.setFUrl(mAdBean.getfGoodsUrl());
                            showGoodsShopIcon();
                        }
                    }
                }
            }

        });
    }

    private void showGoodsShopIcon() {
    }

    private void showOffline() {
    }

    private void updateMediaList() {
    }

    /**
     * Values 1 and 2 show the group chat, with 2 also setting the all-no-send flag, which only
     * reaches a fragment created after it is set because the arguments are built once. Value 0
     * hides the chat and the big lucky bag and shows the comment list. Other values commit an
     * empty transaction. commitAllowingStateLoss lets network and IM callbacks call this after the
     * state is saved.
     */
    private void initContentFragment(int chatSwitch) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (chatSwitch == 1 || chatSwitch == 2) {
            if (chatSwitch == 2) {
                isAllNoSendMsg = true;
            }
            if (commentDialogFragment != null) {
                commentDialogFragment.hideChildCommentListFragment();
                ft.hide(commentDialogFragment);
            }
            if (groupMsgFragment == null) {
                groupMsgFragment = new GroupMsgFragment();
                Bundle bundle = new Bundle();
                bundle.putString(CHAT_ROOM_ID, groupId);
                bundle.putString(CHAT_ROOM_MEDIA_ID, mMediaId);
                bundle.putString(CHAT_ROOM_COLUMN_ID, columnId);
                bundle.putInt(CHAT_NUM, chatNum);
                bundle.putBoolean(ALL_USER_NO_SEND_MSG, isAllNoSendMsg);
                groupMsgFragment.setArguments(bundle);
                groupMsgFragment.setOnGiftImageClick(view -> showGiftPopupWindow());
                ft.add(R.id.fl_content, groupMsgFragment);

            } else {
                ft.show(groupMsgFragment);

            }
        } else if (chatSwitch == 0) {
            if (groupMsgFragment != null) {
                ft.hide(groupMsgFragment);
            }
            ivBigLuckyBag.setVisibility(View.GONE);
            if (null == commentDialogFragment) {
                commentDialogFragment = CommentDialogFragment.newInstance(columnId, 0);
                ft.add(R.id.fl_content, commentDialogFragment);
            } else {
                ft.show(commentDialogFragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Releases what onCreate and later calls set up: the static room flag, the ticker, the
     * countdown, the IM listener, the EventBus and app-status registrations, the audio observer,
     * the player, the video view and the loading dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PansoftAudioService.mNowInLivingRoom = false;
        mCalHandler.removeCallbacks(mTicker);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        V2TIMManager.getInstance().removeGroupListener(v2TIMGroupListener);
        EventBus.getDefault().unregister(this);
        AppUtils.unregisterAppStatusChangedListener(this);
        audioServiceController.removeAudioPlayer(this);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(false);
        }
        videoView.onDestroy();
        loadingImg.clearAnimation();
        hideLoadingDialog();
        loadingDialog = null;
        // Leaves the IM group on exit unless GroupMsgFragment.mSelfRole is 300, 400, 2 or 1.
        if (GroupMsgFragment.mSelfRole != 300 && GroupMsgFragment.mSelfRole != 400 && GroupMsgFragment.mSelfRole != 2 && GroupMsgFragment.mSelfRole != 1) {
            V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.d("退出群组成功");
                }

                @Override
                public void onError(int i, String s) {
                    LogUtils.e(i + "", s);
                }
            });
        }
    }

    /**
     * Joins groupId and attaches the group listener once joined. Code 10013 means already a
     * member, so the listener is attached anyway; codes 6013 and 6014 trigger an IM login, whose
     * success calls back here. Every error is logged.
     */
    private void addGroupMsgListener() {
        V2TIMManager.getInstance().joinGroup(groupId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("加入群组成功");
                V2TIMManager.getInstance().addGroupListener(v2TIMGroupListener);
            }

            @Override
            public void onError(int i, String s) {
                if (i == 10013) {
                    //已经是群成员
                    V2TIMManager.getInstance().addGroupListener(v2TIMGroupListener);
                } else if (i == 6013 || i == 6014) {
                    //登录过期
                    toLoginTim();
                }
                LogUtils.e("code:" + i + " s:" + s);
            }
        });
    }

    /**
     * 获取广告及福袋信息
     */
    private void showFirstPoint() {
        // With an amount of -1 and a fudai present, the big bag is shown and its countdown starts.
        // Any other reply, or a failed request, shows the topic and goods row instead.
        mHandler.sendEmptyMessage(GET_AD_DATA_SHOW);
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getLuckyBagInfo(mMediaId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<LuckyBagBean>>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onSuccess(CommonResonseBean<LuckyBagBean> luckyBagBeanCommonResonseBean) {
                        if (luckyBagBeanCommonResonseBean.getData() != null) {
                            luckyBagBean = luckyBagBeanCommonResonseBean.getData();
                            if (luckyBagBean.getAmount() == -1 && luckyBagBean.getFudai() != null) {
                                ivBigLuckyBag.setVisibility(View.VISIBLE);
                                LuckyBagBean.FudaiBean fudai = luckyBagBean.getFudai();
                                showLuckyBag(fudai);
                            } else {
                                llFudaiTopicGoods.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llFudaiTopicGoods.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        llFudaiTopicGoods.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Cancels the previous countdown, shows the big bag over the goods row and plays its intro
     * animation; when that ends, the small clickable icon replaces it. The timer runs for
     * fDuration seconds with one-second ticks, and its finish hides the icon.
     */
    private void showLuckyBag(LuckyBagBean.FudaiBean fudai) {
        if (fudai == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (ivBigLuckyBag.getVisibility() == View.GONE) {
            llFudaiTopicGoods.setVisibility(View.GONE);
            ivBigLuckyBag.setVisibility(View.VISIBLE);
        }
        Animation animation = AnimationUtils.loadAnimation(LiveChatActivity.this, R.anim.big_lucky_bag_anim);
        ivBigLuckyBag.startAnimation(animation);
        int fDuration = fudai.getFDuration();
        countDownTimer = new CountDownTimer(fudai.getFDuration() * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                currentCountDownTime = millisUntilFinished;
                if (fudai.getFCountdown() <= 0) {
                    tvLuckyBagTime.setVisibility(View.GONE);
                    return;
                }
                // elapsed is the time since the timer started and remaining is what is left of
                // fCountdown. With fDuration 300, fCountdown 120 and 250000 ms left: elapsed = 50000
                // and remaining = 70000, shown as "1:10". With remaining = 5400 it shows "00:05".
                long elapsed = fDuration * 1000 - millisUntilFinished;
                long remaining = fudai.getFCountdown() * 1000 - elapsed;
                if (remaining <= 0) {
                    tvLuckyBagTime.setVisibility(View.GONE);
                    return;
                }
                if (tvLuckyBagTime.getVisibility() == View.GONE) {
                    tvLuckyBagTime.setVisibility(View.VISIBLE);
                }
                // Rounding to the nearest second: 59600 ms left gives round(59.6) = 60, so min = 1
                // and sec = 0.
                long totalSec = Math.round(remaining / 1000.0f);
                long min = totalSec / 60;
                long sec = totalSec % 60;
                // Minutes are left unpadded and seconds padded to two digits; under a minute the
                // text begins with 00:, so 60 seconds shows 1:00.
                String s = min >= 1 ? sec >= 10 ? (min + ":" + sec) : (min + ":0" + sec) : sec >= 10 ? ("00:" + sec) : ("00:0" + sec);
                tvLuckyBagTime.setText(s);
            }

            @Override
            public void onFinish() {
                rlLuckyBag.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llFudaiTopicGoods.setVisibility(View.VISIBLE);
                ivBigLuckyBag.setVisibility(View.GONE);
                rlLuckyBag.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Adds a bottom gap of space under every grid item and half the space on the left of every
     * item except the first in each row of four. With space 40, positions 0, 4 and 8 get left 0
     * and the others get 20.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            //只有4列
            if ((parent.getChildAdapterPosition(view) % 4) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space / 2;
            }
        }
    }
}
