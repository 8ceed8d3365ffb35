/*
 * Next-button handler for the phone step. It normalizes the typed number, then either shows a
 * phone-error toast or closes the phone dialog and opens the login dialog. The login dialog
 * receives both the raw and the normalized number.
 */
package account.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.library.R;

import app.support.TextHelper;
import app.support.ToastHelper;

public final class PhoneNextClickListener implements View.OnClickListener {
    public final LoginDialogHelper owner;
    public final EditText phoneField;
    public final Context context;
    public final FragmentActivity activity;

    public PhoneNextClickListener(LoginDialogHelper owner, EditText phoneField, Context context, FragmentActivity activity) {
        this.owner = owner;
        this.phoneField = phoneField;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String phone = this.phoneField.getText().toString();
        String normalizedPhone = TextHelper.normalizeKey(phone);
        // The sentinel "-1" from normalizeKey counts as invalid, and any other result is accepted.
        boolean invalid = normalizedPhone.equals("-1");
        Context context = this.context;
        if (invalid) {
            ToastHelper.showToast(context, 20, context.getResources().getString(R.string.dialog_phone_error));
            return;
        }
        LoginDialogHelper owner = this.owner;
        // Closing first keeps the phone dialog from staying under the login dialog.
        owner.dismissPhoneDialog();
        owner.showLoginDialog(this.activity, context, phone, normalizedPhone);
    }
}
