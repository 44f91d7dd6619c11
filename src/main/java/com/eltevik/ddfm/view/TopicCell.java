/*
 * Shows one community topic as a list row: author details, text, pictures, an audio clip, a video,
 * forwarded content, and counters for comments, shares and likes. Construction calls init, which
 * inflates cell_topic, caches the child views and registers the cell as their click listener.
 * setData then binds a TopicEntity, and showShareItem and hideBottomView decide which sections and
 * bars appear. onClick sends each tap by view id to an activity, a dialog, the audio listener or
 * the like request, and the like callback writes its result back to the bean. Most handlers read
 * topicBean, so setData must bind a bean before any tap is handled.
 */
package com.eltevik.ddfm.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.MusicDetailActivity;
import com.eltevik.ddfm.activities.MyTopicActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.adapter.MediaControlAdapter;
import com.eltevik.ddfm.adapter.NewSoundAdapter;
import com.eltevik.ddfm.adapter.TopicAdapter;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.db.Dynamic;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.fragment.HomeFragment;
import com.eltevik.ddfm.fragment.TopicDetailFragment;
import com.eltevik.ddfm.fragment.TopicDialogFragment;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.interfaces.OnTopicListener;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.LiveRecommendItemDelegateImpl;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.CenterAlignImageSpan;
import com.eltevik.ddfm.utils.CollectUtils;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.GsonUtils;
import com.eltevik.ddfm.utils.ListUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.TopicUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.SpanUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.utils.tool.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Handles clicks for its own child views, most of them registered in init. Item clicks open a
 * preview over the images array of the last bound topic.
 */
public class TopicCell extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = TopicCell.class.getSimpleName();
    public static final int REQUESTCODE_PLAY_VIDEO = 6;
    private CircleImageView anchorIconView;
    private TextView anchorNameView;
    private TextView updateTimeView;
    private TextView txtContentView;
    private TopicImagesView imageContentView;
    private TextView audioNameView;

    private RelativeLayout audioLayout;
    private CardView videoLayout;
    private ImageView videoThumb;
    private ImageView playIcon;
    private ImageView audioIconView;
    /**
     * Picture URLs of the last bound topic, split on commas in setData; onItemClick passes them
     * with the tapped index to the preview.
     */
    private String[] images;
    private TextView circleView;
    private TextView commentView;
    private TextView shareView;
    private AnimationDrawable animationDrawable;
    private ImageView playBtn;
    private TextView goodView;
    private Parcelable parentBean;
    private MediaControlAdapter adapter;
    private TopicEntity topicBean;
    /** The topic the pending praise request was sent for. */
    private TopicEntity praiseTarget;
    private LoginUserEntity loginUser;
    private PansoftAudioServiceController mController;
    /**
     * Guards the like request: cleared when a request is sent and set again on success or error,
     * so taps while a request is pending are ignored.
     */
    private boolean isTaskOver = true;
    public View itemDivideView;
    /**
     * 评论提交后关闭评论窗口借口
     */
    private TopicDialogFragment.IReceiveResult iReceiveResult = null;
    private ImageView mIvUserType;
    private TextView mTvUserLevel;
    private LinearLayout llTopicItem;
    /**
     * Row index given by setData; passed to the audio listener and to shared sound items so they
     * know which row was tapped.
     */
    private int position;
    private OnTopicListener mOnTopicListener;
    private LayoutInflater mInflater;
    private RelativeLayout mRlTopicBottom;
    /**
     * Id of the bound topic, used by the collect call and by goToTopicDetail.
     */
    private String mTopicID;
    private TextView mTvReadCount;
    private RelativeLayout mRlTopLayout;
    private TopicAdapter mAdapter;
    private ImageView mIvCollect;
    /**
     * Collect flag read from the bean by setCollectState; the collect call sends it as the current
     * state and its callback stores the inverse.
     */
    private boolean mIsCollect;
    private String mColumnId;
    /**
     * Chooses which TopicDialogFragment factory the menu uses and the last flag passed to
     * TopicDetailNewActivity.open. Only the seven-argument constructor sets it, so every other
     * constructor leaves it false.
     */
    private boolean mIndependentCommunityManager;
    private TextView mTvCheckStatus;
    /**
     * 点赞数
     */
    private int fLikeNum;
    /**
     * Local copy of the bean's praise flag, loaded in setData. It chooses between the praise and
     * unpraise request and is flipped in the success callback.
     */
    private boolean isPraise;
    /**
     * 音频播放进度监听器
     */
    public TopicAdapter.onSoundPlayListener mSoundListener;
    private Context mContext;
    private TextView tv_community;

    /**
     * The two flags arrive separately. independentCommunityManager only reaches init, where it
     * hides the circle label. independentCommunity becomes the field that drives the menu dialog
     * and the detail screen. The field is assigned after init, which does not read it.
     */
    public TopicCell(Context context,
                     boolean independentCommunityManager,
                     TopicAdapter mAdapter,
                     MediaControlAdapter adp,
                     TopicDialogFragment.IReceiveResult iReceiveResult,
                     TopicAdapter.onSoundPlayListener soundPlayListener,
                     boolean independentCommunity) {
        super(context);
        this.iReceiveResult = iReceiveResult;
        this.mAdapter = mAdapter;
        mController = PansoftAudioServiceController.getInstance();
        mSoundListener = soundPlayListener;
        init(context, independentCommunityManager, adp);

        mIndependentCommunityManager = independentCommunity;
    }

    /**
     * Leaves mController, the callbacks and the media adapter null, so on a cell built this way
     * the video play button returns at once.
     */
    public TopicCell(Context context) {
        super(context);
        init(context, false, null);
    }

    /**
     * Same as the seven-argument form but without the independentCommunity flag, so
     * mIndependentCommunityManager stays false.
     */
    public TopicCell(Context context, boolean independentCommunityManager,
                     TopicAdapter mAdapter, MediaControlAdapter adp,
                     TopicDialogFragment.IReceiveResult iReceiveResult,
                     TopicAdapter.onSoundPlayListener soundPlayListener) {
        super(context);
        this.iReceiveResult = iReceiveResult;
        this.mAdapter = mAdapter;
        //获取播放管理器
        mController = PansoftAudioServiceController.getInstance();
        mSoundListener = soundPlayListener;
        init(context, independentCommunityManager, adp);
    }

    /**
     * Inflates the row layout and caches its views. setData fills these views, so it only works
     * after this has run.
     */
    public void init(Context context, boolean independentCommunity, MediaControlAdapter adp) {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
        adapter = adp;
        setOrientation(LinearLayout.VERTICAL);
        setBaselineAligned(false);
        // Child views never take focus; the row itself does.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Passing this as the root attaches the inflated layout to the cell, so rootView lookups
        // and plain findViewById search the same tree.
        View rootView = inflate(context, R.layout.cell_topic, this);
        mRlTopLayout = rootView.findViewById(R.id.rl_creater_info);
        llTopicItem = rootView.findViewById(R.id.ll_topic_item_container);
        anchorIconView = rootView.findViewById(R.id.iv_icon);
        anchorNameView = rootView.findViewById(R.id.tv_name);
        updateTimeView = rootView.findViewById(R.id.tv_update);
        tv_community = rootView.findViewById(R.id.tv_community);
        mTvUserLevel = rootView.findViewById(R.id.levelTv);
        mIvUserType = rootView.findViewById(R.id.iv_user_type);
        mIvCollect = rootView.findViewById(R.id.iv_Collect);
        mIvCollect.setOnClickListener(this);
        circleView = rootView.findViewById(R.id.tv_circle);
        if (independentCommunity) {
            circleView.setVisibility(View.INVISIBLE);
        }

        ImageView opt = findViewById(R.id.iv_folder);
        mTvReadCount = rootView.findViewById(R.id.readCountTv);
        mTvReadCount.setOnClickListener(this);
        // The read count replaces the menu icon only when the top activity is MyTopicActivity;
        // both views open the same menu in onClick.
        if (ActivityUtils.getTopActivity() instanceof MyTopicActivity) {
            mTvReadCount.setVisibility(View.VISIBLE);
            opt.setVisibility(View.GONE);
        } else {
            mTvReadCount.setVisibility(View.GONE);
            opt.setVisibility(View.VISIBLE);
        }
        ImageView floor_master = rootView.findViewById(R.id.floor_master);

        playBtn = findViewById(R.id.video_play);
        floor_master.setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.VISIBLE);

        txtContentView = findViewById(R.id.tv_text);
        imageContentView = findViewById(R.id.iv_holder);
        audioLayout = findViewById(R.id.rl_audio);
        videoLayout = findViewById(R.id.cv_topic_video);

        playIcon = findViewById(R.id.iv_play);
        audioIconView = findViewById(R.id.iv_audio);
        videoThumb = findViewById(R.id.topic_video_thumb);
        videoThumb.setOnClickListener(this);

        audioNameView = findViewById(R.id.tv_audio);
        mRlTopicBottom = findViewById(R.id.bottomContainerRl);
        mTvCheckStatus = findViewById(R.id.tv_check_status);
        commentView = findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
        shareView = findViewById(R.id.tv_share);
        goodView = findViewById(R.id.tv_good);
        itemDivideView = findViewById(R.id.item_divide);
        anchorIconView.setOnClickListener(this);
        // Read once here; praiseOPt reads it again before each request, so a login after the cell
        // was built is picked up.
        loginUser = LoginUserUtil.getLoginUser(mContext);
        anchorNameView.setOnClickListener(this);
        opt.setOnClickListener(this);
        goodView.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        shareView.setOnClickListener(this);
        playBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                goToTopicDetail();
                break;
            case R.id.iv_icon:
            case R.id.tv_name:
                UserHomePageActivity.open(topicBean.getFCreateUserid());
                break;
            case R.id.iv_folder:
            case R.id.readCountTv:
                // Independent-community rows build the dialog from the bean and set the result
                // callback afterwards. Other rows pass the callback, column id and displayed text
                // in one call.
                if (mIndependentCommunityManager) {
                    TopicDialogFragment fragment = TopicDialogFragment.getInstance(topicBean, null, true);
                    fragment.setCallBack(iReceiveResult);
                    fragment.show(ActivityUtils.getTopActivity().getFragmentManager(), "topTopicDialog");
                } else {
                    TopicDialogFragment fragment = TopicDialogFragment.getInstance(iReceiveResult, topicBean,
                            mColumnId, txtContentView.getText().toString(), false);
                    fragment.show(ActivityUtils.getTopActivity().getFragmentManager(), "detail");
                }
                break;
            case R.id.video_play:
                // mController is null only for cells made with the one-argument constructor.
                if (mController == null) {
                    return;
                }
                // Any playing audio is paused and the listener is told to stop before the short
                // video screen opens.
                if (mController.isPlaying()) {
                    mController.pause();
                }
                if (mOnTopicListener != null) {
                    mOnTopicListener.onAudioStop();
                }
                TopicUtils.toShortVideoPlayActivity(topicBean);
                break;
            case R.id.rl_audio:
                // The flag sent to onAudioPlay is the opposite of the current state. A bean marked
                // "1" sends false; any other value, null included, sends true.
                if ("1".equals(topicBean.getPlaying())) {
                    if (mOnTopicListener != null) {
                        mOnTopicListener.onAudioPlay(position, playIcon, audioLayout, audioNameView, false, topicBean);
                    }
                } else {
                    //让触发事件为播放
                    if (mOnTopicListener != null) {
                        mOnTopicListener.onAudioPlay(position, playIcon, audioLayout, audioNameView, true, topicBean);
                    }
                }
                break;
            //开始点赞
            case R.id.tv_good:
                //评论未通过,点赞不做处理
                if (topicBean.getFCheckStatus() == 1) {
                    if (LoginUtils.loginToDo(v.getContext(), false)) {
                        praiseOPt();
                    }
                }
                break;
            case R.id.tv_share:
                //评论通不过,分享不做处理
                if (topicBean.getFCheckStatus() == 1) {

                }
                break;
            case R.id.ll_topic_item_container:
                //了解动态的来源，是从什么渠道分享的
                String fShareObjectType = topicBean.getfShareObjectType() + "";
                String fShareObjectId = topicBean.getFShareObjectId();
                if (fShareObjectId == null){
                    return;
                }
                if (!TextUtils.isEmpty(fShareObjectType) && !TextUtils.isEmpty(fShareObjectId.trim())) {
                    switch (fShareObjectType) {
                        //直播
                        case "8":
                            // Live shares need a logged-in user; without one a toast is shown and
                            // the login screen opens.
                            if (LoginUtils.isSomeoneLogin(mContext)) {
                                LiveRecommendItemDelegateImpl liveRecommendItemDelegate =
                                        new LiveRecommendItemDelegateImpl(ActivityUtils.getTopActivity());
                                liveRecommendItemDelegate.goToLive(topicBean.getFShareObjectId());
                            } else {
                                ToastUtils.showCustomeShortToast("请先登录");
                                LoginActivity.open();
                            }
                            break;
                        //精彩活动
                        case "5":
                            WonderfulDetailActivity.open(topicBean.getFShareObjectId());

                            break;
                        case "2":
                            // The forwarded JSON is parsed into a SoundBean, and its id is
                            // replaced with the share object id. The player gets it as a one-item
                            // list at index 0, and the play screen opens on the same list.
                            SoundBean soundBean = new Gson().fromJson(topicBean.getfShareObject(), SoundBean.class);
                            soundBean.setFId(topicBean.getFShareObjectId());
                            ArrayList<SoundBean> list = new ArrayList<>();
                            list.add(soundBean);
                            ArrayList<Media> mediaList = new ArrayList<>();
                            mediaList.add(Media.fromSoundBean(soundBean));
                            PlayControllManager.getInstance().setPlayInfo(mediaList, 0, soundBean.getFName());

                            //如果是音频
                            if (list.size() > 0) {
                                PlayProgramActivity.open("from_sound", list, 0);
                            }
                            break;
                        case "0":
                            //专栏
                            Context context = mContext;
                            // Column shares navigate only when the cell's context is a
                            // ColumnActivity. It starts another ColumnActivity for result with
                            // request code 16; on any other screen the tap does nothing.
                            if (context instanceof ColumnActivity) {
                                Bundle bundle = new Bundle();
                                bundle.putString("columnId", topicBean.getFShareObjectId());
                                bundle.putString("type", "community");//为区别栏目，用于返回报文使用
                                Intent intent = new Intent(context, ColumnActivity.class);
                                intent.putExtras(bundle);
                                ((ColumnActivity) context).startActivityForResult(intent, 16);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.topic_video_thumb:
                TopicUtils.toShortVideoPlayActivity(topicBean);
                break;
            case R.id.iv_Collect:
                // Sends the current collect state with type "1". On success the bean's flag is
                // inverted and setCollectState redraws the icon from it.
                CollectUtils.collect(mTopicID, mIsCollect, "1",
                        bean -> {
                            topicBean.setCollect(!mIsCollect);
                            setCollectState();
                });
                break;
        }
    }

    /**
     * Sends a praise or unpraise request for the bound topic, chosen by isPraise. isTaskOver makes
     * the call a no-op while a request is in flight. praiseTarget records which bean the answer
     * belongs to, because the cell can be rebound before it returns.
     */
    private void praiseOPt() {
        if (isTaskOver) {
            isTaskOver = false;
            praiseTarget = topicBean;
            loginUser = LoginUserUtil.getLoginUser(mContext);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("objectid", topicBean.getFId());
            params.put("objecttype", "1");
            params.put("userid", loginUser.getUser_id());
            if (!isPraise) {
                params.put("os", "1");
            }
            PansoftRetrofitInterface dpri = ServiceGenerator.
                    createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
            Call<ResponseBody> call = null;
            if (isPraise) {
                call = dpri.updateUnPraise(params);
            } else {
                params.put("os", "1");
                call = dpri.updatePraise(params);
            }
            call.enqueue(callback);
        }
    }

    /**
     * Handles the like response. A non-null answer whose text is empty clears the busy flag and
     * sends the request again. Any other answer, null included, counts as success and flips the
     * like state.
     */
    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object data) {
            if (data != null && TextUtils.isEmpty(data.toString())) {
                isTaskOver = true;
                praiseOPt();
            } else {
                // The like count and state are written back to the bean, so the next setData
                // (the list rebinds its rows) keeps them.
                isTaskOver = true;
                if (praiseTarget != topicBean) {
                    // The cell now shows another topic: only the topic the request was sent for changes.
                    praiseTarget.setPraise(!praiseTarget.isPraise());
                    praiseTarget.setFLikeNum(praiseTarget.getFLikeNum() + (praiseTarget.isPraise() ? 1 : -1));
                    ToastUtils.show(JNTVApplication.getAppContext(), praiseTarget.isPraise() ? "话题点赞成功" : "点赞取消成功");
                    return;
                }
                String msg = "";
                // Example: count 3 and not liked becomes liked with count 4, the toast 话题点赞成功 and
                // the label "4". Unliking from 1 gives 0, so the label falls back to 赞.
                if (isPraise) {
                    isPraise = false;
                    topicBean.setPraise(isPraise);
                    fLikeNum--;
                    msg = "点赞取消成功";
                } else {
                    isPraise = true;
                    topicBean.setPraise(isPraise);
                    fLikeNum++;
                    msg = "话题点赞成功";
                }
                topicBean.setFLikeNum(fLikeNum);
                ToastUtils.show(JNTVApplication.getAppContext(), msg);
                // setGoodStatus sets the icon and colour first; the lines below then override the
                // colour for a zero count.
                setGoodStatus(isPraise);
                if (fLikeNum == 0) {
                    goodView.setText("赞");
                    goodView.setTextColor(getResources()
                            .getColor(R.color.text_color_title));
                } else {
                    goodView.setText("" + fLikeNum);
                    if (isPraise) {
                        goodView.setTextColor(getResources()
                                .getColor(R.color.text_color_selected));
                    }
                }
            }
        }

        @Override
        public void onError(String errorTxt) {
            // Clears the busy flag so the user can tap again; the like state and count stay as
            // they were.
            isTaskOver = true;
            ToastUtils.show(JNTVApplication.getAppContext(), errorTxt);
        }
    };

    /**
     * True only when the last setData found non-blank video content.
     */
    public Boolean isVideoTopic() {
        return videoLayout.getVisibility() == VISIBLE;
    }

    public CardView getVideoLayout() {
        return videoLayout;
    }

    public int getPosition() {
        return position;
    }

    public String getVideoUrl() {
        return topicBean.getFVideoContent();
    }

    /**
     * Acts as a tap on the play button and runs the video_play branch of onClick.
     */
    public void open() {
        onClick(playBtn);
    }

    /**
     * Binds one topic to the views; a null bean hides the whole cell. Pictures, audio and video
     * are each shown only when their field is non-blank and are hidden otherwise, so a recycled
     * cell does not keep the previous topic's media. isSkip hides the divider.
     */
    public void setData(TopicEntity bean, String colId, int position, boolean isSkip) {
        this.position = position;
        topicBean = bean;
        mColumnId = colId;
        String imageUrl;
        String userName;
        if (topicBean != null) {
            setVisibility(VISIBLE);
            mTopicID = bean.getFId();
            bindUserLevel(topicBean.getFCreateUserLevel());
            bindUserType(topicBean.getFCreateUserType());
            imageUrl = (bean.getFCreateUserPic());
            userName = (bean.getFCreateUserName());
            Glide.with(mContext).load(imageUrl).dontAnimate().placeholder(R.mipmap.default_anchor).centerCrop().into(anchorIconView);
            anchorNameView.setText(userName);
            mTvCheckStatus.setText(bean.getFCheckStatusStr());

            if (isSkip) {
                itemDivideView.setVisibility(GONE);
            } else {
                itemDivideView.setVisibility(VISIBLE);
            }

            circleView.setVisibility(INVISIBLE);
            // A topic with no id yet is still uploading; otherwise the check time is formatted
            // relative to now.
            if (TextUtils.isEmpty(topicBean.getFId())) {
                updateTimeView.setText("正在上传...");
            } else {
                updateTimeView.setText(Dynamic.formatCommentReleaseTime(new Date(), bean.getFCheckTime()));
            }

            String columnName = bean.getfCommunityName();
            String readNumStr = bean.getFReadNum() + "\n阅读";
            mTvReadCount.setText(readNumStr);
            if (!TextUtils.isEmpty(columnName)) {
                tv_community.setVisibility(VISIBLE);
                tv_community.setText(columnName);
                // The click handler captures this bean, so each rebind replaces it with one for
                // the new topic.
                tv_community.setOnClickListener(v -> {
                    bean.toPage();
                });
                tv_community.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_topic_class, 0, 0, 0);
            } else {
                tv_community.setVisibility(GONE);
            }

            String fPictureContent = bean.getFPictureContent();
            if (!TextUtils.isEmpty(fPictureContent)
                    && !TextUtils.isEmpty(fPictureContent.trim())) {
                imageContentView.setVisibility(VISIBLE);
                // The comma-separated string becomes the images array used by onItemClick;
                // "a.jpg,b.jpg" gives two entries.
                images = fPictureContent.split(",");
                imageContentView.setVisibility(VISIBLE);
                imageContentView.setImages(images);
            } else {
                imageContentView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(topicBean.getFSoundContent())
                    && !TextUtils.isEmpty(topicBean.getFSoundContent().trim())) {
                audioLayout.setVisibility(VISIBLE);
                // Playing state "0" gets the idle background and nickname colour; any other value,
                // null included, gets the playing style.
                if ("0".equals(bean.getPlaying())) {
                    audioLayout.setBackgroundResource(R.drawable.topic_voice_bg);
                    audioNameView.setTextColor(getResources().getColor(R.color.text_color_nickname));
                } else {
                    audioLayout.setBackgroundResource(R.drawable.topic_voice_play_bg);
                    audioNameView.setTextColor(getResources().getColor(R.color.black));
                }
                // The duration is multiplied by 1000 before Util.millisToString, so a value of 65
                // is passed as 65000.
                String mTotalLen = Util.millisToString(topicBean.getFSoundDuration() * 1000);
                audioNameView.setText(mTotalLen);
            } else {
                audioLayout.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(topicBean.getFVideoContent())
                    && !TextUtils.isEmpty(topicBean.getFVideoContent().trim())) {
                videoLayout.setVisibility(VISIBLE);
                // Videos wider than 1.5 to 1 fill the width at qb_px_388 height; the rest take two
                // thirds of the screen width at qb_px_610 height. 1920x1080 gives 1.78, the wide
                // case; 720x1280 gives 0.56. The width divides before it multiplies, so a 1080 px
                // screen gives 360*2 = 720.
                double whRatio = (double) topicBean.getFVideoWidth() / (double) topicBean.getFVideoHeight();
                LayoutParams layoutParams = ((LayoutParams) videoLayout.getLayoutParams());
                if (whRatio > 1.5) {
                    layoutParams.height = (int) JNTVApplication.getAppContext().getResources().getDimension(R.dimen.qb_px_388);
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width= ScreenUtils.getScreenWidth()/3*2;
                    layoutParams.height = (int) getResources().getDimension(R.dimen.qb_px_610);
                }
                videoLayout.setLayoutParams(layoutParams);

                Glide.with(getContext()).load(topicBean.getFVideoFirstImage()).placeholder(R.mipmap.default_icon)
                        .into(videoThumb);
            } else {
                videoLayout.setVisibility(GONE);
            }
            String fTextContent = bean.getFTextContent();
            // Round-trips the text through JSON so its escape sequences can be edited as plain
            // text: each escaped \r becomes \n, then each doubled \n becomes one. A CR LF pair
            // encodes as \r\n, which turns into \n\n and then \n, so it decodes to one line break.
            // replace makes a single pass, so three breaks in a row become two.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tempStr", fTextContent);
            fTextContent = JSON.parseObject(jsonObject.toJSONString().replace("\\r", "\\n")
                    .replace("\\n\\n", "\\n")).getString("tempStr");
            showShareItem(fTextContent, bean.getfShareObjectType() + "", bean.getfShareObject());
            String commentNum = "" + bean.getFCommentNum();
            commentView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.circle_review_normal, 0, 0, 0);
            // The count is made into a string, so zero shows the word 评论 instead of a number;
            // shares use the same rule below.
            if (TextUtils.isEmpty(commentNum) || "0".equals(commentNum)) {
                commentView.setText("评论");
            } else {
                commentView.setText("" + bean.getFCommentNum());
            }
            String shareNum = "" + bean.getFShareNum();
            shareView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.arrow_share_grey, 0, 0, 0);
            if (TextUtils.isEmpty(shareNum) || "0".equals(shareNum)) {
                shareView.setText("分享");
            } else {
                shareView.setText("" + bean.getFShareNum());
            }
            // The like count and flag are copied into fields that the praise callback later
            // updates and writes back.
            fLikeNum = bean.getFLikeNum();
            isPraise = bean.isPraise();
            if (fLikeNum == 0) {
                goodView.setText("赞");
                goodView.setTextColor(getResources().getColor(R.color.text_color_title));
            } else {
                goodView.setText("" + fLikeNum);
            }
            if (isPraise) {
                setGoodStatus(true);
            } else {
                setGoodStatus(false);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Shows the collect icon and draws it from the bean's flag. It is called from hideBottomView
     * and the collect callback, so the icon is made visible only on the screens hideBottomView
     * picks.
     */
    private void setCollectState() {
        mIvCollect.setVisibility(View.VISIBLE);
        mIsCollect = topicBean.isCollect();
        if (mIsCollect) {
            mIvCollect.setImageResource(R.mipmap.ic_collected_grey_txt);
        } else {
            mIvCollect.setImageResource(R.mipmap.ic_uncollect_blue_txt);
        }
    }

    /**
     * User types "20" and "30" each get their own badge; any other value, null included, hides it.
     */
    private void bindUserType(String userType) {
        if (userType != null && userType.equals("20")) {
            mIvUserType.setVisibility(View.VISIBLE);
            mIvUserType.setImageResource(R.mipmap.personal_user_vip_3);
        } else if (userType != null && userType.equals("30")) {
            mIvUserType.setVisibility(View.VISIBLE);
            mIvUserType.setImageResource(R.mipmap.personal_user_vip_4);
        } else {
            mIvUserType.setVisibility(View.GONE);
        }
    }

    /**
     * Levels above zero show as "Lv." plus the number, so 3 gives Lv.3; zero or a negative level
     * hides the label.
     */
    private void bindUserLevel(int level) {
        if (level > 0) {
            mTvUserLevel.setVisibility(View.VISIBLE);
            mTvUserLevel.setText("Lv." + level);
        } else {
            mTvUserLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the text line and the forwarded-content container. With a non-blank share id and type,
     * the types "8", "5", "2" and "0" put an icon before the text and supply a default text when
     * txt is empty. Without a share, a topic with sounds gets a sound-count text; any other topic
     * shows its plain text with emoji.
     */
    private void showShareItem(String txt, String shareType, String share) {
        //了解动态的来源，是从什么渠道分享的
        String fShareObjectId = topicBean.getFShareObjectId();
        int resId = 0;
        if (!TextUtils.isEmpty(shareType) && !TextUtils.isEmpty(fShareObjectId) && !TextUtils.isEmpty(fShareObjectId.trim())) {
            switch (shareType) {
                case "8":
                    //直播
                    txt = TextUtils.isEmpty(txt) ? "转发直播" : txt;
                    resId = R.mipmap.topic_other_live;
                    break;
                case "5":
                    //精彩活动
                    txt = TextUtils.isEmpty(txt) ? "转发活动" : txt;
                    resId = R.mipmap.topic_other_activity;
                    break;
                case "2":
                    //音频
                    txt = TextUtils.isEmpty(txt) ? "转发声音" : txt;
                    resId = R.drawable.topic_other_voice;
                    break;
                case "0":
                    //专栏
                    txt = TextUtils.isEmpty(txt) ? "转发栏目" : txt;
                    resId = R.drawable.topic_other_column;
                    break;
                default:
                    break;
            }
            setTxtContent(txt, resId);
        } else {
            //判断是否是转发了多个音频
            if (topicBean.getSoundBeans() != null && topicBean.getSoundBeans().size() > 0) {
                //设置音频样式
                txt = TextUtils.isEmpty(txt) ? "我发布了" + topicBean.getObjNum() + "条声音，快来听听吧" : txt;
                setTxtContent(txt, R.drawable.topic_other_voice);
            } else {
                if (TextUtils.isEmpty(txt)) {
                    this.txtContentView.setVisibility(GONE);
                } else {
                    this.txtContentView.setVisibility(View.VISIBLE);
                    // The detail screen shows the full text. Elsewhere, text longer than 150
                    // characters is cut to 150 and followed by ..全文 in the nickname colour.
                    if (getContext() instanceof TopicDetailNewActivity) {
                        this.txtContentView.setText(SmileUtils.getSmiledText(txt));
                    } else {
                        if (txt.length() > 150) {
                            SpannableStringBuilder build = new SpanUtils()
                                    .append(txt.subSequence(0, 150))
                                    .append("..全文").setForegroundColor(mContext.getResources().getColor(R.color.text_color_nickname))
                                    .create();
                            this.txtContentView.setText(SmileUtils.getSmiledText(build));
                        } else {
                            this.txtContentView.setText(SmileUtils.getSmiledText(txt));
                        }
                    }
                }

            }
        }
        // Cleared on every bind so a recycled cell does not keep the previous topic's forwarded
        // view.
        llTopicItem.removeAllViews();
        llTopicItem.setOnClickListener(this);
        // A topic with sounds replaces the container with a horizontal sound list, hides the
        // bottom bar and disables the text, so only the list reacts to taps.
        if (topicBean.getSoundBeans() != null && topicBean.getSoundBeans().size() > 0) {
            View root = mInflater.inflate(R.layout.multi_music_adapter, null);
            llTopicItem.removeAllViews();
            llTopicItem.addView(root);
            mRlTopicBottom.setVisibility(View.GONE);
            updateTimeView.setText(Dynamic.formatCommentReleaseTime(new Date(), topicBean.getFCheckTime()));
            RecyclerView musicRv = root.findViewById(R.id.musicRv);
            if (musicRv.getLayoutManager() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                musicRv.setLayoutManager(linearLayoutManager);
            }
            List<SoundBean> soundBeans = topicBean.getSoundBeans();
            musicRv.setVisibility(View.VISIBLE);
            DividerItemDecoration divider = new DividerItemDecoration(
                    getContext(),
                    DividerItemDecoration.HORIZONTAL);
            divider.setDrawable(getContext().getResources().getDrawable(R.drawable.write_divider_20));
            // The divider is 20-unit white spacing drawn between the horizontal groups.
            musicRv.addItemDecoration(divider);

            if (soundBeans != null && soundBeans.size() > 0) {
                // The sounds are grouped by ListUtils.splistList with 3. With 21 or more sounds a
                // trailing null entry is added.
                List<List<SoundBean>> listsList = ListUtils.splistList(soundBeans, 3);
                if (soundBeans.size() >= 21) {
                    //如果音频Size大于20，需要添加一条终止数据标签，用来控制创建底部删格视图
                    listsList.add(null);
                }
                // The footer callback opens the music detail for the group of the first sound,
                // with the creator, the object count and the formatted creation date.
                NewSoundAdapter newSoundAdapter = new NewSoundAdapter(listsList, () -> {
                    // 活动底部删格元素监听事件
                    MusicDetailActivity.open(soundBeans.get(0).getFGroupId()
                            , topicBean.getCreaterUser(), topicBean.getObjNum(),
                            Dynamic.formatCommentReleaseTime(new Date(), topicBean.getFCrdate() + ""));
                });
                musicRv.setAdapter(newSoundAdapter);
            } else {
                musicRv.setVisibility(View.GONE);
            }

            this.txtContentView.setEnabled(false);
        } else {
            mRlTopicBottom.setVisibility(View.VISIBLE);
            // Plain topics re-enable the text, which may have been disabled by a multi-sound topic
            // bound earlier, and tapping it opens the detail screen.
            this.txtContentView.setEnabled(true);
            this.txtContentView.setOnClickListener(v -> {
                goToTopicDetail();
            });
        }
        // Runs after the bottom bar was set for this topic, so the screens it recognises can hide
        // the bar again.
        hideBottomView();

        // Builds the forwarded preview in llTopicItem from the share JSON. Live and activity
        // shares use the same item builder with different fields; sounds also get the sound
        // listener and row position; columns get a column item.
        if (!TextUtils.isEmpty(fShareObjectId) && !TextUtils.isEmpty(fShareObjectId.trim())
                && !TextUtils.isEmpty(shareType)) {
            switch (shareType) {
                //直播
                case "8":
                    LiveBean liveBean = GsonUtils.gsonToBean(share, LiveBean.class);
                    TopicUtils.showLiveItem(mInflater, llTopicItem
                            , liveBean.getFName()
                            , liveBean.getFLiveStarttime()
                            , liveBean.getTipsResource()
                            , liveBean.getFIcon(), ""
                    );

                    break;
                //精彩活动
                case "5":
                    WonderfulItemEntity wonderfulItemEntity = JSON.parseObject(share, WonderfulItemEntity.class);
                    TopicUtils.showLiveItem(mInflater, llTopicItem,
                            wonderfulItemEntity.getFName()
                            , wonderfulItemEntity.getFBeginTime()
                            , wonderfulItemEntity.getActivityStateRes()
                            , wonderfulItemEntity.getFCover()
                            , wonderfulItemEntity.getFActivityPosition()
                    );
                    break;
                case "2":
                    TopicUtils.showSoundItem(mInflater, llTopicItem, share, topicBean.getFShareObjectId()
                            , mSoundListener, position, mOnTopicListener);
                    break;
                case "0":
                    TopicUtils.showColumnItem(mInflater, llTopicItem, share, topicBean.getFShareObjectId());
                default:
                    break;
            }
        }
    }

    /**
     * Decides from the top activity whether the bottom bar shows. In NewMainActivity the bar is
     * hidden only when the home pager's current page is a TopicDetailFragment. In
     * TopicDetailNewActivity it is always hidden. Both cases also show the collect icon.
     * LiveChatActivity hides the author header as well.
     */
    private void hideBottomView() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof NewMainActivity || activity instanceof TopicDetailNewActivity) {
            if (activity instanceof NewMainActivity) {
                NewMainActivity mainActivity = (NewMainActivity) activity;
                Fragment homeFra = mainActivity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
                if (homeFra != null) {
                    HomeFragment homeFragment = (HomeFragment) homeFra;
                    if (homeFragment.homeVp != null) {
                        int currentItem = homeFragment.homeVp.getCurrentItem();
                        Fragment fragment = homeFragment.fragments.get(currentItem);
                        if (fragment instanceof TopicDetailFragment) {
                            setCollectState();
                            mRlTopicBottom.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                setCollectState();
                mRlTopicBottom.setVisibility(View.GONE);
            }
        }
        if (activity instanceof LiveChatActivity) {
            mRlTopLayout.setVisibility(View.GONE);
            mRlTopicBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches open the same detail screen for mTopicID and mColumnId; they differ only in
     * the last flag, which follows mIndependentCommunityManager.
     */
    private void goToTopicDetail() {
        if (!mIndependentCommunityManager) {
            //在专栏详情打开
            TopicDetailNewActivity.open(ActivityUtils.getTopActivity(), mTopicID, mColumnId, null, false);

        } else {
            //独立专栏打开
            TopicDetailNewActivity.open(ActivityUtils.getTopActivity(), mTopicID, mColumnId, null, true);

        }
    }

    private void setTxtContent(String msg, int resId) {
        // Prefixes the text with a placeholder character and a space, then covers index 0 with the
        // icon as a centred image span. The 150-character cut counts those two prefix characters,
        // so at most 148 characters of msg remain before ...全文.
        SpannableString spannableString = new SpannableString("图 " + msg);
        Drawable icon = getResources().getDrawable(resId);
        // The icon's bounds come from FileUtil.dip2px with 26 for width and 14 for height,
        // whatever the drawable's own size.
        icon.setBounds(0, 0, FileUtil.dip2px(mContext, 26), FileUtil.dip2px(mContext, 14));
        spannableString.setSpan(new CenterAlignImageSpan(icon), 0, 1, 1);
        this.txtContentView.setVisibility(View.VISIBLE);
        this.txtContentView.setEllipsize(TextUtils.TruncateAt.END);
        if (spannableString.length() > 150) {
            SpannableStringBuilder build = new SpanUtils().append(spannableString.subSequence(0, 150))
                    .append("...全文").setForegroundColor(mContext.getResources().getColor(R.color.text_color_nickname))
                    .create();
            this.txtContentView.setText(SmileUtils.getSmiledText(build));
        } else {
            this.txtContentView.setText(SmileUtils.getSmiledText(spannableString));
        }
    }

    /**
     * Liked shows the pressed icon in the selected colour; not liked shows the normal icon in the
     * main text colour.
     */
    public void setGoodStatus(boolean state) {
        if (state) {
            goodView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.circle_good_pressed, 0, 0, 0);
            goodView.setTextColor(getResources().getColor(R.color.text_color_selected));
        } else {
            goodView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.circle_good_normal, 0, 0, 0);
            goodView.setTextColor(getResources().getColor(R.color.color_main_text_color));
        }
    }

    public void playCompleted() {

    }

    /**
     * Delegates to FileUtil.getRealSize with this cell's context.
     */
    public int getRealSize(int size) {
        return FileUtil.getRealSize(size, getContext());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageUtils.preview(images, getContext(), position);
    }

    /**
     * The listener receives the audio play and stop events from the audio and video taps, and is
     * also handed to forwarded sound items in showShareItem.
     */
    public void setOnTopicListener(OnTopicListener onTopicListener) {
        mOnTopicListener = onTopicListener;
    }

    public RelativeLayout getRlTopicBottom() {
        return mRlTopicBottom;
    }
}
