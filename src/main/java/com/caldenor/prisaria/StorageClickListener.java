/*
 * Starts the delete-all-books confirmation from settings, but only if the permission check keyed
 * by the app-named storage message passes.
 */
package com.caldenor.prisaria;

import android.view.View;

import app.analytics2.AppTitleHelper;
import app.analytics2.PermissionChecker;

public final class StorageClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public StorageClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // pendingAction is set before the check, so it is recorded even when the check fails and
        // the click returns early.
        activity.pendingAction = 1;
        String allowString = AppTitleHelper.getInstance().getAppName(activity, R.string.allowPubuStorage);
        if (!PermissionChecker.hasPermission(activity, allowString)) return;
        activity.confirmDeleteAllBooks();
    }
}
