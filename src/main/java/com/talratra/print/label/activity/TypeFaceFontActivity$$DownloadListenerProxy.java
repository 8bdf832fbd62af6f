/*
 * Forwards Aria download-task callbacks to a TypeFaceFontActivity: completion goes to
 * onDownloadComplete, failure to onDownloadFailed and running progress to updateProgress.
 * setListener must supply the activity before any callback arrives, because each callback
 * dereferences that field.
 */
package com.talratra.print.label.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class TypeFaceFontActivity$$DownloadListenerProxy extends AptNormalTaskListener<com.arialyy.aria.core.task.DownloadTask>{
    private TypeFaceFontActivity activity;

    @Override
    public void setListener(Object targetObj) {
        activity = (TypeFaceFontActivity)targetObj;
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        activity.onDownloadComplete(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        activity.onDownloadFailed(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        activity.updateProgress(task);
    }
}
