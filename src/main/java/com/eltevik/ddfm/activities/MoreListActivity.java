/*
 * Shows a bottom-anchored, four-column grid of actions for the screen that launched it, and
 * reports the chosen action back through the activity result. onCreate reads the launcher's intent
 * extras and picks a menu list from MoreMenuUtils according to where it was opened from. It then
 * copies toggle flags (collected, followed, live, top, comments allowed, download allowed, timer
 * set) onto the MoreBean items, which MoreMenuAdapter draws with alternate labels and icons.
 * Simple items set a result and close at once, while collect, follow, blacklist, live-topic,
 * top-topic and comment-switch items send a request and only flip their flag, return a
 * "type"/"state" intent and finish in its success callback. Setting a topic on top goes through a
 * title dialog whose views, watcher and keyboard listener live in fields shared with onClick and
 * topOpt.
 */
package com.eltevik.ddfm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.history.ListenHistoryActivity;
import com.eltevik.ddfm.activities.subject.beans.ZhuanTiBean;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.MoreBean;
import com.eltevik.ddfm.bean.MoreListShare;
import com.eltevik.ddfm.bean.NewsShareBean;
import com.eltevik.ddfm.bean.ShareParam;
import com.eltevik.ddfm.emoji.EmojiView;
import com.eltevik.ddfm.events.TopicRefreshEvent;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.MoreMenuUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the send and cancel buttons of the top-topic dialog
 * built in setTopTopic; taps on menu items go through the adapter's item listener instead.
 */
public class MoreListActivity extends BaseActivity  implements View.OnClickListener {

    @BindView(R.id.ll_more_all)
    LinearLayout llMoreAll;
    @BindView(R.id.more_cancel)
    TextView moreCancel;
    /**
     * Collect request type sent with objectId: it stays "0" for columns and other screens, becomes
     * "1" for topics and "2" when the source is "from_sound".
     */
    private String objectType = "0";//收藏的类型
    /**
     * Starts as columnId in onCreate and is replaced by topicId or mObjId when those branches
     * match.
     */
    private String objectId;//收藏的ID
    /**
     * True while no collect request is in flight; addCollect clears it before sending and both
     * callbacks set it back, so a second tap during a pending request only shows a toast.
     */
    private boolean taskOver = true;//是否结束
    private String mObjId;
    private ShareParam shareParam;
    private String mAlbumId;
    private RecyclerView recyclerViewMore;
    private List<MoreBean> moreMenuList;
    /**
     * SUMMARY and TAG_COLUMN form the single extra returned for menu type 25: key TAG_COLUMN with
     * value SUMMARY.
     */
    public static final String SUMMARY = "summary";
    public static final String TAG_COLUMN = "tag_column";
    /**
     * FROM_LIVING selects the living menu and report path; LIVING_DATA carries the serialized
     * NewsShareBean used as the report target in that case.
     */
    public static final String FROM_LIVING = "from_living";//是否是直播分享页面
    public static final String LIVING_DATA = "living_data";//直播数据
    private NewsShareBean newsShareBean;
    /**
     * FROM_NEWS_DETAIL selects the news menu; NEWS_DATA is a JSON string that is parsed into a
     * NewsShareBean only when reporting.
     */
    public static final String FROM_NEWS_DETAIL = "from_news_detail";
    public static final String NEWS_DATA = "news_data";
    private String news_data;
    private boolean isFromNewsDetails;//是否是从新闻详情进入
    private boolean isLiving;//是否是直播流页面
    private String liveRoomName;//直播间名称
    public static final int MORE = 9;
    /**
     * RESULT_Time and RESULT_HOT_LINE are passed straight to setResult for the cancel-timer and
     * hotline items, with no data intent attached.
     */
    public static final int RESULT_Time = 4;
    public static final int RESULT_HOT_LINE = 5;
    public static final int CALL_PHONE = 8;
    private boolean soundPlaying;//音频播放状态
    private int restTimelength;//剩余时长 ---》按天
    /**
     * SPECIAL_DATA carries a serialized ZhuanTiBean whose getfId() becomes the report target;
     * FROM_SPECIAL_DETAIL selects the special menu.
     */
    public static final String SPECIAL_DATA = "SpecialData"; // 专题传递的数据
    public static final String FROM_SPECIAL_DETAIL = "From_Special_Detail"; // 是否是专题详情
    /**
     * Marks launch from another user's home page, which selects the user menu and makes mObjId the
     * user id for follow, blacklist and report.
     */
    public static final String FROM_USER = "from_user";// 对方的主页
    private boolean isFromUser;
    private boolean isFromLive;
    /**
     * Gates the checkStatus checks in report and share; other launch contexts skip them.
     */
    public boolean isFromTopicDetail;

    //是否是版主
    public boolean isManager;

    private static final String TAG = "MoreListActivity";

    /**
     * 专题详情传入
     */
    private ZhuanTiBean zhuanTiBean;
    /**
     * 是否是从专题详情进入页面
     */
    private boolean isFromSpecialDetail;
    private boolean isLandscape;
    /**
     * Menu-type codes compared with MoreBean.getMenuType() in onCreate, the click listener and the
     * adapter; types 23, 24 and 25 are matched as plain numbers in those switches.
     */
    public static final int FUNCTION_COLLECT = 0x8;
    public static final int FUNCTION_REPORT = 0x9;
    public static final int FUNCTION_BACK_HOME = 0xa;
    public static final int FUNCTION_LIKE = 0xb;
    public static final int FUNCTION_COMMENT = 0xc;
    public static final int FUNCTION_DELETE = 0xd;
    public static final int FUNCTION_HOT_LINE = 0xe;
    public static final int FUNCTION_COLUMN_COMMUNITY = 0xf;
    public static final int FUNCTION_CHANNEL = 0x10;
    public static final int FUNCTION_CANCEL_TIME = 0x11;
    public static final int FUNCTION_SHARE = 0x1a;
    public static final int FUNCTION_DOWNLOAD = 0x1b;//音频点播下载
    public static final int FUNCTION_GO_TO_C2C = 0x1e;
    public static final int FUNCTION_ADD_BLACK_LIST = 0x1f;
    public static final int FUNCTION_COLUMN_REVIEW = 0x20;//栏目首页--更多
    public static final int FUNCTION_BELONG_TO_ALBUM = 0x22;
    public static final int FUNCTION_HISTORY = 0x23;//历史

    /**
     * Channel id; when null, the channel item returns RESULT_OK with no data instead of opening
     * ChannelActivity.
     */
    public String mMedia_id;

    private String phoneNum;
    /**
     * Seeded from extras, these choose which endpoint liveOpt and topOpt call, are flipped in the
     * success callbacks and are sent back as the "state" extra.
     */
    private boolean isLive, isTop;
    private String topicId;
    private String mCreaterId, mContent;
    /**
     * Sent as-is to setBlackUserOpt, blocks the private-message result in goToC2C, and sets both
     * the blacklist and private-message item flags.
     */
    private boolean mForbiddenUser;//是否是被拉入黑名单的用户
    /**
     * Toggle flags seeded from extras; each decides the add/remove direction of its request and is
     * flipped only after that request succeeds.
     */
    private boolean isCollect, isAllowComment, isFocused, allowDownload;
    private String columnId;

    private String mSource;
    /**
     * Defaults to 0. Value 1 lets forbidComment send its request and a topic report open; 0 and 2
     * close without acting; any other value shows an error toast.
     */
    public int checkStatus;
    /**
     * Filled by the sticky shareEvent subscriber.
     */
    private MoreListShare shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_list);
        ButterKnife.bind(this);
        recyclerViewMore = (RecyclerView) findViewById(R.id.recycler_view_more);
        // Four items per row; items past the fourth wrap to further rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerViewMore.setLayoutManager(layoutManager);
        moreCancel.setOnClickListener(v -> finish());
        // Full width with content height, pinned to the bottom, so the activity appears as a sheet
        // along the bottom edge.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.BOTTOM);
        Intent intent = getIntent();
        // The assignment inside the condition stores the flag; in landscape the root gets
        // RelativeLayout params that fill the window in both directions.
        if ((isLandscape = intent.getBooleanExtra("is_landscape", false))) {
            llMoreAll.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Id of whatever object the launcher shows; its meaning depends on which context flags are
        // set (user id on user pages, program id from sound, live id from live).
        mObjId = intent.getStringExtra("objid");
        columnId = intent.getStringExtra("columnId");
        // 从标题点击更多进入--》电话接听返回
        phoneNum = intent.getStringExtra("hotline_phone");
        // 如果是话题
        topicId = intent.getStringExtra("topic_id");
        mAlbumId = intent.getStringExtra("album_id");
        mContent = intent.getStringExtra("topic_content");
        mCreaterId = intent.getStringExtra("creater_id");
        isCollect = intent.getBooleanExtra("isCollect", false);
        allowDownload = intent.getBooleanExtra("allow_download", false);//是否允许下载
        isLive = intent.getBooleanExtra("isLive", false);
        isTop = intent.getBooleanExtra("isTop", false);
        isFocused = intent.getBooleanExtra("isFocused", false);
        mForbiddenUser = intent.getBooleanExtra("black_user", false);
        isAllowComment = intent.getBooleanExtra("isAllowComment", false);// 是否允许评论
        mSource = intent.getStringExtra("source");
        isFromUser = intent.getBooleanExtra(FROM_USER, false);
        isFromLive = intent.getBooleanExtra("from_live", false);
        isFromTopicDetail = intent.getBooleanExtra("from_topic_detail", false);
        soundPlaying = intent.getBooleanExtra("sound_playing", false);

        // -1 when the extra is absent.
        restTimelength = intent.getIntExtra("rest_timelength", -1);//剩余时长 ---》按天
        mMedia_id = intent.getStringExtra("Media_ID");//频道 ID
        isManager = intent.getBooleanExtra("isManager", false);
        // 0 when the extra is absent, which falls in the close-without-action group of
        // forbidComment and report.
        checkStatus = intent.getIntExtra("checkStatus", 0);
        isFromNewsDetails = intent.getBooleanExtra(FROM_NEWS_DETAIL, false);
        news_data = intent.getStringExtra(NEWS_DATA);
        // Null when the extra is missing; it is read only in the living branch of report.
        newsShareBean = (NewsShareBean) intent.getSerializableExtra(LIVING_DATA);//推流传入的直播数据
        isLiving = intent.getBooleanExtra(FROM_LIVING, false);
        liveRoomName = intent.getStringExtra("Live_Room_Name");
        zhuanTiBean = (ZhuanTiBean) intent.getSerializableExtra(SPECIAL_DATA);//专题数据
        isFromSpecialDetail = intent.getBooleanExtra(FROM_SPECIAL_DETAIL, false);

        // Menu choice runs in order and later assignments override earlier ones: living, column,
        // topic, then the source/user/news/special chain. Example: columnId "5" and topic_id "7"
        // give the topic menu with objectId "7" and objectType "1"; adding source "from_sound"
        // swaps in the program menu, objectId mObjId and type "2".
        objectId = columnId;
        if (isLiving) {
            moreMenuList = MoreMenuUtils.getMoreMenuList("LivingMoreMenu");
        }
        if (!TextUtils.isEmpty(columnId)) {
            moreMenuList = MoreMenuUtils.getMoreMenuList("ColumnMoreMenu");
            // Only the collect item is marked in the column menu; other items keep their defaults.
            for (int i = 0; i < moreMenuList.size(); i++) {
                if (moreMenuList.get(i).getMenuType() == FUNCTION_COLLECT) {
                    moreMenuList.get(i).setCollect(isCollect);
                }
            }
        }

        // A null check only, so an empty topic id still takes this branch.
        if (topicId != null) {
            objectId = topicId;
            objectType = "1";
            moreMenuList = MoreMenuUtils.getMoreMenuList("TopicDetailMenu");
            for (int i = 0; i < moreMenuList.size(); i++) {
                switch (moreMenuList.get(i).getMenuType()) {
                    case FUNCTION_COLLECT:
                        moreMenuList.get(i).setCollect(isCollect);
                        break;
                    // Type 23 carries the live-topic flag and type 24 the top-topic flag.
                    case 23:
                        moreMenuList.get(i).setLiveTopic(isLive);
                        break;
                    case 24:
                        moreMenuList.get(i).setTopTopic(isTop);
                        break;
                    case FUNCTION_COMMENT:
                        moreMenuList.get(i).setIsAllowComment(isAllowComment);
                        break;
                }
            }
        }

        // An else-if chain: only the first match applies, and mSource is tested before the user,
        // news and special flags.
        if ("from_preview".equals(mSource)) {
            moreMenuList = MoreMenuUtils.getMoreMenuList("LiveRoomMoreMenu");
        } else if ("from_sound".equals(mSource)) {
            moreMenuList = MoreMenuUtils.getMoreMenuList("PlayProgramMoreMenu");
            // Timer state comes from the "clockalarm" preferences: the cancel-timer item is marked
            // when a minute value is stored or select_timelength is true, e.g. a stored minute
            // "30" marks it even when the flag is false.
            SharedPreferences sp = getSharedPreferences("clockalarm", Context.MODE_PRIVATE);
            String minute = sp.getString("minute", "");
            boolean selectTimelength = sp.getBoolean("select_timelength", false);

            objectId = mObjId;
            objectType = "2";
            for (int i = 0; i < moreMenuList.size(); i++) {
                switch (moreMenuList.get(i).getMenuType()) {
                    case FUNCTION_DOWNLOAD://下载
                        moreMenuList.get(i).setDownLoad(allowDownload);
                        break;
                    case FUNCTION_COLLECT:
                        moreMenuList.get(i).setCollect(isCollect);
                        break;
                    case FUNCTION_CANCEL_TIME://取消定时
                        if (!TextUtils.isEmpty(minute) || selectTimelength) {
                            moreMenuList.get(i).setClock(true);
                        }
                        break;
                }
            }
        } else if (isFromUser) {
            moreMenuList = MoreMenuUtils.getMoreMenuList("UserHomePageMoreMenu");
            for (int i = 0; i < moreMenuList.size(); i++) {
                switch (moreMenuList.get(i).getMenuType()) {
                    case FUNCTION_LIKE://取消关注
                        moreMenuList.get(i).setLike(isFocused);
                        break;
                    case FUNCTION_ADD_BLACK_LIST://是否是被拉黑的用户
                        moreMenuList.get(i).setInBlackList(mForbiddenUser);
                        break;
                    case FUNCTION_GO_TO_C2C://点对点
                        // The private-message item gets the blacklist flag, which the adapter uses
                        // to draw its disabled icon.
                        moreMenuList.get(i).setCanPrivateMsg(mForbiddenUser);
                        break;
                }
            }
        } else if (isFromNewsDetails) {
            moreMenuList = MoreMenuUtils.getMoreMenuList("NewsMoreMenu");
        } else if (isFromSpecialDetail) {
            moreMenuList = MoreMenuUtils.getMoreMenuList("SpecialMoreMenu");
        }
        // Null when no branch matched, e.g. when started through open() with no extras; an empty
        // list gives the adapter something to bind and the grid shows nothing.
        if (moreMenuList == null) {
            moreMenuList = new ArrayList<>();
        }
        MoreMenuAdapter menuCategoryAdapter = new MoreMenuAdapter(this, moreMenuList);
        recyclerViewMore.setAdapter(menuCategoryAdapter);
        // Looks items up in moreMenuList by position; the list is not changed after this point, so
        // positions stay valid.
        menuCategoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Branches that start a request or show a dialog return here and leave closing to
                // their callbacks. Every other branch falls through to the finish() below.
                switch (moreMenuList.get(position).getMenuType()) {
                    case FUNCTION_BACK_HOME:
                        // Starts the main screen before closing this one.
                        startActivity(new Intent(MoreListActivity.this, NewMainActivity.class));
                        MoreListActivity.this.finish();
                        break;
                    case FUNCTION_REPORT:
                        // report() finishes the page itself, whether or not the user is logged in.
                        report();
                        break;
                    case FUNCTION_COLLECT:
                        addCollect();
                        return;
                    case FUNCTION_LIKE://加关注
                        focuseOpt();
                        return;
                    case FUNCTION_ADD_BLACK_LIST://拉黑
                        addBlackList();
                        return;
                    case 23:
                        setLiveTopic();
                        return;
                    case 24:
                        // Logged in and already on top: topOpt cancels at once without the dialog.
                        // Not on top: managers get the title dialog; others get a toast and the
                        // page closes. Not logged in: a login toast, then close.
                        if (LoginUtils.loginToDo(MoreListActivity.this, false)) {
                            if (isTop) {
                                topOpt();
                                return;
                            } else {
                                if (isManager) {
                                    setTopTopic(view);
                                    return;
                                } else {
                                    ToastUtils.showShort("非社区管理员，暂无此权限");
                                }
                            }
                        } else {
                            ToastUtils.showCustomeShortToast("请先登录");
                        }
                        break;
                    case FUNCTION_COMMENT:
                        forbidComment();
                        return;
                    case FUNCTION_HOT_LINE:
                        setResultJumpActivity(RESULT_HOT_LINE);
                        break;
                    case FUNCTION_CANCEL_TIME:
                        setResultJumpActivity(RESULT_Time);
                        break;
                    case FUNCTION_CHANNEL:
                        // Opens the channel page when a media id was passed; otherwise only sets
                        // RESULT_OK for the caller.
                        if (mMedia_id != null) {
                            ChannelActivity.open(mMedia_id);
                        } else {
                            MoreListActivity.this.setResult(Activity.RESULT_OK);
                        }
                        break;
                    case FUNCTION_COLUMN_COMMUNITY://    栏目社区    栏目首页---社区首页
                    case FUNCTION_COLUMN_REVIEW://    栏目社区    栏目首页---评论列表---点击更多---社区首页
                        jumpActivity("source", "community");
                        break;
                    case FUNCTION_DOWNLOAD:
                        // Acts only when the item's download flag, copied from "allow_download",
                        // is set; either way the page closes.
                        if (moreMenuList.get(position).isDownLoad()) {
                            DownloadActivity.open(mAlbumId);
                        }
                        break;
                    case FUNCTION_GO_TO_C2C://点对点
                        goToC2C();
                        break;
                    case FUNCTION_BELONG_TO_ALBUM://所属专辑
                        // This returns RESULT_OK with no data intent.
                        setResultJumpActivity(Activity.RESULT_OK);
                        break;
                    case 25:
                        // Returns RESULT_OK with TAG_COLUMN set to SUMMARY.
                        jumpActivity(TAG_COLUMN, SUMMARY);
                        break;
                    case FUNCTION_SHARE:
                        // For a topic whose checkStatus is outside 0 to 2 this shows the given
                        // toast; in every case the page then closes.
                        share("审核状态异常，暂不支持分享");
                        break;
                    case FUNCTION_HISTORY://听播历史
                        // Opens the listening history, then the page closes.
                        ListenHistoryActivity.open();
                        break;
                    default:
                        break;
                }
                MoreListActivity.this.finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
        // Fetched once; commentSwit, liveOpt and topOpt read its user id, and each is reached only
        // after a LoginUtils.loginToDo check has passed.
        loginUser = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
    }

    /**
     * Sticky, so the last MoreListShare posted is delivered on registration even if it was posted
     * before this activity started; it runs on the posting thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void shareEvent(MoreListShare shareBean) {
        MoreListActivity.this.shareBean = shareBean;
    }

    @Override
    protected void onStart() {
        // Guarded because onStart can run more than once per instance, and registering an already
        // registered subscriber is an EventBus error.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onStart so the bus stops holding this activity once it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Binds MoreBean items to item_more_menu cells, showing each label with an icon above it.
     */
    private class MoreMenuAdapter extends CommonAdapter<MoreBean> {
        public MoreMenuAdapter(Context context, List<MoreBean> list) {
            super(context, R.layout.item_more_menu, list);
        }

        @Override
        protected void convert(ViewHolder holder, MoreBean bean, int position) {
            // Sets the default label first; the switch below overwrites it only for toggled
            // states, so branches that skip setText keep the menu name.
            holder.setText(R.id.tv_more_share, bean.getMenuName());
            // Icons are resolved by name from the mipmap folder with getIdentifier, which returns
            // 0 when no such resource exists.
            TextView tvMoreShare = holder.getView(R.id.tv_more_share);
            int imageID;
            switch (bean.getMenuType()) {
                case FUNCTION_LIKE:
                    // Followed: shows the unfollow label and its icon; otherwise the configured
                    // name and icon.
                    if (bean.isLike()) {
                        tvMoreShare.setText("取消关注");
                        imageID = mContext.getResources().getIdentifier("share_video_8", "mipmap", mContext.getPackageName());
                    } else {
                        tvMoreShare.setText(bean.getMenuName());
                        imageID = mContext.getResources().getIdentifier(bean.getMenuIcon(), "mipmap", mContext.getPackageName());
                    }
                    break;
                case FUNCTION_GO_TO_C2C:
                    // When the blacklist flag is set, only the icon switches to the disabled one
                    // and the default label stays.
                    if (bean.isCanPrivateMsg()) {
                        imageID = mContext.getResources().getIdentifier("ic_privatemsg_unclick", "mipmap", mContext.getPackageName());
                    } else {
                        tvMoreShare.setText(bean.getMenuName());
                        imageID = mContext.getResources().getIdentifier(bean.getMenuIcon(), "mipmap", mContext.getPackageName());
                    }
                    break;
                case FUNCTION_ADD_BLACK_LIST:
                    // Already blacklisted: shows the added label and icon instead of the menu's
                    // own.
                    if (bean.isInBlackList()) {
                        tvMoreShare.setText("已加入");
                        imageID = mContext.getResources().getIdentifier("ic_black_user_added", "mipmap", mContext.getPackageName());
                    } else {
                        tvMoreShare.setText(bean.getMenuName());
                        imageID = mContext.getResources().getIdentifier(bean.getMenuIcon(), "mipmap", mContext.getPackageName());
                    }
                    break;
                case FUNCTION_COMMENT:
                    // Comments allowed: the cell offers to forbid them; not allowed: it shows the
                    // forbidden state and its own icon.
                    if (bean.getIsAllowComment()) {
                        tvMoreShare.setText("禁止评论");
                        imageID = mContext.getResources().getIdentifier("share_video_9", "mipmap", mContext.getPackageName());
                    } else {
                        tvMoreShare.setText("已禁止");
                        imageID = mContext.getResources().getIdentifier("ic_more_uncomment", "mipmap", mContext.getPackageName());
                    }
                    break;
                case 23:
                    // Live topic: the cell offers to cancel it; otherwise it shows the configured
                    // name and icon.
                    if (bean.isLiveTopic()) {
                        tvMoreShare.setText("取消直播话题");
                        imageID = mContext.getResources().getIdentifier("share_video_6", "mipmap", mContext.getPackageName());
                    } else {
                        tvMoreShare.setText(bean.getMenuName());
                        imageID = mContext.getResources().getIdentifier(bean.getMenuIcon(), "mipmap", mContext.getPackageName());
                    }
                    break;
                case 24:
                    // Topic on top: the cell offers to cancel the top state; otherwise it shows
                    // the configured name and icon.
                    if (bean.isTopTopic()) {
                        tvMoreShare.setText("取消置顶话题");
                        imageID = mContext.getResources().getIdentifier("share_video_4", "mipmap", mContext.getPackageName());
                    } else {
                        tvMoreShare.setText(bean.getMenuName());
                        imageID = mContext.getResources().getIdentifier(bean.getMenuIcon(), "mipmap", mContext.getPackageName());
                    }
                    break;
                case FUNCTION_COLLECT:
                    // Collected: the cell offers to remove it from the collection with the
                    // collected icon.
                    if (bean.isCollect()) {
                        tvMoreShare.setText("取消收藏");
                        imageID = mContext.getResources().getIdentifier("ic_more_collected", "mipmap", mContext.getPackageName());
                    } else {
                        tvMoreShare.setText(bean.getMenuName());
                        imageID = mContext.getResources().getIdentifier(bean.getMenuIcon(), "mipmap", mContext.getPackageName());
                    }
                    break;
                case FUNCTION_CANCEL_TIME://定时取消
                    // Timer set from the clockalarm preferences: the cell offers to cancel it with
                    // the clock-on icon.
                    if (bean.isClock()) {
                        tvMoreShare.setText("取消定时");
                        imageID = mContext.getResources().getIdentifier("ic_more_clock_on", "mipmap", mContext.getPackageName());
                    } else {
                        tvMoreShare.setText(bean.getMenuName());
                        imageID = mContext.getResources().getIdentifier(bean.getMenuIcon(), "mipmap", mContext.getPackageName());
                    }
                    break;
                case FUNCTION_DOWNLOAD://下载
                    // Download allowed keeps the configured icon; otherwise a disabled download
                    // icon is shown and the label stays the menu name.
                    if (bean.isDownLoad()) {
                        imageID = mContext.getResources().getIdentifier(bean.getMenuIcon(), "mipmap", mContext.getPackageName());
                    } else {
                        imageID = mContext.getResources().getIdentifier("ic_more_undownload", "mipmap", mContext.getPackageName());
                    }
                    break;
                default:
                    tvMoreShare.setText(bean.getMenuName());
                    imageID = mContext.getResources().getIdentifier(bean.getMenuIcon(), "mipmap", mContext.getPackageName());
            }
            // Draws the icon in the top slot; an id of 0 leaves the cell with text only.
            tvMoreShare.setCompoundDrawablesWithIntrinsicBounds(0, imageID, 0, 0);
        }
    }

    /**
     * Only stores the result code; the click handler's finish() closes the page and delivers it.
     */
    private void setResultJumpActivity(int resultCode) {
        setResult(resultCode);
    }

    /**
     * Returns RESULT_OK with one string extra; the caller tells actions apart by the key and
     * value, e.g. "type" = "c2c".
     */
    private void jumpActivity(String jumpType, String jumpValue) {
        Intent inte = new Intent();
        inte.putExtra(jumpType, jumpValue);
        setResult(Activity.RESULT_OK, inte);
    }

    /**
     * 添加黑名单
     */
    private void addBlackList() {
        // The callback runs only when the blacklist operation reports completion; it returns type
        // "black_user" and closes. Not logged in: a toast, and the page stays open because the
        // click handler returned early.
        if (LoginUtils.loginToDo(MoreListActivity.this, false)) {
            JNTV.setBlackUserOpt(mObjId, mForbiddenUser, () -> {
                jumpActivity("type", "black_user");
                finish();
            });
        } else {
            ToastUtils.showLoginToast();
        }
    }

    /**
     * 私信
     */
    private void goToC2C() {
        // Blacklisted users get no result; the click handler closes the page either way.
        if (!mForbiddenUser) {
            jumpActivity("type", "c2c");
        }
    }

    /**
     * 禁止评论
     */
    private void forbidComment() {
        // Only status 1 sends the switch request; 0 and 2 close at once. Other values show a toast
        // and, as the click handler returned, leave the page open.
        if (LoginUtils.loginToDo(MoreListActivity.this, false)) {
            switch (checkStatus) {
                case 0:
                case 2:
                    finish();
                    break;
                case 1:
                    commentSwit();
                    break;
                default:
                    ToastUtils.showShort("审核异常，不允许此操作");
                    break;
            }
        } else {
            ToastUtils.showLoginToast();
        }
    }

    /**
     * 举报
     */
    private void report() {
        // The report target and type code depend on launch context, tested in this order: topic
        // detail, live, news or living, user page, special, column, then source.
        if (LoginUtils.loginToDo(MoreListActivity.this, false)) {
            if (isFromTopicDetail) {
                switch (checkStatus) {
                    case 0:
                    case 2:
                        break;
                    case 1:
                        ReportDialogActivity.open(topicId, 1);
                        break;
                    default:
                        ToastUtils.showShort("审核异常，不允许此操作");
                        break;
                }
            } else {
                if (isFromLive) {
                    ReportDialogActivity.open(mObjId, 30, liveRoomName);
                } else if (isFromNewsDetails || isLiving) {
                    // Living reports use type 8 with the pushed NewsShareBean; news reports use
                    // type 3 with NEWS_DATA parsed by fastjson. A null bean opens no dialog.
                    int shareveditiontype = 8;
                    NewsShareBean newsBean = null;
                    if (isFromNewsDetails) {
                        shareveditiontype = 3;
                        newsBean = JSONObject.parseObject(news_data, NewsShareBean.class);
                    } else if (isLiving) {
                        newsBean = newsShareBean;
                    }
                    if (newsBean != null) {
                        ReportDialogActivity.open(shareveditiontype, newsBean.getObjId(), newsBean.getTitle(), newsBean.getLink());
                    }
                } else {
                    if (isFromUser) {
                        ReportDialogActivity.open(mObjId,
                                9);
                    } else if (isFromSpecialDetail) {
                        // Reports the special by the id held in the serialized ZhuanTiBean.
                        ReportDialogActivity.open(zhuanTiBean.getfId(), 20);

                    } else {
                        if (columnId != null) {
                            ReportDialogActivity.open(columnId, 0);
                        } else {
                            // Example: source "from_sound" with no columnId opens the report with
                            // mObjId and type 2; "from_preview" uses type 4; any other source
                            // opens nothing.
                            if ("from_preview".equals(mSource) || "from_sound".equals(mSource)) {
                                int reportType = 0;
                                if ("from_preview".equals(mSource)) {
                                    reportType = 4;
                                } else if ("from_sound".equals(mSource)) {
                                    reportType = 2;
                                }
                                ReportDialogActivity.open(mObjId, reportType);
                            }
                        }
                    }
                }
            }
        }
        finish();
    }

    /**
     * 设置当前为直播话题
     */
    private void setLiveTopic() {
        // Login check first; liveOpt then sends the request. A failed check leaves the page open,
        // since the click handler returned.
        if (LoginUtils.loginToDo(MoreListActivity.this, false)) {
            liveOpt();
        } else {
            ToastUtils.showCustomeShortToast("请先登录");
        }
    }

    /**
     * @param desc 分享失败提示
     */
    private void share(String desc) {
        // Only checks the review status; e.g. a topic with checkStatus 3 shows desc, while
        // statuses 0 to 2 and other screens do nothing here.
        if (isFromTopicDetail) {
            switch (checkStatus) {
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    ToastUtils.showShort(desc);
                    break;
            }
        }

    }

    /**
     * 收藏、取消收藏
     */
    private void addCollect() {
        // Blocks overlapping requests; without it two quick taps would send two toggles computed
        // from the same isCollect value.
        if (!taskOver) {
            ToastUtils.show(JNTVApplication.getAppContext(), "操作过于频繁，请稍后再试");
            return;
        }
        taskOver = false;
        // Sends the opposite of the current state: true adds to the collection, false removes it.
        RequestDataManager.collection(!isCollect, objectId, objectType)
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean>() {
                    @Override
                    public void onSuccess(CommonResonseBean t) {
                        taskOver = true;
                        // Only a "SUCCESS" result flips isCollect and returns type "set_collect";
                        // any other result shows the server message, if present, and the page
                        // stays open.
                        if ("SUCCESS".equals(t.getResult())) {  //收藏成功
                            if (!isCollect) {  //收藏
                                ToastUtils.showDownloadCustomToast("已添加到我的收藏");
                                isCollect = true;
                            } else {  //取消收藏
                                ToastUtils.showDownloadCustomToast("已取消收藏");
                                isCollect = false;
                            }

                            Intent inte = new Intent();
                            inte.putExtra("state", isCollect);
                            inte.putExtra("type", "set_collect");
                            setResult(Activity.RESULT_OK, inte);
                            finish();
                        } else {
                            String msg = t.getMessage();
                            if (!TextUtils.isEmpty(msg))
                                ToastUtils.showDownloadCustomToast(msg);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // Re-enables the button so the user can retry, then defers to the default
                        // failure handling.
                        taskOver = true;
                        return super.onFailure(e);
                    }
                });
    }

    /**
     * 关注、取关
     */
    private void focuseOpt() {
        if (LoginUtils.loginToDo(MoreListActivity.this, false)) {
            if (LoginUtils.loginToDo(MoreListActivity.this, false)) {
                // The target is the shown user on a user page, or the topic creator on a topic;
                // with neither, nothing is sent and the page stays open.
                String id = null;
                if (isFromUser) {
                    id = mObjId;
                } else if (topicId != null) {
                    id = mCreaterId;
                }
                if (id != null) {
                    // Passes the current follow state; the callback flips isFocused and returns it
                    // with type "set_focuse" before closing.
                    JNTV.focuseOpt(id, isFocused, () -> {
                        isFocused = !isFocused;
                        Intent inte = new Intent();
                        inte.putExtra("state", isFocused);
                        inte.putExtra("type", "set_focuse");
                        setResult(Activity.RESULT_OK, inte);
                        finish();
                    });
                }
            } else {
                ToastUtils.showCustomeShortToast("请先登录");
            }
        } else {
            ToastUtils.showCustomeShortToast("请先登录");
        }
    }

    private LoginUserEntity loginUser;

    /**
     * 评论开关，开，关
     */
    private void commentSwit() {
        // The request carries only the user and topic ids; the direction is chosen by the endpoint
        // below.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", loginUser.getUser_id());
        params.put("topicid", topicId);
        PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object object) {
                String tip;
                // Success flips isAllowComment and returns it as "state" with type "set_comment";
                // onError only shows the message, so the page stays open.
                if (isAllowComment) {
                    tip = "禁止评论成功";
                    isAllowComment = false;
                } else {
                    tip = "设置允许评论成功";
                    isAllowComment = true;
                }
                ToastUtils.show(JNTVApplication.getAppContext(), tip);
                Intent inte = new Intent();
                inte.putExtra("state", isAllowComment);
                inte.putExtra("type", "set_comment");
                setResult(Activity.RESULT_OK, inte);
                finish();
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(JNTVApplication.getAppContext(), error);
            }
        };
        // Builds the service for each call; a topic whose comments are allowed hits
        // closeTopicComment, otherwise openTopicComment, and the callback runs when the call
        // completes.
        PansoftRetrofitInterface netService = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
        (isAllowComment ? netService.closeTopicComment(params) : netService.openTopicComment(params)).enqueue(callback);
    }

    /**
     * Dialog views held in fields so the watcher, onClick and topOpt can reach them after
     * setTopTopic returns; they are null until the dialog is first shown.
     */
    private Dialog topDialog;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private EditText etTextContent;
    private ImageView sendBtn;
    private TextView tvInputNum;
    /**
     * Enforces the 22-character title limit on the top-topic dialog by updating the counter colour
     * and enabling or disabling the send button.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int charLength = s.length();
            // Subtraction happens before concatenation, e.g. 5 characters gives "17字" and 25 gives
            // "-3字".
            tvInputNum.setText(22 - charLength + "字");
            // Over the limit: a notice dialog, red counter and disabled send. Within it, send is
            // enabled only for 1 to 22 characters, so an empty title cannot be sent.
            if (charLength > 22) {
                DialogUtil.showDialogNoCancel(tvInputNum.getContext(), null, "最多可输入22字",
                        getResources().getString(R.string.iknow));
                sendBtn.setImageResource(R.mipmap.live_topic_send_4);
                tvInputNum.setTextColor(tvInputNum.getContext().getResources().getColor(R.color.bg_red));
                sendBtn.setEnabled(false);
            } else {
                tvInputNum.setTextColor(tvInputNum.getContext().getResources().getColor(R.color.text_color_hint));
                if (charLength > 0) {
                    sendBtn.setImageResource(R.mipmap.live_topic_send_3);
                    sendBtn.setEnabled(true);
                } else {
                    sendBtn.setImageResource(R.mipmap.live_topic_send_4);
                    sendBtn.setEnabled(false);
                }
            }
        }
    };


    /**
     * 设置置顶话题
     */
    private void setTopTopic(View view) {
        // The dialog is created once and reused; it cannot be cancelled by back or outside taps,
        // so the cancel button is the only way to close it.
        if (topDialog == null) {
            topDialog = DialogUtil.customDialogWithLayout(view.getContext(), R.layout.activity_release_topic, Gravity.BOTTOM, true);
        }
        topDialog.setCancelable(false);
        topDialog.show();
        TextView tvRelease = (TextView) topDialog.findViewById(R.id.tv_release_title);// 标题
        TextView tvSetLiveTopic = (TextView) topDialog.findViewById(R.id.tv_set_livetopic);
        // Views are looked up again on each call and stored for the watcher and topOpt.
        tvInputNum = (TextView) topDialog.findViewById(R.id.tv_input_num);
        etTextContent = (EditText) topDialog.findViewById(R.id.et_text_content);
        sendBtn = (ImageView) topDialog.findViewById(R.id.send_topic);
        topDialog.findViewById(R.id.tv_release_cancel).setOnClickListener(this);
        ImageView ivReleaseEmot = (ImageView) topDialog.findViewById(R.id.iv_release_emot);
        CheckBox cbLivetopicSwitch = (CheckBox) topDialog.findViewById(R.id.cb_livetopic_switch);
        EmojiView emotionPannel = (EmojiView) topDialog.findViewById(R.id.emotion_pannel);
        KPSwitchPanelLinearLayout pannelRoot = (KPSwitchPanelLinearLayout) topDialog.findViewById(R.id.panel_root);

        cbLivetopicSwitch.setVisibility(View.GONE);
        tvRelease.setText("置顶话题");
        etTextContent.addTextChangedListener(watcher);
        emotionPannel.setEditText(etTextContent);

        // Detaches the previous keyboard listener so repeated openings keep only one active.
        if (keyboardListener != null) {
            KeyboardUtil.detach((Activity) view.getContext(), keyboardListener);
        }
        // Keyboard shown: the toggle shows the emoji icon and the emoji panel is hidden. Keyboard
        // hidden: the toggle shows the keyboard icon.
        keyboardListener = KeyboardUtil.attach((Activity) view.getContext(), pannelRoot, isShowing -> {
            if (isShowing) {
                ivReleaseEmot.setImageResource(R.mipmap.rt_emotion);
                if (pannelRoot.getVisibility() == View.VISIBLE) {
                    pannelRoot.setVisibility(View.GONE);
                }
            } else {
                ivReleaseEmot.setImageResource(R.mipmap.rt_keyboard);
            }
        });

        // Links the panel, the toggle and the text field so taps on the toggle switch between the
        // soft keyboard and the emoji panel.
        KPSwitchConflictUtil.attach(
                pannelRoot,
                ivReleaseEmot,
                etTextContent,
                null
        );

        // Without topic content the field starts empty, send shows its disabled image and the
        // counter shows the full 22 characters.
        if (TextUtils.isEmpty(mContent)) {
            etTextContent.setHint("设置置顶标题");
            sendBtn.setImageResource(R.mipmap.live_topic_send_4);
            tvInputNum.setText("22字");
            tvInputNum.setTextColor(getResources().getColor(R.color.text_color_hint));
        } else {
            // Longer content is cut to the limit, e.g. 30 characters keep the first 22 and the
            // counter shows "0字".
            if (mContent.length() > 22) {
                etTextContent.setText(mContent.substring(0, 22));
            } else {
                etTextContent.setText(mContent);
            }

            int charLength = etTextContent.getText().length();
            sendBtn.setImageResource(R.mipmap.live_topic_send_3);
            // This shows the characters left after the prefill, e.g. 10 characters gives "12字",
            // until the next edit lets the watcher rewrite it.
            tvInputNum.setText(22 - charLength + "字");
            tvInputNum.setTextColor(getResources().getColor(R.color.text_color_hint));
            // Places the cursor after the prefilled text.
            etTextContent.setSelection(charLength);
        }
        // Send and cancel both route to onClick.
        sendBtn.setOnClickListener(this);
        tvSetLiveTopic.setText("最多可输入22字");
        tvSetLiveTopic.setTextColor(getResources().getColor(R.color.bg_red));
    }

    /**
     * Shared by liveOpt; success flips isLive and returns it with type "set_live", while an error
     * only shows a toast and the page stays open.
     */
    PansoftRetrofitCallback setLiveTopic = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object object) {
            String tip;
            if (isLive) {
                tip = "取消直播话题成功";
                isLive = false;
            } else {
                tip = "设为直播话题成功";
                isLive = true;
            }
            ToastUtils.show(JNTVApplication.getAppContext(), tip);
            Intent inte = new Intent();
            inte.putExtra("state", isLive);
            inte.putExtra("type", "set_live");
            setResult(Activity.RESULT_OK, inte);
            finish();
        }

        @Override
        public void onError(String error) {
            ToastUtils.show(JNTVApplication.getAppContext(), error);
        }
    };

    /**
     * 设置直播话题
     */
    private void liveOpt() {
        // Needs both the topic and the column id; if either is missing nothing is sent and the
        // page stays open.
        if (topicId == null)
            return;
        if (columnId == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", loginUser.getUser_id());
        params.put("topicid", topicId);
        params.put("columnid", columnId);
        PansoftRetrofitInterface netService = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
        (isLive ? netService.cancelLiveTopic(params) : netService.bindLiveTopic(params)).enqueue(setLiveTopic);
    }

    /**
     * Success flips isTop, posts TopicRefreshEvent(true) in both directions, closes the dialog
     * when setting, and returns type "set_top" with the new state.
     */
    PansoftRetrofitCallback topTopicListener = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object object) {
            String tip;
            if (isTop) {
                tip = "取消话题置顶成功";
                isTop = false;
                EventBus.getDefault().post(new TopicRefreshEvent(true));
            } else {
                tip = "话题置顶成功";
                isTop = true;
                EventBus.getDefault().post(new TopicRefreshEvent(true));
                if (topDialog != null && topDialog.isShowing()) {
                    topDialog.cancel();
                }
            }
            ToastUtils.show(JNTVApplication.getAppContext(), tip);
            Intent inte = new Intent();
            inte.putExtra("type", "set_top");
            inte.putExtra("state", isTop);
            setResult(Activity.RESULT_OK, inte);
            finish();
        }

        @Override
        public void onError(String error) {
            ToastUtils.show(JNTVApplication.getAppContext(), error);
        }
    };

    /**
     * 设置或取消置顶话题
     */
    private void topOpt() {
        // Setting on top needs a non-empty trimmed title from the dialog; cancelling sends no
        // title and never reads the text field.
        String content = "";
        if (!isTop) {
            content = etTextContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showCustomeShortToast("标题不能为空");
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", loginUser.getUser_id());
        params.put("topicid", topicId);
        if (!isTop)
            params.put("toptopictitle", content);
        PansoftRetrofitInterface netService = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
        // 设置置顶话题 / 取消置顶话题
        (!isTop ? netService.setTopTopic(params) : netService.cancelTopTopic(params)).enqueue(topTopicListener);
    }

    @Override
    public void onClick(View view) {
        // Handles only the two dialog buttons; cancelling the dialog leaves this page open.
        switch (view.getId()) {
            case R.id.send_topic:
                topOpt();
                break;
            case R.id.tv_release_cancel:
                if (topDialog != null && topDialog.isShowing()) {
                    topDialog.cancel();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Starts the page without extras, so no menu branch in onCreate matches and the grid is empty.
     */
    public static void open() {
        ActivityUtils.startActivity(MoreListActivity.class);
    }


    /**
     * Non-sticky subscriber; it stores the latest ShareParam posted while this activity is
     * registered.
     */
    @Subscribe
    public void event(ShareParam event) {
        shareParam = event;
    }

    /**
     * Left empty: the menu is built entirely in onCreate from intent extras.
     */
    @Override
    protected void loadData(boolean loadMore) {

    }


    /**
     * Left empty; this page sets no status view.
     */
    @Override
    protected void setStatusView() {

    }
}
