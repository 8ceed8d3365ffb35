/*
 * Starts the verify-code request for the typed phone number. A number that normalizes to "-1" only
 * gets a toast. Otherwise a loading dialog is created, stored on the owner and shown. Then a
 * LoadTask runs with the owner, the raw and normalized numbers, the activity and the constant 1.
 */
package account.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.library.R;

import app.support.TextHelper;
import app.support.ToastHelper;
import app.util.MultiRoleHolder;

public final class SendVerifyCodeClickListener implements View.OnClickListener {
    public final LoginDialogHelper owner;
    public final EditText phoneField;
    public final Context context;
    public final FragmentActivity activity;

    public SendVerifyCodeClickListener(LoginDialogHelper owner, EditText phoneField, Context context, FragmentActivity activity) {
        this.owner = owner;
        this.phoneField = phoneField;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String phone = this.phoneField.getText().toString();
        String normalizedPhone = TextHelper.normalizeKey(phone);
        if (normalizedPhone.equals("-1")) {
            ToastHelper.showToast(this.context, 20, this.context.getResources().getString(R.string.dialog_phone_error));
        } else {
            LoginDialogHelper owner = this.owner;
            MultiRoleHolder loading = owner.showLoading(this.context);
            owner.loadingDialogHelper = loading;
            // The result of showLoading is null-checked before showDialog, while the owner's field
            // is assigned either way.
            if (loading != null) {
                loading.showDialog();
            }

            // Both the raw and the normalized number are passed, as in the login step.
            new LoadTask(owner, phone, this.activity, this.context, normalizedPhone, 1).execute(new Void[0]);
        }
    }
}
