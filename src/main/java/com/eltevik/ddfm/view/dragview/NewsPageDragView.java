/*
 * Builds a floating overlay window, drawn above other apps, that holds a circular progress image,
 * a play/pause control and a close button for news-page reading. getDefaultDragView lazily creates
 * one shared instance with double-checked locking. showFloatWindow first hides AudioPageDragView's
 * shared instance if it is showing, then adds the inflated view at the left edge halfway down the
 * screen; removeFloatWindow takes it off again. Touch drags move the window only vertically. Taps
 * on the play area and play-state changes restart a three-second timer on mHandler that hides the
 * close button, and user actions are reported through PlayPauseListener and CloseDragViewListener.
 */
package com.eltevik.ddfm.view.dragview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;

import java.lang.reflect.Field;

/**
 * 音频朗读 视频直播 语音评论 可拖动悬浮窗口
 */
public class NewsPageDragView extends LinearLayout {


    private static final String TAG = "PageDragView";
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private CircleProgressBarAndImageView mFloat_progressbar;
    private ImageView mIvRightClose, mPlayPause;
    private LinearLayout mLlDragView;
    private View mView;
    private PlayPauseListener mPlayPauseListener;
    private Context mContext;

    /**
     * Message code for mHandler; once DELAY_MILLIS (3000 ms) pass without a newer restart, it
     * hides the close button.
     */
    public static final int HIDE_PAUSE_BUTTON = 10001;
    public static final int DELAY_MILLIS = 3000;
    private int hideSize = 50;
    private boolean mIsLeft = true;//标记悬浮窗是否在左侧

    private boolean isPlaying = true;
    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted during moves so the window keeps its
     * position relative to the finger.
     */
    private float mInViewX, mInViewY;
    //触摸时的屏幕坐标
    private float mInScreenX;
    private float mInScreenY;
    //触摸时的按下坐标
    private float mDownInScreenX;
    private float mDownInScreenY;


    private CloseDragViewListener mCloseDragViewListener;
    private PauseListener mPauseListener;
    /**
     * Set true once showFloatWindow adds the view and false after removeFloatWindow removes it.
     */
    public boolean isShowing = false;

    /**
     * volatile so the double-checked locking in getDefaultDragView never hands out a partly
     * constructed instance.
     */
    volatile static NewsPageDragView defaultDragView;

    /**
     * The context is only used on the first call; later calls return the same instance and ignore
     * their argument.
     */
    public static NewsPageDragView getDefaultDragView(Context context) {
        NewsPageDragView instance = defaultDragView;
        if (instance == null) {
            synchronized (NewsPageDragView.class) {
                instance = defaultDragView;
                if (instance == null) {
                    defaultDragView = instance = new NewsPageDragView(context);
                }
            }
        }
        return instance;
    }

    /**
     * mContext is set here, after initViews has already run, and only by this constructor;
     * onTouchEvent, startPlay and stopPlay read it.
     */
    public NewsPageDragView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public NewsPageDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsPageDragView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Every constructor chains down to this one, so initViews runs once per instance.
     */
    public NewsPageDragView(Context context, AttributeSet attrs, int defStyle,
                            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root returns this layout itself, so mView is the view that gets
        // added to and removed from the window manager.
        mView = LayoutInflater.from(getContext()).inflate(
                R.layout.page_drag_view_layout, this);
        RelativeLayout rl_play_layout = mView.findViewById(R.id.rl_play_layout);
        mFloat_progressbar = mView.findViewById(R.id.float_progressbar);
        mLlDragView = mView.findViewById(R.id.dragView);
        mIvRightClose = mView.findViewById(R.id.iv_right_drag_close);
        mPlayPause = mView.findViewById(R.id.iv_play_pause_read);

        // A tap restarts the hide timer and shows the close button before notifying the listener,
        // so the button stays visible for three seconds after the last tap.
        rl_play_layout.setOnClickListener(view -> {
            sendHndlerMeg();
            if (mIvRightClose.getVisibility() != View.VISIBLE) {
                mIvRightClose.setVisibility(View.VISIBLE);
            }
            if (mPlayPauseListener != null) {
                mPlayPauseListener.playPause();
            }

        });
        // Removing the window also cancels the pending hide message; the listener is told
        // afterwards.
        mIvRightClose.setOnClickListener(view -> {
            //移除悬浮窗口
            removeFloatWindow();
            if (mCloseDragViewListener != null) {
                mCloseDragViewListener.closeDragView();
            }
        });

        mWindowParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; earlier versions
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mWindowParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input to the window underneath while the overlay still
        // gets its own touches.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y absolute offsets from the screen's top-left corner.
        mWindowParams.gravity = Gravity.START | Gravity.TOP;
        mWindowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public interface CloseDragViewListener {
        void closeDragView();

    }

    public void setPauseListener(PauseListener pauseListener) {
        mPauseListener = pauseListener;
    }

    /**
     * 停止
     */
    public void pause() {
        if (mPauseListener != null) {
            mPauseListener.pause();
        }
    }


    //发送hander Meg
    private void sendHndlerMeg() {
        // Removing any pending message first keeps a single timer, so repeated calls postpone
        // hiding instead of stacking it.
        mHandler.removeMessages(HIDE_PAUSE_BUTTON);
        mHandler.sendEmptyMessageDelayed(HIDE_PAUSE_BUTTON, DELAY_MILLIS);
    }

    /**
     * Bound to the constructing thread's looper; returning false lets the message also reach the
     * handler's own handleMessage.
     */
    Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case HIDE_PAUSE_BUTTON:
                mIvRightClose.setVisibility(GONE);
                break;
        }
        return false;
    });

    public interface PauseListener {
        void pause();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging is vertical only: each move pins x to 0 and sets y to the raw finger y minus
        // the status bar height minus the in-view offset, e.g. raw y 900, bar 60, offset 40 gives
        // y 800.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInViewX = event.getX();
                mInViewY = event.getY();
                mDownInScreenX = event.getRawX();
                mDownInScreenY = event.getRawY() - getSysBarHeight(mContext);
                mInScreenX = event.getRawX();
                mInScreenY = event.getRawY() - getSysBarHeight(mContext);
                break;
            case MotionEvent.ACTION_MOVE:
                mInScreenX = event.getRawX();
                mInScreenY = event.getRawY() - getSysBarHeight(mContext);
                mWindowParams.x = 0;
                mWindowParams.y = (int) (mInScreenY - mInViewY);
                mWindowManager.updateViewLayout(mView, mWindowParams);
                break;
            case MotionEvent.ACTION_UP:

                break;
            default:
                break;
        }

        // Returning true consumes the gesture so the following MOVE and UP events keep arriving
        // here.
        return true;
    }

    /**
     * 设置页面阅读进度数
     *
     * @param progress 进度0-100
     */
    public void setProgress(int progress) {
        mFloat_progressbar.setProgress(progress);
    }

    /**
     * 开始阅读
     */
    public void startPlay() {
        // Starts the image animation and restarts the hide timer without forcing the close button
        // visible, then shows the pause icon.
        startImageAnim();
        sendHndlerMeg();
        mPlayPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_player_pause));

    }

    /**
     * 停止阅读
     */
    public void stopPlay() {
        endImageAnim();
        // Unlike startPlay, stopping forces the close button visible before restarting the timer,
        // so it hides again three seconds later.
        mIvRightClose.setVisibility(View.VISIBLE);
        sendHndlerMeg();
        mPlayPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_player_start));
    }

    /**
     * 结束阅读
     */
    public void endPlay() {
        // Fills the progress ring to 100 before switching to the stopped state.
        setProgress(100);
        stopPlay();
    }

    public void startImageAnim() {
        mFloat_progressbar.imageStartAnimation();

    }

    public void endImageAnim() {
        mFloat_progressbar.imageStopAnimation();

    }


    public void setChannelImage(String iconUrl) {
        mFloat_progressbar.setImageUrl(iconUrl);
    }

    /**
     * 显示悬浮窗口view
     */
    public void showFloatWindow() {

        // Only one overlay shows at a time: the audio drag view's shared instance is hidden before
        // this one is added.
        if (AudioPageDragView.getDefaultDragView(JNTVApplication.getAppContext()).isShowing) {
            AudioPageDragView.getDefaultDragView(JNTVApplication.getAppContext()).hideFloatWindow();
        }

        //避免重复添加
        if (mView.getParent() == null) {
            //获取可用的屏幕大小和密度值
            DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
            //设置窗口显示位置
            mWindowParams.x = 0;
            // Vertical centre minus the status bar height; e.g. a 1920 px display with a 60 px bar
            // puts the window's top at y 900.
            mWindowParams.y = dm.heightPixels / 2 - getSysBarHeight(getContext());
            mWindowManager.addView(mView, mWindowParams);
            isShowing = true;
        }
    }


    public interface PlayPauseListener {
        void playPause();
    }

    /**
     * 设置播放监听
     *
     * @param playPauseListener
     */
    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        //监听播放
        mPlayPauseListener = playPauseListener;
    }

    /**
     * 设置关闭监听
     *
     * @param onCloseDragViewListener
     */
    public void setCloseDragViewListener(CloseDragViewListener onCloseDragViewListener) {
        mCloseDragViewListener = onCloseDragViewListener;
    }


    /**
     * 更新悬浮窗显示
     */
    public void updateFloatWindow() {
        //仅在悬浮窗已添加时更新
        if (mView.getParent() != null) {
            //获取可用的屏幕大小和密度值
            DisplayMetrics dm = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(dm);
            //设置窗口显示位置
            mWindowParams.x = 0;
            // Recomputes the same centred position as showFloatWindow, so any position left by
            // dragging is reset.
            mWindowParams.y = dm.heightPixels / 2 - getSysBarHeight(getContext());
            if (mView != null)
             mWindowManager.updateViewLayout(mView, mWindowParams);
        }
    }

    /**
     * 移除悬浮窗口
     */
    public void removeFloatWindow() {
        // removeView throws when the view is not attached, so the catch lets repeated closes pass;
        // isShowing is left unchanged in that case.
        try {
            if (mWindowManager != null && mView != null) {
                mWindowManager.removeView(mView);
                isShowing = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pending hide message is cancelled whether or not removal succeeded.
        if (mHandler != null)
            mHandler.removeMessages(HIDE_PAUSE_BUTTON);
    }

    /**
     * 系统状态栏高度
     *
     * @param context
     * @return
     */
    private int getSysBarHeight(Context context) {
        // Reads the status bar height resource id by reflection from the platform's internal
        // dimension class and converts it to pixels; any failure returns 0, so positions are then
        // measured from the raw screen top.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

}
