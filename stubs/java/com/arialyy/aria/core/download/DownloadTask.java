// Stand-in for Aria's DownloadTask (old API not served): a task as handed to the listeners, with its entity.
package com.arialyy.aria.core.download;

import java.io.File;

public class DownloadTask {
    public static final int STATE_FAIL = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_WAIT = 3;
    public static final int STATE_RUNNING = 4;
    public static final int STATE_CANCEL = 7;

    private final DownloadEntity entity;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public DownloadEntity getEntity() {
        return entity;
    }

    /** The name of the file being written. */
    public String getTaskName() {
        return entity.getDownloadPath() == null ? null : new File(entity.getDownloadPath()).getName();
    }
}
