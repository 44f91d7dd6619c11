// Stand-in for Tencent IM's V2TIMCallback (SDK not usable here): result of an in-process IM call.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onError(int code, String desc);

    void onSuccess();
}
