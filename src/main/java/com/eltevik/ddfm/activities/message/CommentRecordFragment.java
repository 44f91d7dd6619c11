/*
 * Shows a paged list of comment records, either sent or received depending on the type argument,
 * and lets the user reply to them. onCreate reads the type, onCreateView binds the views and
 * creates the draft list, and onViewCreated registers for events, sets up the adapter and starts
 * the first load. loadData fetches ten records at a time; likeTimeStamp is the cursor, cleared for
 * a refresh and set from the last loaded record when loading more. Unsent reply drafts arrive as
 * sticky events and are kept per comment id, so the reply dialog can restore them.
 */
package com.eltevik.ddfm.activities.message;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.bean.CommentListBean;
import com.eltevik.ddfm.bean.RecordCommentEntity;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.events.NoSendCommentEvent;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类类型：CommentRecordFragment<br>
 * 功能描述：评论记录 内部fragment<br>
 */
public class CommentRecordFragment extends RxFragment implements OnLoadMoreListener, OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {
    private static final String TAG = "CommentRecordFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Defaults to sent comments. onCreate replaces it with the argument passed to newInstance.
     */
    public int type = TYPE_SEND;
    public static int TYPE_SEND = 1;//发出的评论
    public static int TYPE_RECEIVED = 0;//收到的评论
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CommentListAdapter mCommentListAdapter;
    private ArrayList<CommentListBean> dataList;
    /**
     * Paging cursor sent to the server. Null asks for the newest page; otherwise it holds the
     * check time of the last record already shown.
     */
    private String likeTimeStamp;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Unsent reply drafts, one entry per comment id. replyCommentEvent fills the list, and it is
     * read when a reply dialog opens.
     */
    private List<TopicCommentEntity> mNoSendCommentList;
    /**
     * Index into mNoSendCommentList of the draft used by the open dialog, or -1 when there is
     * none. The success callback reads it later.
     */
    private int commentPosition;

    private ArrayList<RecordCommentEntity> redundancyDataList = new ArrayList<>();

    public CommentRecordFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the default sent type is kept.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_with_refresh_multi, container, false);
        ButterKnife.bind(this, view);
        // Created here, before onViewCreated registers for events, because a sticky event is
        // delivered during registration and its handler adds to this list.
        mNoSendCommentList = new ArrayList<>();
        // The loading state stays until CommonObserver or onSuccess replaces it.
        multipleStatusViewSmall.showLoading();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        initView();
        loadData(true);
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataList = new ArrayList<>();
        mCommentListAdapter = new CommentListAdapter(getActivity(), dataList);
        recyclerView.setAdapter(mCommentListAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        mCommentListAdapter.setOnItemClickListener(this);
        mCommentListAdapter.setOnRepleyCommentClickListener((v, position) -> {
                    // loginToDo decides whether the reply can go ahead. Otherwise only a login
                    // prompt toast is shown.
                    if (LoginUtils.loginToDo(getActivity(), false)) {
                        // Copies the identifying fields of the clicked comment into the entity the
                        // reply dialog works with.
                        TopicCommentEntity topicCommentEntity = new TopicCommentEntity();
                        CommentListBean.CommentBean commentBean = dataList.get(position).getComment();
                        topicCommentEntity.setFCommentObjId(commentBean.getFCommentObjId());
                        topicCommentEntity.setFCommentObjOwnerId(commentBean.getFCommentObjOwnerId());
                        topicCommentEntity.setFCommentObjType(commentBean.getFCommentObjType());
                        topicCommentEntity.setFParentCommentId(commentBean.getFParentCommentId());
                        topicCommentEntity.setFId(commentBean.getFId());
                        topicCommentEntity.setFCreateUserid(commentBean.getFCreateUserid());
                        topicCommentEntity.setFCreateUserNickname(commentBean.getFCreateUserNickname());
                        topicCommentEntity.setFCreateUserPicture(commentBean.getFCreateUserPicture());

                        String commmentId = topicCommentEntity.getFId();
                        // Reset for each dialog so that a draft index from an earlier reply is not
                        // reused.
                        commentPosition = -1;
                        if (mNoSendCommentList.size() > 0) {
                            for (int i = 0; i < mNoSendCommentList.size(); i++) {
                                // A saved draft for the same comment id is handed to the dialog,
                                // and its index is remembered for the success callback.
                                if (commmentId.equals(mNoSendCommentList.get(i).getFId())) {
                                    commentPosition = i;
                                    topicCommentEntity.setNoSendComments(mNoSendCommentList.get(i).getNoSendComments());
                                    break;
                                }
                            }
                        }

                        DialogUtil.showCommentReplayDialog(getActivity(), topicCommentEntity, new PansoftRetrofitCallback() {
                            @Override
                            public void onSucc(Object object) {

                                ToastUtils.showCustomeShortToast("评论成功");
                                try {
                                    // The index is checked against the current size because the
                                    // list is only read again after the dialog returns.
                                    if (commentPosition >= 0 && commentPosition < mNoSendCommentList.size()) {
                                        mNoSendCommentList.get(commentPosition).setNoSendComments(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // After a successful reply, the list is reloaded from the newest
                                // page so the new record appears.
                                likeTimeStamp = null;
                                loadData(true);
                            }

                            @Override
                            public void onError(String err) {
                                ToastUtils.showCustomeShortToast("" + err);
                            }
                        });
                    } else {
                        ToastUtils.showCustomeShortToast("请先登录");
                    }

                }
        );
    }

    /**
     * Sticky, so a draft posted before this fragment registered is still delivered. The event is
     * removed afterwards so it is not delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void replyCommentEvent(NoSendCommentEvent event) {
        TopicCommentEntity commentBean = event.commentBean;
        boolean found = false;
        // Updates the draft of an existing comment id in place, or appends a new entry, keeping
        // one entry per id.
        for (int i = 0; i < mNoSendCommentList.size(); i++) {
            if (commentBean.getFId().equals(mNoSendCommentList.get(i).getFId())) {
                mNoSendCommentList.get(i).setNoSendComments(commentBean.getNoSendComments());
                found = true;
                break;
            }
        }
        if (!found) {
            mNoSendCommentList.add(commentBean);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * isRefresh decides whether the fetched page replaces the list or is appended to it.
     */
    private void loadData(boolean isRefresh) {
        String user_id = LoginUserUtil.getLoginUser().getUser_id();
        // Requests ten records of the current type from the cursor onward. The request runs on the
        // io scheduler, results come back on the main thread, and bindToLifecycle drops them once
        // the fragment's lifecycle ends.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .commentRecordList(user_id, type, 10, likeTimeStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<List<CommentListBean>>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<List<CommentListBean>> response) {
                        List<CommentListBean> data = response.getData();
                        if (response.isSuccess()) {
                            if (isRefresh) {
                                // An empty first page shows the empty state, and the rows already
                                // shown are not cleared in that case.
                                if (data == null || data.size() == 0) {
                                    multipleStatusViewSmall.showEmpty("", "");
                                } else {
                                    dataList.clear();
                                    dataList.addAll(data);
                                    mCommentListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A null page on load more leaves the list unchanged.
                                if (data != null) {
                                    Log.d(TAG, "onSuccess: " + data.toString());
                                    dataList.addAll(data);
                                    mCommentListAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtils.showCustomeShortToast(response.getMessage());
                            multipleStatusViewSmall.showError();
                        }
                    }
                });
    }

    /**
     * Creates the fragment with the type stored in its arguments, so onCreate can read it back,
     * including after recreation.
     */
    public static CommentRecordFragment newInstance(int type) {
        CommentRecordFragment fragment = new CommentRecordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no rows there is no cursor to page from, so the load-more indicator is stopped
        // without sending a request.
        if (dataList.size() > 0) {
            Log.d(TAG, "onLoadMore:Size:" + dataList.size() + "时间：" + dataList.get(dataList.size() - 1).getComment().getFCheckTime());
            // The last row's check time becomes the cursor for the next request.
            likeTimeStamp = String.valueOf(dataList.get(dataList.size() - 1).getComment().getFCheckTime());
            Log.d(TAG, "onLoadMore: " + likeTimeStamp);
            loadData(false);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the cursor makes loadData fetch the newest page and replace the list.
        likeTimeStamp = null;
        loadData(true);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        CommentListBean bean = dataList.get(position);
        CommentListBean.ObjBean objBean = bean.getObj();

        if (objBean.getFIsDelete() == 0) { //0代表未被删除
            // Only objects that still exist are opened. TypeJumpUtil picks the screen from the
            // BannerBean built below.
            TypeJumpUtil.jumpType(getBannerBeanData(bean, objBean));
        } else {
            ToastUtils.showCustomeShortToast("该对象已被删除!");
        }

    }

    /**
     * Copies the fields TypeJumpUtil needs into a BannerBean. For object type 16 the id is taken
     * from the comment rather than from the object, and it stays unset when the comment is null.
     */
    private BannerBean getBannerBeanData(CommentListBean commentListBean, CommentListBean.ObjBean objBean) {
        BannerBean mBannerBean = new BannerBean();
        mBannerBean.setfName(objBean.getFName());
        if (commentListBean.getObjType() == 16) {
            if (commentListBean.getComment() != null) {
                mBannerBean.setFObjId(commentListBean.getComment().getFId());
            }
        } else {
            mBannerBean.setFObjId(objBean.getFId());
        }
        mBannerBean.setFChdate(objBean.getFChdate());
        mBannerBean.setFCrdate(objBean.getFCrdate());
        mBannerBean.setFWorkType(objBean.getFWorkType());
        mBannerBean.setFColumnId(objBean.getFColumnId());
        mBannerBean.setFMediaId(objBean.getFMediaId());
        mBannerBean.setFObjType(commentListBean.getObjType());
        return mBannerBean;
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false means long presses are not consumed.
        return false;
    }
}
