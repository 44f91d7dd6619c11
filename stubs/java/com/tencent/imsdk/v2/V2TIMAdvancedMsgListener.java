// Stand-in for Tencent IM's V2TIMAdvancedMsgListener (SDK not usable here): receives messages stored for its user.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}
