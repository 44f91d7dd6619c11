/*
 * Runs a live room for one media id. It plays the stream either as audio through the shared audio
 * service or as video through a TXLivePlayer, and surrounds it with a chat-room or comment panel,
 * gift combos, a lucky-bag countdown and a goods icon. Startup runs from onCreate through checkNet
 * into getProgram, which loads the program list. getLiveProgram then picks the program airing now,
 * and queryColumnInfo loads its column, chooses the stream URL, starts audio or video and lets
 * initContentFragment choose the lower panel. The fields audioOn (true means audio mode) and
 * isPlaying are shared by every playback path and must stay in step with the players and icons.
 * mHandler drives gift animations, the combo-send deadline and a label carousel by message code,
 * while mCalHandler runs mTicker once per second during video; IM custom data, EventBus events and
 * audio-service callbacks feed the same state until onDestroy removes them.
 */
package com.eltevik.ddfm.liteav.play;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.MoreListActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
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
import com.eltevik.ddfm.bean.MoreListShare;
import com.eltevik.ddfm.bean.SystemMsgBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.bean.VideoFocusEventBean;
import com.eltevik.ddfm.car.adapters.ChatHostRVAdapter;
import com.eltevik.ddfm.car.fragments.GroupMsgFragment;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.common.AdUtil;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.db.DBPlayLengthRecord;
import com.eltevik.ddfm.events.LuckyBagEvent;
import com.eltevik.ddfm.fragment.LiveTopicFragment;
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
import com.eltevik.ddfm.utils.ScreenListener;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.AppUtils;
import com.eltevik.ddfm.utils.blankj.PermissionPageUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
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

import io.reactivex.Observable;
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

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Implements IAudioPlayer so the audio service controller can push state changes (update,
 * updateProgress, programChange) into this screen. Implements AlertHandler.PlayVideoStopListener
 * so onVideoFinish can stop video from outside. It is added as an audio player in onCreate and
 * removed in onDestroy.
 */
public class LiveChatActivity extends AppCompatActivity implements IAudioPlayer, AlertHandler.PlayVideoStopListener {

    public double receiveGiftCount;
    public int showGiftCount = 1;
    String TAG = "LiveChatActivity";
    /**
     * 多次重连服务器失败，断连不能恢复
     */
    private static final int ERROR_PLAY_VIDEO_DISCONNECT = -2301;
    /**
     * 视频开始播放
     */
    private static final int VIDEO_PLAY_BEGIN = 2004;
    /**
     * 视频播放结束
     */
    private static final int VIDEO_PLAY_STOP = 2006;
    @BindView(R.id.video_view)
    TXCloudVideoView videoView;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.tv_column_community)
    TextView tvColumnCommunity;
    @BindView(R.id.activity_live_player)
    RelativeLayout activityLivePlayer;
    @BindView(R.id.iv_live_back)
    ImageView ivLiveBack;
    @BindView(R.id.iv_live_return)
    ImageView ivLiveReturn;
    @BindView(R.id.rl_live_host)
    RelativeLayout rlLiveHost;
    @BindView(R.id.ll_live_controller)
    LinearLayout llLiveController;
    @BindView(R.id.iv_switch_video_voice)
    ImageView ivSwitchVideoVoice;
    @BindView(R.id.tv_live_column_name_top)
    TextView tvLiveColumnNameTop;
    @BindView(R.id.iv_play_pause_top)
    ImageView ivPlayPauseTop;
    @BindView(R.id.rl_live_player)
    RelativeLayout rlLivePlayer;
    @BindView(R.id.tv_play_state)
    TextView tvPlayState;
    @BindView(R.id.ll_live_count)
    LinearLayout llLiveCount;
    @BindView(R.id.iv_live_open_pic)
    ImageView ivLiveOpenPic;
    @BindView(R.id.ll_play_pause_top)
    LinearLayout llPlayPauseTop;
    @BindView(R.id.rl_live_top)
    RelativeLayout rlLiveTop;
    @BindView(R.id.bg_live_play)
    ImageView bgLivePlay;
    @BindView(R.id.iv_live_fullscreen)
    ImageView ivLiveFullscreen;
    @BindView(R.id.tv_live_collect)
    TextView tvLiveCollect;
    @BindView(R.id.tv_live_column_name)
    TextView tvLiveColumnName;
    @BindView(R.id.tv_live_join)
    TextView tvLiveJoin;
    @BindView(R.id.tv_live_during)
    TextView tvLiveDuring;
    @BindView(R.id.iv_live_msg)
    ImageView ivLiveMsg;
    @BindView(R.id.iv_live_more)
    ImageView ivLiveMore;
    @BindView(R.id.iv_live_collection)
    ImageView iv_live_collection;
    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.tv_topic_name)
    TextView tv_topic_name;
    @BindView(R.id.iv_live_emot_full)
    ImageView ivLiveEmotFull;
    @BindView(R.id.iv_live_gift_full)
    ImageView ivLiveGiftFull;
    @BindView(R.id.iv_live_share_top)
    ImageView ivLiveShareTop;
    @BindView(R.id.iv_live_input_full)
    ImageView ivLiveInputFull;
    @BindView(R.id.ll_live_input_full)
    LinearLayout llLiveInputFull;
    @BindView(R.id.iv_live_topic)
    ImageView ivLiveTopic;
    @BindView(R.id.iv_live_new_topic)
    ImageView ivLiveNewTopic;
    @BindView(R.id.ll_live_curtopic)
    LinearLayout llLiveCurtopic;
    @BindView(R.id.iv_close_curtopic)
    ImageView ivCloseCurtopic;
    /**
     * Not a bound field; setContentView() looks it up by id after binding, together with the shop
     * icon and the lucky-bag views.
     */
    RecyclerView rvLiveHost;
    @BindView(R.id.rl_live_offline)
    RelativeLayout rlLiveOffline;
    @BindView(R.id.rl_live_offline_bottom)
    RelativeLayout rlLiveOfflineBottom;
    @BindView(R.id.iv_refresh_retry)
    ImageView ivRefreshRetry;
    @BindView(R.id.tv_offline_hint)
    TextView tvOfflineHint;
    @BindView(R.id.iv_offline_pic)
    ImageView ivOfflinePic;
    @BindView(R.id.tv_offline_instruct)
    TextView tvOfflineInstruct;
    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.tv_program_listen_back)
    TextView tvProgramListenBack;
    /**
     * Shows one more flying gift icon for each combo tap the user can afford.
     */
    @BindView(R.id.sendGiftView_live_chat)
    SendGiftView sendGiftViewLiveChat;
    /**
     * Combo overlay shown while a chosen gift can be tapped again. onPause reads its visibility to
     * tell whether a combo is still waiting to be sent.
     */
    @BindView(R.id.rl_live_chat_continue_click)
    RelativeLayout rlLiveChatContinueClick;
    /**
     * Slot one shows the user's own gift during a combo; slots two and three show gifts received
     * from others through GetGiftDataEvent.
     */
    @BindView(R.id.small_gift_one)
    SmallGift smallGiftOne;
    @BindView(R.id.small_gift_two)
    SmallGift smallGiftTwo;
    @BindView(R.id.small_gift_three)
    SmallGift smallGiftThree;
    @BindView(R.id.tv_gift_count_one)
    TextView giftCountOne;
    @BindView(R.id.tv_gift_count_two)
    TextView giftCountTwo;
    @BindView(R.id.tv_gift_count_three)
    TextView giftCountThree;
    @BindView(R.id.ll_column_listen_bg)
    LinearLayout mLlColumnListenBg;
    /**
     * Read from the intent in onCreate. mMediaId keys the network requests and play-length
     * records, and groupId is the IM group that is joined and filtered on. liveUrl is what
     * TXLivePlayer plays, and queryColumnInfo may replace it depending on mSource.
     */
    private String mMediaId;
    private String groupId;
    private String liveUrl;
    /**
     * Becomes liveUrl only when mSource is SOURCE_COMMUNITY.
     */
    public String videoLiveUrl;
    public static final String LIVE_URL = "live_url";
    public static final String VIDEO_LIVE_URL = "video_live_url";
    public static final String MEDIA_ID = "media_id";
    public static final String ROOM_ID = "room_id";

    public static final String LIVE_SWITCH = "live_switch";

    private static final int REQUESTCODE_MORE = 2;

    public static final String USER_LEVEL = "USER_LEVEL";
    public static final String USER_ROLE = "USER_ROLE";
    public static final String ALL_USER_NO_SEND_MSG = "AllUserNoSendMsg";
    private long mMySelfRole;
    private long mMySelfLevel;
    private boolean isAllNoSendMsg;
    /**
     * These are what-codes of mHandler, used next to the literal codes 10001 to 10006 and 10011 in
     * its switch.
     */
    private static final int GET_AD_DATA_SHOW = 10008;
    private static final int BIG_TEXT_HIDE = 10009;
    private TextView mTvTextStandard;
    private LinearLayout mLlTextStandard;
    /**
     * The SOURCE extra is kept in mSource; queryColumnInfo picks the live URL by these values and
     * onActivityResult picks its result handling by them.
     */
    public static final String SOURCE = "source";
    public static final String SOURCE_COMMUNITY = "community";
    public static final String SOURCE_RADIO = "radio_list";
    public static final String SOURCE_PLAY = "play_controller";
    public static final String SOURCE_CHANNEL = "channel";
    /**
     * These four keys and ALL_USER_NO_SEND_MSG name the arguments that initContentFragment puts
     * into the chat-room fragment's Bundle.
     */
    public static final String CHAT_ROOM_ID = "roomid";
    public static final String CHAT_ROOM_MEDIA_ID = "CURRENT_MEDIA_ID";
    public static final String CHAT_ROOM_COLUMN_ID = "ChatRoomColumnId";
    public static final String CHAT_NUM = "chat_num";
    public static final String CHAT_ROOM_BADGE = "USER_CHAT_ROOM_BADGE";
    private String phoneNum;
    /**
     * Play flag for whichever mode is active. It starts true, is overwritten from the audio
     * service in onCreate, and is then flipped by the play/pause handlers, pauseLive, replayLive,
     * update, onVideoFinish and onActivityResult.
     */
    private boolean isPlaying = true;
    private PansoftAudioServiceController audioServiceController;
    /**
     * programList holds the programs from getProgram. liveIndex is the index of the program airing
     * now; getLiveProgram sets it, and startPlay, updateMediaList, playLatestAudio, share and
     * clickMore read it.
     */
    private List<ColumnEntity> programList = new ArrayList<>();
    private int liveIndex;
    private ColumnDataEntity columnData;
    private String columnId;
    private String programId;
    private boolean isShowHint = true;
    private Dialog loadingDialog;
    private ImageView loadingImg;
    private LoginUserEntity loginUser;
    private String liveProgramName;
    private int collectNum, chatNum;
    private TXLivePlayer mLivePlayer;

    /**
     * mswitch is the current program's video flag and decides whether the audio/video switch
     * button shows. audioOn is true in audio mode, the default. It turns false when video begins
     * or the user switches to video, and true again when the stream ends, disconnects or audio is
     * chosen.
     */
    private boolean mswitch;
    private boolean audioOn = true;

    /**
     * fullScreen builds activityParams from the root size recorded in onWindowFocusChanged, and it
     * stays null until the first fullScreen call.
     */
    public RelativeLayout.LayoutParams activityParams;
    public int activityWidth;
    public int activityHeight;
    /**
     * checkNet sets this to true on a mobile connection. clickRefresh then treats the next retry
     * tap as agreement to use mobile data.
     */
    private boolean is4g;
    private String time;
    private int connectedType;
    private String audioLiveUrl;
    private boolean isCollect;
    private Intent intent;
    private List<UserHostBean> hostsList;
    private ChatHostRVAdapter hostRVAdapter;
    private TopicEntity topicJson;
    /**
     * Only releaseTopicView and update read these flags; update leaves the play icon alone while
     * IS_SOUND_PLAY is true.
     */
    private boolean IS_NEED_REPLAY;
    private boolean IS_SOUND_PLAY;
    private Dialog dialDialog;
    private ScreenListener screenListener;
    private boolean isShowAll;
    private String liveMediaName;
    /**
     * startPlay and updateMediaList rebuild this playlist from programList. The entry at liveIndex
     * gets type 2, the IM group id and the column's video URL. It is empty until one of them has
     * run.
     */
    private ArrayList<Media> medias = new ArrayList<>();
    /**
     * Count-up state for slots two and three. The ...Count fields hold the number shown next, and
     * the recive... fields hold the total to reach; mHandler codes 10005 and 10011 step them.
     */
    private int smallGiftTwoCount = 1, smallGiftThreeCount = 1;
    private int reciveSmallGiftTwo;
    private int reciveSmallGiftThree;
    private int msgText;


    private CommentDialogFragment commentDialogFragment;
    private GroupMsgFragment groupMsgFragment;
    private ImmersionBar mImmersionBar;
    /**
     * programChange sets this flag; a successful queryColumnInfo or a failed getProgram or
     * queryColumnInfo clears it. While it is true, queryColumnInfo takes its program-switch branch
     * instead of the first-play branch.
     */
    private boolean switchProgram;
    private PlayControllManager playControllManager;
    private ImageView ivBigLuckyBag;
    private RelativeLayout rlLuckyBag;
    private LuckyBagBean luckyBagBean;
    private TextView tvLuckyBagTime;
    private LuckyBagDialog luckyBagDialog;
    private LinearLayout llFudaiTopicGoods;
    RoundView roundViewGiftLiveChat;
    /**
     * currentSendGiftBean is the gift chosen in the popup. giftCount counts combo taps, and
     * sendGiftCount keeps the last tap count the user could afford, which is what code 10004
     * sends.
     */
    public SendGiftBean currentSendGiftBean;
    public SendGiftBean sendGiftBean;
    private List<SendGiftBean> sendGiftBeanList;
    public int giftCount = 1;
    public int audioPlayLength = 0;
    public static final String LIVE_ROOM_NAME = "Live_Room_Name";

    /**
     * Last millisUntilFinished from the lucky-bag timer, passed to LuckyBagDialog. luckyBagHasHide
     * is set when that dialog hides the bag, so closing a topic does not show the bag again.
     */
    private long currentCountDownTime;
    private CountDownTimer countDownTimer;
    private boolean luckyBagHasHide;

    private SimpleDateFormat sd;
    public int sendGiftCount = 1;
    private String selfBadge;
    private boolean mChanggeTextSize = false;

    /**
     * Main-thread handler keyed by msg.what. Codes 10001, 10002 and 10003 slide out slots two,
     * three and one; 10005 and 10011 count slots two and three up; 10004 sends the combo gift;
     * 10006 swaps the two column labels. The callback returns false, so Handler.handleMessage also
     * runs afterwards, and by default it does nothing.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 10001:
                    // Each hide step checks visibility first, so a hide that is scheduled twice
                    // only animates once.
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
                case 10004:
                    // Fires 3 s after the last combo tap, or at once from onPause. Every branch
                    // sends the same request with sendGiftCount. Then the count is written into
                    // the bean posted as SendGiftDataEvent, the counter returns to 1, the overlay
                    // closes and slot one hides through 10003. removeMessages drops any further
                    // pending 10004. currentSendGiftBean must already be set by a popup choice.
                    if (sendGiftCount != 0) {
                        if (sendGiftCount == 1) {
                            sendAnchorGift(currentSendGiftBean.getAnchorID(), currentSendGiftBean.getGiftID(), sendGiftCount);
                        } else {
                            sendAnchorGift(currentSendGiftBean.getAnchorID(), currentSendGiftBean.getGiftID(), sendGiftCount);
                        }
                    } else {
                        sendAnchorGift(currentSendGiftBean.getAnchorID(), currentSendGiftBean.getGiftID(), sendGiftCount);
                    }
                    currentSendGiftBean.setCount(sendGiftCount);
                    EventBus.getDefault().post(new SendGiftDataEvent(currentSendGiftBean));
                    sendGiftCount = 1;
                    rlLiveChatContinueClick.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(10003);
                    mHandler.removeMessages(10004);
                    break;
                case 10005:
                    // Counts slot two up by one every 500 ms until it reaches reciveSmallGiftTwo,
                    // then waits 2.4 s and hides it through 10001. Example with a total of 3,
                    // started 200 ms after arrival: it shows 1, 2 and 3 at 200, 700 and 1200 ms,
                    // resets the counter at 1700 ms and hides the slot at 4100 ms.
                    if (smallGiftTwoCount <= reciveSmallGiftTwo) {
                        smallGiftTwo.setGiftCount(smallGiftTwoCount);
                        mHandler.sendEmptyMessageDelayed(10005, 500);
                        smallGiftTwoCount++;
                    } else {
                        smallGiftTwoCount = 1;
                        mHandler.sendEmptyMessageDelayed(10001, 2400);
                    }
                    break;
                case GET_AD_DATA_SHOW:
                    getAdData();
                    break;
                case 10006:
                    mHandler.removeMessages(10006);
                    // Swaps the community label and the listen-back label with scale animations
                    // every 3 s. If neither label is visible, nothing is rescheduled and the loop
                    // ends. The removeMessages call first keeps a single chain running, and
                    // onDestroy removes any pending 10006.
                    if (tvColumnCommunity.getVisibility() == View.VISIBLE) {
                        columnProgramInOutAnim(R.anim.test_out, tvColumnCommunity, View.GONE);
                        columnProgramInOutAnim(R.anim.test_in, tvProgramListenBack, View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(10006, 3000);
                    } else if (tvProgramListenBack.getVisibility() == View.VISIBLE) {
                        columnProgramInOutAnim(R.anim.test_out, tvProgramListenBack, View.GONE);
                        columnProgramInOutAnim(R.anim.test_in, tvColumnCommunity, View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(10006, 3000);
                    }
                    break;
                case 10011:
                    // Same count-up as 10005, but for slot three and stepping every 400 ms.
                    if (smallGiftThreeCount <= reciveSmallGiftThree) {
                        smallGiftThree.setGiftCount(smallGiftThreeCount);
                        mHandler.sendEmptyMessageDelayed(10011, 400);
                        smallGiftThreeCount++;
                    } else {
                        smallGiftThreeCount = 1;
                        mHandler.sendEmptyMessageDelayed(10002, 2400);
                    }
                    break;
                case BIG_TEXT_HIDE:
                    mLlTextStandard.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    /**
     * The cast requires the animation resource to be a ScaleAnimation; any other type throws
     * ClassCastException. The target visibility is set right after the animation starts.
     */
    private void columnProgramInOutAnim(int animId, TextView view, int visibility) {
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, animId);
        view.startAnimation(scaleAnimation);
        view.setVisibility(visibility);
    }

    /**
     * 主播关注状态变化后 同步更新主播列表中对应主播的关注状态
     * @param videoFocusEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userFocuseStatesListen(VideoFocusEventBean videoFocusEventBean) {
        // A null event leaves fCreateUserid null, which returns early just like a missing or empty
        // host list. Only the first host whose id matches is updated and redrawn.
        boolean fIsFollow=false;
        String fCreateUserid=null;
        if(videoFocusEventBean!=null){
            fIsFollow = videoFocusEventBean.isFocus();
            fCreateUserid = videoFocusEventBean.getfCreateUserid();
        }
        if (hostsList == null || (hostsList != null && hostsList.size() <= 0) ||fCreateUserid==null){
            return;
        }
        for (int i = 0; i < hostsList.size(); i++) {
            if (fCreateUserid.equals(hostsList.get(i).getFHostId())) {
                hostsList.get(i).setIsLike(fIsFollow);
                hostRVAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Handles a gift received from someone else. Slot two takes it when slot two is hidden.
     * Otherwise slot three takes it and its pending count-up and hide are cancelled, so the new
     * gift restarts from 1. A count of 0 or less is only appended to sendGiftBeanList. The bean's
     * count is set to 1 so the slot label starts at 1, and the real total is kept in the recive...
     * field; the list holds the same object, so its entry also reads 1 afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGiftData(GetGiftDataEvent getGiftDataEvent) {

        SendGiftBean giftData = getGiftDataEvent.sendGiftBean;
        sendGiftBeanList.add(giftData);
        if (giftData.getCount() > 0) {
            if (smallGiftTwo.getVisibility() == View.GONE) {
                reciveSmallGiftTwo = giftData.getCount();
                giftData.setCount(1);
                loadGift(giftData, smallGiftTwo);
                mHandler.sendEmptyMessageDelayed(10005, 200);
            } else {
                mHandler.removeMessages(10011);
                mHandler.removeMessages(10002);
                smallGiftThreeCount = 1;
                reciveSmallGiftThree = giftData.getCount();
                giftData.setCount(1);
                loadGift(giftData, smallGiftThree);
                mHandler.sendEmptyMessageDelayed(10011, 200);
            }
        }
    }

    /**
     * Opens the gift popup over the host list. With no hosts, a placeholder host with a null id is
     * added and selected so the popup has a recipient; it stays in hostsList until getLiveProgram
     * next clears the list. Choosing a gift starts a combo: slot one shows the gift, the tap
     * overlay appears, and 10004 is scheduled 3 s later to send it.
     */
    private void showGiftPopupWindow() {
        if (hostsList == null || (hostsList != null && hostsList.size() <= 0)) {
            UserHostBean placeholderHost = new UserHostBean();
            placeholderHost.setSelect(true);
            placeholderHost.setFHostId(null);
            placeholderHost.setFHostName("小叮咚");
            hostsList.add(placeholderHost);
        }

        LiveGiftPopupWindow liveGiftPopupWindow = new LiveGiftPopupWindow(this, hostsList);
        liveGiftPopupWindow.showAtLocation((View) findViewById(R.id.activity_live_player), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        liveGiftPopupWindow.setSendGiftListen((view, chosenGift) -> {

            currentSendGiftBean = chosenGift;

            giftCount = 1;
            sendGiftCount = 1;
            loadGift(chosenGift, smallGiftOne);
            liveGiftPopupWindow.dismiss();

            rlLiveChatContinueClick.setVisibility(View.VISIBLE);
            roundViewGiftLiveChat.setAngle(0);
            mHandler.sendEmptyMessageDelayed(10004, 3000);
        });
    }

    /**
     * Fills a slot view with the bean and slides it in from the left through pingYiAmin.
     */
    private void loadGift(SendGiftBean sendGiftBean, SmallGift smallGift) {
        smallGift.setGiftData(sendGiftBean);
        pingYiAmin(smallGift);
    }

    private void initRoundView() {
        roundViewGiftLiveChat = findViewById(R.id.roundView_gift_live_chat);
        roundViewGiftLiveChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftCount++;
                // Each tap raises giftCount, and the new count is accepted only if giftCount times
                // getGiftPoint() fits within getAllCore(). Example with a price of 10 and a total
                // of 25: the first tap makes 2 (20, accepted) and the next makes 3 (30, refused
                // with a toast). giftCount stays raised after a refusal, so later taps are refused
                // too, while sendGiftCount keeps the accepted 2.
                if (giftCount * currentSendGiftBean.getGiftPoint() <= currentSendGiftBean.getAllCore()) {
                    sendGiftCount = giftCount;
                    smallGiftOne.setGiftCount(sendGiftCount);
                    roundViewGiftLiveChat.setAngle(0);
                    // Restarts the 3 s send deadline and cancels any pending slot-one hide, so the
                    // combo stays on screen while taps continue.
                    mHandler.removeMessages(10004);
                    mHandler.sendEmptyMessageDelayed(10004, 3000);

                    mHandler.removeMessages(10003);
                    sendGiftViewLiveChat.setVisibility(View.VISIBLE);
                    sendGiftViewLiveChat.addGiftIcon(currentSendGiftBean.getGiftImageUrl());
                } else {
                    ToastUtils.showShort("没有积分了，赶快去做任务赚积分吧！");
                }
            }
        });
    }

    private void pingYiAmin(View view) {
        Animation smallGiftIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_left);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(smallGiftIn);
    }

    private void outAmin(SmallGift view) {
        Animation smallGiftOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_left);
        view.startAnimation(smallGiftOut);
        view.setVisibility(View.GONE);
    }

    /**
     * Sends one request on the io scheduler and observes on the main thread. Success and failure
     * are only logged; the event and count shown by code 10004 do not wait for the reply.
     */
    private void sendAnchorGift(String receiverId, String giftID, int giftCount) {

        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        Observable<CommonResonseBean> sendAnchor = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).sendGift(user_id,
                receiverId, mMediaId, giftID, giftCount);
        sendAnchor
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean commonResonseBean) {
                        Log.d(TAG, "onSuccess: 发送礼物成功！" + commonResonseBean.toString());

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.d(TAG, "onError: ");
                    }
                });
    }

    /**
     * Receives custom data that the server pushes to IM groups; data for any group other than
     * groupId is dropped. The bytes are decoded with the platform default charset and parsed by
     * Gson: empty data yields null and returns, while malformed JSON throws. Type "1" goes to the
     * chat fragment, "2" sets or hides the goods icon, "3" switches the lower panel, and any other
     * type is only logged.
     */
    V2TIMGroupListener v2TIMGroupListener = new V2TIMGroupListener() {


        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            super.onReceiveRESTCustomData(groupID, customData);
            Log.d(TAG, "onReceiveRESTCustomData: " + groupID + "  " + new String(customData));
            if (!groupID.equals(groupId)) {
                return;
            }

            String strCustomData = new String(customData);

            SystemMsgBean systemMsgBean = new Gson().fromJson(strCustomData, SystemMsgBean.class);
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

                if (fGoodsUrl != null && fGoodsUrl.length() > 0) {
                    // Pushed goods reuse mAdBean, creating one if no ad was loaded. The shop icon
                    // then opens the pushed goods URL through TypeJumpUtil with object type 15.
                    if (mAdBean == null) mAdBean = new ADBean();
                    mAdBean.setFObjType(15);
                    mAdBean.setFUrl(fGoodsUrl);
                    mAdBean.setfGoodsSmallIcon(systemMsgBean.getFGoodsSmallIcon());
                    showGoodsShopIcon();
                } else {
                    mGoodShopIcon.setVisibility(View.GONE);
                }
            } else if ("3".equals(msgType)) {

                String msgText = systemMsgBean.getMsgText();
                // msgText must be an integer string, otherwise Integer.parseInt throws
                // NumberFormatException. In initContentFragment, a value other than 0, 1 or 2 only
                // commits an empty transaction.
                int switchValue = Integer.parseInt(msgText);
                initContentFragment(switchValue);
            } else {
                Log.d(TAG, "onReceiveRESTCustomData: 未知消息类型" + msgType);
            }
        }
    };

    private int mYiGuanHeartbeatTime = 0;

    /**
     * mTicker calls this once per run, so the 60-count threshold is reached after about 60 s of
     * video playback. The counter then resets and getMedia is called.
     */
    private void uploadYIGuanTrackHeartBeat() {

        mYiGuanHeartbeatTime++;
        if (mYiGuanHeartbeatTime >= 60) {//每计时60次处理一次
            mYiGuanHeartbeatTime = 0;
            getMedia();
        }
    }

    /**
     * getAdData or a type "2" IM message fills mAdBean, and the shop icon's click opens it.
     * showGoodsShopIcon needs it to be non-null.
     */
    private ImageView mGoodShopIcon;
    private ADBean mAdBean;


    /**
     * Order matters. setContentView() binds the views that initRoundView, the 10006 carousel and
     * the top-bar margin use. The intent extras must be read before showFirstPoint, checkNet and
     * addGroupMsgListener send requests that carry mMediaId and groupId. The isRegistered guard
     * avoids a second EventBus register call, which EventBus rejects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Static flag on PansoftAudioService that is set for the lifetime of this screen;
        // onDestroy sets it back to false.
        PansoftAudioService.mNowInLivingRoom = true;
        //全面屏设置状态栏颜色透明化
        this.setStatusBar();
        setContentView();
        sendGiftBeanList = new ArrayList<>();
        initRoundView();
        mHandler.sendEmptyMessage(10006);
        // Consumes every touch that lands on the combo overlay, so those touches do not reach
        // views behind it while a combo is open.
        rlLiveChatContinueClick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Records in the first_come_in_gift preferences that the gift feature has been reached;
        // nothing in this class reads the flag back.
        SharedPreferences firstShare = getSharedPreferences("first_come_in_gift", MODE_PRIVATE);
        boolean firstClickGift = firstShare.getBoolean("click_gift", false);
        if (!firstClickGift) {
            SharedPreferences.Editor editor = firstShare.edit();
            editor.putBoolean("click_gift", true);
            editor.commit();
        }

        //顶部栏下移状态栏的高度
        int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(this);
        // Pushes the top bar down by the status-bar height, because setStatusBar draws the layout
        // under a transparent status bar. The params object is changed in place before the first
        // layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlLiveTop.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;

        Intent intent = getIntent();
        mMediaId = intent.getStringExtra(MEDIA_ID);
        groupId = intent.getStringExtra(ROOM_ID);
        liveUrl = intent.getStringExtra(LIVE_URL);
        videoLiveUrl = intent.getStringExtra(VIDEO_LIVE_URL);
        mSource = intent.getStringExtra(SOURCE);
        showFirstPoint();
        loginUser = LoginUserUtil.getLoginUser(this);
        loadingDialog = DialogUtil.customLoadingDialogWhiteInfo(this, "正在努力加载中...");
        loadingImg = loadingDialog.findViewById(R.id.img);
        // Registers this screen for audio-service callbacks and takes the service's current play
        // state as the starting isPlaying.
        audioServiceController = PansoftAudioServiceController.getInstance();
        audioServiceController.addAudioPlayer(this);
        isPlaying = audioServiceController.isPlaying();
        playControllManager = PlayControllManager.getInstance();
        // fl_content matches none of checkNet's cases, so startup always takes a default branch.
        // On mobile data it shows the loading dialog and calls getProgram; on other networks it
        // hides the offline overlay and calls getProgram. With no network, both offline overlays
        // appear and nothing is requested.
        checkNet(fl_content);
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Starts with the audio-mode layout, matching the initial value true of audioOn.
        initAudioAndVideoView(true);
        screenListener = new ScreenListener(this);

        // Going to the background pauses live video through pauseLive. pauseLive does nothing in
        // audio mode, so audio keeps playing.
        AppUtils.registerAppStatusChangedListener(this, new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {

                pauseLive();
            }
        });

        // Lets AlertHandler stop playing video through onVideoFinish.
        AlertHandler.getAlderHandler().setPlayVideoStopListener(this);
        addGroupMsgListener();
    }

    /**
     * Joins groupId and adds the custom-data listener once the join succeeds. Error 10013 (already
     * a member, per the comment below) still adds the listener. Errors 6013 and 6014 call
     * toLoginTim, whose success calls this method again. Any other error is only logged.
     */
    private void addGroupMsgListener() {
        V2TIMManager.getInstance().joinGroup(groupId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("加入群组成功");
                V2TIMManager.getInstance().addGroupListener(v2TIMGroupListener);
            }

            @Override
            public void onError(int code, String s) {
                if (code == 10013) {
                    //已经在群里了，可以直接进行聊天
                    V2TIMManager.getInstance().addGroupListener(v2TIMGroupListener);
                } else if (code == 6013 || code == 6014) {
                    //没有登录云通信，先登录
                    toLoginTim();
                }
                LogUtils.e("code:" + code + " s:" + s);
            }
        });

    }

    /**
     * 首次进入先展示全屏引导弹窗，关闭后再获取广告数据；否则直接获取广告数据和福袋信息
     */
    private void showFirstPoint() {
        // POINT_SHARED/HAS_CLICK is read only here. When it is false, the full-screen guide dialog
        // opens and only the ad request follows, 1 s after the dialog's click. The lucky-bag
        // request is made only when the flag is already true.
        SharedPreferences append_shared = getSharedPreferences("POINT_SHARED", MODE_PRIVATE);
        boolean has_click = append_shared.getBoolean("HAS_CLICK", false);
        if (!has_click) {
            DialogUtils.fullScreenDialog(this, v -> {
                mHandler.sendEmptyMessageDelayed(GET_AD_DATA_SHOW, 1000);
            });
        } else {
            mHandler.sendEmptyMessage(GET_AD_DATA_SHOW);
            // The big bag animates only when getAmount() is -1 and a bag is present. Every other
            // outcome, including a failed request, shows the topic and goods row instead.
            RetrofitManager.getInstance()
                    .create(PansoftRetrofitInterface.class)
                    .getLuckyBagInfo(mMediaId, LoginUserUtil.getLoginUser().getUser_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<CommonResonseBean<LuckyBagBean>>() {
                        @Override
                        public void onSuccess(CommonResonseBean<LuckyBagBean> response) {
                            if (response.getData() != null) {
                                LiveChatActivity.this.luckyBagBean = response.getData();
                                if (LiveChatActivity.this.luckyBagBean.getAmount() == -1 && LiveChatActivity.this.luckyBagBean.getFudai() != null) {
                                    ivBigLuckyBag.setVisibility(View.VISIBLE);
                                    LuckyBagBean.FudaiBean fudai = LiveChatActivity.this.luckyBagBean.getFudai();
                                    showLuckyBag(fudai);
                                } else {//不展示福袋时 也要把话题商品icon展示出来
                                    llFudaiTopicGoods.setVisibility(View.VISIBLE);
                                }
                            } else {//此时为空 表示后台没有配置福袋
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
    }

    /**
     * 请求福袋信息成功或者收到福袋消息以后展示福袋并开始倒计时
     *
     * @param fudaiBean 福袋信息
     */
    private void showLuckyBag(LuckyBagBean.FudaiBean fudaiBean) {
        // Can be called again for a new bag (see luckyBagEvent): the old timer is cancelled first.
        // The big bag image plays its animation; when the animation ends, the small bag view with
        // the countdown replaces it and the topic/goods row returns.
        if (fudaiBean == null) return;
        //重置之前的倒计时
        if (countDownTimer != null) countDownTimer.cancel();
        if (ivBigLuckyBag.getVisibility() == View.GONE) {
            llFudaiTopicGoods.setVisibility(View.GONE);
            ivBigLuckyBag.setVisibility(View.VISIBLE);
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(JNTVApplication.getAppContext(), R.anim.big_lucky_bag_anim);
        ivBigLuckyBag.startAnimation(loadAnimation);
        // One-element array holding the bag's total duration in seconds, so the anonymous timer
        // can read it.
        final int[] durationTime = {fudaiBean.getFDuration()};
        // Ticks once a second for the bag's whole duration, and onFinish hides the small bag. The
        // int millisecond product overflows only for durations above about 24 days.
        countDownTimer = new CountDownTimer(fudaiBean.getFDuration() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentCountDownTime = millisUntilFinished;
                if (fudaiBean.getFCountdown() <= 0) {
                    tvLuckyBagTime.setVisibility(View.GONE);
                    return;
                }
                //倒计时总时长 - 已经过去的时间
                long currentTextLeave = fudaiBean.getFCountdown() * 1000 - (durationTime[0] * 1000 - millisUntilFinished);
                if (currentTextLeave <= 0) {
                    tvLuckyBagTime.setVisibility(View.GONE);
                    return;
                }
                if (tvLuckyBagTime.getVisibility() == View.GONE)
                    tvLuckyBagTime.setVisibility(View.VISIBLE);
                // Rounds to whole seconds and formats as m:ss, or 00:ss under one minute. Example:
                // 90000 ms gives fen 1 and miao 30, so "1:30"; 5400 ms rounds to 5000 and gives
                // "00:05"; 600000 ms gives "10:00". Minutes are not zero-padded.
                long temp = Math.round(currentTextLeave / 1000f) * 1000L;
                long fen = temp / (60 * 1000);
                long miao = Math.round((temp % (60 * 1000)) / 1000f);
                String result;
                if (fen >= 1)
                    result = miao >= 10 ? fen + ":" + miao : fen + ":0" + miao;
                else
                    result = miao >= 10 ? "00:" + miao : "00:0" + miao;
                tvLuckyBagTime.setText(result);
            }

            @Override
            public void onFinish() {
                rlLuckyBag.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
        // The listener is attached right after start, within the same main-thread call that
        // started the animation. The animation only runs from the next frame, so onAnimationEnd
        // still reaches this listener.
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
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
     * A pushed bag replaces whatever is on screen. The dialog is dismissed, both bag views are
     * hidden and luckyBagHasHide is cleared, then showLuckyBag restarts the countdown. Only the
     * fudai part of luckyBagBean changes; an existing amount stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void luckyBagEvent(LuckyBagEvent luckyBagEvent) {
        LuckyBagBean.FudaiBean fudai = luckyBagEvent.fudaiBean;
        if (luckyBagBean == null) luckyBagBean = new LuckyBagBean();
        luckyBagHasHide = false;
        luckyBagBean.setFudai(fudai);
        if (luckyBagDialog != null) luckyBagDialog.dismissDialog();
        if (ivBigLuckyBag.getVisibility() == View.VISIBLE) ivBigLuckyBag.setVisibility(View.GONE);
        if (rlLuckyBag.getVisibility() == View.VISIBLE) rlLuckyBag.setVisibility(View.GONE);
        showLuckyBag(luckyBagBean.getFudai());
    }


    /**
     * Private no-argument overload called from onCreate. It creates hostsList before anything can
     * add to it, then inflates and binds the layout and wires the views looked up by id. The host
     * row scrolls horizontally, the shop icon opens mAdBean, and the small bag opens
     * LuckyBagDialog only for a logged-in user.
     */
    private void setContentView() {

        hostsList = new ArrayList<>();
        setContentView(R.layout.activity_live_chat);
        ButterKnife.bind(this);

        //主播列表
        rvLiveHost = findViewById(R.id.rv_live_host);
        mGoodShopIcon = findViewById(R.id.iv_shop_icon);

        mGoodShopIcon.setOnClickListener(v -> {
            TypeJumpUtil.jumpType(mAdBean);
        });
        rvLiveHost.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLiveHost.setLayoutManager(linearLayoutManager);

        rlLuckyBag = findViewById(R.id.rl_lucky_bag);
        ivBigLuckyBag = findViewById(R.id.iv_big_lucky_bag);
        llFudaiTopicGoods = findViewById(R.id.ll_fudai_topic_good);
        rlLuckyBag.setOnClickListener(v -> {
            if (!LoginUtils.loginToDo(Utils.getApp(), false)) {
                ToastUtils.showCustomeShortToast("请先登录");
                return;
            }
            // The dialog gets the remaining countdown time. Its close callback hides the bag and
            // cancels the timer, and the luckyBagHasHide flag it sets keeps iv_close_curtopic from
            // showing the bag again.
            luckyBagDialog = new LuckyBagDialog(this, currentCountDownTime, luckyBagBean,
                    () -> {
                        luckyBagHasHide = true;
                        rlLuckyBag.setVisibility(View.GONE);
                        countDownTimer.cancel();
                    });
        });
        tvLuckyBagTime = findViewById(R.id.tv_reb_bag_time);
    }

    /**
     * Above KitKat, ImmersionBar makes the status bar transparent with dark icons. On older
     * versions, translucent window flags are set for the status and navigation bars.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.statusBarDarkFont(true);
            mImmersionBar.transparentStatusBar().init();
        } else {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//4.4及以下设置状态栏为透明
            //设置导航栏为透明
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Keeps the screen on only in video mode; audio mode clears the flag so the device may sleep.
     */
    private void setScreenOnOrNor(boolean audioOn) {
        if (audioOn) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The player height scales with screen width from a 750-unit-wide design: 340 units in audio
     * mode and 422 in video mode. Example: a 1080 px wide screen gives 1080 / 750 * 340 = 489.6,
     * cast to 489 px, or 607 px for video. The offline overlay gets the same height so it covers
     * the player area.
     */
    private void initAudioAndVideoView(boolean audioOn) {
        if (audioOn) {
            RelativeLayout.LayoutParams layoutParams;
            float playerHeight = ScreenUtils.getScreenWidth() / 750f * 340f;
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) playerHeight);

            rlLivePlayer.setLayoutParams(layoutParams);
            rlLiveOffline.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) playerHeight));
        } else {
            float playerHeight = ScreenUtils.getScreenWidth() / 750f * 422f;
            //动态设置宽高
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) playerHeight);
            rlLivePlayer.setLayoutParams(layoutParams);
            rlLiveOffline.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) playerHeight));
        }
    }

    /**
     * On success, rejoins the group through addGroupMsgListener; on failure, hands off to
     * TIMUtils.loginFailed. The login_success EventBus string also leads here.
     */
    private void toLoginTim() {
        TIMUtils.timLogin(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("登录云通信成功！");
                addGroupMsgListener();
            }

            @Override
            public void onError(int code, String desc) {
                TIMUtils.loginFailed();
            }
        });


    }

    private void clearTimeStopSp() {
        ClockStopAdapter.canalAlarm(this);
        //清除本地定时退出的时长
        SharedPreferences sharedPreferences = getSharedPreferences("clockalarm", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("select_timelength", false).apply();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //屏幕 锁屏/解锁 监听
        userOffOrOnScreen();

    }

    /**
     * Turning the screen off pauses live video through pauseLive; screen-on and unlock events do
     * nothing.
     */
    private void userOffOrOnScreen() {
        if (screenListener != null) {
            screenListener.begin(new ScreenListener.ScreenStateListener() {
                @Override
                public void onScreenOn() {

                }

                @Override
                public void onScreenOff() {
                    pauseLive();
                }

                @Override
                public void onUserPresent() {

                }
            });
        }
    }

    /**
     * Creates the TXLivePlayer once and reuses it afterwards. Every call rebinds the video view
     * and starts liveUrl again with the stream type chosen below. playSetting shows the loading
     * dialog before calling this, and the callbacks below close it.
     */
    private void initPlayer() {
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
            mLivePlayer.enableHardwareDecode(true);//设置开关，可以动态控制当前硬/软解策略
        }
        mLivePlayer.setPlayerView(videoView);
        int playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        // The stream type comes from the URL text. "m3u8" means HLS. A URL starting with "rtmp:",
        // or lacking ".flv", is treated as RTMP; everything else is FLV. A null liveUrl keeps
        // RTMP.
        if (null != liveUrl) {
            if (liveUrl.contains("m3u8")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (liveUrl.startsWith("rtmp:") || !liveUrl.contains(".flv")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
            } else {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            }
        }
        Log.d(TAG, "initPlayer:播放链接" + liveUrl);
        mLivePlayer.startPlay(liveUrl, playType);

        // Code 2004 (begin) switches to video mode and starts the per-second ticker. Codes 2006
        // (end) and -2301 (disconnect) fall back to audio mode and show the offline overlay. Every
        // other code is ignored.
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                Log.d(TAG, "onPlayEvent: 视频" + liveUrl + i);
                switch (i) {
                    case VIDEO_PLAY_BEGIN:
                        Log.d(TAG, "onPlayEvent: 视频开始");
                        // Removing callbacks before posting keeps repeated begin events from
                        // running two ticker chains at once.
                        mCalHandler.removeCallbacks(mTicker);
                        mCalHandler.post(mTicker);

                        bgLivePlay.setVisibility(View.GONE);
                        hideLoadingDialog();
                        rlLiveOffline.setVisibility(View.GONE);
                        audioOn = false;
                        break;
                    case 2005://播放进度
                        Log.d(TAG, "onPlayEvent: ");
                        break;
                    case VIDEO_PLAY_STOP:
                        Log.d(TAG, "onPlayEvent: 视频播放结束");
                        // mTicker reschedules itself only while the player reports playing, so
                        // posting it here does not start a new chain once playback has stopped.
                        mCalHandler.post(mTicker);
                        // If the audio full-screen strip had hidden the video view, the normal
                        // player layout is restored first. Audio of the live list starts only when
                        // the audio service is idle.
                        if (audioOn && videoView.getVisibility() == View.GONE) {
                            openPlayView();
                        }


                        bgLivePlay.setVisibility(View.GONE);
                        audioOn = true;
                        if (!audioServiceController.isPlaying()) {
                            playLatestAudio();
                        }
                        showOffline();
                        break;
                    case ERROR_PLAY_VIDEO_DISCONNECT:
                        mCalHandler.post(mTicker);
                        Log.d(TAG, "onPlayEvent: 视频流网络断连,且经多次重连亦不能恢复");
                        hideLoadingDialog();
                        bgLivePlay.setVisibility(View.GONE);
                        audioOn = true;
                        showOffline();
                        break;
                    default:
                        break;
                }
            }

            // Every network-status report closes the loading dialog, even before playback has
            // begun.
            @Override
            public void onNetStatus(Bundle bundle) {
                hideLoadingDialog();
            }
        });


    }

    /**
     * In any orientation other than portrait, the overlay fills the screen instead of taking the
     * player-height params from initAudioAndVideoView.
     */
    private void showOffline() {
        rlLiveOffline.setVisibility(View.VISIBLE);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
            rlLiveOffline.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Loads the program list for mMediaId and then picks the live program. An empty body calls
     * this method again at once, with no delay or limit, and a null body ends the chain. On
     * failure switchProgram is cleared, so queryColumnInfo is not left in switch mode.
     */
    private void getProgram() {
        PansoftRetrofitInterface loginService = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        HashMap<String, String> parametersprogram = new HashMap<>();
        parametersprogram.put("mediaid", mMediaId);
        parametersprogram.put("userid", loginUser.getUser_id());
        Call<ResponseBody> call = loginService.QueryPrograms(parametersprogram);
        call.enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object o) {
                if (o != null) {
                    if (TextUtils.isEmpty(o.toString())) {
                        getProgram();
                    } else {
                        Type listTypeProgram = new TypeToken<List<ColumnEntity>>() {
                        }.getType();// 创建一个数据类型为ColumnEntity类的list对象
                        Gson gson = new Gson();
                        List<ColumnEntity> programs = gson.fromJson(o.toString(), listTypeProgram);
                        programList.clear();
                        programList.addAll(programs);
                        getLiveProgram();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showCustomeShortToast(msg);
                switchProgram = false;
            }
        });
    }

    /**
     * Makes current the first program for which compare_date(start, now) is 0 or less and
     * compare_date(end, now) is 0 or more. Its hosts, ids, video flag, cover image and title
     * labels are applied, and queryColumnInfo is called. When no program matches, nothing changes
     * and no column request is made.
     */
    private void getLiveProgram() {
        if (programList == null) return;
        for (int i = 0; i < programList.size(); i++) {
            String startTime = programList.get(i).getfStartTime();
            String endTime = programList.get(i).getfEndTime();
            String currentTime = DateUtil.getCurrentTime();
            int startCompare = DateUtil.compare_date(startTime, currentTime);
            int endCompare = DateUtil.compare_date(endTime, currentTime);
            if (startCompare <= 0 && endCompare >= 0) {
                liveIndex = i;
                liveProgramName = programList.get(i).getFName();

                //主播信息
                hostsList.clear();
                if (programList.get(i).getHosts() != null) {
                    hostsList.addAll(programList.get(i).getHosts());
                }


                programId = programList.get(i).getfProgramId();
                columnId = programList.get(i).getFColumnId();
                mswitch = programList.get(i).isfIsVideoLive();
                if (mswitch) {
                    ivSwitchVideoVoice.setVisibility(View.VISIBLE);
                } else {
                    ivSwitchVideoVoice.setVisibility(View.GONE);
                }
                // In video mode with a column already loaded, a new play-time start is stamped for
                // the program that just became current.
                if (!audioOn && columnData != null) {
                    getMedia();
                    mCurrentPlayTime = System.currentTimeMillis();
                }

                queryColumnInfo();

                String rectanglePicture = programList.get(i).getFRectanglePicture();
                if (!TextUtils.isEmpty(rectanglePicture)) {
                    Glide.with(this).load(QNImageUtil.getSixPImage(rectanglePicture, 1080, 540)).placeholder(R.mipmap.placehold_column_long).into(bgLivePlay);
                }
                // mChanggeTextSize forces a new adapter. Otherwise the first call builds the
                // adapter and later calls only refresh it.
                if (mChanggeTextSize) {
                    hostRVAdapter = null;
                }

                if (hostRVAdapter == null) {
                    showHostInfo(hostsList);
                } else {
                    hostRVAdapter.notifyDataSetChanged();
                }
                String liveTime = startTime + "-" + endTime;
                tvLiveColumnName.setText(liveProgramName);//标题名
                tvLiveDuring.setText(liveTime);//时间
                time = endTime;
                break;
            }
        }
    }

    /**
     * Builds a type 2 Media from the column name and media name. It returns null until
     * queryColumnInfo has stored columnData.
     */
    private Media getMedia() {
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
     * Reloads the login user and fetches the column for columnId. Empty bodies call this again at
     * once, with no limit; errors clear switchProgram and close the loading dialog. On success the
     * counts, phone, URLs and collect icon are updated, playback is started or switched, and
     * initContentFragment applies the column's chat switch.
     */
    private void queryColumnInfo() {
        loginUser = LoginUserUtil.getLoginUser(this);
        PansoftRetrofitInterface loginService = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("columnid", columnId);
        parameters.put("userid", loginUser.getUser_id());
        Call<ResponseBody> call = loginService.QueryColumnInfo(parameters);
        call.enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object o) {
                hideLoadingDialog();
                if (o != null) {
                    if (TextUtils.isEmpty(o.toString())) {
                        //没有获取到数据，再次获取。
                        Log.d(TAG, "onSucc: 获取数据失败，再次获取。");
                        queryColumnInfo();
                    } else {
                        Gson gson = new Gson();
                        columnData = gson.fromJson(o.toString(), ColumnDataEntity.class);
                        collectNum = columnData.getFCollectNum();
                        chatNum = columnData.getfChatNum();
                        phoneNum = columnData.getfPhone();
                        liveMediaName = columnData.getFMediaName();
                        // The collect count shows only when it is above 5000 and the screen is in
                        // video mode; for example, 4800 hides it.
                        if (collectNum > 5000 && !audioOn) {
                            llLiveCount.setVisibility(View.VISIBLE);
                            tvLiveCollect.setText("收藏" + collectNum);
                        } else {
                            llLiveCount.setVisibility(View.GONE);
                        }
                        audioLiveUrl = columnData.getfOtherAudioLiveUrl();

                        isCollect = columnData.isIsCollect();
                        //由广播进入的
                        if (SOURCE_PLAY.equals(mSource)) {
                            // liveUrl depends on the entry point. play_controller uses the
                            // column's video URL, community uses the VIDEO_LIVE_URL extra, and
                            // every other source keeps the LIVE_URL extra.
                            liveUrl = columnData.getfVideoLiveUrl();
                        }
                        if (SOURCE_COMMUNITY.equals(mSource)) {
                            liveUrl = videoLiveUrl;
                        }
                        if (isCollect) {
                            iv_live_collection.setImageResource(R.drawable.radio_live_collection_2);
                        } else {
                            iv_live_collection.setImageResource(R.drawable.radio_live_collection_1);
                        }
                        Log.d(TAG, "onSucc:视频切换： " + audioOn + "  " + mswitch);
                        // Switch branch, reached after programChange. The playlist is rebuilt
                        // without touching playback. In video mode, if playback is paused or the
                        // new program has no video, the screen drops to audio mode, but the new
                        // list is handed to the player only if it was playing. In video mode, if
                        // paused with video available, or playing with video available, nothing
                        // else changes.
                        if (switchProgram) {
                            switchProgram = false;
                            //操作播放音频的数据
                            updateMediaList();
                            //视频播放中
                            if (!audioOn && (!isPlaying || !mswitch)) {
                                if (isPlaying) {
                                    playAudio();
                                    startPlay();
                                    setScreenOnOrNor(audioOn);
                                } else if (!mswitch) {
                                    playAudio();
                                    setScreenOnOrNor(audioOn);
                                }
                            }
                        } else {
                            //视频切换
                            if (!audioOn && mswitch) {
                                // First-play branch: in video mode with video available, the
                                // stream starts through playSetting and a play-time start is
                                // stamped. Otherwise (including startup, where audioOn is true)
                                // audio mode is set and startPlay hands the live list to the audio
                                // controller.
                                Media media = getMedia();
                                Log.d(TAG, "onSucc:视频切换：" + media.toString());
                                mCurrentPlayTime = 0;
                                mCurrentPlayTime = System.currentTimeMillis();
                                playSetting();
                                if (audioOn && audioServiceController.isPlaying()) {
                                    //暂停音频播放
                                    playControllManager.onPlayOrPauseViewClick();
                                }
                            } else {
                                playAudio();
                                startPlay();
                                setScreenOnOrNor(audioOn);
                            }
                        }
                        // Runs after every successful column load, so a changed chat switch in the
                        // column data moves the panel between chat and comments.
                        initContentFragment(columnData.getfChatSwitch());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Log.d(TAG, "onError: 获取信息失败：" + msg);
                switchProgram = false;
                ToastUtils.showCustomeShortToast(msg);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Builds the same list as the first half of startPlay but does not hand it to the player, so a
     * program switch refreshes the playlist without interrupting playback.
     */
    private void updateMediaList() {
        medias.clear();
        for (int i = 0; i < programList.size(); i++) {
            Media media = Media.fromColumnBean(programList.get(i));
            media.setMediaFM(liveMediaName);
            media.setAlbumId(mMediaId);
            media.setFOtherAudioLiveUrl(audioLiveUrl);
            if (liveIndex == i) {
                media.setType(2);
                media.setADYVideoId(groupId);
                if (columnData != null) {
                    media.setADYVideoIsLive(columnData.getfVideoLiveUrl());
                }
            }
            medias.add(media);
        }
    }

    /**
     * Rebuilds medias and hands them to PlayControllManager unless the service is already playing
     * the same program. Example: if the service plays program P and liveIndex still points at P,
     * nothing restarts. If the program at liveIndex is Q, or playback is stopped, the list is set
     * with liveIndex as position and -1 as channel position.
     */
    private void startPlay() {
        medias.clear();
        for (int i = 0; i < programList.size(); i++) {
            Media media = Media.fromColumnBean(programList.get(i));
            media.setMediaFM(liveMediaName);
            media.setAlbumId(mMediaId);
            media.setFOtherAudioLiveUrl(audioLiveUrl);
            if (liveIndex == i) {
                media.setType(2);
                media.setADYVideoId(groupId);
                if (columnData != null) {
                    media.setADYVideoIsLive(columnData.getfVideoLiveUrl());
                }
            }
            medias.add(media);
        }
        // With no current media, or no program id on it, the list is always set.
        Media playMedia = playControllManager.getCurrentPlayMedia();
        if (playMedia != null && playMedia.getCurrentProgramId() != null) {
            //是否是同一节目
            boolean isSameProgram = playControllManager.getCurrentPlayMedia().getCurrentProgramId().equals(programList.get(liveIndex).getfProgramId());
            isPlaying = PansoftAudioServiceController.getInstance().isPlaying();
            //判断是否需要重新设置播放资源
            if (!isPlaying || !isSameProgram) {
                playControllManager.setPlayInfo(medias, liveIndex, -1);
            }
        } else {
            playControllManager.setPlayInfo(medias, liveIndex, -1);
        }
    }

    /**
     * Posts GiftHostEvent with the hosts, adds a 10 dp SpacesItemDecoration, and creates the
     * adapter on first use. A null or empty list hides the host row.
     */
    private void showHostInfo(List<UserHostBean> hostsList) {

        if (hostsList != null && hostsList.size() > 0) {
            rvLiveHost.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new GiftHostEvent(hostsList));

            SpacesItemDecoration decoration = new SpacesItemDecoration(FileUtil.dip2px(this, 10));
            rvLiveHost.addItemDecoration(decoration);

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

    /**
     * Leaving with a combo still open sends it at once instead of waiting for the 3 s deadline.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (rlLiveChatContinueClick.getVisibility() == View.VISIBLE) {
            mHandler.sendEmptyMessage(10004);
        }
    }

    /**
     * Set by the has_upload_yiGuan event, which has already paused video. The next onStop skips
     * its own pause once and clears the flag.
     */
    private boolean mHasReciverTokenAuthenticatorMessage = false;

    @Override
    protected void onStop() {

        //收到上传认证消息时已经暂停过，这里不再重复暂停
        if (!mHasReciverTokenAuthenticatorMessage) {
            // Video keeps playing while the image preview screen is on top.
            if (!(ActivityUtils.getTopActivity() instanceof ImagePreviewActivity)) {
                pauseLive();
            }
        } else {
            mHasReciverTokenAuthenticatorMessage = false;
        }
        super.onStop();
    }

    /**
     * Plain String events, delivered on the posting thread because no ThreadMode is given.
     * has_upload_yiGuan pauses video and marks the next onStop; login_success logs into IM and
     * rejoins the group.
     */
    @Subscribe
    public void event(String event) {
        if ("has_upload_yiGuan".equals(event)) {
            mHasReciverTokenAuthenticatorMessage = true;
            pauseLive();
        } else if ("login_success".equals(event)) {
            toLoginTim();
        }
    }

    /**
     * Pauses only live video that is playing; audio mode, or a player that was never built, is
     * left alone. The play-time stamp is zeroed and the icon shows play.
     */
    private void pauseLive() {
        if (isPlaying && !audioOn && mLivePlayer != null) {
            Media media = getMedia();
            mCurrentPlayTime = 0;
            isPlaying = false;
            mLivePlayer.pause();
            if (ivPlayPause != null) {
                ivPlayPause.setImageResource(R.mipmap.ic_play_white_80);
            }
        }
    }

    public void replayLive() {
        if (!isPlaying && !audioOn && mLivePlayer != null) {
            isPlaying = true;
            mLivePlayer.resume();
            if (ivPlayPause != null) {
                ivPlayPause.setImageResource(R.mipmap.ic_pause_white_80);
            }
        }
    }

    /**
     * In landscape, Back only returns to portrait and consumes the key; in portrait it falls
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                convertToPortrait();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes what onCreate and onStart set up: the audio flag, the ticker, the label carousel, the
     * lucky-bag timer, the IM group listener, EventBus, the app-status and screen listeners and
     * the audio-player callback. The video player is stopped and the video view released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PansoftAudioService.mNowInLivingRoom = false;
        mCalHandler.removeCallbacks(mTicker);
        mHandler.removeMessages(10006);
        if (countDownTimer != null) countDownTimer.cancel();
        V2TIMManager.getInstance().removeGroupListener(v2TIMGroupListener);
        EventBus.getDefault().unregister(this);
        AppUtils.unregisterAppStatusChangedListener(this);
        audioServiceController.removeAudioPlayer(this);
        screenListener.unregisterListener();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(false);
        }
        videoView.onDestroy();

        loadingImg.clearAnimation();
        loadingDialog = null;

        // Leaves the IM group unless GroupMsgFragment.mSelfRole is 300, 400, 2 or 1, in which case
        // membership is kept.
        if (GroupMsgFragment.mSelfRole != 300 && GroupMsgFragment.mSelfRole != 400 && GroupMsgFragment.mSelfRole != 2 && GroupMsgFragment.mSelfRole != 1) {
            V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.d("退出群组成功");
                }

                @Override
                public void onError(int i, String s) {
                    LogUtils.e("" + i, s);
                }
            });
        }

    }

    /**
     * Single ButterKnife click handler for the listed ids. The emoji, input and share controls act
     * only in landscape. Back and return rotate to portrait first and finish only from portrait.
     */
    @OnClick({R.id.iv_refresh_retry, R.id.rl_live_offline_bottom, R.id.iv_play_pause_top,
            R.id.iv_live_open_pic, R.id.iv_switch_video_voice, R.id.iv_live_emot_full, R.id.tv_column_community, R.id.tv_program_listen_back,
            R.id.iv_live_input_full, R.id.iv_live_share_top, R.id.iv_live_topic, R.id.iv_live_new_topic, R.id.iv_close_curtopic, R.id.iv_live_return
            , R.id.iv_live_back, R.id.video_view, R.id.iv_live_msg, R.id.iv_live_more, R.id.iv_play_pause,
            R.id.iv_live_fullscreen, R.id.iv_live_collection, R.id.iv_live_gift_full})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh_retry://重新获取数据
                // From Android 11 (API R), on any network other than Wi-Fi, READ_PHONE_STATE must
                // be granted before refreshing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (connectedType != ConnectivityManager.TYPE_WIFI) {
                        AndPermission.with(this)
                                .runtime()
                                .permission(Manifest.permission.READ_PHONE_STATE)
                                .onGranted(permissions -> {
                                    clickRefresh(view);
                                })
                                .onDenied(permissions -> {
                                    DialogUtils.showCancelYesDialog2("Android 11以后版本 " +
                                                    "使用手机网络播放直播视频 需要您授权电话权限，获取移动网络信息，才可以正常使用",
                                            "去设置", v -> {
                                                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(LiveChatActivity.this);
                                                permissionPageUtils.jumpPermissionPage();
                                            });
                                })
                                .start();
                    } else {
                        clickRefresh(view);
                    }
                } else {
                    clickRefresh(view);
                }
                break;
            // Rechecks the network with this view. On any connection that hides the bottom overlay
            // and reloads; with none it reveals the overlay.
            case R.id.rl_live_offline_bottom:
                checkNet(view);
                break;
            case R.id.iv_play_pause_top:
                playStatus();
                break;
            case R.id.iv_live_open_pic://从声音模式打开视频模式
                openPlayView();
                break;
            case R.id.iv_switch_video_voice://切换视频和声音
                changeVoiceVideo();
                break;

            case R.id.iv_live_emot_full:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    convertToPortrait();
                }
                break;
            // Both labels close any open ColumnActivity before opening a new one on this column,
            // with community or review as the source.
            case R.id.tv_column_community:
                ActivityUtils.finishActivity(ColumnActivity.class);
                ColumnActivity.open(columnId, LiveChatActivity.SOURCE_COMMUNITY);
                break;
            case R.id.tv_program_listen_back:
                ActivityUtils.finishActivity(ColumnActivity.class);
                ColumnActivity.open(columnId, "review");
                break;
            case R.id.iv_live_input_full:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    convertToPortrait();
                }
                break;
            case R.id.iv_live_share_top:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    share(true);
                }
                break;
            case R.id.iv_live_topic://开启话题
                getLiveTopic();
                llLiveCurtopic.setVisibility(View.VISIBLE);
                break;
            // Opens the topic panel and hides the shop icon, the new-topic button and the small
            // lucky bag; iv_close_curtopic brings them back.
            case R.id.iv_live_new_topic:
                getLiveTopic();
                mGoodShopIcon.setVisibility(View.GONE);
                ivLiveNewTopic.setVisibility(View.GONE);
                llLiveCurtopic.setVisibility(View.VISIBLE);
                //打开话题时隐藏福袋
                if (rlLuckyBag.getVisibility() == View.VISIBLE) {
                    rlLuckyBag.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_close_curtopic://关闭话题
                releaseTopicView();
                // The bag returns only if a countdown has been created and the dialog has not
                // hidden the bag.
                if (countDownTimer != null && !luckyBagHasHide)
                    rlLuckyBag.setVisibility(View.VISIBLE);

                mGoodShopIcon.setVisibility(View.VISIBLE);
                ivLiveNewTopic.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_live_return:
            case R.id.iv_live_back: //返回或转向竖屏
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    convertToPortrait();
                } else {
                    finish();
                }
                break;
            // Each tap on the video toggles the top bar and the controller, plus the switch button
            // when the program has video.
            case R.id.video_view:
                if (isShowHint) {
                    ivSwitchVideoVoice.setVisibility(View.GONE);
                    rlLiveTop.setVisibility(View.GONE);
                    llLiveController.setVisibility(View.GONE);
                    isShowHint = false;
                } else {
                    if (mswitch) {
                        ivSwitchVideoVoice.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitchVideoVoice.setVisibility(View.GONE);
                    }
                    rlLiveTop.setVisibility(View.VISIBLE);
                    llLiveController.setVisibility(View.VISIBLE);
                    isShowHint = true;
                }

                break;
            case R.id.iv_live_msg://评论
                break;
            case R.id.iv_live_more://更多
                clickMore();
                break;
            case R.id.iv_play_pause://播放暂停
                clickPlayPause();
                break;
            case R.id.iv_live_fullscreen://全屏
                fullScreen(view);
                break;
            case R.id.iv_live_collection://收藏
                collectionPrograme(!isCollect);
                break;

            case R.id.iv_live_gift_full:
                // Sending gifts needs a logged-in user; otherwise the login screen opens and the
                // click ends there.
                if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                    ToastUtils.showCustomeShortToast("请先登录");
                    LoginActivity.open();
                    return;
                }
                // Clicks already arrive on the main thread, so runOnUiThread runs the popup code
                // immediately.
                runOnUiThread(() -> {
                    showGiftPopupWindow();
                });
                break;
        }
    }

    /**
     * Opens the more-actions screen under REQUESTCODE_MORE, and onActivityResult handles its
     * result codes. When the live program and the column are known, share data is posted as a
     * sticky event so it is still available after the new screen starts.
     */
    private void clickMore() {
        intent = new Intent(this, MoreListActivity.class);
        intent.putExtra(SOURCE, "from_preview");
        intent.putExtra("from_live", true);
        intent.putExtra("hotline_phone", phoneNum);
        intent.putExtra("objid", programId);
        intent.putExtra("Media_ID", mMediaId);
        intent.putExtra(LIVE_ROOM_NAME, liveMediaName);
        if (liveIndex < programList.size() && columnData != null) {
            ColumnEntity columnEntity = programList.get(liveIndex);
            MoreListShare ms = new MoreListShare(columnEntity.getFPicture(), "直播|" + columnData.getFMediaName(), String.format("《%s》栏目(%s)正在直播中", columnEntity.getFName(), columnData.getFShowTime()), 7, "", columnData.getFMediaId());
            EventBus.getDefault().postSticky(ms);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            intent.putExtra("is_landscape", true);
        }
        startActivityForResult(intent, REQUESTCODE_MORE);
    }

    /**
     * Toggles isPlaying and the icon for the active mode. Pausing audio goes through
     * PlayControllManager's toggle; pausing video pauses the player, stops the ticker and zeroes
     * the play-time stamp. Resuming audio with no current media restores the service's own list at
     * its saved positions, or the live list if the service has none. With a current media,
     * playLatestAudio restarts the live list at liveIndex.
     */
    private void clickPlayPause() {
        Media media = getMedia();
        if (isPlaying) {
            isPlaying = false;
            //音频
            if (audioOn) {
                playControllManager.onPlayOrPauseViewClick();
            } else {
                //视频
                if (mLivePlayer != null) mLivePlayer.pause();
                mCalHandler.removeCallbacks(mTicker);
                mCurrentPlayTime = 0;
            }
            ivPlayPause.setImageResource(R.mipmap.ic_play_white_80);

        } else {
            isPlaying = true;
            //音频
            if (audioOn) {
                if (audioServiceController.getCurrentMedia() == null) {
                    List<Media> currentMediaList = audioServiceController.getCurrentMediaList();
                    if (currentMediaList == null || currentMediaList.size() <= 0) {
                        playControllManager.setPlayInfo(medias, liveIndex, -1);
                    } else {
                        playControllManager.setPlayInfo(currentMediaList, playControllManager.getCurrentPostion(), playControllManager.getChannelPostion());
                    }
                } else {
                    playLatestAudio();
                }
            } else {
                //视频
                if (mLivePlayer != null) {
                    mLivePlayer.resume();
                    mCalHandler.post(mTicker);
                }
                Log.d(TAG, "clickPlayPause: 播放时长");
                // Resuming video stamps a fresh start time, and the ticker restarts only if the
                // player exists.
                mCurrentPlayTime = System.currentTimeMillis();
            }
            ivPlayPause.setImageResource(R.mipmap.ic_pause_white_80);
        }

    }

    /**
     * Records the root layout's measured size each time the window gains focus; fullScreen builds
     * its params from these values, which are 0 before the first focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            activityWidth = activityLivePlayer.getMeasuredWidth();
            activityHeight = activityLivePlayer.getMeasuredHeight();
        }
    }

    /**
     * In audio mode, shrinks the player to a strip, hides the video and controllers, and shows the
     * top play button with its state text and, on first use, a guide popup. In video mode, rotates
     * to landscape. On both paths slot one gets params sized from the recorded root size, and the
     * 80 px top margin is set afterwards on the same object.
     */
    private void fullScreen(View view) {
        activityParams = new RelativeLayout.LayoutParams(activityWidth, activityHeight);
        smallGiftOne.setLayoutParams(activityParams);
        if (audioOn) {
            //广播 全屏
            Log.d(TAG, "fullScreen: 广播");
            activityParams.addRule(RelativeLayout.BELOW, R.id.rl_live_host);
            rlLivePlayer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.qb_px_100)));
            videoView.setVisibility(View.GONE);
            bgLivePlay.setVisibility(View.GONE);
            view_bg.setVisibility(View.GONE);
            ivSwitchVideoVoice.setVisibility(View.GONE);
            llLiveController.setVisibility(View.GONE);
            llPlayPauseTop.setVisibility(View.VISIBLE);
            llLiveCount.setVisibility(View.GONE);
            ivLiveOpenPic.setVisibility(View.VISIBLE);
            rlLiveTop.setBackgroundColor(getResources().getColor(R.color.black));
            rlLiveTop.setAlpha(0.2f);
            showGuide(view);
            if (!isPlaying) {
                ivPlayPauseTop.setImageResource(R.mipmap.ic_play_white_circle);
                tvPlayState.setText("立即播放");
            } else {
                ivPlayPauseTop.setImageResource(R.mipmap.ic_pause_white_circle);
                tvPlayState.setText("播放中");
            }
        } else {
            //视频 全屏
            Log.d(TAG, "fullScreen: 视频");
            convertToLandscape(activityParams);
        }
        activityParams.setMargins(0, 80, 0, 0);


    }

    /**
     * 切换视频和声音
     */
    public void changeVoiceVideo() {
        // To video: checkNet with the switch button either shows the mobile-data notice and waits
        // for the retry button, or calls playSetting on other networks; with no network, the
        // offline overlay shows. Audio-service playback is paused and a new play-time start is
        // stamped. To audio: the ticker stops, the live list goes to the audio player, and
        // playAudio stops video and returns to portrait. Either way the state becomes playing and
        // keep-screen-on follows the new mode.
        if (audioOn) {
            checkNet(ivSwitchVideoVoice);
            audioOn = false;
            initAudioAndVideoView(false);
            ivLiveFullscreen.setImageResource(R.mipmap.ic_fullscreen_white);
            Log.d(TAG, "changeVoiceVideo: " + audioServiceController.isPlaying());
            if (audioServiceController.isPlaying()) {
                playControllManager.onPlayOrPauseViewClick();
            }
            Log.d(TAG, "changeVoiceVideo: 播放时长");
            mCurrentPlayTime = 0;
            mCurrentPlayTime = System.currentTimeMillis();
            Log.d(TAG, "changeVoiceVideo: 播放时长：" + mCurrentPlayTime);
        } else {
            mCalHandler.removeCallbacks(mTicker);
            playLatestAudio();
            playAudio();
        }
        isPlaying = true;
        ivPlayPause.setImageResource(R.mipmap.ic_pause_white_80);
        setScreenOnOrNor(audioOn);
    }

    /**
     * Play button of the audio full-screen strip. Pausing goes through PlayControllManager's
     * toggle, and playing hands the live list to the player again.
     */
    private void playStatus() {
        if (isPlaying) {
            isPlaying = false;
            ivPlayPauseTop.setImageResource(R.mipmap.ic_play_white_circle);
            tvPlayState.setText("立即播放");
            playControllManager.onPlayOrPauseViewClick();
        } else {
            isPlaying = true;
            ivPlayPauseTop.setImageResource(R.mipmap.ic_pause_white_circle);
            tvPlayState.setText("播放中");
            playLatestAudio();
        }
    }

    /**
     * When is4g is true, checkNet has already shown the mobile-data notice, so this tap counts as
     * agreement: the overlay hides, playback resumes in the current mode and the program list
     * reloads. Otherwise the network is checked again. Example: on mobile data after a Wi-Fi
     * start, the first tap shows the notice and the second plays.
     */
    private void clickRefresh(View view) {
        if (is4g) {
            rlLiveOffline.setVisibility(View.GONE);
            if (audioOn) {
                if (!audioServiceController.isPlaying()) {
                    playLatestAudio();
                }
            } else {
                playSetting();
            }
            getProgram();
        } else {
            checkNet(view);
        }
    }

    /**
     * Switches the screen into audio mode: stops video, returns to portrait, and restores the
     * audio layout and cover image. It does not start audio playback itself.
     */
    private void playAudio() {
        //播放音频
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        convertToPortrait();
        initAudioAndVideoView(true);
        audioOn = true;
        bgLivePlay.setVisibility(View.VISIBLE);
        ivLiveFullscreen.setImageResource(R.mipmap.ic_up_hide_white);

    }

    /**
     * With collect true, adds a favorite (sending os=1); with false, removes it. Any success flips
     * isCollect and sets the icon for the requested action; a failed removal shows nothing.
     */
    private void collectionPrograme(final boolean collect) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("objectid", columnId);
        parameters.put("objecttype", "0");
        parameters.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        if (collect) {
            parameters.put("os", "1");
        }
        PansoftRetrofitInterface loginService = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        Call<ResponseBody> call;
        if (collect) {
            call = loginService.updateCollect(parameters);
        } else {
            call = loginService.updateUnCollect(parameters);
        }
        call.enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object o) {
                isCollect = !isCollect;
                if (collect) {
                    iv_live_collection.setImageResource(R.drawable.radio_live_collection_2);
                    ToastUtils.showCustomeShortToast("收藏成功");
                } else {
                    iv_live_collection.setImageResource(R.drawable.radio_live_collection_1);
                    ToastUtils.showCustomeShortToast("取消收藏");
                }
            }

            @Override
            public void onError(String msg) {
                if (collect) {
                    ToastUtils.showCustomeShortToast("收藏失败");
                }
            }
        });

    }

    /**
     * If IS_SOUND_PLAY is set, it is cleared and, when playing, startPlay hands the live list
     * back. IS_NEED_REPLAY with an idle audio service restarts live audio. The topic panel is
     * hidden in every case.
     */
    private void releaseTopicView() {
        if (IS_SOUND_PLAY) {
            IS_SOUND_PLAY = false;
            if (isPlaying) {
                startPlay();
            }
        }

        if (IS_NEED_REPLAY && !audioServiceController.isPlaying()) {
            playLatestAudio();
        }
        llLiveCurtopic.setVisibility(View.GONE);
    }

    /**
     * Restores the normal player layout from the audio full-screen strip: a fixed qb_px_340
     * height, the video and cover views back, the controllers shown and the top bar transparent
     * again. The collect count reappears above 5000 in either mode.
     */
    private void openPlayView() {
        //声音模式打开视频模式动态
        int playerHeight = getResources().getDimensionPixelSize(R.dimen.qb_px_340);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
        rlLivePlayer.setLayoutParams(layoutParams);
        videoView.setVisibility(View.VISIBLE);
        bgLivePlay.setVisibility(View.VISIBLE);
        view_bg.setVisibility(View.VISIBLE);
        if (mswitch) {
            ivSwitchVideoVoice.setVisibility(View.VISIBLE);
        } else {
            ivSwitchVideoVoice.setVisibility(View.GONE);
        }
        llLiveController.setVisibility(View.VISIBLE);
        llPlayPauseTop.setVisibility(View.GONE);
        if (collectNum > 5000) {
            llLiveCount.setVisibility(View.VISIBLE);
        }

        ivLiveOpenPic.setVisibility(View.GONE);
        rlLiveTop.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rlLiveTop.setAlpha(1f);
    }

    /**
     * Acts only from portrait. It requests landscape, lets the player fill the screen, and swaps
     * in the landscape controls and the top title, making the view changes right after the
     * orientation request.
     */
    private void convertToLandscape(RelativeLayout.LayoutParams rparams) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rparams.addRule(RelativeLayout.BELOW, R.id.rl_live_top);
            rlLivePlayer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ivLiveFullscreen.setVisibility(View.GONE);
            llLiveInputFull.setVisibility(View.VISIBLE);
            tvLiveColumnNameTop.setVisibility(View.VISIBLE);
            ivLiveInputFull.setVisibility(View.VISIBLE);
            tvLiveColumnName.setVisibility(View.GONE);
            ivLiveShareTop.setVisibility(View.VISIBLE);
            tvLiveColumnNameTop.setText(liveProgramName);
            ivLiveBack.setImageResource(R.mipmap.ic_d78_return_white);
        }

    }

    /**
     * Acts only from landscape. It requests portrait, restores the qb_px_422 player height and
     * brings back the portrait controls.
     */
    private void convertToPortrait() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // activityParams is null until fullScreen has run once; the catch lets portrait
            // conversion continue in that case.
            try {
                activityParams.addRule(RelativeLayout.BELOW, R.id.rl_live_host);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            int playerHeight = getResources().getDimensionPixelSize(R.dimen.qb_px_422);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
            rlLivePlayer.setLayoutParams(layoutParams);

            ivLiveFullscreen.setVisibility(View.VISIBLE);
            llLiveInputFull.setVisibility(View.GONE);
            ivLiveInputFull.setVisibility(View.GONE);
            ivLiveShareTop.setVisibility(View.GONE);
            tvLiveColumnNameTop.setVisibility(View.GONE);
            tvLiveColumnName.setVisibility(View.VISIBLE);
            ivLiveBack.setImageResource(R.mipmap.arrow_down_white);
            if (activityParams != null) {
                activityParams.setMargins(0, 80, 0, 0);
            }
        }
    }

    /**
     * One-time popup under the play-state label, shown only while not playing; once shown,
     * first_play_guide is stored as false. xOffset centres the popup: with a 300 px label and a
     * 606 px popup (202 dp at 3x density), (300 - 606) / 2 = -153.
     */
    private void showGuide(View view) {
        String packageName = getPackageName();
        SharedPreferences sharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE);
        boolean firstPlay = sharedPreferences.getBoolean("first_play_guide", true);
        if (firstPlay && !isPlaying) {
            ImageView imageView = new ImageView(view.getContext());
            imageView.setImageResource(R.mipmap.ic_live_remind);
            PopupWindow popupWindow = new PopupWindow(imageView, FileUtil.dip2px(view.getContext(), 202), FileUtil.dip2px(view.getContext()
                    , 42));
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            int w = tvPlayState.getWidth();
            int wpop = popupWindow.getWidth();
            int xOffset = (w - wpop) / 2;
            popupWindow.showAsDropDown(tvPlayState, xOffset, 20);
            sharedPreferences.edit().putBoolean("first_play_guide", false).apply();
        }

    }

    /**
     * Network gate whose reaction depends on which view asked. On mobile data it sets is4g, and
     * for the retry and switch buttons it shows the data-cost notice instead of playing. For other
     * views it loads behind the loading dialog. On other connection types it plays or loads at
     * once; with no network it only reveals the offline overlays.
     */
    private void checkNet(View view) {
        connectedType = HttpUtil.getConnectedType(this);
        // Type -1 means no network. Any type other than TYPE_MOBILE is handled as WiFi.
        if (connectedType != -1) {
            if (connectedType == ConnectivityManager.TYPE_MOBILE) {//使用非WiFi
                is4g = true;
                switch (view.getId()) {
                    case R.id.iv_refresh_retry:
                        rlLiveOffline.setVisibility(View.VISIBLE);
                        tvOfflineInstruct.setText("正在使用非WIFI网络\r播放将产生流量费用");
                        ivRefreshRetry.setImageResource(R.mipmap.ic_continue_play);
                        break;
                    case R.id.iv_switch_video_voice://切换
                        rlLiveOffline.setVisibility(View.VISIBLE);
                        tvOfflineInstruct.setText("正在使用非WIFI网络\r播放将产生流量费用");
                        ivRefreshRetry.setImageResource(R.mipmap.ic_continue_play);
                        break;
                    case R.id.rl_live_offline_bottom://点击空白处
                        if (rlLiveOfflineBottom.getVisibility() == View.VISIBLE) {
                            rlLiveOfflineBottom.setVisibility(View.GONE);
                        }
                        showLoadingDialog();
                        getProgram();
                        break;
                    // On mobile data, the startup call with fl_content lands here.
                    default:
                        showLoadingDialog();
                        getProgram();
                        break;
                }
            } else {
                is4g = false;
                switch (view.getId()) {
                    case R.id.iv_refresh_retry:
                        rlLiveOffline.setVisibility(View.GONE);
                        if (audioOn) {
                            if (!audioServiceController.isPlaying()) {
                                playLatestAudio();
                            }
                        } else {
                            playSetting();
                        }
                        getProgram();
                        break;
                    case R.id.iv_switch_video_voice://切换
                        playSetting();
                        break;
                    case R.id.rl_live_offline_bottom:
                        if (rlLiveOfflineBottom.getVisibility() == View.VISIBLE) {
                            rlLiveOfflineBottom.setVisibility(View.GONE);
                        }
                        showLoadingDialog();
                        getProgram();
                        break;
                    // On other networks, the startup call lands here: the offline overlay hides
                    // without a loading dialog, and isShowAll is set.
                    default:
                        rlLiveOffline.setVisibility(View.GONE);
                        getProgram();
                        isShowAll = true;
                        break;
                }
            }
        } else {
            switch (view.getId()) {
                case R.id.iv_refresh_retry:
                    rlLiveOffline.setVisibility(View.VISIBLE);
                    break;
                case R.id.rl_live_offline_bottom:
                    rlLiveOfflineBottom.setVisibility(View.VISIBLE);
                    break;
                default:
                    rlLiveOffline.setVisibility(View.VISIBLE);
                    rlLiveOfflineBottom.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog first, then starts the player; the player's begin, disconnect or
     * network-status callbacks close the dialog.
     */
    private void playSetting() {
        showLoadingDialog();
        initPlayer();
    }

    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Loads the current program's topic and puts a LiveTopicFragment into fl_live_topic, replacing
     * any earlier one. An empty body calls this again at once, with no limit. A null body shows
     * the default text, and errors are only logged.
     */
    private void getLiveTopic() {
        PansoftRetrofitInterface loginService = ServiceGenerator.createService(PansoftRetrofitInterface.class, LoginUserUtil.getLoginUser(this).getAccess_token());
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("programid", programId);
        Call<ResponseBody> call = loginService.QueryLiveTopic(parameters);
        call.enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object o) {
                if (o != null) {
                    if (TextUtils.isEmpty(o.toString())) {
                        //话题数据为空，再次获取。
                        getLiveTopic();
                    } else {
                        //有话题数据
                        tv_topic_name.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        topicJson = gson.fromJson(o.toString(), TopicEntity.class);
                        LiveTopicFragment topicFragment = LiveTopicFragment.newInstance(topicJson);
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.fl_live_topic, topicFragment);
                        transaction.commit();
                    }
                } else {//没有话题数据
                    tv_topic_name.setVisibility(View.VISIBLE);
                    tv_topic_name.setText("叮咚~愿与你谈天说地，不离不弃~");
                }
            }

            @Override
            public void onError(String msg) {
                Log.d(TAG, "onError: 获取话题数据失败！");
            }
        });
    }

    /**
     * Writes the participant count after a fixed label prefix.
     */
    public void refreshPerNum(long perNum) {
        tvLiveJoin.setText("· 参与" + perNum);
    }

    public void share(boolean isLandscape) {
        if (programList == null) {
            return;
        }
        ColumnEntity columnEntity = programList.get(liveIndex);
        String mediaFM = columnData.getFMediaName();
        if (TextUtils.isEmpty(mediaFM)) {

        } else {

        }
    }


    /**
     * This screen ignores the audio service's buffering callbacks.
     */
    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void updateBuffer(int percent) {

    }

    /**
     * The audio service calls this on state changes. Its play state is copied into isPlaying and
     * the play icon unless IS_SOUND_PLAY is set. It runs in either mode, so audio state also
     * drives the icon while video is shown.
     */
    @Override
    public void update() {
        boolean playing = audioServiceController.isPlaying();
        if (!IS_SOUND_PLAY) {
            if (!playing) {
                isPlaying = false;
                ivPlayPause.setImageResource(R.mipmap.ic_play_white_80);
            } else {
                isPlaying = true;
                ivPlayPause.setImageResource(R.mipmap.ic_pause_white_80);
            }
        }
    }

    /**
     * Keeps audio and video from playing together. When the live video plays and the audio service
     * reports playing, the audio is paused and the icon keeps its playing look.
     */
    @Override
    public void updateProgress() {
        if (mLivePlayer != null && mLivePlayer.isPlaying()) {
            if (audioServiceController.isPlaying()) {
                audioServiceController.pause();
                ivPlayPause.setImageResource(R.mipmap.ic_pause_white_80);
            }
        }
    }

    /**
     * The audio service reports a program change. switchProgram routes the next queryColumnInfo
     * through its switch branch. The common_sp flag update_program_list decides whether the list
     * is fetched again first or the live program is picked again from the cached list.
     */
    @Override
    public void programChange() {
        switchProgram = true;
        //是否需要重新获取节目列表
        SharedPreferences sp = getSharedPreferences("common_sp", Context.MODE_PRIVATE);
        boolean needUpdate = (Boolean) SharedPreferenceUtils.getData(sp, "update_program_list", false);
        if (needUpdate) {
            getProgram();
        } else {
            getLiveProgram();
        }
    }

    @Override
    public void playing(String current) {

    }

    /**
     * With RESULT_OK under REQUESTCODE_MORE, the screen closes or forwards depending on mSource,
     * so mSource must be non-null here (a switch on a null String throws NullPointerException).
     * Result code 3 pauses playback, 4 sets a timed stop through DownTimeHelper, and 5 opens the
     * hotline dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_MORE:
                    switch (mSource) {
                        case SOURCE_COMMUNITY:
                            // From community: a community answer just finishes. With no data,
                            // MEDIA_ID is returned to the caller and the screen finishes.
                            if (data != null) {
                                String source = data.getStringExtra(SOURCE);
                                if (SOURCE_COMMUNITY.equals(source)) {
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra(MEDIA_ID, mMediaId);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            break;
                        // From the radio list or the player: a community answer opens the column's
                        // review page before finishing. With no data, MEDIA_ID is returned and the
                        // screen finishes.
                        case SOURCE_RADIO:
                        case SOURCE_PLAY:
                            if (data != null) {
                                String source = data.getStringExtra(SOURCE);
                                if (SOURCE_COMMUNITY.equals(source)) {
                                    ColumnActivity.open(columnId, "review");
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra(MEDIA_ID, mMediaId);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            break;
                        // From a channel: always finishes, and passes column_id back only for a
                        // community answer.
                        case SOURCE_CHANNEL:
                            if (data != null) {
                                String source = data.getStringExtra(SOURCE);
                                if (SOURCE_COMMUNITY.equals(source)) {
                                    data.putExtra("column_id", columnId);
                                    setResult(RESULT_OK, data);
                                }
                            }
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        } else if (resultCode == 3) {
            //执行暂停操作
            if (isPlaying) {
                // Pauses whichever mode is active, as clickPlayPause does, and shows the play
                // icon.
                isPlaying = false;
                if (audioOn) {
                    playControllManager.onPlayOrPauseViewClick();
                } else {
                    mLivePlayer.pause();
                }

                ivPlayPause.setImageResource(R.mipmap.ic_play_white_80);
            }
        } else if (resultCode == 4) {
            DownTimeHelper downTimeHelper = new DownTimeHelper(this, mSource, null);
            downTimeHelper.setDownTime();
        } else if (resultCode == 5) {
            //弹出热线电话对话框
            dialDialog = DialogUtil.customDialogWithLayout(this, R.layout.layout_hostline, WindowManager.LayoutParams.MATCH_PARENT, false);
            // The hotline dialog cannot be cancelled with Back. Tapping the number dials at once,
            // asking for CALL_PHONE first if it is not granted; the cancel text closes the dialog.
            dialDialog.setCancelable(false);
            dialDialog.show();
            TextView tvDailPhone = (TextView) dialDialog.findViewById(R.id.tv_dail_phone);
            tvDailPhone.setText(phoneNum);
            //直接拨打，
            tvDailPhone.setOnClickListener((View view) -> {
                dialDialog.cancel();

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //申请拨号权限
                    applyPermission();

                } else {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
                }


            });
            TextView tvCancel = (TextView) dialDialog.findViewById(R.id.tv_hostline_cancel);
            tvCancel.setOnClickListener((View view) -> {
                dialDialog.cancel();
            });
        }
    }

    /**
     * 申请权限
     */
    private void applyPermission() {
        // onRequestPermissionsResult matches request code 8.
        String[] perms = new String[]{Manifest.permission.CALL_PHONE};
        ActivityCompat.requestPermissions(this, perms, 8);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 8:
                // Dials once CALL_PHONE is granted. The permission is checked again just before
                // dialing, and the call is skipped if it is missing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    //用户同意，执行操作
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    if (ActivityCompat.checkSelfPermission(LiveChatActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intentPhone);
                } else {
                    //用户不同意
                    Toast.makeText(this, "抱歉，没有权限，无法拨号", Toast.LENGTH_LONG).show();
                }
                break;
            // Request code 10011 goes to SoundPermissionHelper, with callbacks that do nothing.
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
     * 播放结束,强制停止播放
     */
    @Override
    public void onVideoFinish() {
        // Only a playing live video is stopped: paused, ticker removed, play-time stamp reset and
        // play icon shown. Audio mode keeps running.
        if (!audioOn && isPlaying && mLivePlayer != null) {
            isPlaying = false;
            mLivePlayer.pause();
            mCalHandler.removeCallbacks(mTicker);
            Media media = getMedia();
            mCurrentPlayTime = 0;
            ivPlayPause.setImageResource(R.mipmap.ic_play_white_80);
        }
    }

    /**
     * Hands medias to PlayControllManager at liveIndex with -1 as channel position, without
     * checking what is playing. medias is empty until startPlay or updateMediaList has run.
     */
    public void playLatestAudio() {
        playControllManager.setPlayInfo(medias, liveIndex, -1);
    }



    /**
     * A non-default font scale calls getResources, whose override resets the scale on Android 7.0
     * and below.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
    }

    /**
     * Every resource lookup in this activity goes through here. On API 24 and below, text stays at
     * scale 1 whatever the system font size; on newer versions the system scale applies.
     */
    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        //Android 7.0及以下还原系统字体缩放
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                newConfig.fontScale = 1;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * 获取广告数据
     */
    private void getAdData() {
        // Fetches the ad for this media. When the response succeeds with data, AdUtil shows the
        // ad, and a goods URL also turns on the shop icon as an object type 15 jump to that URL.
        // Errors fall to CommonObserver's default handling.
        Observable<CommonResonseBean<ADBean>> adPopupWindowData = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getAdPopupWindowData(LoginUserUtil.getLoginUser().getUser_id(), mMediaId, "1");
        adPopupWindowData.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<ADBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<ADBean> adBeanCommonResonseBean) {
                        if (adBeanCommonResonseBean.isSuccess()) {
                            mAdBean = adBeanCommonResonseBean.getData();
                            if (mAdBean != null) {

                                AdUtil.showAD(adBeanCommonResonseBean);
                                if (mAdBean.getfGoodsUrl() != null) {
                                    mAdBean.setFObjType(15);

                                    mAdBean.setFUrl(mAdBean.getfGoodsUrl());
                                    showGoodsShopIcon();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows the icon at once and loads the small goods image when one is given; mAdBean must be
     * set before this call.
     */
    private void showGoodsShopIcon() {
        mGoodShopIcon.setVisibility(View.VISIBLE);
        if (mAdBean.getfGoodsSmallIcon() != null) {
            Glide.with(JNTVApplication.getAppContext()).load(mAdBean.getfGoodsSmallIcon()).placeholder(R.drawable.placehold_gift).into(mGoodShopIcon);
        }
    }

    /**
     * @param switchValue 1、2 展示聊天室（2 为全员禁言），0 展示评论列表
     */
    private void initContentFragment(int switchValue) {
        // The chat and comment fragments are each created on first use and afterwards only shown
        // or hidden, so each keeps its state between switches. Their arguments are fixed at
        // creation, so an isAllNoSendMsg set by a later value 2 does not reach a chat fragment
        // that already exists.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (switchValue == 1 || switchValue == 2) {
            if (switchValue == 2) {
                //全员禁言
                isAllNoSendMsg = true;
            }


            if (commentDialogFragment != null) {
                //评论列表被打开的话需要隐藏子评论列表Fragment
                commentDialogFragment.hideChildCommentListFragment();
                beginTransaction.hide(commentDialogFragment);
            }
            ivLiveNewTopic.setVisibility(View.VISIBLE);

            //展示聊天室消息
            if (groupMsgFragment == null) {
                groupMsgFragment = new GroupMsgFragment();
                Bundle bundle = new Bundle();
                bundle.putString(CHAT_ROOM_ID, groupId);
                bundle.putString(CHAT_ROOM_MEDIA_ID, mMediaId);
                bundle.putString(CHAT_ROOM_COLUMN_ID, columnId);
                bundle.putInt(CHAT_NUM, chatNum);
                bundle.putBoolean(ALL_USER_NO_SEND_MSG, isAllNoSendMsg);

                groupMsgFragment.setArguments(bundle);
                // The gift icon inside the chat fragment opens the same gift popup as the
                // landscape gift button.
                groupMsgFragment.setOnGiftImageClick(v -> {
                    LiveChatActivity.this.showGiftPopupWindow();
                });
                beginTransaction.add(R.id.fl_content, groupMsgFragment);
            } else {
                beginTransaction.show(groupMsgFragment);
            }
        } else if (switchValue == 0) {
            if (groupMsgFragment != null) {
                beginTransaction.hide(groupMsgFragment);
            }
            // The comment panel hides the big lucky bag, the new-topic button and the shop icon.
            ivBigLuckyBag.setVisibility(View.GONE);
            ivLiveNewTopic.setVisibility(View.GONE);
            mGoodShopIcon.setVisibility(View.GONE);
            //展示评论列表
            if (commentDialogFragment == null) {
                commentDialogFragment = CommentDialogFragment.newInstance(columnId, 0);
                beginTransaction.add(R.id.fl_content, commentDialogFragment);
            } else {
                beginTransaction.show(commentDialogFragment);
            }
        }

        // commitAllowingStateLoss lets the change apply even when a network or IM callback arrives
        // after the activity has saved its state; such a change is not kept in the saved state.
        beginTransaction.commitAllowingStateLoss();
    }


    /**
     * Spacing for the horizontal host list. Each item gets half the gap on each side and the full
     * gap on top; the first item gets the full gap on its left. Example: 10 dp at 3x density is
     * about 30 px, so left and right 15 px, top 30 px, and 30 px left for the first item.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = space / 2;
            outRect.right = space / 2;
            outRect.top = space;

            // 第一个item的左边距用完整间隔
            if (parent.getChildAdapterPosition(view) == 0)
                outRect.left = space;
        }
    }

    // region 播放时长
    private Handler mCalHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to System.currentTimeMillis() when video starts or resumes, and to 0 when it pauses or
     * ends.
     */
    private long mCurrentPlayTime = 0;
    /**
     * Entry point from the SOURCE extra; it picks the live URL in queryColumnInfo and the result
     * handling in onActivityResult.
     */
    private String mSource;
    /**
     * Runs on the main looper while live video plays; it is posted only after mLivePlayer exists.
     * Each run stores one unit for mMediaId in DBPlayLengthRecord for a logged-in user, advances
     * the heartbeat count, and schedules the next run. When the player no longer reports playing,
     * it does not reschedule and the chain ends.
     */
    private final Runnable mTicker = new Runnable() {
        public void run() {
            if (mLivePlayer.isPlaying()) {
                if (!LoginUserUtil.getLoginUser().isNeedLogin()) {
                    DBPlayLengthRecord.getInstance(JNTVApplication.getAppContext(), LoginUserUtil.getLoginUser().getUser_id(), false).insert(mMediaId, 1);
                }
                long now = SystemClock.uptimeMillis();
                // Aligns runs to whole seconds of uptime so delays do not add up: at 12345 ms the
                // next run is at 12345 + (1000 - 345) = 13000 ms. removeCallbacks first keeps a
                // single run pending.
                long next = now + (1000 - (now % 1000));
                mCalHandler.removeCallbacks(mTicker);
                mCalHandler.postAtTime(mTicker, next);
                uploadYIGuanTrackHeartBeat();

                Log.d(TAG, "handleMessage:正在计时");
            }
        }
    };
    // endregion
}
