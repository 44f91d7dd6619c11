/*
 * Shows a paged list of comments for one object and lets the user post comments or replies to
 * them. newInstance stores the object id, type, sort order and owner id as arguments; onCreate
 * reads them, onCreateView binds the views and registers with EventBus, and onViewCreated builds
 * the adapter and starts the first load. Each page is fetched through CommentUtils.comment, using
 * a cursor taken from the last loaded item. Sticky events keep a draft message for the edit dialog
 * and a list of unsent replies, which the reply callback looks up by FId. A compact mode adds a
 * footer that opens the full comment screen, and an optional step sets the list height to fit all
 * of its rows.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.CommentActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.adapter.TopicCommentAdapter;
import com.eltevik.ddfm.bean.CommentObjHolder;
import com.eltevik.ddfm.bean.TopicCommentEntity;
import com.eltevik.ddfm.events.NoCommentMessageEvent;
import com.eltevik.ddfm.events.NoSendCommentEvent;
import com.eltevik.ddfm.interfaces.CreateComment;
import com.eltevik.ddfm.interfaces.ModelCallback;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.CommentUtils;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.view.ScrollableHelper;
import com.eltevik.ddfm.view.WonderfulBottomView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentFragment extends RxFragment implements OnLoadMoreListener, OnRefreshListener, ScrollableHelper.ScrollableContainer {

    /**
     * Decides which field of the last loaded comment loadData sends as the paging cursor; loadData
     * treats every value other than 0 as time order.
     */
    private int                       queryType  = 1;//1:时间排序 0:热度排序
    @BindView(R.id.listview)
    ListView                          listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout                refreshLayout;
    Unbinder unbinder;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    private ArrayList                 dataList;
    private TopicCommentAdapter       mAdapter;
    private boolean                   enableRefresh = false;
    private boolean                   enableLoadMore = false;
    /**
     * Unsent replies, at most one entry per FId, filled by replyCommentEvent and searched by
     * createCommentCallBack.
     */
    private List<TopicCommentEntity> mNoSendCommentList;

    /**
     * Draft text from NoCommentMessageEvent; onViewClicked hands it to the edit dialog once and
     * then clears it.
     */
    private String mOldCommentMessage;
    /**
     * Index in mNoSendCommentList of the entry matched for the reply in progress, or -1; the
     * success callback reads it later to clear that entry.
     */
    private int    commentPosition;
    private CommentObjHolder commentObjHolder;

    /**
     * Reply handler given to the adapter; when a stored unsent entry has the same FId, that entry
     * is passed to the dialog instead of the tapped bean.
     */
    CreateComment createCommentCallBack = new CreateComment() {
        @Override
        public void onCreateComment(TopicCommentEntity bean) {
            String fIdd =  bean.getFId();
            commentPosition = -1;
            // Linear search by FId, for example with stored FIds A and B and a tapped bean B,
            // commentPosition becomes 1 and bean becomes the stored B; with no match it stays -1
            // and the tapped bean is used.
            if (mNoSendCommentList.size() > 0) {
                for (int i = 0; i < mNoSendCommentList.size(); i++) {
                    if (fIdd.equals(mNoSendCommentList.get(i).getFId())) {
                        commentPosition = i;
                        bean = mNoSendCommentList.get(i);
                        break;
                    }
                }
            }
            if(LoginUtils.loginToDo(getContext(),false)){
                DialogUtil.showCommentReplayDialog(getActivity(),bean, new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object obj) {
                        ToastUtils.showCustomeShortToast("评论成功");
                        try {
                            // Clears the stored unsent text of the matched entry so it is not
                            // offered again, then reloads from the first page so the new reply
                            // shows.
                            if (commentPosition >= 0 && mNoSendCommentList.size() > 0)
                                mNoSendCommentList.get(commentPosition).setNoSendComments(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loadData(true);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showCustomeShortToast(""+msg);

                    }
                });
            }else {
                ToastUtils.showCustomeShortToast("请先登录");
            }
        }

        // The position is ignored; handling is the same as the one-argument form.
        @Override
        public void onCreateComment(TopicCommentEntity bean, int position) {
            onCreateComment(bean);
        }
    };
    private WonderfulBottomView       bottomView;
    private TextView readMoreTv;
    private boolean isSimpleExpand;//是否使用精简的评论展示
    private int maxExpansSize;//精简评论的最大展示条数

    /**
     * Read only when a refreshing load returns, so it takes effect on the next refresh result.
     */
    public void setNeedComputeListViewHeight(boolean needComputeListViewHeight) {
        isNeedComputeListViewHeight = needComputeListViewHeight;
    }

    /**
     * 是否需要计算listview高度
     */
    private boolean isNeedComputeListViewHeight;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;//对象id
    private String mParam2;//评论对象唯一标识类型
    private static String ARG_PARAM3 = "param3";
    private static String ARG_PARAM4 = "param4";

    private   String objid ;
    private   int objType ;
    private String objOwnerId;

    public CommentFragment() {
        // Required empty public constructor
    }

    /**
     * Must be called before onViewCreated, the only place the flag is applied to the adapter and
     * the footer is added.
     */
    public void setIsSimpleExpand(boolean isSimpleExpand, int maxExpansSize){
        this.isSimpleExpand = isSimpleExpand;
        this.maxExpansSize = maxExpansSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments objid stays null and commentObjHolder is not created; queryType falls
        // back to 1 when ARG_PARAM3 is absent, as with the three-argument newInstance.
        if (getArguments() != null) {
            objid = getArguments().getString(ARG_PARAM1);
            objType = getArguments().getInt(ARG_PARAM2);
            queryType = getArguments().getInt(ARG_PARAM3, 1);
            objOwnerId = getArguments().getString(ARG_PARAM4);
            commentObjHolder = new CommentObjHolder(objid,objOwnerId, objType+"");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Applies flags that setEnableRefresh and setEnableLoadMore may have stored before the
        // views existed.
        refreshLayout.setEnableRefresh(enableRefresh);
        refreshLayout.setEnableLoadMore(enableLoadMore);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Created before register on the next line, since registering delivers any pending sticky
        // NoSendCommentEvent, which adds to this list.
        mNoSendCommentList = new ArrayList<>();
        EventBus.getDefault().register(this);
        return view;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataList = new ArrayList();
        mAdapter = new TopicCommentAdapter(getContext(), null, createCommentCallBack);
        listView.setAdapter(mAdapter);

        // Compact mode: the adapter limits rows to maxExpansSize, and the footer is created once
        // and added only when it has no parent, so it is not attached twice.
        if(isSimpleExpand){
            mAdapter.IsSimpleExpand(isSimpleExpand,maxExpansSize);
            if(readMoreTv ==null){
                readMoreTv = createReadMoreTextView();
            }
            if(readMoreTv.getParent()==null){
                listView.addFooterView(readMoreTv);
            }
        }
        listClick();
        // The first load is a refresh, so no cursor is sent.
        loadData(true);
    }

    /**
     * Safe to call before the view exists; onCreateView applies the stored value then.
     */
    public void setEnableRefresh(boolean enableRefresh){
        this.enableRefresh = enableRefresh;
        if(refreshLayout!=null)
            refreshLayout.setEnableRefresh(enableRefresh);
    }

    public void setEnableLoadMore(boolean enableLoadMore){
        this.enableLoadMore = enableLoadMore;
        if(refreshLayout!=null)
            refreshLayout.setEnableLoadMore(enableLoadMore);
    }

    /**
     * 保存评论内容
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoCommentMessageEvent(NoCommentMessageEvent event) {
        // Keeps the draft and removes the sticky event so the draft is consumed only once.
        mOldCommentMessage = event.commentString;
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the load callback checks
        // multipleStatusViewSmall before touching views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param param3 1:时间排序 0:热度排序
     */
    public static CommentFragment newInstance(String param1, int param2, int param3,String param4) {
        CommentFragment fragment = new CommentFragment();
        Bundle           args     = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Omits the sort order, so onCreate falls back to time order (1).
     */
    public static CommentFragment newInstance(String param1, int param2,String param4) {
        CommentFragment fragment = new CommentFragment();
        Bundle           args     = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only inside WonderfulDetailActivity with a parent fragment: both the comment and praise
     * views of the parent's bottom bar open the comment dialog; the casts throw ClassCastException
     * if the parent is not a WonderfulDetailFragment.
     */
    private void listClick() {
        if (getActivity() instanceof WonderfulDetailActivity) {
            if (getParentFragment() != null) {
                ((WonderfulDetailFragment) getParentFragment()).getWonderfulItemEntity();
                bottomView = ((WonderfulDetailFragment) getParentFragment()).getBottomView();
                if (bottomView != null) {
                    bottomView.getCommentView().setOnClickListener(view -> {
                        makeComment();
                    });
                    bottomView.getPraiseView().setOnClickListener(view -> {
                        makeComment();
                    });
                }
            }
        }
    }

    /**
     * 回复你未发送成功的评论信息
     *
     * @param event 绑定事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void replyCommentEvent(NoSendCommentEvent event) {
        // Update-or-insert by FId: an existing entry takes the new unsent text, otherwise the bean
        // is appended; the sticky event is then removed so a later registration does not deliver
        // it again.
        TopicCommentEntity bean = event.commentBean;
        boolean found = false;
        for (int i = 0; i < mNoSendCommentList.size(); i++) {
            if (bean.getFId().equals(mNoSendCommentList.get(i).getFId())) {
                mNoSendCommentList.get(i).setNoSendComments(bean.getNoSendComments());
                found = true;
                break;
            }
        }
        if (!found)
            mNoSendCommentList.add(bean);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Cursor paging: on refresh both cursors are empty and the first page is requested; on load
     * more only one cursor is filled from the last item, for example with queryType 1 and a last
     * FCheckTime of 1700, time is "1700" and hot stays "".
     */
    private void loadData(boolean isRefreshing) {
        List<TopicCommentEntity> list = mAdapter.getArray();
        int         size       = list.size();
        String time = "";
        String hot  = "";
        TopicCommentEntity entity = null;
        if (!isRefreshing && size > 0) {
            entity = list.get(size - 1);
            if (queryType == 0) {//热度排序
                hot = entity.getFPopularity() + "";
            } else {//时间排序
                time = entity.getFCheckTime() + "";
            }
        }
        CommentUtils.comment(objid,objType,queryType,hot,time,refreshLayout, new CommentUtils.CommentCallBack() {
            @Override
            public void onResult(CommonResonseBean<List<TopicCommentEntity>> itemBeanCommonResonseBean) {
                List<TopicCommentEntity> itemBeanList = itemBeanCommonResonseBean.getData();
                // The response can arrive after onDestroyView has nulled the views; in that case
                // it is dropped.
                if (multipleStatusViewSmall == null)
                    return;
                if (isRefreshing) {
                    // An empty first page shows the empty state and, when height computation is
                    // on, sets the status view to three quarters of the screen, for example 1440
                    // px on a 1920 px screen.
                    if (itemBeanList == null || itemBeanList.size() == 0) {
                        multipleStatusViewSmall.showEmpty("暂无评论","快来发表你的评论吧");
                        if(isNeedComputeListViewHeight)
                            multipleStatusViewSmall.getLayoutParams().height = (int) (3.f * ScreenUtils.getScreenHeight() / 4);
                    } else {
                        multipleStatusViewSmall.showContent();
                        mAdapter.setData(itemBeanList);
                    }
                    if(isNeedComputeListViewHeight)
                        computeListViewHeight();
                } else {
                    if (multipleStatusViewSmall != null)
                        multipleStatusViewSmall.showContent();
                    // An empty page ends load more; otherwise the rows are appended after the
                    // existing ones.
                    if (itemBeanList == null || itemBeanList.size() == 0) {
                        refreshLayout.finishLoadMore();
                    } else {
                        mAdapter.appendData(itemBeanList);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    private void computeListViewHeight() {
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Measures every adapter row unconstrained (measure(0, 0) is UNSPECIFIED in both directions)
     * and adds one divider between each pair of rows, so the list shows every row without
     * scrolling itself; for example 3 rows of 100 px and a 2 px divider give 300 + 2 * 2 = 304.
     * Once a footer has been added, getAdapter returns the wrapping adapter, so the footer row is
     * counted as well.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            // 获取ListView对应的Adapter
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                // pre-condition
                return;
            }

            int    totalHeight = 0;
            int    size        = listAdapter.getCount();
            for (int i = 0; i < size; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params         = listView.getLayoutParams();
            params.height = totalHeight
                            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the height is left as it was and only a log line is written.
            LogUtils.e("计算listview高度失败");
        }
    }

    /**
     * Called by the refresh layout; continues from the last loaded item.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull to refresh restarts from the first page.
        loadData(true);
    }

    @Override
    public View getScrollableView() {
        // Gives ScrollableHelper the list as this fragment's scrolling view.
        return listView;
    }

    /**
     * Needs an attached activity for its fragment manager; a successful post reloads from the
     * first page, and a failure shows its message.
     */
    public void onViewClicked() {
        EditDialogFragment editDialogFragment = EditDialogFragment.newInstance(EditDialogFragment.SHOW_TYPE_NONE, objid,objType,objOwnerId,mOldCommentMessage);
        mOldCommentMessage = null;
        editDialogFragment.setmCallback(new ModelCallback() {
            @Override
            public void onGetCorrectResult(Object result) {
                loadData(true);
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showCustomeShortToast(msg);
            }
        });
        editDialogFragment.show(getActivity().getSupportFragmentManager(), "EditDialog");
    }

    public void makeComment() {
        // Only logged-in users get the edit dialog.
        if(LoginUtils.loginToDo(Utils.getApp(),true)){
            onViewClicked();
        }else {
           ToastUtils.showCustomeShortToast("请先登录");
        }
    }

    /**
     * Restarts from the first page, because a cursor from the old order does not apply to the new
     * one; needs the adapter, so it must be called after onViewCreated.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
        loadData(true);
    }

    /**
     * Builds the compact-mode footer, full width with vertical padding, which opens the full
     * comment screen for the same object.
     */
    private TextView createReadMoreTextView() {
        TextView tv = new TextView(getActivity());
        tv.setText("点击查看更多");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        int paddingHeight = (int) getResources().getDimension(R.dimen.distance_15dp);
        tv.setPadding(0,paddingHeight,0,paddingHeight);

        // 定义一个AbsListView.LayoutParams对象，用于设置TextView的宽高
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        );
        tv.setLayoutParams(params);
        // 点击 Footer View 时打开完整的评论页面
        tv.setOnClickListener(v -> {
            CommentActivity.open(objid,objType,objOwnerId);
        });
        return  tv;
    }

    public boolean isSimpleExpand() {
        return isSimpleExpand;
    }

    /**
     * Changes only the flag; the adapter and footer are set up in onViewCreated, so a later call
     * has no effect on the current view.
     */
    public void setSimpleExpand(boolean simpleExpand) {
        isSimpleExpand = simpleExpand;
    }
}
