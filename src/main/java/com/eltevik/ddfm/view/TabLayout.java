/*
 * Builds a row of equal-width text tabs from a ViewPager's adapter and keeps the selected tab in
 * step with the pager in both directions. A tap goes through onTabClick to the pager, and the
 * pager's page changes come back through mPageChangeListener into selectTab. selectTab is the only
 * place that changes mSelectedPosition, recolours the titles, asks for a redraw of the underline
 * and notifies listeners, with the old tab unselected before the new one is selected. onDraw reads
 * the selected tab's view bounds, so the underline follows layout without extra state. Until
 * setupWithViewPager runs there are no tabs and nothing is selected.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip of equal tabs with a line under the selected one, filled from a ViewPager's page
 * titles. A tab may carry an icon (a drawable resource) after its title; the tab remembers that
 * resource (getCurrentIcon) and setIcon(-1) removes it. Tapping a tab turns the pager to it, tapping
 * the selected tab again reports a reselection.
 */
public class TabLayout extends LinearLayout {

    /**
     * Each callback goes to the listeners registered when the change starts, because the list is
     * copied before notifying.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Handle for one tab, wrapping its title view and its index in the strip; setupWithViewPager
     * assigns that index once.
     */
    public static class Tab {
        private final TabLayout parent;
        private final TextView view;
        private int position;
        /**
         * Resource id of the icon now shown, or -1 when there is none; only setIcon changes it.
         */
        private int currentIcon = -1;

        Tab(TabLayout parent, TextView view) {
            this.parent = parent;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }

        public int getCurrentIcon() {
            return currentIcon;
        }

        /**
         * Shows the drawable after the title; -1 removes the icon.
         */
        public Tab setIcon(int resId) {
            currentIcon = resId;
            // A null drawable clears the end slot; any other id is loaded through the parent's
            // context, so it must name a drawable resource.
            Drawable icon = resId == -1 ? null : ContextCompat.getDrawable(parent.getContext(), resId);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            return this;
        }
    }

    /**
     * Each tab's index in this list equals its position, because tabs are appended in page order.
     */
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    /**
     * -1 means nothing is selected; getTabAt(-1) returns null, which onDraw and selectTab rely on.
     */
    private int mSelectedPosition = -1;
    private ViewPager mViewPager;
    private final Paint mIndicatorPaint = new Paint();
    private final float mIndicatorHeight;
    private final int mSelectedColor;
    private final int mNormalColor;
    /**
     * Pager-to-strip direction: a page reached by a swipe or by setCurrentItem selects the
     * matching tab.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default, so without this call the underline would never
        // be drawn.
        setWillNotDraw(false);
        mSelectedColor = ContextCompat.getColor(context, R.color.bluecolor);
        mNormalColor = ContextCompat.getColor(context, R.color.main_text_color);
        mIndicatorPaint.setColor(mSelectedColor);
        mIndicatorHeight = 2 * getResources().getDisplayMetrics().density;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener that is already registered is ignored, so it is called once per event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        // An index out of range, including -1, gives null instead of throwing.
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return mSelectedPosition;
    }

    /**
     * One tab per page, titled by the adapter's page titles; the pager's current page is selected.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its page changes no longer drive this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        mTabs.clear();
        // Cleared so the selectTab call below is not skipped as a repeat, for example when the new
        // pager's current item equals the old selection.
        mSelectedPosition = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives zero tabs and no selection.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(mNormalColor);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(adapter.getPageTitle(i));
            Tab tab = new Tab(this, textView);
            tab.position = i;
            mTabs.add(tab);
            textView.setOnClickListener(v -> onTabClick(tab));
            // Width 0 with weight 1 gives every tab an equal share: three tabs in 360 px get 120
            // px each.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        if (count > 0) {
            // The first selection fires onTabSelected for the pager's current page, with no
            // onTabUnselected because nothing was selected before.
            selectTab(viewPager.getCurrentItem());
        }
    }

    private void onTabClick(Tab tab) {
        // Tapping the selected tab only reports a reselection and leaves the pager alone.
        if (tab.position == mSelectedPosition) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabReselected(tab);
            }
        } else if (mViewPager != null) {
            mViewPager.setCurrentItem(tab.position);
            // The pager reports the page; this covers a pager that was already on it.
            selectTab(tab.position);
        } else {
            selectTab(tab.position);
        }
    }

    private void selectTab(int position) {
        // Repeated selections, such as the tap path's second call after the pager has already
        // reported the page, return here without notifying twice; out-of-range positions are
        // ignored.
        if (position == mSelectedPosition || position < 0 || position >= mTabs.size()) {
            return;
        }
        // Read before mSelectedPosition is overwritten, so the old tab can be reported as
        // unselected.
        Tab oldTab = getTabAt(mSelectedPosition);
        mSelectedPosition = position;
        for (Tab tab : mTabs) {
            tab.view.setTextColor(tab.position == position ? mSelectedColor : mNormalColor);
        }
        invalidate();
        // Copied so a listener may add listeners during a callback without breaking the loop.
        List<OnTabSelectedListener> listeners = new ArrayList<>(mListeners);
        if (oldTab != null) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(oldTab);
            }
        }
        Tab newTab = mTabs.get(position);
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(newTab);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Tab tab = getTabAt(mSelectedPosition);
        if (tab == null) {
            return;
        }
        View view = tab.view;
        // The underline covers the middle half of the tab: a tab from 0 to 120 px gives an inset
        // of 30, so the line runs from 30 to 90 px along the bottom edge.
        float inset = view.getWidth() / 4f;
        canvas.drawRect(view.getLeft() + inset, getHeight() - mIndicatorHeight,
                view.getRight() - inset, getHeight(), mIndicatorPaint);
    }
}
