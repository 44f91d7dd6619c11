// Stand-in for Qiniu short video's PLVideoSaveListener (vendor SDK not served): outcome of a save/transcode/trim,
// delivered on the main thread.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    /** percentage runs from 0 to 1. */
    void onProgressUpdate(float percentage);
}
