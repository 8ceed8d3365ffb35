/*
 * Click handler shared by two forms; its generic fields are cast differently per mode. In mode 0,
 * owner is a GtInfoLoader, target the UserPolicyBean, firstInput the policy AlertDialog and
 * context a Context. In other modes, owner is a DialogManager, target a DialogCallback, and
 * firstInput, context and secondInput are the old, new and confirm password EditTexts.
 */
package com.caldenor.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.dialog.DialogCallback;
import app.dialog.DialogManager;
import app.support.ToastHelper;
import tasks.TaskRunnable;
import com.caldenor.network.beans.UserPolicyBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Mode 0: checks the user policy agreement and stores it before the GT registration
// Other modes: passes the three input texts to a DialogCallback
public final class FormClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object target;
    public final KeyEvent.Callback firstInput;
    public final Object context;
    public final KeyEvent.Callback secondInput;
    public final int mode;

    public FormClickListener(Object owner, Object target, KeyEvent.Callback firstInput, Object context, KeyEvent.Callback secondInput, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.firstInput = firstInput;
        this.context = context; 
        this.secondInput = secondInput;
    }

    @Override
    public final void onClick(View view) {
        switch(mode) {
            case 0:
                UserPolicyBean bean = (UserPolicyBean) target;  
                // isAgree() reflects the checkbox state that AgreeToggleListener toggles on this
                // same bean.
                if(bean.isAgree()) { 
                    ((AlertDialog) firstInput).dismiss();
                    final GtInfoLoader loader = (GtInfoLoader) owner;
                    // The agreement key is suffixed with the loader's minValue, so agreement is
                    // stored per value. On a later run with that value, GtInfoLoader.run() skips
                    // the policy dialog.
                    loader.prefs.edit().putBoolean("gt_policy_agree" + loader.minValue, true).apply(); 
                    // The follow-up task runs on a new single-thread executor off the UI thread.
                    // shutdown() lets the submitted task finish and then releases the thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(new TaskRunnable(this, 20)); 
                    executor.shutdown();
                }
                else { 
                    // Without agreement, the dialog stays open and a toast message is shown
                    // instead.
                    ToastHelper.showToast((Context) context, 5, "請勾選同意服務條款和隱私權保護聲明");
                }
                break;
            default:
                AlertDialog dialog = ((DialogManager) owner).forgotPasswordDialog;
                EditText edtOldPwd = (EditText) firstInput;
                EditText edtNewPwd = (EditText) context; 
                EditText edtConfirmPwd = (EditText) secondInput; 
                DialogCallback callback = (DialogCallback) target;
                // The texts are read at click time and passed in old, new, confirm order, together
                // with the forgot-password dialog.
                callback.onDialogResult(dialog, edtOldPwd.getText().toString(), edtNewPwd.getText().toString(), edtConfirmPwd.getText().toString());
                break;
        }
    }
}
