// Stand-in for Tencent IM's V2TIMGroupListener (SDK not usable here): group events; REST custom data is pushed by the
// IM server's back end, which is not rebuilt, so nothing here produces it.
package com.tencent.imsdk.v2;

public abstract class V2TIMGroupListener {
    public void onReceiveRESTCustomData(String groupID, byte[] customData) {
    }
}
