/*
 * Finishes the clear-all-books flow of SettingActivity: it dismisses the dialog held in the shared
 * state, logs the finish, and shows a cancellable success message with an OK button.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.Context;

import com.caldenor.view.CommonDialogBuilder;

import app.log.DebugUtils;

public final class CleanBooksFinisher implements Runnable {
    public final com.facebook.share.internal.i_2 state;

    public CleanBooksFinisher(com.facebook.share.internal.i_2 state) {
        this.state = state;
    }

    @Override
    public final void run() {
        com.facebook.share.internal.i_2 state = this.state;
        ((AlertDialog) state.c).dismiss();
        Context ctx = (Context) state.b;
        DebugUtils.uploadInBackground(ctx, "user", "SettingActivity handleCleanBook clean all book finish");
        CommonDialogBuilder builder = new CommonDialogBuilder(ctx);
        SettingActivity activity = (SettingActivity) state.d;
        builder.showMessage(activity.getString(R.string.alert_delete_all_books_success));
        builder.setCancelable(true);
        // The lambda reads activity.loadingAlert only when clicked, so it closes the dialog stored
        // on the next line.
        builder.showOkButton(activity.getString(R.string.OK1), v -> activity.loadingAlert.dismiss());
        activity.loadingAlert = builder.show();
    }
}
