package com.caldenor.prisaria;

import com.facebook.share.internal.o0_2;
import app.support.ToastHelper;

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
                o0_2.N(activity.getEmptyMsgView(), true);
                activity.getLoadingProgressBar().setVisibility(8);
                break;
            case 1:
                ToastHelper.showToast(activity.context, 20, activity.getString(R.string.ServerError));
                o0_2.N(activity.getEmptyMsgView(), true);
                activity.getLoadingProgressBar().setVisibility(8);
                break;
            case 2:
                ToastHelper.showToast(activity.context, 20, activity.getString(R.string.ServerError));
                activity.getLoadingProgressBar().setVisibility(8);
                o0_2.N(activity.getEmptyMsgView(), true);
                break;
            case 3:
                ToastHelper.showToast(activity.context, 20, activity.getString(R.string.ServerError));
                activity.getLoadingProgressBar().setVisibility(8);
                o0_2.N(activity.getEmptyMsgView(), true);
                break;
            default:
                activity.getLoadingProgressBar().setVisibility(8);
                break;
        }
    }
}
