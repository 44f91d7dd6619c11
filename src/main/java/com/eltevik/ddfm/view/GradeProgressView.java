/*
 * setPointCount changes the size, so it requests layout as well as a redraw, while setProgress
 * only redraws. onMeasure gives each point one POINT_SPACE slot, and pointX puts point i in the
 * middle of slot i, so measuring and drawing agree. Everything is centred vertically between the
 * top and bottom paddings.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Level track: one point per level, 200 px apart, on a grey line; the line and the points are
 * coloured up to the progress, given in levels (2.25 = a quarter of the way from the third point
 * to the fourth).
 */
public class GradeProgressView extends View {
    /** Distance between two level points; the grade screen scrolls by the same step. */
    private static final int POINT_SPACE = 200;
    /**
     * With 0 points, nothing is drawn, but one slot is still measured.
     */
    private int pointCount = 0;
    private float progress = 0;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float pointRadius;

    public GradeProgressView(Context context) {
        this(context, null);
    }

    public GradeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 4 * density;
        pointRadius = 6 * density;
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        trackPaint.setStrokeWidth(lineWidth);
        progressPaint.setColor(Color.parseColor("#FFB300"));
        progressPaint.setStrokeWidth(lineWidth);
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        requestLayout();
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private float pointX(int index) {
        // Example: paddingLeft 10 puts point 0 at 110 and point 2 at 510.
        return getPaddingLeft() + POINT_SPACE / 2f + index * POINT_SPACE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the content width, or the exact parent width when that is larger; an
        // AT_MOST limit is not applied, so the track can be wider than its parent.
        int width = getPaddingLeft() + getPaddingRight() + Math.max(pointCount, 1) * POINT_SPACE;
        // The height holds two point diameters.
        int height = getPaddingTop() + getPaddingBottom() + (int) (pointRadius * 4);
        setMeasuredDimension(Math.max(width, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                        ? MeasureSpec.getSize(widthMeasureSpec) : 0),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pointCount <= 0) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = pointX(0);
        float end = pointX(pointCount - 1);
        canvas.drawLine(start, cy, end, cy, trackPaint);
        // Example with 5 points: progress 2.25 gives progressX = start + 450, a quarter of the way
        // from point 2 to point 3; progress 7 clamps to 4 and colours the whole line.
        float clamped = Math.max(0, Math.min(progress, pointCount - 1));
        float progressX = start + clamped * POINT_SPACE;
        // Progress of 0 or below draws no coloured line, only the first point.
        if (progressX > start) {
            canvas.drawLine(start, cy, progressX, cy, progressPaint);
        }
        for (int i = 0; i < pointCount; i++) {
            // Points at or before the clamped progress are coloured, so 2.25 colours points 0, 1
            // and 2.
            canvas.drawCircle(pointX(i), cy, pointRadius, i <= clamped ? progressPaint : trackPaint);
        }
    }
}
