// Stand-in for Qiniu's UploadOptions (SDK at this API not served): extra form fields and the file's MIME type.
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
    final Map<String, String> params;
    final String mimeType;

    public UploadOptions(Map<String, String> params, String mimeType) {
        this.params = params;
        this.mimeType = mimeType;
    }
}
