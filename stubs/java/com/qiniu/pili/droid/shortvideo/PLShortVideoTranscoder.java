// Stand-in for Qiniu short video's PLShortVideoTranscoder (vendor SDK not served): makes the destination file from the
// source. Nothing is re-encoded here (no codec engine), so the output is a copy of the source at its own size and
// bitrate; progress and the result come through the listener on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTranscoder {
    private final CopyJob job;

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
        job = new CopyJob(srcFilePath, dstFilePath);
    }

    /** Returns false when it can't start (already running, bad paths or size). */
    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        if (width <= 0 || height <= 0 || bitrate <= 0) {
            return false;
        }
        return job.start(listener);
    }

    public void cancelTranscode() {
        job.cancel();
    }
}
