/*
 * UI-thread runnable that builds a progress dialog, stores it in the loader's infoDialog and shows
 * it, so PolicyRunnable can later dismiss that same instance.
 */
package com.caldenor.base;

import android.app.Activity;
import android.content.Context;

import app.util.MultiRoleHolder;
import com.caldenor.library.R;

public final class InfoCheckTask implements Runnable {
    public final Context context;
    public final Activity activity;
    public final GtInfoLoader loader;

    public InfoCheckTask(GtInfoLoader loader, Context context, Activity activity) {
        this.loader = loader;
        this.context = context;
        this.activity = activity;
    }

    // Posted by GtInfoLoader.registerGt(); shows the progress dialog during the account check
    @Override
    public final void run() {
        // A new holder replaces any previous one on each run, so only the latest dialog can be
        // reached for dismissal.
        loader.infoDialog = new MultiRoleHolder(26, false);
        String message = activity.getString(R.string.gt_info_check_dialog);
        loader.infoDialog.initProgressDialog(context, message);
        loader.infoDialog.showDialog();
    }
}
