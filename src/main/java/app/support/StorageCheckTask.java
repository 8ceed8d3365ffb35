/*
 * The background step marks the host's ProgressDialogManager as running, attempts the migration
 * and records the outcome in a SettingsState. The UI-thread step then stops that manager's timer,
 * clears running and dismisses the progress dialog. It ends there on success; otherwise it shows
 * an insufficient-storage dialog or a toast, depending on the label.
 */
package app.support;

import android.os.AsyncTask;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import java.io.IOException;
import java.util.Timer;

import app.bookcase.model.SettingsState;

/**
 * Moves the books to the storage card for the storage prompt's OK button, then closes the progress
 * dialog and tells the outcome: "SPACE" when the card lacks room, "CAN_NOT_READ" when it can't be
 * read.
 */
public final class StorageCheckTask extends AsyncTask<Void, Void, SettingsState> {
    public final DialogButtonListener host;

    public StorageCheckTask(DialogButtonListener host) {
        this.host = host;
    }

    @Override
    public final SettingsState doInBackground(Void[] voids) {
        ProgressDialogManager manager = host.holder;
        // Set before the migration and cleared only after it ends, so the flag spans the whole
        // move.
        manager.running = true;
        SettingsState state = new SettingsState();
        try {
            state.enabled = StorageUtils.checkAndMigrateToSdCard(manager.context);
            // A false result with no exception means the card lacks room.
            if (!state.enabled) {
                state.label = "SPACE";
            }
        } catch (IOException e) {
            e.printStackTrace();
            state.enabled = false;
            // An IOException marks the card as unreadable and disables it.
            state.label = "CAN_NOT_READ";
        }
        return state;
    }

    @Override
    public final void onPostExecute(SettingsState state) {
        super.onPostExecute(state);
        ProgressDialogManager manager = host.holder;
        Timer timer = manager.timer;
        // The timer may be absent; after cancel and purge the field is cleared.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            manager.timer = null;
        }
        manager.running = false;
        manager.progressDialog.dismiss();
        // On success, closing the dialog is all that happens.
        if (state.enabled) {
            return;
        }
        if (state.label.equals("SPACE")) {
            CommonDialogBuilder dialog = new CommonDialogBuilder(manager.context);
            dialog.showMessage(manager.context.getResources().getString(R.string.storage_insufficient));
            dialog.showOkButton(manager.context.getResources().getString(R.string.OK), new DialogButtonListener(manager, 0));
            manager.alertDialog = dialog.show();
        } else if (state.label.equals("CAN_NOT_READ")) {
            ToastHelper.showToast(manager.context, 20, manager.context.getResources().getString(R.string.txt_setting_no_sdcard));
        }
    }
}
