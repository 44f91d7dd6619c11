/*
 * A lazily created singleton whose prepare step only writes a log line naming the device
 * manufacturer. It registers nothing and keeps no token.
 */
package com.eltevik.ddfm.liteav;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * IM 离线推送的厂商推送 token。厂商推送由各厂商 SDK 注册并回传 token 后上传到 IM；
 * 本应用未集成任何厂商推送 SDK，因此没有可上传的 token
 */
public class ThirdPushTokenMgr {

    private static final String TAG = "ThirdPushTokenMgr";

    private static ThirdPushTokenMgr instance;

    private ThirdPushTokenMgr() {
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ThirdPushTokenMgr getInstance() {
        if (instance == null) {
            instance = new ThirdPushTokenMgr();
        }
        return instance;
    }

    /**
     * 准备厂商推送 token
     */
    public void prepareThirdPushToken(Context context) {
        // No token is produced or uploaded; callers get no result back.
        Log.i(TAG, "prepareThirdPushToken: no vendor push SDK for " + Build.MANUFACTURER + ", offline push token not available");
    }
}
