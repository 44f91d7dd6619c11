/*
 * Shows a draggable play/pause overlay as its own system window, held as one shared instance.
 * showFloatWindow checks overlay permission and a non-empty media list, and removes the news
 * overlay if that one is showing. It then restores the saved vertical position, applies a grey or
 * normal colour filter and syncs the icon with playback. Touch dragging keeps the window on the
 * left edge, moves it vertically and saves each new y to SharedPreferences for the next show.
 * Tapping toggles playback through PansoftAudioServiceController; closing removes the window,
 * pauses and notifies the registered close listener.
 */
package com.eltevik.ddfm.view.dragview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.List;

/**
 * desc:页面可以拖动的悬浮窗口
 */
public class AudioPageDragView extends LinearLayout {
    private static final String TAG = "PageDragView";

    public static final String AUDIO_DRAG_POSITION = "AudioDragPosition";
    public static final int HIDE_PAUSE_BUTTON = 10001;
    public static final int DELAY_MILLIS = 3 * 1000;

    private int hideSize = 50;
    private boolean mIsLeft = true;
    private boolean isPlaying = true;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private Context mContext;
    private View mView;
    private ImageView mPlayPause;
    private float mInScreenX;
    private float mInScreenY;
    /**
     * Screen coordinates here have the status bar height subtracted, so they line up with window y
     * offsets.
     */
    private float mDownInScreenX;
    private float mDownInScreenY;
    /**
     * Offset of the touch point inside the view, kept so the grabbed spot stays under the finger
     * while dragging.
     */
    private float mInViewX;
    private float mInViewY;
    private ImageView mIvRightClose;
    public boolean isShowing = false;
    private CircleProgressBarAndImageView mFloat_progressbar;
    private LinearLayout mLlDragView;
    private Media mCurrentPlayMedia;
    private PansoftAudioServiceController mPlayController;
    static volatile AudioPageDragView defaultDragView;

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static AudioPageDragView getDefaultDragView(Context context) {
        if (defaultDragView == null) {
            synchronized (AudioPageDragView.class) {
                if (defaultDragView == null) {
                    defaultDragView = new AudioPageDragView(context);
                }
            }
        }
        return defaultDragView;
    }

    /**
     * The this(...) chain runs initViews before mContext is assigned, so initViews must use
     * getContext() and not mContext.
     */
    public AudioPageDragView(Context context) {
        this(context, null);
        mContext = context;
    }

    public AudioPageDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPageDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AudioPageDragView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this, so mView is this layout itself and is what the window manager adds and removes.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.page_drag_view_layout, this);
        RelativeLayout rl_play_layout = mView.findViewById(R.id.rl_play_layout);
        mFloat_progressbar = mView.findViewById(R.id.float_progressbar);
        mLlDragView = mView.findViewById(R.id.dragView);
        mIvRightClose = mView.findViewById(R.id.iv_right_drag_close);
        mPlayPause = mView.findViewById(R.id.iv_play_pause_read);

        // The play/pause listener is told before the state flips. If the controller has no current
        // media, play info is rebuilt from its media list and PlayControllManager's saved
        // positions so that play() has something to start.
        rl_play_layout.setOnClickListener(view -> {
            sendHndlerMeg();
            if (mIvRightClose.getVisibility() != View.VISIBLE) {
                mIvRightClose.setVisibility(VISIBLE);
            }
            if (mPlayPauseListener != null) {
                mPlayPauseListener.playPause();
            }
            if (null != mPlayController) {
                if (null == mPlayController.getCurrentMedia()) {
                    List<Media> mediaList = mPlayController.getCurrentMediaList();
                    PlayControllManager manager = PlayControllManager.getInstance();
                    manager.setPlayInfo(mediaList, manager.getCurrentPostion(), manager.getChannelPostion());
                }
                if (mPlayController.isPlaying()) {
                    mPlayController.pause();
                    stopPlay();
                } else {
                    mPlayController.play();
                    startPlay();
                }
            }
        });
        mIvRightClose.setOnClickListener(v -> {
            if (mPlayController.isPlaying()) {
                mPlayController.pause();
            }
            // removeFloatWindow runs after hideFloatWindow may already have detached the view. Its
            // try/catch absorbs the resulting removal error and it still clears the pending hide
            // message; isShowing is cleared here.
            hideFloatWindow();
            removeFloatWindow();
            isShowing = false;
            if (mCloseDragViewListener != null) {
                mCloseDragViewListener.closeDragView();
            }
            if (mPlayController != null) {
                mPlayController.pause();
            }
        });
        // Several of these constructor values are overwritten below: the type is chosen by SDK
        // level, and flags end up as FLAG_NOT_FOCUSABLE only.
        mWindowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888);
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //设置悬浮窗口类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later require TYPE_APPLICATION_OVERLAY for overlay windows; earlier
            // releases use TYPE_SYSTEM_ALERT.
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mWindowParams.format = PixelFormat.RGBA_8888;
        //设置悬浮窗不获取焦点
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置悬浮窗的对齐方式
        mWindowParams.gravity = Gravity.START | Gravity.TOP;
        //设置悬浮窗的长，宽
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mCurrentPlayMedia = PlayControllManager.getInstance().getCurrentPlayMedia();
        mPlayController = PansoftAudioServiceController.getInstance();
        if (null != mCurrentPlayMedia) {
            setChannelImage(mCurrentPlayMedia.getPictureUrl());
        }

    }

    private PauseListener mPauseListener;

    public void setPauseListener(PauseListener pauseListener) {
        mPauseListener = pauseListener;
    }

    public interface PauseListener {
        void pause();
    }

    /**
     * Only forwards to the registered PauseListener; with none set it does nothing.
     */
    public void pause() {
        if (mPauseListener != null) {
            mPauseListener.pause();
        }
    }

    private void sendHndlerMeg() {
        mHandler.removeMessages(HIDE_PAUSE_BUTTON);
        mHandler.sendEmptyMessageDelayed(HIDE_PAUSE_BUTTON, DELAY_MILLIS);
    }

    /**
     * Field initializers run before the constructor body, so this handler exists by the time
     * initViews wires click handlers that call sendHndlerMeg.
     */
    Handler mHandler = new Handler(msg -> {
        if (msg.what == HIDE_PAUSE_BUTTON) {
            mIvRightClose.setVisibility(View.GONE);
        }
        return false;
    });

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Drag handling is done in dispatch so it sees every touch before the children do. Calling
        // super at the end still lets a tap reach the play area and close button.
        int action = event.getAction();
        switch (action) {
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
                // Example: raw y 900, a 60 px status bar and a touch 40 px into the view give y =
                // 900 − 60 − 40 = 800. x is always pinned to the left edge.
                mWindowParams.x = 0;
                int y = (int) (mInScreenY - mInViewY);
                mWindowParams.y = y;
                // Every move event writes the position, so the last point of a drag is what
                // showFloatWindow restores.
                SharedPreferenceUtils.putData(JNTVApplication.getAppContext().getSharedPreferences("AudioDragPositionName", Context.MODE_PRIVATE), AUDIO_DRAG_POSITION, y);
                mWindowManager.updateViewLayout(mView, mWindowParams);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setProgress(int progress) {
        mFloat_progressbar.setProgress(progress);
    }

    public void startPlay() {
        Log.d(TAG, "startPlay: 开始播放");
        startImageAnim();
        sendHndlerMeg();
        mPlayPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_player_pause));

    }

    public void stopPlay() {
        endImageAnim();
        mIvRightClose.setVisibility(View.VISIBLE);
        sendHndlerMeg();
        mPlayPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_player_start));
    }

    public void endPlay() {

        // The progress ring is filled completely before switching to the stopped look.
        setProgress(100);
        stopPlay();
    }

    public void startImageAnim() {
        Log.d(TAG, "startImageAnim: ");
        mFloat_progressbar.imageStartAnimation();
    }

    public void endImageAnim() {
        mFloat_progressbar.imageStopAnimation();
    }

    public void setChannelImage(String imageUrl) {
        mFloat_progressbar.setImageUrl(imageUrl);
    }

    public void showFloatWindow() {
        if (!Settings.canDrawOverlays(JNTVApplication.getAppContext())) {
            // Without overlay permission nothing is added. The dialog's button opens the system
            // overlay-permission screen for this package from the top activity, with request code
            // 10.
            DialogUtils.showCancelYesDialog2("叮咚FM电台需要获得您手机的悬浮窗权限，否则声音播放功能不能正常使用", "去设置", v -> {
                Activity topActivity = ActivityUtils.getTopActivity();
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + JNTVApplication.getAppContext().getPackageName()));
                topActivity.startActivityForResult(intent, 10);
            });
        } else {
            PansoftAudioServiceController.getInstance().hasMedia();
            // An empty media list leaves the window hidden.
            int size = PansoftAudioServiceController.getInstance().getCurrentMediaList().size();
            if (size <= 0) {
                return;
            }
            if (NewsPageDragView.getDefaultDragView(JNTVApplication.getAppContext()).isShowing) {//如果另一个悬浮窗口正在显示，关闭窗口
                NewsPageDragView.getDefaultDragView(JNTVApplication.getAppContext()).removeFloatWindow();
            }

            // Having no parent means the view is not yet in a window, which guards against adding
            // it twice.
            if (mView.getParent() == null) {
                DisplayMetrics metrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(metrics);
                mWindowParams.x = 0;
                int y = (int) SharedPreferenceUtils.getData(JNTVApplication.getAppContext().getSharedPreferences("AudioDragPositionName", Context.MODE_PRIVATE), AUDIO_DRAG_POSITION, 0);
                // A saved y of 0 or less falls back to mid-screen; e.g. 1920 px height and a 60 px
                // status bar give 1920/2 − 60 = 900.
                if (y > 0) {
                    mWindowParams.y = y;
                } else {
                    mWindowParams.y = metrics.heightPixels / 2 - getSysBarHeight(getContext());
                }
                int themeType = (int) SharedPreferenceUtils.getData(JNTVApplication.getAppContext().getSharedPreferences("common_sp", Context.MODE_PRIVATE), "qi_yi_theme_type", 0);
                // Theme type 2 applies saturation 0 (grey) and type 0 applies saturation 1
                // (normal); any other value leaves the previous layer paint in place.
                if(themeType==2) {
                    mourningTheme(0, mView);//灰色
                }else if(themeType==0){
                    mourningTheme(1, mView);//普通
                }
                mWindowManager.addView(mView, mWindowParams);
                isShowing = true;
                if (PansoftAudioServiceController.getInstance().isPlaying()) {
                    startPlay();
                } else {
                    stopPlay();
                }
            }
        }
    }

    /**
     * Only the visual state is stopped, not playback. The view is removed only while it has a
     * window token, meaning it is attached.
     */
    public void hideFloatWindow() {
        if (mView == null) {
            return;
        }
        if (PansoftAudioServiceController.getInstance().isPlaying()) {
            stopPlay();
        }
        if (null != mView.getWindowToken()) {
            mWindowManager.removeView(mView);
        }
    }

    private CloseDragViewListener mCloseDragViewListener;
    private PlayPauseListener mPlayPauseListener;
    public interface PlayPauseListener {
        void playPause();
    }

    public interface CloseDragViewListener {
        void closeDragView();
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mPlayPauseListener = listener;
    }

    public void setCloseDragViewListener(CloseDragViewListener listener) {
        mCloseDragViewListener = listener;
    }


    /**
     * Moves an attached window back to the default mid-screen position and ignores the saved drag
     * position.
     */
    public void updateFloatWindow() {
        if (mView.getParent() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            mWindowParams.x = 0;
            mWindowParams.y = metrics.heightPixels / 2 - getSysBarHeight(getContext());
            if (null != mView) {
                mWindowManager.updateViewLayout(mView, mWindowParams);
            }
        }
    }

    public void removeFloatWindow() {
        // WindowManager.removeView throws if the view is not attached; the catch absorbs that, and
        // isShowing then keeps its value. The pending hide message is cleared in either case.
        try {
            if (mWindowManager != null && mView != null) {
                mWindowManager.removeView(mView);
                isShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_PAUSE_BUTTON);
        }
    }


    /**
     * Reads the platform's status_bar_height dimension and returns 0 if the resource is not found.
     */
    private int getSysBarHeight(Context context) {
        int statusHeight = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    //饱和度，灰色：0，普通：1
    public void mourningTheme(int saturation, View view) {
        if (view == null) return;
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns every colour grey and 1 leaves colours unchanged. The filter is
        // applied as a hardware layer paint, so it covers the whole view tree.
        cm.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        view.setLayerType(LAYER_TYPE_HARDWARE, paint);
    }
}
