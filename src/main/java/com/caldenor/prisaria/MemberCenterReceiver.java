/*
 * Reacts to a broadcast on the member-center activity. It shows and immediately dismisses the
 * loading dialog, makes the dialog non-cancelable, then calls runInBackground followed by
 * syncMemberData.
 */
package com.caldenor.prisaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MemberCenterReceiver extends BroadcastReceiver {
    public final MemberCenterActivity activity;

    public MemberCenterReceiver(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MemberCenterActivity activity = this.activity;
        activity.loadingDialog.show(context, activity.getResources().getString(R.string.loading));
        activity.loadingDialog.dismissDialog();
        activity.loadingDialog.setDialogCancelable(false);
        activity.runInBackground();
        activity.syncMemberData();
    }
}
