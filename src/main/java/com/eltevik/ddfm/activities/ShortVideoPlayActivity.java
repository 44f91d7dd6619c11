/*
 * Plays a vertical, swipeable list of short videos using one shared MyVideoView, which is moved
 * into whichever page of the VerticalViewPager is selected. start passes the list, the start index
 * and a scroll flag. onCreate reads them, and initView builds the pager and player, checks the
 * network, then plays the start index once the pager has laid out. Page changes restart playback
 * at the new position, add the page fetched by loadData when the user begins dragging, and tell
 * PreloadManager which way the user scrolls. EventBus events (delete, focus, collect, praise,
 * share, comment, mobile-data reminder) update mVideoList and the current page's ViewHolder, which
 * startPlay stores.
 */
package com.eltevik.ddfm.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.ShortVideoAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.VideoCollectEventBean;
import com.eltevik.ddfm.bean.VideoDeleteEventBean;
import com.eltevik.ddfm.bean.VideoFocusEventBean;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.bean.VideoPraiseEventBean;
import com.eltevik.ddfm.events.CommentEvent;
import com.eltevik.ddfm.events.PlayRemindEvent;
import com.eltevik.ddfm.events.ShortVideoShareEvent;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.VideoUtils;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.eltevik.ddfm.utils.cache.PreloadManager;
import com.eltevik.ddfm.utils.tool.HttpUtil;
import com.eltevik.ddfm.video.MyVideoView;
import com.eltevik.ddfm.video.controller.TikTokController;
import com.eltevik.ddfm.video.render.TikTokRenderViewFactory;
import com.eltevik.ddfm.view.VerticalViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频详情播放页
 */

public class ShortVideoPlayActivity extends BaseActivity {

    /**
     * Start position read from the intent; it is passed only to the first playVideo call.
     */
    private int index;
    private List<VideoInfoBean> mVideoList = new ArrayList<>();
    private static final String KEY_INDEX = "index";
    private static final String VIDEO_LIST = "video_list";
    public static final String CAN_UP_DOWN_SCROLL="CanUpDownScroll";//能不能上下滚动 真为能 false为不能
    private boolean mCanScroll;

    private PreloadManager mPreloadManager;
    private MyVideoView mVideoView;
    /**
     * Position last reported by onPageSelected. deleteTopic uses it, while mCurPos follows what
     * startPlay actually attached.
     */
    private int mCurrentPosition;
    private TikTokController mController;
    private VerticalViewPager mViewPager;
    private VideoInfoBean videoListBean;
    private ShortVideoAdapter shortVideoAdapter;
    private ShortVideoAdapter.ViewHolder viewHolder;//当前VideoView所在的ViewHolder
    private int mCurPos;//当前播放位置

    private boolean mCommentDialogShow = false;//评论dialog显示标志

    @BindView(R.id.iv_back)
    ImageView backIv;
    @BindView(R.id.rl_video_offline)
    RelativeLayout offlineRl;
    @BindView(R.id.tv_offline_instruct)
    TextView instructTv;
    @BindView(R.id.iv_refresh_retry)
    ImageView retryIv;
    /**
     * Page returned by a non-refresh loadData. It waits here until the next drag starts, then is
     * appended to mVideoList and cleared.
     */
    private List<VideoInfoBean> mNewVideoListData;
    private boolean noMoreData;
    /**
     * Paging cursor sent to the server: empty on refresh, otherwise the fCheckTime of the last
     * loaded video.
     */
    private String checkTimestamp;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList whose elements are
     * Parcelable, or the cast throws. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
     * this screen.
     */
    public static void start(Context context, int index, List<VideoInfoBean> videoList,boolean canUpDownScroll) {
        Intent i = new Intent(context, ShortVideoPlayActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(KEY_INDEX, index);
        i.putParcelableArrayListExtra(VIDEO_LIST, (ArrayList<? extends Parcelable>) videoList);
        i.putExtra(CAN_UP_DOWN_SCROLL,canUpDownScroll);
        context.startActivity(i);
    }

    @Override
    protected void loadData(final boolean isRefresh) {

        // A null user id is sent as an empty string.
        String userId = LoginUserUtil.getLoginUser().getUser_id() == null ? "" : LoginUserUtil.getLoginUser().getUser_id();

        if (isRefresh) {
            checkTimestamp = "";
        } else {
            if (mVideoList.size() > 0) {
                checkTimestamp = "" + mVideoList.get(mVideoList.size() - 1).fCheckTime;
            }
        }
        // Asks for up to 20 videos after checkTimestamp. The work runs on an IO thread and results
        // come back on the main thread, so the callbacks can touch mVideoList state.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getVideoTopicList(userId, checkTimestamp, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<VideoInfoBean>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<VideoInfoBean>> bean) {
                        // A refresh result is ignored here. Only paging results are stored, and a
                        // null data list sets noMoreData.
                        if (!isRefresh) {
                            List<VideoInfoBean> newData = bean.getData();
                            if (newData != null) {
                                mNewVideoListData = newData;
                            } else {
                                noMoreData = true;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private boolean isShowLastVideoToast = true;
    private boolean mIsFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar.reset().statusBarColor(R.color.black).statusBarDarkFont(false).init();
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_short_video_play);
        ButterKnife.bind(this);
        // Registration happens before any event can target the views, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        //从intent中获取数据
        index = intent.getIntExtra(KEY_INDEX, 0);
        mVideoList = intent.getParcelableArrayListExtra(VIDEO_LIST);
        // Scrolling defaults to allowed when the extra is absent.
        mCanScroll=intent.getBooleanExtra(CAN_UP_DOWN_SCROLL,true);
        initView();

        // With fewer than 3 videos and scrolling allowed, the next page is fetched at once, so
        // there is something to swipe to.
        if (mVideoList != null && mVideoList.size() < 3 && mCanScroll) {
            loadData(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_MORE with RESULT_OK is handled. FUNCTION_DELETE deletes the video being
        // shown.
        if (requestCode == MoreList2Activity.REQUEST_CODE_MORE && resultCode == RESULT_OK && data != null) {
            int functionType = data.getIntExtra("FUNCTION_TYPE", 0);
            switch (functionType) {
                case MoreList2Activity.FUNCTION_COMMENT:

                    break;
                // deleteTopic acts on videoListBean, the video that startPlay last attached.
                case MoreList2Activity.FUNCTION_DELETE:
                    deleteTopic();
                    break;
            }
        }

    }

    private void initView() {


        mViewPager = findViewById(R.id.vp_video);


        // The order matters: the pager and its adapter must exist first, mVideoView must exist
        // before checkNet pauses it, and checkNet runs before playVideo so a visible overlay stops
        // startPlay from starting playback.
        initViewPager();
        initVideoView();
        checkNet();
        // Obtained before playVideo, because startPlay and the page listener both call into it.
        mPreloadManager = PreloadManager.getInstance(this);
        playVideo(index);

        backIv.setOnClickListener(view -> finish());
        // Continues playback after the mobile-data or offline overlay and hides it. Later
        // startPlay calls then start playback again.
        retryIv.setOnClickListener(view -> {
            mVideoView.start();
            offlineRl.setVisibility(View.GONE);
        });
    }


    /**
     * setCurrentItem comes first and startPlay is posted afterwards, so the pager has created the
     * page views whose tags startPlay searches.
     */
    private void playVideo(int index) {
        mViewPager.setCurrentItem(index);
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(index);
            }
        });
    }

    private void initVideoView() {
        // One player instance is shared by all pages. startPlay detaches it from the old page and
        // adds it to the new one.
        mVideoView = new MyVideoView(this);
        mVideoView.setLooping(true);

        //设置渲染视图工厂
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());

        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
    }


    private void initViewPager() {
        // Keeps up to 4 pages on each side as pager children, so startPlay can find the target
        // page among getChildAt results.
        mViewPager.setOffscreenPageLimit(4);

        shortVideoAdapter = new ShortVideoAdapter(mVideoList, this);
        mViewPager.setAdapter(shortVideoAdapter);
        shortVideoAdapter.onShareClick((position) -> {
            // The menu opens with REQUEST_CODE_MORE, and its result is handled in
            // onActivityResult.
            MoreList2Activity.open(this, 3, "topicVideoDetailMenu", 1, MoreList2Activity.REQUEST_CODE_MORE, mVideoList.get(position));
        });
        shortVideoAdapter.onCommentClick((position -> {
            CommentDialogActivity.open(mVideoList.get(position), position, this);
            // Opening the comment screen pauses this activity. The flag tells onPause to skip
            // pausing the video once.
            mCommentDialogShow = true;
        }));
        shortVideoAdapter.onFullVideo(() -> {
            mIsFullScreen = !mIsFullScreen;
            showFullVideo();
        });
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            /**
             * 是否是正在向上滑动
             */
            private boolean mIsReverseScroll;
            /**
             * 当前所在的位置
             */
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                // ViewPager reports the upper page as position. A position below the item held at
                // drag start means the user is scrolling back up.
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // mCurPos is already playing, for example after playVideo, so the selection is not
                // restarted.
                if (position == mCurPos) {
                    return;
                }

                mCurrentPosition = position;

                startPlay(mCurrentPosition);
                // Reaching the last item fetches the next page and suppresses the end-of-list
                // toast for this settle. For example, with 5 videos, selecting index 4 loads more
                // and no toast appears. A later failed swipe past index 4 then shows it.
                if (mCurrentPosition == mVideoList.size() - 1) {
                    loadData(false);
                    isShowLastVideoToast = false;
                } else {
                    isShowLastVideoToast = true;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Appending when a drag starts adds the new pages before the pager needs them,
                // without changing the page currently shown.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {//开始滑动是添加新的数据源
                    mCurItem = mViewPager.getCurrentItem();
                    if (mNewVideoListData != null && mNewVideoListData.size() > 0) {
                        mVideoList.addAll(mNewVideoListData);
                        mNewVideoListData.clear();
                        shortVideoAdapter.notifyDataSetChanged();
                    }
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The toast appears only when the user settles on the last item after a
                    // downward scroll, and only if onPageSelected did not just load more.
                    if (!mIsReverseScroll && isShowLastVideoToast && mCurPos == mVideoList.size() - 1) {
                        ToastUtils.showShort("没有更多了哦！");
                    }
                    // This reset runs after resumePreload, so resumePreload receives the
                    // direction of the settled scroll.
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                    mIsReverseScroll = false;
                    isShowLastVideoToast = true;
                } else {
                    // Preloading is paused while the user is dragging or the pager is settling,
                    // and resumed once it is idle.
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }


    /**
     * 显示全屏视频
     */
    private void showFullVideo() {
        // Hides the overlays on the ViewHolder as startPlay left it. startPlay calls this again
        // after switching pages, so the new page is hidden too.
        if (mIsFullScreen) {
            // 设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 全屏显示
            setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            viewHolder.infoLl.setVisibility(View.GONE);//主题名称等相关信息
            viewHolder.mIvFullVideo.setVisibility(View.GONE);//全屏按键
            viewHolder.operateLl.setVisibility(View.GONE);//评论等一系列按键
            viewHolder.mTvVideoTopName.setVisibility(View.VISIBLE);//顶部标题
            viewHolder.commentTv.setVisibility(View.GONE);
            viewHolder.showIv.setVisibility(View.GONE);
        } else {
            screenUnspecified();
        }


    }

    private void screenUnspecified() {
        // Clears the landscape request, then locks to portrait and restores every view that
        // showFullVideo hid.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // 设置竖屏.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        viewHolder.infoLl.setVisibility(View.VISIBLE);//主题名称等相关信息
        viewHolder.mIvFullVideo.setVisibility(View.VISIBLE);//全屏按键
        viewHolder.operateLl.setVisibility(View.VISIBLE);//评论等一系列按键
        viewHolder.mTvVideoTopName.setVisibility(View.GONE);//顶部标题
        viewHolder.commentTv.setVisibility(View.VISIBLE);
        viewHolder.showIv.setVisibility(View.VISIBLE);
    }

    private void startPlay(int position) {
        // The adapter must tag each page view with its ViewHolder. The loop stops at the holder
        // whose mPosition matches, and that holder stays in the viewHolder field for the event
        // handlers.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            viewHolder = (ShortVideoAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // The player is released before being detached. It is removed from this holder's
                // container and from any other parent, such as the previous page.
                mVideoView.release();
                // 将上一个视频view窗口删除
                viewHolder.mPlayerContainer.removeView(mVideoView);
                VideoUtils.removeViewFormParent(mVideoView);

                videoListBean = mVideoList.get(position);
                // PreloadManager turns the video address into the URL actually played, so a
                // preloaded video can be used.
                String playUrl = mPreloadManager.getPlayUrl(videoListBean.fVideoContent);
                mVideoView.setPlayUrl(playUrl);

                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 puts the player below the page's other children.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                // While the overlay is visible, the URL is set but playback waits for the retry
                // button.
                if (offlineRl.getVisibility() == View.GONE) {
                    mVideoView.start();
                }
                // Updated only when a matching page view exists.
                mCurPos = position;
                break;
            }
        }

        if (mIsFullScreen) {
            showFullVideo();
        }
    }

    /**
     * The request is built from videoListBean at call time, and the delete is sent only after the
     * user confirms in the dialog.
     */
    private void deleteTopic() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        params.put("topicid", String.valueOf(videoListBean.fId));
        DialogUtils.showCancelYesDialog(ShortVideoPlayActivity.this, "确认删除吗?", "确认", view -> {
            RetrofitManager.getInstance()
                    .create(PansoftRetrofitInterface.class)
                    .delTopic(params)
                    .enqueue(new PansoftRetrofitCallback() {
                        @Override
                        public void onSucc(Object result) {
                            // A null result counts as success.
                            if (null == result) {
                                ToastUtils.showCustomeShortToast("删除成功");
                                mVideoList.remove(mCurrentPosition);
                                shortVideoAdapter.setCurrentPosition(-1);
                                shortVideoAdapter.notifyDataSetChanged();
                                //通知其他页面删除该视频
                                EventBus.getDefault().post(new VideoDeleteEventBean(videoListBean.fId));
                                if (mVideoList.size() == 0) {
                                    finish();
                                } else {
                                    // The same index plays the following video, unless the last
                                    // one was removed. For example, with 3 videos, deleting index
                                    // 2 leaves a size of 2, so index 1 plays. An empty list closes
                                    // the screen.
                                    if (mCurrentPosition != mVideoList.size()) {
                                        playVideo(mCurrentPosition);
                                    } else {
                                        playVideo(mCurrentPosition - 1);
                                    }
                                }

                            }
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtils.show(JNTVApplication.getAppContext(), message);
                        }
                    });
        });
    }

    /**
     * 使用移动网络且未允许流量播放时暂停并提示
     */
    private void checkNet() {
        // The prompt shows only on a mobile connection when the stored "useMobileDataPlay" value
        // is false (the default is true). It then stores true, so later checks skip it.
        boolean isAllowPlayVideo = !SPUtils.getInstance().getBoolean("useMobileDataPlay", true);
        if (HttpUtil.getConnectedType(this) == ConnectivityManager.TYPE_MOBILE && isAllowPlayVideo) {
            mVideoView.pause();
            offlineRl.setVisibility(View.VISIBLE);
            instructTv.setText("正在使用非WIFI网络\r\n播放将产生流量费用");
            retryIv.setImageResource(R.mipmap.ic_continue_play);
            SPUtils.getInstance().put("useMobileDataPlay", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDeleteUi(VideoDeleteEventBean bean) {
        // Handles deletes from any screen. For example, with 4 videos and mCurPos 3, removing
        // index 3 leaves a size of 3, so index 2 plays.
        if (mCurPos < mVideoList.size() && mVideoList.get(mCurPos).getfId().equals(bean.getfId())) {
            mVideoList.remove(mCurPos);
            shortVideoAdapter.notifyDataSetChanged();
            if ((mCurPos) <= mVideoList.size() - 1) {
                startPlay(mCurPos);
            } else if (mCurPos - 1 >= 0) {
                startPlay(mCurPos - 1);
            }
        }
    }

    /**
     * 视频关注
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFocusUi(VideoFocusEventBean bean) {
        updateFocus(bean.getfCreateUserid(), bean.isFocus());
    }

    private void updateFocus(String fCreateUserid, boolean focus) {
        for (int i = 0; i < mVideoList.size(); i++) {
            // Only the first video by this creator is updated, because the loop breaks after it.
            if (mVideoList.get(i).fCreateUserid.equals(fCreateUserid)) {
                mVideoList.get(i).isLikeCreateUser = focus;
                break;
            }
        }


        // Rebinds the pages, then sets the follow icon on the current holder directly.
        shortVideoAdapter.setCurrentPosition(mCurPos);
        shortVideoAdapter.notifyDataSetChanged();

        if (mVideoList.get(mCurPos).fCreateUserid.equals(fCreateUserid)) {
            viewHolder.focusIv.setVisibility(focus ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCollectUi(VideoCollectEventBean bean) {
        updateCollect(bean.getfId(), bean.isCollect());
    }

    /**
     * Changes only the data. No view is refreshed here.
     */
    private void updateCollect(String fTopicId, boolean collect) {
        for (int i = 0; i < mVideoList.size(); i++) {
            if (mVideoList.get(i).getfId().equals(fTopicId)) {
                mVideoList.get(i).isCollect = collect;
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePraiseUi(VideoPraiseEventBean bean) {
        for (int i = 0; i < mVideoList.size(); i++) {
            if (mVideoList.get(i).getfId().equals(bean.getfId())) {
                mVideoList.get(i).isPraise = bean.isPraise();
                mVideoList.get(i).fLikeNumFake = bean.getfLikeNum();
                break;
            }
        }
        // The current page is updated directly, so it shows the new state without a rebind.
        if (mVideoList.get(mCurPos).getfId().equals(bean.getfId())) {
            viewHolder.likeCb.setChecked(bean.isPraise());
            viewHolder.likeCountTv.setText(String.valueOf(bean.getfLikeNum()));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareVideoSuccess(ShortVideoShareEvent event){
        // The count in the list is taken from event.position, but the text is written to the
        // current holder.
        int fShareNum = mVideoList.get(event.position).getfShareNum();
        mVideoList.get(event.position).setfShareNum(fShareNum+1);
        viewHolder.shareCountTv.setText(String.valueOf(fShareNum+1));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentCount(CommentEvent commentEvent) {
        int commentCount = commentEvent.commentCount;
        // The count in the list is taken from the event position, but the text is written to the
        // current holder.
        mVideoList.get(commentEvent.position).setfCommentNum(commentCount);
        viewHolder.commentCountTv.setText(commentCount + "");
    }

    /**
     * Priority 6 runs this before lower-priority subscribers, and cancelEventDelivery stops them.
     * Cancelling needs the default POSTING thread mode used here.
     */
    @Subscribe(priority = 6)
    public void showPlayRemind(PlayRemindEvent event) {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        offlineRl.setVisibility(View.VISIBLE);
        instructTv.setText("正在使用非WIFI网络\r\n播放将产生流量费用");
        retryIv.setImageResource(R.mipmap.ic_continue_play);
        SPUtils.getInstance().put("useMobileDataPlay", true);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause caused by the comment screen keeps the video playing. The flag is used once and
        // then cleared.
        if (!mCommentDialogShow) {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        } else {
            mCommentDialogShow = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        // Pending preload tasks are dropped together with the player.
        mPreloadManager.removeAllPreloadTask();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves full screen and flips mIsFullScreen instead of closing.
        // Otherwise the player may use the back press first.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //横屏情况下的处理
            screenUnspecified();
            mIsFullScreen = !mIsFullScreen;
        } else {
            if (mVideoView == null || !mVideoView.onBackPressed()) {
                super.onBackPressed();
            }
        }

    }
}
