package app.bookdetail.ui;

import android.app.AlertDialog;

import app.util.MultiRoleHolder;

/**
 * Shared holder for the serial-number input dialog and the progress shown while a serial is
 * checked. Its cancel button (ViewActionListener kind 27) dismisses the dialog.
 */
public final class DialogManager {
    public static final DialogManager instance = new DialogManager();
    public MultiRoleHolder loading;
    public AlertDialog dialog;
}
