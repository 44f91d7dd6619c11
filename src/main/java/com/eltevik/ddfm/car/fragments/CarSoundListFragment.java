/*
 * Shows one album's sound list in a fragment, with a header of cover art, blurred backdrop, intro,
 * hosts, tag and play count above a paged, pull-to-refresh list. Arguments from newInstance supply
 * a category and a core id. loadData picks one of two Retrofit endpoints depending on whether that
 * core id is empty, and on success bindToView fills the header and replaces or merges datalist
 * before telling the SoundAdapter to update. The refresh and load-more callbacks, the sort toggle
 * (the isSort flag followed by autoRefresh) and the part-picker popup (which sets pageNum) all end
 * in loadData. onCreate must build pageHelper before onViewCreated hands it to the adapter and
 * starts the first load.
 */
package com.eltevik.ddfm.car.fragments;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumTypeActivity;
import com.eltevik.ddfm.activities.DownloadActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.activities.SummaryActivity;
import com.eltevik.ddfm.activities.album.PickAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.AbstractResourceHolder;
import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.AlbumPartBean;
import com.eltevik.ddfm.bean.AlbuminfoBean;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.PageHelper;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.adapters.SoundAdapter;
import com.eltevik.ddfm.fragment.HomeFragment;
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
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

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

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Serves as the click handler for the title bar icons and the tag view, and as both refresh and
 * load-more listener of refreshLayout. Its fields are shared between the network callback and the
 * UI handlers, all on the main thread.
 */
public class CarSoundListFragment extends RxFragment implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener
{
    /**
     * Argument keys: param1 carries the category and param2 the core id, as read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Overwritten in onCreate by the argument, which Bundle.getString returns as null if the key
     * is absent. It is sent to the category endpoint and to DownloadActivity.
     */
    private String category = "1";

    /**
     * Backing list given to both PageHelper and SoundAdapter; bindToView may reassign it to
     * whatever pageHelper.setData returns.
     */
    private ArrayList<SoundBean> datalist = new ArrayList<>();
    /**
     * One-based page for the category endpoint only; the core-id endpoint never receives it. The
     * part picker sets it, and onRefresh resets it to 1 when the list is empty.
     */
    private int pageNum = 1;
    private AlbumDetailBean data;
    private SoundAdapter commonAdapter;
    /**
     * Lets bindToView auto-play the first sound once. It stays true while other audio is playing,
     * so a later load can still start playback.
     */
    private boolean isFirstEnter = true;
    private PageHelper pageHelper;
    private PopupWindow pickAlbumPartPopWindow;
    private PickAdapter albumPartAdapter;
    private ArrayList<AbstractResourceHolder> holderBeans;
    private String mShareImage;
    private ArrayList<AlbumPartBean> albumPartBeans;
    /**
     * Set by the sort tap and consumed by the next onRefresh to flip the direction; onSuccess also
     * clears it after every response.
     */
    private boolean isSort = false;

    private LinearLayout llPlayCount;
    private TextView tvPlayCount;
    private TextView tvSoundTag;
    private RecyclerView pickRecyclerView;
    private GridLayoutManager pickAlbumPopWindowLayout;
    private DialogPlus dialogPlus;
    /**
     * Sort direction the current part list was built for; it starts at 0, the ascending case.
     */
    private int lastSortDirection;

    public CarSoundListFragment()
    {
        // Required empty public constructor
    }

    /**
     * Only way the fragment gets its arguments, and onCreate creates pageHelper only when
     * arguments exist; later code dereferences pageHelper without a null check.
     */
    public static CarSoundListFragment newInstance(String param1, String param2)
    {
        CarSoundListFragment fragment = new CarSoundListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            category = getArguments().getString(ARG_PARAM1);
            String coreId = getArguments().getString(ARG_PARAM2);
            pageHelper = new PageHelper(datalist);
            pageHelper.setCoreId(coreId);
        }
    }

    private ImmersionBar mImmersionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Status bar handling through ImmersionBar is applied only above KitKat; mImmersionBar
        // stays null otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true).init();
        }
        View view = inflater.inflate(R.layout.fragment_album_detail, container, false);
        // The @BindView fields are null until this bind runs. unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        llPlayCount = (LinearLayout) view.findViewById(R.id.ll_play_count);
        tvPlayCount = (TextView) view.findViewById(R.id.tv_play_count);
        tvSoundTag = (TextView) view.findViewById(R.id.tv_sound_tag);
        tvSoundTag.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initRecyclerView creates commonAdapter, which bindToView later calls, and
        // loadData must come after so a response cannot arrive before the adapter exists.
        initRecyclerView();
        initTitleBar();
        initView();
        loadData();
        // Shows the bottom play control right away if audio was already playing when the view
        // appeared.
        if (PansoftAudioServiceController.getInstance().isPlaying())
        {
            showBottomControl();
        }
    }

    /**
     * Makes the blurred backdrop reach down to the header's bottom edge. It sets blurIv's height
     * to headerBottom's on-screen y, so a bottom at y=600 px gives a 600 px tall backdrop. The
     * listener removes itself, so this runs after the first layout pass only.
     */
    private void initView()
    {
        final ViewTreeObserver vto = getView().getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                int[] location = new int[2];
                headerBottom.getLocationOnScreen(location);
                int distance = location[1];
                blurIv.getLayoutParams().height = distance;
                getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void showBottomControl()
    {
        if (getActivity() instanceof BaseActivity)
        {
            ((BaseActivity) getActivity()).showPlayControl();
        }
    }


    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;


    /**
     * Inside HomeFragment the title bar is hidden and no collapse or icon handlers are installed.
     */
    private void initTitleBar()
    {
        if (getParentFragment() instanceof HomeFragment)
        {
            titlebar.setVisibility(View.GONE);
        } else
        {
            final View view = titlebar.getRightCustomView().findViewById(R.id.soundDownload);
            // While scrolled less than half the collapse range the left text is cleared; past
            // half, the album name is shown. With a total range of 400, offsets 0 to -199 clear it
            // and -200 onward show it. titleTextIsBig keeps the width and text from being reset on
            // every offset event.
            appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
                if (Math.abs(verticalOffset) < (appBarLayout1.getTotalScrollRange()) / 2)
                {
                    titleTextIsBig = false;
                    titlebar.getLeftTextView().setText("");
                } else if (!titleTextIsBig)
                {
                    titleTextIsBig = true;
                    TextView textView = titlebar.getLeftTextView();
                    // Width runs up to the left edge of the download icon's parent minus 8dp, so
                    // the ellipsized name stops short of the right-hand icons.
                    int width = (int) (((ViewGroup) view.getParent()).getLeft() - getResources().getDimension(R.dimen
                            .distance_8dp));
                    textView.getLayoutParams().width = width;
                    textView.setText(fnameTv.getText());
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
            view.setOnClickListener(this);
            titlebar.getLeftTextView().setOnClickListener(v -> getActivity().finish());
            titlebar.getRightCustomView().findViewById(R.id.more).setOnClickListener(this);
            titlebar.getRightCustomView().findViewById(R.id.arrowShare).setOnClickListener(this);
        }
    }

    private void loadData()
    {
        Observable<CommonResonseBean<AlbumDetailBean>> result = null;
        // No core id means a plain category page request using the sort direction and pageNum.
        // With a core id, the nearby-sounds endpoint is driven by pageHelper's load direction and
        // include flag, with fixed "1" and "19" arguments.
        if (TextUtils.isEmpty(pageHelper.getCoreId()))
        {
            result = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getAlbumListBycategory
                    (category,
                            pageHelper.getSortDirection(), "1", pageNum);
        } else
        {
            result = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                    .getAlbumSoundNearListBycategory(pageHelper.getCoreId(), pageHelper.getLoadDataDirection(), "1",
                            "19", "" + pageHelper.getInclude());
        }

        // The request runs on the io scheduler. Because observeOn precedes map,
        // SoundSetAlbumNameFunction runs on the main thread. bindToLifecycle drops the result once
        // the fragment is gone, and CommonObserver receives refreshLayout.
        result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new
                SoundSetAlbumNameFunction
                ()).compose(bindToLifecycle()).subscribe(new CommonObserver<CommonResonseBean<AlbumDetailBean>>
                (refreshLayout)
        {
            @Override
            public void onSuccess(CommonResonseBean<AlbumDetailBean> bean)
            {
                // Only result code "0" updates data and the views; any other code leaves the
                // previous data in place.
                if ("0".equals(bean.getResultcode()))
                {
                    data = bean.getData();
                    bindToView();
                }
                isSort = false;
            }
        });
    }


    /**
     * Fills the header from data.getAlbuminfo() when present, then updates the list and may
     * auto-play. It requires data to be non-null and commonAdapter to exist.
     */
    private void bindToView()
    {
        AlbuminfoBean albuminfo = data.getAlbuminfo();
        if (albuminfo != null)
        {
            mAlbumName = albuminfo.getFName();
            String introduction = albuminfo.getFBriefIntroduction();
            brifIntrduct.setText(introduction);
            fnameTv.setText(mAlbumName);
            tvPlayCount.setText(albuminfo.getFPlayNum());
            if (albuminfo.getCategory() != null)
            {
                // Category is already known to be non-null here. The tag is hidden when its
                // dictionary value is null, and also when there is no category at all.
                Optional.of(albuminfo).map(AlbuminfoBean::getCategory).ifPresent(category ->
                {
                    if (category.getFDictionaryValue() != null)
                    {
                        tvSoundTag.setText(category.getFDictionaryValue());
                    } else
                    {
                        tvSoundTag.setVisibility(View.GONE);
                    }
                });

            } else
            {
                tvSoundTag.setVisibility(View.GONE);
            }
            if (albuminfo.getHosts() != null && albuminfo.getHosts().size() > 0)
            {
                hostName.setText("主播:" + albuminfo.getHosts().get(0).getFHostName());
            }
            // The play-all label shows the server's total count, not the number of sounds loaded
            // so far.
            playAllTv.setText("播放全部(" + data.getTotal() + ")");
        }

        if (albuminfo != null)
        {
            // mShareImage becomes the picture URL only once the cover actually loads, and an empty
            // string on failure. Returning false in both callbacks lets Glide carry on with its
            // normal handling of the header target.
            Glide.with(this).load(albuminfo.getFPicture()).placeholder(R.drawable.default_common)
                    .listener(new RequestListener<Drawable>()
            {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean
                        isFirstResource)
                {
                    mShareImage = "";
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                        dataSource, boolean isFirstResource)
                {
                    mShareImage = data.getAlbuminfo().getFPicture();
                    header.setImageDrawable(resource);
                    return false;
                }
            }).into(header);

            // Second load of the same picture, blurred with radius 50 and sampling 8, for the
            // backdrop behind the header.
            Glide.with(this).load(albuminfo.getFPicture()).placeholder(R.drawable.default_common).transform(new
                    BlurTransformation(50, 8)).into(blurIv);
        }
        // Puts this fragment back as the refresh listener, replacing the one-shot listener the
        // part picker may have installed.
        refreshLayout.setOnRefreshListener(this);

        if (data.getSounds() != null)
        {
            // A category load replaces the whole list. A core-id load is merged by
            // pageHelper.setData, and datalist takes the list it returns.
            if (TextUtils.isEmpty(pageHelper.getCoreId()))
            {
                datalist.clear();
                datalist.addAll(data.getSounds());
            } else
            {
                datalist = pageHelper.setData(data.getSounds());
            }
            commonAdapter.update();
        }
        // Auto-plays position 0 on the first successful load, but only if nothing is playing at
        // that moment.
        if (isFirstEnter && pageHelper != null)
        {
            if (!PansoftAudioServiceController.getInstance().isPlaying())
            {
                commonAdapter.playPosition(0);
                isFirstEnter = false;
            }
        }
        // Gathers every host's name, in server order, next to the album name in a parameter map.
        ArrayList<String> hostNames = new ArrayList<>();
        if (albuminfo != null && albuminfo.getHosts() != null && albuminfo.getHosts().size() > 0)
        {
            for (int i = 0; i < albuminfo.getHosts().size(); i++)
            {
                hostNames.add(albuminfo.getHosts().get(i).getFHostName());
            }
        }
        Map<String, Object> paras = new HashMap<>();
        paras.put("album_Name", mAlbumName);
        paras.put("fanchor", hostNames);
    }


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sortTv)
    TextView sortTv;
    @BindView(R.id.playAllTv)
    TextView playAllTv;
    @BindView(R.id.pickAlbumPart)
    TextView pickAlbumPart;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.blurIv)
    ImageView blurIv;

    /**
     * A vertical list backed by datalist. Load-more is disabled while the content does not fill
     * the screen, so a short album never triggers onLoadMore.
     */
    private void initRecyclerView()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commonAdapter = new SoundAdapter(getContext(), datalist);
        commonAdapter.setPageHelper(pageHelper);
        recyclerView.setAdapter(commonAdapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.fnameTv)
    TextView fnameTv;
    @BindView(R.id.brifIntrduct)
    TextView brifIntrduct;
    @BindView(R.id.hostName)
    TextView hostName;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.bgll)
    LinearLayout bgll;
    @BindView(R.id.header_bottom)
    LinearLayout headerBottom;
    Unbinder unbinder;


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaches the adapter from the shared audio controller before unbinding, since the
        // controller outlives this view.
        PansoftAudioServiceController.getInstance().removeAudioPlayer(commonAdapter);
        unbinder.unbind();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches the title bar icons and the tag. For the tag, any missing link among data,
        // album info and category shows a toast instead of opening the category listing.
        switch (v.getId())
        {
            case R.id.more:
                showBottomDialog();
                break;
            case R.id.soundDownload:
                download();
                break;
            case R.id.tv_sound_tag:
                Optional.ofNullable(data).map(AlbumDetailBean::getAlbuminfo).map(AlbuminfoBean::getCategory)
                        .ifPresentOrElse(categoryBean -> AlbumTypeActivity.open(categoryBean.getFDictionaryKey(),
                                categoryBean.getFDictionaryValue()), () ->
                        {
                            ToastUtils.showShort("没有相似的专辑");
                        });
                break;
        }
    }

    private void download()
    {
        // Opens downloads for the category argument, not for the album's own id.
        DownloadActivity.open(category);
    }

    /**
     * Full-width popup dropped below the play-all label. Focusable with outside touch enabled, so
     * a tap outside dismisses it.
     */
    public void showContinuePlayPopWindow()
    {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.album_continue_pop_window, null);
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        popupWindow.update();
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        PopupWindowCompat.showAsDropDown(popupWindow, playAllTv, 0, 0, Gravity.BOTTOM);

    }

    private void showBottomDialog()
    {
        // The grid entries are built on first use and reused. Each entry's click handler reads
        // data and mAlbumName at click time, not when the entry was built.
        if (holderBeans == null)
        {
            holderBeans = new ArrayList<>();
            holderBeans.add(new AbstractResourceHolder("下载", R.mipmap.more_download_1)
            {
                @Override
                public void onClick(View view)
                {
                    download();
                }
            });
            holderBeans.add(new AbstractResourceHolder("相似专辑", R.mipmap.more_radio)
            {
                @Override
                public void onClick(View view)
                {
                }
            });
            holderBeans.add(new AbstractResourceHolder("专辑简介", R.mipmap.more_introduction)
            {
                @Override
                public void onClick(View view)
                {
                    openSummary();
                }
            });
            holderBeans.add(new AbstractResourceHolder("返回首页", R.mipmap.more_home)
            {
                @Override
                public void onClick(View view)
                {
                    backToMainActivity();
                }
            });
            holderBeans.add(new AbstractResourceHolder("投诉举报", R.mipmap.more_report)
            {
                @Override
                public void onClick(View view)
                {
                    // Reporting needs the album id, so it is refused with a toast until a
                    // successful load has set data and its album info.
                    Optional.ofNullable(data).map(AlbumDetailBean::getAlbuminfo).map(AlbuminfoBean::getFId)
                            .ifPresentOrElse(albumId ->
                                    ReportDialogActivity.open(albumId, 10, mAlbumName), () ->
                                    {
                                        ToastUtils.showCustomeShortToast("请等待数据加载成功");
                                    });
                }
            });
        }
        // Bottom sheet grid with four columns over the entries above.
        DialogUtils.showBottomGridDialog(4, holderBeans).show();
    }

    private void backToMainActivity()
    {
        ActivityUtils.finishToActivity(NewMainActivity.class, false);
    }

    private void openSummary()
    {
        // Opens the summary with the loaded album's picture, name and introduction, or shows a
        // toast if nothing has loaded yet.
        Optional.ofNullable(data).map(AlbumDetailBean::getAlbuminfo).ifPresentOrElse(albuminfoBean ->
        {
            SummaryActivity.open(albuminfoBean.getFPicture(), albuminfoBean.getFName(), albuminfoBean
                    .getFBriefIntroduction());
        }, () -> ToastUtils.showShort("无法获取专辑信息"));
    }

    /**
     * ButterKnife routes taps on these bound views here. They work only between bind and unbind.
     */
    @OnClick({R.id.header, R.id.playAllTv, R.id.pickAlbumPart, R.id.sortTv})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.header:
                openSummary();
                break;
            case R.id.playAllTv:
                // Play-all is ignored until the first successful load sets data.
                if (data != null)
                {
                    playWithList();
                }
                break;
            case R.id.pickAlbumPart:
                // Passes the parent row so the popup is placed under the whole row rather than
                // under the label alone.
                pickAlbumPart((View) view.getParent());
                break;
            case R.id.sortTv:
                sortResvert();
                break;
        }
    }

    /**
     * The flip itself happens in onRefresh, which autoRefresh triggers and which reads isSort
     * first.
     */
    private void sortResvert()
    {
        isSort = true;
        refreshLayout.autoRefresh();
    }

    private void playWithList()
    {
        // Converts each loaded SoundBean to a Media in list order and starts playback at index 0.
        // Only the sounds loaded so far are queued, not the album total.
        List<Media> mediaList = Optional.of(datalist).stream().flatMap(StreamSupport::stream).map
                (Media::fromSoundBean).collect(Collectors.toList());
        if (mediaList.size() > 0)
        {
            PansoftAudioServiceController.getInstance().loadMedia(mediaList, 0);
            showBottomControl();
        } else
        {
            ToastUtils.showShort("当前播放列表为空");
        }
    }

    private void pickAlbumPart(View view)
    {
        // The part picker needs a loaded album with a positive total. This guard also keeps
        // makeDataAndSetAdapter from building an empty part list.
        if (data != null && data.getTotal() > 0)
        {
            // The popup, its grid manager and its list are created once and reused on later opens.
            if (pickAlbumPartPopWindow == null)
            {
                pickAlbumPopWindowLayout = new GridLayoutManager(getContext(), 4);
                View pickLayout = getLayoutInflater().inflate(R.layout.popwindow_album_detail, null, false);
                pickAlbumPartPopWindow = new PopupWindow(pickLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);
                pickRecyclerView = (RecyclerView) pickLayout.findViewById(R.id.popWindowRecyclerView);
                pickRecyclerView.setLayoutManager(pickAlbumPopWindowLayout);
                pickAlbumPartPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                pickAlbumPartPopWindow.setTouchable(true);
                pickAlbumPartPopWindow.setOutsideTouchable(true);
                pickAlbumPartPopWindow.setFocusable(true);
            }
            makeDataAndSetAdapter(pickRecyclerView, pickAlbumPopWindowLayout);
            pickAlbumPartPopWindow.update();
            // Tapping the part control while the popup is open closes it, so the control toggles
            // the popup.
            if (pickAlbumPartPopWindow.isShowing())
            {
                pickAlbumPartPopWindow.dismiss();
            } else
            {
                // On N and later the popup is placed below the anchor by hand and sized to the
                // rest of the screen. An anchor at top 500 with height 100 gives distance 600; on
                // a 2000 px screen the popup is 1400 px tall at y=600. Earlier versions use a
                // plain drop-down.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int distance = location[1] + view.getHeight();
                    int screenHeight = ScreenUtils.getScreenHeight();
                    pickAlbumPartPopWindow.setHeight(screenHeight - distance);
                    pickAlbumPartPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, distance);
                } else
                {
                    pickAlbumPartPopWindow.showAsDropDown(view);
                }

            }
        } else
        {
            ToastUtils.showShort("本专辑为空");
        }
    }

    /**
     * Rebuilds the parts of 20 sounds only on first use or when the sort direction has changed
     * since the last build; otherwise the existing adapter and its checked state stay.
     */
    private void makeDataAndSetAdapter(RecyclerView pickRecyclerView, GridLayoutManager pickAlbumPopWindowLayout)
    {
        if (albumPartBeans == null || hasChangedOrder())
        {
            lastSortDirection = pageHelper.getSortDirection();
            albumPartBeans = new ArrayList<>();
            int total = data.getTotal();
            if (pageHelper.getSortDirection() == 0)
            {
                // Ascending parts: for total 45, the loop builds (1,20), (21,40) and (41,60) with
                // pages 1 to 3 and the first part checked, then the last end is trimmed to 45.
                for (int i = 1; i <= total; i = i + 20)
                {
                    int end = i + 19;
                    AlbumPartBean albumPartBean = new AlbumPartBean(i, end);
                    albumPartBean.setCurrentPage(albumPartBeans.size() + 1);
                    if (i == 1)
                    {
                        albumPartBean.setChecked(true);
                    }
                    albumPartBeans.add(albumPartBean);
                }
                if (albumPartBeans.size() > 0)
                {
                    albumPartBeans.get(albumPartBeans.size() - 1).setEnd(total);
                }
            } else
            {
                // Descending parts: for total 45, the loop builds (45,26), (25,6) and (5,-14) with
                // pages 1 to 3, then the last end is set to 1. No part is pre-checked in this
                // order.
                for (int i = total; i >= 1; i = i - 20)
                {
                    int end = i - 19;
                    AlbumPartBean albumPartBean = new AlbumPartBean(i, end);
                    albumPartBean.setCurrentPage(albumPartBeans.size() + 1);
                    albumPartBeans.add(albumPartBean);
                }
                if (albumPartBeans.size() > 0)
                {
                    albumPartBeans.get(albumPartBeans.size() - 1).setEnd(1);
                }
            }

            albumPartAdapter = new PickAdapter(getActivity(), pickAlbumPopWindowLayout, albumPartBeans);
            // Picking a part restarts loading at that part's page with an empty list and cleared
            // core data. The refresh listener is swapped for one that puts the fragment back as the
            // listener and then only calls loadData, so this refresh skips the sort toggle in onRefresh.
            albumPartAdapter.setOnButtonClick(albumPartBean -> {
                pickAlbumPartPopWindow.dismiss();
                pageNum = albumPartBean.getCurrentPage();
                datalist.clear();
                albumPartBean.setChecked(true);
                pageHelper.clearCoreData();
                refreshLayout.setOnRefreshListener(layout -> {
                    refreshLayout.setOnRefreshListener(this);
                    loadData();
                });
                refreshLayout.autoRefresh();
            });
            pickRecyclerView.setAdapter(albumPartAdapter);
        }
    }

    /**
     * Compares the direction saved at the last build with pageHelper's current one.
     */
    private boolean hasChangedOrder()
    {
        if (lastSortDirection != pageHelper.getSortDirection())
        {
            return true;
        }
        return false;
    }

    /**
     * True once the collapsed title shows the album name; the offset listener uses it to apply the
     * width and text only once per collapse.
     */
    boolean titleTextIsBig = false;

    /**
     * A pending sort flip swaps the label, icon and direction and clears the list and core data,
     * so the else branch below then reloads from page 1. A plain pull with items loaded lets
     * pageHelper handle the refresh with include set to 0; with an empty list it restarts at page
     * 1.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        if (isSort)
        {
            isSort = false;
            if (pageHelper.getSortDirection() == 0)
            {
                Drawable sortTopIng = getResources().getDrawable(R.mipmap.home_playlist_down);
                pageHelper.setSortDirection(1);
                sortTv.setText("倒序");
                // setCompoundDrawables uses the drawable's own bounds, so they must be set to its
                // intrinsic size or the icon would not appear.
                sortTopIng.setBounds(0, 0, sortTopIng.getIntrinsicWidth(), sortTopIng.getIntrinsicHeight());
                sortTv.setCompoundDrawables(sortTopIng, null, null, null);
                datalist.clear();
                pageHelper.clearCoreData();
                pageHelper.setSortDirection(1);
            } else
            {
                Drawable sortTopIng = getResources().getDrawable(R.mipmap.home_playlist_up);
                sortTv.setText("正序");
                pageHelper.setSortDirection(0);
                sortTopIng.setBounds(0, 0, sortTopIng.getIntrinsicWidth(), sortTopIng.getIntrinsicHeight());
                sortTv.setCompoundDrawables(sortTopIng, null, null, null);
                datalist.clear();
                pageHelper.clearCoreData();
                pageHelper.setSortDirection(0);
            }
        }
        if (datalist.size() > 0)
        {
            pageHelper.onRefresh();
            pageHelper.setInclude(0);
            loadData();
        } else
        {
            pageNum = 1;
            pageHelper.clearCoreData();
            loadData();
        }
    }

    /**
     * pageHelper updates its paging state first, with include cleared, then the same loadData path
     * runs. On the category endpoint, pageNum is not advanced here.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout)
    {
        pageHelper.onLoadMore();
        pageHelper.setInclude(0);
        loadData();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Filled by bindToView from the album info. Used by the report entry and the parameter map;
     * null until the first successful load.
     */
    private String mAlbumName;

    /**
     * Opens the report screen only when LoginUtils.loginToDo returns true, otherwise shows a
     * toast. It dereferences data and its album info directly, so it needs a completed load.
     */
    private void report()
    {

        if (LoginUtils.loginToDo(getActivity(), false))
        {
            ReportDialogActivity.open(data.getAlbuminfo().getFId(), 10);
        } else
        {
            ToastUtils.showShort("请先绑定手机号");
        }
    }

}
