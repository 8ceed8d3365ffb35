/*
 * Builds and shows a two-button confirm dialog with CommonDialogBuilder. Each button is routed to
 * a ChapterListener that holds this helper and the caller's listener. The dialog is stored in the
 * dialog field and also returned.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;

import app.backup.ui.FragmentTag;
import com.caldenor.prisaria.ChapterListener;
import com.caldenor.view.CommonDialogBuilder;

public final class AlertDialogHelper {
    public AlertDialog dialog;
    public final Context context;

    public AlertDialogHelper(Context context) {
        super();

        this.context = context;
    }

    public final AlertDialog showConfirmDialog(String title,
                                               String message,
                                               String okLabel,
                                               String cancelLabel,
                                               FragmentTag okListener,
                                               CancelListener cancelListener) {
        Context context = this.context;
        // Without a context, nothing is shown and null is returned, so callers must handle a null
        // dialog.
        if (context == null) {
            return null;
        } else {
            final CommonDialogBuilder builder = new CommonDialogBuilder(context);
            builder.showTitle(title);
            builder.showMessage(message);
            builder.setCancelable(false);
            builder.showCancelButton(cancelLabel, new ChapterListener(19, this, cancelListener));
            builder.showOkButton(okLabel, new ChapterListener(20, this, okListener));
            // Each call replaces the stored reference with the newest dialog.
            this.dialog = builder.show();
            return this.dialog;
        }
    }
}
