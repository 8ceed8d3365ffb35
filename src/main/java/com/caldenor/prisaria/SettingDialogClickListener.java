/*
 * Handles the two buttons of the logout confirmation dialog. Action 0 closes the dialog, shows the
 * loading dialog, stops all downloads and then queues cache clearing on a new single-thread
 * executor. Any other action only closes the dialog.
 */
package com.caldenor.prisaria;

import android.view.View;

import app.download2.DownloadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SettingDialogClickListener implements View.OnClickListener {

    public final int action;

    public final LogoutClickListener listener;

    public SettingDialogClickListener(LogoutClickListener logoutClickListener, int i) {
        this.action = i;
        this.listener = logoutClickListener;
    }

    @Override
    public final void onClick(View view) {
        LogoutClickListener logoutClickListener = this.listener;
        switch (this.action) {
            case 0: {
                logoutClickListener.dialog.dismiss();
                SettingActivity settingActivity = logoutClickListener.activity;
                int code = SettingActivity.NO_ACTION;
                settingActivity.getClass();
                logoutClickListener.activity.loadingDialog.showDialog();
                // Downloads are stopped before the clearing work is queued, so no running task is
                // still writing while the cache is cleared.
                DownloadManager.getInstance().stopAllTasks();
                SettingActivity settingActivity2 = logoutClickListener.activity;
                settingActivity2.getClass();
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new SettingClearCacheRunnable(settingActivity2, 0));
                // shutdown() accepts no more work but lets the submitted runnable finish.
                executor.shutdown();
                return;
            }
            default:
                logoutClickListener.dialog.dismiss();
                return;
        }
    }
}
