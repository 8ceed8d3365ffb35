/*
 * Runs one of two launcher jobs chosen by mode: mode 0 resolves the locale index for the
 * launcher's context, and any other mode starts data preparation. Preparation logs its start and
 * arms a delayed step on a Handler. It then fans out LauncherStepTask and StartupTask jobs, each
 * on its own single-thread executor, so they run concurrently with no ordering between them. Two
 * steps are optional; when one is skipped, the code sets that step's ready flag on the activity
 * itself and calls postUiTask directly.
 */
package com.caldenor.prisaria;

import android.os.Handler;

import app.account2.RegionConfig;
import app.log.DebugUtils;
import com.facebook.login.ProxySettings;
import com.caldenor.network.Result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LauncherPrepareRunnable implements Runnable {

    public final int mode;
    public final LauncherCheckRunnable owner;

    public LauncherPrepareRunnable(LauncherCheckRunnable owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                RegionConfig.resolveLocaleIndex(owner.launcher.context);
                break;
            default:
                LauncherActivity launcherActivity = owner.launcher;
                DebugUtils.uploadInBackground(launcherActivity.context, "user", "[Launcher] PrepareData Start");
                launcherActivity.proxyRunnable = new LauncherStepTask(launcherActivity, 12);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; the step runs 15000 ms, or 15 s, after posting.
                launcherActivity.proxyHandler = new Handler();
                launcherActivity.proxyHandler.postDelayed(launcherActivity.proxyRunnable, 15000L);
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.submit(new LauncherStepTask(launcherActivity, 0));
                // Shutting down right after submit lets the queued task finish and then ends the
                // executor's thread.
                executorService.shutdown();
                ExecutorService executorService2 = Executors.newSingleThreadExecutor();
                executorService2.submit(new LauncherStepTask(launcherActivity, 1));
                executorService2.shutdown();
                ExecutorService executorService3 = Executors.newSingleThreadExecutor();
                executorService3.submit(new LauncherStepTask(launcherActivity, 2));
                executorService3.shutdown();
                ExecutorService executorService4 = Executors.newSingleThreadExecutor();
                executorService4.submit(new LauncherStepTask(launcherActivity, 3));
                executorService4.shutdown();
                ExecutorService executorService6 = Executors.newSingleThreadExecutor();
                executorService6.submit(new LauncherStepTask(launcherActivity, 5));
                executorService6.shutdown();
                if (ProxySettings.isDigestShown(launcherActivity.context)) {
                    ExecutorService executorService5 = Executors.newSingleThreadExecutor();
                    executorService5.submit(new LauncherStepTask(launcherActivity, 6));
                    executorService5.shutdown();
                } else {
                    // Without step 6, configReady is set to TRUE here and postUiTask is called
                    // directly in its place.
                    launcherActivity.configReady = Boolean.TRUE;
                    launcherActivity.postUiTask();
                }
                if (ProxySettings.hasOption(launcherActivity, "hijack")) {
                    ExecutorService executorService7 = Executors.newSingleThreadExecutor();
                    executorService7.submit(new LauncherStepTask(launcherActivity, 4));
                    executorService7.shutdown();
                } else {
                    // Without step 4, shoppingGuideResult gets an unsuccessful result carrying a
                    // null bean, and locationReady is set before postUiTask, so the field holds a
                    // failed result rather than staying null.
                    launcherActivity.shoppingGuideResult = new Result<>();
                    launcherActivity.shoppingGuideResult.setSuccess(false);
                    launcherActivity.shoppingGuideResult.setResultBean(null);
                    launcherActivity.locationReady = Boolean.TRUE;
                    launcherActivity.postUiTask();
                }
                ExecutorService executorService8 = Executors.newSingleThreadExecutor();
                executorService8.submit(new StartupTask(launcherActivity, 1));
                executorService8.shutdown();
                ExecutorService executorService9 = Executors.newSingleThreadExecutor();
                executorService9.submit(new StartupTask(launcherActivity, 2));
                executorService9.shutdown();
                break;
        }
    }
}
