/*
 * The public calls share one view: they change the paint colour, the view's animator and one
 * posted hide runnable, and onDraw paints with whatever colour was set last. Every call that
 * changes state first drops a pending hide, so a hide scheduled by an earlier result cannot blank
 * a new focus frame.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Camera focus frame. focus() shows a white square that shrinks into place; focusSuccess() turns it
 * green and focusFail() red, both hiding it shortly after; focusCancel() hides it at once.
 */
public class FocusIndicator extends View {
    /**
     * Milliseconds that a result colour stays before the frame hides.
     */
    private static final long HIDE_DELAY = 800;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single instance, so removeCallbacks can find and drop the pending post.
     */
    private final Runnable hideTask = () -> setVisibility(INVISIBLE);

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 70 dp; resolveSize lets an exact size, or a smaller AT_MOST size, from the
        // parent win.
        int size = (int) (70 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public void focus() {
        removeCallbacks(hideTask);
        paint.setColor(Color.WHITE);
        setVisibility(VISIBLE);
        // Cancelling first makes a repeated tap restart the shrink from 1.4 instead of from where
        // a running one stopped.
        animate().cancel();
        setScaleX(1.4f);
        setScaleY(1.4f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        invalidate();
    }

    public void focusSuccess() {
        showResult(Color.GREEN);
    }

    public void focusFail() {
        showResult(Color.RED);
    }

    public void focusCancel() {
        removeCallbacks(hideTask);
        animate().cancel();
        setVisibility(INVISIBLE);
    }

    private void showResult(int color) {
        paint.setColor(color);
        setVisibility(VISIBLE);
        invalidate();
        // Rescheduling restarts the 800 ms countdown on a second result rather than adding a
        // second hide.
        removeCallbacks(hideTask);
        postDelayed(hideTask, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The side is shortened by one stroke width so the stroke, centred on the edge, stays
        // inside the view. Example: 140 px view with a 4 px stroke gives side 136 and left 2.
        float side = Math.min(getWidth(), getHeight()) - paint.getStrokeWidth();
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
        float mark = side / 8;
        float cx = getWidth() / 2f;
        // Ticks an eighth of the side long point inward from the top and bottom centres, starting
        // half a stroke in, at the inner edge of the frame.
        canvas.drawLine(cx, top + half, cx, top + mark, paint);
        canvas.drawLine(cx, top + side - mark, cx, top + side - half, paint);
    }
}
