/*
 * Pauses and resumes audio playback around phone calls. onReceive hands the broadcast action to
 * doPhone, which ignores any extras and reads the current call state from TelephonyManager:
 * ringing or off-hook pauses, and idle resumes. pauseAudio saves whether the player was playing
 * under "playStatus" in the default SharedPreferences, and playAudio restarts playback only when
 * that flag is true. A resume therefore needs a pause to have run first and recorded the flag.
 */
package com.eltevik.ddfm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;

/**
 * 电话监控类
 */
public class TelBroadcastReceiverMgr extends BroadcastReceiver {

    private final String TAG = TelBroadcastReceiverMgr.class.getSimpleName();

    /**
     * Only B_PHONE_STATE is compared in doPhone, so any other action, such as an outgoing call,
     * pauses unconditionally when the state is off-hook.
     */
    public static final String B_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
    public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action is passed on; the call state comes from TelephonyManager, not from the
        // intent extras.
        doPhone(context, intent.getAction());
    }

    /**
     * 侦听电话
     */
    public void doPhone(Context context, String action) {
        //TelephonyManger  提供设备上获取通讯服务信息的入口。
        //应用程序可以使用这个类方法，确定的电信服务和电信状态
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        //通过电话状态来判断是否暂停播放或者恢复播放
        int callState = tm.getCallState();

        switch (callState) {
            case TelephonyManager.CALL_STATE_OFFHOOK: //通话状态
                // Skipped for PHONE_STATE when nothing is playing, because an answered incoming call
                // was already paused at RINGING. Pausing again would store playStatus as false and
                // lose the resume.
                if (!action.equals(B_PHONE_STATE) || PansoftAudioServiceController.getInstance().isPlaying()) {
                    pauseAudio(context);
                }
                break;

            case TelephonyManager.CALL_STATE_IDLE: //手机在空闲的情况
                // With no earlier pause the flag is absent and defaults to false, so an idle
                // broadcast on its own changes nothing.
                playAudio(context);
                break;

            case TelephonyManager.CALL_STATE_RINGING:  //来电
                // Saves the current playing state before pausing, so a later IDLE knows whether to
                // resume.
                pauseAudio(context);
                break;
        }
    }

    /**
     * 播放声音
     *
     * @param context
     */
    private void playAudio(Context context) {
        boolean playStatus = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("playStatus", false);
        if (playStatus) {
            // The same call that pauseAudio uses to stop playback is used here to start it again.
            PlayControllManager.getInstance().onPlayOrPauseViewClick();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Removing the flag makes a repeated IDLE broadcast a no-op instead of calling
            // onPlayOrPauseViewClick a second time.
            editor.remove("playStatus");
            editor.commit();
        }
    }

    /**
     * 暂停播放
     *
     * @param context
     */
    private void pauseAudio(Context context) {
        //获取播放器状态
        boolean isPlaying = PansoftAudioServiceController.getInstance().isPlaying();
        //存储播放器的播放状态
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // commit writes synchronously, so the flag is stored before the player is touched and
        // before a later IDLE broadcast reads it.
        editor.putBoolean("playStatus", isPlaying);
        editor.commit();
        // A stopped player is left alone; only a playing one is switched by the toggle call.
        if (isPlaying) {
            PlayControllManager.getInstance().onPlayOrPauseViewClick();
        }
    }
}
