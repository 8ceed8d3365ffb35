/*
 * Runs when the bug report send times out. It stops the activity's executor, closes the progress
 * dialog if there is one, and shows the no-network toast.
 */
package com.caldenor.prisaria;

import app.support.ToastHelper;
import app.util.MultiRoleHolder;

import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public final class BugReportTimeoutTask extends TimerTask {
    public final BugReportActivity activity;

    public BugReportTimeoutTask(BugReportActivity bugReportActivity) {
        this.activity = bugReportActivity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        BugReportActivity bugReportActivity = this.activity;
        ExecutorService executorService = bugReportActivity.executor;
        if (executorService != null) {
            // shutdownNow interrupts running tasks and discards queued ones, so pending report
            // work stops when the timeout fires.
            executorService.shutdownNow();
        }
        MultiRoleHolder multiRoleHolder = bugReportActivity.progressDialog;
        if (multiRoleHolder != null) {
            multiRoleHolder.dismissDialog();
        }
        ToastHelper.showToast(bugReportActivity.context, 0, bugReportActivity.getResources().getString(R.string.nonetwork1));
    }
}
