// Stand-in for Tencent IM's V2TIMSoundElem (SDK not usable here): a voice message's recording, kept as a file copy in the
// in-process store; its URL is that copy and downloadSound copies it to the asked path.
package com.tencent.imsdk.v2;

import java.io.File;
import java.util.UUID;

public class V2TIMSoundElem extends V2TIMElem {
    private final String path;
    private final int duration;
    private final String uuid = UUID.randomUUID().toString();
    private String url;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    void store(String storedPath) {
        url = storedPath;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDuration() {
        return duration;
    }

    /** Copies the stored recording to path, reporting progress on the main thread. */
    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        if (url == null) {
            V2TIMManager.postError(callback, 6004, "sound not stored");
            return;
        }
        try {
            long total = new File(url).length();
            V2TIMManager.copyFile(url, new File(path), (done) -> {
                if (callback != null) {
                    V2ProgressInfo info = new V2ProgressInfo(done, total);
                    V2TIMManager.post(() -> callback.onProgress(info));
                }
            });
            V2TIMManager.postSuccess(callback);
        } catch (java.io.IOException e) {
            V2TIMManager.postError(callback, 6022, e.toString());
        }
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        if (url == null) {
            V2TIMManager.postError(callback, 6004, "sound not stored");
        } else {
            V2TIMManager.postValue(callback, url);
        }
    }
}
