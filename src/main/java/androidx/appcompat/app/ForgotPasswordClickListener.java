/*
 * Clicking starts a password-reset code request for the stored phone number: a loading dialog is
 * shown on the owner, a ChangePasswordTask runs with a SendCodeClickListener built from the same
 * fields, and a CodeCountDownTimer holding that task is started and kept on the owner.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import account.ui.ChangePasswordTask;
import account.ui.CodeCountDownTimer;
import account.ui.LoginDialogHelper;
import account.ui.SendCodeClickListener;

/**
 * The forgot-password link of the T STAR login dialog. It requests a reset code for the dialog's
 * phone number, the same way SendCodeClickListener does for a typed number.
 */
public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final Context context;
    public final EditText passwordField;
    public final FragmentActivity activity;
    public final LoginDialogHelper owner;
    public final String phone;

    public ForgotPasswordClickListener(Context context, EditText passwordField, FragmentActivity activity, LoginDialogHelper owner, String phone) {
        this.context = context;
        this.passwordField = passwordField;
        this.activity = activity;
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public final void onClick(View v) {
        LoginDialogHelper owner = this.owner;
        // showLoading's result is stored in the owner's loadingDialogHelper field before the task
        // starts.
        owner.loadingDialogHelper = owner.showLoading(this.context);
        ChangePasswordTask sendTask = new ChangePasswordTask(new SendCodeClickListener(owner, this.passwordField, this.context, this.activity), this.phone);
        sendTask.execute(new Void[0]);
        (owner.callback = new CodeCountDownTimer(owner, sendTask, this.context)).start();
    }
}
