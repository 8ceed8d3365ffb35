/*
 * Submit handler for the password-reset step. It reads two fields, starts a ResetPasswordTask and
 * closes the confirm dialog. The latest task is kept in a field, so a tap while that task is still
 * running does nothing.
 */
package account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

public final class ResetPasswordClickListener implements View.OnClickListener {
    /**
     * Null until the first tap. Afterwards it holds the most recent task and is used only to check
     * whether a request is in flight.
     */
    public ResetPasswordTask task;
    public final LoginDialogHelper owner;
    public final EditText phoneField;
    public final EditText passwordField;
    public final FragmentActivity activity;
    public final Context context;
    public final String phone;
    public final String target;

    public ResetPasswordClickListener(LoginDialogHelper owner, EditText phoneField, EditText passwordField, FragmentActivity activity, Context context, String phone, String target) {
        this.owner = owner;
        this.phoneField = phoneField;
        this.passwordField = passwordField;
        this.activity = activity;
        this.context = context;
        this.phone = phone;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ResetPasswordTask runningTask = this.task;
        // A null task maps to null, which is not RUNNING, so the first tap always proceeds. A
        // finished task also allows a new one.
        if ((runningTask != null ? runningTask.getStatus() : null) != AsyncTask.Status.RUNNING) {
            String newPassword = this.phoneField.getText().toString();
            String code = this.passwordField.getText().toString();
            ResetPasswordTask resetTask = new ResetPasswordTask(this.owner, this.phone, newPassword, code, this.context, this.activity, this.target);
            resetTask.execute(new Void[0]);
            this.task = resetTask;
            Dialog confirmDialog = this.owner.confirmDialog;
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        }
    }
}
