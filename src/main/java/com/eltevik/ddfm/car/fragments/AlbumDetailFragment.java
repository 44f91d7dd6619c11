/*
 * Shows one album's detail screen: header info, a paged list of its sounds, a sort toggle, a popup
 * for picking a 20-item range, and a play/pause button driven by the shared audio controller. The
 * arguments give a category and an optional core id, and loadData picks the "near" request when
 * the core id is set and the paged category request otherwise. bindToView copies each successful
 * response into the header views and into datalist, the list handed to both PageHelper and
 * SoundAdapter. Pull-to-refresh, load-more, sorting and range picks each adjust PageHelper,
 * pageNum or datalist and then call loadData again, while onCreate and onDestroy register and
 * remove the fragment as an audio player.
 */
package com.eltevik.ddfm.car.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.DownloadActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.activities.SummaryActivity;
import com.eltevik.ddfm.activities.album.PickAdapter;
import com.eltevik.ddfm.bean.AbstractResourceHolder;
import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.AlbumPartBean;
import com.eltevik.ddfm.bean.AlbuminfoBean;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.PageHelper;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.car.adapters.SoundAdapter;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.transform.SoundSetAlbumNameFunction;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Acts as its own click, refresh and load-more listener, and as an IAudioPlayer that the audio
 * controller calls back when playback state changes.
 */
public class AlbumDetailFragment extends RxFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, IAudioPlayer {
    Unbinder unbinder;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Defaults to "1" and is replaced by the first argument in onCreate; it is sent to the
     * category request and to the download screen.
     */
    private String category = "1";
    /**
     * Sounds currently shown; passed to PageHelper and SoundAdapter at creation, cleared in place
     * on sort and range picks, and reassigned in near mode to the list PageHelper returns.
     */
    private ArrayList<SoundBean> datalist = new ArrayList<>();
    private AlbumDetailBean data;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.playAllTv)
    TextView playAllTv;
    @BindView(R.id.fnameTv)
    TextView fnameTv;
    @BindView(R.id.hostName)
    TextView hostName;
    @BindView(R.id.brifIntrduct)
    TextView brifIntrduct;
    private SoundAdapter commonAdapter;
    private ArrayList<AbstractResourceHolder> holderBeans;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page for the category request; set from a picked range's currentPage and reset to 1
     * when a refresh finds the list empty.
     */
    private int pageNum = 1;
    private String mAlbumName;
    /**
     * Created only when arguments exist, yet loadData, initRecyclerView, onRefresh and the range
     * picker all dereference it, so the fragment needs newInstance's arguments.
     */
    private PageHelper pageHelper;
    private AppCompatImageView ivPlayPause;
    private AppCompatImageView pickAlbumPart;
    private DialogPlus dialogPlus;
    private boolean ivPlayingStatue;
    private PopupWindow pickAlbumPartPopWindow;
    private GridLayoutManager pickAlbumPopWindowLayout;
    private RecyclerView pickRecyclerView;
    private ImmersionBar mImmersionBar;
    /**
     * Limits the automatic playback of the first sound to the first bind after creation.
     */
    private boolean isFirstEnter = true;
    private PickAdapter albumPartAdapter;
    /**
     * Set by sortResvert so the next onRefresh flips direction; cleared after each successful
     * load, whatever its result code.
     */
    private boolean isSort = false;
    /**
     * Sort direction the range list was built with, compared in hasChangedOrder to decide when to
     * rebuild.
     */
    private int lastSortDirection;
    private TextView tvBack;
    private CircleImageView avatarUser;
    private LinearLayout llPlayCount;
    private TextView tvPlayCount;
    private TextView tvSoundTag;
    private AppCompatImageView sortTv;
    /**
     * Ranges of 20 sounds shown in the picker popup; built on first use and rebuilt only when the
     * sort direction changes.
     */
    private ArrayList<AlbumPartBean> albumPartBeans;

    public AlbumDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The second argument is a core sound id; passing an empty or null one puts loadData into
     * category paging mode.
     */
    public static AlbumDetailFragment newInstance(String param1, String param2) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString(ARG_PARAM1);
            String coreId = getArguments().getString(ARG_PARAM2);
            pageHelper = new PageHelper(datalist);
            pageHelper.setCoreId(coreId);
        }
        // Paired with removeAudioPlayer(this) in onDestroy, so callbacks can arrive for the whole
        // fragment lifetime, not just while the view exists.
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The immersion bar is only set up above KitKat; on older releases mImmersionBar stays
        // null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true).init();
        }
        View rootView = inflater.inflate(R.layout.fragment_car_album_detail, container, false);
        // Fills the @BindView fields and routes header and playAllTv clicks to onViewClicked; the
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // Views outside the binding are looked up by hand, and most share onClick below for
        // dispatch.
        tvBack = rootView.findViewById(R.id.tv_album_detail_back);
        tvBack.setOnClickListener(view -> {
            // 返回键逻辑
            getActivity().finish();
        });
        llPlayCount = rootView.findViewById(R.id.ll_play_count);
        tvPlayCount = rootView.findViewById(R.id.tv_play_count);
        tvSoundTag = rootView.findViewById(R.id.tv_sound_tag);
        tvSoundTag.setOnClickListener(this);
        avatarUser = rootView.findViewById(R.id.avatar_user);
        sortTv = rootView.findViewById(R.id.sortTv);
        sortTv.setOnClickListener(this);
        pickAlbumPart = rootView.findViewById(R.id.pickAlbumPart);
        pickAlbumPart.setOnClickListener(this);
        ivPlayPause = rootView.findViewById(R.id.iv_play_pause);
        ivPlayPause.setOnClickListener(this);
        rootView.findViewById(R.id.more).setOnClickListener(this);
        rootView.findViewById(R.id.soundDownload).setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecyclerView must run before loadData, because the load callback reaches bindToView,
        // which calls commonAdapter.update().
        initRecyclerView();
        initView();
        loadData();
    }


    private void loadData() {
        // Mode switch: a non-empty core id fetches the page around that sound, and an empty one
        // fetches a numbered page of the category.
        boolean isSortAction = TextUtils.isEmpty(pageHelper.getCoreId());
        Observable<CommonResonseBean<AlbumDetailBean>> observer;
        if (!isSortAction) {
            // The direction and the include flag come from PageHelper, so refresh and load-more
            // steer this request only through PageHelper state.
            observer = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getAlbumSoundNearListBycategory(
                    pageHelper.getCoreId(),
                    pageHelper.getLoadDataDirection(),
                    "1",//查询周围的一页，查询到回调数据即可
                    "19",
                    pageHelper.getInclude() + ""
            );
        } else {
            observer = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getAlbumListBycategory(
                    category,
                    pageHelper.getSortDirection(),
                    "1",
                    pageNum);
        }
        // The request runs on the IO scheduler and the result is mapped and delivered on the main
        // thread, while bindToLifecycle drops it once the fragment's lifecycle ends.
        observer
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new SoundSetAlbumNameFunction())
                .compose(bindToLifecycle())
                .subscribe(new CommonObserver<CommonResonseBean<AlbumDetailBean>>(refreshLayout) {
                    @Override
                    public void onSuccess(CommonResonseBean<AlbumDetailBean> bean) {
                        // Only result code "0" reaches the views; other codes leave data and the
                        // list unchanged.
                        if ("0".equals(bean.getResultcode())) {
                            data = bean.getData();
                            bindToView();
                        }
                        isSort = false;
                    }
                });
    }

    /**
     * Fills the header from albuminfo, then merges the sounds into datalist and refreshes the
     * adapter; data must be non-null here.
     */
    private void bindToView() {
        AlbuminfoBean albuminfo = data.getAlbuminfo();
        if (albuminfo != null) {
            mAlbumName = albuminfo.getFName();
            String fBriefIntroduction = albuminfo.getFBriefIntroduction();
            brifIntrduct.setText(fBriefIntroduction);
            fnameTv.setText(mAlbumName);
            tvPlayCount.setText(albuminfo.getFPlayNum());
            // The tag view is hidden when the album has no category or the category has no
            // dictionary value.
            if (albuminfo.getCategory() != null){
                //labels为音频分类标签
                Optional.of(albuminfo)
                        .map(albumInfoBean -> albuminfo.getCategory())
                        .ifPresent(labels -> {
                            if (labels.getFDictionaryValue() != null){
                                tvSoundTag.setText(labels.getFDictionaryValue());
                            }else {
                                tvSoundTag.setVisibility(View.GONE);
                            }
                        });
            }else{
                tvSoundTag.setVisibility(View.GONE);
            }
            // Only the first host's name is shown; the avatar view gets the album picture, not a
            // host picture.
            if (albuminfo.getHosts() != null && !albuminfo.getHosts().isEmpty()){
                hostName.setText(albuminfo.getHosts().get(0).getFHostName());
                Glide.with(this)
                        .load(albuminfo.getFPicture())
                        .placeholder(R.drawable.default_common)
                        .into(avatarUser);
            }
            playAllTv.setText("播放全部(" + data.getTotal() + ")");
        }
        if (albuminfo != null) {
            Glide.with(this)
                    .load(albuminfo.getFPicture())
                    .placeholder(R.drawable.default_common)
                    .into(header);
        }
        // Restores this fragment as the refresh listener, replacing the lambda the range picker
        // installs, so later pulls go through onRefresh again.
        refreshLayout.setOnRefreshListener(this);
        if (data.getSounds() != null) {
            // Category mode replaces the whole list, while near mode lets PageHelper merge the new
            // page and keeps the list it returns.
            boolean isSortAction = TextUtils.isEmpty(pageHelper.getCoreId());
            if (isSortAction) {
                datalist.clear();
                datalist.addAll(data.getSounds());
            } else {
                datalist = pageHelper.setData(data.getSounds());
            }
            commonAdapter.update();
        }
        //自动播放第一首
        if (isFirstEnter && pageHelper != null && !PansoftAudioServiceController.getInstance().isPlaying()) {
            commonAdapter.playPosition(0);
            isFirstEnter = false;
        }
        ArrayList<String> hostList = new ArrayList<>();
        if (albuminfo != null && albuminfo.getHosts() != null && !albuminfo.getHosts().isEmpty()) {
            for (int i = 0; i < albuminfo.getHosts().size(); i++) {
                hostList.add(albuminfo.getHosts().get(i).getFHostName());
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("album_Name", mAlbumName);
        params.put("fanchor", hostList);
    }

    private void initView() {

    }

    /**
     * The sound list is vertical, and the adapter gets the same PageHelper the fragment uses.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commonAdapter = new SoundAdapter(getContext(), datalist);
        commonAdapter.setPageHelper(pageHelper);
        recyclerView.setAdapter(commonAdapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Load-more stays off until the list is long enough to fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter from the controller before the views are unbound; the fragment
        // itself stays registered until onDestroy.
        PansoftAudioServiceController.getInstance().removeAudioPlayer(commonAdapter);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
        super.onDestroy();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                showBottomDialog();
                break;
            case R.id.soundDownload:
                download();
                break;
            case R.id.tv_sound_tag:
                break;
            case R.id.pickAlbumPart:
                // The range popup is anchored to the button's parent, so it lines up with the
                // whole toolbar row.
                pickAlbumPart((View) view.getParent());
                break;
            case R.id.sortTv:
                sortResvert();
                break;
            case R.id.iv_play_pause:
                // Toggles on the controller's real state rather than on a local flag, and the icon
                // then shows the action the next tap will take.
                if (PansoftAudioServiceController.getInstance().isPlaying()) {
                    ivPlayingStatue = false;
                    ivPlayPause.setImageResource(R.mipmap.car_album_play);
                    PansoftAudioServiceController.getInstance().pause();
                } else {
                    ivPlayPause.setImageResource(R.mipmap.car_album_pause);
                    PansoftAudioServiceController.getInstance().play();
                    ivPlayingStatue = true;
                }
                break;
        }
    }

    private void download() {
        DownloadActivity.open(category);
    }


    /**
     * Builds a new popup on every call and drops it below playAllTv at full width.
     */
    public void showContinuePlayPopWindow() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.album_continue_pop_window, null);
        PopupWindow continuePlayPopWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        continuePlayPopWindow.update();
        continuePlayPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        continuePlayPopWindow.setTouchable(true);
        continuePlayPopWindow.setOutsideTouchable(true);
        continuePlayPopWindow.setFocusable(true);
        PopupWindowCompat.showAsDropDown(continuePlayPopWindow, playAllTv, 0, 0, Gravity.BOTTOM);
    }

    private void showBottomDialog() {
        // The menu entries are built once and reused, while a new four-column dialog is created on
        // each open.
        if (holderBeans == null) {
            holderBeans = new ArrayList<>();
            holderBeans.add(new AbstractResourceHolder("下载", R.mipmap.more_download_1) {
                @Override
                public void onClick(View view) {
                    download();
                }
            });
            holderBeans.add(new AbstractResourceHolder("相似专辑", R.mipmap.more_radio) {
                @Override
                public void onClick(View view) {
                }
            });
            holderBeans.add(new AbstractResourceHolder("专辑简介", R.mipmap.more_introduction) {
                @Override
                public void onClick(View view) {
                    openSummary();
                }
            });
            holderBeans.add(new AbstractResourceHolder("返回首页", R.mipmap.more_home) {
                @Override
                public void onClick(View view) {
                    backToMainActivity();
                }
            });

            holderBeans.add(new AbstractResourceHolder("投诉举报", R.mipmap.more_report) {
                @Override
                public void onClick(View view) {
                    // A report needs the loaded album id, so a toast is shown instead while data,
                    // albuminfo or its id is missing.
                    Optional.ofNullable(data)
                            .map(AlbumDetailBean::getAlbuminfo)
                            .map(AlbuminfoBean::getFId)
                            .ifPresentOrElse(fId -> ReportDialogActivity.open(fId, 10, mAlbumName),
                                    () -> ToastUtils.showCustomeShortToast("请等待数据加载成功"));


                }
            });
        }
        dialogPlus = DialogUtils.showBottomGridDialog(4, holderBeans);
        dialogPlus.show();
    }

    private void backToMainActivity() {
        //关闭主界面之上的所有界面，回到主界面
        ActivityUtils.finishToActivity(NewMainActivity.class, false);
    }

    /**
     * Passes picture, name and introduction to the summary screen, or shows a toast if the album
     * has not loaded yet.
     */
    private void openSummary() {
        Optional.ofNullable(data).map(AlbumDetailBean::getAlbuminfo)
                .ifPresentOrElse(bean -> {
                            SummaryActivity.open(bean.getFPicture(), bean.getFName(), bean.getFBriefIntroduction());
                        },
                        () -> ToastUtils.showShort("无法获取专辑信息"));
    }

    /**
     * Bound to header and playAllTv; Play All does nothing until the first load succeeds.
     */
    @OnClick({R.id.header, R.id.playAllTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header:
                openSummary();
                break;
            case R.id.playAllTv:
                if (data != null) {
                    playWithList();
                }
                break;
        }
    }

    /**
     * Only sets the flag and triggers a refresh; the direction flip itself happens in onRefresh.
     */
    private void sortResvert() {
        isSort = true;
        refreshLayout.autoRefresh();
    }

    private void playWithList() {
        // Wrapping the list in an Optional and flat-mapping it just streams every sound, so each
        // one becomes a Media in list order.
        List<Media> toPlay = Optional.of(datalist).stream().flatMap(StreamSupport::stream).map(Media::fromSoundBean)
                .collect(Collectors.toList());
        if (toPlay.size() > 0) {
            PansoftAudioServiceController.getInstance().loadMedia(toPlay, 0);
        } else {
            ToastUtils.showShort("当前播放列表为空");
        }
    }

    private void pickAlbumPart(View anchorView) {
        // Guards the picker: with no data or a total of zero there are no ranges to offer.
        if (data == null || data.getTotal() <= 0) {
            ToastUtils.showShort("本专辑为空");
            return;
        }
        // Built once and reused, with a two-column grid for the ranges.
        if (pickAlbumPartPopWindow == null) {
            pickAlbumPopWindowLayout = new GridLayoutManager(getContext(), 2);
            LayoutInflater layoutInflater = getLayoutInflater();
            View pickAlbumPartPopWindowInflater = layoutInflater.inflate(R.layout.popwindow_album_detail, null, false);
            // Portrait gets full width and landscape gets a fixed width.
            float width = WindowManager.LayoutParams.MATCH_PARENT;
            // Portrait keeps MATCH_PARENT and landscape uses the x960 dimension, chosen when the
            // popup is first built.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = getResources().getDimension(R.dimen.x960);
            }
            pickAlbumPartPopWindow = new PopupWindow(pickAlbumPartPopWindowInflater, (int) width, WindowManager.LayoutParams.MATCH_PARENT);
            pickRecyclerView = pickAlbumPartPopWindowInflater.findViewById(R.id.popWindowRecyclerView);
            pickRecyclerView.setLayoutManager(pickAlbumPopWindowLayout);
            pickAlbumPartPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pickAlbumPartPopWindow.setTouchable(true);
            pickAlbumPartPopWindow.setOutsideTouchable(true);
            pickAlbumPartPopWindow.setFocusable(true);
        }
        // Refreshes the ranges before each show so they match the current sort direction.
        makeDataAndSetAdapter(pickRecyclerView, pickAlbumPopWindowLayout);
        pickAlbumPartPopWindow.update();
        // The button toggles the popup: a second tap dismisses it.
        if (pickAlbumPartPopWindow.isShowing()) {
            pickAlbumPartPopWindow.dismiss();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 方案1：弹出到锚点下方
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // Example: an anchor whose top is at 300 with height 100 gives popupY 400, and on
                // a 1080-pixel screen the popup gets height 680 and fills the rest of the screen
                // below the row.
                int popupY = location[1] + anchorView.getHeight(); // 控件底部Y坐标

                // 获取屏幕高度
                int screenHeight = ScreenUtils.getScreenHeight();
                int popupHeight = screenHeight - popupY; // 计算可用高度

                // 设置PopupWindow高度
                pickAlbumPartPopWindow.setHeight(popupHeight);
                pickAlbumPartPopWindow.showAtLocation(
                        anchorView,
                        Gravity.TOP | Gravity.RIGHT, // 锚点下方靠右对齐
                        0,
                        popupY
                );
            } else {
                // 旧版本兼容
                pickAlbumPartPopWindow.showAsDropDown(anchorView);
            }
        }

    }

    /**
     * Splits the album total into ranges of 20. Ascending with total 45 gives (1,20), (21,40) and
     * (41,60), and the last end is then clamped to 45. Descending with total 45 gives (45,26),
     * (25,6) and (5,-14), and the last end is set to 1. Each range's currentPage is its 1-based
     * index, which becomes pageNum when it is picked.
     */
    private void makeDataAndSetAdapter(RecyclerView pickRecyclerView, GridLayoutManager pickAlbumPopWindowLayout) {
        if (albumPartBeans == null || hasChangedOrder()) {
            lastSortDirection = pageHelper.getSortDirection();
            albumPartBeans = new ArrayList<>();
            int total = data.getTotal();
            if (pageHelper.getSortDirection() == 0) {
                for (int page = 1; page <= total; page += 20) {
                    AlbumPartBean albumPartBean = new AlbumPartBean(page, page + 19);
                    albumPartBean.setCurrentPage(albumPartBeans.size() + 1);
                    // In ascending order the first range starts checked; descending ranges start
                    // with none checked.
                    if (page == 1) {
                        albumPartBean.setChecked(true);
                    }
                    albumPartBeans.add(albumPartBean);
                }
                if (albumPartBeans.size() > 0) {
                    albumPartBeans.get(albumPartBeans.size() - 1).setEnd(total);
                }
            } else {
                for (int page = total; page >= 1; page -= 20) {
                    AlbumPartBean albumPartBean = new AlbumPartBean(page, page - 19);
                    albumPartBean.setCurrentPage(albumPartBeans.size() + 1);
                    albumPartBeans.add(albumPartBean);
                }
                if (albumPartBeans.size() > 0) {
                    albumPartBeans.get(albumPartBeans.size() - 1).setEnd(1);
                }
            }
            // A new adapter is created only when the ranges are rebuilt, so otherwise the old
            // adapter and its checked state stay in place.
            albumPartAdapter = new PickAdapter(getActivity(), pickAlbumPopWindowLayout, albumPartBeans);
            albumPartAdapter.setOnButtonClick(albumPartBean -> {
                pickAlbumPartPopWindow.dismiss();
                // A pick clears the list and PageHelper's core data, then loads the chosen page.
                // The installed listener calls loadData directly, skipping onRefresh's sort and
                // page logic, until bindToView puts this fragment back as the listener.
                pageNum = albumPartBean.getCurrentPage();
                datalist.clear();
                albumPartBean.setChecked(true);
                pageHelper.clearCoreData();
                refreshLayout.setOnRefreshListener(refreshLayout -> {
                    loadData();
                });
                refreshLayout.autoRefresh();
            });
            pickRecyclerView.setAdapter(albumPartAdapter);
        }
    }

    private boolean hasChangedOrder() {
        return lastSortDirection != pageHelper.getSortDirection();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // With a pending sort the direction flips between 0 and 1, the icon is swapped, and the
        // list is cleared, so the code below always takes the empty-list branch and reloads from
        // page 1.
        if (isSort) {
            if (pageHelper.getSortDirection() == 0) {
                pageHelper.setSortDirection(1);
                sortTv.setImageResource(R.mipmap.car_sort_down);
                datalist.clear();
                pageHelper.clearCoreData();
                // Setting the direction again after clearCoreData makes sure the flipped value is
                // the one in place when loadData runs, whatever clearCoreData resets.
                pageHelper.setSortDirection(1);
            } else {
                pageHelper.setSortDirection(0);
                sortTv.setImageResource(R.mipmap.car_sort_up);
                datalist.clear();
                pageHelper.clearCoreData();
                pageHelper.setSortDirection(0);
            }
        }
        // With sounds already shown, PageHelper moves to the earlier side of the list; with none,
        // paging restarts at page 1 with fresh core data.
        if (datalist.size() > 0) {
            pageHelper.onRefresh();
            pageHelper.setInclude(0);
            loadData();
        } else {
            pageNum = 1;
            pageHelper.clearCoreData();
            loadData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // PageHelper moves to the later side of the list before the shared loadData request is
        // sent.
        pageHelper.onLoadMore();
        pageHelper.setInclude(0);
        loadData();
    }

    /**
     * Called by the audio controller; the icon is taken from the controller's state, not from
     * ivPlayingStatue.
     */
    @Override
    public void update() {
        if (PansoftAudioServiceController.getInstance().isPlaying()) {
            ivPlayPause.setImageResource(R.mipmap.car_album_pause);
        } else {
            ivPlayPause.setImageResource(R.mipmap.car_album_play);
        }
    }

    /**
     * The remaining IAudioPlayer callbacks leave this screen's views alone, so their bodies are
     * empty.
     */
    @Override
    public void updateProgress() {

    }

    @Override
    public void playing(String name) {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void programChange() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void updateBuffer(int progress) {

    }
}
