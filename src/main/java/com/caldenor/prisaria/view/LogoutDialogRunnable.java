/*
 * Carries a context, a LogoutDialog and prefs into one of two static LogoutDialog steps so the
 * step can run later. Mode 0 runs runLogOutTask and any other mode runs onLogOutFinished.
 */
package com.caldenor.prisaria.view;

import android.content.Context;

import prefs.ReaderPrefs;

public final class LogoutDialogRunnable implements Runnable{

    public final Context context;
    public final LogoutDialog logoutDialog;
    public final ReaderPrefs callback;

    public final int logoutTaskMode;

    public LogoutDialogRunnable(Context context, LogoutDialog logoutDialog, ReaderPrefs callback, int runMode){
        logoutTaskMode = runMode;
        this.context = context;
        this.logoutDialog = logoutDialog;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The mapping is the reverse of ChangePasswordRunnable, where mode 0 is the finishing
        // step.
        switch (logoutTaskMode){
            case 0:
                LogoutDialog.runLogOutTask(context,logoutDialog,callback);
                break;
            default:
                LogoutDialog.onLogOutFinished(context,logoutDialog,callback);
                break;

        }

    }
}
