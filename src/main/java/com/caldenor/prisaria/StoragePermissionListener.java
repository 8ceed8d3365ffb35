/*
 * Settings click handler that records pending action 2, requests storage permission with an
 * app-named message, and opens the storage choice dialog at once only when that request returns
 * true.
 */
package com.caldenor.prisaria;

import android.view.View;

import app.analytics2.AppTitleHelper;
import app.analytics2.PermissionChecker;

public final class StoragePermissionListener implements View.OnClickListener {
    public final SettingActivity activity;

    public StoragePermissionListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pendingAction = 2;
        if (PermissionChecker.requestStoragePermission(this.activity, AppTitleHelper.getInstance().getAppName(this.activity, R.string.allowPubuStorage))) {
            this.activity.showStorageChoiceDialog();
        }

    }
}
