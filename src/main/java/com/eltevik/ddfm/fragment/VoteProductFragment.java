/*
 * Shows the works entered in one vote activity as a paged list or grid and lets the user vote for
 * a work. The show type read from the arguments in onCreate fixes the page size, and onViewCreated
 * later uses it to pick the layout manager, adapter and divider. Every request goes through
 * loadData: onResume, a pull to refresh and setQueryType restart at page 1 and replace the list,
 * while load-more moves to the next page and appends to it. All list state lives in dataList,
 * which the adapter shares, so each change to it is followed by a notify call. vote() sends one
 * vote and then bumps the matching work's count in place.
 */
package com.eltevik.ddfm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.wonderful.VoteDetailBaseActivity;
import com.eltevik.ddfm.adapter.VoteAdapterHard;
import com.eltevik.ddfm.adapter.VoteAdapterSimple;
import com.eltevik.ddfm.bean.ActivityWorkEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.bean.WorkInfoBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.DividerGridItemDecoration;
import com.eltevik.ddfm.view.ScrollableHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VoteProductFragment extends RxFragment implements ScrollableHelper.ScrollableContainer, OnLoadMoreListener, OnRefreshListener {

    /**
     * Server page index, starting at 1; loadData resets it and onLoadMore raises it.
     */
    private int pageNumber = 1;
    private String mParam1;
    private String mParam2;
    /**
     * Query type sent with every page request; setQueryType changes it.
     */
    private int type = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter by reference, so changes here appear after a notify call.
     */
    private ArrayList<WorkInfoBean> dataList;
    private CommonAdapter voteAdapter;
    Unbinder unbinder;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private WonderfulItemEntity wonderfulItemEntity;

    private static final String ARG_PARAM1 = "param1";
    private int workType;
    /**
     * Display mode taken from the entity: 0 is a plain list, 1 is a 2-column grid, and any other
     * value is a 3-column grid.
     */
    private int workShowType = 1;
    /**
     * Items requested per page; onCreate sets it to 21 for show type 2, which fills 7 full rows of
     * 3 columns.
     */
    private int pageSize = 20;

    public VoteProductFragment() {
        // Required empty public constructor
    }

    /**
     * Callers must create the fragment through this factory, because onCreate reads the entity
     * back from the arguments under ARG_PARAM1.
     */
    public static VoteProductFragment newInstance(WonderfulItemEntity wonderfulItemEntity) {
        VoteProductFragment fragment = new VoteProductFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, wonderfulItemEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wonderfulItemEntity = getArguments().getParcelable(ARG_PARAM1);
            workShowType = wonderfulItemEntity.getFWorkShowType();
            workType = wonderfulItemEntity.getFWorkType();
            // Show type 2 ends up as a 3-column grid, so a page of 21 leaves no half-filled row,
            // while 20 fills 10 rows of a 2-column grid.
            if (workShowType == 2) {
                pageSize = 21;
            } else {
                pageSize = 20;
            }

        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote_product, container, false);
        // Fills the @BindView fields, so the refresh layout can be set up only after this line;
        // the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment resumes, so the list is fresh after returning from
        // a work's detail screen.
        loadData(true);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is created here, before onResume calls loadData, whose callback writes into it.
        dataList = new ArrayList();
        int col = 3;
        if (workShowType == 1) {//大图
            col = 2;
        } else {//小图
            col = 3;
        }

        LinearLayoutManager layoutManager;
        // Example: show type 0 gives a LinearLayoutManager with VoteAdapterSimple, type 1 a
        // 2-column grid with VoteAdapterHard, and type 2 a 3-column grid.
        if (workShowType == 0) {//列表
            layoutManager = new LinearLayoutManager(getContext());
            voteAdapter = new VoteAdapterSimple(getActivity(), dataList, this);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.vote_divider_drawable));
            recyclerView.addItemDecoration(dividerItemDecoration);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), col);
            voteAdapter = new VoteAdapterHard(getActivity(), dataList, this, col);
            recyclerView.addItemDecoration(new DividerGridItemDecoration(this.getActivity(), getResources().getDrawable(R.drawable.vote_divider_drawable)));
        }
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(voteAdapter);
        ((ViewGroup) recyclerView.getParent()).setBackgroundColor(getResources().getColor(R.color.bg_main_color));
        voteAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes straight into dataList, because the adapter was built on
                // that same list.
                VoteDetailBaseActivity.open(dataList.get(position).getFId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Posts a vote for workid on behalf of the logged-in user in this activity, showing a loading
     * dialog until the request ends.
     */
    public void vote(String workid) {
        Dialog dialog = DialogUtil.customLoadingDialogWhiteInfo(getActivity(), "请等待");
        dialog.show();
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).voteActivityWork(LoginUserUtil.getLoginUser().getUser_id(), wonderfulItemEntity.getFId(), workid).compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CommonObserver<CommonResonseBean>(dialog) {
            public void onSuccess(CommonResonseBean resonseBean) {
                dialog.dismiss();
                String result = resonseBean.getResultcode();
                // Only result code "0" changes local state; any other code leaves the list
                // untouched.
                if ("0".equals(result)) {
                    ToastUtils.showCustomeShortToast("投票成功");
                    // Finds the first work with the voted id and adds 1 to its count, then redraws
                    // only that row instead of reloading the page.
                    java8.util.Optional<WorkInfoBean> workInfoBeanOptional = java8.util.stream.StreamSupport.stream(dataList)
                            .filter(f -> f.getFId().equals(workid)).findFirst();
                    workInfoBeanOptional.ifPresent(it -> {
                        int index = dataList.indexOf(it);
                        it.setFVoteNum(it.getFVoteNum() + 1);
                        voteAdapter.notifyItemChanged(index);
                    });
                }

            }

            // The dialog is closed here too, so it does not stay open after a failed request.
            public boolean onFailure(Throwable e) {
                dialog.dismiss();
                return super.onFailure(e);
            }
        });
    }

    /**
     * Fetches one page of works for the current activity, query type and page size; isPull picks
     * between replacing the list and appending to it.
     */
    private void loadData(boolean isPull) {
        if (isPull) {
            this.pageNumber = 1;
        }
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getActivityWorks(this.wonderfulItemEntity.getFId(), pageNumber, type, pageSize)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonObserver<CommonResonseBean<ActivityWorkEntity>>(refreshLayout, multipleStatusViewSmall) {

                    @Override
                    public void onSuccess(CommonResonseBean<ActivityWorkEntity> bean) {
                        // A refresh clears the old items first, and an empty or missing result
                        // then switches the status view to its empty state.
                        if (isPull) {
                            dataList.clear();
                            if (bean.getData() == null ||
                                    bean.getData().getWorks() == null ||
                                    bean.getData().getWorks().size() == 0) {
                                voteAdapter.notifyDataSetChanged();
                                multipleStatusViewSmall.showEmpty("没有参赛作品", "没有参赛作品");
                            } else {
                                dataList.addAll(bean.getData().getWorks());
                                voteAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On load-more, a null data block or null works list appends nothing,
                            // but the adapter is still notified.
                            List<WorkInfoBean> data = bean.getData() != null ? bean.getData().getWorks() : null;
                            if (data != null)
                                dataList.addAll(data);
                            voteAdapter.notifyDataSetChanged();
                        }
                    }
                });


    }

    /**
     * Hands the RecyclerView to whatever uses this fragment as a
     * ScrollableHelper.ScrollableContainer.
     */
    public View getScrollableView() {
        return this.recyclerView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the binding throws if unbind is called a second time.
        this.unbinder.unbind();
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * Changing the query type always restarts at page 1 with a fresh list.
     */
    public void setQueryType(int type) {
        this.type = type;
        this.loadData(true);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number goes up before the request, so the load with isPull false asks for the
        // next page. Example: after page 1, two load-mores request pages 2 and 3.
        ++this.pageNumber;
        this.loadData(false);
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        this.loadData(true);
    }

}
