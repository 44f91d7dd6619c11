/*
 * Shows a user's profile page for the user id passed in the fragment arguments. One
 * queryOtherUserInfo request fills the header counts, signature, level and buttons, and builds the
 * tabbed ViewPager of child fragments from whichever list groups the response carries. Follow and
 * block state live in hasFocused and forbiddenUser: the response seeds them, and the more-list
 * reply, the follow call and the edit result change them and repaint the buttons. The fragment is
 * on EventBus from onCreate to onDestroy and reloads on a CHANGE_USER_INFO string event. Views are
 * bound by ButterKnife in onCreateView and unbound in onDestroyView.
 */
package com.eltevik.ddfm.activities.user_home_page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.MoreListActivity;
import com.eltevik.ddfm.activities.ProfileEditActivity;
import com.eltevik.ddfm.activities.UserFansActivity;
import com.eltevik.ddfm.activities.message.PraiseRecordListActivity;
import com.eltevik.ddfm.activities.score.MyGradeActivity;
import com.eltevik.ddfm.activities.setting.ChatActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.MoreListShare;
import com.eltevik.ddfm.bean.OtherUserInfoEntity;
import com.eltevik.ddfm.bean.VideoFocusEventBean;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.StringFormat;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.utils.tool.Util;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java8.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户个人主页
 */
public class NewUserHomePageFragment extends Fragment {
    private static final String TAG = "NewUserHomePageFragment";

    /**
     * Bundle key under which newInstance stores the viewed user's id and onCreate reads it back
     * into mHostID.
     */
    private static final String USER_ID = "user_id";
    /**
     * Request code for the profile edit screen; the more-list screen uses the literal request code
     * 9 instead.
     */
    private static final int REQUEST_ACTION = 10011;
    @BindView(R.id.iv_user_add_v)
    ImageView mIvUserAddV;
    @BindView(R.id.avatar_user)
    CircleImageView mAvatarUser;
    public View mView;
    private List<Fragment> mFragmentList;
    /**
     * Counts cached from the last response, so the following and fans click handlers can pass them
     * to UserFansActivity without a new request.
     */
    private int mFollwingCount;
    private int mFansCount;
    @BindView(R.id.tv_user_home_focus)
    TextView mTvUserHomeFocus;
    @BindView(R.id.tv_user_home_fans)
    TextView mTvUserHomeFans;
    @BindView(R.id.tv_user_home_topic)
    TextView mTvUserHomeTopic;
    @BindView(R.id.tv_user_home_click)
    TextView mTvUserHomeClick;
    @BindView(R.id.tv_user_signature)
    SuperTextView mTvUserSignature;
    @BindView(R.id.ll_user_homepage_relate)
    LinearLayout mLlUserHomepageRelate;
    @BindView(R.id.bt_userHome_edit)
    Button mBtUserHomeEdit;
    @BindView(R.id.bt_userHome_attestation)
    Button mBtUserHomeAttestation;
    @BindView(R.id.bt_userHome_community)
    Button mBtUserHomeCommunity;
    @BindView(R.id.bt_userHome_letter)
    Button mBtUserHomeLetter;
    @BindView(R.id.bt_userHome_follow)
    Button mBtUserHomeFollow;
    @BindView(R.id.ll_userHome_focus)
    LinearLayout mLlUserHomeFocus;
    @BindView(R.id.ll_userHome_fans)
    LinearLayout mLlUserHomeFans;
    @BindView(R.id.ll_userHome_topic)
    LinearLayout mLlUserHomeTopic;
    @BindView(R.id.ll_userHome_click)
    LinearLayout mLlUserHomeClick;
    @BindView(R.id.ll_userHome_no_data)
    LinearLayout mLlUserHomeNoData;
    @BindView(R.id.ctl_layout)
    FrameLayout mCtlLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    private CommonTitleBar mTitleBar;
    Unbinder unbinder;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewPager_userHome)
    ViewPager mViewPagerUserHome;
    private FragmentManager fragmentManager;
    private String imgIcon;
    /**
     * Last parsed response; it is null until the first non-empty load, and most handlers check it
     * before use.
     */
    private OtherUserInfoEntity infoEntity;
    private TextView mUserName;
    /**
     * Id of the user whose page is shown. It is compared with the logged-in user's id to choose
     * own-page behaviour.
     */
    private String mHostID;
    private TextView mUserLevel;
    private String mUserType;
    /**
     * Whether the logged-in user follows mHostID. It is seeded from isLike() and flipped locally
     * after follow actions.
     */
    private boolean hasFocused;
    private int mTopicLikeNum;
    private List<String> mTitles;
    /**
     * Blacklist flag seeded from isBlackUser(). While it is set, the follow button sends no
     * request.
     */
    private boolean forbiddenUser;
    /**
     * Level from the last response, passed to MyGradeActivity; it stays 0 before any load.
     */
    private int level;
    /**
     * Limits empty-body retries to one in a row. It is reset whenever a non-empty body arrives.
     */
    private boolean mEmptyRetried;


    public NewUserHomePageFragment() {
        // Required empty public constructor
    }


    /**
     * Stores userId in the arguments Bundle so it survives fragment recreation, which goes through
     * the empty constructor.
     */
    public static NewUserHomePageFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString(USER_ID, userId);

        NewUserHomePageFragment fragment = new NewUserHomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so string events can arrive while the view is
        // destroyed. In that case the request still runs, but its callback returns early.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mHostID = getArguments().getString(USER_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_new_user_home_page, container, false);
        mTitleBar = mView.findViewById(R.id.titlebar_user_home);
        // Binding must follow inflation and come before the listeners below that use bound views
        // such as mTvUserSignature.
        unbinder = ButterKnife.bind(this, mView);
        // The back, name and level views sit in the title bar's custom left view, outside the
        // ButterKnife bindings, so they are looked up by hand.
        ImageView mBack = mTitleBar.getLeftCustomView().findViewById(R.id.iv_home_page_back);
        mBack.setOnClickListener(view -> getActivity().finish());
        mUserName = mTitleBar.getLeftCustomView().findViewById(R.id.tv_user_home_name);
        mUserLevel = mTitleBar.getLeftCustomView().findViewById(R.id.iv_user_level);

        mUserLevel.setOnClickListener(view -> {
            // Only on one's own page does tapping the level open the grade screen.
            if (mHostID.equals(LoginUserUtil.getLoginUser().getUser_id())) {
                MyGradeActivity.open(level);
            }
        });
        mTitleBar.getRightImageButton().setOnClickListener(view -> {
            if (infoEntity != null) {
                // A sticky post stays in EventBus after delivery, so a subscriber that registers
                // after this call can still receive it.
                EventBus.getDefault().postSticky(new MoreListShare(infoEntity.getImgIcon(), infoEntity.getFName(),
                        infoEntity.getFHostDetail(), 4, "", infoEntity.getUserid()));
            }
            //更多列表
            Intent intent = new Intent(getContext(), MoreListActivity.class);
            // The extras carry the current follow and block state. The screen's reply comes back
            // through onActivityResult under request code 9.
            intent.putExtra("isFocused", hasFocused);
            intent.putExtra("black_user", forbiddenUser);
            intent.putExtra("from_user", true);
            intent.putExtra("objid", mHostID);
            startActivityForResult(intent, 9);
        });

        mTvUserSignature.setOnClickListener(view -> {
            if (infoEntity != null) UserDataActivity.open(infoEntity);
        });
        // The request starts on every view creation, so a view rebuilt from the back stack reloads
        // its data.
        loadNetData();
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // On one's own page, each resume redraws the avatar and name from the cached infoEntity
        // without a new request. On another user's page nothing happens.
        if ((LoginUserUtil.getLoginUser().getUser_id()).equals(mHostID) && infoEntity != null) {
            Glide.with(this).load(infoEntity.getImgIcon()).dontAnimate().placeholder(R.mipmap.default_anchor)
                    .error(R.mipmap.default_anchor).into(mAvatarUser);
            mUserName.setText(infoEntity.getFName());
        }
    }

    /**
     * Sends the logged-in user's id and the viewed id. The response body is parsed into
     * OtherUserInfoEntity with fastjson and drives every view on the page.
     */
    public void loadNetData() {
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser(getActivity());
        final HashMap<String, String> map = new HashMap<>();
        map.put("userid", loginUser.getUser_id());
        map.put("id", mHostID);

        ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token())
                .queryOtherUserInfo(map)
                .enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object tInfo) {
                        // The callback can arrive after onDestroyView. This check keeps unbound
                        // views from being touched.
                        if (getView() == null) return;
                        if (tInfo != null) {
                            if (TextUtils.isEmpty(tInfo.toString())) {
                                // An empty body sends the same request again, once; a second
                                // empty answer in a row stops there.
                                if (!mEmptyRetried) {
                                    mEmptyRetried = true;
                                    loadNetData();
                                }
                                return;
                            }
                            mEmptyRetried = false;
                            // A null parse result leaves the page unchanged, with no tabs set up.
                            infoEntity = JSON.parseObject(tInfo.toString(), OtherUserInfoEntity.class);


                            if (infoEntity != null) {
                                hasFocused = infoEntity.isLike();
                                forbiddenUser = infoEntity.isBlackUser();
                                // Paints the follow button from the response before the visibility
                                // rules below run.
                                initFocuseState();

                                mUserName.setText(infoEntity.getFName());
                                level = infoEntity.getFLevel();
                                // Example: a level of 0 or below hides the label, and level 3
                                // shows "Lv.3".
                                if (level <= 0) {
                                    mUserLevel.setVisibility(View.GONE);
                                } else {
                                    mUserLevel.setText("Lv." + level);
                                    mUserLevel.setVisibility(View.VISIBLE);
                                }
                                mUserType = infoEntity.getFType();
                                // Types "30" and "20" take the topic count from getZhuBoUserInfo;
                                // any other type, null included, takes it from
                                // getOrdinaryUserInfo. If the chosen block is null, the topic text
                                // keeps its previous value.
                                if ("30".equals(mUserType) || "20".equals(mUserType)) {
                                    if (infoEntity.getZhuBoUserInfo() != null) {
                                        String nums_str = StringFormat.getVoteString(infoEntity.getZhuBoUserInfo().getTopicNum());
                                        mTvUserHomeTopic.setText(nums_str);
                                    }
                                } else {
                                    if (infoEntity.getOrdinaryUserInfo() != null) {
                                        String nums_str = StringFormat.getVoteString(infoEntity.getOrdinaryUserInfo().getTopicNum());
                                        mTvUserHomeTopic.setText(nums_str);
                                    }
                                }
                                mFollwingCount = infoEntity.getFFollowingCount();
                                mFansCount = infoEntity.getFFansCount();
                                mTopicLikeNum = infoEntity.getTopicLikeNum();

                                String focus_num = StringFormat.getVoteString(mFollwingCount);
                                mTvUserHomeFocus.setText(focus_num);
                                String fans_num = StringFormat.getVoteString(infoEntity.getFFansCount());
                                mTvUserHomeFans.setText(fans_num);
                                String like_nums = StringFormat.getVoteString(infoEntity.getTopicLikeNum());
                                mTvUserHomeClick.setText(like_nums);
                                if (infoEntity.getFHostDetail() != null && !infoEntity.getFHostDetail().equals("")) {
                                    String intro = infoEntity.getFHostDetail();
                                    // Longer signatures are cut: a 25-character text shows its
                                    // first 19 characters plus "...". A null or empty text shows
                                    // the fixed placeholder instead.
                                    if (intro.length() > 19) {
                                        intro = intro.substring(0, 19) + "...";
                                    }
                                    mTvUserSignature.setLeftString("签名:" + intro);
                                } else {
                                    mTvUserSignature.setLeftString("签名:还没有想好写什么");
                                }
                                // The edit button shows whether a profile change is under review.
                                // onViewClicked reads the same flag to refuse opening the editor.
                                if (infoEntity.isUserInfoIsChanging()) {
                                    mBtUserHomeEdit.setText("审核中");
                                } else {
                                    mBtUserHomeEdit.setText("编辑资料");
                                }
                                // These visibility switches run only for another user's page;
                                // one's own page keeps the layout's defaults. Edit and attestation
                                // are hidden, and community, follow and letter are shown. Types
                                // "30" and "20" each load a different medal image; other types get
                                // none.
                                if (!mHostID.equals(LoginUserUtil.getLoginUser().getUser_id())) {
                                    if (mUserType != null && mUserType.equals("30")) {
                                        mBtUserHomeCommunity.setVisibility(View.VISIBLE);
                                        mBtUserHomeFollow.setVisibility(View.VISIBLE);
                                        mBtUserHomeLetter.setVisibility(View.VISIBLE);
                                        mBtUserHomeAttestation.setVisibility(View.GONE);
                                        mBtUserHomeEdit.setVisibility(View.GONE);
                                        mIvUserAddV.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity()).load(R.drawable.personal_live_medal_default_11).into(mIvUserAddV);
                                    } else {
                                        mBtUserHomeAttestation.setVisibility(View.GONE);
                                        mBtUserHomeCommunity.setVisibility(View.VISIBLE);
                                        mBtUserHomeEdit.setVisibility(View.GONE);
                                        mBtUserHomeFollow.setVisibility(View.VISIBLE);
                                        mBtUserHomeLetter.setVisibility(View.VISIBLE);
                                        if (mUserType != null && mUserType.equals("20")) {
                                            mIvUserAddV.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(R.drawable.personal_live_medal_default_12).into(mIvUserAddV);
                                        }
                                    }
                                }

                                //初始化数据
                                imgIcon = infoEntity.getImgIcon();
                                Glide.with(NewUserHomePageFragment.this).load(imgIcon).
                                        dontAnimate().placeholder(R.mipmap.default_anchor)
                                        .error(R.mipmap.default_anchor).into(mAvatarUser);
                                // Titles and fragments are added in pairs, so index i of one list
                                // matches index i of the other for the adapter. Each load replaces
                                // both lists and the adapter.
                                mTitles = new ArrayList<>();
                                mFragmentList = new ArrayList<>();
                                // With a ZhuBo block, a tab is added for every non-null list, even
                                // an empty one. The ordinary block below requires a non-empty list
                                // instead.
                                if (infoEntity.getZhuBoUserInfo() != null) {
                                    if (infoEntity.getZhuBoUserInfo().getTopicList() != null) {
                                        mTitles.add("话题");
                                        mFragmentList.add(UserHomeTopicFragment.newInstance(
                                                infoEntity.getZhuBoUserInfo().getTopicList(), mHostID));
                                    }
                                    if (infoEntity.getZhuBoUserInfo().getColumnList() != null) {
                                        mTitles.add("栏目");
                                        mFragmentList.add(ColumFragment.newInstance(
                                                infoEntity.getZhuBoUserInfo().getColumnList(), mHostID
                                        ));
                                    }
                                    if (infoEntity.getZhuBoUserInfo().getAlbumList() != null) {
                                        infoEntity.getZhuBoUserInfo().getAlbumList();
                                        mTitles.add("专辑");
                                        mFragmentList.add(AlbumFragment.newInstance(mHostID));
                                    }

                                    // On one's own page the sum uses the loaded topic list size
                                    // when that list exists, otherwise the server's topic count.
                                    // Example: albums 0, columns 0 and topics 0 sum to 0, so
                                    // noData hides the tabs. The adapter is still set up
                                    // afterwards.
                                    if (infoEntity.getZhuBoUserInfo().getAlbumNum() + infoEntity.getZhuBoUserInfo().getColumnNum()
                                            + (mHostID.equals(LoginUserUtil.getLoginUser().getUser_id()) && infoEntity.getZhuBoUserInfo().getTopicList() != null ?
                                            infoEntity.getZhuBoUserInfo().getTopicList().size() : infoEntity.getZhuBoUserInfo().getTopicNum()) <= 0) {
                                        noData();
                                    }

                                } else if (infoEntity.getOrdinaryUserInfo() != null) {

                                    if (infoEntity.getOrdinaryUserInfo().getTopicList() != null && infoEntity.getOrdinaryUserInfo().getTopicList().size() > 0) {
                                        mTitles.add("话题");
                                        mFragmentList.add(UserHomeTopicFragment.newInstance(
                                                infoEntity.getOrdinaryUserInfo().getTopicList(), mHostID));
                                    }
                                    if (infoEntity.getOrdinaryUserInfo().getZhuBoList() != null && infoEntity.getOrdinaryUserInfo().getZhuBoList().size() > 0) {
                                        // Here the fragment is added before its title, but both go
                                        // in together, so the two lists stay aligned.
                                        mFragmentList.add(HostFragment.newInstance(
                                                infoEntity.getOrdinaryUserInfo().getZhuBoList(), mHostID));
                                        mTitles.add("主播");
                                    }
                                    if (infoEntity.getOrdinaryUserInfo().getColumnList() != null && infoEntity.getOrdinaryUserInfo().getColumnList().size() > 0) {
                                        mTitles.add("栏目");
                                        mFragmentList.add(ColumFragment.newInstance(
                                                infoEntity.getOrdinaryUserInfo().getColumnList(), mHostID));
                                    }
                                    // The same rule applies to ordinary users: the topic list size
                                    // on one's own page (if present) or the topic count, plus the
                                    // anchor and column counts. A total of 0 or less shows the
                                    // empty view.
                                    if ((mHostID.equals(LoginUserUtil.getLoginUser().getUser_id()) && infoEntity.getOrdinaryUserInfo().getTopicList() != null ?
                                            infoEntity.getOrdinaryUserInfo().getTopicList().size() : infoEntity.getOrdinaryUserInfo().getTopicNum()) + infoEntity.getOrdinaryUserInfo().getZhuBoNum()
                                            + infoEntity.getOrdinaryUserInfo().getColumnNum() <= 0) {
                                        noData();
                                    }

                                } else {
                                    //没有相关数据 都隐藏
                                    noData();
                                }
                                // The child fragment manager ties the tab fragments to this
                                // fragment's lifecycle. setupWithViewPager then builds the tabs
                                // from the pager's adapter.
                                UserHomeVpAdapter adapter = new UserHomeVpAdapter(getChildFragmentManager(), mFragmentList, mTitles);
                                mViewPagerUserHome.setAdapter(adapter);
                                mTabs.setupWithViewPager(mViewPagerUserHome);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // The application context is used here because it outlives this fragment.
                        ToastUtils.show(JNTVApplication.getAppContext(), msg);
                    }
                });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode);
        // Cancelled results are ignored for both request codes.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_ACTION:
                    // After a successful edit, the profile is marked as under review locally,
                    // without a reload, so a second edit attempt is refused.
                    if (infoEntity != null) infoEntity.setUserInfoIsChanging(true);
                    mBtUserHomeEdit.setText("审核中");
                    break;
                case 9:
                    if (data != null)
                        switch (data.getStringExtra("type")) {
                            case "black_user":
                                // Each reply flips the flag rather than setting it, so the local
                                // state changes once per reply.
                                forbiddenUser = !forbiddenUser;
                                setForbidState();
                                break;
                            case "c2c":
                                // When logged in, this opens the chat directly, without the IM
                                // login step that goToC2C performs.
                                if (LoginUtils.loginToDo(Utils.getApp(), false))
                                    toC2c();
                                else ToastUtils.showCustomeShortToast("请先登录");
                                break;
                            case "set_focuse":
                                // This change is local only: unlike focusUser, it sends no follow
                                // request and posts no VideoFocusEventBean.
                                hasFocused = !hasFocused;
                                setFocuseState();
                                break;
                        }
                    break;
            }
        }
    }

    /**
     * Copies forbiddenUser into infoEntity and the buttons, which needs infoEntity to be loaded.
     * Blocking greys the letter button and repaints follow as not followed, which also clears
     * hasFocused.
     */
    private void setForbidState() {
        if (forbiddenUser) {
            infoEntity.setBlackUser(true);
            mBtUserHomeLetter.setBackgroundResource(R.drawable.bg_write_gray_border);
            noFocus();
        } else {
            infoEntity.setBlackUser(false);
            mBtUserHomeLetter.setEnabled(true);
        }
    }

    /**
     * Hides the tabs and pager and shows the empty placeholder. No code in this class shows the
     * tabs again on a later load.
     */
    private void noData() {
        mTabs.setVisibility(View.GONE);
        mViewPagerUserHome.setVisibility(View.GONE);
        mLlUserHomeNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.ll_userHome_topic, R.id.ll_userHome_focus, R.id.ll_userHome_fans, R.id.ll_userHome_click,
            R.id.bt_userHome_edit, R.id.bt_userHome_letter, R.id.bt_userHome_follow, R.id.bt_userHome_community,
            R.id.bt_userHome_attestation, R.id.avatar_user})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_userHome_topic:
                //查看话题
                if (infoEntity != null) {
                    // Jumps only if either info block reports a positive topic count. It collapses
                    // the app bar and selects page 0, which holds the topic tab whenever a topic
                    // list was loaded.
                    if ((infoEntity.getZhuBoUserInfo() != null && infoEntity.getZhuBoUserInfo().getTopicNum() > 0) || (infoEntity.getOrdinaryUserInfo() != null && infoEntity.getOrdinaryUserInfo().getTopicNum() > 0)) {

                        //切换到tabLayout 的位置
                        mAppBarLayout.setExpanded(false, false);
                        mViewPagerUserHome.setCurrentItem(0);
                    } else {
                        ToastUtils.showShort("这个人很懒，什么都没写...");
                    }
                }
                break;
            case R.id.ll_userHome_focus:
                //查看关注
                UserFansActivity.open("0", mHostID, mFollwingCount);
                break;
            case R.id.ll_userHome_fans:
                //查看粉丝
                UserFansActivity.open("1", mHostID, mFansCount);
                break;
            case R.id.ll_userHome_click:
                //查看点赞列表
                if (mHostID.equals(LoginUserUtil.getLoginUser().getUser_id())) {
                    PraiseRecordListActivity.open();
                }
                break;
            case R.id.avatar_user:
                // The preview opens only after an avatar URL has been loaded.
                Optional.ofNullable(imgIcon).ifPresent(url -> ImageUtils.preview(new String[]{url}, getContext(), 0));
                break;
            case R.id.bt_userHome_community:
                CommunityActivity.open(infoEntity.getUserid());
                break;
            case R.id.bt_userHome_letter:
                //私信，聊天
                if (Util.isFastClick()) goToC2C();
                break;
            case R.id.bt_userHome_follow:
                // While forbiddenUser is set, a message is shown and no follow request is sent.
                if (forbiddenUser) {
                    ToastUtils.showShort("存在黑名单关系无法关注");
                } else
                    focusUser();
                break;
            case R.id.bt_userHome_edit:
                // While a change is under review the editor stays closed. Its result returns under
                // REQUEST_ACTION.
                if (infoEntity != null && infoEntity.isUserInfoIsChanging()) {
                    ToastUtils.showCustomeShortToast("资料审核中，暂不支持修改");
                } else
                    startActivityForResult(new Intent(getActivity(), ProfileEditActivity.class), REQUEST_ACTION);
                break;
            case R.id.bt_userHome_attestation:
                //认证
                BaseWebActivity.open(JNTV.ANCHOR_RESIDENT_URL, JNTV.ANCHOR_RESIDENT_TITLE);
                break;
        }
    }

    /**
     * Needs the app login first. If the IM SDK has no logged-in user, it logs in to IM and opens
     * the chat on success. On an IM login error a short message is shown and no chat opens.
     */
    private void goToC2C() {
        if (LoginUtils.loginToDo(getContext(), false)) {
            String loginUser = V2TIMManager.getInstance().getLoginUser();
            if (TextUtils.isEmpty(loginUser)) {
                TIMUtils.timLogin(new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        toC2c();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.showShort(desc);
                    }
                });
            } else {
                toC2c();
            }
        } else {
            ToastUtils.showLoginToast();
        }
    }

    private void toC2c() {
        // Opens the chat with the viewed user's name and id from infoEntity.
        ChatActivity.open(infoEntity.getFName(), infoEntity.getUserid());
    }

    /**
     * Passes the current follow state to JNTV.focuseOpt. Only inside the callback given to it does
     * the flag flip, a VideoFocusEventBean with the new state get posted, and the button repaint.
     */
    private void focusUser() {
        if (LoginUtils.loginToDo(getContext(), false)) {
            JNTV.focuseOpt(mHostID, hasFocused, () -> {
                hasFocused = !hasFocused;
                EventBus.getDefault().post(new VideoFocusEventBean(mHostID, hasFocused));
                setFocuseState();
            });
        } else {
            ToastUtils.showLoginToast();
        }
    }

    /**
     * Used after a load to paint the follow button from the response's isLike value.
     */
    private void initFocuseState() {
        if (hasFocused) {
            hasFocus();
        } else {
            noFocus();
        }
    }

    /**
     * Used after a local toggle. It has the same branches as initFocuseState.
     */
    private void setFocuseState() {
        if (hasFocused) {
            hasFocus();
        } else {
            noFocus();
        }
    }

    /**
     * Also forces hasFocused to true, just as noFocus forces it to false, so repainting always
     * leaves the flag matching the button.
     */
    private void hasFocus() {
        mBtUserHomeFollow.setTextColor(getResources().getColor(R.color.main_text_color));
        mBtUserHomeFollow.setText("已关注");
        mBtUserHomeFollow.setBackgroundResource(R.drawable.bg_write_gray_border);
        hasFocused = true;
    }

    private void noFocus() {
        mBtUserHomeFollow.setBackgroundResource(R.drawable.bg_blue_gray_border10);
        mBtUserHomeFollow.setTextColor(Color.WHITE);
        mBtUserHomeFollow.setText("关注");
        hasFocused = false;
    }

    //用户资料变更后刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        // Any other string event is ignored.
        if (EventString.CHANGE_USER_INFO.equals(event)) loadNetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
