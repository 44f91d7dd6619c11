// Stand-in for Aria's NormalTaskListener (old API not served): base of the generated "<Class>$$DownloadListenerProxy"
// classes that hand task events on to the registered object.
package com.arialyy.aria.core.scheduler;

public abstract class NormalTaskListener<TASK> {
    public abstract void setListener(Object obj);

    public abstract void onTaskComplete(TASK task);

    public abstract void onTaskRunning(TASK task);
}
