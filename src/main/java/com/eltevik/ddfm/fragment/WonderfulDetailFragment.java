/*
 * Shows the detail screen of one activity, fetched by the id passed in through newInstance.
 * initData requests the detail from the server; on success inflateView fills the header, builds
 * the pager and bottom bar, and for most activity types asks for the user's sign-up state.
 * wonderfulItemEntity stays null until that first request succeeds, so the event handler, and any
 * caller of report or share, rely on the load having finished. The fragment listens on the
 * EventBus from onCreateView to onDestroyView, where string events reload the sign-up state or
 * start a work submission. Selecting a tab tells the scrollable layout which page now owns the
 * inner scroll.
 */
package com.eltevik.ddfm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulHeaderAdapter;
import com.eltevik.ddfm.activities.wonderful.WonderfulHeaderBean;
import com.eltevik.ddfm.bean.SignInfoEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.ratify.responsibility.WonderfulResponsibilityClient;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SimpleDataFormateUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.IntentUtils;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.view.ScrollableHelper;
import com.eltevik.ddfm.view.ScrollableLayout;
import com.eltevik.ddfm.view.TabLayout;
import com.eltevik.ddfm.view.WonderfulBottomView;
import com.eltevik.ddfm.view.WonderfulTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WonderfulDetailFragment extends LazyAndroidXFragment {

    /**
     * Argument key shared by newInstance, which writes the id, and onCreate, which reads it back
     * into fid.
     */
    public static final String WONDERFUL_ID = "wonderfulID";

    private ImageView coverIv;
    private ImageView tips;//活动状态提示
    private TextView activityName;

    private MultipleStatusView multipleStatusViewSmall;

    private ScrollableLayout mainContent;
    private WonderfulBottomView bottomView;
    private WonderfulTabLayout mTabLayout;// 跳转tab
    private RecyclerView headerRecyclerView;
    private ViewPager viewpager;
    /**
     * Page titles kept in the same index order as mFragments, because getPageTitle reads them by
     * pager position.
     */
    List<String> mTitles = new ArrayList<>(3);
    /**
     * Stays null until the first successful detail load; setupViewPager uses that null check so
     * the pages are built only once.
     */
    List<Fragment> mFragments;

    /**
     * The page the pager last made primary, updated in setPrimaryItem and read by
     * pageCanBackPressed.
     */
    private Fragment currentFragment;
    /**
     * Null until the detail request returns result code "0"; every method that reads it after
     * loading assumes it is set.
     */
    WonderfulItemEntity wonderfulItemEntity;
    private SignInfoEntity signInfoEntity;
    private String fid;

    /**
     * Only created for activity types 2 and 3, so the works-tab click handler must check it for
     * null.
     */
    private VoteProductFragment voteProductFragment;

    /**
     * Puts the id into the arguments bundle, so onCreate can read it back when the system
     * recreates the fragment.
     */
    public static WonderfulDetailFragment newInstance(String wonderfulID) {
        WonderfulDetailFragment fragment = new WonderfulDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WONDERFUL_ID, wonderfulID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fid = getArguments().getString(WONDERFUL_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView, so each new view registers
        // again and events arrive only while a view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wonderful_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        coverIv = mView.findViewById(R.id.coverIv);
        tips = mView.findViewById(R.id.tips);
        activityName = mView.findViewById(R.id.activityName);
        viewpager = mView.findViewById(R.id.viewpager);

        multipleStatusViewSmall = mView.findViewById(R.id.multiple_status_view_small);
        // Retry runs the whole detail request again, not only the failed part.
        multipleStatusViewSmall.setOnRetryClickListener(view -> initData());
        mainContent = mView.findViewById(R.id.main_content);
        bottomView = mView.findViewById(R.id.bottomView);
        headerRecyclerView = mView.findViewById(R.id.headerRecyclerView);
        mTabLayout = (WonderfulTabLayout) mView.findViewById(R.id.tabs);

        // The comments page is always added last in setupViewPager, so the last entry of
        // mFragments is taken. A click on the first child of the clicked view's parent sets query
        // type 1; a click on any other child sets 0.
        mTabLayout.setonCommentPinnerClickListener(v -> {
            Fragment fragment = mFragments.get(mFragments.size() - 1);
            ViewGroup parent = (ViewGroup) v.getParent();
            View textview = parent.getChildAt(0);
            if (textview == v) {
                if (fragment instanceof CommentFragment) {
                    CommentFragment commentFragment = (CommentFragment) fragment;
                    commentFragment.setQueryType(1);
                }
            } else {
                if (fragment instanceof CommentFragment) {
                    CommentFragment commentFragment = (CommentFragment) fragment;
                    commentFragment.setQueryType(0);
                }
            }
        });

        // Same first-child-or-not rule as the comment tab, applied to the works page. It does
        // nothing for activity types that have no works page.
        mTabLayout.setonWorkPinnerClickListener(v -> {
            if (voteProductFragment != null) {
                ViewGroup parent = (ViewGroup) v.getParent();
                View textview = parent.getChildAt(0);
                if (textview == v) {
                    voteProductFragment.setQueryType(1);
                } else {
                    voteProductFragment.setQueryType(0);
                }
            }

        });

        // Sets the scrolling content's bottom padding to the bottom bar's height, so the bar that
        // stays fixed at the bottom does not cover the last content. The listener removes itself
        // after the first layout, so later changes in the bar's height are not followed.
        bottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {//将底部的控件固定住
                int bottomHeight = bottomView.getHeight();
                mainContent.setPadding(mainContent.getPaddingLeft(),
                        mainContent.getPaddingTop(),
                        mainContent.getPaddingRight(),
                        bottomHeight);
                bottomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * The header and pager are built first, and the bottom bar is hooked to the pager's tabs once
     * they exist. Then types 0 and 3 hide the bottom image and skip the sign-up query; every other
     * type asks the server for the user's sign-up state.
     */
    private void inflateView() {
        bindView(wonderfulItemEntity);
        setupViewPager();
        bottomView.setUpWithViewPager(mTabLayout);

        switch (wonderfulItemEntity.getFActivityType()) {
            case 0:
            case 3://不需要去加载是否已经报名属性
                bottomView.setIsShowImage(false);
                break;
            default:
                loadSignUpState();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views are touched. The small status view is handed to the observer.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getActivityDetail(fid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<WonderfulItemEntity>>(multipleStatusViewSmall) {
                    @Override
                    public void onSuccess(CommonResonseBean<WonderfulItemEntity> bean) {
                        // Only result code "0" counts as found. Any other code closes the hosting
                        // activity and shows a not-found toast, so this screen never stays open
                        // without data.
                        if ("0".equals(bean.getResultcode())) {
                            wonderfulItemEntity = bean.getData();
                            inflateView();
                        } else {
                            getActivity().finish();
                            ToastUtils.showCustomeShortToast("没有查找到此活动");

                        }
                    }
                });

    }

    /**
     * 加载ViewPager
     */
    private void setupViewPager() {
        //填充各个Adapter
        if (mFragments == null) {
            // Pages are added in a fixed order: the web detail page, then an optional works page,
            // then the comments page. That gives two or three pages, and the tab handlers depend
            // on this order.
            mFragments = new ArrayList<>();
            // The detail page is a web page loaded from the shared web prefix, with the activity
            // id as a query parameter.
            mFragments.add(WebViewFragment.newInstance(JNTV.WEB_PREFIX + "/wx/activityDetail?activityId=" + wonderfulItemEntity.getFId(), ""));
            mTitles.add("活动详情");

            // Only types 2 and 3 get the works page, which is the page whose query type the works
            // tab click changes.
            if (wonderfulItemEntity.getFActivityType() == 2 || wonderfulItemEntity.getFActivityType() == 3) {
                voteProductFragment = VoteProductFragment.newInstance(wonderfulItemEntity);
                mFragments.add(voteProductFragment);
                mTitles.add("参赛作品");
            }

            CommentFragment commentFragment = CommentFragment.newInstance(wonderfulItemEntity.getFId(), 5,
                    wonderfulItemEntity.getfActivityCreateUserId());
            mFragments.add(commentFragment);
            commentFragment.setEnableRefresh(true);
            mTitles.add("活动评论");

            // The adapter always returns the same fragment instances from mFragments, in the same
            // order as mTitles.
            viewpager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Override
                public void finishUpdate(@NonNull ViewGroup container) {
                    super.finishUpdate(container);
                    // Gives the container's first child 15dp of horizontal padding. The
                    // zero-left-padding check means the padding is set only once and not on every
                    // update.
                    View view = container.getChildAt(0);
                    if (view != null && view.getPaddingLeft() == 0) {
                        int padding = SizeUtils.dp2px(15);
                        view.setPadding(padding, 0, padding, 0);
                    }
                }

                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return mTitles.get(position);
                }

                @Override
                public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    // Records the page shown as primary, so back presses can be passed to the web
                    // page while it is visible.
                    currentFragment = (Fragment) object;
                    super.setPrimaryItem(container, position, object);
                }
            });

            mTabLayout.setupWithViewPager(viewpager);
            // The first page starts as the scroll target. Every page in mFragments must implement
            // ScrollableContainer, or this cast and the one in onTabSelected throw a
            // ClassCastException.
            mainContent.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragments.get(0));
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab positions match mFragments indexes, so the selected tab's page becomes
                    // the inner scroll target.
                    mainContent.getHelper().setCurrentScrollableContainer(
                            (ScrollableHelper.ScrollableContainer) mFragments.get(tab.getPosition()));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // A limit of 3 on each side covers all of the two or three pages, so no page is
            // destroyed while switching tabs.
            viewpager.setOffscreenPageLimit(3);
        }

    }

    /**
     * Loads the cover with a placeholder that is also used on error, then builds the header rows.
     * Rows are added only for fields the entity has, always in this order: sign-up time, live
     * time, vote time, location, phone.
     */
    private void bindView(WonderfulItemEntity activityItemEntity) {
        Glide.with(this).load(activityItemEntity.getFCover())
                .error(R.mipmap.placehold_activity).placeholder(R.mipmap.placehold_activity).into(coverIv);
        String fName = activityItemEntity.getFName();
        activityName.setText(fName);

        Map<String, String> params = new HashMap<>();
        params.put("activity_Name", fName);
        params.put("media_Name", activityItemEntity.getfMediaName());

        headerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<WonderfulHeaderBean> headerBeans = new ArrayList<>();
        if (activityItemEntity.hasSignTime()) {
            // Start and end are each formatted by formateTime as month.day hour:minute and joined
            // with "--".
            headerBeans.add(new WonderfulHeaderBean(R.mipmap.activity_details_1, "报名时间 " + formateTime(activityItemEntity.getFSignBeginTime()) +
                    "--" + formateTime(activityItemEntity.getfSignEndTime())));
        }
        if (activityItemEntity.hasLiveTime()) {
            headerBeans.add(new WonderfulHeaderBean(R.mipmap.activity_details_1, "现场时间 " + activityItemEntity.getfLiveTime()));
        }
        if (activityItemEntity.hasVoteTime()) {
            headerBeans.add(new WonderfulHeaderBean(R.mipmap.activity_details_1, "投票时间 " + formateTime(activityItemEntity.getfVoteBeginTime()) +
                    "--" + formateTime(activityItemEntity.getfVoteEndTime())));
        }
        if (activityItemEntity.hasActivityPosition()) {
            headerBeans.add(new WonderfulHeaderBean(R.mipmap.activity_details_2, "活动地点 " + activityItemEntity.getFActivityPosition()));
        }
        if (activityItemEntity.hasContactPhone()) {
            // Only the phone row overrides the click handler, so only this row reacts to a tap.
            headerBeans.add(new WonderfulHeaderBean(R.mipmap.activity_details_3, "咨询电话 " + activityItemEntity.getFContactPhone()) {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Opens the dialer only for a non-empty number, even though hasContactPhone
                    // already allowed the row.
                    if (!TextUtils.isEmpty(activityItemEntity.getFContactPhone())) {
                        Intent call = IntentUtils.getDialIntent(activityItemEntity.getFContactPhone());
                        startActivity(call);
                    }
                }
            });
        }
        headerRecyclerView.setAdapter(new WonderfulHeaderAdapter(getActivity(), headerBeans));
        tips.setImageResource(activityItemEntity.getActivityStateRes());
    }

    /**
     * The long is read as epoch milliseconds by the Date constructor.
     */
    private String formateTime(long time) {
        return SimpleDataFormateUtils.getDateByFormate(new Date(time), "MM.dd HH:mm");
    }


    /**
     * Asks for the sign-up state of the logged-in user for this activity. Each call makes a new
     * observer, so the client field below lives only as long as one request.
     */
    private void loadSignUpState() {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getActivitySignInfo(LoginUserUtil.getLoginUser().getUser_id(), wonderfulItemEntity.getFId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<SignInfoEntity>>() {
                    private WonderfulResponsibilityClient client;

                    @Override
                    public void onSuccess(CommonResonseBean<SignInfoEntity> bean) {
                        // This response is checked with getResult against "SUCCESS", not with the
                        // result code used by initData. On failure the server message is shown as
                        // a toast and the bottom image is hidden.
                        if ("SUCCESS".equals(bean.getResult())) {
                            bottomView.setIsShowImage(true);
                            signInfoEntity = bean.getData();
                            if (client == null) {
                                client = new WonderfulResponsibilityClient(bottomView);
                            }
                            // The bar is reset before the client runs, so state from an earlier
                            // load does not mix with the new one. The sign info is stored on the
                            // entity first because the client is given only the entity.
                            bottomView.reset();
                            wonderfulItemEntity.setSignInfoEntity(signInfoEntity);
                            client.execute(wonderfulItemEntity);
                        } else {
                            ToastUtils.showCustomeShortToast(bean.getMessage());
                            bottomView.setIsShowImage(false);
                        }
                    }
                });
    }

    public void report() {
        // Report opens only when loginToDo returns true for the current activity.
        if (LoginUtils.loginToDo(getActivity(), false)) {
            ReportDialogActivity.open(wonderfulItemEntity.getFId(), 5);
        }
    }

    /**
     * Builds the share payload as JSON and the share text, title, subtitle and image URL from the
     * loaded entity.
     */
    public void share() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (wonderfulItemEntity != null) {
                jsonObject.put("fCommunityId", "");

                JSONObject jsonObjects = new JSONObject();
                jsonObjects.put("fName", wonderfulItemEntity.getFName());
                jsonObjects.put("fCover", wonderfulItemEntity.getFCover());

                jsonObjects.put("fBeginTime", wonderfulItemEntity.getFBeginTime());
                jsonObjects.put("fEndTime", wonderfulItemEntity.getFEndTime());
                jsonObjects.put("fActivityPosition", wonderfulItemEntity.getFActivityPosition());
                // The type written here is always 2, whatever the entity's own activity type is.
                jsonObjects.put("fActivityType", 2);

                // The inner object is stored as a JSON string, not as a nested JSON object.
                jsonObject.put("fShareObject", jsonObjects.toString());
                jsonObject.put("fShareObjectType", "5");
                jsonObject.put("fSource", 1);
                jsonObject.put("fShareObjectId", wonderfulItemEntity.getFId());
                jsonObject.put("fSoundDuration", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        // The share text reads "join me at #name#" followed by the brief introduction; null parts
        // are left out.
        builder.append("和我一起参加#");
        if (wonderfulItemEntity.getFName() != null) {
            builder.append(wonderfulItemEntity.getFName());
        }
        builder.append("#活动吧！");
        if (wonderfulItemEntity.getFBriefIntroduction() != null) {
            builder.append(wonderfulItemEntity.getFBriefIntroduction());
        }
        String title;
        // The title falls back to the activity name and the picture falls back to the cover, but
        // the subtitle has no fallback and stays null.
        if (wonderfulItemEntity.getfShareTitle() != null) {
            title = wonderfulItemEntity.getfShareTitle();
        } else {
            title = wonderfulItemEntity.getFName();
        }
        String content;
        if (wonderfulItemEntity.getfShareSubtitle() != null) {
            content = wonderfulItemEntity.getfShareSubtitle();
        } else {
            content = null;
        }

        String picUrl;
        if (wonderfulItemEntity.getfShareIcon() != null) {
            picUrl = wonderfulItemEntity.getfShareIcon();
        } else {
            picUrl = wonderfulItemEntity.getFCover();
        }
    }

    @Subscribe
    public void event(String stringEvent) {
        // Events that arrive before the detail has loaded are dropped.
        if (wonderfulItemEntity == null) {
            return;
        }
        // A reload request or a login success fetches the sign-up state again. Unlike inflateView,
        // this path does not check the activity type.
        if (EventString.RELOAD_BUTTON_STATE.equals(stringEvent) || "login_success".equals(stringEvent)) {
            loadSignUpState();
        } else if (EventString.JUMP_TO_SUBMIT_WORK.equals(stringEvent)) {
            // Work submission runs only for type 2 activities, even though type 3 also has a works
            // page.
            if (wonderfulItemEntity.getFActivityType() == 2) {
                wonderfulItemEntity.submitWork();
            }
        }
    }

    public WonderfulBottomView getBottomView() {
        return bottomView;
    }

    public WonderfulItemEntity getWonderfulItemEntity() {
        return wonderfulItemEntity;
    }

    /**
     * Returns true when the web page used the back press itself, for example to go back in its
     * own history. Every other page returns false and lets the host handle back.
     */
    public boolean pageCanBackPressed() {
        if (currentFragment instanceof WebViewFragment) {
            return !((WebViewFragment) currentFragment).onBackPressed();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
