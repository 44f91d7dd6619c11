/*
 * Lists the albums of one program category in a vertical list that supports pull-to-refresh and
 * load-more. newInstanse packs the category key and title into the arguments, and initView reads
 * them back, wires the adapter and callbacks, and starts the first request. Refresh and load-more
 * both go through loadDataNet, which either replaces or extends the shared mlist. Load-more passes
 * the last loaded item's getFCrdate value as crDate, while the first load and a refresh pass the
 * current time in milliseconds. Tapping a row opens the album detail screen with that row's id.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.adapter.SoundBookAdapter;
import com.eltevik.ddfm.bean.SoundBookBean;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.view.LoadingPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh, load-more and item-click listener, so all three callbacks read
 * and write the same mlist and IS_LOAD_MORE.
 */
public class ProgramCataFragment extends TitleBarFragment implements OnRefreshListener, OnRefreshLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.srl_pro_cata)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rlv_pro_cata)
    RecyclerView recyclerView;
    private List<SoundBookBean> mlist;
    private CommonAdapter<SoundBookBean> mAdapter;
    /**
     * Read as each request starts, to decide whether its response replaces mlist or is appended
     * to it. onRefresh and onLoadMore set it just before each request.
     */
    private boolean IS_LOAD_MORE = false;
    private int proKey;

    @Override
    protected View setLayoutView() {
        return View.inflate(mActivity, R.layout.fragment_pro_cata, null);
    }

    @Override
    protected void findViewInThisFunction(View view) {
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        // This expects the arguments bundle set by newInstanse, and both keys here must match the
        // ones it writes.
        proKey = getArguments().getInt("proKey");
        String proValue = getArguments().getString("proValue");
        // mlist is created once, before the adapter, and is afterwards only cleared or appended to
        // and never reassigned, so the adapter and the callbacks keep working on the same list.
        mlist = new ArrayList<>();
        mAdapter = new SoundBookAdapter(mActivity, R.layout.album_type_item, mlist);
        getmTitleBar().getCenterTextView().setText(proValue);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        getLoadingPager().getTv_offline_msg().setText("稍后重新尝试");
        // IS_LOAD_MORE is still false at this point, so the first response replaces the list just
        // as a refresh would.
        loadDataNet(proKey, System.currentTimeMillis() + "");
        mAdapter.setOnItemClickListener(this);
    }

    private void loadDataNet(int proKey, String crDate) {
        // The mode is copied into a final local so that it is fixed for this request, because the
        // callback runs later on the main thread and a refresh or load-more in between may flip
        // the field.
        final boolean loadMore = IS_LOAD_MORE;
        showDialog("加载中...");
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAlbumOfCatagory(proKey + "", crDate, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<List<SoundBookBean>>>() {

                    @Override
                    public void onSuccess(CommonResonseBean<List<SoundBookBean>> commonResonseBean) {
                        // When data is null, a first load or refresh switches the pager to its
                        // error state, while a load-more only shows a toast. A refresh that
                        // returns an empty list clears the rows.
                        if (commonResonseBean.getData() != null) {
                            getLoadingPager().loadDataRefreshPager(LoadingPager.PagerStatus.STATE_SUCCESS);
                            hideDialog();
                            if (!loadMore) {
                                mlist.clear();
                            } else {
                                // A load-more that returns zero items shows a toast and returns
                                // before addAll, so the rows already shown stay unchanged.
                                if (commonResonseBean.getData().size() == 0) {
                                    ToastUtils.showShort("没有更多数据");
                                    return;
                                }
                            }
                            mlist.addAll(commonResonseBean.getData());
                            mAdapter.notifyDataSetChanged(mlist);
                        } else {
                            hideDialog();
                            if (!loadMore) {
                                getLoadingPager().loadDataRefreshPager(LoadingPager.PagerStatus.STATE_ERROR);
                            } else {
                                ToastUtils.showShort("没有更多数据");
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // The dialog is hidden before the failure is passed to CommonObserver's
                        // default handling, and that handler's return value is passed on
                        // unchanged.
                        hideDialog();
                        return super.onFailure(e);
                    }
                });
    }

    public static ProgramCataFragment newInstanse(int proKey, String proValue) {
        ProgramCataFragment programCataFragment = new ProgramCataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("proKey", proKey);
        bundle.putString("proValue", proValue);
        programCataFragment.setArguments(bundle);
        return programCataFragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        IS_LOAD_MORE = false;
        loadDataNet(proKey, System.currentTimeMillis() + "");
        // The pull indicator is closed right after the request starts rather than when it
        // completes, so the loading dialog is what covers the wait.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        IS_LOAD_MORE = true;
        String crDate;
        // The cursor comes from the last loaded row, so with 20 rows the value is
        // mlist.get(19).getFCrdate(). An empty list falls back to the current time, like a
        // refresh, but still appends because IS_LOAD_MORE is true.
        if (mlist != null && mlist.size() > 0) {
            crDate = mlist.get(mlist.size() - 1).getFCrdate();
        } else {
            crDate = System.currentTimeMillis() + "";
        }
        loadDataNet(proKey, crDate);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position indexes mlist directly, and this is valid because the adapter was built over
        // the same list.
        AlbumDetailActivity.open(mlist.get(position).getFId());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
