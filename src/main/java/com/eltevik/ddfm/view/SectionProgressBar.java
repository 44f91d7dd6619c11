package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Recording bar for sectioned video: the recorded time fills the bar from the left against the
 * total time, a white mark sits at each section end (breakpoint), and while the state is START the
 * fill grows in real time from the last breakpoint. On PAUSE the fill returns to the last
 * breakpoint, which the recorder adds for a section long enough to keep.
 */
public class SectionProgressBar extends View {

    public enum State {
        START, PAUSE
    }

    private final LinkedList<Long> mBreakPointTimes = new LinkedList<>();
    private long mTotalTime = 1;
    private State mCurrentState = State.PAUSE;
    private long mStartTime;
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mProgressPaint = new Paint();
    private final Paint mBreakPaint = new Paint();
    private float mBreakWidth;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Color.parseColor("#66000000"));
        mProgressPaint.setColor(Color.parseColor("#FFCC00"));
        mBreakPaint.setColor(Color.WHITE);
        mBreakWidth = 2 * getResources().getDisplayMetrics().density;
    }

    /**
     * The time, in milliseconds, that fills the whole bar.
     */
    public void setTotalTime(Context context, long totalTime) {
        mTotalTime = Math.max(totalTime, 1);
        invalidate();
    }

    public void setCurrentState(State state) {
        mCurrentState = state;
        if (state == State.START) {
            mStartTime = System.currentTimeMillis();
        }
        invalidate();
    }

    public void addBreakPointTime(long time) {
        mBreakPointTimes.add(time);
        invalidate();
    }

    public void removeLastBreakPoint() {
        if (!mBreakPointTimes.isEmpty()) {
            mBreakPointTimes.removeLast();
        }
        invalidate();
    }

    private long lastBreakPoint() {
        return mBreakPointTimes.isEmpty() ? 0 : mBreakPointTimes.getLast();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (6 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, mBackgroundPaint);
        long recorded = lastBreakPoint();
        if (mCurrentState == State.START) {
            recorded += System.currentTimeMillis() - mStartTime;
        }
        float progressX = Math.min(recorded, mTotalTime) * width / (float) mTotalTime;
        canvas.drawRect(0, 0, progressX, height, mProgressPaint);
        for (Long time : mBreakPointTimes) {
            float x = Math.min(time, mTotalTime) * width / (float) mTotalTime;
            canvas.drawRect(x - mBreakWidth, 0, x, height, mBreakPaint);
        }
        if (mCurrentState == State.START && recorded < mTotalTime) {
            postInvalidateOnAnimation();
        }
    }
}
