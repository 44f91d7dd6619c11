/*
 * Forwards Aria task events to a DownloadingFragment: setListener stores the fragment, and the
 * completion and running callbacks call its taskComplete and running methods.
 */
package com.eltevik.ddfm.fragment;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

public final class DownloadingFragment$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
 private DownloadingFragment obj;

 @Override
 public void setListener(Object obj) {
 this.obj = (DownloadingFragment) obj;
 }

 @Override
 public void onTaskComplete(DownloadTask task) {
 obj.taskComplete(task);
 }

 @Override
 public void onTaskRunning(DownloadTask task) {
 obj.running(task);
 }
}
