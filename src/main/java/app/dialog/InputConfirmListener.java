/*
 * Confirm handler for DialogManager's input dialog. Unless keepOpen is set, it dismisses the
 * dialog and clears the manager's inputDialog. It then passes the field's text to the
 * TextCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class InputConfirmListener implements View.OnClickListener {

    public final DialogManager owner;
    public final boolean keepOpen;
    public final TextCallback callback;
    public final EditText input;

    public InputConfirmListener(DialogManager owner, boolean keepOpen, TextCallback callback, EditText input) {
        this.owner = owner;
        this.keepOpen = keepOpen;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        // Closes the input dialog before submitting unless it should stay open.
        if (!keepOpen) {
            DialogManager dialogManager = owner;
            Dialog dialog = dialogManager.inputDialog;
            if (dialog != null) {
                dialog.dismiss();
                dialogManager.inputDialog = null;
            }
        }

        // The text is read after the dismiss, from the EditText this listener holds. It is passed
        // on as is, empty text included, and callback must be non-null.
        String s = input.getText().toString();
        TextCallback callback = this.callback;
        callback.onSubmit(s);
    }
}
