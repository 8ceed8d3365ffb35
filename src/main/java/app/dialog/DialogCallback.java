/*
 * Contract for a dialog that reports three strings as its result and signals when it is shown.
 */
package app.dialog;

import android.app.AlertDialog;

public interface DialogCallback {

    void onDialogResult(AlertDialog dialog, String arg1, String arg2, String arg3);

    void onDialogShown(AlertDialog dialog);
}
