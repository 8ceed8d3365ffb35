/*
 * Runs when the launcher's proxy-data check times out. It logs the timeout remotely, saves a
 * built-in launch configuration picked by build type, and re-posts the activity's own timeout
 * runnable after 100 ms. It then records a crash log and tells the user that default launch
 * options are in use.
 */
package com.caldenor.prisaria;

import java.util.HashMap;

import app.account2.RegionConfig;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.work.AppConfig;
import app.support.ToastHelper;

public final class LauncherProxyTimeoutRunnable implements Runnable {

    public final LauncherActivity activity;

    public LauncherProxyTimeoutRunnable(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    @Override
    public final void run() {
        LauncherActivity launcherActivity = this.activity;
        DebugUtils.uploadInBackground(launcherActivity.context, "user", "[Launcher] CheckProxyData TimeOut");
        LauncherActivity instance = launcherActivity.context;
        new HashMap<>();
        // The build checks run in order carrier, partner, Eslite, then default, so the first match
        // wins if more than one flag is set.
        com.facebook.login.ProxySettings.saveOptions(AppConfig.isCarrierBuild() ? RegionConfig.getStoreConfig()
                : AppConfig.isPartnerBuild() ? RegionConfig.getCourseConfig()
                : AppConfig.isEsliteBuild() ? RegionConfig.getBookstoreConfig() : RegionConfig.getDefaultConfig(), instance);
        // The activity's stored runnable is posted after 100 ms rather than this one, so launching
        // goes on with the saved defaults.
        launcherActivity.timeoutHandler.postDelayed(launcherActivity.timeoutRunnable, 100L);
        Exception exception = new Exception("[ProxyData] Sync ProxyData TimeOut!!");
        CrashReporter.logMessage("[ProxyData] Sync ProxyData TimeOut!!");
        CrashReporter.saveCrashLog(launcherActivity.context, exception);
        ToastHelper.showToast(launcherActivity.context, 20, launcherActivity.getResources().getString(R.string.useDefaultLaunchOptions));
    }
}
