/*
 * Runs after an add-book background request finishes, taking the request's status string and its
 * BackgroundTask, whose target must be a BookDetailActivity. It first asks the activity to
 * schedule its next background task, then shows a success toast for status "0" or "3". Any
 * exception in the toast step is logged, saved and uploaded together with the last network
 * response code.
 */
package com.caldenor.prisaria;

import android.content.Context;

import app.network.api.NetConnector;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.support.ToastHelper;
import app.worker.BackgroundTask;

public final class AddBookResultRunnable implements Runnable {
    public final BackgroundTask holder;
    public final String status;

    public AddBookResultRunnable(BackgroundTask holder, String status) {
        this.holder = holder;
        this.status = status;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.status;
        BackgroundTask backgroundTask = this.holder;
        BookDetailActivity bookDetailActivity = (BookDetailActivity) backgroundTask.target;
        Context originContext = (BookDetailActivity) backgroundTask.target;
        // This call runs before and outside the try, so an exception thrown here is not caught by
        // the handler below.
        bookDetailActivity.scheduleBackgroundTask();
        try {
            if (str.equals("0") || str.equals("3")) {
                ToastHelper.showToast(originContext, 20, originContext.getString(R.string.addbooksuccess));
            }
        } catch (Exception e) {
            CrashReporter.logMessage("catch Exception!! BookDetailActivity startAddBookTask runOnUiThread");
            CrashReporter.saveCrashLog(originContext, e);
            DebugUtils.uploadInBackground(originContext, "user", "AddBookBackgroundTask status " + NetConnector.lastResponseCode + " Exception " + e.toString());
            e.printStackTrace();
        }
    }
}
