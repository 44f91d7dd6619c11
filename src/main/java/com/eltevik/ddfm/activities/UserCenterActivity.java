/*
 * Shows the user centre screen: a list header with the login state, profile counts, level and a
 * sign-in button, above a fixed menu list. onCreate builds the list and header, registers with
 * EventBus and calls switLogin, which switches between the logged-in and guest layouts and
 * requests the profile through getUserInfo. onResume fetches the sign-in status through
 * getPointStatus for non-guests. The replies fill shared fields (userLevel, mScore, mShopUrl,
 * isTodaySigned, todaySignPoint) that the click handlers read later, so a click made before a
 * reply arrives sees the defaults. EventBus strings and activity results re-run switLogin or
 * getUserInfo, and onDestroy unregisters from EventBus.
 */
package com.eltevik.ddfm.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.collection.CollectionActivity;
import com.eltevik.ddfm.activities.help.HelpActivity;
import com.eltevik.ddfm.activities.history.ListenHistoryActivity;
import com.eltevik.ddfm.activities.message.MessageCenterActivity;
import com.eltevik.ddfm.activities.score.MyGradeActivity;
import com.eltevik.ddfm.activities.score.MyScoreActivity;
import com.eltevik.ddfm.activities.score.SignActivity;
import com.eltevik.ddfm.activities.setting.SettingActivity;
import com.eltevik.ddfm.activities.wonderful.MyWonderfulActivity;
import com.eltevik.ddfm.adapter.UserCenterMenuAdapter;
import com.eltevik.ddfm.base.BaseActivity;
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
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.DingDongShopUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends BaseActivity {

    //设置这个对象是否点击了签到
    public boolean mHasClickSignButton;
    //设置这个对象当前的积分
    public int mScore;
    //积分商城URL
    public String mShopUrl;
    private static final String TAG = UserCenterActivity.class.getSimpleName();
    @BindView(R.id.tv_unlogin_name)
    TextView tvUnloginName;
    @BindView(R.id.rl_user_unlogin)
    RelativeLayout rlUserUnlogin;
    @BindView(R.id.avatar_user)
    ImageView avatarUser;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_grade)
    TextView tvUserGrade;
    @BindView(R.id.tv_focus_num)
    TextView tvFocusNum;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.ll_user_focuse)
    LinearLayout llUserFocuse;
    @BindView(R.id.rl_login_user)
    RelativeLayout rlLoginUser;
    @BindView(R.id.ll_top_bg)
    LinearLayout llTopBg;
    @BindView(R.id.tv_user_download)
    TextView tvUserDownload;
    @BindView(R.id.tv_user_topic)
    TextView tvUserTopic;
    @BindView(R.id.tv_user_act)
    TextView tvUserAct;
    @BindView(R.id.tv_user_collect)
    TextView tvUserCollect;

    /**
     * Found by id in onCreate rather than bound, because the binder is run against the header view
     * only and this view sits in the activity layout.
     */
    CommonTitleBar titlebar;

    /**
     * Taken in switLogin. getUserInfo reads its access token and the profile click reads its user
     * id, so switLogin must run before either of them.
     */
    private LoginUserEntity loginUser;
    private UserCenterMenuAdapter mAdapter;
    /**
     * Found by id in onCreate, like titlebar, because it lives outside the header.
     */
    ListView mListView;
    /**
     * Found directly in the header, because the binder attaches only a click listener to this id
     * and sets no field for it.
     */
    private TextView signTv;


    //-------------签到相关字段------------
    //是否今日已经签到
    public boolean isTodaySigned;
    //已经签到的天数
    public int alreadySignedDay;
    //通过签到获取的积分
    public int todaySignPoint;
    //用户等级
    public int userLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate but before setContentView, so the layout is inflated with this
        // style.
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.activity_user_home);
        mListView = findViewById(R.id.listview);
        titlebar = findViewById(R.id.titlebar);

        titlebar.getLeftTextView()
                .setOnClickListener(
                        it -> finish()
                );

        // Guests go to login. A logged-in user whose IM session has no login user is logged in to
        // IM first, and the message centre opens only on success.
        titlebar.getRightImageButton().setOnClickListener(it -> {
            if (!LoginUserUtil.getLoginUser().isGuest()){
                if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
                    TIMUtils.timLogin(new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            MessageCenterActivity.open();
                        }

                        // A failed IM login does nothing, so the user stays on this screen.
                        @Override
                        public void onError(int code, String desc) {

                        }
                    });
                } else {
                    MessageCenterActivity.open();
                }
            }else {
                LoginActivity.open();
            }

        });

        //去除分割线
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        //头部
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_user_center, null);
        signTv = headerView.findViewById(R.id.signTv);
        // Binds the annotated fields and click handlers to the header. It must come before
        // tvUserGrade is used below and before switLogin touches the header views.
        ButterKnife.bind(this, headerView);


        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headerView);

        mAdapter = new UserCenterMenuAdapter(this);
        // The order of prepareMenus fixes each row's position, and the click switch below depends
        // on that position.
        mAdapter.setMenu(prepareMenus());
        mListView.setAdapter(mAdapter);

        tvUserGrade.setOnClickListener(v -> MyGradeActivity.open(userLevel));


        // Registration happens after mAdapter exists, because a pending sticky
        // UserCenterStoreEvent is delivered during register and getUserStoreEvent calls mAdapter.
        EventBus.getDefault().register(this);

        switLogin();
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Position 0 is the header, so i - 1 is the index into prepareMenus. A click on the
            // header gives -1 and falls to default.
            switch (i - 1) {
                case 0://播放记录
                    ListenHistoryActivity.open();
                    break;
                case 1:
                    //我的成就
                    MyScoreActivity.open();
                    break;

                case 2:
                    //我的活动
                    MyWonderfulActivity.open();
                    break;
                case 3:
                    BaseWebActivity.open(JNTV.ANCHOR_RESIDENT_URL, JNTV.ANCHOR_RESIDENT_TITLE);
                    break;
                case 4:
                    HelpActivity.open();
                    break;
                case 5:
                //点赞
                MarketUtils.goToMarket(this, AppUtils.getAppPackageName());
                break;
                case 6://推荐给好友
                    // The dialog is shown before the request and handed to the observer together
                    // with it.
                    Dialog shareDialog = DialogUtil.customLoadingDialog(this, "请等待");

                    shareDialog.show();
                    RequestDataManager.getInstance()
                            .getShareDingdongFMAppData(bindToLifecycle())
                            .subscribe(new CommonObserver<CommonResonseBean<ShareBean>>(shareDialog) {
                                @Override
                                public void onSuccess(CommonResonseBean<ShareBean> response) {
                                    // Only result code "0" counts as success here.
                                    if("0".equals(response.getResultcode())){
                                        ShareBean shareBean = response.getData();
                                        String shareUrl = shareBean.getFAppDownloadUrl();
                                    }
                                }
                            });
                    break;

                case 7:
                    SettingActivity.open(this);
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * Asks the server for today's sign-in status of the logged-in user. On success it stores the
     * status in the sign-in fields, redraws the sign button, and tries to show the unclaimed
     * points on the score row if that row is still on screen.
     */
    private void getPointStatus() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getPointStatus(LoginUserUtil.getLoginUser().getUser_id(),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<PointStatusBean> >() {
                    @Override
                    public void onSuccess(CommonResonseBean<PointStatusBean> response) {
                        Log.d(TAG, "onSuccess: "+response);
                        if(response.isSuccess()){
                            PointStatusBean pointStatusBean = response.getData();
                            // Unclaimed points go only to the row update below and are not stored
                            // in a field.
                            int globalPoints = pointStatusBean.getUnGetedPoints();
                            isTodaySigned = pointStatusBean.isTodaySigned();
                            alreadySignedDay = pointStatusBean.getContinuousDays();
                            todaySignPoint = pointStatusBean.getTodaySignPoint();
                            updatePointSignStatus(isTodaySigned,alreadySignedDay,todaySignPoint);

                            //------------- 尝试更新离用户最近的可视区域"未领取积分"数量----------------
                            int firstVisiblePos = mListView.getFirstVisiblePosition();

                            // Turns the list position of the score row into a child index. With
                            // one header and the list at the top, gap = 1 + 1 - 0 = 2, so child 2
                            // is the score row. If the first visible position is 3, gap = -1.
                            int gap = mListView.getHeaderViewsCount()+1 - firstVisiblePos;

                            // A negative gap means the score row has scrolled above the visible
                            // children, so it is left alone.
                            if (gap < 0 ) {
                                return;
                            }

                            View obtianView = mListView.getChildAt(gap);

                            mAdapter.updateView(obtianView,globalPoints,todaySignPoint);

                        }else {
                            // On failure the sign-in fields keep their previous values and only
                            // the server message is shown.
                            ToastUtils.showCustomeShortToast(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Sets the sign button's background, icon, text and colour from the status. For example,
     * signed after 3 days gives "已连续签\n到3天" in white, and unsigned with 5 points gives "今日签到\n+5".
     */
    private void updatePointSignStatus(boolean isTodaySigned, int alreadySignedDay, int todaySignPoint) {
        int bgRes = isTodaySigned?R.drawable.bg_user_center_sign:R.drawable.bg_user_center_no_sign;
        signTv.setBackground(getResources().getDrawable(bgRes));

        int iconRes = isTodaySigned?R.drawable.personal_signin_remind_7:R.drawable.personal_signin_remind_6;

        Drawable drawable = getResources().getDrawable(iconRes);
        // setCompoundDrawables draws with the drawable's own bounds, so without explicit bounds
        // the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        signTv.setCompoundDrawables(drawable,null,null,null);


        String text = isTodaySigned?"已连续签\n到"+alreadySignedDay+"天":"今日签到\n+"+todaySignPoint;
        signTv.setText(text);

        int color = isTodaySigned?R.color.white:R.color.news_text;

        signTv.setTextColor(getResources().getColor(color));
    }

    /**
     * Left empty. This screen gets its data from getUserInfo and getPointStatus instead.
     */
    @Override
    protected void loadData(boolean isLoadMore) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the sign-in status and avatar refresh each time the screen
        // returns. Guests skip the status request.
        if(!LoginUserUtil.getLoginUser().isGuest()){
            getPointStatus();
        }
        //修改用户头像
        Glide.with(this)
                .load(LoginUserUtil.getLoginUser().getUser_img()).dontAnimate()
                .placeholder(R.mipmap.default_anchor)
                .error(R.mipmap.default_anchor).into(avatarUser);


    }



    /**
     * Reads the current login user, shows either the logged-in or the guest header, and fetches
     * the profile for logged-in users. It then resets the web cookie store and calls getUserInfo
     * once more, for guests as well.
     */
    private void switLogin() {
        loginUser = LoginUserUtil.getLoginUser(this);
        if (LoginUserUtil.getLoginUser().isGuest()) {
            //初始化未登录状态
            rlLoginUser.setVisibility(View.GONE);
            rlUserUnlogin.setVisibility(View.VISIBLE);
            llTopBg.setBackgroundResource(R.mipmap.ic_bg_unlogin);
        } else {
            //登录初始化状态
            rlLoginUser.setVisibility(View.VISIBLE);
            rlUserUnlogin.setVisibility(View.GONE);
            llTopBg.setBackgroundResource(R.mipmap.ic_bg_logined);


            //到用户信息界面请求数据
            getUserInfo();
        }

        //同步cookie，清除所有cookie
        CookieSyncManager.createInstance(this);
        // Cookie handling goes through the tencent smtt web engine's manager. Cookies stay
        // accepted, but every stored one is removed.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        getUserInfo();
    }

    /**
     * Both login success and logout lead to the same refresh; any other string is ignored here.
     * messageEventBus also receives every String event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkLoginState(String mess) {
        if ("login_success".equals(mess)) {
            switLogin();
        } else if ("login_out".equals(mess)) {
            switLogin();
        }
    }

 //获取积分内容
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserStoreEvent(UserCenterStoreEvent event) {
        // The sticky event is removed after use so that later registrations do not replay it.
        mAdapter.setScore(event.mStore);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Asks for the profile using the stored access token. On success it fills the name, following
     * and fan counts, the level and the score, and stores the shop address. Errors are shown as a
     * toast.
     */
    private void getUserInfo() {
        PansoftRetrofitInterface service = ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token());
        service.queryUserInfo(AppUtils.getAppVersionName()).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object data) {

                // Null data leaves every view and field unchanged.
                if (null != data) {
                    String userInfo = data.toString();
                    Gson gson = new Gson();
                    UserInfoDataEntity userInforData = gson.fromJson(userInfo, UserInfoDataEntity.class);

                    tvUserName.setText(userInforData.getFName());

                    tvFocusNum.setText("关注 " + userInforData.getFFollowingCount());
                    // Each click handler captures this reply, so the ids and counts stay as loaded
                    // until the next refresh. "0" opens the following list and "1" opens the fans
                    // list.
                    tvFocusNum.setOnClickListener(v -> UserFansActivity.open("0", userInforData.getUserid(), userInforData.getFFollowingCount()));

                    tvFansCount.setText("粉丝 "+userInforData.getFFansCount());
                    tvFansCount.setOnClickListener(v -> UserFansActivity.open("1", userInforData.getUserid(), userInforData.getFFansCount()));
                    //这里需要判断一下，如果用户等级不是0，就显示等级，如果是0，就不显示等级
                    userLevel = userInforData.getFLevel();
                    if (userLevel > 0){
                        tvUserGrade.setText("LV"+userLevel);
                        tvUserGrade.setVisibility(View.VISIBLE);
                    } else{
                        tvUserGrade.setVisibility(View.GONE);
                    }

                    mScore = userInforData.getFScore();
                    // A score of 0 or less is stored but not pushed to the adapter, so the adapter
                    // keeps its earlier score.
                    if(mScore > 0){
                        mAdapter.setScore(mScore);
                    }

                    // tv_user_act clicks read this address. Until it is set, a click asks
                    // DingDongShopUtils for the address instead.
                    mShopUrl = userInforData.getNewShopUrl();
                }

        }

                @Override
                public void onError(String arg0) {
                    // The application context is used, so the toast does not depend on this
                    // activity still being alive.
                    ToastUtils.show(JNTVApplication.getAppContext(), arg0);
                }
            });
    }

    /**
     * Builds the eight menu rows from three parallel arrays that must share the same length and
     * order. Index i in each array belongs to the same row, and that index is what the item click
     * switch matches on.
     */
    private List<Item> prepareMenus() {

        int[] titles = new int[]{
                R.string.history,
                R.string.my_grade,
                R.string.my_activity,
                R.string.host_into,
                R.string.reply,
                R.string.good_comment,
                R.string.recommend,
                R.string.setting,

        };
        String[] desc = new String[]{
                "",
                "",
                "",
                "招募叮咚fm优秀主播",
                "吐槽是一种支持",
                "",
                "独乐乐不如众乐乐",
                "",
        };
        String[] icons = {"user_center_history", "user_center_score", "user_center_activity", "user_center_host",
                "user_center_feedback", "user_center_praise", "user_center_share", "user_center_setting"};
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Item item = new Item();
            item.icon = icons[i];
            item.desc = desc[i];
            item.title = getString(titles[i]);
            // The divider flag is set for rows 0, 1, 3, 5 and 7 only.
            item.hasDivider = i == 0 || i == 1 || i == 3 || i == 5 || i == 7;
            list.add(item);
        }
        return list;
    }

    /**
     * Handles clicks on the header views the binder wires up. The guest area opens login; the
     * profile area and the follow bar open the user's home page; the tiles open their own screens.
     */
    @OnClick({R.id.tv_user_collect, R.id.tv_user_act, R.id.tv_user_topic, R.id.tv_user_download, R.id.rl_user_unlogin, R.id.ll_user_focuse, R.id.rl_login_user, R.id.signTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_user_unlogin:
                LoginActivity.open();
                break;
            case R.id.ll_user_focuse:
            case R.id.rl_login_user://跳转到用户详情页
                UserHomePageActivity.open(loginUser.getUser_id());
                break;
            case R.id.tv_user_download:
                MyDownloadActivity.open();
                break;
            case R.id.tv_user_topic:
                MyTopicActivity.open();
                break;
            case R.id.tv_user_act:
                if(null != mShopUrl && mShopUrl.length() > 0){
                    DingDongShopUtils.jumpDingDongShop(mShopUrl);
                } else{
                    //还没有商城地址，先去获取
                    DingDongShopUtils.getDingDongUrl();
                }
                break;
            case R.id.tv_user_collect://收藏
                CollectionActivity.open();
                break;

            case R.id.signTv: //点击签到
                // If today is not signed yet, the adapter shows the score with today's points
                // already added. For example, 120 + 5 shows 125 before SignActivity has run.
                if (!isTodaySigned) {
                    int score = mScore + todaySignPoint;
                    mAdapter.setScore(score);
                }
                mHasClickSignButton = true;
                // SignActivity receives the current signed flag, which is false until
                // getPointStatus has replied.
                SignActivity.open(isTodaySigned);
                break;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(String message) {
        if ("暂不绑定".equals(message)) {
            switLogin();
        } else if (EventString.UPDATE_USER_INFO.equals(message)) {
            getUserInfo();
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so this destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes are ignored. Request 0 refreshes the login state. Request 1001 passes
        // OK on to this activity's caller and closes.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    switLogin();
                    break;
                case 1001:
                    setResult(RESULT_OK);
                    finish();
                    break;

                    default:
            }
        }


    }


}
