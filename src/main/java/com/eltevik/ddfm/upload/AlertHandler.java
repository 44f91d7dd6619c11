/*
 * Runs a one-second countdown through messages that re-post themselves, and stops playback when
 * the count reaches zero. A caller posts what 0 with the count in arg1; each tick notifies the
 * minute listener and refreshes the adapter, then posts count minus one after 1000 ms. At zero it
 * pauses playback, cancels the alarm, clears the queue, updates the dialog icon and fires the
 * remaining listeners. Only one shared instance exists, so the setters configure state that every
 * tick reads. setContext must run with an Activity before the first message.
 */
package com.eltevik.ddfm.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.ClockStopAdapter;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;

import java.lang.ref.WeakReference;

/**
 * 播放分钟
 */
public class AlertHandler extends Handler {

    private ClockStopAdapter mAdapter;
    private Context mContext;
    private PlayMinutesStopListener playMinuteListener;
    private PlayVideoStopListener playVideoListener;
    private PlayFinishListener playFinishListener;
    private Dialog timeDialog;

    //弱引用 防止内存泄漏
    private WeakReference<Activity> weakReference;
    private static AlertHandler alertHandler;

    private AlertHandler() {

    }

    /**
     * Returns the one shared instance, creating it on the first call under a class-level lock;
     * every screen that calls the setters changes this same instance.
     */
    public static AlertHandler getAlderHandler() {
        if (alertHandler == null) {
            synchronized (AlertHandler.class) {
                if (alertHandler == null) {
                    alertHandler = new AlertHandler();
                }
            }
        }
        return alertHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // weakReference is set only by setContext with an Activity. If that Activity has been
        // collected, the message is dropped without re-posting, which ends the countdown.
        Activity activity = this.weakReference.get();
        if (activity != null) {
            if (msg.what == 0) {
                int minutes = msg.arg1;
                // For example, arg1 2 is handled, then 1 is posted; 1 is handled, then 0 is
                // posted; 0 takes this stop branch after about two seconds, over three handled
                // messages.
                if (minutes == 0) {
                    // The play/pause click action is invoked only while the controller reports
                    // playing, so a paused player is left alone.
                    if (PansoftAudioServiceController.getInstance().isPlaying()) {
                        PlayControllManager.getInstance().onPlayOrPauseViewClick();
                    }

                    ClockStopAdapter.canalAlarm(mContext);
                    // Clears every pending message on this handler, including a countdown started
                    // earlier that is still queued, before the listeners are told the countdown
                    // ended.
                    removeCallbacksAndMessages(null);
                    if (timeDialog != null) {
                        ((ImageView) timeDialog.findViewById(R.id.off_btn)).setImageResource(R.mipmap.ic_check_on_clip);
                    }
                    if (playVideoListener != null) {
                        playVideoListener.onVideoFinish();
                    }
                    if (playMinuteListener != null) {
                        playMinuteListener.onPlayMinute();
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (playFinishListener != null) {
                        playFinishListener.onPlayFinishListener();
                    }

                } else {
                    if (playMinuteListener != null) {
                        playMinuteListener.onPlayMinute();
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    // A negative arg1 still notifies the listener and adapter once, but posts
                    // nothing further, so no countdown runs.
                    if (minutes > 0) {
                        minutes--;
                        // The message comes from the pool instead of reusing msg, which the Looper
                        // recycles after handleMessage returns.
                        Message message = Message.obtain();
                        message.what = 0;
                        message.arg1 = minutes;
                        sendMessageDelayed(message, 1000);
                    }
                }
            }
        }
    }

    public void setAdapter(ClockStopAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * For an Activity, keeps it only weakly and stores its application context for the alarm
     * cancel. Any other context is stored as given and leaves weakReference unchanged.
     */
    public void setContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            weakReference = new WeakReference<>(activity);
            context = activity.getApplicationContext();
        }
        mContext = context;
    }

    public void setTimeDialog(Dialog dialog) {
        this.timeDialog = dialog;
    }

    public void setPlayMinuteListener(PlayMinutesStopListener listener) {
        playMinuteListener = listener;
    }

    /**
     * 是否点击了其它的播放的，用于关闭闹铃
     */
    public void playMinuteClose() {
        if (playMinuteListener != null) {
            playMinuteListener.onPlayMinute();
        }
    }


    public void setPlayVideoStopListener(PlayVideoStopListener listener) {
        playVideoListener = listener;
    }

    public void setPlayStopListener(PlayFinishListener listener) {
        playFinishListener = listener;
    }

    /**
     * 设置播放视频时选择分钟的监听
     */
    public interface PlayMinutesStopListener {
        void onPlayMinute();
    }

    public interface PlayVideoStopListener {
        void onVideoFinish();
    }

    /**
     * 播发完成停止
     */
    public interface PlayFinishListener {
        void onPlayFinishListener();
    }

}
