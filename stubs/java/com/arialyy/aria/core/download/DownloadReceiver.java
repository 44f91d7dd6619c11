// Stand-in for Aria's DownloadReceiver (old API not served): download calls made for one object; register() hooks the
// object's generated "<Class>$$DownloadListenerProxy" up to the task events.
package com.arialyy.aria.core.download;

import java.util.List;

public class DownloadReceiver {
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    /** Finds and makes "<obj's class>$$DownloadListenerProxy", hands it obj, and sends it running/complete events. */
    public void register() {
        DownloadQueue.get().register(obj);
    }

    public void unRegister() {
        DownloadQueue.get().unRegister(obj);
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    public List<DownloadEntity> getTaskList() {
        return DownloadQueue.get().list(null);
    }

    public List<DownloadEntity> getAllCompleteTask() {
        return DownloadQueue.get().list(true);
    }

    public List<DownloadEntity> getAllNotCompleteTask() {
        return DownloadQueue.get().list(false);
    }

    public void resumeAllTask() {
        DownloadQueue.get().resumeAll();
    }

    public void stopAllTask() {
        DownloadQueue.get().stopAll();
    }
}
