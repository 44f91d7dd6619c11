// Stand-in for Tencent IM's V2TIMValueCallback (SDK not usable here): value result of an in-process IM call.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
