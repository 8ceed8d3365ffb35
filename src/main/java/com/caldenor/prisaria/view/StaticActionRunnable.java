/*
 * Runs one parameterless static action chosen by an int. The actions are a resync for the
 * password-change or logout dialog, a refresh of the stored login config, or a bookcase sync
 * request. Modes 2, 4 and 5, and any value below 0 or above 6, do nothing beyond at most
 * referencing a class.
 */
package com.caldenor.prisaria.view;

import app.account2.BookcaseSync;
import app.account2.LoginManager;

import app.bookcase3.BookViewHolder;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;

import app.log.DebugUtils;

public final class StaticActionRunnable implements Runnable{

    public final int actionIndex;

    public StaticActionRunnable(int runMode){
        actionIndex = runMode;
    }

    @Override
    public final void run() {
        switch (actionIndex){
            case 0:
                ChangePasswordSuccessDialog.runResync();
                break;
            case 1:
                LogoutDialog.runReSync();
                break;
            case 2:
                // The job is empty: it only names the class it came from.
                Class<?> epubMarker = EPubReaderActivity.class;
                break;
            case 3:
                LoginManager.getInstance().loginConfig.refreshStoredValue();
                break;
            case 5:
                break;
            case 4:
                // As in mode 2, the job is empty and only names its class.
                Class<?> alarmMarker = AlarmManagerSchedulerBroadcastReceiver.class;
                break;
            case 6:
                try{
                    // Creates the shared BookcaseSync on first use, then requests a sync using the
                    // static BookcaseSync.app.
                    if (BookcaseSync.instance == null) {
                        BookcaseSync.instance = new BookcaseSync();
                    }
                    BookcaseSync syncStoreImpl = BookcaseSync.instance;
                    syncStoreImpl.requestSync(BookcaseSync.app, true, null, null);
                }
                catch (Exception e){
                    e.printStackTrace();
                    e.toString();
                    DebugUtils.applyDeviceWorkaround("LoginController");
                }
                break;
            default:
                Class<?> holderMarker = BookViewHolder.class;
                break;

        }

    }
}
