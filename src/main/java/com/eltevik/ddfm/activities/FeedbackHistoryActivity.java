/*
 * Holds two tabs of feedback history in a ViewPager, each a ReportFragment built with index 0 or
 * 1, and a RadioGroup that mirrors the current page. The two listeners keep the two in step:
 * checking a radio button moves the pager, and swiping the pager checks the matching button. The
 * tab to open first comes from the extras written by open.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.CommonPagerAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.ReportFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：历史信息
 */
public class FeedbackHistoryActivity extends BaseActivity {

    private static final String TAG = "FeedbackActivity";

    /**
     * Extras key for the tab to show first; 0 selects the first page and any other value selects
     * the second.
     */
    public static final String SELECT_ANCHOR = "SELECT_ANCHOR";

    private ViewPager mViewPager;

    private List<Fragment> mFragments;

    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        setTitleBar(titleBar, "反馈详情");
        // The anchor is read before the pager exists; it is applied only after the adapter and its
        // fragments are in place.
        int anchor = getIntent().getExtras().getInt(SELECT_ANCHOR);

        radioGroup = (RadioGroup) findViewById(R.id.rg_report);
        // This listener dereferences mViewPager, which is assigned a few lines below, so it relies
        // on no check event firing before then.
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == R.id.rb_report) {
                mViewPager.setCurrentItem(0, true);
            } else if (checkedId == R.id.rb_feedback) {
                mViewPager.setCurrentItem(1, true);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewPager_feedback);
        mFragments = new ArrayList<>();
        // The index passed in must match the page position the radio buttons and onPageSelected
        // assume: 0 for the report tab and 1 for the feedback tab.
        mFragments.add(ReportFragment.newInstance(0));
        mFragments.add(ReportFragment.newInstance(1));
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        adapter.setData(null, mFragments);
        if (anchor == 0) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 checks the feedback button. Checking it fires the
                // radio listener, which asks for the page already showing.
                if (position == 0) {
                    radioGroup.check(R.id.rb_report);
                } else {
                    radioGroup.check(R.id.rb_feedback);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }




    /**
     * Puts the anchor in the extras, because onCreate reads it from there without a null check on
     * the extras.
     */
    public static void open(int anchor) {
        Log.d(TAG, "open:((((((((((((((((((( ");
        Bundle bundle = new Bundle();
        bundle.putInt(SELECT_ANCHOR, anchor);
        ActivityUtils.startActivity(bundle,FeedbackHistoryActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadData(boolean mv) {

    }


}
