/*
 * Runnable that ends a bug-report submission on BugReportActivity. It dismisses the progress
 * dialog, stops the activity's timer, then shows a toast. A null or empty message counts as
 * failure and leaves the activity open; any other message shows the thank-you toast and finishes
 * the activity. The activity is read from the f field of the held g_2 each time it is needed.
 */
package com.caldenor.prisaria;

import java.util.Timer;

import app.support.ToastHelper;
import app.util.MultiRoleHolder;

public final class BugReportFinishTask implements Runnable {
    public final androidx.media.g_2 activityRef;
    public final String message;

    public BugReportFinishTask(androidx.media.g_2 activityRef, String str) {
        this.activityRef = activityRef;
        this.message = str;
    }

    @Override
    public final void run() {
        BugReportActivity bugReportActivity = (BugReportActivity) this.activityRef.f;
        int i = BugReportActivity.resultNone;
        MultiRoleHolder multiRoleHolder = bugReportActivity.progressDialog;
        if (multiRoleHolder != null) {
            multiRoleHolder.dismissDialog();
        }
        BugReportActivity bugReportActivity2 = (BugReportActivity) this.activityRef.f;
        Timer timer = bugReportActivity2.timer;
        if (timer != null) {
            timer.cancel();
            // Cancel stops the scheduled tasks and purge drops them from the timer's queue;
            // clearing the field makes the null check above skip this step on a later run.
            bugReportActivity2.timer.purge();
            bugReportActivity2.timer = null;
        }
        String str = this.message;
        // The failure path returns before finish(), so the report screen stays open.
        if (str == null || str.isEmpty()) {
            ToastHelper.showToast(bugReportActivity2.context, 0, bugReportActivity2.getResources().getString(R.string.nonetwork1));
            return;
        }
        ToastHelper.showToast(bugReportActivity2.context, 0, bugReportActivity2.getResources().getString(R.string.ThankYourForYourOpinion));
        bugReportActivity2.finish();
    }
}
