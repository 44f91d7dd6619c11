/*
 * Seek bar that floats a SlideTipView in its own window above the thumb while the user drags, or
 * for a short moment on request. It registers itself as the platform change listener and forwards
 * each callback to an optional outside listener, then uses the pressed flag, set by start and stop
 * tracking, to decide whether progress changes move the tip. The tip's position comes from the
 * bar's screen location, the progress ratio and the tip's measured size, clamped near the screen
 * edges. A main-looper handler drives timed removal, and detaching clears pending removals and
 * takes the window down.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil;

import com.gyf.immersionbar.OSUtils;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.yalantis.ucrop.util.FastBitmapDrawable;

public class WithTipsSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    private WindowManager mWindowManager;
    private Handler mHandler;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Reused buffer for getLocationOnScreen: index 0 is x, index 1 is y.
     */
    private int[] mPoint;
    /**
     * 拖动条上的文字显示
     */
    private SlideTipView mSlideTipView;
    /**
     * Previous progress, compared with the new value to tell the tip which way the drag goes;
     * starts at 0.
     */
    private int mLastProgress;
    /**
     * Outside listener, kept apart because the superclass listener slot always holds this
     * instance.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarListener;
    /** 手指是否按下seekBar的滑块 */
    private boolean isFingrePressed;


    public WithTipsSeekBar(Context context) {
        super(context);
        mPoint = new int[2];
        isFingrePressed = false;
        initView();
    }


    public WithTipsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPoint = new int[2];
        isFingrePressed = false;
        initView();
    }


    public WithTipsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPoint = new int[2];
        isFingrePressed = false;
        initView();
    }


    private void initView() {
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        /**
         * 不能获取Activity的焦点
         * 不加此标签的话,点击其他地方时,下面的布局就不能响应点击事件，因为此布局抢了焦点
         */
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

        // MIUI devices and API 25 or later use an application window; older platforms use a toast
        // window.
        if (OSUtils.isMIUI() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // The thumb is a mutable ARGB_8888 copy of the resource, then copied again at full size
        // before being wrapped as a drawable.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.car_play_seek_icon).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap thumb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        setThumb(new FastBitmapDrawable(thumb));

        mSlideTipView = new SlideTipView(getContext());
        mHandler = new Handler(Looper.getMainLooper());
        // Calls the superclass directly because the override below only stores the outside
        // listener.
        super.setOnSeekBarChangeListener(this);
    }


    /**
     * Stores rather than registers, so this class stays the one registered listener and forwards
     * every event.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarListener) {
        this.onSeekBarListener = onSeekBarListener;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (null != onSeekBarListener)
            onSeekBarListener.onProgressChanged(seekBar, progress, fromUser);

        // Only drags move the tip; progress set by code while no finger is down leaves it where it
        // is.
        if (isFingrePressed)

            setSlideTipViewWithPosition(progress);

    }


    /**
     * 调整SeekBar上方tips的位置
     *
     * @param progress
     */
    private void setSlideTipViewWithPosition(int progress) {
        // The screen location is read again on every call, so the tip follows the bar if the bar
        // has moved.
        getLocationOnScreen(mPoint);

        if (mLastProgress > progress)
            mSlideTipView.setScrollToLeft();
        else if (mLastProgress < progress)
            mSlideTipView.setScrollToRight();
        mLastProgress = progress;
        float ratio = progress * 1.0f / getMax();
        // An unmeasured tip reports 0 by 0, so it is measured with unspecified specs before its
        // size is used.
        if (0 == mSlideTipView.getMeasuredWidth() && 0 == mSlideTipView.getMeasuredHeight())
            mSlideTipView.measure(0, 0);
        /**
         * y的值要注意 需要在减去一个状态栏的高度
         */
        mLayoutParams.y = (int) (mPoint[1] - getResources().getDimension(R.dimen.qb_px_70)) - mSlideTipView.getMeasuredHeight() -
                StatusBarHeightUtil.getStatusBarHeight(Utils.getApp());

        // Centers the tip over the thumb: progress 30 of max 100 gives ratio 0.3, so a 600 px bar
        // at x 20 with a 100 px tip gives 20 + 180 - 50 = 150.
        mLayoutParams.x = (int) (mPoint[0] + getWidth() * ratio - mSlideTipView.getMeasuredWidth() * 1.0f / 2);


        //设置限制
        setLimit(this);

        // Only an attached tip can be relaid out; before addView the params are just kept for the
        // add call.
        if (null != mSlideTipView.getParent())
            mWindowManager.updateViewLayout(mSlideTipView, mLayoutParams);

    }


    //做左右限制位置
    public void setLimit(SeekBar seekBar) {

        // Keeps the tip's x at least 10 dp from the left edge and no further right than 10 dp plus
        // the tip's width from the right edge.
        int rightLimit = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10) - mSlideTipView.getMeasuredWidth();
        int leftLimit = SizeUtils.dp2px(10);
        if (mLayoutParams.x < leftLimit) {
            mLayoutParams.x = leftLimit;
        } else {
            if (mLayoutParams.x > rightLimit) {
                mLayoutParams.x = rightLimit;
            }
        }
    }


    /**
     * 设置提示消息
     *
     * @param content
     */
    public void setTipsViewText(String content) {
        mSlideTipView.setProgressText(content);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Caches the location after a resize, though each tip placement reads it again anyway.
        getLocationOnScreen(mPoint);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending timed removal, then removes the tip window so it does not outlive the
        // bar.
        mHandler.removeCallbacksAndMessages(null);
        if (null != mSlideTipView.getParent())
            mWindowManager.removeViewImmediate(mSlideTipView);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (null != onSeekBarListener)
            onSeekBarListener.onStartTrackingTouch(seekBar);

        isFingrePressed = true;//把状态设置为按下

        // Cancels a timed removal from showTipsViewMoment so the tip stays up for the whole drag.
        mHandler.removeCallbacksAndMessages(null);
        addTipView(seekBar);
    }


    private void addTipView(SeekBar seekBar) {

        // Made visible again because removeTipView sets it to GONE.
        mSlideTipView.setVisibility(View.VISIBLE);
        // Positioned before addView so the tip first appears in the right place.
        setSlideTipViewWithPosition(seekBar.getProgress());

        if (null == mSlideTipView.getParent())
            mWindowManager.addView(mSlideTipView, mLayoutParams);

    }


    /**
     * 显示提示框一定的时间
     *
     * @param time
     */
    public void showTipsViewMoment(long time) {
        // Shows the tip at the current progress, then replaces any earlier schedule with one
        // removal after time ms.
        addTipView(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this::removeTipView, time);

    }



    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != onSeekBarListener)
            onSeekBarListener.onStopTrackingTouch(seekBar);

        isFingrePressed = false;//如果手指抬起，就设置为不是按下的状态，这个标志可以用来监听手指抬起或者按下

        // The tip goes away as soon as the finger lifts; a still-pending timed removal later finds
        // no parent and does nothing.
        removeTipView();
    }

    private void removeTipView() {
        if (null != mSlideTipView.getParent()) {
            mWindowManager.removeViewImmediate(mSlideTipView);
            mSlideTipView.setVisibility(GONE);
        }
    }

    /**
     * The default moment is 1000 ms.
     */
    public void showTipsViewMoment() {
        showTipsViewMoment(1000);
    }
}
