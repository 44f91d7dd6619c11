// Stand-in for the wuhenzhizao titlebar library's CommonTitleBar (not served): a title bar with left, centre and right parts.
package com.wuhenzhizao.titlebar.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Left: a back-arrow image button and a text; centre: a title with a subtitle below it, or a search box once
 * {@link #getCenterSearchEditText()} is asked for; right: a text and an image button (hidden until it is given an
 * image or a click listener); a thin line at the bottom. Clicks go to the {@link OnTitleBarListener} with an ACTION_*
 * code. A layout may put its own views in the bar as children tagged {@code android:tag="titlebar:LeftCustomView"},
 * {@code "titlebar:CenterCustomView"} or {@code "titlebar:RightCustomView"}: each replaces the built-in part on its
 * side. {@code android:text} on the bar sets the title, {@code app:rightText} the right text, and
 * {@code app:leftType="textView"} makes the left text the back control.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;
    public static final int ACTION_SEARCH_SUBMIT = 5;
    public static final int ACTION_SEARCH_DELETE = 6;
    /** The leftType a layout declares for a text left part, which is then the back control. */
    private static final int TYPE_LEFT_TEXTVIEW = 1;

    private LinearLayout leftLayout;
    private ImageButton leftImageButton;
    private TextView leftTextView;
    private LinearLayout centerLayout;
    private TextView centerTextView;
    private TextView centerSubTextView;
    private LinearLayout searchLayout;
    private EditText centerSearchEditText;
    private TextView searchDeleteView;
    private LinearLayout rightLayout;
    private TextView rightTextView;
    private ImageButton rightImageButton;
    private View bottomLine;
    private View leftCustomView;
    private View centerCustomView;
    private View rightCustomView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(dp(48));
        build(context);
        // Only android:text, app:rightText and app:leftType are read here; the library's other bar
        // attributes, such as colours, the bottom line and the left and centre texts and images,
        // have no effect in this stub.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                centerTextView.setText(title);
            }
            int rightTextAttr = context.getResources().getIdentifier("rightText", "attr", context.getPackageName());
            if (rightTextAttr != 0) {
                a = context.obtainStyledAttributes(attrs, new int[]{rightTextAttr});
                CharSequence right = a.getText(0);
                a.recycle();
                if (right != null) {
                    rightTextView.setText(right);
                }
            }
            int leftTypeAttr = context.getResources().getIdentifier("leftType", "attr", context.getPackageName());
            if (leftTypeAttr != 0) {
                a = context.obtainStyledAttributes(attrs, new int[]{leftTypeAttr});
                int leftType = a.getInt(0, 0);
                a.recycle();
                // Of the leftType values only textView changes anything here; any other value
                // leaves both the arrow button and the left text as built, whereas the library
                // shows only the left part that the type names.
                if (leftType == TYPE_LEFT_TEXTVIEW) {
                    ((LeftTextView) leftTextView).becomeBackControl();
                }
            }
        }
    }

    private void build(Context context) {
        leftLayout = new LinearLayout(context);
        leftLayout.setId(View.generateViewId());
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftImageButton = new ImageButton(context);
        leftImageButton.setBackgroundColor(Color.TRANSPARENT);
        leftImageButton.setImageDrawable(new ArrowDrawable(dp(2)));
        leftImageButton.setPadding(dp(14), dp(14), dp(14), dp(14));
        leftImageButton.setOnClickListener(this);
        leftLayout.addView(leftImageButton, new LinearLayout.LayoutParams(dp(48), dp(48)));
        leftTextView = new LeftTextView(context);
        styleText(leftTextView, 15);
        leftTextView.setOnClickListener(this);
        leftLayout.addView(leftTextView);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftLayout, lp);

        rightLayout = new LinearLayout(context);
        rightLayout.setId(View.generateViewId());
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = newText(context, 15);
        rightTextView.setOnClickListener(this);
        rightLayout.addView(rightTextView);
        rightImageButton = new RightImageButton(context);
        rightImageButton.setBackgroundColor(Color.TRANSPARENT);
        rightImageButton.setPadding(dp(12), dp(12), dp(12), dp(12));
        rightImageButton.setVisibility(GONE);
        rightLayout.addView(rightImageButton, new LinearLayout.LayoutParams(dp(48), dp(48)));
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightLayout, lp);

        centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setGravity(Gravity.CENTER);
        centerTextView = newText(context, 17);
        centerTextView.getPaint().setFakeBoldText(true);
        centerTextView.setTextColor(Color.parseColor("#222222"));
        centerTextView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        centerLayout.addView(centerTextView);
        centerSubTextView = newText(context, 12);
        centerSubTextView.setTextColor(Color.parseColor("#888888"));
        centerSubTextView.setPadding(0, 0, 0, 0);
        centerLayout.addView(centerSubTextView);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerLayout, lp);

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lp);
    }

    private TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        styleText(tv, sp);
        return tv;
    }

    private void styleText(TextView tv, int sp) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(6), 0, dp(12), 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (!(tag instanceof String)) {
                continue;
            }
            String t = ((String) tag).toLowerCase();
            if (t.endsWith("leftcustomview")) {
                placeLeft(child);
            } else if (t.endsWith("rightcustomview")) {
                placeRight(child);
            } else if (t.endsWith("centercustomview")) {
                centerCustomView = child;
                centerLayout.setVisibility(GONE);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.addRule(CENTER_IN_PARENT);
                child.setLayoutParams(lp);
            }
        }
    }

    private void placeLeft(View child) {
        leftCustomView = child;
        leftLayout.setVisibility(GONE);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        child.setLayoutParams(lp);
    }

    private void placeRight(View child) {
        rightCustomView = child;
        rightLayout.setVisibility(GONE);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        child.setLayoutParams(lp);
    }

    /** Puts the given view on the right instead of the right text and button. */
    public void setRightView(View view) {
        if (rightCustomView != null) {
            removeView(rightCustomView);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeRight(view);
    }

    /** Colours the window's status bar above the bar. */
    public void setStatusBarColor(int color) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setStatusBarColor(color);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftImageButton) {
            listener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == leftTextView) {
            listener.onClicked(v, ACTION_LEFT_TEXT, leftTextView.getText().toString());
        } else if (v == rightTextView) {
            listener.onClicked(v, ACTION_RIGHT_TEXT, rightTextView.getText().toString());
        } else if (v == rightImageButton) {
            listener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        } else if (v == searchDeleteView) {
            listener.onClicked(v, ACTION_SEARCH_DELETE, null);
        }
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getCenterSubTextView() {
        return centerSubTextView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    /** The centre search box; asking for it shows it in place of the title. */
    public EditText getCenterSearchEditText() {
        if (centerSearchEditText == null) {
            buildSearch(getContext());
        }
        return centerSearchEditText;
    }

    private void buildSearch(Context context) {
        searchLayout = new LinearLayout(context);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F0F0F0"));
        bg.setCornerRadius(dp(16));
        searchLayout.setBackground(bg);
        centerSearchEditText = new EditText(context);
        centerSearchEditText.setBackgroundColor(Color.TRANSPARENT);
        centerSearchEditText.setSingleLine(true);
        centerSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        centerSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        centerSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        centerSearchEditText.setPadding(dp(12), 0, dp(4), 0);
        centerSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onClicked(v, ACTION_SEARCH_SUBMIT, v.getText().toString());
            }
            return true;
        });
        searchLayout.addView(centerSearchEditText, new LinearLayout.LayoutParams(0, dp(32), 1));
        searchDeleteView = newText(context, 16);
        searchDeleteView.setText("\u00d7");
        searchDeleteView.setVisibility(GONE);
        searchDeleteView.setOnClickListener(this);
        searchLayout.addView(searchDeleteView, new LinearLayout.LayoutParams(dp(32), dp(32)));
        centerSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchDeleteView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(32));
        lp.addRule(RIGHT_OF, leftLayout.getId());
        lp.addRule(LEFT_OF, rightLayout.getId());
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = dp(8);
        lp.rightMargin = dp(8);
        addView(searchLayout, lp);
        centerLayout.setVisibility(GONE);
    }

    /**
     * One row high unless the layout fixes the height: wrap_content would otherwise stretch this RelativeLayout to
     * the whole parent, because of the bottom line aligned to its bottom.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    /**
     * The left text: when the layout declares it (leftType textView) or the screen gives it a click listener of its
     * own, it becomes the back control (the arrow is drawn before its text and the arrow button goes away).
     */
    private class LeftTextView extends TextView {
        LeftTextView(Context context) {
            super(context);
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            super.setOnClickListener(l);
            if (l != null && l != CommonTitleBar.this) {
                becomeBackControl();
            }
        }

        void becomeBackControl() {
            ArrowDrawable arrow = new ArrowDrawable(dp(2));
            arrow.setBounds(0, 0, dp(20), dp(20));
            setCompoundDrawables(arrow, null, null, null);
            setMinHeight(dp(48));
            leftImageButton.setVisibility(GONE);
        }
    }

    /** The right image button: shown once the screen gives it an image or a click listener. */
    private class RightImageButton extends ImageButton {
        RightImageButton(Context context) {
            super(context);
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            super.setOnClickListener(l);
            if (getDrawable() == null) {
                setImageDrawable(new DotsDrawable());
            }
            setVisibility(VISIBLE);
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            if (drawable != null) {
                setVisibility(VISIBLE);
            }
        }
    }

    /** A "<" back chevron. */
    private static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ArrowDrawable(int stroke) {
            paint.setColor(Color.parseColor("#333333"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width(), h = getBounds().height();
            Path p = new Path();
            p.moveTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.15f);
            p.lineTo(getBounds().left + w * 0.3f, getBounds().top + h * 0.5f);
            p.lineTo(getBounds().left + w * 0.65f, getBounds().top + h * 0.85f);
            canvas.drawPath(p, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /** Three dots, the "more" sign. */
    private static class DotsDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DotsDrawable() {
            paint.setColor(Color.parseColor("#333333"));
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width(), cy = getBounds().exactCenterY(), r = Math.max(2f, w / 14f);
            for (int i = 1; i <= 3; i++) {
                canvas.drawCircle(getBounds().left + w * i / 4f, cy, r, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
