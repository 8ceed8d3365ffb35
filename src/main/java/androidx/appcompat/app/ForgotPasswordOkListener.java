package androidx.appcompat.app;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.dialog.DialogManager;
import app.util.TaggedHolder;
import app.util2.AppUtils;

import billing.celcom.CelcomApi;

import com.caldenor.prisaria.PubuLoginActivity;

/**
 * OK of the login screen's phone-number password reset. A Malaysian number closes the dialog and
 * asks the SIM's carrier (Digi when no known carrier) to send a reset PIN, which
 * PasswordResetRunnable then asks for with the new password. Any other input shows the format
 * error and leaves the dialog open. holder (kind 10) holds the login screen and the context.
 */
public final class ForgotPasswordOkListener implements View.OnClickListener {
    public final DialogManager dialogManager;
    public final EditText phoneInput;
    public final Context context;
    public final TaggedHolder holder;

    public ForgotPasswordOkListener(DialogManager dialogManager, EditText phoneInput, Context context, TaggedHolder holder) {
        this.dialogManager = dialogManager;
        this.phoneInput = phoneInput;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        String phone = phoneInput.getText().toString().trim();
        if (!AppUtils.isMalaysiaPhone(phone)) {
            dialogManager.showErrorDialog(context);
            return;
        }
        if (dialogManager.sharedDialog != null) {
            dialogManager.sharedDialog.dismiss();
            dialogManager.sharedDialog = null;
        }
        PubuLoginActivity activity = (PubuLoginActivity) holder.secondary;
        CelcomApi api = PubuLoginActivity.createLoginStrategy(AppUtils.getStoreCode());
        PubuLoginActivity.startTelecomRegister(activity, (Context) holder.primary, phone, api);
    }
}
