/*
 * Reports whether the active network is connected and, if so, its type. Both public methods go
 * through one lookup of the active network info.
 */
package com.eltevik.ddfm.utils.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network connection.
 */
public class HttpUtil {

    /**
     * @return the type of the active connection ({@link ConnectivityManager#TYPE_MOBILE} 0,
     * {@link ConnectivityManager#TYPE_WIFI} 1, ...), or -1 when there is none
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is not yet connected also yields -1.
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context or a missing service gives null, which both callers read as no
        // connection.
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
