/*
 * Adapts group-download callbacks to DownLoadFontDialogFragment. setListener stores the fragment,
 * and the running, complete and fail events are forwarded to its handle methods. setListener must
 * be called before any event, since every forward dereferences the stored fragment. The failure's
 * exception is not passed on.
 */
package com.talratra.print.label.dialog;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadGroupTask;

public final class DownLoadFontDialogFragment$$DownloadGroupListenerProxy extends AptNormalTaskListener<DownloadGroupTask> {
  private DownLoadFontDialogFragment obj;

  @Override
  public void setListener(Object obj) {
    this.obj = (DownLoadFontDialogFragment) obj;
  }

  @Override
  public void onTaskRunning(DownloadGroupTask task) {
    obj.handleTaskRunning(task);
  }

  @Override
  public void onTaskComplete(DownloadGroupTask task) {
    obj.handleTaskComplete(task);
  }

  @Override
  public void onTaskFail(DownloadGroupTask task, Exception e) {
    obj.handleTaskFail(task);
  }
}
