/*
 * Two-page screen with a tab header: page 0 holds AnchorProductNewFragment and page 1 holds
 * AnchorCircleFragment. open(check) passes the starting page through the SELECT_ANCHOR extra. A
 * check of 0 opens page 0, and any other value opens page 1. Tab clicks move the pager, and page
 * changes call setAnchorShowText or setAnchorCircleText, which highlight one tab in blue with an
 * underline drawable and reset the other.
 */
package com.eltevik.ddfm.activities.anchor_circle;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.CommonPagerAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 主播圈
 */
public class AnchorCircleActivity extends BaseActivity {

    /**
     * Extras key that carries the starting-page flag from open() to onCreate.
     */
    public static final String SELECT_ANCHOR = "SELECT_ANCHOR";
    private TextView mAnchorShow;
    private TextView mAnchorCicle;

    /**
     * 页面列表
     */
    private List<Fragment> mFragments;
    private ViewPager mViewPager;

    /*
    标题栏
     */
    private ImageView mIvBackImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_circle);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, which opens page 0.
        int check = bundle.getInt(SELECT_ANCHOR);

        StatusBarUtil.setTranslucent(this, 10);
        mIvBackImageView = (ImageView) findViewById(R.id.iv_anchor_back);
        mAnchorShow = (TextView) findViewById(R.id.tv_anchor_topic);
        mAnchorCicle = (TextView) findViewById(R.id.tv_anchor_circle);

        //返回键
        mIvBackImageView.setOnClickListener(v -> finish());

        //最新开播被点击
        mAnchorShow.setOnClickListener(v -> {
            // mViewPager is assigned further down in onCreate; the listener only reads it on a
            // click, after onCreate has finished.
            mViewPager.setCurrentItem(0, true);
            setAnchorShowText();
        });
        //主播圈子被点击
        mAnchorCicle.setOnClickListener(v -> {
            mViewPager.setCurrentItem(1, true);
            setAnchorCircleText();
        });

        mViewPager = (ViewPager) findViewById(R.id.viewPager_anchor_circle);
        mFragments = new ArrayList<>();
        // The order of this list fixes the page indexes 0 and 1 that the tab listeners and
        // onPageSelected rely on.
        mFragments.add(new AnchorProductNewFragment());
        mFragments.add(new AnchorCircleFragment());
        CommonPagerAdapter commonPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(commonPagerAdapter);
        commonPagerAdapter.setData(null, mFragments);

        // For a check of 0 the tab styling is left as the layout defines it; any other value
        // selects page 1 and explicitly highlights the circle tab.
        if (check == 0) {
            mViewPager.setCurrentItem(0);
        }else {
            mViewPager.setCurrentItem(1);

            setAnchorCircleText();

        }
        // The listener is attached after the initial setCurrentItem, so that first selection does
        // not trigger onPageSelected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the circle page.
                if (position == 0) {
                    setAnchorShowText();
                } else {
                    setAnchorCircleText();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Highlights the circle tab in blue with the underline drawable at its bottom, and returns the
     * other tab to black with no drawable.
     */
    private void setAnchorCircleText() {
        mAnchorCicle.setTextColor(getResources().getColor(R.color.bluecolor));
        mAnchorShow.setTextColor(getResources().getColor(R.color.black));

        Drawable nav_up = getResources().getDrawable(R.drawable.anchor_title_navigation);

        mAnchorCicle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, nav_up);
        mAnchorShow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Mirror of setAnchorCircleText for the newest-shows tab.
     */
    private void setAnchorShowText() {
        mAnchorShow.setTextColor(getResources().getColor(R.color.bluecolor));
        mAnchorCicle.setTextColor(getResources().getColor(R.color.black));

        Drawable nav_up = getResources().getDrawable(R.drawable.anchor_title_navigation);
        mAnchorShow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, nav_up);
        mAnchorCicle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


    @Override
    protected void loadData(boolean bRefresh) {

    }

    /**
     * 打开Activity
     */
    public static void open(int check) {
        // The check value becomes the SELECT_ANCHOR extra read in onCreate.
        Bundle bundle = new Bundle();
        bundle.putInt(SELECT_ANCHOR,check);
        ActivityUtils.startActivity(bundle, AnchorCircleActivity.class);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
