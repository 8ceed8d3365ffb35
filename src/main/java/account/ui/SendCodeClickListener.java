/*
 * Requests a verification code for the typed phone number. An invalid number only gets a toast.
 * Otherwise a loading dialog is shown, a ChangePasswordTask starts with the raw number, and a
 * 20-second CodeCountDownTimer starts with it. The timer is kept in owner.callback.
 */
package account.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.library.R;

import app.support.TextHelper;
import app.support.ToastHelper;

public final class SendCodeClickListener implements View.OnClickListener {
    public final LoginDialogHelper owner;
    public final EditText phoneField;
    public final Context context;
    public final FragmentActivity activity;

    public SendCodeClickListener(LoginDialogHelper owner, EditText phoneField, Context context, FragmentActivity activity) {
        this.owner = owner;
        this.phoneField = phoneField;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String phone = this.phoneField.getText().toString();
        // The sentinel "-1" from normalizeKey marks the number as invalid.
        boolean invalid = TextHelper.normalizeKey(phone).equals("-1");
        Context context = this.context;
        if (invalid) {
            ToastHelper.showToast(context, 20, context.getResources().getString(R.string.dialog_phone_error));
            return;
        }
        LoginDialogHelper owner = this.owner;
        // Stored on the owner so the timer's onFinish can dismiss it.
        owner.loadingDialogHelper = owner.showLoading(context);
        ChangePasswordTask sendTask = new ChangePasswordTask(this, phone);
        sendTask.execute(new Void[0]);
        // Give up on the request if no answer arrives in time
        (owner.callback = new CodeCountDownTimer(owner, sendTask, context)).start();
    }
}
