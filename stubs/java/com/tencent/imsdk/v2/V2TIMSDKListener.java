// Stand-in for Tencent IM's V2TIMSDKListener (SDK not usable here): session events; the in-process store has no other
// device to kick this one off and no signature expiry, so it never raises them.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
