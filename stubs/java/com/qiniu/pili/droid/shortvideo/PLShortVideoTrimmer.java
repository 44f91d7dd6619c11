// Stand-in for Qiniu short video's PLShortVideoTrimmer (vendor SDK not served): makes the destination file for a time
// range of the source. Nothing is cut or re-encoded here (no codec engine), so the output is a copy of the source;
// progress and the result come through the listener on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PLShortVideoTrimmer {
    public enum TRIM_MODE {FAST, ACCURATE}

    private final CopyJob job;

    public PLShortVideoTrimmer(Context context, String srcFilePath, String dstFilePath) {
        job = new CopyJob(srcFilePath, dstFilePath);
    }

    public void trim(long beginMs, long endMs, TRIM_MODE mode, PLVideoSaveListener listener) {
        if (beginMs < 0 || endMs <= beginMs || !job.start(listener)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSaveVideoFailed(PLErrorCode.ERROR_INVALID_ARG));
        }
    }

    public void cancelTrim() {
        job.cancel();
    }

    public void destroy() {
        job.cancel();
    }
}
