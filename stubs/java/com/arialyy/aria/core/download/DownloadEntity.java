// Stand-in for Aria's DownloadEntity (old API not served): the record of one download task.
package com.arialyy.aria.core.download;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadEntity {
    String url;
    String downloadPath;
    String str;
    long fileSize;
    long currentProgress;
    int state = DownloadTask.STATE_WAIT;
    long completeTime;

    public String getUrl() {
        return url;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /** The extend field set when the task was made. */
    public String getStr() {
        return str;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getPercent() {
        if (state == DownloadTask.STATE_COMPLETE) {
            return 100;
        }
        return fileSize > 0 ? (int) (currentProgress * 100 / fileSize) : 0;
    }

    /** One of the DownloadTask.STATE_* codes. */
    public int getState() {
        return state;
    }

    DownloadEntity copy() {
        DownloadEntity e = new DownloadEntity();
        e.url = url;
        e.downloadPath = downloadPath;
        e.str = str;
        e.fileSize = fileSize;
        e.currentProgress = currentProgress;
        e.state = state;
        e.completeTime = completeTime;
        return e;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("url", url).put("downloadPath", downloadPath).put("str", str)
                .put("fileSize", fileSize).put("currentProgress", currentProgress).put("state", state)
                .put("completeTime", completeTime);
    }

    static DownloadEntity fromJson(JSONObject o) {
        DownloadEntity e = new DownloadEntity();
        e.url = o.optString("url");
        e.downloadPath = o.optString("downloadPath");
        e.str = o.isNull("str") ? null : o.optString("str");
        e.fileSize = o.optLong("fileSize");
        e.currentProgress = o.optLong("currentProgress");
        e.state = o.optInt("state");
        e.completeTime = o.optLong("completeTime");
        return e;
    }
}
