/*
 * Builds and shows dialogs through CommonDialogBuilder and keeps the dialog made by each show
 * method in a public field. Button listeners are constructed with this manager plus a code, a
 * callback or input views, so their click handling can reach these fields and the entered text.
 * Each show method starts a fresh builder, so every call makes a new dialog and overwrites the
 * stored reference. The exception is showErrorDialog, which returns early while its previous
 * dialog is still showing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.licenses.CompositeHandler;

import com.caldenor.base.FormClickListener;
import com.caldenor.prisaria.ChapterListener;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

public final class DialogManager {

    public AlertDialog errorDialog;
    public AlertDialog sharedDialog;
    public AlertDialog forgotPasswordDialog;
    public AlertDialog resetPasswordDialog;
    public AlertDialog inputDialog;
    public AlertDialog trialDialog;
    public AlertDialog pendingDialog;

    /**
     * Reads the string resource through the context's Resources; an unknown id throws
     * Resources.NotFoundException.
     */
    public static String getString2(Context context, int id) {
        return context.getResources().getString(id);
    }

    public final void showResetPasswordResult(Context context, boolean success) {
        CommonDialogBuilder dialog = new CommonDialogBuilder(context);
        dialog.showTitle(getString2(context, R.string.resetPassword));
        // success selects either the success or the failure message; the title is the same in both
        // cases.
        String message = success ? getString2(context, R.string.ResetPasswordSuccess)
                : getString2(context, R.string.ResetPasswordFailed);


        dialog.showMessage(message);
        // DismissClickListener gets this manager and code 3 here; the other show methods pass 1
        // and 4.
        dialog.showOkButton(getString2(context, com.caldenor.prisaria.R.string.OK), new DismissClickListener(this, 3));

        resetPasswordDialog = dialog.create();
        resetPasswordDialog.show();
    }

    public final void showErrorDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        CommonDialogBuilder dialog = new CommonDialogBuilder(context);

        View contentView = inflater.inflate(com.caldenor.prisaria.R.layout.error_format_dialog, null);

        dialog.addContent(contentView);
        dialog.showOkButton(getString2(context, com.caldenor.prisaria.R.string.OK), new DismissClickListener(this, 1));

        // The builder and content are prepared before this check, so a second error while the
        // first is visible is dropped without showing anything.
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        // The dialog returned by show is kept so the next call can test isShowing.
        errorDialog = dialog.show();
    }

    /**
     * Shows the free trial notice.
     *
     * @param context
     * @param handler
     */
    public final void showFreeTrialDialog(Context context, final CompositeHandler handler) {
        String title = getString2(context, R.string.free_thirty_one_read);
        String message = getString2(context, R.string.youGet30daysTrial);

        CommonDialogBuilder dialog = new CommonDialogBuilder(context);

        dialog.showTitle(title);
        dialog.showMessage(message);
        // Set before create, so the trial dialog is built as not cancelable.
        dialog.setCancelable(false);

        // ChapterListener receives code 14, this manager and the handler.
        dialog.showOkButton(getString2(context, com.caldenor.prisaria.R.string.OK),
                new ChapterListener(14, this, handler));

        trialDialog = dialog.create();
        trialDialog.show();

    }

    /**
     * show input dialog
     *
     * @param context
     * @param numberOnly input type
     * @param title      input title
     * @param upContent  up content
     * @param hint       information msg
     * @param callback   callback
     */
    public final void showInputDialog(Context context, boolean numberOnly, String title, String upContent, String hint, final TextCallback callback) {

        LayoutInflater inflater = LayoutInflater.from(context);
        CommonDialogBuilder dialog = new CommonDialogBuilder(context);

        View contentView = inflater.inflate(com.caldenor.prisaria.R.layout.input_updowntext_dialog, null);
        final EditText editText = (EditText) contentView.findViewById(com.example.pubushow.R.id.editSerical);

        TextView txt_head = (TextView) contentView.findViewById(com.caldenor.prisaria.R.id.txt_up_content);
        // An empty upContent hides the header with GONE, so it takes no space; any other text
        // shows it.
        txt_head.setVisibility(!upContent.equals("") ? android.view.View.VISIBLE : android.view.View.GONE);
        txt_head.setText(upContent);


        // An empty hint keeps the layout's hint, and an empty title leaves the dialog untitled.
        if (!hint.equals("")) editText.setHint(hint);
        if (!title.equals("")) dialog.showTitle(title);

        // Number mode switches to a numeric keyboard and caps input at 6 characters, so a seventh
        // digit is rejected; setFilters replaces any filters from the layout. Otherwise the field
        // is prefilled with +60 and the cursor is placed at index 3, after the prefix, so typing
        // appends.
        if (numberOnly) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            editText.setText("+60");
            editText.setSelection(3);
        }

        TextView secondText = (TextView) contentView.findViewById(com.caldenor.prisaria.R.id.txt_down_content);
        // The condition is always false, so the lower text is always hidden and empty.
        secondText.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
        secondText.setText("");

        dialog.addContent(contentView);
        dialog.showCancelButton(getString2(context, com.example.pubushow.R.string.Cancel),
                new DismissClickListener(this, 4));

        // InputConfirmListener holds the EditText itself, so it reads the text at click time along
        // with numberOnly and callback.
        dialog.showOkButton(getString2(context, com.caldenor.prisaria.R.string.OK),
                new InputConfirmListener(this, numberOnly, callback, editText));

        inputDialog = dialog.create();


        inputDialog.show();
    }

    public final void showForgotPasswordDialog(Context context, String title, String head,
                                               boolean pinNumberOnly, String pinName, String pinHint,
                                               String passwordName,
                                               String passwordHint,
                                               String passwordAgainName,
                                               String passwordAgainHint,
                                               final DialogCallback callback) {

        LayoutInflater inflater = LayoutInflater.from(context);
        CommonDialogBuilder dialog = new CommonDialogBuilder(context);

        View contentView = inflater.inflate(com.caldenor.prisaria.R.layout.forgotpassword_reset_dialog, null);
        if (!title.equals("")) dialog.showTitle(title);

        // the textView
        final TextView head_text = (TextView) contentView.findViewById(com.caldenor.prisaria.R.id.txt_title);
        final TextView pin_text = (TextView) contentView.findViewById(com.caldenor.prisaria.R.id.txt_pin);
        final TextView new_password_text = (TextView) contentView.findViewById(com.caldenor.prisaria.R.id.txt_newpassword);
        final TextView new_again_password_text = (TextView) contentView.findViewById(com.caldenor.prisaria.R.id.txt_newpassword_check);

        // the editView
        final EditText pin_edit = (EditText) contentView.findViewById(com.caldenor.prisaria.R.id.et_pin);
        final EditText new_password_edit = (EditText) contentView.findViewById(com.caldenor.prisaria.R.id.et_newpassword);
        final EditText new_again_password_edit = (EditText) contentView.findViewById(com.caldenor.prisaria.R.id.et_newpassword_check);

        // set input type
        if (pinNumberOnly) {
            // Only the PIN field can be restricted; both password fields keep the layout's input
            // type.
            pin_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            pin_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }

        // set the text
        head_text.setVisibility(!head.equals("") ? android.view.View.VISIBLE : android.view.View.GONE);
        // The head line above is hidden with GONE when head is empty, as in showInputDialog.
        head_text.setText(head);
        pin_text.setText(pinName);
        pin_edit.setHint(pinHint);
        new_password_text.setText(passwordName);
        new_password_edit.setHint(passwordHint);
        new_again_password_text.setText(passwordAgainName);
        new_again_password_edit.setHint(passwordAgainHint);

        dialog.addContent(contentView);
        // Cancel goes to ChapterListener with code 16 and the callback.
        dialog.showCancelButton(getString2(context, com.example.pubushow.R.string.Cancel),
                new ChapterListener(16, this, callback));

        // FormClickListener holds the three EditTexts, so it reads the PIN and both passwords when
        // OK is pressed.
        dialog.showOkButton(getString2(context, com.caldenor.prisaria.R.string.OK),
                new FormClickListener(this, callback, pin_edit, new_password_edit, new_again_password_edit, 1));

        forgotPasswordDialog = dialog.create();

        forgotPasswordDialog.show();
    }

}
