/*
 * Keeps the Application, an ordered activity list and a count of started activities, all updated
 * by lifecycle callbacks registered in init. Each activity appears once, the one most recently
 * created, started or resumed last, until it is destroyed; the count turns into foreground and
 * background calls on listeners registered by key.
 */
package com.eltevik.ddfm.utils.blankj;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the application and keeps the list of live activities (oldest first) and whether the
 * app is in the foreground. {@link #init(Application)} is called once when the app starts.
 */
public final class Utils {

    private static Application sApp;
    private static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();
    /**
     * Parallel to STATUS_KEYS: the listener at an index belongs to the key at the same index.
     */
    private static final List<OnAppStatusChangedListener> STATUS_LISTENERS = new ArrayList<>();
    private static final List<Object> STATUS_KEYS = new ArrayList<>();
    private static int sForegroundCount = 0;

    private Utils() {
    }

    public static void init(Application app) {
        // Registering again for the same Application would deliver each callback twice, so a
        // repeat call does nothing.
        if (app == null || sApp == app) return;
        sApp = app;
        // a new Application means a new process: the activities listed for the old one are gone
        ACTIVITY_LIST.clear();
        sForegroundCount = 0;
        app.registerActivityLifecycleCallbacks(LIFECYCLE);
    }

    public static Application getApp() {
        if (sApp != null) return sApp;
        try {
            // Asks the framework's ActivityThread for the current Application by reflection; on
            // any failure sApp stays null and so does the result.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) init((Application) app);
        } catch (Exception ignored) {
        }
        return sApp;
    }

    static LinkedList<Activity> getActivityList() {
        return ACTIVITY_LIST;
    }

    static void addOnAppStatusChangedListener(Object key, OnAppStatusChangedListener listener) {
        // Drops an earlier listener under an equal key first, so a key maps to at most one
        // listener.
        removeOnAppStatusChangedListener(key);
        STATUS_KEYS.add(key);
        STATUS_LISTENERS.add(listener);
    }

    static void removeOnAppStatusChangedListener(Object key) {
        int index = STATUS_KEYS.indexOf(key);
        if (index >= 0) {
            STATUS_KEYS.remove(index);
            STATUS_LISTENERS.remove(index);
        }
    }

    private static void postStatus(boolean foreground) {
        // Iterates a copy so a listener can unregister itself during the call.
        for (OnAppStatusChangedListener listener : new ArrayList<>(STATUS_LISTENERS)) {
            if (foreground) listener.onForeground();
            else listener.onBackground();
        }
    }

    private static void setTop(Activity activity) {
        // Removing first keeps each activity in the list once and moves it to the end.
        ACTIVITY_LIST.remove(activity);
        ACTIVITY_LIST.addLast(activity);
    }

    private static final Application.ActivityLifecycleCallbacks LIFECYCLE = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTop(activity);
            // Only the start that raises the count from 0 reports foreground: A starts (1,
            // foreground), B starts (2), A stops (1), B stops (0, background).
            if (sForegroundCount++ == 0) postStatus(true);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The positive check keeps the count from going below zero when an activity started
            // before init stops.
            if (sForegroundCount > 0 && --sForegroundCount == 0) postStatus(false);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITY_LIST.remove(activity);
        }
    };

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }
}
