// Stand-in for RollingText's RollingTextView (not served): text whose changed characters roll up to their new values.
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Old and new text are lined up from the right; each column rolls through the characters its strategy gives
 * (digits are a char order from the start, {@link #addCharOrder} adds more), its width changing with it.
 */
public class RollingTextView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> charOrders = new ArrayList<>();
    private CharOrderStrategy charStrategy = Strategy.NormalAnimation();
    private long animationDuration = 750L;
    private Interpolator animationInterpolator = new LinearInterpolator();
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private CharSequence text = "";
    private final List<List<Character>> columns = new ArrayList<>();
    private float progress = 1f;
    private ValueAnimator animator;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Digits are a char order from construction here, whereas in the RollingText library the
        // char orders start empty and digits only roll after addCharOrder is called.
        charOrders.add("0123456789");
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        CharSequence initial = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RollingTextView, defStyleAttr, 0);
            paint.setTextSize(a.getDimension(R.styleable.RollingTextView_android_textSize, paint.getTextSize()));
            paint.setColor(a.getColor(R.styleable.RollingTextView_android_textColor, paint.getColor()));
            int style = a.getInt(R.styleable.RollingTextView_android_textStyle, Typeface.NORMAL);
            paint.setTypeface(Typeface.defaultFromStyle(style));
            gravity = a.getInt(R.styleable.RollingTextView_android_gravity, gravity);
            float shadowRadius = a.getFloat(R.styleable.RollingTextView_android_shadowRadius, 0f);
            if (shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, a.getFloat(R.styleable.RollingTextView_android_shadowDx, 0f),
                        a.getFloat(R.styleable.RollingTextView_android_shadowDy, 0f),
                        a.getColor(R.styleable.RollingTextView_android_shadowColor, Color.TRANSPARENT));
            }
            animationDuration = a.getInt(R.styleable.RollingTextView_duration, (int) animationDuration);
            initial = a.getText(R.styleable.RollingTextView_android_text);
            a.recycle();
        }
        if (initial != null) {
            setText(initial, false);
        }
    }

    public void addCharOrder(CharSequence order) {
        charOrders.add(order.toString());
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        animationInterpolator = interpolator;
    }

    public void setCharStrategy(CharOrderStrategy strategy) {
        charStrategy = strategy;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence newText) {
        setText(newText, true);
    }

    public void setText(CharSequence newText, boolean animate) {
        if (newText == null) {
            newText = "";
        }
        String from = text.toString(), to = newText.toString();
        text = newText;
        if (animator != null) {
            animator.cancel();
        }
        columns.clear();
        int length = Math.max(from.length(), to.length());
        for (int i = 0; i < length; i++) {
            int fi = i - (length - from.length()), ti = i - (length - to.length());
            char f = fi >= 0 ? from.charAt(fi) : 0;
            char t = ti >= 0 ? to.charAt(ti) : 0;
            columns.add(animate ? charStrategy.findCharPath(f, t, charOrders) : single(t));
        }
        requestLayout();
        if (animate && animationDuration > 0) {
            progress = 0f;
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(animationDuration);
            animator.setInterpolator(animationInterpolator);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                requestLayout();
                invalidate();
            });
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    private static List<Character> single(char c) {
        List<Character> path = new ArrayList<>();
        path.add(c);
        return path;
    }

    private float charWidth(char c) {
        return c == 0 ? 0 : paint.measureText(String.valueOf(c));
    }

    /** Where a column is in its path: index of the current char and the fraction towards the next. */
    private float position(List<Character> path) {
        return progress * (path.size() - 1);
    }

    private float columnWidth(List<Character> path) {
        float pos = position(path);
        int i = (int) pos;
        float frac = pos - i;
        float w = charWidth(path.get(i));
        return i + 1 < path.size() ? w + (charWidth(path.get(i + 1)) - w) * frac : w;
    }

    private float textWidth() {
        float w = 0;
        for (List<Character> path : columns) {
            w += columnWidth(path);
        }
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) Math.ceil(textWidth()) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.bottom - fm.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.bottom - fm.top;
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        float x = getPaddingLeft();
        int h = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (h == Gravity.CENTER_HORIZONTAL) {
            x += (contentW - textWidth()) / 2;
        } else if (h == Gravity.RIGHT) {
            x += contentW - textWidth();
        }
        float top = getPaddingTop();
        int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (v == Gravity.CENTER_VERTICAL) {
            top += (contentH - lineHeight) / 2;
        } else if (v == Gravity.BOTTOM) {
            top += contentH - lineHeight;
        }
        float baseline = top - fm.top;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + lineHeight);
        for (List<Character> path : columns) {
            float pos = position(path);
            int i = (int) pos;
            float frac = pos - i;
            drawChar(canvas, path.get(i), x, baseline - frac * lineHeight);
            if (i + 1 < path.size()) {
                drawChar(canvas, path.get(i + 1), x, baseline + (1 - frac) * lineHeight);
            }
            x += columnWidth(path);
        }
        canvas.restore();
    }

    private void drawChar(Canvas canvas, char c, float x, float y) {
        if (c != 0) {
            canvas.drawText(String.valueOf(c), x, y, paint);
        }
    }
}
