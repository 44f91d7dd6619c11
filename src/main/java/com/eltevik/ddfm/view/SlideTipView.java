/*
 * A FrameLayout that shows one white 12sp text label, initially "0:00/0:00", over one of two
 * background images, with the label aligned right or left to match. mDirection records the side in
 * use, and leftSetting and rightSetting each switch the background and rewrite the label's shared
 * layout params. setScrollToLeft and setScrollToRight only act when the side actually changes, and
 * setProgressText replaces the label text.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltevik.ddfm.R;

public class SlideTipView extends FrameLayout {

    private TextView centerTv;//中间部分，显示文字信息
    /**
     * 0 means the right-aligned layout from rightSetting and 1 the left-aligned one from
     * leftSetting; no other value is ever assigned.
     */
    private int mDirection = 0;
    /**
     * Kept as a field so the side switches can change the label's gravity and margins after it has
     * been added.
     */
    private LayoutParams centerTvLayoutParams;

    public SlideTipView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SlideTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlideTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        centerTv = new TextView(getContext());
        centerTv.setTextSize(12);
        centerTv.setTextColor(getResources().getColor(R.color.white));
        centerTv.setText("0:00/0:00");
        centerTvLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Constructors reach this while mDirection still holds its initializer 0, so the view
        // always starts in the right-aligned layout.
        if (mDirection == 0) {
            rightSetting();
        } else {
            leftSetting();
        }
        addView(centerTv, centerTvLayoutParams);
    }

    /**
     * The mDirection guard makes repeated calls while already on the left do nothing.
     */
    void setScrollToLeft() {
        if (mDirection == 0) {
            leftSetting();
        }
    }

    private void leftSetting() {
        setBackgroundResource(R.mipmap.sound_fast_6);
        centerTvLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        centerTvLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.qb_px_40);
        mDirection = 1;
    }

    void setScrollToRight() {
        if (mDirection == 1) {
            rightSetting();
        }
    }

    private void rightSetting() {
        setBackgroundResource(R.mipmap.sound_fast_5);
        centerTvLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        centerTvLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.qb_px_40);
        mDirection = 0;
    }


    /**
     * 设置显示的文字信息
     *
     * @param progressText 要显示的文字信息
     */
    void setProgressText(String progressText) {
        centerTv.setText(progressText);
    }

    /**
     * Converts scale-independent pixels with the system display metrics and truncates, so at a
     * scaled density of 3, 12sp gives 36.
     */
    static int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

}
