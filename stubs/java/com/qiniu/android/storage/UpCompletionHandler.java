// Stand-in for Qiniu's UpCompletionHandler (SDK at this API not served): result of an asynchronous upload.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
