/*
 * Starts and finishes activities using the activity list that Utils keeps, oldest first. Starts go
 * through the topmost live activity when there is one, else through the application context with a
 * new-task flag. The finishing methods work on a copy of that list and match activities by exact
 * class, so subclasses don't match.
 */
package com.eltevik.ddfm.utils.blankj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Opens and finishes screens. Without a live activity the application context starts the
 * screen in a new task.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The live activities, oldest first. */
    public static List<Activity> getActivityList() {
        // A copy, so callers that loop over it while finishing activities, or change it, don't
        // touch the list Utils updates from lifecycle callbacks.
        return new ArrayList<>(Utils.getActivityList());
    }

    /** The activity on top, or null when none is alive (one of an earlier Application, a gone process, doesn't count). */
    public static Activity getTopActivity() {
        List<Activity> list = Utils.getActivityList();
        // Walks from newest to oldest and returns the first activity that is neither finishing nor
        // destroyed and belongs to the current Application.
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed() && activity.getApplication() == Utils.getApp()) return activity;
        }
        return null;
    }

    public static void startActivity(Class<? extends Activity> clz) {
        startActivity(null, clz);
    }

    public static void startActivity(Bundle extras, Class<? extends Activity> clz) {
        Context context = getTopActivityOrApp();
        Intent intent = new Intent(context, clz);
        if (extras != null) intent.putExtras(extras);
        startActivity(context, intent);
    }

    public static void startActivity(Intent intent) {
        startActivity(getTopActivityOrApp(), intent);
    }

    public static void startActivityForResult(Bundle extras, Activity activity, Class<? extends Activity> clz, int requestCode) {
        Intent intent = new Intent(activity, clz);
        if (extras != null) intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : getActivityList()) {
            if (activity.getClass().equals(clz)) activity.finish();
        }
    }

    /** Finishes the activities above the newest one of clz (and that one too when isIncludeSelf). */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        List<Activity> list = getActivityList();
        int index = -1;
        // Stops at the first match from the newest end: with [A, B, C, B, D] and clz B, index is
        // 3.
        for (int i = list.size() - 1; i >= 0 && index < 0; i--) {
            if (list.get(i).getClass().equals(clz)) index = i;
        }
        if (index < 0) return false;
        // Finishes only those above the match, newest first; in the example that is D, and with
        // isIncludeSelf the B at 3 too, while the B at 1 stays.
        for (int i = list.size() - 1; i > index; i--) list.get(i).finish();
        if (isIncludeSelf) list.get(index).finish();
        return true;
    }

    public static void finishOtherActivities(Class<? extends Activity> clz) {
        Iterator<Activity> it = getActivityList().iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (!activity.getClass().equals(clz)) activity.finish();
        }
    }

    private static Context getTopActivityOrApp() {
        Activity top = getTopActivity();
        return top != null ? top : Utils.getApp();
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or Android refuses
        // the start.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
