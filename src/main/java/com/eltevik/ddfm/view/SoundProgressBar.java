/*
 * A flat bar that paints its whole area in bgColor and then a left-aligned rectangle in
 * progressColor whose width is progress percent of the view width. Colors and a starting progress
 * can come from XML attributes. Only setProgress requests a redraw; the color setters and the
 * overridden setBackgroundColor just store a value that appears at the next draw.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltevik.ddfm.R;

public class SoundProgressBar extends View {

    private Paint paint;

    private int bgColor = Color.BLUE;
    private int progress = 60;
    private int progressColor = Color.RED;

    public SoundProgressBar(Context context) {
        super(context);
        init(null);
    }

    public SoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SoundProgressBar);
            // Without attrs progress stays 60, with attrs but no value it is 80.
            bgColor = typedArray.getColor(R.styleable.SoundProgressBar_soundBgColor, Color.BLUE);
            progressColor = typedArray.getColor(R.styleable.SoundProgressBar_soundProgressColor, Color.RED);
            progress = typedArray.getInteger(R.styleable.SoundProgressBar_soundProgress, 80);
            typedArray.recycle();
        }


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * onDraw overwrites color, style, stroke width and cap on whichever paint is set, so only
     * other settings, such as antialiasing, carry over.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Not clamped here; onDraw scales whatever value is stored, and SoundPlayButton bounds it to
     * 0..100 before calling.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }



    /**
     * Overridden to store the bar's base color instead of setting a view background, and it does
     * not redraw.
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        this.bgColor = bgColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        canvas.drawRect(0, 0, getRight(), getBottom(), paint);

        //绘制进度
        int progressWidth = (int) (((getRight() - getLeft()) / 100f) * progress);
        paint.setColor(progressColor);
        canvas.drawRect(0, 0, progressWidth, getBottom(), paint);

        super.onDraw(canvas);
    }
}
