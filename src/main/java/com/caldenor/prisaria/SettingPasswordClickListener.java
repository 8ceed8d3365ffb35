/*
 * Opens one of two password dialogs, depending on BaseApi.isDebug. When isDebug is false, it shows
 * a set-password dialog with a new-password field and a confirm field. OK passes both fields to
 * PasswordConfirmListener, cancel uses DialogDismissClickListener mode 0, and the dialog is kept
 * in activity.confirmDialog. When isDebug is true, it shows a single password-entry dialog. OK
 * goes to ParentControlPasswordClickListener, cancel uses mode 1, and the dialog is kept in
 * activity.errorDialog.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.network.api.BaseApi;
import com.caldenor.view.CommonDialogBuilder;

public final class SettingPasswordClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public SettingPasswordClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!BaseApi.isDebug) {
            CommonDialogBuilder confirmDialogBuilder = new CommonDialogBuilder(activity.context);
            View view = activity.inflater.inflate(R.layout.password_setting_dialog, null);
            EditText edtPassword = view.findViewById(R.id.editSetPassword);
            EditText reEdtPassword = view.findViewById(R.id.editChkPassword);
            RelativeLayout rlChkPassword = view.findViewById(R.id.rlChkPassword);

            // 新密碼防呆
            edtPassword.addTextChangedListener(new LengthVisibilityWatcher(edtPassword, rlChkPassword, 0));

            RelativeLayout rlReChkPassword = view.findViewById(R.id.rlReChkPassword);

            reEdtPassword.addTextChangedListener(new LengthVisibilityWatcher(reEdtPassword, rlReChkPassword, 1));

            confirmDialogBuilder.showTitle(activity.getString(R.string.ParentControlPasswordContentFilteringTitleLable));
            confirmDialogBuilder.showOkButton(activity.getString(R.string.OK),
                    new PasswordConfirmListener(this, edtPassword, reEdtPassword));
            confirmDialogBuilder.showCancelButton(activity.getString(R.string.Cancel),
                    new DialogDismissClickListener(this, 0));
            // The inflated view is added as content last, after the title and buttons are set.
            confirmDialogBuilder.addContent(view);
            // The dialog is created and stored on the activity before show is called, so the
            // activity field holds the dialog that is on screen.
            activity.confirmDialog = confirmDialogBuilder.create();
            activity.confirmDialog.show();
        } else {
            CommonDialogBuilder errorDialogBuilder = new CommonDialogBuilder(activity.context);
            View view = activity.inflater.inflate(R.layout.password_input_dialog, null);
            EditText editTextInputPassword = view.findViewById(R.id.editInputPassword);

            errorDialogBuilder.showTitle(activity.getString(R.string.PleaseEnterPassword));
            errorDialogBuilder.showCancelButton(activity.getString(R.string.Cancel), new DialogDismissClickListener(this, 1));
            errorDialogBuilder
                    .showOkButton(activity.getString(R.string.OK), new ParentControlPasswordClickListener(this, editTextInputPassword));
            errorDialogBuilder.addContent(view);
            activity.errorDialog = errorDialogBuilder.create();
            activity.errorDialog.show();
        }
    }
}
