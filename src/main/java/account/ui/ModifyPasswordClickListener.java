/*
 * Click handler for a password-change form. It reads two fields and shows an alert when either is
 * empty; otherwise it shows a loading dialog and starts a ModifyPasswordTask. The task reads
 * owner, context and phone back from this listener, so the listener carries them for both the
 * request and its result.
 */
package account.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.caldenor.prisaria.R;

import app.support.DialogHelper;

public final class ModifyPasswordClickListener implements View.OnClickListener {
    public final LoginDialogHelper owner;
    public final EditText accountField;
    public final EditText passwordField;
    public final Context context;
    public final String phone;

    public ModifyPasswordClickListener(LoginDialogHelper owner, EditText accountField, EditText passwordField, Context context, String phone) {
        this.owner = owner;
        this.accountField = accountField;
        this.passwordField = passwordField;
        this.context = context;
        this.phone = phone;
    }

    @Override
    public final void onClick(View v) {
        String accountText = this.accountField.getText().toString();
        String passwordText = this.passwordField.getText().toString();
        // Only exact empty strings are rejected, so whitespace-only input is still sent.
        if (accountText.equals("") || passwordText.equals("")) {
            DialogHelper.getInstance().showAlert(this.context,
                    LoginDialogHelper.getStringFromResId(this.context, R.string.app_name),
                    LoginDialogHelper.getStringFromResId(this.context, com.caldenor.library.R.string.tstar_account_password_format_error),
                    this.context.getResources().getString(R.string.OK), null, null, null, true);
        } else {
            // The loading dialog is stored on the owner so the task can dismiss it in
            // onPostExecute.
            this.owner.loadingDialogHelper = this.owner.showLoading(this.context);
            new ModifyPasswordTask(this, accountText, passwordText).execute(new Void[]{null, null, null});
        }
    }
}
