/*
 * Shows the recommendation page: a banner, a paged grid of menu entries, a news flipper and a list
 * of modules, all filled from one network response. When the view is first created lazily,
 * initView sets up the list adapter and header delegates, the fragment registers on EventBus, and
 * loadData requests data for the logged-in user. A pull-to-refresh runs loadData again. The type
 * argument selects behaviour: 0 loads everything, 1 hides the header views, and any non-zero type
 * makes no request. Radio-station data arrives separately as a sticky event, is held in radioBeans
 * and merged into the module of type 100 by mergeData, whichever of the two arrives last.
 */
package com.eltevik.ddfm.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.RecommendEntity;
import com.eltevik.ddfm.fragment.core.LazyFragment;
import com.eltevik.ddfm.itemdelegate.BannerDelegate;
import com.eltevik.ddfm.itemdelegate.GridDelegate;
import com.eltevik.ddfm.itemdelegate.NewsDelegate;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicErrorAdapterDelegate;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.ActivityRecommendCommonItemDelegateImpl;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.AdDelegateImpl;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.ColumnRecommendItemDelegateImpl;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.HostRecommendItemDelegateImpl;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.ListenAndSpeakingItemDelegateImpl;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.LiveRecommendItemDelegateImpl;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.ProjectRecommendItemDelegateImpl;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.SoundRecommendItemDelegateImpl;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.TopicRecyclerViewDelegateImpl;
import com.eltevik.ddfm.listener.RecyclerListener;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.recomend.RecommendGrideView;
import com.eltevik.ddfm.recomend.RecommendGvVpAdapter;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.view.RecyclerViewDivider;
import com.eltevik.ddfm.view.banner.ConvenientBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.viewpagerindicator.CirclePageIndicator;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 * 推荐
 * </pre>
 */
@Deprecated
public class RecommendFragment extends LazyFragment implements OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = "RecommendFragment";
    public SharedPreferences prefs;
    /**
     * Set from ButterKnife.bind in onCreateViewLazy and released in onDestroyViewLazy; the bound
     * view fields are null after that.
     */
    Unbinder unbinder;
    Unbinder unbinder1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.multiple_status_view_small)
    MultipleStatusView multipleStatusViewSmall;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.solideTop)
    View solideTop;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.slideBottom)
    View slideBottom;
    @BindView(R.id.adFl)
    FrameLayout adFl;
    @BindView(R.id.vfTop)
    ViewFlipper vfTop;
    @BindView(R.id.adContainer)
    LinearLayout adContainer;
    @BindView(R.id.vp_grid_container)
    ViewPager mVpGridContainer;
    @BindView(R.id.circlePageIndicator_grid)
    CirclePageIndicator mCirclePageIndicatorGrid;
    @BindView(R.id.ll_grid_container)
    LinearLayout mLlGridContainer;
    Unbinder unbinder2;
    private BannerDelegate bannerDelegate;
    private NewsDelegate newsDelegate;
    /**
     * Rebuilt on every successful load that carries a menu, wrapping imageViewList as the grid
     * pager's pages.
     */
    public RecommendGvVpAdapter mRecommendGvVpAdapter;
    private GridDelegate gridDelegate;
    /**
     * Backing list handed to the module adapter at construction; each load clears and refills this
     * same list, then notifies the adapter.
     */
    private ArrayList<ModuleBean> dataList;
    private MultiItemTypeAdapter multiItemTypeAdapter;
    /**
     * Stays null until the first event for type 0, and is kept across refreshes so each reload
     * merges it again.
     */
    private List<RadioEntity.DataBean> radioBeans;//用来暂存广播电台信息
    /**
     * Read from the arguments in onCreate; stays 0 when no arguments are set.
     */
    private int type = 0;

    /**
     * Menu entries of the latest response; every grid page receives this whole list plus its page
     * index.
     */
    public List<RecommendEntity.MenuBean> mMenuBeanList;

    /**
     * Stores type in the arguments bundle so it survives fragment re-creation and is read back in
     * onCreate.
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new RecommendFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            Log.d(TAG, "onCreate: " + type);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        prefs = getActivity().getSharedPreferences(
                "recommend_ad_time", Context.MODE_PRIVATE);
    }

    /**
     * Binding must run before initMultiPleStatusView and initView, which use the bound views;
     * registering on EventBus before loadData lets a pending sticky radio event be stored first,
     * so the later load merges it.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_recommend);
        unbinder = ButterKnife.bind(this, getContentView());
        ((BaseActivity) getActivity()).initMultiPleStatusView(multipleStatusViewSmall);
        initView();
        EventBus.getDefault().register(this);
        loadData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Page views of the menu grid, in page order; rebuilt together with grideList on each load.
     */
    private List<View> imageViewList = new ArrayList<>();
    private List<RecommendGrideView> grideList = new ArrayList();

    public List<Integer> mImgList;

    //int index 已经最初的下标为准
    private void initGridView(int index) {
        // Each page gets the full menu list and its index; appending to both lists keeps position
        // i equal to page i.
        RecommendGrideView grideView = new RecommendGrideView(getActivity(), mMenuBeanList, index);
        grideList.add(grideView);
        imageViewList.add(grideView.getViews());
    }

    /**
     * Runs after binding; mMenuBeanList and dataList are created here, before any load can fill
     * them.
     */
    private void initView() {
        mMenuBeanList = new ArrayList<>();
        multipleStatusViewSmall.showContent();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        float px = getResources().getDimension(R.dimen.qb_px_15);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), (int) px,
                getResources().getColor(R.color.bc_main_color)));
        refreshLayout.setOnRefreshListener(this);
        dataList = new ArrayList<>();
        multiItemTypeAdapter = getAdapter();
        recyclerView.setAdapter(multiItemTypeAdapter);
        // Stops the list from passing nested-scroll events up to its parents.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setRecyclerListener(new RecyclerListener());
        bannerDelegate = new BannerDelegate(convenientBanner);
        newsDelegate = new NewsDelegate(vfTop, this);
        // Type 1 hides the banner, ad area, menu grid and the two separator views; the module list
        // stays.
        if (type == 1) {
            slideBottom.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            convenientBanner.setVisibility(View.GONE);
            solideTop.setVisibility(View.GONE);
            mLlGridContainer.setVisibility(View.GONE);
        }
        // Keeps the banner at a 750:300 ratio of the screen width, e.g. a 1080 px wide screen
        // gives 1080 / 750 × 300 = 432 px.
        float height = ((ScreenUtils.getScreenWidth() / 750f) * 300f);
        convenientBanner.getLayoutParams().height = (int) height;
    }

    /**
     * Registers one delegate per module kind; the adapter draws each item with the delegate that
     * accepts it. Only the sound delegate receives type.
     */
    private MultiItemTypeAdapter getAdapter() {
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(getContext(), dataList);
        adapter.addItemViewDelegate(new TopicErrorAdapterDelegate(getActivity()));
        adapter.addItemViewDelegate(new AdDelegateImpl());
        adapter.addItemViewDelegate(new ColumnRecommendItemDelegateImpl(getActivity()));
        adapter.addItemViewDelegate(new HostRecommendItemDelegateImpl(getActivity()));
        adapter.addItemViewDelegate(new ListenAndSpeakingItemDelegateImpl(getActivity()));
        adapter.addItemViewDelegate(new SoundRecommendItemDelegateImpl(getActivity(), type));
        adapter.addItemViewDelegate(new ActivityRecommendCommonItemDelegateImpl(getActivity()));
        adapter.addItemViewDelegate(new LiveRecommendItemDelegateImpl(getActivity()));
        adapter.addItemViewDelegate(new ProjectRecommendItemDelegateImpl(getActivity()));
        adapter.addItemViewDelegate(new TopicRecyclerViewDelegateImpl(getActivity()));

        return adapter;
    }

    /**
     * Builds the request only for type 0; for any other type it just ends the refresh indicator
     * and returns, so a pull-to-refresh still completes.
     */
    private void loadData() {
        Observable<CommonResonseBean<RecommendEntity>> observable = null;
        if (type == 0) {
            // The response is delivered on the main thread, so onSuccess may touch views directly;
            // cache() replays the single response to further subscribers of this chain, and each
            // loadData call builds a new chain, so every refresh issues a new request.
            observable = RetrofitManager.getInstance()
                    .create(PansoftRetrofitInterface.class)
                    .getRecommendData(LoginUserUtil.getLoginUser().getUser_id())
                    .cache()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            Log.d(TAG, "loadData: 点播数据");
        }
        if (observable == null) {
            refreshLayout.finishRefresh();
            return;
        }
        observable.compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<RecommendEntity>>(refreshLayout, multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<RecommendEntity> headerResponseBean) {
                        // Only result code "0" is applied; other codes leave the current content
                        // unchanged here.
                        if ("0".equals(headerResponseBean.getResultcode())) {
                            multipleStatusViewSmall.showContent();
                            RecommendEntity data = headerResponseBean.getData();
                            if (data.getLunbo() != null) {
                                bannerDelegate.setViewPagerData(data.getLunbo());
                            }
                            if (type == 0) {
                                if (data.getMenu() != null) {
                                    mMenuBeanList.clear();
                                    mMenuBeanList.addAll(data.getMenu());
                                    // Old pages are dropped before rebuilding so repeated
                                    // refreshes do not append duplicate pages.
                                    grideList.clear();
                                    imageViewList.clear();
                                    // 每页最多10个菜单
                                    for (int i = 0; i < (mMenuBeanList.size() - 1) / 10 + 1; i++) {
                                        initGridView(i);
                                    }
                                    setVpGridContainerHeight(data);
                                    if (mRecommendGvVpAdapter != null) {
                                        mRecommendGvVpAdapter = null;
                                    }
                                    // A new adapter is set because the page list was rebuilt; the
                                    // indicator is then attached to the pager again so it tracks
                                    // the new page count.
                                    mRecommendGvVpAdapter = new RecommendGvVpAdapter(imageViewList, getActivity());
                                    mVpGridContainer.setAdapter(mRecommendGvVpAdapter);
                                    mCirclePageIndicatorGrid.setViewPager(mVpGridContainer);

                                }
                                if (data.getNews() != null) {
                                    newsDelegate.setPageData(data.getNews());
                                }

                            }

                            // Modules are replaced wholesale; mergeData runs after the refill so
                            // stored radio data is attached to the fresh type 100 module.
                            dataList.clear();
                            if (headerResponseBean.getData().getModule() != null) {
                                dataList.addAll(headerResponseBean.getData().getModule());
                            }
                            mergeData();
                            multiItemTypeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * <pre>
     * 按菜单数量设置ViewPager 高度
     * 不超过5个 改为154px
     * 否则 改为308px
     * 不超过10个时隐藏指示器
     * </pre>
     */
    private void setVpGridContainerHeight(RecommendEntity data) {
        // runOnUiThread runs the block at once when already on the main thread, as onSuccess is.
        // For 7 menus the indicator is hidden (one page) and the pager gets the qb_px_308 height.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data.getMenu().size() <= 10) {
                    mCirclePageIndicatorGrid.setVisibility(View.GONE);
                } else {
                    mCirclePageIndicatorGrid.setVisibility(View.VISIBLE);
                }

                if (data.getMenu().size() <= 5) {
                    ViewGroup.LayoutParams  lp = mVpGridContainer.getLayoutParams();
                    lp.height = (int) getResources().getDimension(R.dimen.qb_px_154);
                    mVpGridContainer.setLayoutParams(lp);
                } else {
                    ViewGroup.LayoutParams lp = mVpGridContainer.getLayoutParams();
                    lp.height = (int) getResources().getDimension(R.dimen.qb_px_308);
                    mVpGridContainer.setLayoutParams(lp);
                }
            }
        });
    }

    // 把暂存的电台信息并入类型为100的模块
    private void mergeData() {
        // Nothing to merge until a radio event has been received.
        if (radioBeans == null) {
            return;
        }
        // The stream expands the list into its modules; findFirst keeps encounter order even with
        // parallel(), so the earliest module of type 100 receives the radio list.
        Optional.of(dataList).stream()
                .parallel()
                .flatMap(StreamSupport::stream)
                .filter(moduleBean -> moduleBean.getModuleType() == 100)
                .findFirst()
                .ifPresentOrElse(moduleBean -> {
                    // The adapter is refreshed here too, because this path can run from the event
                    // with no load following it.
                    moduleBean.setRadioBeans(radioBeans);
                    multiItemTypeAdapter.notifyDataSetChanged();
                    LogUtils.e("合并成功--->from    event");
                }, () -> LogUtils.e("合并失败--->from    event"));

    }

    /**
     * Sticky, so a list posted before registration is delivered when onCreateViewLazy registers;
     * only type 0 keeps and merges it, other types ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveLiveEvent(List<RadioEntity.DataBean> dataBeans) {
        if (type == 0) {
            radioBeans = dataBeans;
            mergeData();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * Pull-to-refresh repeats the full load; menu grid, news and modules are all rebuilt from the
     * new response.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Undoes onCreateViewLazy: unregistering stops events reaching a fragment without a view, and
     * unbind nulls the bound view fields, so nothing may touch them until the view is created
     * again.
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
