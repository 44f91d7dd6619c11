/*
 * Shows the signed-in user's topics in a two-page tabbed pager, with a topics page and a community
 * page, and puts the user's total topic count in the small subtitle under the first tab. onCreate
 * sends users who must log in to the login screen and stops there; otherwise it builds the pager,
 * links the tab layout to it and calls loadData, whose successful response goes to setSubTitle.
 * onResume marks the first page visible again when it is the current page. onActivityResult acts
 * only on request code 6 with an OK result, passing the returned path to the topic release screen
 * as its video path.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.adapter.CommonPagerAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.CommonTopicBean;
import com.eltevik.ddfm.fragment.CommunityFragment;
import com.eltevik.ddfm.fragment.MyTopicFragment2;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.AvoidOnResult;
import com.eltevik.ddfm.view.NoScrollViewPager;
import com.eltevik.ddfm.view.TabLayoutWithSmallTitle;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的话题
 */
public class MyTopicActivity extends BaseActivity implements TabLayoutWithSmallTitle.TabLayoutInter {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    @Override
    protected boolean isNeverHiddenPlayControll() {
        return false;
    }

    /**
     * Looked up with findViewById rather than bound, so setSubTitle works only after onCreate has
     * passed the login check.
     */
    TabLayoutWithSmallTitle tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView so a user who must log in never inflates the layout;
        // calling finish inside onCreate also means onResume does not run for that instance.
        boolean needLogin = LoginUserUtil.getLoginUser().isNeedLogin();
        if (needLogin) {
            ToastUtils.showCustomeShortToast("请先登录");
            LoginActivity.open();
            finish();
            return;
        }
        setContentView(R.layout.activity_my_topic);
        ButterKnife.bind(this);
        tab = findViewById(R.id.tabLayout);

        CommonPagerAdapter commonPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager());

        ArrayList<Fragment> list = new ArrayList<>();
        MyTopicFragment2 myTopicFragment = new MyTopicFragment2();

        list.add(myTopicFragment);
        list.add(CommunityFragment.newInstance("", ""));

        // Titles and fragments pair by index, so page 0 is the topics fragment; onResume's cast
        // and the subtitle position 0 in loadData both depend on this order.
        commonPagerAdapter.setData(Arrays.asList("话题", "社区"), list);
        viewPager.setAdapter(commonPagerAdapter);
        // Must follow setAdapter, because the tabs and their subtitle views are created from the
        // adapter's pages.
        tab.setupWithViewPager(viewPager);
        viewPager.setScroll(true);
        // A limit of 3 is above the two pages, so both fragments stay loaded while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        setTitleBar(titlebar,"我的话题");
        // The count is fetched once per creation, not again on resume.
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when the topics page is showing; the casts assume the adapter set up in
        // onCreate and a topics fragment at index 0.
        if (viewPager.getCurrentItem()==0){
            CommonPagerAdapter adapter = (CommonPagerAdapter)viewPager.getAdapter();
            MyTopicFragment2 fragment = (MyTopicFragment2)adapter.getItem(0);
            fragment.setUserVisibleHint(true);
        }
    }

    @Override
    protected void loadData(boolean clear) {
        // The user id and fixed arguments are sent on the io scheduler, and the result is
        // delivered on the main thread so setSubTitle can touch the tab view.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getMyTopicList(LoginUserUtil.getLoginUser().getUser_id(), "", "1", "0", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<CommonTopicBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<CommonTopicBean> o) {
                        // Only result code "0" updates the tab; any other code is ignored. For
                        // example, a total of 12 becomes the text "12" under tab 0.
                        if ("0".equals(o.getResultcode())) {
                            CommonTopicBean bean = o.getData();
                            setSubTitle(bean.getTotalTopicNum() + "", 0);
                        }
                    }
                });
    }

    @Override
    public void setSubTitle(String info, int pos) {
        // pos is a tab index; 0 is the topics tab.
        tab.getTabSubTextView(pos).setText(info);
    }

    public static void open() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, MyTopicActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK is dropped before the request code is examined.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 4:

                break;
            case 21:

                break;
            case 6:
                if (data == null) return;
                String path = data.getStringExtra("path");
                // Opens ReleaseTopicActivity with the path under "video_path"; the callback is
                // empty, so that screen's result is not used.
                AvoidOnResult avoidOnResult = new AvoidOnResult(this);
                Intent intent = new Intent(this, ReleaseTopicActivity.class);
                intent.putExtra("video_path", path);
                avoidOnResult.startForResult(intent, (resultCode1, data1) -> {
                });
                break;
        }
    }
}
