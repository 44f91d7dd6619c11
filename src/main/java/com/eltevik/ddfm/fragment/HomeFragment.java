/*
 * Builds the home screen from four parts: a ViewPager of tab pages created from a tab list saved
 * in shared preferences, a MagicIndicator title strip bound to that pager, a search bar child
 * fragment, and a header image that follows the banner carousel. Tab data flows from preferences
 * into listData, which addSelectTab prunes so that it and the fragments list line up index for
 * index; the navigator, the pager adapter and setTabSelect all rely on that pairing. EventBus
 * events from the banner drive the header: BannerDataEvent fills colorList with one palette colour
 * per banner, and HomeBackgroundBean sets bannerPosition. The visibility and click events then
 * switch between a white indicator over the blurred banner and a black one over the default
 * header. A HasBgEvent carrying a picture sets mHasBgPic, after which the banner-driven handlers
 * and scroll colouring return early.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.CustomChannelNewActivity;
import com.eltevik.ddfm.adapter.CommonFragmentPagerAdapter;
import com.eltevik.ddfm.adapter.HomeNavigatorAdapter;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.bean.ChangeBackgroundColorBean;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.bean.HomeBackgroundBean;
import com.eltevik.ddfm.bean.HomeBannerViewVisibleBean;
import com.eltevik.ddfm.bean.HomeIndicatorClickBean;
import com.eltevik.ddfm.car.fragments.AlbumDetailFragment;
import com.eltevik.ddfm.events.BannerDataEvent;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.events.HasBgEvent;
import com.eltevik.ddfm.events.HomeTabEvent;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {
    public static final int DEFAULT_SELECT_ITEM = 0;
    public static final String TAB_SELECT_LIST = "tab_list";
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * The same list instance is handed to the pager adapter, and addSelectTab clears and refills
     * it in place, so tab rebuilds reattach that same adapter instead of creating a new one.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    /**
     * One slot per banner in the latest BannerDataEvent, holding that banner's vibrant palette
     * colour, or null until and unless its image loads with a vibrant swatch.
     */
    private final ArrayList<Integer> colorList = new ArrayList<>();
    private ImageView homeBgIv;
    private ImageView homeSetIv;
    private ImageView transIv;
    private MagicIndicator homeMagicIndicator;
    public ViewPager homeVp;
    private ImmersionBar immersionBar;
    private HomeSearchFragment mHomeSearchFragment;
    public static final int TAB_TYPE_SHORT_VIDEO = 2;
    public static final int TAB_TYPE_SOUND = 6;
    /**
     * Set only when a drag starts, so during the drag it holds the page the drag began on;
     * onPageScrolled compares it with the left page index to find the direction.
     */
    private int currentScrollItem;//ViewPager当前滑动到的位置
    /**
     * Starts true, and only indicatorBgChange updates it, and only while page 0 is current.
     */
    private boolean bannerViewVisible = true;
    private boolean scrollRight = false;
    private HomeNavigatorAdapter mHomeNavigatorAdapter;
    private View mView;
    private ArrayList<ChildsBean> listData;
    private SharedPreferences mSp;
    private TopicFragment mTopicFragment;
    private boolean isVisibleToUser = true;
    private final static int CHANNEL_REQUEST = 1001;
    public static final int CHANNEL_REQUEST_CODE = 10001;
    private CommonFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Once hadBgEvent sets it, nothing in this class clears it, and from then on the banner
     * colour, scroll and indicator handlers return early.
     */
    private boolean mHasBgPic = false;//是否有背景图片
    /**
     * Starts false so the first showWhiteIndicatorMode call recolours the titles; the two mode
     * methods use it so titles are recoloured only on an actual switch between modes.
     */
    private boolean mIsWhiteIndicator = false;//是否白色indicator模式
    private CommonNavigator commonNavigator;
    /**
     * 初始化View
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * {@link #onViewCreated(View, Bundle)}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard is needed because onCreateView can run again on the same instance when its
        // view is recreated, while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // The search fragment is created here, before the first showWhiteIndicatorMode call below,
        // because both indicator mode methods call setMessageTint on it.
        immersionBar= ImmersionBar.with(this);
        //状态栏字体深色
        immersionBar.statusBarDarkFont(true).init();
        //加载搜索布局
        initSearch();
        homeBgIv = mView.findViewById(R.id.iv_home_bg);
        homeMagicIndicator = mView.findViewById(R.id.magic_indicator_home);
        homeVp = mView.findViewById(R.id.vp_home_fragment);
        homeSetIv = mView.findViewById(R.id.iv_home_set);
        transIv = mView.findViewById(R.id.iv_bg_trans);
        // Pushes the search bar down by the status bar height so it sits below the status bar in
        // the immersive layout.
        FrameLayout fl = mView.findViewById(R.id.fragmentLayout_home_search);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl.getLayoutParams();
        layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
        fl.setLayoutParams(layoutParams);

        // The channel editor's result comes back through onActivityResult, which acts only on
        // CHANNEL_REQUEST_CODE.
        homeSetIv.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CustomChannelNewActivity.class);
            startActivityForResult(intent, CHANNEL_REQUEST_CODE);
        });
        mSp = JNTVApplication.getAppContext().getSharedPreferences("common_sp", Context.MODE_PRIVATE);
        // This is the single tab list for the page; later reloads copy into this same instance
        // instead of replacing it, because the navigator adapter is constructed with it.
        listData = (ArrayList<ChildsBean>) SharedPreferenceUtils.getListData(mSp, "home_tab_list", ChildsBean.class);
        //获取起艺的主题样式
        int qiYiType = (int) SharedPreferenceUtils.getData(mSp, "qi_yi_theme_type", 1);
        // Prunes listData and fills fragments before either adapter is created, so both adapters
        // start from the same tab count.
        addSelectTab();

        fragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        homeVp.setAdapter(fragmentPagerAdapter);
        //创建 CommonNavigator
        commonNavigator = new CommonNavigator(getContext());
        //设置滑动时indicator变化效果
        commonNavigator.setSkimOver(false);
        //设置平滑滚动
        commonNavigator.setSmoothScroll(true);
        // The adapter is given the listData reference itself, which is why reloads refill that
        // instance rather than assigning a new list.
        mHomeNavigatorAdapter = new HomeNavigatorAdapter(listData, homeVp);
        //设置 tab 的适配器
        commonNavigator.setAdapter(mHomeNavigatorAdapter);
        homeMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards ViewPager scroll and selection callbacks to the indicator so the title
        // strip tracks the pager.
        ViewPagerHelper.bind(homeMagicIndicator, homeVp);
        //默认选中第一个
        setVpDefaultSelect(DEFAULT_SELECT_ITEM);
        // Starts in white mode because page 0 is selected first and bannerViewVisible starts true.
        showWhiteIndicatorMode();
        //监听ViewPager切换过程
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With a background picture the header is fixed, so scroll-driven recolouring is
                // skipped.
                if (mHasBgPic) {
                    return;
                }
                //positionOffset不等于0，说明过程还没有切换完成
                if (positionOffset != 0) {
                    // Example: dragging from page 0 toward page 1 reports position 0, equal to
                    // currentScrollItem 0, so scrollRight is true; dragging from page 1 back
                    // toward page 0 also reports position 0, which differs from currentScrollItem
                    // 1, so scrollRight is false.
                    if (bannerViewVisible) {
                        if (currentScrollItem == position) {
                            scrollRight = true;
                        } else {
                            scrollRight = false;
                        }
                        //更改背景颜色
                        ChangeBackgroundColorBean data = new ChangeBackgroundColorBean(position, positionOffset);
                        // A bean is built on each scroll callback, but changeBackgroundColor
                        // decides only from currentScrollItem, scrollRight and the banner colours,
                        // not from the bean's fields.
                        changeBackgroundColor(data);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                //灰色主题下第一个tab显示灰色，其他tab显示彩色
                if (qiYiType == 2) {
                    // qiYiType is read once in initView with default 1. In theme 2 a
                    // zero-saturation colour matrix, applied to a hardware layer over the whole
                    // window, greys everything while page 0 is selected; saturation 1 restores
                    // full colour on the other pages.
                    Paint paint = new Paint();
                    ColorMatrix cm = new ColorMatrix();
                    if (position == 0) {
                        cm.setSaturation(0f);
                    } else {
                        cm.setSaturation(1f);
                    }
                    paint.setColorFilter(new ColorMatrixColorFilter(cm));
                    getActivity().getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                }
                if (mHasBgPic) {
                    return;
                }
                /**
                 *如果选中的是轮播图位置就显示白色Indicator,同时判断轮播图是否在当前页面显示
                 */
                if (homeVp.getCurrentItem() == 0) {
                    //有轮播过渡效果
                    transIv.setVisibility(View.VISIBLE);
                    // The transition overlay is shown on page 0 in both cases; the indicator is
                    // white only while the carousel is visible there.
                    if (bannerViewVisible) {
                        showWhiteIndicatorMode();
                    }else {
                        showBlackIndicatorMode();
                    }
                } else {
                    //非轮播图界面没有轮播背景
                    transIv.setVisibility(View.GONE);
                    showBlackIndicatorMode();
                }
            }

            // Only the dragging state is recorded, so a programmatic setCurrentItem leaves
            // currentScrollItem at the page where the last drag began.
            @Override
            public void onPageScrollStateChanged(int state) {
                //页面正在滑动还没停止
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //ViewPager滑动到的位置
                    currentScrollItem = homeVp.getCurrentItem();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the OK result and this request code are required; any other result leaves the tabs
        // as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == HomeFragment.CHANNEL_REQUEST_CODE) {
            // Reloads from preferences and copies into the existing listData, so the navigator
            // adapter keeps its list instance.
            ArrayList<ChildsBean> listData = (ArrayList<ChildsBean>) SharedPreferenceUtils.getListData(mSp, "home_tab_list", ChildsBean.class);
            this.listData.clear();
            this.listData.addAll(listData);
            // The order matters here. Rebuild the fragments (dropping tabs that get no page from
            // listData), refresh the titles, reattach the adapter, rebind the indicator, then
            // notify, so titles and pages are rebuilt from the same list.
            addSelectTab();
            commonNavigator.notifyDataSetChanged();
            this.homeVp.setAdapter(fragmentPagerAdapter);
            ViewPagerHelper.bind(homeMagicIndicator, homeVp);
            fragmentPagerAdapter.notifyDataSetChanged();
            // The TAB_SELECT_POSITION extra is matched by setTabSelect against each tab's fId
            // rather than used as a page index; if no tab has that id, this step selects nothing.
            if (data != null) {
                int selectedPosition = data.getIntExtra("TAB_SELECT_POSITION", DEFAULT_SELECT_ITEM);
                setTabSelect(selectedPosition);
            }else {
                setVpDefaultSelect(DEFAULT_SELECT_ITEM);
            }
            // White mode is applied whichever page ends up current.
            showWhiteIndicatorMode();
        }
    }

    /**
     * 初始化搜索
     */
    private void initSearch() {
        // replace swaps out whatever the container holds, so the container ends up with a single
        // search fragment.
        mHomeSearchFragment = new HomeSearchFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentLayout_home_search, mHomeSearchFragment);
        fragmentTransaction.commit();
    }

    /**
     * 往VP中添加fragment
     */
    private void addSelectTab() {
        //清空已有的fragment
        this.fragments.clear();
        //往VP和列表中添加fragment
        for (int i = 0; i < listData.size(); i++) {
            ChildsBean childsBean = listData.get(i);
            int fType = childsBean.getfType();
            String id = null;
            String url = null;
            String linkType = null;
            // fExtObj is JSON text carrying id, url and type; when it is null these stay null, and
            // the url-based pages below are created with a null url.
            if (childsBean.getfExtObj() != null) {
                JSONObject jsonObject = JSONObject.parseObject(childsBean.getfExtObj());
                id = jsonObject.getString("id");
                url = jsonObject.getString("url");
                linkType = jsonObject.getString("type");
            }
            // A hidden tab is forced to type 99, which matches no case, so it gets no page and is
            // pruned below.
            if (childsBean.getfIsShow() == 0) {
                fType = 99;
            }
            // Every case adds at most one page, which lets the size check after the switch detect
            // a tab that was skipped.
            switch (fType) {
                case 1://新闻号
                    NewRecommentFragment newRecommentFragment = new NewRecommentFragment();
                    fragments.add(newRecommentFragment);
                    break;
                case TAB_TYPE_SHORT_VIDEO://短视频
                    ShortVideoListFragment shortVideoFragment = new ShortVideoListFragment();
                    fragments.add(shortVideoFragment);
                    break;
                case 3://专题号
                    SubjectListFragment subjectListFragment = new SubjectListFragment();
                    fragments.add(subjectListFragment);
                    break;
                case 4://电台号
                    RadioHostFragment radioHostFragment = new RadioHostFragment();
                    fragments.add(radioHostFragment);
                    break;
                case 5://社区号
                    HomeCommunityFragment homeCommunityFragment = new HomeCommunityFragment();
                    fragments.add(homeCommunityFragment);
                    break;
                case TAB_TYPE_SOUND://音频号
                    SoundFragment soundFragment = new SoundFragment();
                    fragments.add(soundFragment);
                    break;
                case 7://直播号
                    LiveListFragment liveListFragment = new LiveListFragment();
                    fragments.add(liveListFragment);
                    break;
                case 8://活动号
                    WonderfulFragment wonderfulFragment = new WonderfulFragment();
                    fragments.add(wonderfulFragment);
                    break;
                case 9://问政号
                    InquiryFragment inquiryFragment = InquiryFragment.newInstance(url, false);
                    fragments.add(inquiryFragment);
                    break;
                case 10://订咚购号
                    DingDongShopFragment dingDongShopFragment = DingDongShopFragment.newInstance(url);
                    fragments.add(dingDongShopFragment);
                    break;
                case 11:
                case 12://用新闻页面展示
                    NewNewsFragment newNewsFragment = NewNewsFragment.newInstance(url, false);
                    fragments.add(newNewsFragment);
                    break;
                case 13:
                    // A null link type becomes "", and like any unknown type it adds no page,
                    // leaving the tab to be pruned; this case then falls into default, which only
                    // breaks.
                    switch (linkType == null ? "" : linkType) {
                        case "1"://话题
                            fragments.add(TopicDetailFragment.newInstance(id, DEFAULT_SELECT_ITEM,null,false));
                            break;
                        case "5"://微心愿
                            fragments.add(WonderfulDetailFragment.newInstance(id));
                            break;
                        case "8"://直播详情
                            fragments.add(LiveDetailFragment.newInstance(null, id));
                            break;
                        case "10"://专辑
                            fragments.add(AlbumDetailFragment.newInstance(id, null));
                            break;
                        case "13"://社区
                            fragments.add(CommunityDetailFragment.newInstance(id));
                            break;
                        case "20"://专题
                            fragments.add(SpecialDetailFragment.newInstance(id));
                            break;
                        default:
                            break;
                    }
                default:
                    break;
            }
            // A tab that got no page above is dropped from listData as well, so the titles and
            // setTabSelect index the same tabs as the pages.
            if (fragments.size() == i) {
                // Example: for tabs [news, hidden, radio], index 0 adds a page (size 1). At index
                // 1 the hidden tab adds none and size 1 equals i, so it is removed and i drops to
                // 0. The loop's increment then revisits index 1, now the radio tab, which adds the
                // second page.
                listData.remove(i--);
            }
        }
    }

    /**
     * 默认热点为选中状态同时切换了VP到相应的fragment
     */
    private void setVpDefaultSelect(int position) {
        // The indicator is told first and the pager is moved without animation, so the title and
        // the page switch together.
        homeMagicIndicator.onPageSelected(position);
        homeVp.setCurrentItem(position, false);
    }

    /**
     * 显示白色的indicator
     */
    private void showWhiteIndicatorMode() {
        // Sets up the light-on-image look: untinted search message icon, white settings icon and
        // titles, white indicator and light status bar text.
        mHomeSearchFragment.setMessageTint(false);
        // Without a background picture the header falls back to the default drawable; with one,
        // the picture loaded by hadBgEvent is kept.
        if (!mHasBgPic) {
            homeBgIv.setImageResource(R.drawable.home_top_bg);
        }
        //判断之前是不是灰色模式
        if (!mIsWhiteIndicator) {
            mIsWhiteIndicator = true;
            //更改设置图标
            homeSetIv.setImageResource(R.drawable.home_set_write);
            // The cast and child lookup assume each navigator title is a CommonPagerTitleView
            // whose first child contains tv_custom_navigator.
            int count = commonNavigator.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                CommonPagerTitleView titleView = (CommonPagerTitleView) commonNavigator.getPagerTitleView(i);
                View childView = titleView.getChildAt(0);
                TextView mtextView = childView.findViewById(R.id.tv_custom_navigator);
                mtextView.setTextColor(getResources().getColor(R.color.home_tab_color));
            }
        }
        //设置白色indicator
        setPagerIndicatorColor("#FFFFFF");
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    /**
     * 显示灰色的indicator模式
     */
    private void showBlackIndicatorMode() {
        // Dark-on-light counterpart of white mode: tinted search message icon, hidden transition
        // overlay, grey settings icon, blue indicator and dark status bar text.
        mHomeSearchFragment.setMessageTint(true);
        transIv.setVisibility(View.GONE);
        //更改设置图标
        homeSetIv.setImageResource(R.drawable.home_set_gray);
        //设置默认蓝色indicator
        setPagerIndicatorColor(getResources().getString(R.color.bluecolor));
        // Titles are recoloured only when leaving white mode; the selected title gets the main
        // title colour and the rest get the main text colour.
        if (mIsWhiteIndicator) {
            mIsWhiteIndicator = false;
            //更改title颜色
            int count = commonNavigator.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                CommonPagerTitleView titleView = (CommonPagerTitleView) commonNavigator.getPagerTitleView(i);
                View childView = titleView.getChildAt(0);
                TextView mtextView = childView.findViewById(R.id.tv_custom_navigator);
                //设置默认标题颜色
                if (titleView.isSelected()) {
                    mtextView.setTextColor(JNTVApplication.getAppContext().getResources().getColor(R.color.color_main_title_color));
                } else {
                    mtextView.setTextColor(JNTVApplication.getAppContext().getResources().getColor(R.color.color_main_text_color));
                }
            }
        }
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    /**
     * 设置indicator颜色
     */
    private void setPagerIndicatorColor(String color) {
        LinePagerIndicator pagerIndicator = (LinePagerIndicator) commonNavigator.getPagerIndicator();
        pagerIndicator.setColors(Color.parseColor(color));
        // 30f / 5 gives a 6-pixel line, reapplied on every colour change.
        pagerIndicator.setLineHeight(30f / 5);
        //当前为第一页时刷新指示器位置
        if (homeVp.getCurrentItem() == 0) {
            pagerIndicator.onPageScrolled(0, 0.0F, 0);
        }
    }



    /**
     * 更改背景颜色
     */
    private void changeBackgroundColor(ChangeBackgroundColorBean data) {
        // colorList holds a colour only for banners whose bitmap loaded and had a vibrant swatch,
        // and is empty before the banners arrive. This guard also stops an out-of-range
        // bannerPosition.
        if (noBannerColor()) {
            return;
        }
        // Leaving the banner page to the right restores the default header, unless a background
        // picture is set.
        if (currentScrollItem == 0) {
            if (scrollRight && !mHasBgPic) {
                homeBgIv.setImageDrawable(JNTVApplication.getAppContext().getResources().getDrawable(R.drawable.home_top_bg));
            }
        }
        // Dragging from page 1 back toward page 0 brings the blurred banner back; this runs on
        // each scroll callback of that drag.
        if (currentScrollItem == 1) {
            if (!scrollRight) {
                setBgImage();
            }
        }
    }

    /**
     * Acts only while the fragment is visible. On page 0 the status bar text is light when the
     * current banner colour's relative luminance exceeds 0.1, and dark otherwise. Any other page,
     * or a banner with no colour, gets dark text. Example: grey #808080 has luminance about 0.22,
     * which gives light text, while #404040 is about 0.05, which gives dark text.
     */
    private void setStatusBar() {
        if (isVisible()) {
            if (homeVp.getCurrentItem() == 0) {
                if (noBannerColor()) {
                    immersionBar.statusBarDarkFont(true).init();
                    return;
                }
                if (ColorUtils.calculateLuminance(colorList.get(bannerPosition)) > 0.1) {
                    immersionBar.statusBarDarkFont(false).init();
                } else {
                    immersionBar.statusBarDarkFont(true).init();
                }
            } else {
                immersionBar.statusBarDarkFont(true).init();
            }
        }
    }

    /**
     * The banner list from the latest BannerDataEvent, which setBgImage indexes by bannerPosition;
     * it is null until the first such event.
     */
    private List<BannerBean> mBannerBeanList;

    /**
     * 处理轮播背景色
     *
     * @param bannerDataEvent {@link BannerDataEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bannerColor(BannerDataEvent bannerDataEvent) {
        if (mHasBgPic) {
            return;
        }
        // Each event replaces the list and resets colorList to one null slot per banner, so
        // colours from an earlier list are not left at the new indexes.
        mBannerBeanList = bannerDataEvent.bannerBeans;
        colorList.clear();
        colorList.addAll(Collections.nCopies(mBannerBeanList.size(), null));
        // beans captures this event's list, and a posted colour is written only if no later event
        // has replaced mBannerBeanList. Example: after 3 banners and then a 2-banner event, a late
        // colour for old index 2 is dropped instead of being set past the 2 new slots, where set
        // would throw.
        final List<BannerBean> beans = mBannerBeanList;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < mBannerBeanList.size(); i++) {
            final int index = i;
            String bannerImage = mBannerBeanList.get(i).getFRecommendIcon();
            // Loads run asynchronously. Each colour is set in its banner's slot on the main
            // thread. Failed loads leave the slot null. Returning false leaves Glide's normal
            // handling in place.
            Glide.with(JNTVApplication.getAppContext()).asBitmap().load(bannerImage).addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Palette runs on whatever thread Glide calls the listener on; only the
                    // vibrant swatch is used, so an image without one leaves its slot null.
                    Palette palette = Palette.from(resource).generate();
                    Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                    if (vibrantSwatch != null) {
                        int rgb = vibrantSwatch.getRgb();
                        mainHandler.post(() -> {
                            if (beans == mBannerBeanList) {
                                colorList.set(index, rgb);
                            }
                        });
                    }
                    return false;
                }
            }).submit();
        }
    }

    /**
     * Example: with 3 banners, bannerPosition 3 gives size 3 <= 3, and the check short-circuits
     * before get, so no index exception is raised.
     */
    private boolean noBannerColor() {
        return colorList.size() <= bannerPosition || colorList.get(bannerPosition) == null;
    }

    /**
     * Index of the banner the carousel last reported through eventBannerBackground; it starts at
     * 0.
     */
    private int bannerPosition;

    /**
     * 接受背景数据
     *
     * @param bannerDataEvent {@link HomeBackgroundBean}
     */
    @Subscribe
    public void eventBannerBackground(HomeBackgroundBean bannerDataEvent) {
        if (mHasBgPic) {
            return;
        }
        //根据位置找到对应背景
        bannerPosition = bannerDataEvent.getPosition();
        // setBgImage reads mBannerBeanList at this position, so this relies on a BannerDataEvent
        // having delivered a list long enough to reach it.
        if (homeVp.getCurrentItem() == 0) {
            setBgImage();
            setStatusBar();
        }
    }

    /**
     * 接受背景数据
     *
     * @param hasBgEvent {@link HasBgEvent}
     */
    @Subscribe
    public void hadBgEvent(HasBgEvent hasBgEvent) {
        String bgPic = hasBgEvent.bgPic;
        // A null or empty picture leaves mHasBgPic false and keeps the banner-driven header in
        // charge.
        if (bgPic == null || "".equals(bgPic)) {
            return;
        }
        mHasBgPic = true;
        //显示背景
        Glide.with(JNTVApplication.getAppContext()).load(bgPic).placeholder(R.drawable.home_top_red_bg).error(R.drawable.home_top_red_bg).into(homeBgIv);
        // With mHasBgPic now set, showWhiteIndicatorMode keeps this picture rather than the
        // default drawable.
        showWhiteIndicatorMode();
    }

    //设置背景图片
    private void setBgImage() {
        //显示过渡效果
        transIv.setVisibility(View.VISIBLE);
        // The banner image is blurred with radius 20 and sampling 20 into the header.
        // runOnUiThread is needed because Glide's into() must run on the main thread, and this
        // method is also reached from EventBus handlers that use the default posting thread mode.
        String bannerImage = mBannerBeanList.get(bannerPosition).getFRecommendIcon();
        getActivity().runOnUiThread(() -> Glide.with(HomeFragment.this)
                .asBitmap()
                .load(bannerImage)
                .placeholder(R.drawable.home_top_bg)
                .error(R.drawable.home_top_bg)
                //高斯模糊效果
                .transform(new BlurTransformation(20, 20))
                .into(homeBgIv));
    }

    /**
     * 接受indicator被点击的消息
     *
     * @param homeIndicatorClickBean {@link HomeIndicatorClickBean}
     */
    @Subscribe
    public void eventIndicatorClick(HomeIndicatorClickBean homeIndicatorClickBean) {
        if (mHasBgPic) {
            return;
        }
        // On page 0 with the carousel visible, the current banner needs a colour before the header
        // switches to the blurred image and white mode; without one, nothing changes. In every
        // other case the default header and black mode are applied.
        if (homeVp.getCurrentItem() == 0) {
            //轮播Banner图存在时
            if (bannerViewVisible) {
                if (noBannerColor()) {
                    return;
                }
                setBgImage();
                showWhiteIndicatorMode();
            }
            //轮播Banner图不存在时
            else {
                homeBgIv.setImageDrawable(getResources().getDrawable(R.drawable.home_top_bg));
                showBlackIndicatorMode();
            }
        } else {
            homeBgIv.setImageDrawable(getResources().getDrawable(R.drawable.home_top_bg));
            showBlackIndicatorMode();
        }
    }

    /**
     * 判断轮播图是否存在当前页面
     *
     * @param bannerVisibleBean {@link HomeBannerViewVisibleBean}
     */
    @Subscribe
    public void indicatorBgChange(HomeBannerViewVisibleBean bannerVisibleBean) {
        if (mHasBgPic) {
            return;
        }
        //如果选中的是轮播图位置就显示白色Indicator
        if (homeVp.getCurrentItem() == 0) {
            // The flag is updated only while page 0 is current; on other pages the event is
            // ignored and the previous value is kept.
            bannerViewVisible = bannerVisibleBean.isVisible();
            if (bannerViewVisible) {
                if (noBannerColor()) {
                    return;
                }
                setBgImage();
                showWhiteIndicatorMode();
            } else {
                homeBgIv.setImageDrawable(getResources().getDrawable(R.drawable.home_top_bg));
                showBlackIndicatorMode();
            }
        }
    }

    /**
     * 接收频道更新消息
     *
     * @param event
     */
    @Subscribe
    public void event(String event) {
        // Runs the same rebuild as onActivityResult, but reads preferences afresh instead of
        // through mSp, always returns to the first tab and leaves the indicator mode unchanged.
        if (EventString.HOME_TAB_UPDATE.equals(event)) {
            //更改顶部标签列表
            ArrayList<ChildsBean> listData = (ArrayList<ChildsBean>) SharedPreferenceUtils.getListData(JNTVApplication.getAppContext().getSharedPreferences("common_sp", Context.MODE_PRIVATE), "home_tab_list", ChildsBean.class);
            this.listData.clear();
            this.listData.addAll(listData);
            addSelectTab();
            commonNavigator.notifyDataSetChanged();
            this.homeVp.setAdapter(fragmentPagerAdapter);
            ViewPagerHelper.bind(homeMagicIndicator, homeVp);
            fragmentPagerAdapter.notifyDataSetChanged();
            setVpDefaultSelect(DEFAULT_SELECT_ITEM);
        }
    }

    /**
     * 接受选中Tab消息
     *
     * @param homeTabEvent {@link HomeTabEvent}
     */
    @Subscribe
    public void HomeTabSelect(HomeTabEvent homeTabEvent) {
        // Selects the tab whose fId equals homeTabType; if no tab matches, the selection stays as
        // it was.
        setTabSelect(homeTabEvent.homeTabType);
    }

    private void setTabSelect(int homeTabType) {
        // listData is pruned to match fragments, so the loop index is also the page index; the
        // first tab with a matching fId wins.
        for (int i = 0; i < listData.size(); i++) {
            int fId = listData.get(i).getfId();
            if (homeTabType == fId) {
                setVpDefaultSelect(i);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
