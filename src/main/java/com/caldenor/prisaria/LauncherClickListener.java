/*
 * Handles launcher button clicks by action code. For code 0, a logged-in user has all downloads
 * stopped and StartupTask(0) run on a fresh single-thread executor, while a logged-out user goes
 * to login. Every other code opens the main screen with the activity's connectServer value.
 */
package com.caldenor.prisaria;

import android.view.View;

import app.account2.LoginManager;
import app.download2.DownloadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LauncherClickListener implements View.OnClickListener {
	public final int action;
	public final LauncherActivity activity;

	public LauncherClickListener(LauncherActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

    @Override
    public final void onClick(final View view) {
		final LauncherActivity launcherActivity = this.activity;
        switch (action) {
			case 0:
				if (LoginManager.getInstance().isLoggedIn(launcherActivity.context)) {
					DownloadManager.getInstance().stopAllTasks();
					final ExecutorService executor = Executors.newSingleThreadExecutor();
					executor.submit(new StartupTask(launcherActivity, 0));
					// Calling shutdown right after submit lets the queued StartupTask finish while
					// refusing new work, so the executor's thread ends once the task completes.
					executor.shutdown();
				} else {
					launcherActivity.gotoLogin();
				}
			    break;
            default:
                launcherActivity.gotoMain(launcherActivity.connectServer);
                break;
        }
    }
}
