/*
 * Registers one broadcast receiver on the given context for screen-on, screen-off and unlock
 * broadcasts, and forwards each one to the current listener. begin registers the receiver only
 * once, no matter how often it is called, and unregisterListener undoes that registration. The
 * mRegistered flag keeps the two calls balanced so neither runs twice.
 */
package com.eltevik.ddfm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the listener when the screen turns on or off and when the user unlocks it.
 */
public class ScreenListener {

    private final Context mContext;
    /**
     * A single receiver instance is created per ScreenListener, so the same object is both
     * registered and unregistered.
     */
    private final ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
    private ScreenStateListener mScreenStateListener;
    /**
     * Tracks the registration so that repeated begin calls do not register twice and repeated
     * unregister calls do not unregister twice.
     */
    private boolean mRegistered;

    public ScreenListener(Context context) {
        mContext = context;
    }

    /** Starts listening; a later call replaces the listener. */
    public void begin(ScreenStateListener listener) {
        // The listener is swapped even when the receiver is already registered, so the next
        // broadcast goes to the new listener.
        mScreenStateListener = listener;
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Registering a receiver at runtime is the way to hear screen on and off, which cannot
            // be received through the manifest.
            mContext.registerReceiver(mScreenReceiver, filter);
            mRegistered = true;
        }
    }

    public void unregisterListener() {
        if (mRegistered) {
            // Once unregistered, begin can register the same receiver again.
            mContext.unregisterReceiver(mScreenReceiver);
            mRegistered = false;
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped.
            if (mScreenStateListener == null) return;
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenStateListener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
