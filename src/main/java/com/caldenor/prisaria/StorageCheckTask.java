/*
 * Runs the SD card migration check off the main thread and reports the result on the main thread
 * through the activity reached via holder. doInBackground records success in a SettingsState,
 * labelling a false result SPACE and an IOException CAN_NOT_READ. onPostExecute stops the
 * activity's timer, clears the downloading flag and closes the progress dialog. It then toggles
 * the stored SD card preference on success, shows an insufficient-storage dialog for SPACE, or a
 * toast for CAN_NOT_READ.
 */
package com.caldenor.prisaria;

import android.os.AsyncTask;
import android.widget.ImageView;

import app.bookcase.model.SettingsState;
import app.support.StorageUtils;
import app.support.ToastHelper;

import com.caldenor.view.CommonDialogBuilder;

import java.io.IOException;
import java.util.Timer;

public final class StorageCheckTask extends AsyncTask<Void, Void, SettingsState> {
    public final ActionClickListener2 holder;

    public StorageCheckTask(ActionClickListener2 holder) {
        this.holder = holder;
    }

    @Override
    public final SettingsState doInBackground(Void[] voids) {
        // Set on the background thread and cleared in onPostExecute, so the flag brackets the
        // whole check.
        holder.activity.isDownloading = true;
        SettingsState state = new SettingsState();

        try {
            state.enabled = StorageUtils.checkAndMigrateToSdCard(holder.activity.context);
            if (!state.enabled) {
                state.label = "SPACE";
            }
        } catch (IOException e) {
            e.printStackTrace();
            state.enabled = false;
            state.label = "CAN_NOT_READ";
        }

        return state;
    }

    @Override
    public final void onPostExecute(SettingsState state) {
        super.onPostExecute(state);
        Timer timer = holder.activity.timer;
        if (timer != null) {
            timer.cancel();
            holder.activity.timer.purge();
            holder.activity.timer = null;
        }
        holder.activity.isDownloading = false;
        holder.activity.progressDialog.dismiss();
        try {
            if (state.enabled) {
                ImageView toSDCardCheck = holder.activity.toSDCardCheck;
                if (toSDCardCheck != null) {
                    toSDCardCheck.setImageResource(R.drawable.ic_check_box_setting);
                }
                // Success flips the current setting rather than forcing true, and commit writes
                // the preference synchronously.
                holder.activity.sdCardEnabled = !holder.activity.sdCardEnabled;
                holder.activity.prefsEditor.putBoolean("isToSDCard", holder.activity.sdCardEnabled).commit();
            } else if (state.label.equals("SPACE")) {
                CommonDialogBuilder dialog = new CommonDialogBuilder(holder.activity.context);
                dialog.showMessage(holder.activity.context.getResources().getString(R.string.storage_insufficient));
                // The OK button dismisses through loadingAlert, which is assigned from show() on
                // the next statement, before any click can happen.
                dialog.showOkButton(holder.activity.context.getResources().getString(R.string.OK), v -> {
                    holder.activity.loadingAlert.dismiss();
                });
                holder.activity.loadingAlert = dialog.show();
            } else if (state.label.equals("CAN_NOT_READ")) {
                ToastHelper.showToast(holder.activity.context, 20, holder.activity.getResources().getString(R.string.txt_setting_no_sdcard));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
