/*
 * Builds this tab strip from a ViewPager's adapter in place of the base class's own pager binding.
 * Setup adds one custom-header tab per page and copies each page title into that tab's title view.
 * It then links the two in both directions: tab taps move the pager, and page scrolls or
 * selections move the indicator and select the tab. Only the current page's title is enabled, and
 * lastPosition remembers which title to disable when the page changes.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltevik.ddfm.R;

import java8.util.stream.IntStreams;

public class TabLayoutWithSmallTitle extends TabLayout {
    /**
     * Index of the tab whose title is currently enabled; it starts at 0 to match the first tab
     * being enabled during setup.
     */
    private int lastPosition=0;

    public TabLayoutWithSmallTitle(Context context) {
        super(context);
    }

    public TabLayoutWithSmallTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutWithSmallTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        // super is not called, so the base TabLayout neither populates tabs nor registers its own
        // listeners; tabs and listeners come only from initTabLayout.
        initTabLayout(viewPager);
    }

    private void initTabLayout(final ViewPager viewPager) {
        // A missing pager or adapter leaves the layout with no tabs and no listeners.
        if (viewPager == null) return;
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return;
        // addTab appends, so page i maps to tab i only when the layout has no tabs before this
        // runs.
        IntStreams.range(0, adapter.getCount()).forEach(i ->{
            addTab(newTab().setCustomView(R.layout.store_layout_header));
            CharSequence pageTitle = adapter.getPageTitle(i);
            TextView view = getTabTextView(i);
            view.setText(pageTitle);
            // Only tab 0 starts enabled; three pages give enabled, disabled, disabled titles.
            view.setEnabled(i==0);


        });

        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        // setOnPageChangeListener keeps a single listener on the pager, replacing any listener set
        // earlier.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator with the swipe fraction; the true argument also updates
                // which tab text shows as selected.
                setScrollPosition(position,positionOffset,true);
            }
            @Override
            public void onPageSelected(int position) {

                // Moving from page 0 to page 2 disables tab 0's title, enables tab 2's, and stores
                // 2 for the next change.
                getTabTextView(lastPosition).setEnabled(false);
                getTabTextView(position).setEnabled(true);
                lastPosition=position;
                Tab selected = getTabAt(position);
                // After a tab tap the tab is already selected, so it is not selected again here.
                if (selected != null && !selected.isSelected()) selected.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Requires a tab at position whose custom view is the header layout set in initTabLayout,
     * which contains titleTv.
     */
    public TextView getTabTextView(int position){
        Tab tabAt = getTabAt(position);
        View customView = tabAt.getCustomView();
        return (TextView) customView.findViewById(R.id.titleTv);
    }

    /**
     * Same lookup as getTabTextView, but for the countTv view in the header layout.
     */
    public TextView getTabSubTextView(int position){
        Tab tabAt = getTabAt(position);
        View customView = tabAt.getCustomView();
        return (TextView) customView.findViewById(R.id.countTv);
    }


    public interface TabLayoutInter{
        void setSubTitle(String subTitle,int postion);
    }

}
