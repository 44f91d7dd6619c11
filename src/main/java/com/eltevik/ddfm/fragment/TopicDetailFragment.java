/*
 * Shows one topic's detail screen: a comment list whose header holds read, comment and like
 * counts, the liker avatars and a child fragment that renders the topic itself. initData fetches
 * the topic only while topicBean is null; on success it builds the comment adapter, embeds the top
 * fragment, fills the header and, if the topic has comments, loads the first page. Comments are
 * paged through CommentUtils with a cursor taken from the last comment of each page, and the
 * hot/latest sort toggle reloads from the start. A topic audio clip can play from a given
 * position, pausing the shared service player and resuming it when the clip stops. Reply and edit
 * dialogs and the more-options activity report back through callbacks and onActivityResult, which
 * refresh the list or update local flags.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.MoreListActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.adapter.RoundPicRVAdapter;
import com.eltevik.ddfm.adapter.TopicCommentAdapter;
import com.eltevik.ddfm.bean.LikeUserEntity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.ShareParam;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.events.NoCommentMessageEvent;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.interfaces.LoadListDataInterface;
import com.eltevik.ddfm.interfaces.ModelCallback;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.CommentUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.PraiseUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 话题评论详情页--评论列表部分
 */
public class TopicDetailFragment extends LazyAndroidXFragment implements View.OnClickListener {
    /**
     * Request code for the more-options activity; onActivityResult handles this code and code 1,
     * which belongs to the comment edit dialog.
     */
    private final int REQUSE_CODE_MORE = 5;
    /**
     * Argument keys written by newInstance and read back in onCreate; IS_MANAGER is also reused as
     * an extra key for the more-options activity.
     */
    public final static String AUDIO_POS = "audio_pos";
    public final static String TOPIC_ID = "topic_id";
    public final static String COLUMN_ID = "columnID";
    public final static String IS_MANAGER = "isManager";
    private LayoutInflater mInflater;
    private ListView listView;
    private TopicCommentAdapter mAdapter;
    /**
     * Topic id from the arguments, used for the detail request, comment paging and praise; topicId
     * below is instead copied from the fetched bean.
     */
    private String mTopicId;
    private String mColumnId;
    private boolean isFocused;
    private SmartRefreshLayout pullRefreshList;
    /**
     * Paging cursors: both are reset to "" on a refresh, the one the current sort does not use is
     * sent as null, and both are set from the last comment of each page.
     */
    private String timeStamp;
    private String popularity;

    /**
     * Praise state and like count start from the bean, then change locally when the praise button
     * succeeds, without a refetch.
     */
    private boolean isPraise;
    private int fLikeNum;
    private int fCommentNum;
    private String topicId;
    private String createUserName;
    private boolean isLive;
    private boolean isTop;
    /**
     * Praise and new comments are only possible when this is 1.
     */
    public int checkStatus;
    public boolean isManager;
    private boolean isAllowComment;
    /**
     * Audio start position from the arguments; a value above 0 starts playback as soon as the list
     * is initialised.
     */
    private int andioPos;
    //评论
    private TopicEntity topicBean;
    private String commentId;

    private FrameLayout mFlTopicTest;
    private TextView tvReadNum;
    private RelativeLayout rlPraiseDefault;
    private RelativeLayout rlPraiseCount;
    private RecyclerView rvLike;
    private TextView tvPraiseHint;
    private TextView tvPraiseCount;
    private TextView tvAudioDuring;
    private TextView allComment;
    private TextView tvSort;

    private ImageView ivTopicDetailPraise;
    private ImageView ivTopicDetailShare;
    private TextView ivReleaseComment;
    /**
     * Unsent comment text taken from a sticky event; passed to the next edit dialog once and then
     * cleared.
     */
    private String mOldCommentMessage;
    private EditDialogFragment mEditDialogFragment;

    private PansoftAudioServiceController audioServiceController;

    public final static String TOPIC_DETAIL_TOP_FRAGMENT = "TopicDetailTopFragment";
    private TopicDetailTopFragment mTopFragment;


    private LoginUserEntity loginUser;

    /**
     * Packs the four values into the arguments Bundle so onCreate can restore them when the
     * fragment is recreated.
     */
    public static TopicDetailFragment newInstance(String topicID, int audioPos, String columnID, boolean isManager) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicID);
        bundle.putInt(AUDIO_POS, audioPos);
        bundle.putString(COLUMN_ID, columnID);
        bundle.putBoolean(IS_MANAGER, isManager);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the ids stay null, andioPos stays 0 (so no playback) and isManager
        // stays false.
        if (getArguments() != null) {
            mTopicId = getArguments().getString(TOPIC_ID);
            andioPos = getArguments().getInt(AUDIO_POS);
            mColumnId = getArguments().getString(COLUMN_ID);
            isManager = getArguments().getBoolean(IS_MANAGER);

        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_topic_detail;
    }

    @Override
    protected void initView() {
        super.initView();

        CommonTitleBar titleBar = mView.findViewById(R.id.titlebar);
        // Hosted inside NewMainActivity the title bar is hidden, but its listeners are still set
        // below.
        if (getActivity() instanceof NewMainActivity) {
            titleBar.setVisibility(View.GONE);
        }
        titleBar.getLeftImageButton().setOnClickListener(v -> {
            getActivity().finish();
        });
        titleBar.getCenterTextView().setText("话题详情");
        titleBar.getRightImageButton().setOnClickListener(v -> {
            showMoreActivity();
        });

        listView = (ListView) mView.findViewById(R.id.lv_lazy);
        pullRefreshList = (SmartRefreshLayout) mView.findViewById(R.id.pull_refresh_list);
        ivTopicDetailPraise = (ImageView) mView.findViewById(R.id.iv_topic_detail_praise);
        ivTopicDetailPraise.setOnClickListener(this);
        ivTopicDetailShare = (ImageView) mView.findViewById(R.id.iv_topic_detail_share);
        ivTopicDetailShare.setOnClickListener(this);
        ivReleaseComment = (TextView) mView.findViewById(R.id.iv_release_comment);
        ivReleaseComment.setOnClickListener(this);
        //列表头部
        mInflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the header's root layout params come from the ListView once
        // added.
        View headView = mInflater.inflate(R.layout.header_topic_detail, null);

        mFlTopicTest = (FrameLayout) headView.findViewById(R.id.fl_topic);
        tvReadNum = (TextView) headView.findViewById(R.id.tv_topic_detail_read_count);
        allComment = (TextView) headView.findViewById(R.id.tv_topic_comment_count);
        tvPraiseHint = (TextView) headView.findViewById(R.id.tv_praise_hint);
        tvPraiseCount = (TextView) headView.findViewById(R.id.tv_praise_count);
        tvAudioDuring = (TextView) headView.findViewById(R.id.tv_audio);
        rlPraiseDefault = (RelativeLayout) headView.findViewById(R.id.rl_praise_default);
        rlPraiseCount = (RelativeLayout) headView.findViewById(R.id.rl_praise_count);
        rvLike = (RecyclerView) headView.findViewById(R.id.rv_praise_avater);
        // topicId is only set by updateUi, so a report before the detail arrives passes null.
        headView.findViewById(R.id.tv_topic_detail_complain).setOnClickListener(v -> {
            if (LoginUtils.loginToDo(v.getContext(), false)) {
                ReportDialogActivity.open(topicId, 1);
            }
        });
        tvSort = headView.findViewById(R.id.tv_comment_sort);
        // isSortOver blocks a second tap until the running query ends; both result paths set it
        // back to true. Example: while hot, a tap sets the text to 最新, isHotSort to false, and the
        // refresh then requests orderType 1.
        tvSort.setOnClickListener(v -> {
            if (isSortOver) {
                if (isHotSort) {
                    tvSort.setText("最新");
                    isHotSort = false;
                } else {
                    tvSort.setText("最热");
                    isHotSort = true;
                }
                isSortOver = false;
                // The field is set for consistency, but queryTopicComment reads its own parameter,
                // which shadows it.
                toRefresh = true;
                queryTopicComment(true);
            }
        });
        // The header is attached here, before any adapter; the adapter is only set in initListView
        // after the detail arrives.
        listView.addHeaderView(headView);

        pullRefreshList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                toRefresh = false;
                queryTopicComment(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                toRefresh = true;
                queryTopicComment(true);
            }
        });

        // mController is the same singleton as audioServiceController and must exist before
        // startMediaPlay, which runs after the detail response.
        mController = PansoftAudioServiceController.getInstance();
        // Lookup list for first-level comments with pending replies, read in onCreateComment.
        mNoSendCommentList = new ArrayList<TopicCommentEntity>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioServiceController = PansoftAudioServiceController.getInstance();
    }

    @Override
    protected void initData() {
        super.initData();

        // Cached for praiseSetting, which reads the user id and access token from it.
        loginUser = LoginUserUtil.getLoginUser(getActivity());

        // Guarded so repeated initData calls do not fetch and rebuild again once the topic is
        // loaded.
        if (null == topicBean) {
            RetrofitManager.getInstance()
                    .create(PansoftRetrofitInterface.class)
                    .getTopicDetail(LoginUserUtil.getLoginUser().getUser_id(), mTopicId, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<CommonResonseBean<TopicEntity>>() {
                        @Override
                        public void onSuccess(CommonResonseBean<TopicEntity> topicDetailCommonResonseBean) {
                            // Only result code "0" with non-null data fills the screen; any other
                            // response leaves the header and list empty.
                            if ("0".equals(topicDetailCommonResonseBean.getResultcode())) {
                                topicBean = topicDetailCommonResonseBean.getData();
                                if (topicBean != null) {

                                    // Must run before updateUi: updateUi may start
                                    // queryTopicComment, whose callback writes into mAdapter, and
                                    // playback here reads topicBean.
                                    initListView();

                                    mTopFragment = TopicDetailTopFragment.newInstance(topicBean);

                                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                                    // Replaces whatever is in the header frame, using the frame's
                                    // id as container and a fixed tag for later lookup.
                                    fragmentTransaction.replace(mFlTopicTest.getId(), mTopFragment, TOPIC_DETAIL_TOP_FRAGMENT);
                                    fragmentTransaction.commit();
                                    updateUi(topicBean);
                                }
                            }
                        }

                    });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored for both request codes.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // Forwards the result to the edit dialog, which is only created when the
                    // comment button opens it.
                    mEditDialogFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                case REQUSE_CODE_MORE:
                    if (null != data) {
                        boolean state = data.getBooleanExtra("state", false);
                        String type = data.getStringExtra("type");
                        // Each type records the menu's new state so the next showMoreActivity
                        // sends it back; set_collect writes into the top fragment's first topic
                        // and redraws it.
                        switch (type) {
                            case "set_collect":
                                mTopFragment.mTopicEntityList.get(0).setCollect(state);
                                mTopFragment.mTopicAdapter.notifyDataSetChanged();
                                break;
                            case "set_focuse":
                                isFocused = state;
                                break;
                            case "set_top":
                                isTop = state;
                                break;
                            case "set_live":
                                isLive = state;
                                break;
                            case "set_comment":
                                isAllowComment = state;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    }


    private void initListView() {

        // A position of 0 means no autoplay.
        if (andioPos > 0) {
            startMediaPlay(topicBean, andioPos);
        }

        //评论
        mAdapter = new TopicCommentAdapter(getActivity(), new LoadListDataInterface() {
            @Override
            public void loadMoreData() {
            }

            @Override
            public void loadMoreData(int tag) {
            }
        }, createCommentCallBack);
        mAdapter.setTopicBean(topicBean);
        listView.setAdapter(mAdapter);

    }

    /**
     * Copies the bean's state into fields and header views; a null bean leaves everything
     * unchanged.
     */
    private void updateUi(TopicEntity bean) {
        if (bean != null) {
            checkStatus = bean.getFCheckStatus();
            topicId = bean.getFId();
            createUserName = bean.getFCreateUserName();
            isPraise = bean.isPraise();
            setGoodStatus(isPraise);
            int readNum = bean.getFReadNum();
            tvReadNum.setText("阅读 " + readNum);
            fLikeNum = bean.getFLikeNum();
            //填充点赞信息
            praiseSetting();
            fCommentNum = bean.getFCommentNum();
            allComment.setText("全部评论 " + fCommentNum);
            // With no comments the first page is never requested, so the list stays empty until a
            // refresh or a new comment.
            if (fCommentNum > 0) {
                queryTopicComment(true);
            }
            //设置功能状态栏视图
            isLive = (bean.getFTopicType() == 1) ? true : false;
            isTop = bean.getFIsOnTop() == 1 ? true : false;
            isAllowComment = bean.isfIsAllowComment();
            isFocused = bean.isLikeCreateUser();
        }
    }

    /**
     * 开始播放
     *
     * @param bean
     * @param position
     */
    public void startMediaPlay(TopicEntity bean, int position) {
        // Remembers that the service player was playing so stopMediaPlay can resume it.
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
                // MediaPlayer.seekTo takes milliseconds, so position is treated as a millisecond
                // offset into the clip.
                if (position > 0) {
                    mp.seekTo(position);
                }
                mp.start();
            });
            mediaPlayer.prepareAsync();
            // On natural completion the clip is released, the service player resumed and the bean
            // marked as not playing.
            mediaPlayer.setOnCompletionListener(mp -> {
                stopMediaPlay(bean);
            });
            // Marks the bean as playing; stopMediaPlay sets it back to "0".
            bean.setPlaying("1");
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A clip that did not start is released, and the service player resumed.
        stopMediaPlay(bean);
    }

    //停止播放
    public void stopMediaPlay(TopicEntity entity) {
        // Stops only if playing, then always releases and nulls the player so a later start
        // creates a fresh one.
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

        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        // A null entity is allowed: the player is still released, only the flag update is skipped.
        if (null == entity) return;
        entity.setPlaying("0");
    }

    public PansoftAudioServiceController mController;
    public boolean mPlayServiceIsPlaying = false;
    public MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    //评论相关
    public TopicCommentEntity mCommentBean;
    /**
     * Entries matched by id when a reply is created, so the reply can be tied to a comment whose
     * replies are still pending.
     */
    private List<TopicCommentEntity> mNoSendCommentList;

    private boolean toRefresh = true;

    /**
     * true sends orderType 0 (hot, paged by popularity); false sends 1 (latest, paged by time
     * stamp).
     */
    private boolean isHotSort = true;
    private boolean isSortOver = true;

    /**
     * The boolean parameter decides whether the page replaces the adapter data or is appended, and
     * whether the cursors restart from "".
     */
    private void queryTopicComment(boolean toRefresh) {
        if (toRefresh) {
            timeStamp = "";
            popularity = "";
        }
        loginUser = LoginUserUtil.getLoginUser();
        // Example: a refresh while hot sets both cursors to "", then timeStamp to null, so
        // popularity "" goes out as the cursor; a later load-more sends the popularity of the
        // previous page's last comment.
        int orderType = isHotSort ? 0 : 1;
        if (orderType == 1) {
            popularity = null;
        } else {
            timeStamp = null;
        }
        CommentUtils.comment(mTopicId, 1, orderType, popularity, timeStamp, pullRefreshList, new CommentUtils.CommentCallBack() {

            @Override
            public void onResult(CommonResonseBean<List<TopicCommentEntity>> commentBean) {
                List<TopicCommentEntity> comments = commentBean.getData();
                // Both are finished because the same callback serves pull-to-refresh and
                // load-more.
                pullRefreshList.finishRefresh();
                pullRefreshList.finishLoadMore();
                isSortOver = true;
                // An empty or null page changes neither the cursors nor the adapter, so on a
                // refresh the old list stays visible.
                if (null != comments && comments.size() > 0) {
                    popularity = comments.get(comments.size() - 1).getFPopularity();
                    // The check time is turned into a string so it can be sent as the next time
                    // cursor.
                    timeStamp = comments.get(comments.size() - 1).getFCheckTime() + "";
                    // This is the captured parameter, so a load-more that ends after a new refresh
                    // still appends.
                    if (toRefresh) {
                        mAdapter.setData(comments);
                    } else {
                        mAdapter.appendData(comments);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                pullRefreshList.finishRefresh();
                pullRefreshList.finishLoadMore();
                isSortOver = true;
                ToastUtils.show(JNTVApplication.getAppContext(), errorMsg);
            }
        });
    }

    /**
     * Assumes one comment was just added: the count goes up by one locally and the list reloads
     * from the first page.
     */
    public void refreshComment() {
        fCommentNum += 1;
        allComment.setText("全部评论 " + fCommentNum);
        toRefresh = true;
        queryTopicComment(true);
    }

    int commentPosition;
    /**
     * Passed to the comment adapter; runs when the user replies to a comment in the list.
     */
    CreateComment createCommentCallBack = new CreateComment() {
        @Override
        public void onCreateComment(TopicCommentEntity entity) {
            mCommentBean = entity;
            commentId = entity.getFId();

            //回复二级评论之前，先检测本地的一级评论数据集，查看是否有一级评论未回复成功的
            if (mNoSendCommentList.size() > 0) {
                for (int i = 0; i < mNoSendCommentList.size(); i++) {
                    // On a match, commentPosition and mCommentBean point at the pending local
                    // entry instead of the tapped entity.
                    if (commentId.equals(mNoSendCommentList.get(i).getFId())) {
                        commentPosition = i;
                        mCommentBean = mNoSendCommentList.get(i);
                        break;
                    }
                }
            }
            // The login check comes after the lookup, so mCommentBean and commentPosition are
            // updated even when the user is not logged in.
            if (!LoginUtils.loginToDo(Utils.getApp(), false)) {
                ToastUtils.showCustomeShortToast("请先登录");
                return;
            }
            // The dialog gets the tapped entity, not the pending entry found above.
            DialogUtil.showCommentReplayDialog(getActivity(), entity,
                    new PansoftRetrofitCallback() {
                        @Override
                        public void onSucc(Object success) {
                            ToastUtils.showCustomeShortToast("评论成功");
                            //刷新一级评论是否完成数据集
                            try{
                                if (mNoSendCommentList.size() > 0) {
                                    mNoSendCommentList.get(commentPosition).setNoSendComments(null);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            refreshComment();
                        }

                        @Override
                        public void onError(String error) {
                            ToastUtils.showCustomeShortToast("" + error);
                        }
                    });

        }

        @Override
        public void onCreateComment(TopicCommentEntity entity, int tag) {
            onCreateComment(entity);
        }
    };


    /**
     * Only lowers the displayed count; the list is not reloaded here.
     */
    public void deleteComment() {
        fCommentNum -= 1;
        allComment.setText("全部评论 " + fCommentNum);
    }

    /**
     * 添加评论修改状态
     *
     * @param status
     */
    private void setGoodStatus(boolean status) {
        if (status) {
            ivTopicDetailPraise.setImageResource(R.mipmap.praise_thumb_blue);
        } else {
            ivTopicDetailPraise.setImageResource(R.mipmap.praise_thumb_grey);
        }
    }

    /**
     * 设置点赞相关
     */
    private void praiseSetting() {
        //无点赞直接显示
        if (fLikeNum == 0) {
            rlPraiseDefault.setVisibility(View.VISIBLE);
            rlPraiseCount.setVisibility(View.GONE);
            tvPraiseHint.setText(this.createUserName);
        } else {
            rlPraiseDefault.setVisibility(View.GONE);
            rlPraiseCount.setVisibility(View.VISIBLE);
            tvPraiseCount.setText(fLikeNum + "人赞过 >");
            HashMap<String, String> map = new HashMap<>();
            LoginUserEntity entity = loginUser;
            map.put("userid", entity.getUser_id());
            map.put("objid", topicId);
            map.put("objtype", "1");
            // Uses the cached loginUser and its access token; objtype "1" matches the type this
            // screen sends for topics elsewhere.
            ServiceGenerator.createService(PansoftRetrofitInterface.class, entity.getAccess_token())
                    .QueryLikeList(map)
                    .enqueue(new PansoftRetrofitCallback() {

                        @Override
                        public void onSucc(Object success) {
                            if (success != null) {
                                // The TypeToken keeps the generic List type so Gson can build
                                // LikeUserEntity items from the response's string form.
                                Type listType = new TypeToken<List<LikeUserEntity>>() {
                                }.getType();
                                List<LikeUserEntity> dataList = new Gson().fromJson(success.toString(), listType);
                                // A horizontal layout manager and a new adapter are set on each
                                // call, so a refetch replaces the avatars.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                rvLike.setLayoutManager(linearLayoutManager);
                                rvLike.setAdapter(new RoundPicRVAdapter(dataList));
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtils.show(JNTVApplication.getAppContext(), errorMsg);
                        }
                    });

        }
    }

    /**
     * Does nothing until the topic detail has arrived, which sets topicBean and the top fragment;
     * the menu returns changes through onActivityResult with request code 5.
     */
    private void showMoreActivity() {
        if (topicBean == null) {
            return;
        }
        Intent intentMore = new Intent(JNTVApplication.getAppContext(), MoreListActivity.class);
        intentMore.putExtra(TOPIC_ID, mTopicId);
        intentMore.putExtra("columnId", mColumnId);
        intentMore.putExtra("topic_content", topicBean.getFTextContent());
        intentMore.putExtra("creater_id", topicBean.getFCreateUserid());
        // Reads the collect state from the top fragment, which exists once topicBean is set.
        intentMore.putExtra("isCollect", mTopFragment.mTopicEntityList.get(0).isCollect());
        intentMore.putExtra("isLive", isLive);
        intentMore.putExtra("isTop", isTop);
        intentMore.putExtra("isFocused", isFocused);
        intentMore.putExtra("isAllowComment", isAllowComment);
        intentMore.putExtra(IS_MANAGER, isManager);
        intentMore.putExtra("checkStatus", checkStatus);
        intentMore.putExtra("from_topic_detail", true);
        startActivityForResult(intentMore, REQUSE_CODE_MORE);

        // After the menu is launched, a share request for this topic is posted on the default
        // EventBus.
        ShareParam shareParam = new ShareParam();
        shareParam.objectid = this.mTopicId;
        shareParam.opertype = "1";
        shareParam.objecttype = "1";
        EventBus.getDefault().post(shareParam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点赞
            case R.id.iv_topic_detail_praise:
                if (LoginUtils.loginToDo(Utils.getApp(), false)) {
                    // Praise only works when checkStatus is 1; the callback flips the local state
                    // and count, and praiseSetting redraws the area and refetches the likers.
                    if (checkStatus == 1) {
                        PraiseUtils.praise(isPraise, this.mTopicId,
                                1, ivTopicDetailPraise, bean -> {
                                    if (isPraise) {
                                        fLikeNum--;
                                        isPraise = false;
                                    } else {
                                        fLikeNum++;
                                        isPraise = true;
                                    }
                                    praiseSetting();
                                });
                    }
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
                break;
            //发布评论
            case R.id.iv_release_comment:
                // Commenting needs checkStatus 1, comments allowed on the topic and a login check
                // that passes true, unlike the praise check.
                if (checkStatus == 1) {
                    if (isAllowComment) {
                        if (LoginUtils.loginToDo(getActivity(), true)) {
                            mEditDialogFragment = EditDialogFragment.newInstance(EditDialogFragment.SHOW_TYPE_NONE,
                                    topicBean.getFId(), 1, topicBean.getFCreateUserid(), mOldCommentMessage);
                            // Cleared after handing over, so a saved draft is offered to one
                            // dialog only.
                            mOldCommentMessage = null;
                            mEditDialogFragment.setmCallback(mCallback);
                            mEditDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                        }
                    } else {
                        ToastUtils.show(getActivity(), "该话题不允许评论");
                    }
                }
                break;
        }
    }

    /**
     * Sticky, so a draft posted before this subscriber is delivered is still received; removing it
     * stops it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoCommentMessageEvent(NoCommentMessageEvent event) {
        mOldCommentMessage = event.commentString;
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Edit dialog callback: success raises the count and reloads, failure shows the message in a
     * long toast.
     */
    ModelCallback mCallback = new ModelCallback() {
        @Override
        public void onGetCorrectResult(Object data) {
            refreshComment();
        }

        @Override
        public void onFail(String errMsg) {
            Toast.makeText(JNTVApplication.getAppContext(), errMsg, Toast.LENGTH_LONG).show();
        }
    };

}
