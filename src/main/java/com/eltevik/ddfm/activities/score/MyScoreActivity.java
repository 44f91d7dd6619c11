/*
 * Hosts the user's points screen: a points total in scoreTv, a button to the points bill, and two
 * tabs of TaskFragment pages in a ViewPager. The activity stays registered with EventBus from
 * onCreate until onDestroy. Each ReceiveSoreEvent adds its score to the displayed total, and the
 * new total is passed on to the user center as a sticky event. The text of scoreTv is the running
 * total: setScoreCount writes it, and both the event handler and the bill button parse it back.
 */
package com.eltevik.ddfm.activities.score;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.adapter.BaseViewPagerAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.PagerInfo;
import com.eltevik.ddfm.events.UserCenterStoreEvent;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ViewPagerHelper;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyScoreActivity extends BaseActivity {

    private static final String TAG = "MyScoreActivity";

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.scoreTv)
    TextView scoreTv;
    @BindView(R.id.scoreBillIv) ImageView scoreBillIv;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    /**
     * Adapter returned by ViewPagerHelper.setUp, which links the tabs to the pager.
     */
    private BaseViewPagerAdapter baseViewPagerAdapter;
    /**
     * Last value passed to setScoreCount. The click and event handlers read the total from scoreTv
     * instead.
     */
    private long scoreCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        // The registration lasts until onDestroy, so events also arrive while the screen is
        // paused.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        titlebar.getRightTextView().setOnClickListener(view -> BaseWebActivity.open(JNTV.WEB_PREFIX+"/app/integralRule","积分规则"));
        // The left title text behaves like the back key.
        titlebar.getLeftTextView().setOnClickListener(view -> this.onBackPressed());

        loadFragment();
    }

    /**
     * 加载分页数据
     */
    private void loadFragment() {

        String[] titles =
                {
                        "日常任务",
                        "新手任务",
                };

        //数据装配
        PagerInfo[] datas = new PagerInfo[]{
                new PagerInfo(titles[0], TaskFragment.class, null),
                new PagerInfo(titles[1], TaskFragment.class, null),
        };

        //与ViewPager和TabLayout关联
        baseViewPagerAdapter = ViewPagerHelper
                .from(this)
                .with(tabs)
                .with(viewpager)
                .setData(datas)
                .setUp();

        // 数据统一加载
        loadData(true);
    }

    @Override
    protected void loadData(boolean isPullRefresh) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void open() {
        // A user who still needs to log in gets the login screen instead of this one.
        if(LoginUserUtil.getLoginUser().isNeedLogin()) {
            LoginActivity.open();
        }else{
            ActivityUtils.startActivity(new Bundle(), MyScoreActivity.class);
        }
    }


    @OnClick({R.id.scoreBillIv})
    public void onViewClicked() {
        String s = scoreTv.getText().toString();
        long count = 0;
        // Empty text counts as 0. Any other text must be digits that fit in a long, or parseLong
        // throws NumberFormatException.
        if (s != null && s.length() > 0) {
            count = Long.parseLong(scoreTv.getText().toString());
        }
        ScoreBillActivity.open(count);
    }

    public void setScoreCount(long scoreCount) {
        this.scoreCount = scoreCount;
        // Writes the plain number form that onViewClicked and receiveScoreMessage parse back.
        scoreTv.setText(scoreCount+"");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveScoreMessage(ReceiveSoreEvent event) {
        // Expects scoreTv to be empty (treated as 0) or hold an integer, such as one set by setScoreCount.
        String s = scoreTv.getText().toString();
        int currentScore = s.length() > 0 ? Integer.parseInt(s) : 0;
        // With text 120 and receiveScore 5, the view shows 125 and 125 is posted. Because the post
        // is sticky, subscribers that register later still receive that value.
        currentScore += event.receiveScore;
        scoreTv.setText(currentScore+"");
        // 同时发送粘性事件更新用户中心的积分显示
        EventBus.getDefault().postSticky(new UserCenterStoreEvent(currentScore));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
