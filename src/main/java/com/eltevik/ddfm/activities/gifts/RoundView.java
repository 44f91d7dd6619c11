package com.eltevik.ddfm.activities.gifts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.view.LuckyBagRoundView;

/**
 * Gift combo button: the R.styleable.RoundView ring with "连击" in the middle. setAngle pulses the
 * button and runs the ring down from full to the given angle over the combo window, the time
 * the live room waits for another tap before it sends the gifts.
 */
public class RoundView extends LuckyBagRoundView {
    /** Same as the 3000 ms the live rooms wait before sending a combo. */
    private static final long COMBO_TIME = 3000;
    private Paint mLabelPaint;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundView, 0, 0);
        mLabelPaint = new Paint();
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setColor(a.getColor(R.styleable.RoundView_roundTextColor, Color.parseColor("#f90aa9")));
        mLabelPaint.setTextSize(a.getDimension(R.styleable.RoundView_roundTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics())));
        a.recycle();
    }

    @Override
    public void setAngle(float newAngle) {
        setAngleAndTime(newAngle, COMBO_TIME, COMBO_TIME);
        startAnimationPulse();
    }

    private void startAnimationPulse() {
        animate().cancel();
        setScaleX(1.1f);
        setScaleY(1.1f);
        animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText("连击", getWidth() / 2f, baseline, mLabelPaint);
    }
}
