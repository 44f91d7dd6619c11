// Stand-in for Tencent IM's V2TIMSendCallback (SDK not usable here): result and progress of a send to the in-process store.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
