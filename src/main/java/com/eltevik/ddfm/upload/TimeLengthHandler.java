/*
 * Shows and enforces a stop at the end of the current program. While the "select_timelength" flag
 * in the "clockalarm" preferences is true, a self-reposting what 0 message recomputes the
 * remaining time every second, shows it and passes it to the listener. Once the flag is false, the
 * next tick resets the dialog icons, hides the text, notifies -1 and pauses playback. As an audio
 * player registered with the controller, playing() clears the flag and the queue when media of a
 * type other than 1 starts. Callers must call setContext with an Activity before posting the first
 * message.
 */
package com.eltevik.ddfm.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.tool.Util;

import java.lang.ref.WeakReference;

/**
 * 当前正在播发的节目
 */
public class TimeLengthHandler extends Handler implements IAudioPlayer {

    private static TimeLengthHandler handler;
    private Context mContext;
    private TextView tvShowTime;
    /**
     * Length of the media at its last playing() call; it is copied back into lastTimeLength when
     * the countdown stops.
     */
    private int currentPlayMediaLength;
    private PlayCurrentStopListener playCurrentStopListener;
    private Dialog timeDialog;
    //弱引用 防止内存泄漏
    private WeakReference<Activity> weakReference;
    private AlertHandler.PlayFinishListener playFinishListener;
    private PansoftAudioServiceController audioServiceController;

    /**
     * Remaining time, length minus position, as last computed by a tick or by updateProgress.
     */
    public int lastTimeLength;//时间

    /**
     * Registers with the audio controller here; since only the singleton is ever constructed, this
     * registration happens once.
     */
    private TimeLengthHandler() {
        if (audioServiceController == null) {
            audioServiceController = PansoftAudioServiceController.getInstance();
        }
        audioServiceController.addAudioPlayer(this);
    }

    public static TimeLengthHandler getTimeLengthHandler() {
        if (handler == null) {
            synchronized (TimeLengthHandler.class) {
                if (handler == null) {
                    handler = new TimeLengthHandler();
                }
            }
        }
        return handler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Activity activity = this.weakReference.get();
        if (activity != null) {
            if (msg.what == 0) {
                // The flag is read from preferences on every tick, so clearing it anywhere ends
                // the loop at the next tick.
                boolean timeLengthMark = getTimeLengthSp();
                int currentPlayPos = audioServiceController.getTime();
                int length = audioServiceController.getLength();

                if (timeLengthMark) {
                    if (length > 0) {
                        // For example, length 300000 and position 120000 give 180000, which is
                        // passed to Util.millisToString and to the listener.
                        lastTimeLength = length - currentPlayPos;

                        if (tvShowTime != null)
                            tvShowTime.setText(Util.millisToString(lastTimeLength));
                        if (playCurrentStopListener != null)
                            playCurrentStopListener.onPlayCurrentStop(lastTimeLength);
                    } else {
                        if (tvShowTime != null)
                            tvShowTime.setText(Util.millisToString(lastTimeLength));
                        if (playCurrentStopListener != null)
                            playCurrentStopListener.onPlayCurrentStop(lastTimeLength);

                    }
                    // Re-posting is what keeps the display live; it happens only while the flag is
                    // true.
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Flag false: the timed stop is ended or not selected, so the UI is reset and
                    // playback paused once, without re-posting.
                    if (timeDialog != null) {
                        ((ImageView) timeDialog.findViewById(R.id.off_btn)).setImageResource(R.mipmap.ic_check_on_clip);
                        ((ImageView) timeDialog.findViewById(R.id.finish_btn)).setImageResource(R.mipmap.ic_check_off_grey);
                    }
                    if (tvShowTime != null)
                        tvShowTime.setVisibility(View.INVISIBLE);

                    if (playFinishListener != null) {
                        playFinishListener.onPlayFinishListener();
                    }
                    if (playCurrentStopListener != null)
                        playCurrentStopListener.onPlayCurrentStop(-1);

                    // Resets the remaining time to the full media length, so a later countdown
                    // starts from the whole program.
                    lastTimeLength = currentPlayMediaLength;
                    removeCallbacksAndMessages(null);

                    audioServiceController.pause();

                }
            }
        } else {
            tvShowTime = null;
            timeDialog = null;
        }
    }

    /**
     * 获取时间这个标记
     */
    private boolean getTimeLengthSp() {
        // Reads through mContext, so setContext must have been called with a non-null context; a
        // missing key reads as false, which stops the countdown.
        SharedPreferences sharedUtils = mContext.getSharedPreferences("clockalarm", Context.MODE_PRIVATE);
        return sharedUtils.getBoolean("select_timelength", false);
    }

    public void setTimeDialog(Dialog dialog) {
        this.timeDialog = dialog;
    }

    public void setContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // 获取到activity的弱引用
            weakReference = new WeakReference<>(activity);
        }
        // Only the application context is stored; the Activity is reachable only through
        // weakReference, which a non-Activity context leaves unchanged.
        mContext = context != null ? context.getApplicationContext() : null;
    }

    public void setFinishTimeTv(TextView finishTime) {
        tvShowTime = finishTime;
    }

    /**
     * 是否点击了其它的播放的，用于关闭时间为当前
     */
    public void playCurrentStopClose() {
        if (playCurrentStopListener != null) {
            playCurrentStopListener.onPlayCurrentStop(-1);
        }
    }

    /**
     * 播发完成停止
     */
    public void setPlayFinishListener(AlertHandler.PlayFinishListener playFinishListene) {
        this.playFinishListener = playFinishListene;
    }


    /**
     * 当前节目播放剩余时间的监听，-1 表示停止
     */
    public interface PlayCurrentStopListener {
        public void onPlayCurrentStop(int time);
    }

    public void setPlayCurrentStopListener(PlayCurrentStopListener listener) {
        this.playCurrentStopListener = listener;
    }

    @Override
    public void playing(String path) {
        // Media of type 1 keeps a running countdown. Any other type clears the flag and the
        // pending ticks, so the timed stop does not carry over.
        Media media = audioServiceController.getCurrentMedia();
        if (media != null) {
            if (1 != media.getType()) {
                SharedPreferences sharedUtils = JNTVApplication.getAppContext().getSharedPreferences("clockalarm", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedUtils.edit();
                editor.putBoolean("select_timelength", false);
                editor.apply();

                removeCallbacksAndMessages(null);

            }
        }
        // Captured for every started media, whatever its type, as the value restored when a
        // countdown stops.
        currentPlayMediaLength = audioServiceController.getLength();
    }

    @Override
    public void update() {
    }

    @Override
    public void updateProgress() {
        // Keeps lastTimeLength current between ticks; a non-positive length leaves the old value.
        int currentPlayPos = audioServiceController.getTime();
        int length = audioServiceController.getLength();
        if (length > 0) {
            lastTimeLength = length - currentPlayPos;
        }
    }

    @Override
    public void updateBuffer(int buffer) {
    }

    @Override
    public void programChange() {
    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }
}
