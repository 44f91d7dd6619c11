/*
 * Shows a strip of frame thumbnails with a selectable time range over it. init fixes the number of
 * slots and the video duration and resets the range to the whole strip; frames then arrive through
 * addBitmap and fill the slots from left to right. The range is kept in mLeft and mRight as
 * fractions of the width, which onTouchEvent changes and onDraw reads. Only on release are the
 * fractions multiplied by the duration and reported. mDragging carries which handle is held from
 * ACTION_DOWN through to ACTION_UP or ACTION_CANCEL.
 */
package com.eltevik.ddfm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Trim strip: the video's frames side by side (one slot per frame, filled as frames arrive) with a
 * handle at each end of the selected range. Outside the range the frames are dimmed. Touching a
 * handle reports onVideoRangeChangeKeyDown; dragging moves it, and on release the new range is
 * reported in milliseconds of the video.
 */
public class VideoFrameListView extends View {

    public interface OnVideoRangeChangedListener {
        void onVideoRangeChanged(long selectedBeginMs, long selectedEndMs);

        /**
         * Called as soon as a touch lands on a handle, before any movement.
         */
        void onVideoRangeChangeKeyDown();
    }

    /**
     * Values of mDragging: no handle, the left handle or the right handle is held.
     */
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private final List<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Kept at least 1 because onMeasure and onDraw divide by it.
     */
    private int mFrameCount = 1;
    private long mDurationMs;
    private OnVideoRangeChangedListener mListener;
    /** Selected range as fractions of the strip width. */
    private float mLeft = 0f;
    private float mRight = 1f;
    private int mDragging = NONE;
    /**
     * The handle width in pixels also sets the touch slop and the minimum gap between the handles.
     */
    private final float mHandleWidth;
    private final Paint mShadePaint = new Paint();
    private final Paint mHandlePaint = new Paint();
    /**
     * Reused for every frame drawn, so onDraw allocates no rectangles.
     */
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();

    public VideoFrameListView(Context context) {
        this(context, null);
    }

    public VideoFrameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandleWidth = 12 * getResources().getDisplayMetrics().density;
        mShadePaint.setColor(Color.parseColor("#99000000"));
        mHandlePaint.setColor(Color.WHITE);
    }

    /**
     * Clears the frames of an earlier video and selects the whole strip again; requestLayout is
     * needed because the measured height depends on the frame count.
     */
    public void init(Context context, PLMediaFile mediaFile, int frameCount) {
        mFrameCount = Math.max(frameCount, 1);
        mDurationMs = mediaFile.getDurationMs();
        mLeft = 0f;
        mRight = 1f;
        mBitmaps.clear();
        requestLayout();
        invalidate();
    }

    public void setOnVideoRangeChangedListener(OnVideoRangeChangedListener listener) {
        mListener = listener;
    }

    public void addBitmap(Bitmap bitmap) {
        // Bitmaps beyond frameCount are dropped, so the strip never draws past its slots.
        if (mBitmaps.size() < mFrameCount) {
            mBitmaps.add(bitmap);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for square slots: a width of 1080 px with 8 frames wants a height of 135 px, unless
        // the parent's height spec decides otherwise.
        int height = resolveSize(width / mFrameCount, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        // Before layout there is no width to turn a touch into a fraction, so the gesture is
        // declined.
        if (width == 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float leftX = mLeft * width;
                float rightX = mRight * width;
                float slop = mHandleWidth * 2;
                // When both handles are within reach, the nearer one wins and a tie goes to the
                // left: with the left handle at 100 px and the right at 130 px, a touch at 118 px
                // is 18 px from the left and 12 px from the right, so the right handle is taken.
                if (Math.abs(x - leftX) <= slop && Math.abs(x - leftX) <= Math.abs(x - rightX)) {
                    mDragging = LEFT;
                } else if (Math.abs(x - rightX) <= slop) {
                    mDragging = RIGHT;
                } else {
                    mDragging = NONE;
                    // Returning false on ACTION_DOWN means the rest of this gesture is not
                    // delivered here, so ACTION_MOVE does not run with no handle held.
                    return false;
                }
                if (mListener != null) {
                    mListener.onVideoRangeChangeKeyDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger is clamped to the strip, and minGap keeps the handles two handle
                // widths apart: at 1000 px wide with 24 px handles, minGap is 48 / 1000 = 0.048.
                float fraction = Math.max(0f, Math.min(x / width, 1f));
                float minGap = (mHandleWidth * 2) / width;
                if (mDragging == LEFT) {
                    mLeft = Math.min(fraction, mRight - minGap);
                    // The second clamp keeps mLeft from going below 0 when mRight is closer to the
                    // start than minGap.
                    mLeft = Math.max(mLeft, 0f);
                } else if (mDragging == RIGHT) {
                    mRight = Math.max(fraction, mLeft + minGap);
                    mRight = Math.min(mRight, 1f);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that began on a handle reports a range.
                if (mDragging != NONE) {
                    mDragging = NONE;
                    if (mListener != null) {
                        // Fractions become milliseconds by truncation: 0.25 and 0.75 of a 20000 ms
                        // video give 5000 and 15000.
                        mListener.onVideoRangeChanged((long) (mLeft * mDurationMs), (long) (mRight * mDurationMs));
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
        int width = getWidth();
        int height = getHeight();
        float slot = width / (float) mFrameCount;
        for (int i = 0; i < mBitmaps.size(); i++) {
            Bitmap bitmap = mBitmaps.get(i);
            // Centre crop of the frame into its slot.
            float scale = Math.max(slot / bitmap.getWidth(), height / (float) bitmap.getHeight());
            // The larger scale makes the frame cover the whole slot: a 320x180 frame in a 135x135
            // slot uses max(0.42, 0.75) = 0.75, so a 180x180 source square is taken from x = 70.
            int srcW = (int) (slot / scale);
            int srcH = (int) (height / scale);
            int srcX = (bitmap.getWidth() - srcW) / 2;
            int srcY = (bitmap.getHeight() - srcH) / 2;
            mSrc.set(srcX, srcY, srcX + srcW, srcY + srcH);
            mDst.set(i * slot, 0, (i + 1) * slot, height);
            canvas.drawBitmap(bitmap, mSrc, mDst, null);
        }
        float leftX = mLeft * width;
        float rightX = mRight * width;
        // The frames outside the selected range are shaded.
        canvas.drawRect(0, 0, leftX, height, mShadePaint);
        canvas.drawRect(rightX, 0, width, height, mShadePaint);
        // The top and bottom bars are a quarter of the handle width and join the two handles into
        // a frame around the range.
        float border = mHandleWidth / 4;
        canvas.drawRect(leftX, 0, leftX + mHandleWidth, height, mHandlePaint);
        canvas.drawRect(rightX - mHandleWidth, 0, rightX, height, mHandlePaint);
        canvas.drawRect(leftX, 0, rightX, border, mHandlePaint);
        canvas.drawRect(leftX, height - border, rightX, height, mHandlePaint);
    }
}
