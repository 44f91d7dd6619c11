/*
 * Hosts a RecyclerView paged by a PagerSnapHelper together with a row of indicators, and tracks
 * the data index on show in currentIndex. When looping, the adapter reports the list LOOP_COPIES
 * times and resetPosition starts in the middle copy, so there are many pages in either direction;
 * adapter positions map to data indexes by position modulo the list size. A page change is
 * detected when scrolling goes idle, or directly when the timer wraps to the start, and selectPage
 * turns it into an indicator update and an onPageSelected call. Auto turning is a Runnable that
 * posts itself again while turning is true. pause and turn flip that flag around touches and
 * window attach or detach, while canTurn records whether the caller asked for turning at all.
 */
package com.eltevik.ddfm.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.view.banner.holder.CBViewHolderCreator;
import com.eltevik.ddfm.view.banner.holder.Holder;
import com.eltevik.ddfm.view.banner.listener.OnItemClickListener;
import com.eltevik.ddfm.view.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a horizontal RecyclerView that snaps one page at a time, with a row of page indicators
 * at the bottom. It can loop (pages repeat in both directions) and turn by itself every given
 * interval; a touch pauses the turning until the finger lifts. Positions given to the listeners
 * are indexes into the data list. Without an exact height it takes half its width.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    /** Copies of the list laid side by side when looping. */
    private static final int LOOP_COPIES = 300;

    private List<T> mDatas;
    private CBViewHolderCreator holderCreator;
    private RecyclerView viewPager;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private BannerAdapter adapter;
    private LinearLayout loPageTurningPoint;
    private final List<ImageView> mPointViews = new ArrayList<>();
    /**
     * Two drawable ids are expected: index 0 for a normal point and index 1 for the selected one,
     * as setPointSelected uses them.
     */
    private int[] pageIndicatorId;
    private boolean canLoop = true;
    /**
     * canTurn is the caller's wish set by startTurning and stopTurning; turning is whether the
     * timer is running right now.
     */
    private boolean canTurn = false;
    private boolean turning = false;
    /**
     * Stays -1 until startTurning; turn posts the task only for a positive interval.
     */
    private long autoTurningTime = -1;
    /**
     * Data index shown first; resetPosition clamps it into the list.
     */
    private int firstItemPos = 0;
    /**
     * -1 means no page has been reported yet, so the next selectPage always notifies.
     */
    private int currentIndex = -1;
    private OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            // A run already queued when turning was switched off stops here without posting itself
            // again.
            if (!turning) {
                return;
            }
            // With fewer than two pages there is nothing to turn yet; the timer keeps running for
            // pages that arrive later.
            if (adapter != null && adapter.getItemCount() > 1) {
                int next = getAdapterPosition() + 1;
                // Past the last adapter position (the end of the list, or of all copies when
                // looping) the banner jumps without animation to position 0, and selectPage is
                // called directly so the indicator follows the jump.
                if (next >= adapter.getItemCount()) {
                    viewPager.scrollToPosition(0);
                    selectPage(0);
                } else {
                    // The idle state at the end of this smooth scroll reports the new page through
                    // the scroll listener.
                    viewPager.smoothScrollToPosition(next);
                }
            }
            // Posting again keeps one turn per interval while turning stays true.
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper = new PagerSnapHelper();
        // The snap helper makes each drag or fling settle on a single item.
        snapHelper.attachToRecyclerView(viewPager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        pointParams.bottomMargin = dp(8);
        addView(loPageTurningPoint, pointParams);

        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Every settle reports the page that snapped into place; selectPage ignores it
                    // when the data index has not changed.
                    selectPage(getAdapterPosition());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * The list is kept by reference, so later changes to it need notifyDataSetChanged.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        resetPosition();
        return this;
    }

    /**
     * Called before setPages, it only stores the index, which setPages then uses.
     */
    public ConvenientBanner setFirstItemPos(int firstItemPos) {
        this.firstItemPos = firstItemPos;
        resetPosition();
        return this;
    }

    /**
     * The item count switches between the list size and LOOP_COPIES times it, so the adapter is
     * refreshed and the position reset.
     */
    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        resetPosition();
        return this;
    }

    /**
     * Indicators appear only once ids are set and there are at least two pages.
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        buildPoints();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    /**
     * Turns to the next page every autoTurningTime milliseconds until stopTurning.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // A non-positive interval still sets canTurn, but turn posts nothing.
        this.autoTurningTime = autoTurningTime;
        canTurn = true;
        turn();
        return this;
    }

    /**
     * With canTurn false, touches and re-attachment no longer restart the timer.
     */
    public void stopTurning() {
        canTurn = false;
        pause();
    }

    /**
     * Call after the list given to setPages has changed: the pages and indicators are rebuilt and
     * the banner goes back to its first page.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        resetPosition();
    }

    private void turn() {
        // Removing first leaves at most one pending task, so repeated calls do not stack timers.
        removeCallbacks(adSwitchTask);
        turning = autoTurningTime > 0;
        if (turning) {
            postDelayed(adSwitchTask, autoTurningTime);
        }
    }

    private void pause() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    private int realCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A single page never loops, so it is shown without copies.
     */
    private boolean looping() {
        return canLoop && realCount() > 1;
    }

    private int getAdapterPosition() {
        // The snap view is the item nearest the snap position; before layout this falls back to
        // the first visible item, and to 0 when there is none.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            return layoutManager.getPosition(snapView);
        }
        return Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
    }

    private void resetPosition() {
        int count = realCount();
        buildPoints();
        currentIndex = -1;
        if (count == 0) {
            return;
        }
        int first = Math.min(Math.max(firstItemPos, 0), count - 1);
        // With 5 items and firstItemPos 2, looping starts at 150 * 5 + 2 = 752, which maps back to
        // 752 % 5 = 2 and leaves 750 positions on the left side.
        int position = looping() ? (LOOP_COPIES / 2) * count + first : first;
        layoutManager.scrollToPositionWithOffset(position, 0);
        // Set directly because jumping with scrollToPositionWithOffset produces no idle scroll
        // event here.
        setPointSelected(first);
        currentIndex = first;
    }

    private void selectPage(int adapterPosition) {
        int count = realCount();
        if (count == 0) {
            return;
        }
        // Adapter position 753 with 5 items gives data index 3.
        int index = adapterPosition % count;
        if (index == currentIndex) {
            return;
        }
        currentIndex = index;
        setPointSelected(index);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(index);
        }
    }

    private void buildPoints() {
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        // With fewer than two pages, no indicator row is shown.
        if (pageIndicatorId == null || realCount() < 2) {
            return;
        }
        for (int i = 0; i < realCount(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(4), 0, dp(4), 0);
            point.setImageResource(pageIndicatorId[0]);
            mPointViews.add(point);
            loPageTurningPoint.addView(point);
        }
        // The old selection carries over a rebuild, clamped if the list shrank; resetPosition then
        // selects its own first page over it.
        setPointSelected(currentIndex < 0 ? 0 : Math.min(currentIndex, realCount() - 1));
    }

    private void setPointSelected(int index) {
        for (int i = 0; i < mPointViews.size(); i++) {
            // Needs pageIndicatorId to have at least two entries whenever points exist.
            mPointViews.get(i).setImageResource(pageIndicatorId[i == index ? 1 : 0]);
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, which becomes 11
        // instead of 10.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent does not fix the height but the width is known, the height is half the
        // width: 1080 px wide with at most 400 px of height gives min(540, 400) = 400.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(widthMeasureSpec) / 2;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Seen here, before any child handles the touch, so a finger on the banner always
            // holds the timer.
            if (canTurn) {
                pause();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (canTurn) {
                // The countdown starts again from zero after the finger lifts, giving a full
                // interval before the next turn.
                turn();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning resumes when the view is attached again, if the caller asked for it.
        if (canTurn) {
            turn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paused before detaching so the posted task does not keep running off screen.
        pause();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(holderCreator.getLayoutId(), parent, false);
            return holderCreator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // getItemCount is 0 for an empty list, so this modulo only runs when the list has
            // items.
            final int index = position % realCount();
            holder.updateUI(mDatas.get(index));
            // The click reports the data index, not the adapter position.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return looping() ? realCount() * LOOP_COPIES : realCount();
        }
    }
}
