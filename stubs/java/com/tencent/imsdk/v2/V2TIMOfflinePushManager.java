// Stand-in for Tencent IM's V2TIMOfflinePushManager (SDK not usable here): no vendor push service exists here, so a
// config (the app passes none, i.e. push off) is simply accepted.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        V2TIMManager.postSuccess(callback);
    }
}
