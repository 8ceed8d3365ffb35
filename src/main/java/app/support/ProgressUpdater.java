/*
 * Writes one progress value into ProgressDialogManager's progress dialog and resets its title to
 * the setting_process string. The manager is reached through clickRunnable.target, which must be a
 * ScheduledActionTask whose own target is the manager. Any exception, such as a failed cast, is
 * caught and printed, so a failed update does not propagate.
 */
package app.support;

import android.app.ProgressDialog;

import app.reader.ClickRunnable;

import com.caldenor.prisaria.ScheduledActionTask;
import app.prisaria.storage.AppConstants;
import com.caldenor.library.R;

public final class ProgressUpdater implements Runnable {
    public final ClickRunnable clickRunnable;
    public final int progress;

    public ProgressUpdater(ClickRunnable clickRunnable, int progress) {
        this.clickRunnable = clickRunnable;
        this.progress = progress;
    }

    @Override
    public final void run() {
        ClickRunnable clickRunnable = this.clickRunnable;

        try {
            ProgressDialog dialog = ((ProgressDialogManager)((ScheduledActionTask)clickRunnable.target).target)
                    .progressDialog;
            // Skipped until initialize has built the dialog and while either AppConstants
            // directory is null.
            if (dialog != null && AppConstants.rootDir != null && AppConstants.downloadDir != null) {
                // Uses the 0–100 scale set by initialize, so a value of 50 shows the bar half
                // filled.
                dialog.setProgress(this.progress);
                dialog = ((ProgressDialogManager)((ScheduledActionTask)clickRunnable.target).target)
                        .progressDialog;
                // The title is set again on every update, overriding the title given at
                // initialization.
                dialog.setTitle(((ProgressDialogManager)((ScheduledActionTask)clickRunnable.target).target)
                        .context.getResources().getString(
                                R.string.setting_process));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
