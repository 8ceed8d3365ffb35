/*
 * Reacts to a failed server call on the store screen, chosen by actionType. Values 0 to 3 show the
 * server-error toast, hide the loading progress bar and show the empty-message view; they differ
 * only in the order of the last two steps. Any other value only hides the progress bar, with no
 * toast.
 */
package com.caldenor.prisaria;

import app.support.ToastHelper;
import android.view.View;

public final class ServerErrorRunnable implements Runnable {
    public final int actionType;
    public final OwnPTStoreActivity activity;

    public ServerErrorRunnable(OwnPTStoreActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OwnPTStoreActivity activity = this.activity;

        switch (actionType) {
            case 0:
                ToastHelper.showToast(activity.context, 20, activity.getString(R.string.ServerError));
                activity.getEmptyMsgView().setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                activity.getLoadingProgressBar().setVisibility(View.GONE);
                break;
            case 1:
                ToastHelper.showToast(activity.context, 20, activity.getString(R.string.ServerError));
                activity.getEmptyMsgView().setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                activity.getLoadingProgressBar().setVisibility(View.GONE);
                break;
            case 2:
                ToastHelper.showToast(activity.context, 20, activity.getString(R.string.ServerError));
                activity.getLoadingProgressBar().setVisibility(View.GONE);
                activity.getEmptyMsgView().setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                break;
            case 3:
                ToastHelper.showToast(activity.context, 20, activity.getString(R.string.ServerError));
                activity.getLoadingProgressBar().setVisibility(View.GONE);
                activity.getEmptyMsgView().setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                break;
            // The default path leaves the empty-message view as it was.
            default:
                activity.getLoadingProgressBar().setVisibility(View.GONE);
                break;
        }
    }
}
