/*
 * Shows a bottom-anchored panel that lists the comments for the video passed in as a
 * `VideoInfoBean`. `loadData` fetches pages through `CommentUtils.comment`, using the last loaded
 * item as the cursor for newest or hottest order. A new comment (via `EditDialogFragment`) or a
 * reply (via `DialogUtil`) raises the local count, posts a sticky `CommentEvent` tagged with the
 * opener's item position, and reloads the first page. Liking toggles the praise state and posts a
 * `VideoPraiseEventBean` with the new like count.
 */
package com.eltevik.ddfm.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.TopicCommentAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.bean.VideoPraiseEventBean;
import com.eltevik.ddfm.events.CommentEvent;
import com.eltevik.ddfm.fragment.EditDialogFragment;
import com.eltevik.ddfm.interceptor.CommentCountUpdateCallBack;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.interfaces.ModelCallback;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.CommentUtils;
import com.eltevik.ddfm.utils.DeviceUtil;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.PraiseUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.view.ListViewComment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Of these keys, only `VIDEO_INFO_BEAN` and `ITEM_POSITION` are written and read by this
     * class.
     */
    public static final String ACTIVITIES_SHORT_VIDEO_PLAY_ACTIVITY = "activities.ShortVideoPlayActivity";
    public static final String ACTIVITIES_TV_TV_LIVE_ACTIVITY = "activities.tv.TvLiveActivity";
    //点击的条目
    public static final String VIDEO_INFO_BEAN = "VideoInfoBean";
    //点击的条目位置
    public static final String ITEM_POSITION = "ItemPosition";
    //评论类型
    public static final String COMMENT_TYPE = "Comment_Type";
    public static final String COMMENT_TYPE1 = "CommentType";
    //目标对象
    public static final String OBJECT_ID = "OBJECT_ID";
    //栏目id
    public static final String COLUMN_ID = "COLUMN_ID";
    //是否点赞
    public static final String IS_PRAISE = "isPraise";
    //评论数
    public static final String COMMENT_NUM = "Comment_num";
    public static final String COMMENT_NUM1 = "CommentNum";
    public static final String COLUMN_DATA = "ColumnData";
    /**
     * Starts from the bean's comment count and then changes only locally: plus one per successful
     * post or reply, minus deleted comments. It is never re-read from the server.
     */
    private int mCommentNum;
    private EditDialogFragment mEditDialogFragment;
    private VideoInfoBean mVideoInfoBean;
    private String mObjId;
    private boolean toRefresh = false;
    public CommentCountUpdateCallBack mCommentCountUpdateCallBack;
    //是否是热门排序
    private boolean isHotSort = false;
    private boolean isPraise;
    private ImageView mIvPraise;
    private ImageView mIvShare;
    private TextView mTvCommentCount;
    /**
     * Starts from the bean's `fLikeNumFake` and moves by one on each successful praise toggle.
     */
    private int fLikeNum;
    private float mDpiRatio;
    private TextView mTvReleaseComment;
    private TopicCommentAdapter mAdapter;
    private ArrayList dataList;
    private List<TopicCommentEntity> mNoSendCommentList;
    private String mOldCommentMessage;
    private TextView mTvCommentSort;

    private MultipleStatusView mMultipleStatusView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void setStatusView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_comment_list_dialog);
        // The window fills the width, wraps its content height and sits at the bottom, so the
        // activity looks like a bottom sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            mVideoInfoBean = arguments.getParcelable(VIDEO_INFO_BEAN);
            // The position is sent back inside each `CommentEvent`, so the opener can update the
            // right row.
            mItemPosition = arguments.getInt(ITEM_POSITION);
            mObjId = mVideoInfoBean.getfId();
            mCommentNum = mVideoInfoBean.getfCommentNum();
            isPraise = mVideoInfoBean.isPraise;
            fLikeNum = mVideoInfoBean.fLikeNumFake;
        }

        ListViewComment mListViewComment = (ListViewComment) findViewById(R.id.listViewCommentDialog);
        LinearLayout llTab = (LinearLayout) findViewById(R.id.ll_tab);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);

        mTvCommentSort = (TextView) findViewById(R.id.tv_comment_sort);

        mTvCommentSort.setOnClickListener(this);
        mTvReleaseComment = findViewById(R.id.iv_release_comment);
        mTvReleaseComment.setOnClickListener(this);

        mIvPraise = (ImageView) findViewById(R.id.iv_topic_detail_praise);
        mIvPraise.setOnClickListener(this);

        mIvShare = (ImageView) findViewById(R.id.iv_topic_detail_share);
        mIvShare.setOnClickListener(this);

        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.multiple_status_view_small);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        LinearLayout.LayoutParams mRefreshLayoutLayoutParams = (LinearLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        // The list area gets a fixed height from `DeviceUtil`. Because the window itself wraps its
        // content, this height sets the panel size whether or not there are comments.
        mRefreshLayoutLayoutParams.height = DeviceUtil.getCommentHeight(this);
        mRefreshLayout.setLayoutParams(mRefreshLayoutLayoutParams);

        // Pulling down reloads from the first page; pulling up fetches the page after the last
        // loaded item.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        mNoSendCommentList = new ArrayList<>();
        dataList = new ArrayList<>();
        mAdapter = new TopicCommentAdapter(CommentDialogActivity.this, createCommentCallBack);
        mListViewComment.setAdapter(mAdapter);
        setCommentNum();
        // A delete subtracts only when the count covers it, so the label never goes negative. For
        // example, 3 minus 2 gives 1, while a reported 5 against 3 is ignored.
        mAdapter.addCommentDeleteListen(commentCount -> {
            if (mCommentNum >= commentCount) {
                mCommentNum = mCommentNum - commentCount;
                setCommentNum();
                updateCommentCallBack();
            }
        });
        PraiseUtils.setGoodStatus(isPraise, mIvPraise);
        // Loads the first page as soon as the views are ready.
        loadData(true);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Builds the paging cursor from the adapter's last item. `isRecent` is 1 for newest order
        // and 0 for hot order. A refresh or an empty list sends both cursor strings empty, which
        // requests the first page. When paging by newest, the last item's `fCrdate` becomes
        // `fLastCommentId`. When paging by hot, its popularity becomes `fLastPopularity` and the
        // other cursor stays empty.
        List<TopicCommentEntity> array = mAdapter.getArray();
        int arraySize = array.size();
        int isRecent = isHotSort ? 0 : 1;
        String fLastCommentId = "";
        String fLastPopularity = "";
        if (!isRefresh && arraySize > 0) {
            TopicCommentEntity mTopicCommentEntity = array.get(arraySize - 1);
            if (!isHotSort) {
                isRecent = 1;
                fLastCommentId = "" + mTopicCommentEntity.getfCrdate();
            } else {
                fLastPopularity = "" + mTopicCommentEntity.getFPopularity();
            }
        }

        CommentUtils.comment(mObjId, 1, isRecent, fLastPopularity, fLastCommentId, mRefreshLayout, new CommentUtils.CommentCallBack() {
            @Override
            public void onResult(CommonResonseBean<List<TopicCommentEntity>> bean) {
                List<TopicCommentEntity> tempData = bean.getData();
                // A refresh replaces the adapter's data, while a load-more appends to it. An empty
                // load-more page marks the list as having no more data, which stops further
                // load-more.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh();
                    // An empty first page resets the label to 0 and clears the list.
                    if (tempData == null || tempData.size() == 0) {
                        mTvCommentCount.setText("评论 0");
                        mAdapter.setData(new ArrayList<>());
                    } else {
                        mMultipleStatusView.showContent();
                        mAdapter.setData(tempData);
                    }
                } else {
                    if (tempData == null || tempData.size() == 0) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mAdapter.appendData(tempData);
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_release_comment://发表评论
                // Posting goes ahead only when `fCheckStatus` is neither 0 nor 2; those two values
                // return silently.
                int fCheckStatus = mVideoInfoBean.getfCheckStatus();
                if (fCheckStatus == 0) {
                    return;
                }
                if (fCheckStatus == 2) {
                    return;
                }
                if (LoginUtils.loginToDo(CommentDialogActivity.this, true)) {
                    // The saved draft text goes to the dialog once and is then cleared.
                    mEditDialogFragment = EditDialogFragment.newInstance(EditDialogFragment.SHOW_TYPE_NONE, mObjId + "", 1, LoginUserUtil.getLoginUser().getUser_id() + "", mOldCommentMessage);
                    mOldCommentMessage = null;
                    mEditDialogFragment.setmCallback(mCallback);
                    mEditDialogFragment.show(getSupportFragmentManager(), "EditDialog");
                }
                break;
            case R.id.iv_topic_detail_praise: //点赞
                praise();
                break;
            case R.id.tv_comment_sort: //设置排序
                hotSortSwitch();
                break;
        }
    }

    /**
     * Result of the new-comment dialog. On success the count rises by one, the sticky event is
     * re-posted and the first page reloads so the new comment shows. On failure the message is
     * shown as a toast.
     */
    ModelCallback mCallback = new ModelCallback() {

        @Override
        public void onGetCorrectResult(Object mData) {
            mCommentNum++;
            setCommentNum();
            updateCommentCallBack();
            loadData(true);
        }

        @Override
        public void onFail(String msg) {
            Toast.makeText(JNTVApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
        }

    };

    private int mItemPosition;
    /**
     * Given to the adapter. The two-argument overload opens a reply dialog for the tapped comment
     * only after a login check, and the one-argument overload does nothing.
     */
    CreateComment createCommentCallBack = new CreateComment() {
        @Override
        public void onCreateComment(TopicCommentEntity mModelEntity, int currentPosition) {
            if (!LoginUtils.loginToDo(Utils.getApp(), false)) {
                ToastUtils.showCustomeShortToast("请先登录");
                return;
            }
            DialogUtil.showCommentReplayDialog(CommentDialogActivity.this, mModelEntity,
                    new PansoftRetrofitCallback() {

                        @Override
                        public void onSucc(Object result) {
                            ToastUtils.showCustomeShortToast("评论成功");
                            // The try/catch guards `get(currentPosition)`, which throws when the
                            // position lies beyond the list.
                            try {
                                if (mNoSendCommentList.size() > 0) {
                                    mNoSendCommentList.get(currentPosition).setNoSendComments(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mCommentNum++;
                            setCommentNum();
                            updateCommentCallBack();
                            loadData(true);
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showCustomeShortToast("" + msg);
                        }
                    });
        }

        @Override
        public void onCreateComment(TopicCommentEntity mModelEntity) {

        }

    };

    /**
     * Uses the same `fCheckStatus` gate as posting. `PraiseUtils` receives the current state, and
     * the callback then flips it. For example, `isPraise` false with 10 likes becomes true with
     * 11, and the post tells other screens about the change.
     */
    private void praise() {
        int fCheckStatus = mVideoInfoBean.getfCheckStatus();
        if (fCheckStatus == 0) {
            return;
        }
        if (fCheckStatus == 2) {
            return;
        }
        PraiseUtils.praise(isPraise, mObjId + "", 1, mIvPraise, result -> {
            isPraise = !isPraise;
            if (isPraise) {
                fLikeNum += 1;
            } else {
                fLikeNum -= 1;
            }
            EventBus.getDefault().post(new VideoPraiseEventBean(mObjId, isPraise, fLikeNum));
        });
    }

    /**
     * 热门排序开关
     */
    private void hotSortSwitch() {
        // The label shows the newly chosen order. The list reloads from the first page because the
        // cursor type changes with the order.
        if (isHotSort) {
            mTvCommentSort.setText("最新");
            isHotSort = false;
        } else {
            mTvCommentSort.setText("最热");
            isHotSort = true;
        }
        toRefresh = true;
        loadData(true);
    }

    //更新评论数
    private void updateCommentCallBack() {
        //点击条目位置，评论数
        EventBus.getDefault().postSticky(new CommentEvent(mItemPosition, mCommentNum));
    }

    private void setCommentNum() {
        mTvCommentCount.setText("评论 " + mCommentNum);
    }

    public static void open(VideoInfoBean videoInfoBean, int position, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(VIDEO_INFO_BEAN, videoInfoBean);
        bundle.putInt(ITEM_POSITION, position);
        // Opened for a result with request code 10.
        ActivityUtils.startActivityForResult(bundle, activity, CommentDialogActivity.class, 10);
    }

}
