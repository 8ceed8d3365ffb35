/*
 * Defers one of two static ChangePasswordSuccessDialog steps, keeping the context, dialog and
 * prefs so the step can run later. Mode 0 runs runLogOutFinish and every other mode value runs
 * runLogOutTask.
 */
package com.caldenor.prisaria.view;

import android.content.Context;

import prefs.ReaderPrefs;

public final class ChangePasswordRunnable implements Runnable{

    public final Context context;
    public final ChangePasswordSuccessDialog dialog;
    public final ReaderPrefs callback;

    /**
     * Final, so one instance always runs the same step however often it is posted.
     */
    public final int changePwdMode;

    public ChangePasswordRunnable(Context context, ChangePasswordSuccessDialog dialog, ReaderPrefs callback, int runMode){
        changePwdMode = runMode;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (changePwdMode){
            case 0:
                ChangePasswordSuccessDialog.runLogOutFinish(context,dialog,callback);
                break;
            default:
                ChangePasswordSuccessDialog.runLogOutTask(context,dialog,callback);
                break;
        }

    }
}
