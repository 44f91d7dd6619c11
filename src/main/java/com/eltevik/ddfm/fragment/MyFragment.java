/*
 * Builds the user-center screen: a ListView whose header shows either a signed-in profile or a
 * login prompt, followed by menu rows parsed from a bundled JSON asset. For signed-in users, a
 * downward drag stretches the header background and spins a loading icon once the drag passes a
 * fifth of the screen height. Releasing past that point reruns switLogin, which refetches the
 * profile; finishRefresh is then posted one second after the response to shrink the header back.
 * onResume fetches sign-in points, and EventBus events for login changes and a sticky score event
 * keep the header and adapter current between the register in onCreateView and the unregister in
 * onDestroyView.
 */
package com.eltevik.ddfm.fragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.MyDownloadActivity;
import com.eltevik.ddfm.activities.MyTopicActivity;
import com.eltevik.ddfm.activities.UserFansActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.collection.CollectionActivity;
import com.eltevik.ddfm.activities.help.HelpActivity;
import com.eltevik.ddfm.activities.history.ListenHistoryActivity;
import com.eltevik.ddfm.activities.message.MessageCenterActivity;
import com.eltevik.ddfm.activities.score.MyScoreActivity;
import com.eltevik.ddfm.activities.score.SignActivity;
import com.eltevik.ddfm.activities.setting.SettingActivity;
import com.eltevik.ddfm.activities.wonderful.MyWonderfulActivity;
import com.eltevik.ddfm.adapter.UserCenterMenuAdapter;
import com.eltevik.ddfm.bean.Item;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.PointStatusBean;
import com.eltevik.ddfm.bean.ShareBean;
import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.events.UserCenterStoreEvent;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.liteav.util.MarketUtils;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.DingDongShopUtils;
import com.eltevik.ddfm.utils.GetJsonDataUtil;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.AppUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * When true the touch listener ignores every gesture, so pull-to-refresh is off; switLogin
     * sets it false only for non-guest users.
     */
    private boolean noRefresh = true;
    /**
     * moveY and downY are raw touch positions in pixels; height is the real screen height set in
     * initViews and is the base of the height / 5 refresh threshold.
     */
    private int moveY, downY, height;
    private ListView listView;
    private ImageView avatarUser,ivEnterMessage;
    private TextView tvUserName, tvFocusNum, tvFansCount, tvUserGrade;
    private RelativeLayout rlLoginUser, rlUserUnlogin;
    /**
     * isDowned drops MOVE events that arrive without a preceding DOWN; isStartAnimation is set by
     * the rotation listener, so it turns true only once the spin has actually started.
     */
    private boolean isDowned = false, isStartAnimation = false;
    /**
     * Resting height of the header background, read from its layout params during initViews; each
     * stretch is added to this value and finishRefresh restores it.
     */
    private int llTopHeight;
    private LinearLayout llTopBg;
    private final Handler mHandler = new Handler();
    /**
     * A single Runnable instance, so onDestroyView can remove any finishRefresh still posted on
     * mHandler.
     */
    private final Runnable run = this::finishRefresh;
    private LoginUserEntity loginUser;
    /**
     * The last header-shrinking animator, kept so onDestroyView can cancel it.
     */
    private ValueAnimator va;
    /**
     * Both come from the latest profile response; mScore is the base the sign button adds today's
     * points to.
     */
    private int userLevel, mScore;
    private List<Item> mMenuItem;
    private UserCenterMenuAdapter mAdapter;
    private ImageView img;
    private RotateAnimation rotateAnimation;
    private UserInfoDataEntity userInfoDataEntity;
    private TextView mTvSign;
    private ImageView mIvMessageTips;
    /**
     * Last value given to hasNewMessage, reapplied to the badge each time getUserInfo runs.
     */
    private boolean hasUnReadMsg = false;

    /**
     * Shop link from the profile; while null or empty, a tap on tv_user_act asks
     * DingDongShopUtils.getDingDongUrl instead of jumping.
     */
    public String mShopUrl;

    /**
     * 今天是否已经签到
     */
    public boolean isTodaySigned;
    /**
     * 已签到天数
     */
    public int alreadySignedDay;
    /**
     * 今日签到获取积分
     */
    public int todaySignPoint;

    /**
     * Registers with EventBus only after initViews, so subscriber methods that touch mAdapter find
     * it built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_my_layout, container, false);
        initViews(viewRoot);
        EventBus.getDefault().register(this);
        return viewRoot;
    }

    private void initViews(View view){
        CommonTitleBar commonTitleBar = view.findViewById(R.id.titlebar);
        ivEnterMessage = commonTitleBar.getRightCustomView().findViewById(R.id.iv_message_center_door);
        img = commonTitleBar.getRightCustomView().findViewById(R.id.img);
        mIvMessageTips = commonTitleBar.getRightCustomView().findViewById(R.id.iv_message_tips);
        ivEnterMessage.setOnClickListener(v -> jumpToMessageCenter());
        listView = view.findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Returns false so the ListView still scrolls and delivers item clicks; the listener only
        // observes the gesture.
        listView.setOnTouchListener((v, event) -> {
            if (!noRefresh){
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDowned = true;
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isDowned)
                            break;
                        moveY = (int) event.getY();
                        // With a 2000 px screen the threshold is 400: a 300 px drag cancels any
                        // running spin, while a 600 px drag starts loading once.
                        int dy = moveY - downY;
                        if (dy > 0) {
                            if (dy < height / 5) {
                                if (isStartAnimation && rotateAnimation != null) {
                                    rotateAnimation.cancel();
                                }
                            } else {
                                if (!isStartAnimation)
                                    loading();
                            }
                            // The header grows by a third of the drag, so a 600 px drag adds 200
                            // px to llTopHeight.
                            llTopBg.getLayoutParams().height = llTopHeight + dy / 3;
                            llTopBg.requestLayout();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isDowned = false;
                        // The final distance is checked against the same fifth-of-screen
                        // threshold; past it the spin is ensured and switLogin reloads, otherwise
                        // the header is restored at once.
                        if (moveY - downY > height / 5) {
                            if (!isStartAnimation) {
                                loading();
                            }
                            switLogin();
                        } else {
                            finishRefresh();
                        }
                        // Reset so an UP without a MOVE gives a zero or negative distance and only
                        // restores the header.
                        moveY = downY = 0;
                        break;
                }
            }
            return false;
        });
        // Inflated with no parent and added before setAdapter, so list position 0 is this header
        // and menu rows start at position 1.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_user_center, null);
        initHeadView(header);
        listView.addHeaderView(header);
        mAdapter = new UserCenterMenuAdapter(getActivity());
        mMenuItem = prepareMenus();
        mAdapter.setMenu(mMenuItem);
        listView.setAdapter(mAdapter);
        // Sets the initial header state and, for a signed-in user, starts the first profile
        // request.
        switLogin();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // getRealMetrics reports the full display including system bars, so height covers the
        // whole screen.
        defaultDisplay.getRealMetrics(dm);
        height = dm.heightPixels;
        llTopHeight = llTopBg.getLayoutParams().height;
        listViewItemClick(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guests skip the points request; avatar and name are refreshed from the stored login user
        // on every resume.
        if (!LoginUserUtil.getLoginUser().isGuest()) {
            getPointStatus();
        }
        updateUserImgName();
    }

    /**
     * Requests the current user's points status on the IO scheduler and handles the reply on the
     * main thread.
     */
    private void getPointStatus() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getPointStatus(LoginUserUtil.getLoginUser().getUser_id(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<PointStatusBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<PointStatusBean> tCommonResonseBean) {
                        // The reply can arrive after the fragment is detached; returning early
                        // keeps it from reading resources or views.
                        if (!isAdded()) {
                            return;
                        }
                        if (tCommonResonseBean.isSuccess()) {
                            PointStatusBean data = tCommonResonseBean.getData();
                            final int unGetedPoints = data.getUnGetedPoints();
                            isTodaySigned = data.isTodaySigned();
                            alreadySignedDay = data.getContinuousDays();
                            todaySignPoint = data.getTodaySignPoint();
                            updatePointSignStatus(isTodaySigned, alreadySignedDay, todaySignPoint);
                            // Targets the row at list position headerViewsCount + 1, converted to
                            // a child index: with one header and the list at the top this is child
                            // 2; once the first visible position exceeds 2 the index is negative
                            // and the update is skipped.
                            int firstVisibleItem = listView.getFirstVisiblePosition();
                            if ((listView.getHeaderViewsCount() + 1 - firstVisibleItem) >= 0) {
                                View mView = listView.getChildAt(listView.getHeaderViewsCount() + 1 - firstVisibleItem);
                                mAdapter.updateView(mView, unGetedPoints, todaySignPoint);
                            }
                        } else {
                            ToastUtils.showCustomeShortToast(tCommonResonseBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Picks one of two looks from isTodaySigned: the signed look shows the streak length, the
     * unsigned look shows today's points with a plus sign.
     */
    private void updatePointSignStatus(boolean isTodaySigned, int alreadySignedDay, int todaySignPoint) {
        mTvSign.setBackground(getResources().getDrawable(isTodaySigned ? R.drawable.bg_user_center_sign : R.drawable.bg_user_center_no_sign));
        Drawable drawable = getResources().getDrawable(isTodaySigned ? R.drawable.personal_signin_remind_7: R.drawable.personal_signin_remind_6);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds must be set here
        // for the icon to get a size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        mTvSign.setCompoundDrawables(drawable, null, null, null);
        mTvSign.setText(isTodaySigned ? "已连续签\n到" + alreadySignedDay + "天" : "今日签到\n+" + todaySignPoint);
        mTvSign.setTextColor(getResources().getColor(isTodaySigned ? R.color.white: R.color.news_text));
    }

    /**
     * The spin flag is read before the rotation is cancelled, because ending the rotation clears
     * it through the listener in loading; a running spin gets an animated shrink, otherwise the
     * header snaps back.
     */
    private void finishRefresh() {
        listView.setEnabled(true);
        if (isStartAnimation) {
            reductionHeader();
        } else {
            llTopBg.getLayoutParams().height = llTopHeight;
            llTopBg.requestLayout();
        }
        if (rotateAnimation != null){
            rotateAnimation.cancel();
        }
        img.clearAnimation();
    }

    /**
     * Animates from the current stretched height back to llTopHeight over 200 ms, for example from
     * 350 to 150 px, writing each frame into the layout params.
     */
    private void reductionHeader() {
        va = ValueAnimator.ofInt(llTopBg.getLayoutParams().height, llTopHeight);
        va.addUpdateListener(animation -> {
            int currentValue = (Integer) animation.getAnimatedValue();
            if (llTopBg == null)
                return;
            llTopBg.getLayoutParams().height = currentValue;
            llTopBg.requestLayout();
        });
        va.setDuration(200);
        va.start();
    }
    /**
     * Header shortcut texts; each is wired to onClick in initHeadView.
     */
    private TextView tvUserDownload, tvMyTopic, tvUserAct, tvUserCollect;

    /**
     * Every clickable header view uses this fragment as its listener, so taps are dispatched by
     * view id in onClick.
     */
    private void initHeadView(View header) {
        rlUserUnlogin = header.findViewById(R.id.rl_user_unlogin);
        rlUserUnlogin.setOnClickListener(this);
        avatarUser = header.findViewById(R.id.avatar_user);
        tvUserName = header.findViewById(R.id.tv_user_name);
        tvUserGrade = header.findViewById(R.id.tv_user_grade);
        tvFocusNum = header.findViewById(R.id.tv_focus_num);
        tvFansCount = header.findViewById(R.id.tv_fans_count);
        LinearLayout llUserFocuse = header.findViewById(R.id.ll_user_focuse);
        llUserFocuse.setOnClickListener(this);
        rlLoginUser = header.findViewById(R.id.rl_login_user);
        rlLoginUser.setOnClickListener(this);
        llTopBg = header.findViewById(R.id.ll_top_bg);
        tvUserDownload = header.findViewById(R.id.tv_user_download);
        tvUserDownload.setOnClickListener(this);
        tvMyTopic = header.findViewById(R.id.tv_user_topic);
        tvMyTopic.setOnClickListener(this);
        tvUserAct = header.findViewById(R.id.tv_user_act);
        tvUserAct.setOnClickListener(this);
        tvUserCollect = header.findViewById(R.id.tv_user_collect);
        tvUserCollect.setOnClickListener(this);
        mTvSign = header.findViewById(R.id.signTv);
        mTvSign.setOnClickListener(this);
    }

    private void listViewItemClick(ListView listView) {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Subtracting one removes the header row: tapping the header gives -1 and returns
            // below, while the first menu row maps to index 0.
            position = position - 1;
            if (mMenuItem == null || mMenuItem.size() <= 0) {
                return;
            }
            if (position < 0) {
                return;
            }
            // itemType values from the JSON choose the target: 5 opens the store page for this
            // app's package, 6 requests share data, 7 opens settings, and other values do nothing.
            switch (mMenuItem.get(position).itemType) {
                case 0:
                    ListenHistoryActivity.open();
                    break;
                case 1:
                    MyScoreActivity.open();
                    break;
                case 2:
                    MyWonderfulActivity.open();
                    break;
                case 3:
                    BaseWebActivity.open(JNTV.ANCHOR_RESIDENT_URL, JNTV.ANCHOR_RESIDENT_TITLE);
                    break;
                case 4:
                    HelpActivity.open();
                    break;
                case 5:
                    if (getActivity() != null) MarketUtils.goToMarket(getActivity(), AppUtils.getAppPackageName());
                    break;
                case 6:
                    // This dialog is dismissed when the response or a failure arrives.
                    final Dialog dialog = DialogUtil.customLoadingDialog(getActivity(), "请等待");
                    dialog.show();
                    RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                            .getShareDingDongFMAppData("101")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CommonObserver<CommonResonseBean<ShareBean>>() {
                                @Override
                                public void onSuccess(CommonResonseBean<ShareBean> tCommonResonseBean) {
                                    dialog.dismiss();
                                    // Only result code "0" is handled here, and a null payload
                                    // ends handling.
                                    if ("0".equals(tCommonResonseBean.getResultcode())) {
                                        ShareBean share = tCommonResonseBean.getData();
                                        if (share == null)
                                            return;
                                        share.getFAppDownloadUrl();
                                    }
                                }

                                @Override
                                public boolean onFailure(Throwable e) {
                                    dialog.dismiss();
                                    return super.onFailure(e);
                                }
                            });
                    break;
                case 7:
                    SettingActivity.open(getActivity());
                    break;

            }
        });
    }

    /**
     * Rereads the stored login user, toggles which header block shows and its background, and
     * enables refresh plus getUserInfo only for non-guests; the cookie clearing below runs on both
     * branches and on every call, including refreshes and login or logout events.
     */
    private void switLogin() {
        loginUser = LoginUserUtil.getLoginUser();
        if (!LoginUserUtil.getLoginUser().isGuest()) {
            rlLoginUser.setVisibility(View.VISIBLE);
            rlUserUnlogin.setVisibility(View.GONE);
            llTopBg.setBackgroundResource(R.drawable.ic_bg_logined);
            noRefresh = false;
            getUserInfo();
        } else {
            rlLoginUser.setVisibility(View.GONE);
            rlUserUnlogin.setVisibility(View.VISIBLE);
            llTopBg.setBackgroundResource(R.drawable.ic_bg_unlogin);
            noRefresh = true;
        }
        // 清除浏览器cookie
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
    }

    /**
     * Runs only with a non-empty user id; it reapplies the unread badge, then fetches the profile.
     */
    private void getUserInfo() {
        String user_id = loginUser.getUser_id();
        if (user_id != null && !user_id.isEmpty()) {
            hasNewMessage(hasUnReadMsg);
            RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                    .getUserInfo()
                    .subscribeOn(Schedulers.io())//请求数据的事件发生在IO线程
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                    .subscribe(new CommonObserver<CommonResonseBean<UserInfoDataEntity>>() {
                        @Override
                        public void onSuccess(CommonResonseBean<UserInfoDataEntity> userbean) {
                            // Posted on success and on failure alike, so a pull-to-refresh header
                            // always settles one second after the reply; onDestroyView removes it
                            // if still pending.
                            mHandler.postDelayed(run, 1000);
                            if (userbean.isSuccess() && isAdded()) {
                                userInfoDataEntity = userbean.getData();
                                updateUserImgName();
                                tvFocusNum.setText("关注 " + userInfoDataEntity.getFFollowingCount());
                                // The "0" argument opens the following list and "1" the fans list;
                                // both listeners read userInfoDataEntity at click time.
                                tvFocusNum.setOnClickListener(v -> UserFansActivity.open("0", userInfoDataEntity.getUserid(), userInfoDataEntity.getFFollowingCount()));
                                tvFansCount.setText("粉丝 " + userInfoDataEntity.getFFansCount());
                                tvFansCount.setOnClickListener(v -> UserFansActivity.open("1", userInfoDataEntity.getUserid(), userInfoDataEntity.getFFansCount()));
                                userLevel = userInfoDataEntity.getFLevel();
                                // A level of zero or below hides the badge instead of showing
                                // "LV0".
                                if (userLevel > 0) {
                                    tvUserGrade.setText("LV" + userLevel);
                                    tvUserGrade.setVisibility(View.VISIBLE);
                                } else {
                                    tvUserGrade.setVisibility(View.GONE);
                                }
                                mScore = userInfoDataEntity.getFScore();
                                // Only a positive score is pushed to the adapter, so a zero score
                                // leaves its previous value in place.
                                if (mScore > 0) {
                                    mAdapter.setScore(mScore);
                                }
                                mShopUrl = userInfoDataEntity.getNewShopUrl();
                            }
                        }

                        @Override
                        public boolean onFailure(Throwable e) {
                            mHandler.postDelayed(run, 1000);
                            return super.onFailure(e);
                        }
                    });
        }
    }

    /**
     * Reads the stored login user on each call; an avatar that cannot be loaded falls back to
     * default_anchor.
     */
    private void updateUserImgName() {
        loginUser = LoginUserUtil.getLoginUser();
        LoadImageUtils.imageDontAni(avatarUser, LoginUserUtil.getLoginUser().getUser_img(), R.mipmap.default_anchor);
        tvUserName.setText(LoginUserUtil.getLoginUser().getUser_nickname());
    }

    /**
     * Swaps the message icon for the spinner and starts a rotation built once and reused: one
     * linear full turn per second around the icon's center, repeating until cancelled by the touch
     * handler or finishRefresh.
     */
    private void loading() {
            ivEnterMessage.setVisibility(View.GONE);
        img.setVisibility(View.VISIBLE);
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isStartAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Resets the flag and swaps the icons back, so the touch handler can start a
                    // new spin on the next drag.
                    isStartAnimation = false;
                    img.clearAnimation();
                    ivEnterMessage.setVisibility(View.VISIBLE);
                    img.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        img.startAnimation(rotateAnimation);
    }

    /**
     * Parses the asset into menu items; returns null when the fragment has no activity, which the
     * item click handler treats as an empty menu.
     */
    private List<Item> prepareMenus() {
        List<Item> menus;
        if (getActivity() != null) {
            String json = new GetJsonDataUtil().getJson(getActivity(), "user_center_item.json");
            menus = JSON.parseArray(json, Item.class);
        } else {
            menus = null;
        }
        return menus;
    }

    /**
     * Guests are sent to login; signed-in users with no IM session are logged into IM first, and
     * the message center opens only when that login succeeds.
     */
    private void jumpToMessageCenter() {
        if (!LoginUserUtil.getLoginUser().isGuest()) {
            if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
                TIMUtils.timLogin(new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        MessageCenterActivity.open();
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
            } else {
                MessageCenterActivity.open();
            }
        } else {
            LoginActivity.open();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ll_user_focuse and rl_login_user share the home-page action.
        switch (v.getId()) {
            case R.id.rl_user_unlogin:
                LoginActivity.open();
                break;
            case R.id.ll_user_focuse:
            case R.id.rl_login_user:
                UserHomePageActivity.open(loginUser.getUser_id());
                break;
            case R.id.signTv:
                // Before today's sign-in the adapter already shows the expected total, for example
                // 120 + 5 shows 125, before the sign screen opens.
                if (!isTodaySigned) {
                    int score = mScore + todaySignPoint;
                    mAdapter.setScore(score);
                }
                SignActivity.open(isTodaySigned);
                break;
            case R.id.tv_user_download:
                MyDownloadActivity.open();
                break;
            case R.id.tv_user_topic:
                MyTopicActivity.open();
                break;
            case R.id.tv_user_act:
                // A non-empty shop link is opened directly.
                if (mShopUrl != null && mShopUrl.length() > 0) {
                    DingDongShopUtils.jumpDingDongShop(mShopUrl);
                } else {
                    DingDongShopUtils.getDingDongUrl();
                }
                break;
            case R.id.tv_user_collect:
                CollectionActivity.open();
                break;
        }

    }

    /**
     * Stores the flag even before the views exist, so getUserInfo can apply it once the badge view
     * is ready.
     */
    public void hasNewMessage(boolean hasMsg) {
        hasUnReadMsg = hasMsg;
        if (mIvMessageTips == null) {
            return;
        }
        if (hasMsg) {
            mIvMessageTips.setVisibility(View.VISIBLE);
        } else {
            mIvMessageTips.setVisibility(View.GONE);
        }
    }

    /**
     * String events arrive on the main thread; login and logout both rerun switLogin, while a
     * profile change only refreshes avatar and name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkLoginState(String event) {
        if ("login_success".equals(event)) {
            switLogin();
        } else if ("login_out".equals(event)) {
            switLogin();
        } else if (EventString.CHANGE_USER_INFO.equals(event)) {
            Log.d("修改用户信息", "checkLoginState: ");
            updateUserImgName();
        }
    }

    /**
     * Sticky so a score event posted before this fragment registered is still delivered; removing
     * it afterwards stops it from being redelivered on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getUserStoreEvent(UserCenterStoreEvent storeEvent) {
        mAdapter.setScore(storeEvent.mStore);
        EventBus.getDefault().removeStickyEvent(storeEvent);
    }

    /**
     * Removing the pending finishRefresh and cancelling the header animator keeps both from
     * touching views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacks(run);
        if (va != null) {
            va.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
