// Stand-in for com.allen.library's SuperTextView (not served): a settings row with left/centre/right texts, icons, switch and check box.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Left: an icon and a text, with a smaller line above and below it when set; centre: a text; right: a text, an icon,
 * and a switch or a check box. Icons, switch and check box are shown once the screen uses them. {@code android:text}
 * in the layout sets the left text.
 */
public class SuperTextView extends RelativeLayout {

    private ImageView leftIcon;
    private TextView leftTopTextView;
    private TextView leftTextView;
    private TextView leftBottomTextView;
    private TextView centerTextView;
    private LinearLayout rightLayout;
    private TextView rightTextView;
    private ImageView rightIcon;
    private Switch switchView;
    private CheckBox checkBox;
    private CompoundButton.OnCheckedChangeListener switchListener;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(dp(48));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(15), dp(4), dp(15), dp(4));
        }
        build(context);
        if (attrs != null) {
            // This stub reads only android:text from the layout, into the left text. The library's
            // SuperTextView takes its texts, icons and switch from its own s-prefixed XML
            // attributes, which this stub ignores.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                leftTextView.setText(text);
            }
        }
    }

    private void build(Context context) {
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.HORIZONTAL);
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(context);
        leftIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftIcon.setVisibility(GONE);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(36), dp(36));
        iconLp.rightMargin = dp(10);
        left.addView(leftIcon, iconLp);
        LinearLayout leftTexts = new LinearLayout(context);
        leftTexts.setOrientation(LinearLayout.VERTICAL);
        leftTopTextView = newText(context, 13, "#999999");
        leftTopTextView.setVisibility(GONE);
        leftTextView = newText(context, 15, "#333333");
        leftBottomTextView = newText(context, 12, "#999999");
        leftBottomTextView.setVisibility(GONE);
        leftTexts.addView(leftTopTextView);
        leftTexts.addView(leftTextView);
        leftTexts.addView(leftBottomTextView);
        left.addView(leftTexts);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(left, lp);

        centerTextView = newText(context, 15, "#333333");
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerTextView, lp);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = newText(context, 14, "#999999");
        rightLayout.addView(rightTextView);
        rightIcon = new RightIcon(context);
        rightIcon.setVisibility(GONE);
        LinearLayout.LayoutParams rLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(28));
        rLp.leftMargin = dp(8);
        rightIcon.setAdjustViewBounds(true);
        rightIcon.setMinimumWidth(dp(28));
        rightLayout.addView(rightIcon, rLp);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightLayout, lp);
    }

    private TextView newText(Context context, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftTextView.setText(text);
        return this;
    }

    public SuperTextView setLeftTopString(CharSequence text) {
        leftTopTextView.setText(text);
        leftTopTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setLeftBottomString(CharSequence text) {
        leftBottomTextView.setText(text);
        leftBottomTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerTextView.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightTextView.setText(text);
        return this;
    }

    public SuperTextView setCenterTextColor(int color) {
        centerTextView.setTextColor(color);
        return this;
    }

    public SuperTextView setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        return this;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /** The left icon, shown from now on (e.g. for an image loader to fill). */
    public ImageView getLeftIconIV() {
        leftIcon.setVisibility(VISIBLE);
        return leftIcon;
    }

    public ImageView getRightIconIV() {
        return rightIcon;
    }

    public SuperTextView setCenterTvClickListener(OnCenterTvClickListener listener) {
        centerTextView.setOnClickListener(v -> listener.onClickListener());
        return this;
    }

    public SuperTextView setRightTvClickListener(OnRightTvClickListener listener) {
        rightTextView.setOnClickListener(v -> listener.onClickListener());
        return this;
    }

    private Switch switchView() {
        if (switchView == null) {
            switchView = new Switch(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(8);
            rightLayout.addView(switchView, lp);
            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (switchListener != null) {
                    switchListener.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
        return switchView;
    }

    public SuperTextView setSwitchIsChecked(boolean checked) {
        switchView().setChecked(checked);
        return this;
    }

    public boolean getSwitchIsChecked() {
        return switchView().isChecked();
    }

    public SuperTextView setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView();
        switchListener = listener;
        return this;
    }

    public CheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = new CheckBox(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(8);
            rightLayout.addView(checkBox, lp);
        }
        return checkBox;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnCenterTvClickListener {
        void onClickListener();
    }

    public interface OnRightTvClickListener {
        void onClickListener();
    }

    /**
     * The right icon: shown once it gets an image or a click listener; with a listener but no image of its own it shows
     * a toggle mark whose colour follows its selected state (blue on, grey off).
     */
    private class RightIcon extends ImageView {
        RightIcon(Context context) {
            super(context);
        }

        @Override
        public void setImageResource(int resId) {
            super.setImageResource(resId);
            setVisibility(VISIBLE);
        }

        @Override
        public void setOnClickListener(View.OnClickListener l) {
            super.setOnClickListener(l);
            if (getDrawable() == null) {
                setImageDrawable(toggleMark());
            }
            setVisibility(VISIBLE);
        }
    }

    private StateListDrawable toggleMark() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, pill(Color.parseColor("#3A8EE6")));
        states.addState(new int[0], pill(Color.parseColor("#CCCCCC")));
        return states;
    }

    private GradientDrawable pill(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(14));
        d.setSize(dp(48), dp(28));
        return d;
    }
}
