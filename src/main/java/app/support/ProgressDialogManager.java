/*
 * Lazily created singleton that shows prompts and a progress dialog around a storage operation.
 * initialize must run before showDownloadPrompt, which relies on the context and progressDialog it
 * sets. showDownloadPrompt picks one of four outcomes: active downloads give a blocking notice;
 * when not running, secondary storage gives an OK/Cancel confirmation and its absence gives a
 * notice; when running, the progress dialog is shown and a timer ticks. DialogButtonListener,
 * DismissListener and ScheduledActionTask each receive this instance with a case code, so they act
 * on its shared fields.
 */
package app.support;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.caldenor.prisaria.DismissListener;
import com.caldenor.prisaria.ScheduledActionTask;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import app.download2.DownloadManager;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProgressDialogManager {
    /**
     * Created on the first getInstance call and reused afterwards; its single-thread executor is
     * created once with it.
     */
    public static ProgressDialogManager instance;
    public Context context;
    public AlertDialog alertDialog;
    public ProgressDialog progressDialog;
    public ExecutorService executorService;
    public Timer timer;
    /**
     * Only set to false and read in this class; it decides between the setup prompts and the
     * progress dialog.
     */
    public boolean running;
    /**
     * Editor for the private "setting" preferences, created by initialize; nothing in this class
     * commits it.
     */
    public SharedPreferences.Editor prefsEditor;

    public static ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
            instance.context = null;
            instance.alertDialog = null;
            instance.progressDialog = null;
            instance.executorService = Executors.newSingleThreadExecutor();
            instance.running = false;
        }
        return instance;
    }

    /**
     * Each call replaces context and builds a new ProgressDialog; a previous dialog is dropped
     * without being dismissed.
     */
    public void initialize(Context context) {
        this.context = context;
        SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE); // mode=0 is MODE_PRIVATE
        this.prefsEditor = settings.edit();

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("進度");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        // Not cancelable, so only code that dismisses it can close it; with max 100, a progress of
        // 40 fills 40 percent of the bar.
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setOnDismissListener(new DismissListener(this, 2));
    }

    public void showDownloadPrompt() {
        // Any entry in tasksByDocId counts as a download in progress and blocks the operation with
        // a notice.
        boolean isDownloading = DownloadManager.getInstance().tasksByDocId.size() > 0;

        if (isDownloading) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            builder.showMessage(context.getString(R.string.alert_book_downloading));
            builder.setCancelable(false);
            // Button case codes differ per prompt: 3 for this OK, 1 and 2 for the confirmation's
            // OK and Cancel, 0 for the no-storage OK.
            builder.showOkButton(context.getString(R.string.OK1), new DialogButtonListener(this, 3));
            alertDialog = builder.show();
        } else {
            if (!running) {
                if (StorageUtils.isUsingSecondaryStorage()) {
                    CommonDialogBuilder builder = new CommonDialogBuilder(context);
                    builder.showTitle(context.getResources().getString(R.string.wow));
                    builder.showMessage(context.getResources().getString(R.string.txt_filetoSD_check_title));
                    builder.showOkButton(context.getResources().getString(R.string.OK), new DialogButtonListener(this, 1));
                    builder.setCancelable(false);
                    builder.showCancelButton(context.getResources().getString(R.string.Cancel), new DialogButtonListener(this, 2));
                    alertDialog = builder.show();
                } else {
                    CommonDialogBuilder builder = new CommonDialogBuilder(context);
                    builder.showMessage(context.getResources().getString(R.string.txt_setting_no_sdcard));
                    builder.setCancelable(false);
                    builder.showOkButton(context.getString(R.string.OK), new DialogButtonListener(this, 0));
                    alertDialog = builder.show();
                }
            } else {
                progressDialog.show();
                // The timer is created only once, so calling again while running shows the dialog
                // without adding a second timer; it first fires after 1 ms, then every 500 ms.
                if (timer == null) {
                    timer = new Timer();
                    timer.scheduleAtFixedRate(new ScheduledActionTask(this, 2), 1, 500);
                }
            }
        }
    }
}
