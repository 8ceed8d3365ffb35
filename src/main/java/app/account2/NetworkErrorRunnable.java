/*
 * Toasts the given message, then checks connectivity. Only when the device is offline does it also
 * show a warning dialog whose OK button gets a ClickDispatcher tagged 2. That dialog is stored in
 * the LoginManager's warningDialog field.
 */
package app.account2;

import android.widget.Toast;

import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import app.download.BookDownloader;
import app.tooltip.ClickDispatcher;

public final class NetworkErrorRunnable implements Runnable {
    public final LoginManager manager;
    public final String message;

    public NetworkErrorRunnable(LoginManager loginManager, String string) {
        this.manager = loginManager;
        this.message = string;
    }

    @Override
    public final void run() {
        Toast.makeText(this.manager.context, this.message, Toast.LENGTH_SHORT).show();
        // The connectivity check runs after the toast, so the toast appears whether or not the
        // dialog follows.
        if (!BookDownloader.getInstance().isNetworkConnected(this.manager.context)) {
            CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(this.manager.context);
            commonDialogBuilder.showTitle(this.manager.context.getResources().getString(R.string.waring));
            commonDialogBuilder.showMessage(this.manager.context.getResources().getString(R.string.neednetwork));
            commonDialogBuilder.showOkButton(this.manager.context.getResources().getString(R.string.OK), new ClickDispatcher(this,2));
            // This replaces any dialog reference already held in warningDialog.
            this.manager.warningDialog = commonDialogBuilder.show();
        }
    }
}
