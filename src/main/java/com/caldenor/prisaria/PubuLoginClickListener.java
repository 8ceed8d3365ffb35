/*
 * Routes clicks on the login screen by view ID. The forget-password button opens one of three
 * flows: a phone reset dialog when the local-carrier check passes, a separate forgot-password
 * activity when the flavor check passes, or a titled input dialog. In that titled dialog, the OK
 * listener is a PubuLoginClickListener2 built with the entered text field. The back button steps
 * back through the visible login layouts, and the register button toggles between login and
 * register modes.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ForgotPasswordOkListener;
import com.caldenor.view.CommonDialogBuilder;
import app.util.TaggedHolder;
import app.work.AppConfig;
import app.dialog.DismissClickListener;
import app.dialog.DialogManager;
import app.util2.AppUtils;

public final class PubuLoginClickListener implements View.OnClickListener {
    public final PubuLoginActivity activity;

    public PubuLoginClickListener(PubuLoginActivity pubuLoginActivity) {
        this.activity = pubuLoginActivity;
    }

    @Override
    public final void onClick(View v) {
        // Forget password and back are checked as one if/else chain, and register is tested
        // separately afterwards. Since each test compares the same ID, a click matches at most one
        // of them.
        int id = v.getId();
        PubuLoginActivity activity = this.activity;
        if (id == R.id.forgetPassword) {

            if (AppUtils.isLocalCarrier(activity)) {
                Context context = v.getContext();
                int defaultCode = PubuLoginActivity.defaultCode;
                TaggedHolder taggedHolder = new TaggedHolder(10, activity, context);
                DialogManager dialogManager = activity.dialogHelper;
                LayoutInflater from = LayoutInflater.from(context);
                CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(context);
                View inflate = from.inflate(R.layout.forgotpassword_input_dialog, null);
                EditText editText = (EditText) inflate.findViewById(R.id.editSerical);
                // The field starts with a fixed prefix, and the cursor is placed after its three
                // characters so typing appends to it. The hint shows the expected format.
                editText.setHint("+601XXXXXXXX");
                editText.setText("+60");
                editText.setSelection(3);
                ((TextView) inflate.findViewById(R.id.txtTip)).setText(R.string.resetPasswordMessage);
                commonDialogBuilder.addContent(inflate);
                commonDialogBuilder.showCancelButton(context.getResources().getString(R.string.Cancel), new DismissClickListener(dialogManager, 2));
                // Both buttons receive the same DialogManager, which then holds the created dialog
                // in sharedDialog.
                commonDialogBuilder.showOkButton(context.getResources().getString(R.string.OK), new ForgotPasswordOkListener(dialogManager, editText, context, taggedHolder));
                dialogManager.sharedDialog = commonDialogBuilder.create();
                dialogManager.sharedDialog.show();
            } else if (AppConfig.isZiziFlavor()) {
                int defaultCode = PubuLoginActivity.defaultCode;
                Intent intent = new Intent(activity, ZiziForgotPasswordActivity.class);
                // Request code 300 identifies this launch when its result returns to the activity.
                activity.startActivityForResult(intent, 300);
            } else {
                LayoutInflater from2 = LayoutInflater.from(activity.appContext);
                CommonDialogBuilder commonDialogBuilder2 = new CommonDialogBuilder(activity.appContext);
                View inflate2 = from2.inflate(R.layout.forgotpassword_input_dialog, null);
                commonDialogBuilder2.showTitle(activity.getString(R.string.forget_AlertTitle));
                EditText editText2 = (EditText) inflate2.findViewById(R.id.editSerical);
                commonDialogBuilder2.addContent(inflate2);
                commonDialogBuilder2.showCancelButton(activity.getResources().getString(R.string.Cancel), new PubuLoginClickListener3(activity, 2));
                commonDialogBuilder2.showOkButton(activity.getResources().getString(R.string.yt_SentMessage), new PubuLoginClickListener2(activity, editText2));
                // The created dialog is kept on the activity in pendingDialog and shown at once.
                activity.pendingDialog = commonDialogBuilder2.create();
                activity.pendingDialog.show();
            }
        } else if (v.getId() == R.id.btnBack) {

            // 0 is View.VISIBLE and 8 is View.GONE. A visible library layout returns to the
            // library login, a gone register layout closes the screen, and any other state toggles
            // the mode.
            if (activity.login_library_layout.getVisibility() == 0) {
                activity.switchToLibraryLogin();
            } else if (activity.registerLayout.getVisibility() == 8) {
                activity.finish();
            } else {
                activity.toggleLoginMode();
            }
        }
        if (v.getId() == R.id.btnRegister) {
            int defaultCode = PubuLoginActivity.defaultCode;

            activity.toggleLoginMode();
        }

    }
}
