/*
 * Shows a paged comment list for one object: pages come from CommentUtils into a
 * TopicCommentAdapter, inside a pull-to-refresh layout. onCreate reads the object id and comment
 * type from the arguments. onViewCreated wires the views, registers with EventBus and starts the
 * first refresh, after the adapter exists, because loadData reads the adapter's array. New
 * comments go through EditDialogFragment and replies through DialogUtil; on success both report
 * the running count to the optional CommentCountUpdateCallBack and reload from the first page.
 * Sticky EventBus events supply unsent reply drafts and leftover comment text that seeds the next
 * edit dialog.
 */
package com.eltevik.ddfm.fragment.comment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.classic.common.MultipleStatusView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.TopicCommentAdapter;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.events.NoCommentMessageEvent;
import com.eltevik.ddfm.events.NoSendCommentEvent;
import com.eltevik.ddfm.fragment.EditDialogFragment;
import com.eltevik.ddfm.interceptor.CommentCountUpdateCallBack;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.interfaces.ModelCallback;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.CommentUtils;
import com.eltevik.ddfm.utils.ToastUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论列表
 */
public class CommentDialogFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys for the arguments read in onCreate. newInstance fills only the object id and the
     * type, so the praise flag and the comment count read as false and 0 unless the caller adds
     * them to the Bundle.
     */
    public static final String COMMENT_TYPE = "Comment_Type";
    public final static String COMMENT_OBJ_ID = "comment_obj_id";
    public final static String COLUMN_ID = "COLUMN_ID";
    public final static String HAS_PRAISE = "HAS_PRAISE";
    public final static String COMMENT_NUM = "Comment_num";
    /**
     * Compared with the host activity's local class name in onStart to decide whether the bottom
     * sheet container is resized.
     */
    public static final String ACTIVITIES_SHORT_VIDEO_PLAY_ACTIVITY = "activities.ShortVideoPlayActivity";
    private final static String TAG = CommentDialogFragment.class.getSimpleName();
    public final static String COLUMN_DATA = "ColumnData";
    private ArrayList dataList;
    private TopicCommentAdapter mAdapter;
    /**
     * Leftover text from an earlier unsent comment, delivered by NoCommentMessageEvent; handed to
     * the next EditDialogFragment once and then cleared.
     */
    private String mOldCommentMessage;
    private EditDialogFragment mEditDialogFragment;

    private String mObjId;
    /**
     * Screen height divided by width. For example, 1920/1080 ≈ 1.777 passes onStart's check of at
     * most 1.78, while 2340/1080 ≈ 2.17 does not.
     */
    private float mDpiRatio;
    private boolean isPraise;
    /**
     * Running comment total sent to the count listener. It rises by one on each successful new
     * comment and falls by the number the adapter reports as deleted.
     */
    private int mCommentNum;
    /**
     * When true, requests use sort type 0 and page by popularity; when false, they use sort type 1
     * and page by check time.
     */
    private boolean isHotSort;
    private int mCommentType;
    private boolean toRefresh;
    /**
     * Unsent reply drafts, at most one per comment id, filled by replyCommentEvent.
     */
    private List<TopicCommentEntity> mNoSendCommentList;
    private TextView mTvReleaseComment;
    private SmartRefreshLayout mRefreshLayout;
    private ChildCommentListFragment mChildCommentListFragment;
    private MultipleStatusView mMultipleStatusView;
    /**
     * Pixel height of this fragment's root view, captured just before a child comment list opens
     * and passed to ChildCommentListFragment.newInstance.
     */
    private int mPopWindowHeight;
    public CommentCountUpdateCallBack mCommentCountUpdateCallBack;
    /**
     * Handed to the adapter so reply requests from list rows come back to replayComment; the
     * one-argument form uses position 0.
     */
    CreateComment createCommentCallBack = new CreateComment() {
        @Override
        public void onCreateComment(TopicCommentEntity bean) {
            replayComment(bean, 0);
        }

        @Override
        public void onCreateComment(TopicCommentEntity bean, int position) {
            replayComment(bean, position);
        }
    };

    public static CommentDialogFragment newInstance(String objId, int type) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putString(COMMENT_OBJ_ID, objId);
        args.putInt(COMMENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be built through
        // newInstance or given an equivalent Bundle.
        mObjId = getArguments().getString(COMMENT_OBJ_ID);
        isPraise = getArguments().getBoolean(HAS_PRAISE);
        mCommentNum = getArguments().getInt(COMMENT_NUM);
        mCommentType = getArguments().getInt(COMMENT_TYPE);
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        mDpiRatio = (float) metrics.heightPixels / metrics.widthPixels;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizes only when the view exists, the ratio is 1.78 or less and the host is the
        // short-video player. The parent must then be a CoordinatorLayout child with a
        // BottomSheetBehavior, or BottomSheetBehavior.from throws.
        if (mView != null && !(mDpiRatio > 1.78) && ACTIVITIES_SHORT_VIDEO_PLAY_ACTIVITY.equals(getActivity().getLocalClassName())) {
            View container = (View) mView.getParent();
            final BottomSheetBehavior mBehavior = BottomSheetBehavior.from(container);
            // measure(0, 0) passes UNSPECIFIED specs, so the peek height becomes the view's
            // natural height; the container is then pinned to the top centre.
            mView.measure(0, 0);
            mBehavior.setPeekHeight(mView.getMeasuredHeight());
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) container.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            container.setLayoutParams(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            String mActivityName = getActivity().getLocalClassName();
        }
        // Kept in mView because onStart needs its parent and popWindowHeight needs its height.
        mView = inflater.inflate(R.layout.fragment_comment_list_dialog2, container, false);
        return mView;
    }

    private View mView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListViewComment mListView = view.findViewById(R.id.listViewCommentDialog);
        mTvReleaseComment = view.findViewById(R.id.iv_tv_release_comment);
        // Both views route to onClick, which picks the editor mode from the clicked id.
        mTvReleaseComment.setOnClickListener(this);
        ImageView iv_topic_detail_express = view.findViewById(R.id.iv_topic_detail_express);
        iv_topic_detail_express.setOnClickListener(this);

        mMultipleStatusView = view.findViewById(R.id.multiple_status_view_small);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-down refresh reloads from the first page. Pull-up load more asks for the page after
        // the last item the adapter holds.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        mNoSendCommentList = new ArrayList<>();
        dataList = new ArrayList<>();
        mAdapter = new TopicCommentAdapter(getActivity(), createCommentCallBack);
        mListView.setAdapter(mAdapter);

        // A row click records the current height and opens that comment's child list as a dialog
        // in the child fragment manager.
        mAdapter.setCommentItemClick(childCommentEntity -> {
            popWindowHeight();
            mChildCommentListFragment = ChildCommentListFragment.newInstance(childCommentEntity, mPopWindowHeight);
            mChildCommentListFragment.show(getChildFragmentManager(), "");
        });

        mAdapter.addCommentDeleteListen(commentCountNum -> {
            // Subtracts only while the count stays zero or above. For example, 5 with 2 deleted
            // gives 3; deleting more than 5 leaves the count and the listener untouched.
            if (mCommentNum >= commentCountNum) {
                mCommentNum = mCommentNum - commentCountNum;
                updateCommentCallBack();
            }
        });

        // Paired with the unregister in onDestroyView. Both subscribers are sticky, so a draft or
        // leftover text posted earlier is delivered as soon as this runs.
        EventBus.getDefault().register(this);
        loadData(true);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    private void popWindowHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mPopWindowHeight = mView.getHeight();
    }

    /**
     * Builds the paging cursor from the last adapter item. On refresh both cursors stay empty and
     * the first page is fetched. On load more, popularity sort sends only the last item's
     * popularity (for example 42 becomes "42"); otherwise only its check time is sent.
     */
    private void loadData(final boolean isRefreshing) {
        String lastFCreateTime = "";
        String lastPopularity = "";
        List<TopicCommentEntity> array = mAdapter.getArray();
        int size = array.size();
        if (!isRefreshing) {
            // On load more with an empty adapter, both cursors stay empty, which asks for the
            // first page again.
            if (size > 0) {
                TopicCommentEntity topicCommentEntity = array.get(size - 1);
                if (isHotSort) {
                    lastPopularity = topicCommentEntity.getFPopularity() + "";
                    lastFCreateTime = "";
                } else {
                    lastFCreateTime = topicCommentEntity.getFCheckTime() + "";
                    lastPopularity = "";
                }
            }
        }
        int fCommentSortType = isHotSort ? 0 : 1;
        CommentUtils.comment(mObjId, mCommentType, fCommentSortType, lastPopularity, lastFCreateTime,
                mRefreshLayout, new CommentUtils.CommentCallBack() {
                    @Override
                    public void onResult(CommonResonseBean<List<TopicCommentEntity>> response) {
                        final List<TopicCommentEntity> data = response.getData();
                        // A refresh replaces the adapter data and switches the status view to
                        // content. A load more that returns null or no items marks the end, so the
                        // footer stops requesting more pages.
                        if (isRefreshing) {
                            if (mRefreshLayout != null)
                                mRefreshLayout.finishRefresh();
                            mMultipleStatusView.showContent();
                            mAdapter.setData(data);
                        } else {
                            if (data == null || data.size() == 0) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                            mRefreshLayout.finishLoadMore();
                            mAdapter.appendData(data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * Opens the reply dialog only when loginToDo returns true. On success it reports the current
     * count unchanged and reloads the first page; otherwise it shows a login prompt.
     */
    private void replayComment(TopicCommentEntity bean, int position) {
        if (LoginUtils.loginToDo(Utils.getApp(), false)) {
            DialogUtil.showCommentReplayDialog(getActivity(), bean, new PansoftRetrofitCallback() {
                @Override
                public void onSucc(Object obj) {
                    ToastUtils.showCustomeShortToast("评论成功");
                    updateCommentCallBack();
                    loadData(true);
                }

                @Override
                public void onError(String errorMess) {
                    ToastUtils.showCustomeShortToast("" + errorMess);
                }
            });
        } else {
            ToastUtils.showCustomeShortToast("请先登录");
        }
    }

    @Override
    public void onClick(View view) {
        // The express icon opens the editor with the small-picture panel; the release text opens
        // it with no panel.
        switch (view.getId()) {
            case R.id.tv_comment_sort:
                hotSortSwitch();
                break;
            case R.id.iv_topic_detail_praise:
                break;
            case R.id.iv_topic_detail_express:
                //弹出输入的
                comment(EditDialogFragment.SHOW_TYPE_SMALLPICTURE);
                break;
            case R.id.iv_tv_release_comment:
                //跳转输入的
                comment(EditDialogFragment.SHOW_TYPE_NONE);
                break;
            default:
                break;
        }
    }

    /**
     * Only a logged-in user gets the editor. The leftover text is cleared right after it is handed
     * over, so the next editor starts blank unless a new NoCommentMessageEvent arrives first.
     */
    private void comment(int src) {
        if (LoginUtils.loginToDo(getActivity(), true)) {
            mEditDialogFragment = EditDialogFragment.newInstance(src, mObjId, mCommentType, null, mOldCommentMessage);
            mOldCommentMessage = null;
            mEditDialogFragment.setmCallback(mCallback);
            mEditDialogFragment.show(getChildFragmentManager(), "EditDialog");
        }
    }

    /**
     * 评论成功之后的回掉  获取到最新的评论列表
     */
    ModelCallback mCallback = new ModelCallback() {
        @Override
        public void onGetCorrectResult(Object object) {
            //更新 评论列表 评论数量
            mCommentNum++;
            // The count was already incremented, so the listener gets the new total; for example,
            // 7 becomes 8 before it is reported.
            updateCommentCallBack();
            loadData(true);
        }

        @Override
        public void onFail(String mes) {
            Toast.makeText(JNTVApplication.getAppContext(), mes, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 草稿箱功能
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void replyCommentEvent(NoSendCommentEvent noSendEvent) {

        // Keeps one draft per comment id: a matching id has its draft text replaced, and otherwise
        // the comment is appended. In both paths the sticky event is removed, so it is not
        // delivered again on the next registration.
        TopicCommentEntity commentBean = noSendEvent.commentBean;

        for (int i = 0; i < mNoSendCommentList.size(); i++) {
            TopicCommentEntity noSendCommentBean = mNoSendCommentList.get(i);
            if (commentBean.getFId().equals(noSendCommentBean.getFId())) {
                mNoSendCommentList.get(i).setNoSendComments(commentBean.getNoSendComments());
                EventBus.getDefault().removeStickyEvent(noSendEvent);
                return;
            }
        }
        mNoSendCommentList.add(commentBean);
        EventBus.getDefault().removeStickyEvent(noSendEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNoCommentMessageEvent(NoCommentMessageEvent commentEvent) {
        // Stores the text for the next comment() call and removes the sticky event so it is used
        // only once.
        mOldCommentMessage = commentEvent.commentString;
        EventBus.getDefault().removeStickyEvent(commentEvent);
    }

    /**
     * 更新回调
     */
    private void updateCommentCallBack() {
        // The listener is optional; with none set, count changes are kept only in mCommentNum.
        if (mCommentCountUpdateCallBack != null) {
            mCommentCountUpdateCallBack.commentUpdate(mCommentNum);
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void addCommentUpdateListen(CommentCountUpdateCallBack listen) {
        mCommentCountUpdateCallBack = listen;
    }

    private void hotSortSwitch() {
        // Sets toRefresh and reloads the first page using the current isHotSort value.
        toRefresh = true;
        loadData(true);
    }

    /**
     * Dismisses the child comment list only when one has been opened and is still visible.
     */
    public void hideChildCommentListFragment() {
        if (mChildCommentListFragment != null && mChildCommentListFragment.isVisible()) {
            mChildCommentListFragment.dismiss();
        }
    }
}
