// Stand-in for Tencent IM's V2TIMDownloadCallback (SDK not usable here): progress and result of copying a stored file out.
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback extends V2TIMCallback {
    void onProgress(V2TIMElem.V2ProgressInfo progressInfo);
}
