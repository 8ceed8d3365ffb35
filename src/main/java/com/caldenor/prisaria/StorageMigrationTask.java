/*
 * Background task, started from a settings click, that migrates storage and then updates the
 * SD-card setting. doInBackground marks the SettingActivity as downloading and stores the
 * migration result in a SettingsState. onPostExecute runs on the main thread: it dismisses the
 * progress dialog, stops the activity's timer and clears the downloading flag. It then either
 * flips and saves the setting or shows an insufficient-storage dialog.
 */
package com.caldenor.prisaria;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.caldenor.view.CommonDialogBuilder;

import app.bookcase.model.SettingsState;
import app.support.StorageUtils;

import java.io.IOException;
import java.util.Timer;

public final class StorageMigrationTask extends AsyncTask<Void, Void, SettingsState> {
    public final ActionClickListener2 owner;

    public StorageMigrationTask(ActionClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final SettingsState doInBackground(Void[] voidArr) {
        SettingActivity activity = this.owner.activity;
        activity.isDownloading = true;
        SettingsState settingsState = new SettingsState();
        try {
            // An IOException is only printed, so the state keeps whatever enabled value the new
            // SettingsState started with.
            settingsState.enabled = StorageUtils.checkAndMigrateToInternal(activity.context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return settingsState;
    }

    @Override
    public final void onPostExecute(SettingsState settingsState) {
        super.onPostExecute(settingsState);
        ActionClickListener2 owner = this.owner;
        owner.activity.progressDialog.dismiss();
        SettingActivity activity = owner.activity;

        Timer timer = activity.timer;
        if (timer != null) {
            timer.cancel();
            // cancel stops future runs, purge drops the cancelled tasks, and nulling the field
            // records that no timer is running.
            activity.timer.purge();
            activity.timer = null;
        }
        activity.isDownloading = false;
        try {
            if (settingsState.enabled) {
                ImageView imageView = activity.toSDCardCheck;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_check_box_outline_setting);
                }
                // Flip the stored SD-card setting
                activity.sdCardEnabled = !activity.sdCardEnabled;
                // commit writes the preference synchronously on this thread.
                activity.prefsEditor.putBoolean("isToSDCard", activity.sdCardEnabled).commit();
            } else {
                CommonDialogBuilder builder = new CommonDialogBuilder(activity.context);
                builder.showMessage(activity.context.getResources().getString(R.string.storage_insufficient));
                builder.showOkButton(activity.context.getResources().getString(R.string.OK), new androidx.appcompat.app.d_2(this, 28));
                // The shown dialog is kept in loadingAlert so the activity can reach it later.
                activity.loadingAlert = builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
