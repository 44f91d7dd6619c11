// Stand-in for Aria's DownloadTarget (old API not served): one URL's download: made with a file path and extend field,
// then started, paused/stopped, resumed, restarted or cancelled.
package com.arialyy.aria.core.download;

public class DownloadTarget {
    private final String url;
    private String filePath;
    private String extendField;

    DownloadTarget(String url) {
        this.url = url;
        DownloadEntity existing = DownloadQueue.get().entity(url);
        if (existing != null) {
            filePath = existing.downloadPath;
            extendField = existing.str;
        }
    }

    public DownloadTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public DownloadTarget setExtendField(String str) {
        this.extendField = str;
        return this;
    }

    public void start() {
        DownloadQueue.get().start(url, filePath, extendField);
    }

    public boolean isRunning() {
        return DownloadQueue.get().isRunning(url);
    }

    public void pause() {
        stop();
    }

    public void stop() {
        DownloadQueue.get().stop(url);
    }

    public void resume() {
        DownloadQueue.get().resume(url);
    }

    /** Starts again from the first byte. */
    public void reStart() {
        DownloadQueue.get().restart(url);
    }

    public void cancel() {
        cancel(false);
    }

    /** Removes the task; with removeFile the downloaded file is deleted too. */
    public void cancel(boolean removeFile) {
        DownloadQueue.get().cancel(url, removeFile);
    }
}
