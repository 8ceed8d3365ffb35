/*
 * Runs one of two launcher start-up jobs, chosen by type. Type 0 sets the storage data name and
 * starts region set-up in the background with a ReaderCallbackAdapter as callback. Any other value
 * asks the server whether the app version is supported. The check decides the next step: success
 * posts LauncherPrepareRunnable work to the UI thread, and failure posts the launcher's timeout
 * runnable.
 */
package com.caldenor.prisaria;

import android.os.Handler;

import com.caldenor.network.Result;

import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.network.api.NetConnector;
import app.account2.RegionConfig;
import storage.StorageConfig;
import app.reader.ReaderCallbackAdapter;
import app.bookcase.model.SessionManager;

public final class LauncherCheckRunnable implements Runnable {
    public final int type;
    public final LauncherActivity launcher;
    public final LauncherActivity checkActivity;

    /**
     * The third argument becomes type, which selects the job in run.
     */
    public LauncherCheckRunnable(LauncherActivity local, LauncherActivity nested, int interval) {
        this.type = interval;
        this.launcher = local;
        this.checkActivity = nested;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MainApp app = MainApp.instance;
                ReaderCallbackAdapter adapter = new ReaderCallbackAdapter(this);
                String appKey = "pubu_android_data";
                app.getClass();
                StorageConfig.dataName = appKey;
                // Clears the initialized flag before starting, so startBackgroundTasks sees the
                // region config as not yet set up.
                RegionConfig.initialized = false;
                RegionConfig.startBackgroundTasks(this.checkActivity, adapter);
                break;
            default:
                boolean isConnected = false;
                try {
                    Result result = NetConnector.checkSupportVersion(this.checkActivity);
                    if (result != null) {
                        // The shared isNetworkConnected flag takes the check's success value, and
                        // each outcome uploads its own log line.
                        NetConnector.isNetworkConnected = result.isSuccess();
                        String statusMsg1 = "[Launcher] Check Connect Finish isNetworkConnected " + NetConnector.isNetworkConnected;
                        DebugUtils.uploadInBackground(this.checkActivity, "user", statusMsg1);
                        if (result.isSuccess()) {
                            isConnected = true;
                            // Success posts LauncherPrepareRunnable with 0 here and, after the
                            // try, again with 1. Both are queued on the UI thread in that order.
                            LauncherPrepareRunnable runnable = new LauncherPrepareRunnable(this, 0);
                            this.launcher.runOnUiThread(runnable);
                        } else {
                            String errorMsg = "[Launcher] Check Connect Fail";
                            DebugUtils.uploadInBackground(this.checkActivity, "user", errorMsg);
                        }
                    } else {
                        String nullMsg = "[Launcher] Check Connect Fail";
                        DebugUtils.uploadInBackground(this.checkActivity, "user", nullMsg);
                    }
                } catch (Exception e) {
                    String exMsg = "[Launcher] Check Connect Error";
                    DebugUtils.uploadInBackground(this.checkActivity, "user", exMsg);
                    CrashReporter.logMessage("[Launcher] Check Connect exception!!");
                    CrashReporter.saveCrashLog(this.launcher, e);
                    e.printStackTrace();
                }
                // A null result, a failed result or an exception all leave isConnected false. That
                // value is stored on the launcher, and its timeout runnable is scheduled 100 ms
                // later.
                this.launcher.connectServer = isConnected;
                if (! isConnected) {
                    Handler handler = this.launcher.timeoutHandler;
                    Runnable timeoutRunnable = this.launcher.timeoutRunnable;
                    long delayMs = 100;
                    handler.postDelayed(timeoutRunnable, delayMs);
                } else {
                    LauncherPrepareRunnable runnable = new LauncherPrepareRunnable(this, 1);
                    this.launcher.runOnUiThread(runnable);
                }
                break;
        }
    }
}
