/*
 * Holds the callback through which successful offline requests deliver the server's JSON.
 */
package com.eltevik.ddfm.manager;

import org.json.JSONObject;

/**
 * 离线请求相关的回调
 */
public class OfflineSP {

    /**
     * 请求成功时收到服务器返回的原始 JSON
     */
    public interface OfflineCallback {
        void onGetCorrectResult(JSONObject result);
    }
}
