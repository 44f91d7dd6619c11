/*
 * Runs the first-launch guide as a swipeable full-screen pager. It picks image resources by
 * orientation, and the last entry is a layout rather than an image. It wraps each entry in its own
 * LinearLayout page and keeps one dot indicator per page in sync with the selected page. Tapping
 * the enter button or the last page's container marks the guide as seen in shared preferences. It
 * then posts a sticky cache-clear event, opens MainActivity and finishes.
 */
package com.eltevik.ddfm.car.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.NoTitleActivity;
import com.eltevik.ddfm.events.FistClearCacheDataEvent;
import com.eltevik.ddfm.utils.FileUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GuideActivity extends NoTitleActivity {

    private static final String TAG = "GuideActivity";

    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ImageView imageView;
    private ImageView[] imageViews;
    private ViewGroup main;
    private ViewGroup group;
    /**
     * Page sources in display order; every entry except the last is a drawable, and the last is a
     * layout id inflated as the final page.
     */
    public int[] mImg;
    public boolean misScrolled;
    /**
     * Index of the currently selected page, updated by GuidePageChangeListener.onPageSelected.
     */
    public int mCurrentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the guide theme before any view is inflated, so the views created below pick up
        // its attributes.
        setTheme(R.style.GuideTheme);

        // Hides the status and navigation bars and lays content out behind them, so the guide
        // images fill the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // 设置引导页背景图
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            mImg = new int[]{R.drawable.car_guide_1, R.drawable.car_guide_2, R.drawable.car_guide_3, R.layout.guide_layout_1};
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mImg = new int[]{R.mipmap.placehold_guide_2688_1, R.mipmap.placehold_guide_2688_2, R.mipmap.placehold_guide_2688_3, R.layout.guide_layout_1};
        }


        // 将图片装入集合
        pageViews = new ArrayList<View>();

        // With four entries, i = 0..2 become FIT_XY ImageViews stretched to fill the page, and i =
        // 3 inflates the layout into page four.
        for (int i = 0; i < mImg.length; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            if (i < mImg.length - 1) {
                ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageResource(mImg[i]);
                linearLayout.addView(iv, mParams);
            } else {
                // Inflates with the page as parent only for layout params (attachToRoot false);
                // the view is attached explicitly by addView below.
                View inflate = LayoutInflater.from(this).inflate(mImg[i], linearLayout, false);
                inflate.findViewById(R.id.ib_enter_main).setOnClickListener(v -> {
                    isFirstInApp();
                    goMain();
                });

                // The whole last-page container reacts the same way as the enter button, so a tap
                // anywhere on that page leaves the guide.
                inflate.findViewById(R.id.rl_gide_4).setOnClickListener(v -> {
                    isFirstInApp();
                    goMain();
                });

                linearLayout.addView(inflate);
            }
            pageViews.add(linearLayout);
        }

        // Sized from pageViews so there is exactly one indicator dot per page.
        imageViews = new ImageView[pageViews.size()];

        // 加载xml布局文件，转换为View
        main = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_guide, null);
        group = (ViewGroup) main.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) main.findViewById(R.id.guidePages);

        for (int i = 0; i < pageViews.size(); i++) {
            // 创建指示点的LayoutParams
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(15, 15);
            // The bottom margin goes through FileUtil.getRealSize, so it scales with the screen,
            // while the 15 px dot size and 10 px left gap stay fixed; these params replace the
            // ones set on the ImageView when it is added to the group.
            mParams.setMargins(10, 0, 0, FileUtil.getRealSize(80, GuideActivity.this));
            imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
            imageViews[i] = imageView;
            if (i == 0) {
                //默认选中第一张图片
                imageViews[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            }
            group.addView(imageViews[i], mParams);
        }

        // 加载引导布局
        setContentView(main);

        // The adapter and listener are attached after setContentView, once all pages and
        // indicators exist.
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.addOnPageChangeListener(new GuidePageChangeListener());
    }


    private void goMain() {

        // Posted as sticky, so a subscriber registered after MainActivity starts still receives
        // the request to clear cached data.
        EventBus.getDefault().postSticky(new FistClearCacheDataEvent(true));
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back in MainActivity does not return
        // here.
        finish();
    }

    /**
     * 记录已不是第一次进入应用
     */
    private void isFirstInApp() {
        // Writes to the preferences file named after the package, and apply() saves asynchronously
        // without blocking the click handler.
        SharedPreferences preferences = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("1", false).apply();
    }

    /**
     * 指引界面Adapter
     */
    class GuidePageAdapter extends PagerAdapter {

        // 获取要滑动的控件的数量
        @Override
        public int getCount() {
            // Always four pages, because both orientation branches fill mImg with four entries.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works by identity because instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }


        /**
         * Pages are built once in onCreate and reused: this attaches the stored view, and
         * destroyItem only detaches it, so pageViews keeps every page alive.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }


    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only logs the scroll state; page tracking happens in onPageSelected.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    Log.d(TAG, "onPageScrollStateChanged: 空闲状态");
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    Log.d(TAG, "onPageScrollStateChanged:在被拖动 ");
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    Log.d(TAG, "onPageScrollStateChanged: 一个拖动过程完成");
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d(TAG, "onPageScrolled: position=" + position + " positionOffset=" + positionOffset + " positionOffsetPixels=" + positionOffsetPixels);
        }

        /**
         * Marks the dot at position as focused and every other dot as unfocused. For example,
         * selecting page 2 of 4 focuses dot 2 and unfocuses dots 0, 1 and 3.
         */
        public void onPageSelected(int position) {
            mCurrentPage = position;
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.mipmap.page_indicator_focused);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
                }
            }
        }
    }

}
