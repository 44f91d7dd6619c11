/*
 * Shows one comment and its child replies in a dialog that is pinned to the bottom of the screen,
 * with pull-to-refresh and load-more on the reply list. onCreate reads the comment id and dialog
 * height from the arguments. onCreateView builds the header and list, runs the first request, then
 * registers with EventBus. Each request to queryChildComment fills the header from the returned
 * parent comment, then replaces or appends the child replies depending on pageTag. Sticky
 * NoSendCommentEvent posts cache draft replies in mNoSendCommentList, and replyComment reuses them
 * when it opens the reply dialog.
 */
package com.eltevik.ddfm.fragment.comment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.adapter.ChildCommentListAdapter;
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
import com.eltevik.ddfm.utils.PraiseUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.view.TopicImagesView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级评论
 */
public class ChildCommentListFragment extends DialogFragment implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Bundle keys shared by newInstance when writing and onCreate when reading, so the two must
     * stay in step.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Id of the parent comment; it is sent as parentid when loading replies and used by the report
     * and praise actions.
     */
    private String commentId;
    private int mDialogHeight;

    public static final String ACTIVITIES_TV_TV_COLUMN_ACTIVITY = "activities.tv.TvColumnActivity";
    public static final String ACTIVITIES_TV_TV_LIVE_ACTIVITY = "activities.tv.TvLiveActivity";

    public ChildCommentListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param commentId 评论id
     * @param dialogHeight dialog 高度
     * @return A new instance of fragment ChildCommentListFragment.
     */
    public static ChildCommentListFragment newInstance(String commentId, int dialogHeight) {
        // The values go into the arguments Bundle rather than fields, so they are still there when
        // the framework recreates the fragment through the empty constructor.
        ChildCommentListFragment fragment = new ChildCommentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, commentId);
        args.putInt(ARG_PARAM2, dialogHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments commentId stays null and mDialogHeight stays 0, and both are used
        // unchecked later.
        if (getArguments() != null) {
            commentId = getArguments().getString(ARG_PARAM1);
            mDialogHeight = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is set up here because the dialog, and so its window, exists by this point;
        // it gets a transparent background, no dimming behind it, full width, a fixed height in
        // pixels and bottom gravity.
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.0f;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = mDialogHeight;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_child_comment_list, container, false);
        // Lets back and outside touches close the dialog; onActivityCreated also enables closing
        // on an outside touch.
        setCancelable(true);
        initViews();
        // Registering after initViews means any sticky NoSendCommentEvent, which arrives during
        // register, finds mNoSendCommentList already created.
        EventBus.getDefault().register(this);
        return mView;
    }

    private void initViews() {
        RelativeLayout rlColumnPopTitleBar = mView.findViewById(R.id.rl_column_pop_title_bar);
        rlColumnPopTitleBar.setVisibility(View.VISIBLE);
        TextView columnTitle = mView.findViewById(R.id.column_title);
        ImageView columChannelClose = mView.findViewById(R.id.column_close);
        columChannelClose.setOnClickListener(this);
        columnTitle.setText("评论详情");
        mNoSendCommentList=new ArrayList<>();
        ivReleaseComment = mView.findViewById(R.id.iv_release_comment);
        ivReleaseComment.setOnClickListener(this);
        ivReleaseComment.setText("回复评论...");
        ivReleaseComment.setBackgroundResource(R.drawable.chat_input_bg);
        ivTopicDetailPraise = (ImageView) mView.findViewById(R.id.iv_topic_detail_praise);
        ivTopicDetailPraise.setVisibility(View.GONE);
        ivTopicDetailShare = (ImageView) mView.findViewById(R.id.iv_topic_detail_share);
        ivTopicDetailShare.setImageResource(R.drawable.rt_emotion);
        ivTopicDetailShare.setOnClickListener(this);
        // initListview creates mNoSendCommentList again, replacing the list made a few lines
        // above; both happen before EventBus registration, so no cached drafts are lost.
        initListview();
        // loginUser must be set before loadNetData, which reads its user id without a null check.
        loginUser = LoginUserUtil.getLoginUser(JNTVApplication.getAppContext());
        loadNetData(true);
    }

    /**
     * 请求数据
     */
    private void loadNetData(boolean isRefresh) {
        // The request parameters are the current user, the parent comment id, and the paging
        // cursor: "0" for the first page, otherwise the last reply's timestamp.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", loginUser.getUser_id());
        params.put("parentid", commentId);
        params.put("checktimestamp", pageTag);
        PansoftRetrofitManager.getInstance().getRetrofit().create(PansoftRetrofitInterface.class).queryChildComment(params).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object data) {
                // Both indicators are stopped whichever gesture started the request, and they are
                // stopped before the null check so an empty response still ends the spinner.
                pullRefreshList.finishLoadMore();
                pullRefreshList.finishRefresh();
                if (data == null) {
                    return;
                }

                Gson gson = new Gson();
                // entity is replaced on every load, including load-more, so the header is redrawn
                // each time from the latest parent data.
                entity = gson.fromJson(data.toString(), TopicCommentEntity.class);
                tvCreaterName.setText(entity.getFCreateUserNickname());
                tvCommentContent.setText(SmileUtils.getSmiledText(entity.getFContent()));
                tvCheckStatus.setText(entity.getFCheckStatusStr());
                String avatarUrl = entity.getFCreateUserPicture();
                Glide.with(Utils.getApp())
                        .load(avatarUrl)
                        .placeholder(R.mipmap.default_anchor)
                        .dontAnimate()
                        .centerCrop()
                        .into(ivCreaterAvater);
                String images = entity.getFPictureContent();
                if (!TextUtils.isEmpty(images)) {
                    pics.setVisibility(View.VISIBLE);
                    // The image field holds comma-separated URLs; for example "a.jpg,b.jpg" gives
                    // two images.
                    String[] imgs = images.split(",");
                    pics.setImages(imgs);
                } else {
                    pics.setVisibility(View.GONE);
                }
                // The check time is turned into a string and formatted against the current time to
                // give the displayed release time.
                String timeStr = Dynamic.formatCommentReleaseTime(new Date(), entity.getFCheckTime() + "");
                tvUpdateTime.setText(timeStr);
                // These two fields seed praiseOpt, which toggles them locally after each praise
                // call.
                fLikeNum = entity.getFLikeNum();
                isPraise = entity.isPraise();
                PraiseUtils.setGoodState(isPraise, tvGood, fLikeNum);

                List<TopicCommentEntity> topicCommentEntities = entity.getChildComments();
                if (topicCommentEntities != null && topicCommentEntities.size() > 0) {
                    // After the reversal, the element that came first in the response is last; for
                    // example [A,B,C] becomes [C,B,A], and A's fCrdate becomes the cursor for the
                    // next load-more. An empty or missing list leaves the adapter and checkTime
                    // unchanged.
                    Collections.reverse(topicCommentEntities);
                    checkTime = topicCommentEntities.get(topicCommentEntities.size() - 1).getfCrdate();
                    // pageTag "0" marks a first-page load, whose replies replace the list; any
                    // other value appends them.
                    if ("0".equals(pageTag)) {
                        adapter.setData(topicCommentEntities);
                    } else {
                        adapter.appendData(topicCommentEntities);
                    }
                }
                if (adapter != null) {
                    // The count is the number of replies loaded into the adapter so far, not a
                    // server total; after two pages of 10 it reads "全部回复 20".
                    int replyNum = adapter.getData().size();
                    String replyNumStr=replyNum+"条回复";
                    String allReplyNumStr="全部回复 " + replyNum;
                    tvReplyNum.setText(allReplyNumStr);
                }
            }

            @Override
            public void onError(String errorMsg) {
                pullRefreshList.finishLoadMore();
                pullRefreshList.finishRefresh();
                ToastUtils.showCustomeShortToast(errorMsg);
            }
        });
    }

    private ChildCommentListAdapter adapter;
    private ListView listview;
    private SmartRefreshLayout pullRefreshList;
    /**
     * Creation date of the last reply in the list; onLoadMore turns it into pageTag.
     */
    private long checkTime;
    private String pageTag = "0";
    private TextView ivReleaseComment;//回复评论
    private ImageView ivTopicDetailPraise;//点赞
    private ImageView ivTopicDetailShare;//选择表情图标

    private TextView tvReplyNum;//回复数量
    private TextView tvCreaterName;
    private TextView tvCommentContent;
    private TextView tvCheckStatus;
    private ImageView ivCreaterAvater;
    private TextView tvUpdateTime;
    private TextView tvAccuse;
    private TopicImagesView pics;
    private TextView tvGood;
    private TextView tvReply;
    private LoginUserEntity loginUser;
    /**
     * Blocks a second praise request while one is in progress; praiseOpt clears the flag only from
     * the callback.
     */
    private boolean isTaskOver=true;
    private TopicCommentEntity entity;

    private void initListview() {
        pullRefreshList = (SmartRefreshLayout) mView.findViewById(R.id.pull_refresh_list);
        listview = (ListView) mView.findViewById(R.id.lv_lazy);
        // Both adapter callbacks open the same reply flow for a child reply; the type argument is
        // ignored.
        adapter = new ChildCommentListAdapter(getActivity(), new CreateComment() {
            @Override
            public void onCreateComment(TopicCommentEntity commentBean) {
                replayComment(commentBean);
            }


            @Override
            public void onCreateComment(TopicCommentEntity commentBean, int type) {
                replayComment(commentBean);
            }
        });
        // The parent comment is shown as a list header built from a separate layout, and some of
        // its views are hidden below.
        View headerView=LayoutInflater.from(getActivity()).inflate(R.layout.activity_child_comment_list,null);
        tvReplyNum=headerView.findViewById(R.id.tv_comment_reply_num);
        tvCreaterName=headerView.findViewById(R.id.tv_name);
        tvCommentContent=headerView.findViewById(R.id.tv_text);
        tvUpdateTime=headerView.findViewById(R.id.tv_update);
        tvAccuse=headerView.findViewById(R.id.tv_accuse);
        tvGood=headerView.findViewById(R.id.tv_good);
        tvReply=headerView.findViewById(R.id.tv_comment);
        ivCreaterAvater=headerView.findViewById(R.id.iv_icon);
        // entity is null until the first successful load, so taps on the avatar before that do
        // nothing.
        ivCreaterAvater.setOnClickListener(view -> {
            if(entity!=null) UserHomePageActivity.open(entity.getFCreateUserid());
        });
        tvCheckStatus=headerView.findViewById(R.id.tv_topic_comment__check_status);
        // The params are changed in place while the header is still detached, so the 38dp size,
        // converted to pixels, applies on the first layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCreaterAvater.getLayoutParams();
        layoutParams.width = FileUtil.dip2px(JNTVApplication.getAppContext(), 38.0f);
        layoutParams.height = FileUtil.dip2px(JNTVApplication.getAppContext(), 38.0f);
        headerView.findViewById(R.id.rv_all).setVisibility(View.GONE);
        pics=headerView.findViewById(R.id.iv_holder);
        tvAccuse.setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.view_divide).setVisibility(View.GONE);
        tvAccuse.setOnClickListener(this);
        tvGood.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        // The header is added before setAdapter, which is the order older ListView versions
        // require.
        listview.addHeaderView(headerView);
        listview.setAdapter(adapter);
        pullRefreshList.setOnRefreshLoadMoreListener(this);
        mNoSendCommentList=new ArrayList<>();
    }

    /**
     * Replies to a child reply chosen in the adapter; after a successful send the list reloads
     * from the first page so the new reply shows up.
     */
    private void replayComment(TopicCommentEntity commentBean) {
        if (LoginUtils.loginToDo(getActivity(), false)) {
            DialogUtil.showCommentReplayDialog(getActivity(), commentBean, new PansoftRetrofitCallback() {
                @Override
                public void onSucc(Object data) {
                    ToastUtils.showCustomeShortToast("评论成功");
                    pageTag = "0";
                    loadNetData(true);
                }

                @Override
                public void onError(String errorMsg) {

                }
            });
        } else {
            ToastUtils.showCustomeShortToast("请先登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        //点击返回按钮或者关闭图标
        if (viewId == R.id.iv_back || viewId == R.id.column_close) {
            dismiss();
        }
        //回复评论
        else if (viewId == R.id.iv_release_comment || viewId == R.id.iv_topic_detail_share) {
            // The check uses the application context, while the other branches use Utils.getApp().
            if(LoginUtils.loginToDo(JNTVApplication.getAppContext(), false)) replyComment();
            else ToastUtils.showCustomeShortToast("请先登录");
        }
        //举报
        else if (viewId == R.id.tv_accuse) {
            // Reports the parent comment by commentId; the second argument is passed as it stands.
            ReportDialogActivity.open(commentId,7);
        }
        //点赞
        else if (viewId == R.id.tv_good) {
            if(LoginUtils.loginToDo(Utils.getApp(), false)) praiseOpt();
            else ToastUtils.showCustomeShortToast("请先登录");
        }
        //回复评论
        else if (viewId == R.id.tv_comment) {
            if(LoginUtils.loginToDo(Utils.getApp(), false)) replyComment();
            else ToastUtils.showCustomeShortToast("请先登录");
        }
    }

    private int fLikeNum;
    private boolean isPraise;
    private void praiseOpt() {
        // A tap is ignored while the previous praise request has not yet called back.
        if (isTaskOver) {
            isTaskOver = false;
            PraiseUtils.praise(isPraise, commentId, 7, tvGood, fLikeNum, result -> {
                // The local state flips only on success; for example, not praised with 5 likes
                // becomes praised with 6.
                if (isPraise) fLikeNum--;
                else fLikeNum++;
                isPraise = !isPraise;
                isTaskOver = true;
            });
        }
    }

    /**
     * Replies to the parent comment in the header. If a cached draft shares its FId, that cached
     * bean replaces entity and its index is kept, so the dialog opens with the unsent text and the
     * draft can be cleared after sending.
     */
    private void replyComment() {
        if(entity!=null){
            String parentId=entity.getFId();
            // Reset so that an index from an earlier reply is not reused when no draft matches
            // this time.
            commentPosition = -1;
            if(mNoSendCommentList.size()>0) {
                for (int i = 0; i < mNoSendCommentList.size(); i++) {
                    if (parentId.equals(mNoSendCommentList.get(i).getFId())) {
                        commentPosition=i;
                        entity=mNoSendCommentList.get(i);
                        break;
                    }
                }
            }
            DialogUtil.showCommentReplayDialog(getActivity(),entity, new PansoftRetrofitCallback() {
                @Override
                public void onSucc(Object data) {
                    ToastUtils.showCustomeShortToast("评论成功");
                    try {
                        // The draft is cleared only when one was found, so a later reply opens
                        // empty.
                        if (commentPosition >= 0 && mNoSendCommentList.size()>0){
                            mNoSendCommentList.get(commentPosition).setNoSendComments(null);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The callback may arrive after the fragment is detached, and then there is no
                    // activity whose keyboard could be hidden.
                    if (getActivity()!=null){
                        KeyboardUtils.hideSoftInput(getActivity());
                    }
                    pageTag = "0";
                    loadNetData(true);
                }

                @Override
                public void onError(String errorMsg) {

                }
            });
        }else{
            ToastUtils.showCustomeShortToast("评论失败,请重新进入此页面");
        }

    }

    private int commentPosition;

    private List<TopicCommentEntity> mNoSendCommentList;
    /**
     * 缓存未发送的评论回复
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void replyCommentEvent(NoSendCommentEvent event) {
        TopicCommentEntity commentBean=event.commentBean;
        // Registration follows initViews, which creates this list. Returning early here leaves
        // the sticky event in place, because it is only removed further down.
        if (mNoSendCommentList == null) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < mNoSendCommentList.size(); i++) {
            String id=commentBean.getFId();
            if (id.equals(mNoSendCommentList.get(i).getFId())){
                mNoSendCommentList.get(i).setNoSendComments(commentBean.getNoSendComments());
                found = true;
                break;
            }
        }
        if (!found)
            mNoSendCommentList.add(commentBean);
        //移除类的Sticky事件，传递一个实体对象，即需要被移除Sticky的事件的类
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Uses the cursor from the last load; for example checkTime 12345 sends checktimestamp
        // "12345", and the result is appended.
        pageTag = checkTime + "";
        loadNetData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to "0" makes the next response replace the list instead of adding to it.
        pageTag = "0";
        loadNetData(true);
    }
}
