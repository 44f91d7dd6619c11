/*
 * Shows a picture cropped to a circle inside a thin ring, draws a progress arc on that ring, and
 * can spin the whole view endlessly. setProgress clamps the value and asks for a redraw. onDraw
 * draws the full faint ring first, then the arc clockwise from the top. The arc is drawn on a
 * counter-rotated canvas so that it stays still while the view's rotation property turns. One
 * rotation animator is created on the first start and is afterwards only paused and resumed, so
 * the cover picks up at the angle where it stopped.
 */
package com.eltevik.ddfm.view.dragview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevik.ddfm.R;

/**
 * Round cover of the floating player: the programme picture in a circle that turns like a record
 * while playing, inside a ring that shows the play progress (0 to 100).
 */
public class CircleProgressBarAndImageView extends AppCompatImageView {
    /**
     * Always kept within 0 to 100 by setProgress. onDraw reads it as a share of a full turn.
     */
    private int progress = 0;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The ring is 3 dp wide in pixels, for example 6 px at density 2. Both paints use it as their
     * stroke width, and it also sets the padding.
     */
    private final float ringWidth;
    private ObjectAnimator rotateAnimator;

    public CircleProgressBarAndImageView(Context context) {
        this(context, null);
    }

    public CircleProgressBarAndImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.parseColor("#33000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5A5F"));
        // The padding keeps the picture inside the ring. It is cut to whole pixels, so at density
        // 1.5 the ring is 4.5 px wide and the padding is 4 px.
        setPadding((int) ringWidth, (int) ringWidth, (int) ringWidth, (int) ringWidth);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0. invalidate() makes onDraw run again with
        // the new arc.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    public void setImageUrl(String imageUrl) {
        Glide.with(getContext()).load(imageUrl).placeholder(R.mipmap.default_icon)
                .apply(RequestOptions.circleCropTransform()).into(this);
    }

    public void imageStartAnimation() {
        if (rotateAnimator == null) {
            // Animating the view's own rotation turns everything onDraw paints, including the arc,
            // which is why onDraw rotates the canvas back for it.
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotateAnimator.setDuration(8000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
        // A paused animator resumes from its current angle. start() runs only when the animator
        // has never been started, so calling this again while it spins does not reset it to 0.
        if (rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        } else if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    public void imageStopAnimation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringWidth / 2;
        // A stroke is centred on its path, so the oval is inset by half the ring width. For a 100
        // px view with a 6 px ring, the oval runs from 3 to 97 and the stroke covers 0 to 100.
        RectF oval = new RectF(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, ringPaint);
        // The picture turns with the view; the progress ring is held still.
        canvas.save();
        canvas.rotate(-getRotation(), getWidth() / 2f, getHeight() / 2f);
        // The arc starts at -90°, the top, and sweeps 360 * progress / 100 degrees. For example,
        // 25 gives 90°, a quarter turn clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
        // Restoring undoes the counter-rotation so it does not carry over to later drawing.
        canvas.restore();
    }
}
