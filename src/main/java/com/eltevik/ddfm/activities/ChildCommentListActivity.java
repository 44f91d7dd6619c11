/*
 * Shows one comment and its paged child replies. The comment id arrives as the "comment_id" extra,
 * and loadNetData posts it with the user id and a time cursor. Each response fills a list header
 * with the parent comment and either sets or appends the replies in ChildCommentListAdapter.
 * Replying and liking both read the entity field set by the last response, and isTaskOver keeps a
 * single like request in flight. Unsent reply drafts arrive as sticky NoSendCommentEvent messages
 * and are kept per comment id in mNoSendCommentList; replyComment passes the matching entry to the
 * reply dialog instead of the loaded entity.
 */
package com.eltevik.ddfm.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.ChildCommentListAdapter;
import com.eltevik.ddfm.base.NoTitleActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.db.Dynamic;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.events.NoSendCommentEvent;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitManager;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.view.TopicImagesView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 评论
 */
public class ChildCommentListActivity extends NoTitleActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private static final String TAG = "ChildCommentListActivit";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_true)
    Button btnTrue;
    @BindView(R.id.pull_refresh_list)
    SmartRefreshLayout pullRefreshList;
    @BindView(R.id.lv_lazy)
    ListView listview;
    @BindView(R.id.iv_release_comment)
    TextView ivReleaseComment;
    @BindView(R.id.iv_topic_detail_praise)
    ImageView ivTopicDetailPraise;
    @BindView(R.id.iv_topic_detail_share)
    ImageView ivTopicDetailShare;
    @BindView(R.id.rl_topic_detail_bottom)
    RelativeLayout rlTopicDetailBottom;
    /**
     * Paging cursor sent as checktimestamp. "0" asks for the first page and makes the response
     * replace the list; any other value is a check time taken from the last reply, and the
     * response is appended.
     */
    private String pageTag = "0";
    /**
     * Parent comment parsed from the latest response. It is null until a load succeeds, and
     * replyComment may swap it for the matching draft entry.
     */
    private TopicCommentEntity entity;
    private LoginUserEntity loginUser;  //獲取用戶id
    private String commentId;
    private ChildCommentListAdapter adapter;
    private TextView tvReplyNum, tvCreaterName, tvCommentContent, tvUpdateTime, tvAccuse, tvGood, tvReply;
    private ImageView ivCreaterAvater;
    private TopicImagesView pics;
    private TextView  tvCheckStatus,tvReport;
    private TopicCommentEntity mCommentBean;
    /**
     * Draft holders, with at most one entry per comment id, filled by replyCommentEvent and looked
     * up by id in replyComment.
     */
    private List<TopicCommentEntity> mNoSendCommentList;
    private String objOwnerid = "";// 被回复者id
    private String fCommentObjOwnerId;// 被回复者id
    /**
     * Index in mNoSendCommentList of the draft used by the open reply dialog, or -1 when there is
     * none. The dialog's success callback reads it back.
     */
    private int commentPosition;
    private String createUserid;
    /**
     * True when no like or unlike request is pending. praiseOpt clears it, and the shared callback
     * sets it again on both success and error.
     */
    private boolean isTaskOver = true;
    /**
     * Local like count and state. Each load takes them from the server, and the praise callback
     * flips them after each successful request without reloading.
     */
    private int fLikeNum;
    private boolean isPraise;
    private String commentObjId;
    private int commentObjType;
    /**
     * Check time of the last reply in the most recent non-empty page; onLoadMore turns it into the
     * next pageTag.
     */
    private long checkTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        mNoSendCommentList = new ArrayList<>();
        btnCancel.setVisibility(View.GONE);
        // The bottom bar comes from the topic detail layout. The praise icon is hidden, and the
        // share icon becomes an emoji icon that also opens a reply (see onViewClicked).
        ivReleaseComment.setText("回复评论...");
        ivReleaseComment.setBackgroundResource(R.drawable.chat_input_bg);
        ivTopicDetailPraise.setVisibility(View.GONE);
        ivTopicDetailShare.setImageResource(R.mipmap.rt_emotion);
        // Without a comment id there is nothing to query, so the activity closes before the list,
        // the event subscription or the first load are set up.
        commentId = getIntent().getStringExtra("comment_id");
        if(commentId==null){
            finish();
            return;
        }
        btnTrue.setVisibility(View.INVISIBLE);
        initListview();
        // Registration happens after the list setup, so a pending sticky draft lands in the
        // initialized list. onDestroy unregisters even when the activity finishes early.
        EventBus.getDefault().register(this);
        // loginUser must be set before loadNetData, which reads its user id for every request.
        loginUser = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
        loadNetData();
    }

    /**
     * The context only builds the intent; ActivityUtils performs the launch.
     */
    public static void open(Context context, String comment_id) {
        Intent intent = new Intent(context, ChildCommentListActivity.class);
        intent.putExtra("comment_id", comment_id);
        ActivityUtils.startActivity(intent);
    }

    private void initListview() {
        // Only the single-argument callback is used. It opens the reply dialog for a child comment
        // and reloads from the first page when the reply succeeds.
        adapter = new ChildCommentListAdapter(this, new CreateComment() {
            @Override
            public void onCreateComment(TopicCommentEntity commentBean, int position) {

            }

            @Override
            public void onCreateComment(TopicCommentEntity entity) {
                if (LoginUtils.loginToDo(getApplicationContext(), false)) {
                    DialogUtil.showCommentReplayDialog(ChildCommentListActivity.this, entity, new PansoftRetrofitCallback() {
                        @Override
                        public void onSucc(Object any) {
                            ToastUtils.showCustomeShortToast("评论成功");
                            // Resetting the cursor to "0" makes the response replace the list, so
                            // the new reply shows up with the first page.
                            pageTag = "0";
                            loadNetData();//刷新
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showCustomeShortToast("" + msg);
                        }
                    });
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
            }
        });
        // The parent comment is a list header inflated from its own layout. Its avatar is resized
        // to 38dp, and the rv_all area and the divider are hidden.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_child_comment_list, null);
        tvReplyNum = headView.findViewById(R.id.tv_comment_reply_num);//回复评论数量
        tvCreaterName = headView.findViewById(R.id.tv_name);//评论拥有者名称
        tvCommentContent = headView.findViewById(R.id.tv_text);//评论内容
        tvUpdateTime = headView.findViewById(R.id.tv_update);//评论上传时间
        tvAccuse = headView.findViewById(R.id.tv_accuse);//评论举报按钮
        tvGood = headView.findViewById(R.id.tv_good);//评论点赞
        tvReply = headView.findViewById(R.id.tv_comment);//评论
        ivCreaterAvater = headView.findViewById(R.id.iv_icon);//评论头像
        tvCheckStatus= headView.findViewById(R.id.tv_topic_comment__check_status);//评论审核状态
        // params is the avatar's own layout params object, so changing its width and height in
        // place applies when the header is first laid out.
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)ivCreaterAvater.getLayoutParams();
        params.width=FileUtil.dip2px(this,38);
        params.height=FileUtil.dip2px(this,38);
        headView.findViewById(R.id.rv_all).setVisibility(View.GONE);
        pics = headView.findViewById(R.id.iv_holder);
        tvAccuse.setVisibility(View.VISIBLE);
        headView.findViewById(R.id.view_divide).setVisibility(View.GONE);
        tvAccuse.setOnClickListener(this);
        tvGood.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        // The header is added before setAdapter, so it sits above the replies at list position 0.
        listview.addHeaderView(headView);
        listview.setAdapter(adapter);
        pullRefreshList.setOnRefreshLoadMoreListener(this);
        mNoSendCommentList = new ArrayList<>();
        // tvReport refers to the same tv_accuse view as tvAccuse. The lambda that loadNetData sets
        // on it replaces the activity listener attached above.
        tvReport=headView.findViewById(R.id.tv_accuse);//评论举报按钮
    }



    /**
     * Back closes the screen. The reply prompt and the emoji icon both open a reply to the parent
     * comment, and only for a logged-in user.
     */
    @OnClick({R.id.iv_back, R.id.iv_release_comment, R.id.iv_topic_detail_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_release_comment:
            case R.id.iv_topic_detail_share:
                if (LoginUtils.loginToDo(this, false)) {
                    mCommentBean = null;
                    replyComment();
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
                break;

        }
    }


    /**
     * 查询子评论
     */
    private void loadNetData() {
        // Every request carries the same parent id; only checktimestamp differs between the first
        // page and load more.
        Map<String, String> params = new HashMap<>();
        params.put("userid", loginUser.getUser_id());
        params.put("parentid", commentId);
        params.put("checktimestamp", pageTag);
        PansoftRetrofitManager.getInstance().getRetrofit()
                .create(PansoftRetrofitInterface.class)
                .queryChildComment(params)
                .enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object object) {
                        Log.d(TAG, "onSucc: " + object);
                        // Both indicators are stopped on every outcome, whichever gesture started
                        // the request.
                        pullRefreshList.finishLoadMore();
                        pullRefreshList.finishRefresh();
                        // A null body leaves the header, the list and the cursor unchanged.
                        if (object == null) {
                            return;
                        }
                        //解析对象
                        Gson gson = new Gson();
                        // The body's string form is parsed as one TopicCommentEntity. It holds the
                        // parent comment's own fields plus its replies in getChildComments.
                        entity = gson.fromJson(object.toString(), TopicCommentEntity.class);
                        tvCreaterName.setText(entity.getFCreateUserNickname());
                        createUserid = entity.getFCreateUserid();
                        commentObjType = entity.getFCommentObjType();
                        fCommentObjOwnerId = entity.getFCommentObjOwnerId();
                        tvCommentContent.setText(SmileUtils.getSmiledText(entity.getFContent()));
                        tvCheckStatus.setText(entity.getFCheckStatusStr());
                        //举报
                        tvReport.setOnClickListener(v -> ReportDialogActivity.open(entity.getFId(), 7, entity.getFContent()));
                        String image = entity.getFCreateUserPicture();
                        if (!TextUtils.isEmpty(image)) {
                            Glide.with(Utils.getApp())
                                    .load(image)
                                    .placeholder(R.mipmap.default_anchor)
                                    .dontAnimate()
                                    .centerCrop()
                                    .into(ivCreaterAvater);
                        }
                        commentObjId = entity.getFCommentObjId();
                        String pictureContent = entity.getFPictureContent();
                        if (!TextUtils.isEmpty(pictureContent)) {
                            pics.setVisibility(View.VISIBLE);
                            // Pictures come as one comma-separated string, so for example "a,b"
                            // gives setImages a two-element array.
                            String[] temps = pictureContent.split(",");
                            pics.setImages(temps);
                        } else {
                            pics.setVisibility(View.GONE);
                        }
                        tvTitle.setText(entity.getFReplyNum() + "条回复");
                        tvReplyNum.setText("全部回复 " + entity.getFReplyNum());
                        String time = Dynamic.formatCommentReleaseTime(new Date(), entity.getFCheckTime() + "");
                        tvUpdateTime.setText(time);
                        // Like state is reset from the server on every load, replacing any local
                        // toggles made by the praise callback.
                        fLikeNum = entity.getFLikeNum();
                        isPraise = entity.isPraise();
                        setGoodState();
                        List<TopicCommentEntity> childComments = entity.getChildComments();
                        if (childComments != null && childComments.size() > 0) {
                            // The cursor comes from the last reply of this page. For example, if
                            // that reply's check time is 1700, the next load more sends
                            // checktimestamp "1700".
                            checkTime = childComments.get(childComments.size() - 1).getFCheckTime();
                            //加载更多
                            if ("0".equals(pageTag)) {
                                adapter.setData(childComments);
                            } else {
                                adapter.appendData(childComments);
                            }
                        } else {
                            // An empty page keeps both checkTime and the list, so a further load
                            // more repeats the same request.
                            Log.d(TAG, "onSucc: 获取评论数据成功，没有更多数据");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        pullRefreshList.finishLoadMore();
                        pullRefreshList.finishRefresh();
                    }
                });
    }


    /**
     * Opens the reply dialog for the parent comment. If the comment's check status is 0 or 2, the
     * tap does nothing.
     */
    private void replyComment() {
        if (entity != null) {
            if (entity.getfCheckStatus() == 0 || entity.getfCheckStatus() == 2) {//审核中的评论无法评论
                return;
            }
            Log.d(TAG, "replyComment: 评论评论");
            // This local commentId is the loaded comment's FId, and it shadows the field that
            // holds the intent id.
            String commentId = entity.getFId();
            commentPosition = -1;
            // When a draft entry has the same id, its index is kept and entity is replaced by that
            // entry, so the dialog receives the object carrying the unsent text. entity stays that
            // object until the next load.
            if (mNoSendCommentList.size() > 0) {
                for (int i = 0; i < mNoSendCommentList.size(); i++) {
                    if (commentId.equals(mNoSendCommentList.get(i).getFId())) {
                        commentPosition = i;
                        entity = mNoSendCommentList.get(i);
                        break;
                    }
                }
            }
            DialogUtil.showCommentReplayDialog(this, entity, new PansoftRetrofitCallback() {
                @Override
                public void onSucc(Object any) {
                    ToastUtils.showCustomeShortToast("评论成功");
                    try {
                        if (commentPosition >= 0 && mNoSendCommentList.size() > commentPosition) {
                            // The draft is cleared only after a successful send. A position of -1
                            // means no draft was cached for this comment.
                            mNoSendCommentList.get(commentPosition).setNoSendComments(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After a successful reply the keyboard is hidden and the first page is
                    // reloaded, so the header count and the list include the new reply.
                    KeyboardUtils.hideSoftInput(ChildCommentListActivity.this);
                    pageTag = "0";
                    loadNetData();//刷新
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showCustomeShortToast("" + msg);
                }
            });
        } else {
            // With no loaded comment, because the first load failed or is still pending, only a
            // toast is shown.
            ToastUtils.showCustomeShortToast("评论失败,请重新进入此页面");
        }
    }


    /**
     * Handles the header's like and reply buttons. The tv_accuse case is reached only before the
     * first successful load, because loadNetData replaces that view's listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_accuse:
                break;
            case R.id.tv_good:
                if (LoginUtils.loginToDo(Utils.getApp(), false)) {
                    praiseOpt();
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }

                break;
            case R.id.tv_comment:
                if (LoginUtils.loginToDo(Utils.getApp(), false)) {
                    mCommentBean = null;
                    replyComment();
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
                break;
        }
    }


    /**
     * The status check runs only when entity is loaded; with entity null, the request is still
     * sent.
     */
    private void praiseOpt() {
        if (entity != null) {
            if (entity.getfCheckStatus() == 0 || entity.getfCheckStatus() == 2) {//审核中的评论无法点赞
                return;
            }
        }
        // Taps are dropped while a request is pending, so the count changes at most once per
        // request.
        if (isTaskOver) {
            isTaskOver = false;
            Map<String, String> params = new HashMap();
            // The object id is the intent's comment id, with object type "7", the same type the
            // report dialog uses; "os" is sent only when liking.
            params.put("objectid", commentId);
            params.put("objecttype", "7");
            params.put("userid", loginUser.getUser_id());
            if (!isPraise) {
                params.put("os", "1");
            }
            PansoftRetrofitInterface pri = PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class);
            Call call;
            // isPraise picks the endpoint: unpraise when already liked, praise otherwise. The
            // state itself flips only in the callback.
            if (isPraise) {
                call = pri.updateUnPraise(params);
            } else {
                call = pri.updatePraise(params);
            }
            call.enqueue(callback);
        }

    }

    /**
     * Shared by both endpoints. On success it flips isPraise and moves fLikeNum by one before
     * redrawing; for example, liked with 5 likes becomes not liked with 4.
     */
    PansoftRetrofitCallback callback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object any) {
            isTaskOver = true;
            String msg = "";
            if (isPraise) {//如果已经点赞---》点击
                isPraise = false;
                fLikeNum--;
                msg = "点赞取消成功";
            } else {
                isPraise = true;
                fLikeNum++;
                msg = "评论点赞成功";
            }
            ToastUtils.showCustomeShortToast(msg);
            setGoodState();
        }

        @Override
        public void onError(String msg) {
            // On error the like state and count stay as they were; only the pending flag is
            // cleared.
            isTaskOver = true;
            ToastUtils.showCustomeShortToast(msg);
        }
    };

    /**
     * The icon follows isPraise. A count of 0 shows the word 赞 in the title color; any other count
     * shows the number in the selected color, so 3 shows "3".
     */
    private void setGoodState() {
        if (isPraise) {
            tvGood.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.circle_good_pressed, 0, 0, 0);
        } else {
            tvGood.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.circle_good_normal, 0, 0, 0);
        }
        if (TextUtils.isEmpty(fLikeNum + "") || "0".equals(fLikeNum + "")) {
            tvGood.setText("赞");
            tvGood.setTextColor(getResources().getColor(R.color.text_color_title));
        } else {
            tvGood.setText(fLikeNum + "");
            tvGood.setTextColor(getResources().getColor(R.color.text_color_selected));
        }
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load more asks for replies after the last loaded check time. Before any reply has
        // loaded, checkTime is 0, so the request sends "0" and the page replaces the list.
        pageTag = checkTime + "";
        loadNetData();
    }

    /**
     * 下拉加载
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh always starts again from the first page.
        pageTag = "0";
        loadNetData();
    }

    /**
     * Callback type that carries comment text. It is declared here, and this class does not
     * implement it.
     */
    public interface CommentContentListener {
        /**
         * 评论内容
         *
         * @param content
         */
        void onCommentContent(String content);
    }

    //---------------------------------外部打开评论列表------------------------------------------------

    public static void open(String comment_id) {
        // Uses the current top activity both to build the intent and to launch it, so it relies on
        // ActivityUtils reporting one.
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ChildCommentListActivity.class);
        intent.putExtra("comment_id", comment_id);
        ActivityUtils.getTopActivity().startActivity(intent);
    }


    //----------------------------评论后通知界面刷新----------------------------------------------------

    /**
     *
     * EventBus 接受 评论后发送消息(用于未审核评论侦听时候使用)
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void replyCommentEvent(NoSendCommentEvent event) {
        // Sticky delivery means a draft posted before this screen registered still arrives when
        // onCreate registers.
        TopicCommentEntity commentBean = event.commentBean;
        boolean found = false;
        for (int i = 0; i < mNoSendCommentList.size(); i++) {
            // An existing entry for the same id is updated; the event's bean is appended only when
            // there is none, so each id appears once.
            if (commentBean.getFId().equals(mNoSendCommentList.get(i).getFId())) {
                mNoSendCommentList.get(i).setNoSendComments(commentBean.getNoSendComments());
                found = true;
                break;
            }
        }
        if (!found)
            mNoSendCommentList.add(commentBean);
        // Removing the sticky event after handling it stops it from being delivered again to later
        // instances of this screen.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 关闭监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
