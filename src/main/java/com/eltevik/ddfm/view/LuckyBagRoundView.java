/*
 * Draws a ring gauge: a full background circle plus a two-colour sweep-gradient arc that starts at
 * twelve o'clock, whose length a BarAnimation drives from a start angle (mOldAngle) toward a
 * target (mNewAngle). Callers use setAngle or setAngleAndTime, which reset mOldAngle and then
 * either play a 100 ms ScaleAnimation pulse and start the bar animation when it ends, or start the
 * bar animation at once. Each BarAnimation frame rewrites mSweepAngle and invalidates, and onDraw
 * turns that value into a counterclockwise sweep. The isAnimation flag is toggled by the bar
 * animation's callbacks, and setAngle ignores new requests while it is set.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.eltevik.ddfm.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LuckyBagRoundView extends View implements Animation.AnimationListener {
    private static final String TAG = "RoundView";
    private Paint mRingPaint;// 第一层圆环画笔
    private Paint mProgressRingPaint;
    private Shader mProgressRingShader;
    private Paint mArrowPaint;
    public Paint mPaintText;// 画时间的
    private Paint mTextPaint;// 画文字的
    /**
     * Written by BarAnimation each frame; onDraw draws a sweep of mSweepAngle - mOldAngle, so the
     * initial 1 with mOldAngle 360 gives a -359° sweep before any animation runs.
     */
    private float mSweepAngle = 1;// 画圆弧的度数们
    private float mOldAngle = 360;// 上一次的度数，在重画的时候要用
    private float mNewAngle = 0;// 最新的度数
    private float mRingWidth = 0;
    private int mRingColor = 0;
    private int mTextColor;
    private float mProgressRingWidth = 0;
    private int mProgressRingStartColor = 0;
    private int mProgressRingEndColor = 0;
    private float mRadius = 0;
    private float mTextSize;

    private int arrowSize = 0;

    private BarAnimation barAnimation;


    /**
     * Start and end colours for the SweepGradient, filled in init from the styled attributes.
     */
    private int[] arcColors = {};
    /**
     * True between the bar animation's start and end callbacks; setAngle(float, boolean, long)
     * returns early while it is set.
     */
    private boolean isAnimation = false;

    private ScaleAnimation scaleAnimation;

    public LuckyBagRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LuckyBagRoundView(Context context) {
        this(context, null);
    }


    private void initView(Context mContext, AttributeSet attrs) {
        // Zero ring width, progress width or radius means onDraw derives the value from the view
        // size; text size defaults to 40dp.
        TypedArray titleTypePa = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundView, 0, 0);
        mRingWidth = titleTypePa.getDimension(R.styleable.RoundView_roundRingWidth, 0);
        mRingColor = titleTypePa.getColor(R.styleable.RoundView_roundRingColor, Color.parseColor("#CBCBCB"));
        mProgressRingWidth = titleTypePa.getDimension(R.styleable.RoundView_roundProgressWidth, 0);
        mProgressRingStartColor = titleTypePa.getColor(R.styleable.RoundView_roundProgressStartColor, Color.parseColor("#f90aa9"));
        mProgressRingEndColor = titleTypePa.getColor(R.styleable.RoundView_roundProgressEndColor, Color.parseColor("#931c80"));
        mRadius = titleTypePa.getDimension(R.styleable.RoundView_roundCircleRadius, 0);
        mTextColor = titleTypePa.getColor(R.styleable.RoundView_roundTextColor, Color.parseColor("#f90aa9"));
        mTextSize = titleTypePa.getDimension(R.styleable.RoundView_roundTextSize, dp2px(mContext, 40));
        titleTypePa.recycle();
        // Runs after the attributes are read because the paints copy these colours and widths when
        // they are created.
        init();
    }


    private void init() {


        // 创建第一层画笔
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(mRingColor);


        // 创建时间的画笔
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(24);
        mPaintText.setColor(Color.YELLOW);

        arcColors = new int[]{
                mProgressRingStartColor,
                mProgressRingEndColor
        };
        // 创建第二层画笔
        mProgressRingPaint = new Paint();
        mProgressRingPaint.setAntiAlias(true);
        mProgressRingPaint.setStyle(Paint.Style.STROKE);
        mProgressRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressRingPaint.setStrokeWidth(mProgressRingWidth);

        // 创建文字画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true); // 去除锯齿
        mTextPaint.setStyle(Paint.Style.FILL);// 实心
        mTextPaint.setTextAlign(Paint.Align.CENTER);// 居中
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);


        // 箭头
        mArrowPaint = new Paint();
        mArrowPaint.setAntiAlias(true); // 去除锯齿
        mArrowPaint.setStyle(Paint.Style.FILL);// 实心
        mArrowPaint.setColor(Color.parseColor("#000000"));
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        mArrowPaint.setStrokeWidth(5);


        // This view is the bar animation's listener so isAnimation tracks it; the scale animation
        // gets a new listener on each animated setAngle call.
        barAnimation = new BarAnimation();
        barAnimation.setAnimationListener(this);

        scaleAnimation = new ScaleAnimation();
        scaleAnimation.setDuration(100);

    }

    /* 使用百分比来设置进度条的进度*/
    public void setAngle(final float newAngle) {
        // Restarts from a full ring with zero duration: with target 90 the arc goes from -360° to
        // -90° once the scale pulse ends.
        barAnimation.cancel();
        mOldAngle = 360;
        barAnimation.start();
        setAngle(newAngle, true, 0);

    }

    public void setAngleAndTime(final float newAngle, long value, long total) {
        // A non-positive total returns before the division, leaving the arc unchanged.
        if (total <= 0) {
            return;
        }
        BigDecimal bigValue = new BigDecimal(value);
        BigDecimal bigTotal = new BigDecimal(total);
        // Two decimals, half-up: value 1 and total 3 give 0.33, so mOldAngle becomes 118.8°.
        BigDecimal bigDecimal = bigValue.divide(bigTotal, 2, RoundingMode.HALF_UP);
        double v = bigDecimal.doubleValue();
        barAnimation.cancel();
        mOldAngle = (float) (v * 360);
        barAnimation.start();
        // No scale pulse here, and total also becomes the bar animation's duration in
        // milliseconds.
        setAngle(newAngle, false, total);
    }


    public void setAngle(final float newAngle, boolean withAnimation, final long time) {
        // Requests that arrive while the bar animation runs are dropped, not queued.
        if (isAnimation)
            return;

        if (withAnimation) {
            // The bar animation starts only when the pulse ends, so the pulse and the sweep never
            // overlap.
            scaleAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    changeAngle(newAngle, time);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(scaleAnimation);
        } else {
            changeAngle(newAngle, time);
        }


    }

    private void changeAngle(float newAngle, long time) {
        mNewAngle = newAngle;
        barAnimation.setDuration(time);
        // Decelerating interpolation moves the arc quickly at first and slowly near the target.
        barAnimation.setInterpolator(new DecelerateInterpolator());
        startAnimation(barAnimation);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // 获取中心点坐标
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // 得到半径
        float radius = mRadius != 0 ? mRadius : Math.min(getWidth() / 2, getHeight() / 2);

        // 环的宽度
        float ringWidth = mRingWidth != 0 ? mRingWidth : radius / 5;

        // 实际会绘制区域半径
        float viewRingRadius = radius - ringWidth / 2;

        // 画实环(灰色)
        mRingPaint.setStrokeWidth(ringWidth);
        // The stroke is centred on viewRingRadius so the outer edge sits at radius: a 200×300 view
        // with no attributes gives radius 100, ring width 20 and drawing radius 90.
        canvas.drawCircle(centerX, centerY, viewRingRadius, mRingPaint);

        // 渐变颜色
        if (mProgressRingShader == null) {
            // Built once, on the first draw, around that draw's centre; the shader is in canvas
            // coordinates, so the rotation below turns it with the arc.
            mProgressRingShader = new SweepGradient(centerX, centerY, arcColors, null);
            mProgressRingPaint.setShader(mProgressRingShader);
        }

        // 如果没有设置圆环宽度，则自动与第一层圆环颜色等宽
        float progressRingWidth = mProgressRingWidth != 0 ? mProgressRingWidth : ringWidth;

        //  画进度条
        mProgressRingPaint.setStrokeWidth(progressRingWidth);

        // Angle subtended by half the configured progress width, which is how far the round cap
        // reaches back; 0 when that attribute is unset.
        double angle = radianToAngle(viewRingRadius);

        // 角度转弧度,并偏移一定的角度
        double degree = Math.toDegrees((angle + 90) * -1 * Math.PI / 180);

        float startAngle = (float) angle;
        float degreeDevert = (float) degree;
        // Equals -mOldAngle at interpolated time 0 and -mNewAngle at 1; negative sweeps run
        // counterclockwise.
        float sweepAngle = mSweepAngle - mOldAngle;

        // save and restore keep the rotation from leaking into later drawing.
        canvas.save();

        // Rotating by -(angle + 90) and starting at angle puts the arc's start at -90°, the top,
        // with the gradient seam angle degrees behind it: width 20 and radius 100 give asin(0.1) ≈
        // 5.74°, so the rotation is -95.74°.
        canvas.rotate(degreeDevert, centerX, centerY);

        RectF oval = new RectF(centerX - viewRingRadius, centerY - viewRingRadius,
                centerX + viewRingRadius, centerY + viewRingRadius);

        canvas.drawArc(oval, startAngle, sweepAngle, false, mProgressRingPaint);

        canvas.restore();
        super.onDraw(canvas);
    }

    public float getFontHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height of one line of text in mTextPaint, from ascent to descent.
        return fm.descent - fm.ascent;
    }

    /**
     * Returns, in degrees, the angle whose sine is half the progress width over the given radius.
     */
    private double radianToAngle(float radian) {
        return Math.toDegrees(Math.asin(mProgressRingWidth / 2 / radian));
    }

    /**
     * Scales mOldAngle - mNewAngle by interpolated time: old 360, new 90, time 0.5 give 135, so
     * onDraw sweeps 135 - 360 = -225°.
     */
    public class BarAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if ((mOldAngle - mNewAngle) >= 0) {
                mSweepAngle = ((mOldAngle - mNewAngle)) * interpolatedTime;
            } else {
                mSweepAngle = ((mOldAngle - mNewAngle)) * interpolatedTime;
            }
            postInvalidate();
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
        isAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private int dp2px(Context context, float dpValue) {
        // dp单位转像素
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Pulse about the view centre over its 100 ms: scale rises from 1.0 to 1.1 in the first
     * quarter, falls back to 1.0, dips to 0.9, then returns to 1.0.
     */
    public class ScaleAnimation extends Animation {


        private int centerX;
        private int centerY;

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Taken from the view size in initialize, which runs before any transformation is
            // applied.
            centerX = width / 2;
            centerY = height / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            if (interpolatedTime < 0.25f) {
                float scaleSize = 1f + interpolatedTime * 0.4f;
                t.getMatrix().setScale(scaleSize, scaleSize, centerX, centerY);
            } else if (interpolatedTime >= 0.25f && interpolatedTime < 0.5f) {
                float scaleSize = 1f + (0.5f - interpolatedTime) * 0.4f;
                t.getMatrix().setScale(scaleSize, scaleSize, centerX, centerY);
            } else if (interpolatedTime >= 0.5f && interpolatedTime < 0.75f) {
                float scaleSize = 0.9f + (0.75f - interpolatedTime) * 0.4f;
                t.getMatrix().setScale(scaleSize, scaleSize, centerX, centerY);
            } else if (interpolatedTime >= 0.75f && interpolatedTime <= 1) {
                float scaleSize = 0.6f + interpolatedTime * 0.4f;
                t.getMatrix().setScale(scaleSize, scaleSize, centerX, centerY);
            }


        }
    }
}
