/*
 * Starts a device-binding request and shows its outcome. bindDevice opens a loading dialog held in
 * loadingDialog, builds a device name, and runs DeviceBindTask on the thread-pool executor. The
 * task later dismisses loadingDialog and reports through showResultDialog or its own dialog, and
 * both kinds are stored in the dialog field. showResultDialog skips showing when the stored dialog
 * is still up, so results never stack.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import app.account2.LoginManager;
import app.bookcase.model.DeviceUtils;
import app.reader.ReaderCallbackAdapter;
import app.tooltip.ClickDispatcher;
import app.util.MultiRoleHolder;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

public final class BindingController {
    public AlertDialog dialog;
    public MultiRoleHolder loadingDialog;

    /**
     * Shows nothing while the current dialog is still showing. The new dialog replaces the stored
     * reference.
     */
    public static final void showResultDialog(BindingController controller,
                                              Context context,
                                              String title,
                                              String content) {
        Dialog current = controller.dialog;
        // The loading indicator lives in loadingDialog rather than dialog, so it never blocks a
        // result dialog here.
        if (current == null || !current.isShowing()) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            builder.showOkButton(context.getResources().getString(R.string.OK), new ClickDispatcher(controller, 6));
            // A null title or null content simply leaves that part out of the dialog.
            if (title != null) {
                builder.showTitle(title);
            }

            if (content != null) {
                builder.showMessage(content);
            }

            controller.dialog = builder.show();
        }
    }

    public final void bindDevice(Context context,
                                 ReaderCallbackAdapter holder,
                                 BindCallback callback) {
        MultiRoleHolder progressHolder = new MultiRoleHolder(26, false);
        this.loadingDialog = progressHolder;
        progressHolder.initProgressDialog(context, context.getResources().getString(R.string.loading));
        // Default name such as userName + "`s_" + brand + "_" + device; getOrCreateDeviceName
        // returns the name the task actually sends.
        String devName = LoginManager.getInstance().userState.userName + "`s_" + Build.BRAND + "_" + Build.DEVICE;
        devName = DeviceUtils.getOrCreateDeviceName(context, devName);
        AsyncTask task = new DeviceBindTask(this, context, devName, holder, callback);
        try {
            // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it
            // behind them on the serial default; a failure to start is only printed.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();
    }
}
