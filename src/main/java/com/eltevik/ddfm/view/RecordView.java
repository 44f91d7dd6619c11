/*
 * onTouchEvent updates mPressed and mDownTime and calls the optional listener, and onDraw reads
 * mPressed for the disc size, so every change of press state invalidates.
 */
package com.eltevik.ddfm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hold-to-record button: a red disc in a white ring that grows while pressed. Pressing reports
 * onDown and lifting reports onUp (a short tap also reports onClick). A disabled button reports
 * nothing.
 */
public class RecordView extends View {
    /**
     * A press released sooner than this many milliseconds also counts as a click.
     */
    private static final long CLICK_TIME = 200;

    public interface OnGestureListener {
        void onDown();

        void onUp();

        void onClick();
    }

    private OnGestureListener mOnGestureListener;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mPressed;
    private long mDownTime;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.WHITE);
        mRingPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mDiscPaint.setColor(Color.parseColor("#FF4040"));
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        mOnGestureListener = onGestureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on DOWN means the view gets no further events of that gesture.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                mDownTime = System.currentTimeMillis();
                invalidate();
                if (mOnGestureListener != null) {
                    mOnGestureListener.onDown();
                }
                // DOWN must be consumed for MOVE and UP to reach this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onUp fires at most once per press.
                if (mPressed) {
                    mPressed = false;
                    invalidate();
                    if (mOnGestureListener != null) {
                        mOnGestureListener.onUp();
                        // CANCEL never counts as a click. Example: release 150 ms after down
                        // reports onUp then onClick, while 250 ms reports onUp only.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP
                                && System.currentTimeMillis() - mDownTime < CLICK_TIME) {
                            mOnGestureListener.onClick();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: 80 dp at density 2 is 160 px with an 8 px stroke, so the ring radius is 72.
        float radius = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        // The disc is 65% of the ring radius at rest and 80% when pressed, 46.8 px against 57.6 px
        // in that example.
        canvas.drawCircle(cx, cy, radius * (mPressed ? 0.8f : 0.65f), mDiscPaint);
    }
}
