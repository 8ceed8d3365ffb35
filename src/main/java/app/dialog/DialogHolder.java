/*
 * Mutable holder for one AlertDialog reference, null until something assigns it.
 */
package app.dialog;

import android.app.AlertDialog;

public final class DialogHolder {
    public AlertDialog dialog;
}
