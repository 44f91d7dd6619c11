/*
 * Shows one topic's detail page. onCreate reads the topic id, audio offset, topic bean, column id
 * and manager flag from the intent, then hands display to a TopicDetailFragment placed in
 * fl_Topic_Detail. The rest of the class can fetch the topic itself: loadData stores the topic and
 * calls initListView, which builds the comment adapter, fills the header from the detail request
 * (updateUi), and pages comments with a popularity/timestamp cursor. Praise and collect flip local
 * state only after the server succeeds. Sticky EventBus events keep unsent comment drafts, and a
 * private MediaPlayer plays the topic's voice clip, pausing the shared audio service and resuming
 * it afterwards.
 */
package com.eltevik.ddfm.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.adapter.RoundPicRVAdapter;
import com.eltevik.ddfm.adapter.TopicCommentAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.LikeUserEntity;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.ShareParam;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.TopicDetailEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.db.Dynamic;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.events.NoCommentMessageEvent;
import com.eltevik.ddfm.events.NoSendCommentEvent;
import com.eltevik.ddfm.fragment.EditDialogFragment;
import com.eltevik.ddfm.fragment.TopicDetailFragment;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.interfaces.LoadListDataInterface;
import com.eltevik.ddfm.interfaces.ModelCallback;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.LiveRecommendItemDelegateImpl;
import com.eltevik.ddfm.manager.DataManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.CenterAlignImageSpan;
import com.eltevik.ddfm.utils.CommentUtils;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.GsonUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.TopicUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.utils.tool.Util;
import com.eltevik.ddfm.view.TopicImagesView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 详情界面改为 TopicDetailFragment，此 Activity 弃用
 */
@Deprecated
public class TopicDetailActivity extends BaseActivity implements LoadListDataInterface
        ,View.OnClickListener, OnRefreshLoadMoreListener {
    private static final String TAG = "TopicDetailActivity";

    public final static String activity_title = "话题详情";

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.btn_true)
    Button btnTrue;

    //评论和列表
    @BindView(R.id.pull_refresh_list)
    public SmartRefreshLayout pullRefreshList;

    @BindView(R.id.lv_lazy)
    public ListView listView;

    @BindView(R.id.rl_topic_detail_bottom)
    RelativeLayout rlTopicDetailBottom;

    @BindView(R.id.iv_release_comment)
    TextView ivReleaseComment;

    @BindView(R.id.iv_topic_detail_praise)
    ImageView ivTopicDetailPraise;

    @BindView(R.id.iv_topic_detail_share)
    ImageView ivTopicDetailShare;

    //评论控件
    private TopicCommentAdapter mAdapter;

    /**
     * Request code that onActivityResult matches to resume the shared audio service if it was
     * paused for video playback.
     */
    private final static int REQUSESTCODE_PLAY_VIDEO = 6;

    private TextView tvReadNum;         //阅读数量

    private TopicEntity topicBean;

    /**
     * These flags mirror the topic's server state. updateUi fills them, showMoreActivity passes
     * them to MoreListActivity, and onActivityResult updates them from that screen's result.
     */
    private boolean isLive;
    private boolean isCollect;
    private boolean isAllowComment;
    /**
     * Resolved in onCreate: an entry for the column in DataManager.managerMap overrides the
     * "Is_Manager" intent extra.
     */
    public boolean isManager;     //管理员
    /**
     * Taken from the detail's fCheckStatus. The comment button in onViewClicked acts only when
     * this equals 1.
     */
    public int checkStatus;
    private boolean isFocused;
    private boolean isTop;

    //音频相关变量
    private ImageView ivAudioState;
    private RelativeLayout audioLayout;
    private TextView tvAudioDuring;
    /**
     * Set to the same PansoftAudioServiceController singleton as mController. It drives the shared
     * sound item's play and pause and reports the current media.
     */
    private PansoftAudioServiceController audioServiceController;

    //video相关
    private CardView videoLayout;
    private ImageView videoBg;


    //head数据
    private LayoutInflater mInflater;
    private TextView tvTopicContent;
    /**
     * Player for the topic's own voice clip, separate from the audio service. It is non-null only
     * while a clip is loaded; stopMediaPlay releases it and sets it back to null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Frame animation on ivAudioState. startAnimation starts it; stopMediaPlay stops it and resets
     * it to its first frame.
     */
    private AnimationDrawable animationDrawable;
    private TopicImagesView picHolder;
    private CircleImageView createrAvater;
    private TextView createrName;
    private TextView mUpdateTime;
    private TextView allComment;
    private TextView mTvLevel; //等级
    private ImageView mIvUserType;//大v标识
    private TextView tvCommunity;
    private TextView tvSort;
    private ImageView ivCollect;
    private LinearLayout llTopicItem;
    public TextView tvCheckStatus;

    //我赞过数据
    private RelativeLayout rlPraiseDefault;
    private RecyclerView rvLike;
    private RelativeLayout rlPraiseCount;
    private TextView tvPraiseCount;
    private TextView tvPraiseHint;

    private EditText etTextContent;

    /**
     * Topic id from the intent. It is used for the detail request and the comment queries, while
     * topicId below holds the server's fId for like, praise and collect requests.
     */
    private String mTopicId;
    private String createUserName;
    private String createUserid;
    private String commentId;
    /**
     * The comment being replied to. If a stored draft exists for that comment, it is replaced by
     * the matching entry from mNoSendCommentList.
     */
    public TopicCommentEntity mCommentBean;


    /**
     * Allows only one praise request at a time: praiseOpt clears it, and the praise callback sets
     * it again on success or error.
     */
    private boolean isTaskOver = true;
    private boolean isPraise;
    private String content;

    /**
     * Local counters. The praise callback moves fLikeNum by one, and refreshComment adds one to
     * fCommentNum without rereading the server value.
     */
    private int fLikeNum;
    private int fCommentNum;

    private final int REQUSE_CODE_MORE = 5;

    /**
     * Paging cursor taken from the last comment of the latest page. queryTopicComment resets both
     * to "" on refresh, so the next request starts from the first page.
     */
    private String timeStamp;
    private String popularity;
    /**
     * True sends sortType 0 (hot) and false sends 1 (latest) in queryTopicComment.
     */
    private boolean isHotSort = true;
    /**
     * Blocks further sort toggles until the running comment query calls back; both callbacks set
     * it to true again.
     */
    private boolean isSortOver = true;
    private boolean toRefresh = true;

    private String topicId;
    private ImmersionBar mImmersionBar;
    private String mColumnId;
    private LoginUserEntity loginUser;

    private TopicDetailFragment mTopicDetailFragment;

    private Dialog replyDialog;
    /**
     * Draft text received from a sticky NoCommentMessageEvent. It is handed to the next
     * EditDialogFragment once and then cleared.
     */
    private String mOldCommentMessage;
    /**
     * At most one entry per comment fId, because replyCommentEvent updates a matching entry
     * instead of adding a second one.
     */
    private List<TopicCommentEntity> mNoSendCommentList;//暂不发送的评论集合
    /**
     * Index in mNoSendCommentList of the draft for the comment being replied to, or -1 when there
     * is none.
     */
    int commentPosition;
    public PansoftAudioServiceController mController;
    /**
     * Set when local voice or video playback paused the audio service. stopMediaPlay and the video
     * result use it to resume the service.
     */
    public boolean mPlayServiceIsPlaying = false;
    /**
     * Start offset from the "andioPos" extra, -1 when absent. A value above 0 makes initListView
     * start the voice clip and seek there; MediaPlayer.seekTo treats it as milliseconds.
     */
    private int andioPos;
    private EditDialogFragment mEditDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail_new);
        // The list must exist before register(), because EventBus delivers a pending sticky
        // NoSendCommentEvent during registration, and replyCommentEvent adds to this list.
        mNoSendCommentList = new ArrayList<>();
        EventBus.getDefault().register(this);
        mTopicId = getIntent().getStringExtra("topicid");
        andioPos = getIntent().getIntExtra("andioPos", -1);
        topicBean = (TopicEntity) getIntent().getSerializableExtra("topic_bean");
        mColumnId = getIntent().getStringExtra("columnid");
        // Example: if the map holds false for this column and the extra is true, isManager ends up
        // false. Only a missing map entry falls back to the extra.
        Boolean isManagerBoolean = DataManager.managerMap.get(mColumnId);
        if (isManagerBoolean == null) {
            isManager = getIntent().getBooleanExtra("Is_Manager", false);
        } else {
            isManager = isManagerBoolean;
        }

        //取来的数据为空
        if (mTopicId == null) {
            finish();
        }

        // All visible content comes from this fragment, which is built from the topic id and
        // replaces whatever fills fl_Topic_Detail.
        mTopicDetailFragment = TopicDetailFragment.newInstance(mTopicId, 0, null, false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_Topic_Detail, mTopicDetailFragment);
        fragmentTransaction.commit();

    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Requests the topic with the login user's id, mTopicId and "1". The work runs on the io
        // scheduler and the result arrives on the main thread. Only a result code of "0" stores
        // the data and builds the list; other codes leave the screen unchanged.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getTopicDetail(LoginUserUtil.getLoginUser().getUser_id(),
                        mTopicId,
                        "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<TopicEntity>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<TopicEntity> topicEntityCommonResonseBean) {
                        Log.d(TAG, "onSuccess: " + topicEntityCommonResonseBean.toString());
                        if ("0".equals(topicEntityCommonResonseBean.getResultcode())) {
                            topicBean = topicEntityCommonResonseBean.getData();
                            initListView();
                        }
                    }
                });
    }

    /**
     * Sets up the title bar, reads the same intent extras as onCreate, inflates the header of the
     * comment list, and binds its views and click targets to this activity.
     */
    private void init() {

        ivBack.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
        // The "more" button becomes a square of FileUtil.dip2px(this, 22) per side, pinned to the
        // right edge with a right margin from dip2px(this, 14) and centred vertically.
        btnTrue.setBackgroundResource(R.mipmap.p3_more_black);
        int btnTrueWidth = FileUtil.dip2px(this, 22);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnTrueWidth, btnTrueWidth);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 0, FileUtil.dip2px(this, 14), 0);
        btnTrue.setLayoutParams(params);

        //上一页
        mTopicId = getIntent().getStringExtra("topicid");
        andioPos = getIntent().getIntExtra("andioPos", -1);
        topicBean = (TopicEntity) getIntent().getSerializableExtra("topic_bean");
        mColumnId = getIntent().getStringExtra("columnid");
        Boolean isManagerBoolean = DataManager.managerMap.get(mColumnId);
        if (isManagerBoolean == null) {
            isManager = getIntent().getBooleanExtra("Is_Manager", false);
        } else {
            isManager = isManagerBoolean;
        }

        //取来的数据为空
        if (mTopicId == null) {
            finish();
        }

        mInflater = LayoutInflater.from(this);
        // Inflated with a null root, so the ListView supplies the header's layout params when
        // addHeaderView attaches it.
        View tempView = mInflater.inflate(R.layout.header_topic_detail, null);

        mIvUserType = tempView.findViewById(R.id.iv_user_type);
        mTvLevel = tempView.findViewById(R.id.levelTv); //等级
        tvCheckStatus = tempView.findViewById(R.id.tv_check_status); //审核状态
        llTopicItem = (LinearLayout) tempView.findViewById(R.id.ll_topic_item_container);

        createrAvater = tempView.findViewById(R.id.iv_icon);

        ivAudioState = tempView.findViewById(R.id.iv_play);
        tvCommunity = tempView.findViewById(R.id.tv_community);
        createrName = tempView.findViewById(R.id.tv_name);
        mUpdateTime = tempView.findViewById(R.id.tv_update);
        tvTopicContent = tempView.findViewById(R.id.tv_text);
        picHolder = tempView.findViewById(R.id.iv_holder);

        tvReadNum = tempView.findViewById(R.id.tv_topic_detail_read_count);
        allComment = tempView.findViewById(R.id.tv_topic_comment_count);

        tvPraiseHint = tempView.findViewById(R.id.tv_praise_hint);
        tvPraiseCount = tempView.findViewById(R.id.tv_praise_count);
        tvAudioDuring = tempView.findViewById(R.id.tv_audio);
        rlPraiseDefault = tempView.findViewById(R.id.rl_praise_default);
        rlPraiseCount = tempView.findViewById(R.id.rl_praise_count);
        rvLike = tempView.findViewById(R.id.rv_praise_avater);

        // The divider and bottom row of this header layout are hidden on the detail page.
        View divider = tempView.findViewById(R.id.item_divide);
        divider.setVisibility(View.GONE);
        View bottomContainer = tempView.findViewById(R.id.bottomContainerRl);
        bottomContainer.setVisibility(View.GONE);

        // Each of these clicks goes to onClick(View), which switches on the view id.
        tempView.findViewById(R.id.tv_topic_detail_complain).setOnClickListener(this);
        createrAvater.setOnClickListener(this);
        tvSort = (TextView) tempView.findViewById(R.id.tv_comment_sort);
        tvSort.setOnClickListener(this);
        ivCollect = tempView.findViewById(R.id.iv_folder);
        ImageView mVideoPlay = tempView.findViewById(R.id.video_play);
        mVideoPlay.setOnClickListener(this);

        ivCollect.setOnClickListener(this);
        audioLayout = tempView.findViewById(R.id.rl_audio);
        audioLayout.setOnClickListener(this);

        videoLayout = tempView.findViewById(R.id.cv_topic_video);
        videoLayout.setOnClickListener(this);
        videoBg = tempView.findViewById(R.id.topic_video_thumb);


        // The header is added before initListView sets the adapter; older platform versions reject
        // addHeaderView after setAdapter.
        listView.addHeaderView(tempView);
        // The same listener handles pull-to-refresh (first page) and load-more (next page from the
        // cursor).
        pullRefreshList.setOnRefreshLoadMoreListener(this);
        pullRefreshList.setOnLoadMoreListener(this);

        mController = PansoftAudioServiceController.getInstance();
        audioServiceController = PansoftAudioServiceController.getInstance();
        mNoSendCommentList = new ArrayList<>();
    }

    private void initListView() {
        // Resumes the clip only for an offset above 0; the default -1 and 0 skip auto-play.
        if (andioPos > 0) {
            startMediaPlay(topicBean, andioPos);
            // startMediaPlay leaves mediaPlayer null when setup fails, so the animation starts
            // only for a live player.
            if (mediaPlayer != null) {
                startAnimation();
            }
        }
        // createCommentCallBack is passed in so reply taps inside comment rows reach
        // onCreateComment here.
        mAdapter = new TopicCommentAdapter(this, this, createCommentCallBack);
        mAdapter.setTopicBean(topicBean);
        listView.setAdapter(mAdapter);

        // The header request and the first comment page run at the same time, and their responses
        // may arrive in either order.
        loadNetData();

        //查询评论
        queryTopicComment(toRefresh);
    }

    /**
     * Fetches the topic detail with the user's token and passes the raw body to updateUi. onError
     * is empty, so a failed request leaves the header as inflated.
     */
    private void loadNetData() {
        // loginUser is cached here; praiseSetting, praiseOpt and the collect click read its id, so
        // they depend on this call having run.
        loginUser = LoginUserUtil.getLoginUser(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", loginUser.getUser_id());
        params.put("topicid", mTopicId);

        PansoftRetrofitInterface pansoftRetrofitInterface = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        pansoftRetrofitInterface.queryTopicDetail(params)
                .enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object s) {
                        updateUi(s);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //更新head界面和评论界面
    private void updateUi(Object o) {
        if (o != null) {
            // An empty body is not parsed.
            if (TextUtils.isEmpty(o.toString())) {
                return;
            }

            // The body's string form is parsed with Gson into TopicDetailEntity.
            Gson gson = new Gson();
            TopicDetailEntity detailBean = gson.fromJson(o.toString(), TopicDetailEntity.class);
            checkStatus = detailBean.getfCheckStatus();
            tvCheckStatus.setText(detailBean.getFCheckStatusStr());

            topicId = detailBean.getFId();
            createUserName = detailBean.getFCreateUserName();
            createrName.setText(createUserName);

            String fCommunityName = detailBean.getfCommunityName();
            if (!TextUtils.isEmpty(fCommunityName)) {
                tvCommunity.setVisibility(View.VISIBLE);
                tvCommunity.setText(detailBean.getfCommunityName());
                // A redirect column id takes priority over the community id. The column id is
                // trimmed first, so a value of "  " becomes empty and the community page opens
                // instead.
                tvCommunity.setOnClickListener((View v) -> {
                    /**
                     * 如果有对应栏目id直接跳转
                     */
                    String fRedirectColumnId = detailBean.getfRedirectColumnId();
                    if (null != fRedirectColumnId) {
                        fRedirectColumnId = fRedirectColumnId.trim();
                    }
                    String communityId = detailBean.getfCommunityId();
                    if (!TextUtils.isEmpty(fRedirectColumnId)) {
                        ColumnActivity.open(fRedirectColumnId,"community");
                    } else if (!TextUtils.isEmpty(communityId)) {
                        CommunityDetailActivity.open(communityId);
                    }

                });
            } else {
                tvCommunity.setVisibility(View.GONE);
            }

            // Shown only for positive levels; level 3 displays "LV3".
            if (detailBean.getFCreateUserLevel() > 0) {
                mTvLevel.setVisibility(View.VISIBLE);
                mTvLevel.setText("LV" + detailBean.getFCreateUserLevel());
            } else {
                mTvLevel.setVisibility(View.GONE);
            }

            // Creator type "20" shows personal_user_vip_3 and "30" shows personal_user_vip_4. Null
            // or any other value hides the badge.
            String createUserType = detailBean.getfCreateUserType();
            if (createUserType == null) {
                mIvUserType.setVisibility(View.GONE);
            } else if (createUserType.equals("20")) {
                //个人认证显示大v
                mIvUserType.setVisibility(View.VISIBLE);
                mIvUserType.setImageResource(R.mipmap.personal_user_vip_3);
            } else if (createUserType.equals("30")) {
                mIvUserType.setVisibility(View.VISIBLE);
                mIvUserType.setImageResource(R.mipmap.personal_user_vip_4);
            } else {
                //默认是普通用户,不显示大v
                mIvUserType.setVisibility(View.GONE);
            }

            createUserid = detailBean.getFCreateUserid();

            String fCreateUserPic = detailBean.getFCreateUserPic();
            // Glide loads the avatar without a fade, centre-cropped, with default_anchor shown
            // until it arrives.
            RequestBuilder<Drawable> builder = Glide.with(this).load(fCreateUserPic).dontAnimate();
            builder.centerCrop().placeholder(R.mipmap.default_anchor).into(createrAvater);

            // The check time is passed as a string to Dynamic.formatCommentReleaseTime together
            // with the current date.
            long fCheckTime = detailBean.getFCheckTime();
            String updateTime = Dynamic.formatCommentReleaseTime(new Date()
                    , String.valueOf(fCheckTime));
            mUpdateTime.setText(updateTime);

            //点赞状态
            isPraise = detailBean.isIsPraise();
            setGoodStatus(isPraise);

            isCollect = detailBean.isIsCollect();
            setCollectState();

            // A value of 1 means live for fTopicType and pinned for fIsOnTop; any other value
            // means false.
            isLive = 1 == detailBean.getFTopicType();
            isTop = 1 == detailBean.getFIsOnTop();
            isAllowComment = detailBean.isFIsAllowComment();
            isFocused = detailBean.isIsLikeCreateUser();
            content = detailBean.getFTextContent();


            // A forwarded object decides both how the text line looks and what appears in
            // llTopicItem; see showShareItem.
            String fShareObjectType = detailBean.getFShareObjectType();
            String fShareObject = detailBean.getFShareObject();
            String mShareObjectId = detailBean.getfShareObjectId();

            //转发内容
            showShareItem(content, fShareObjectType, fShareObject, mShareObjectId);

            // Comma-separated URLs, so "a.jpg,b.jpg" shows two images. When the field is empty,
            // the holder's visibility is left unchanged.
            String pictures = detailBean.getfPictureContent();
            if (!TextUtils.isEmpty(pictures)) {
                String[] pictureUrls = pictures.split(",");
                picHolder.setVisibility(View.VISIBLE);
                picHolder.setImages(pictureUrls);
            }
            //声音
            String andioPath = detailBean.getfSoundContent();
            long audioDuring = detailBean.getfSoundDuration();
            if (!TextUtils.isEmpty(andioPath)) {
                audioLayout.setVisibility(View.VISIBLE);
                // The duration is treated as seconds and multiplied into milliseconds for
                // Util.millisToString; 65 becomes 65000.
                String strAudioDuring = Util.millisToString(audioDuring * 1000);
                tvAudioDuring.setText(strAudioDuring);
            } else {
                audioLayout.setVisibility(View.GONE);
            }
            //视频
            String fVideoContent = detailBean.getfVideoContent();
            String fVideoFirstImage = detailBean.getfVideoFirstImage();
            if (TextUtils.isEmpty(fVideoContent)) {
                videoLayout.setVisibility(View.GONE);
            } else {
                videoLayout.setVisibility(View.VISIBLE);
                // The video size comes from topicBean (intent or loadData), not from the detail
                // response. A width/height ratio above 1.5 counts as landscape: full width with
                // qb_px_388 height. Otherwise the view is two thirds of the screen width and
                // qb_px_610 high. Example: 1920x1080 gives 1.78 (landscape); 720x1280 gives 0.56
                // (portrait).
                double width = topicBean.getFVideoWidth();
                double height = topicBean.getFVideoHeight();
                double sWidth = width / height;
                ViewGroup.LayoutParams param = videoLayout.getLayoutParams();
                // The cast requires videoLayout's parent in the header layout to be a
                // LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) param;
                if (sWidth > 1.5) {//横竖屏 高度 宽度填充
                    lp.height = (int) JNTVApplication.getAppContext().getResources().getDimension(R.dimen.qb_px_388);
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    // Integer arithmetic divides before multiplying: a 1080 px screen gives
                    // 1080/3*2 = 720.
                    lp.width = ScreenUtils.getScreenWidth() / 3 * 2;
                    lp.height = (int) getResources().getDimension(R.dimen.qb_px_610);
                }
                videoLayout.setLayoutParams(lp);
                if (!TextUtils.isEmpty(fVideoFirstImage)) {
                    RequestBuilder<Drawable> request = Glide.with(this).load(fVideoFirstImage)
                            .placeholder(R.mipmap.default_icon);
                    request.into(videoBg);
                }
            }

            int fReadNum = detailBean.getFReadNum();
            tvReadNum.setText("阅读 " + fReadNum);

            fLikeNum = detailBean.getFLikeNum();
            // praiseSetting reads fLikeNum, createUserName and topicId, so it must run after those
            // are set above.
            praiseSetting();

            fCommentNum = detailBean.getFCommentNum();
            allComment.setText("全部评论 " + fCommentNum);
        }
    }

    /**
     * Renders the topic text and, when it forwards an object, the preview card below it. Without
     * both a share type and a non-blank share id, the text is shown plain (with smileys) or hidden
     * when empty.
     */
    private void showShareItem(String fTextContent, String fShareObjectType, String fShareObject, String mShareObjectId) {
        //隐藏转发块
        if (TextUtils.isEmpty(fShareObjectType) || TextUtils.isEmpty(mShareObjectId)
                || TextUtils.isEmpty(mShareObjectId.trim())) {
            if (TextUtils.isEmpty(fTextContent)) {//文字为空
                tvTopicContent.setVisibility(View.GONE);
            } else {
                tvTopicContent.setVisibility(View.VISIBLE);
                tvTopicContent.setText(SmileUtils.getSmiledText(this, fTextContent));
            }

        } else {
            // Known share types get a default title when the text is empty and an icon. Example:
            // type "2" with empty text becomes "图 转发声音", and the first character is then covered
            // by the voice icon.
            String title = fTextContent;
            int resource = 0;
            switch (fShareObjectType) {
                case "0"://栏目
                    if (TextUtils.isEmpty(fTextContent)) {
                        title = "转发栏目";
                    }
                    resource = R.drawable.topic_other_column;
                    break;
                case "2"://声音
                    if (TextUtils.isEmpty(fTextContent)) {
                        title = "转发声音";
                    }
                    resource = R.drawable.topic_other_voice;
                    break;
                case "5"://活动
                    if (TextUtils.isEmpty(fTextContent)) {
                        title = "转发活动";
                    }
                    resource = R.mipmap.topic_other_activity;
                    break;
                case "8"://直播
                    if (TextUtils.isEmpty(fTextContent)) {
                        title = "转发直播";
                    }
                    resource = R.mipmap.topic_other_live;
                    break;
            }

            // The one-character prefix is what the icon span replaces; unknown types get neither
            // prefix nor icon, and a null title becomes "".
            if (resource != 0) {
                title = "图 " + title;
            }
            SpannableString span = new SpannableString(title == null ? "" : title);
            if (resource != 0) {
                // The icon is given bounds of dip2px(this, 26) by dip2px(this, 14) before
                // CenterAlignImageSpan draws it in place of character 0.
                Drawable d = getResources().getDrawable(resource);// 获取设置的图片
                d.setBounds(0, 0, FileUtil.dip2px(this, 26), FileUtil.dip2px(this, 14)); // 设置边界
                CenterAlignImageSpan iconSpan = new CenterAlignImageSpan(d);
                span.setSpan(iconSpan, 0, 1, 1);// 将图片替换文本
            }
            tvTopicContent.setText(SmileUtils.getSmiledText(this, span));

            tvTopicContent.setVisibility(View.VISIBLE);
        }

        //转发内容 处理
        llTopicItem.removeAllViews();
        llTopicItem.setOnClickListener(this);
        if (TextUtils.isEmpty(mShareObjectId) || TextUtils.isEmpty(mShareObjectId.trim())) {
            return;
        }
        if (TextUtils.isEmpty(fShareObjectType)) {
            return;
        }
        switch (fShareObjectType) {
            case "0"://栏目
                TopicUtils.showColumnItem(mInflater, llTopicItem, fShareObject, null);
                break;
            case "2"://声音
                showSoundItem(fShareObject);
                break;
            case "5"://活动
                // Activity objects are parsed with fastjson, and live objects with GsonUtils; each
                // builds its card through TopicUtils.showLiveItem.
                WonderfulItemEntity ftActivityBean = JSON.parseObject(fShareObject, WonderfulItemEntity.class);
                TopicUtils.showLiveItem(mInflater, llTopicItem, ftActivityBean.getFName(),
                        ftActivityBean.getFBeginTime(), ftActivityBean.getActivityStateRes(),
                        ftActivityBean.getFCover(), ftActivityBean.getFActivityPosition());
                break;
            case "8"://直播
                LiveBean liveBean = GsonUtils.gsonToBean(fShareObject, LiveBean.class);
                TopicUtils.showLiveItem(mInflater, llTopicItem, liveBean.getFName(), liveBean.getFLiveStarttime(),
                        liveBean.getTipsResource(), liveBean.getFIcon(), "");
                break;
        }
    }

    /**
     * Builds the forwarded-sound card. Its id comes from topicBean's share object id, not from the
     * JSON. The button shows pause only if the audio service's current media has that id and is
     * playing. Afterwards a tap flips the bean's own flag, so the icon does not follow playback
     * changes made elsewhere.
     */
    private void showSoundItem(String fShareObject) {
        Gson gson = new Gson();
        // 声音内容
        final SoundBean itemBean = gson.fromJson(fShareObject, SoundBean.class);
        itemBean.setFId(topicBean.getFShareObjectId());
        View view = mInflater.inflate(R.layout.item_sound_topic, null);
        llTopicItem.removeAllViews();
        llTopicItem.addView(view);

        ImageView ivSoundIcon = (ImageView) view.findViewById(R.id.iv_sound_icon);
        FrameLayout flPlaySound = (FrameLayout) view.findViewById(R.id.fl_play_sound);
        final ImageView ivPlayBtn = (ImageView) view.findViewById(R.id.iv_play_btn);
        TextView tvSoundName = (TextView) view.findViewById(R.id.tv_sound_name);
        TextView tvSoundAlbum = (TextView) view.findViewById(R.id.tv_sound_album);
        View ivItemDel = view.findViewById(R.id.iv_item_del);
        ivItemDel.setVisibility(View.GONE);

        String cover = itemBean.getFPicture();
        Glide.with(this).load(cover).placeholder(R.mipmap.default_music)
                .error(R.mipmap.default_music).into(ivSoundIcon);
        tvSoundName.setText(itemBean.getFName());
        tvSoundAlbum.setText(itemBean.getfAlbumName());

        if (audioServiceController.getCurrentMedia().getMediaId().equals(itemBean.getFId())) {
            if (audioServiceController.isPlaying()) {
                itemBean.setPlaying(true);
            }
        }

        toggleSound(ivPlayBtn, itemBean.isPlaying());

        ivPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPlaying = itemBean.isPlaying();
                itemBean.setPlaying(!isPlaying);
                palyBottomSound(itemBean, !isPlaying);
                toggleSound(ivPlayBtn, !isPlaying);
            }
        });
    }

    private void toggleSound(ImageView ivPlayBtn, boolean isPlaying) {
        if (isPlaying) {
            ivPlayBtn.setImageResource(R.mipmap.ic_pause_white_195);
        } else {
            ivPlayBtn.setImageResource(R.mipmap.ic_play_white_195);
        }
    }

    /**
     * Another track is wrapped as a one-item list, loaded at index 0 and played. The same track is
     * resumed only if it is paused. wantPlay false pauses the service whatever it is playing.
     */
    private void palyBottomSound(SoundBean soundBean, boolean wantPlay) {
        if (wantPlay) {
            //不是之前的歌曲
            if (!audioServiceController.getCurrentMedia().getMediaId().equals(soundBean.getFId())) {
                List<Media> list = new ArrayList<Media>();
                list.add(Media.fromSoundBean(soundBean));

                audioServiceController.loadMedia(list, 0);
                audioServiceController.play();
            } else {
                if (!audioServiceController.isPlaying()) {
                    audioServiceController.play();
                }
            }
        } else {
            audioServiceController.pause();
        }
    }

    private void setCollectState() {
        if (isCollect) {
            ivCollect.setImageResource(R.mipmap.ic_collected_grey_txt);
        } else {
            ivCollect.setImageResource(R.mipmap.ic_uncollect_blue_txt);
        }
    }

    /**
     * Zero likes shows the default block with the creator's name. Otherwise the count appears (3
     * gives "3人赞过 >") and the like list is fetched into a horizontal avatar row. Each call issues
     * a new request, including after every praise toggle.
     */
    private void praiseSetting() {
        if (fLikeNum == 0) {
            rlPraiseDefault.setVisibility(View.VISIBLE);
            rlPraiseCount.setVisibility(View.GONE);

            tvPraiseHint.setText(createUserName);

        } else {
            rlPraiseDefault.setVisibility(View.GONE);
            rlPraiseCount.setVisibility(View.VISIBLE);

            tvPraiseCount.setText(fLikeNum + "人赞过 >");

            HashMap<String, String> params = new HashMap<>();
            params.put("userid", loginUser.getUser_id());
            params.put("objid", topicId);
            params.put("objtype", "1");
            PansoftRetrofitInterface pansoftRetrofitInterface
                    = ServiceGenerator.createService(PansoftRetrofitInterface.class,
                    loginUser.getAccess_token());

            pansoftRetrofitInterface.QueryLikeList(params)
                    .enqueue(new PansoftRetrofitCallback() {
                        @Override
                        public void onSucc(Object s) {
                            if (s != null) {
                                Type type = new TypeToken<List<LikeUserEntity>>() {
                                }.getType();
                                List<LikeUserEntity> otherLikeUserBeenList = new Gson().fromJson(s.toString(), type);

                                LinearLayoutManager mLayoutManage = new LinearLayoutManager(TopicDetailActivity.this);
                                mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
                                rvLike.setLayoutManager(mLayoutManage);

                                RoundPicRVAdapter avaterAdapter = new RoundPicRVAdapter(otherLikeUserBeenList);
                                rvLike.setAdapter(avaterAdapter);

                            }
                        }

                        @Override
                        public void onError(String error) {
                            ToastUtils.show(JNTVApplication.getAppContext(), error);
                        }
                    });
        }
    }

    /**
     * Loads one page of comments. The refresh flag resets the cursor, and the sort comes from
     * isHotSort. The callback stops both refresh indicators and re-enables sorting. Inside the
     * callback the parameter, not the field toRefresh, decides between replacing and appending.
     */
    private void queryTopicComment(boolean toRefresh) {
        if (toRefresh) {
            timeStamp = "";
            popularity = "";
        }
        loginUser = LoginUserUtil.getLoginUser();
        //评论排序,1代表最新
        int sortType = isHotSort ? 0 : 1;

        CommentUtils.comment(mTopicId, 1, sortType, popularity, timeStamp, pullRefreshList, new CommentUtils.CommentCallBack() {
            @Override
            public void onResult(CommonResonseBean<List<TopicCommentEntity>> commentBean) {
                List<TopicCommentEntity> comments = commentBean.getData();
                pullRefreshList.finishRefresh();
                pullRefreshList.finishLoadMore();
                isSortOver = true;
                // An empty or null page changes neither the cursor nor the adapter, so after a
                // refresh the previous list stays on screen.
                if (comments != null && comments.size() > 0) {
                    // The next page continues after the last item. Example: a last comment with
                    // popularity "12" and check time 500 makes the next load-more send "12" and
                    // "500".
                    popularity = comments.get(comments.size() - 1).getFPopularity();
                    timeStamp = comments.get(comments.size() - 1).getFCheckTime() + "";
                    //获取评论成功
                    if (toRefresh) {
                        mAdapter.setData(comments);
                    } else {
                        mAdapter.appendData(comments);
                    }
                }
            }

            @Override
            public void onError(String message) {
                pullRefreshList.finishRefresh();
                pullRefreshList.finishLoadMore();
                isSortOver = true;
                ToastUtils.show(JNTVApplication.getAppContext(), message);
            }
        });
    }

    //回复评论
    CreateComment createCommentCallBack = new CreateComment() {
        @Override
        public void onCreateComment(TopicCommentEntity topicCommentBean, int type) {
            onCreateComment(topicCommentBean);
        }

        @Override
        public void onCreateComment(TopicCommentEntity topicCommentBean) {
            mCommentBean = topicCommentBean;
            commentId = mCommentBean.getFId();
            commentPosition = -1;
            // Looks for a stored draft with the same comment id. When one is found, its index and
            // entry are kept so the draft text can be cleared after a successful send.
            if (mNoSendCommentList.size() > 0) {
                for (int i = 0; i < mNoSendCommentList.size(); i++) {
                    if (commentId.equals(mNoSendCommentList.get(i).getFId())) {
                        commentPosition = i;
                        mCommentBean = mNoSendCommentList.get(i);
                        break;
                    }
                }
            }

            if (LoginUtils.loginToDo(Utils.getApp(), false)) {
                // The dialog receives the tapped comment itself, while mCommentBean may point to
                // the stored draft entry.
                DialogUtil.showCommentReplayDialog(TopicDetailActivity.this, topicCommentBean,
                        new PansoftRetrofitCallback() {
                            @Override
                            public void onSucc(Object s) {
                                ToastUtils.showCustomeShortToast("评论成功");
                                try {
                                    //暂存不发送评论保存
                                    if (commentPosition >= 0) {
                                        mNoSendCommentList.get(commentPosition).setNoSendComments(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                refreshComment();
                            }

                            @Override
                            public void onError(String error) {
                                ToastUtils.showCustomeShortToast(error + "");
                            }
                        });
            } else {
                ToastUtils.showCustomeShortToast("请先登录");
            }
        }
    };

    /**
     * Stores draft text for a reply the user did not send. A matching comment id updates the
     * existing entry; otherwise the comment is appended. Removing the sticky event stops EventBus
     * from delivering it again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void replyCommentEvent(NoSendCommentEvent event) {
        //暂不发评论
        TopicCommentEntity topicCommentEntity = event.commentBean;
        for (int i = 0; i < mNoSendCommentList.size(); i++) {
            if (topicCommentEntity.getFId().equals(mNoSendCommentList.get(i).getFId())) {
                mNoSendCommentList.get(i).setNoSendComments(topicCommentEntity.getNoSendComments());
                EventBus.getDefault().removeStickyEvent(event);
                return;
            }
        }
        mNoSendCommentList.add(topicCommentEntity);

        EventBus.getDefault().removeStickyEvent(event);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_back
            , R.id.btn_true
            , R.id.iv_release_comment
            , R.id.iv_topic_detail_praise
            , R.id.iv_topic_detail_share})
    public void onViewClicked(View view) {
        // Handles the title bar and bottom bar buttons bound by ButterKnife; the share case does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;

            case R.id.btn_true://更多
                showMoreActivity();
                break;

            case R.id.iv_release_comment://评论
                // Only a topic with check status 1 can be commented on; other statuses ignore the
                // tap without a message.
                if (checkStatus == 1) {
                    if (isAllowComment) {
                        if (LoginUtils.loginToDo(view.getContext(), true)) {
                            // The dialog gets topicBean's id and creator plus any saved draft
                            // text. Clearing mOldCommentMessage right after means a draft is
                            // offered once.
                            mEditDialogFragment = EditDialogFragment.newInstance(EditDialogFragment.SHOW_TYPE_NONE, topicBean.getFId(),
                                    1, topicBean.getFCreateUserid(), mOldCommentMessage);
                            mOldCommentMessage = null;
                            mEditDialogFragment.setmCallback(mCallback);
                            mEditDialogFragment.show(getSupportFragmentManager(), "EditDialog");
                        }
                    } else {
                        ToastUtils.show(view.getContext(), "该话题不允许评论");
                    }
                }
                break;
            case R.id.iv_topic_detail_praise:
                if (LoginUtils.loginToDo(Utils.getApp(), false)) {
                    praiseOpt();
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
                break;
            case R.id.iv_topic_detail_share:
                break;
        }
    }

    /**
     * Opens the more-actions screen with the current state flags and waits for its result under
     * REQUSE_CODE_MORE. It also posts a ShareParam for this topic (opertype "1", objecttype "1")
     * to other EventBus subscribers.
     */
    private void showMoreActivity() {
        Intent intent = new Intent(JNTVApplication.getAppContext(), MoreListActivity.class);
        intent.putExtra("topic_id", mTopicId);
        intent.putExtra("columnId", mColumnId);
        intent.putExtra("topic_content", content);
        intent.putExtra("creater_id", createUserid);

        intent.putExtra("isCollect", isCollect);
        intent.putExtra("isLive", isLive);
        intent.putExtra("isTop", isTop);
        intent.putExtra("isFocused", isFocused);
        intent.putExtra("isAllowComment", isAllowComment);
        intent.putExtra("isManager", isManager);
        intent.putExtra("checkStatus", checkStatus);

        intent.putExtra("from_topic_detail", true);
        startActivityForResult(intent, REQUSE_CODE_MORE);

        ShareParam bean = new ShareParam();
        bean.objectid = mTopicId;
        bean.opertype = "1";
        bean.objecttype = "1";
        EventBus.getDefault().post(bean);
    }

    /**
     * Result handler for EditDialogFragment: a posted comment reloads the first comment page.
     */
    ModelCallback mCallback = new ModelCallback() {
        @Override
        public void onGetCorrectResult(Object o) {
            refreshComment();
        }

        @Override
        public void onFail(String message) {
            Toast.makeText(JNTVApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Adds one to the shown total locally (10 becomes 11) and reloads the first page, keeping the
     * current sort.
     */
    private void refreshComment() {
        fCommentNum++;
        allComment.setText("全部评论 " + fCommentNum);
        toRefresh = true;
        queryTopicComment(true);
    }


    /**
     * Praise result. State changes only on success: a topic not yet praised with 4 likes becomes
     * praised with 5, and an unpraise does the reverse. praiseSetting then redraws the like block
     * and refetches the avatars.
     */
    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object s) {
            isTaskOver = true;
            String info = "";
            if (isPraise) {
                isPraise = false;
                fLikeNum--;
                info = "点赞取消成功";
            } else {
                isPraise = true;
                fLikeNum++;
                info = "话题点赞成功";
            }
            ToastUtils.show(JNTVApplication.getAppContext(), info);
            setGoodStatus(isPraise);

            //更新点赞状态
            //根据是赞了，还是取消了 来改变本地保存的数据
            praiseSetting();
        }

        @Override
        public void onError(String error) {
            isTaskOver = true;
            ToastUtils.show(JNTVApplication.getAppContext(), error);
        }
    };

    /**
     * The endpoint depends on the current isPraise: updateUnPraise when praised, updatePraise
     * otherwise. Only the praise request carries "os" = "1". Taps made while a request is in
     * flight are ignored.
     */
    private void praiseOpt() {
        if (isTaskOver) {
            isTaskOver = false;

            HashMap<String, String> params = new HashMap<>();
            params.put("objectid", topicId);
            params.put("objecttype", "1");
            params.put("userid", loginUser.getUser_id());
            if (!isPraise) {
                params.put("os", "1");
            }


            PansoftRetrofitManager manager = PansoftRetrofitManager.getInstance();
            PansoftRetrofitInterface pansoftRetrofitInterface = manager.getRetrofit().create(PansoftRetrofitInterface.class);
            Call<ResponseBody> objectCall;
            if (isPraise) {
                objectCall = pansoftRetrofitInterface.updateUnPraise(params);
            } else {
                objectCall = pansoftRetrofitInterface.updatePraise(params);
            }

            objectCall.enqueue(callback);
        }

    }

    /**
     * Saves unsent top-level comment text for the next EditDialogFragment and removes the sticky
     * event so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoCommentMessageEvent(NoCommentMessageEvent event) {
        mOldCommentMessage = event.commentString;

        EventBus.getDefault().removeStickyEvent(event);
    }

    //控制赞的状态
    private void setGoodStatus(boolean isGood) {
        if (isGood) {
            ivTopicDetailPraise.setImageResource(R.mipmap.praise_thumb_blue);
        } else {
            ivTopicDetailPraise.setImageResource(R.mipmap.praise_thumb_grey);
        }
    }

    /**
     * Releases the local player and resumes the audio service if this screen paused it, then stops
     * receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止播放
        stopMediaPlay(topicBean);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_audio://播放语音
                //点击播放时，停止前面的录音播放
                String flag = topicBean.getPlaying();
                if ("1".equals(flag)) {
                    stopMediaPlay(topicBean);
                } else {
                    startMediaPlay(topicBean, -1);
                    if (mediaPlayer == null) {
                        break;
                    }
                    startAnimation();

                    // Replaces the completion listener set in startMediaPlay with one that has the
                    // same effect of stopping and resetting.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopMediaPlay(topicBean);
                        }
                    });

                }
                break;
            // Collects or uncollects based on the current isCollect, always sending "os" = "1".
            // The flag and icon flip only on success; errors leave both unchanged with no message.
            case R.id.iv_folder://头部收藏
                HashMap<String, String> params = new HashMap<>();
                params.put("objectid", topicId);
                params.put("objecttype", "1");
                params.put("userid", loginUser.getUser_id());
                params.put("os", "1");
                PansoftRetrofitManager manager = PansoftRetrofitManager.getInstance();
                PansoftRetrofitInterface pansoftRetrofitInterface = manager.getRetrofit().create(PansoftRetrofitInterface.class);
                Call<ResponseBody> objectCall;
                if (isCollect) {
                    objectCall = pansoftRetrofitInterface.updateUnCollect(params);
                } else {
                    objectCall = pansoftRetrofitInterface.updateCollect(params);
                }
                objectCall.enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object s) {
                        int resInt = 0;
                        String info = "";
                        if (isCollect) {
                            isCollect = false;
                            resInt = R.mipmap.ic_uncollect_blue_txt;
                            info = "取消收藏成功";
                        } else {
                            isCollect = true;
                            resInt = R.mipmap.ic_collected_grey_txt;
                            info = "收藏成功";
                        }
                        ivCollect.setImageResource(resInt);
                        ToastUtils.show(JNTVApplication.getAppContext(), info);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });

                break;
            case R.id.tv_topic_detail_complain://举报
                if (LoginUtils.loginToDo(v.getContext(), false)) {
                    ReportDialogActivity.open();
                }
                break;
            case R.id.tv_comment_sort://评论排序
                // Switches between hot and latest, updates the label, and reloads the first page.
                // Further taps wait until that query calls back.
                if (isSortOver) {
                    if (isHotSort) {
                        tvSort.setText("最新");
                        isHotSort = false;
                    } else {
                        tvSort.setText("最热");
                        isHotSort = true;
                    }
                    isSortOver = false;
                    toRefresh = true;
                    queryTopicComment(true);
                }
                break;
            case R.id.tv_release_cancel://取消评论
                if (replyDialog != null && replyDialog.isShowing()) {
                    replyDialog.cancel();
                }
                break;
            case R.id.ll_topic_item_container://处理转发内容跳转
                // Concatenating with "" turns a null type into the string "null". The empty check
                // therefore does not catch it, and it matches no case below.
                String fShareObjectType = "" + topicBean.getfShareObjectType();
                if (TextUtils.isEmpty(fShareObjectType) || TextUtils.isEmpty(topicBean.getFShareObjectId())) {
                    return;
                }
                if (TextUtils.isEmpty(topicBean.getFShareObjectId().trim())) {
                    return;
                }
                switch (fShareObjectType) {
                    case "0"://栏目
                        Bundle bundle = new Bundle();
                        bundle.putString("columnId", topicBean.getFShareObjectId());
                        bundle.putString("type", "community");
                        Intent intent = new Intent(TopicDetailActivity.this,
                                ColumnActivity.class);
                        intent.putExtras(bundle);
                        // The column screen opens with request code 16, which onActivityResult
                        // does not handle.
                        startActivityForResult(intent, 16);
                        break;
                    case "2"://声音
                        final SoundBean soundAuthorBean = new Gson().fromJson(topicBean.getfShareObject(), SoundBean.class);
                        soundAuthorBean.setFId(topicBean.getFShareObjectId());
                        ArrayList<SoundBean> mSoundList = new ArrayList<>();
                        ArrayList<Media> arrayList = new ArrayList<>();
                        mSoundList.add(soundAuthorBean);
                        arrayList.add(Media.fromSoundBean(soundAuthorBean));
                        // The forwarded sound is registered with PlayControllManager as a one-item
                        // playlist before the player screen opens at index 0.
                        PlayControllManager.getInstance().setPlayInfo(arrayList, 0, soundAuthorBean.getFName());
                        if (mSoundList.size() > 0) {
                            PlayProgramActivity.open("from_sound", mSoundList, 0);
                        }
                        break;
                    case "5"://活动
                        WonderfulItemEntity ftActivityBean = JSON.parseObject(topicBean.getfShareObject(), WonderfulItemEntity.class);
                        ftActivityBean.setFId(topicBean.getFShareObjectId());
                        WonderfulDetailActivity.open(ftActivityBean);
                        break;
                    case "8"://直播
                        LiveRecommendItemDelegateImpl liveRecommendItemDelegate = new LiveRecommendItemDelegateImpl(ActivityUtils.getTopActivity());
                        liveRecommendItemDelegate.goToLive(topicBean.getFShareObjectId());
                        break;
                }
                break;
            case R.id.iv_icon://点击了头像
                if (topicBean != null) {
                    UserHomePageActivity.open(topicBean.getFCreateUserid());
                }
                break;
            case R.id.cv_topic_video:
            case R.id.video_play://跳转视频页面
                // The service is paused before video starts, and mPlayServiceIsPlaying is recorded
                // so the REQUSESTCODE_PLAY_VIDEO result or stopMediaPlay can resume it.
                if (mController.isPlaying()) {
                    mController.pause();
                    mPlayServiceIsPlaying = true;
                }
                TopicUtils.toShortVideoPlayActivity(topicBean);
                break;
        }

    }

    private void startAnimation() {
        // The image source is cleared so the background animation frames are visible. The
        // background must be an AnimationDrawable for the cast to work.
        ivAudioState.setImageResource(0);
        ivAudioState.setBackgroundResource(R.drawable.frame_play_voice);
        animationDrawable = (AnimationDrawable) ivAudioState.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    //播放语音
    public void startMediaPlay(final TopicEntity bean, int andioPos) {
        if (mController.isPlaying()) {
            mController.pause();
            mPlayServiceIsPlaying = true;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(bean.getFSoundContent());
            // prepareAsync() loads the source off the main thread; playback starts once it is
            // prepared.
            mediaPlayer.setOnPreparedListener(mp -> {
                // Example: andioPos 15000 seeks to 15 s before starting; 0 or -1 starts at the
                // beginning.
                if (andioPos > 0) {
                    mp.seekTo(andioPos);
                }
                mp.start();
            });
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopMediaPlay(bean);
                }
            });
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            stopMediaPlay(bean);
            return;
        }

        bean.setPlaying("1");
    }

    //停止播放
    public void stopMediaPlay(TopicEntity bean) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mPlayServiceIsPlaying) {
            mController.play();
        }
        //停止动画
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        if (bean == null) {
            return;
        }
        bean.setPlaying("0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen changes nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1://评论界面回调
                    // Request code 1 is forwarded to the edit dialog, so mEditDialogFragment must
                    // have been created by the comment button.
                    mEditDialogFragment.onActivityResult(requestCode, resultCode, data);
                    break;

                case REQUSE_CODE_MORE:
                    if (data != null) {
                        // MoreListActivity reports one change as a type and a boolean.
                        // "set_collect" with true sets isCollect and redraws its icon; the other
                        // types only update their flag.
                        boolean state = data.getBooleanExtra("state", false);
                        String type = data.getStringExtra("type");
                        switch (type) {
                            case "set_collect"://收藏
                                isCollect = state;
                                setCollectState();
                                break;
                            case "set_comment"://允许评论
                                isAllowComment = state;
                                break;
                            case "set_top"://置顶
                                isTop = state;
                                break;
                            case "set_live"://开启直播
                                isLive = state;
                                break;
                            case "set_focuse"://关注
                                isFocused = state;
                                break;
                        }
                    }
                    break;
                case REQUSESTCODE_PLAY_VIDEO:
                    if (mPlayServiceIsPlaying) {
                        mController.play();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Delegates to the hosted fragment, which is created in onCreate.
     */
    public void refreshCommentNum() {
        mTopicDetailFragment.deleteComment();
    }

    /**
     * Starts from the given context with an explicit manager flag; onCreate still prefers the
     * managerMap entry for the column.
     */
    public static void open(Context context, String mTopicId, String mColumnId, TopicEntity topicBean, boolean isManager) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicid", mTopicId);
        intent.putExtra("columnid", mColumnId);
        intent.putExtra("topic_bean", topicBean);
        intent.putExtra("Is_Manager", isManager);
        context.startActivity(intent);
    }

    /**
     * Sends no manager extra, so isManager is false unless managerMap has an entry for the column.
     */
    public static void open(Context context, String mTopicId, String mColumnId, TopicEntity topicBean) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicid", mTopicId);
        intent.putExtra("columnid", mColumnId);
        intent.putExtra("topic_bean", topicBean);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void loadMoreData(int page) {

    }

    /**
     * Pull-to-refresh resets the cursor and replaces the list with the first page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        toRefresh = true;
        queryTopicComment(true);
    }

    /**
     * Load-more keeps the cursor and appends the page after the last comment shown.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        toRefresh = false;
        queryTopicComment(false);
    }
}
