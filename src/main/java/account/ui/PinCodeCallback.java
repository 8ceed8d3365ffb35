/*
 * Checks text typed into an input dialog against the PIN stored on a PincodeVerifyTask. A mismatch
 * shows a toast and leaves the dialog open. A match closes and clears the dialog, then starts the
 * purchase through the shared SubscribeManager instance with the task's context, product id,
 * fetcher and callback.
 */
package account.ui;

import android.app.Dialog;

import com.caldenor.library.R;

import app.dialog.DialogManager;
import app.dialog.TextCallback;
import app.support.ToastHelper;

public final class PinCodeCallback implements TextCallback {
    public final DialogManager dialogOwner;
    public final PincodeVerifyTask state;

    public PinCodeCallback(PincodeVerifyTask pincodeVerifyTask, DialogManager dialogManager) {
        super();
        this.state = pincodeVerifyTask;
        this.dialogOwner = dialogManager;
    }

    @Override
    public final void onSubmit(String text) {
        PincodeVerifyTask pincodeVerifyTask = this.state;
        DialogManager dialogManager=this.dialogOwner;
        // The comparison is exact and case-sensitive, so any difference in the typed text counts
        // as a wrong PIN.
        if (!pincodeVerifyTask.verifiedResult.equals(text)) {
            ToastHelper.showToast(pincodeVerifyTask.context, 10, pincodeVerifyTask.context.getResources().getString(R.string.WrongPinCode));
            return;
        }
        Dialog dialog=dialogManager.inputDialog;
        if (dialog != null) {
            dialog.dismiss();
            // The field is cleared after dismissal so the manager keeps no reference to the closed
            // dialog.
            dialogManager.inputDialog=null;
        }
        SubscribeManager subscribeManager=SubscribeManager.INSTANCE;
        subscribeManager.startPurchaseTask(pincodeVerifyTask.context,pincodeVerifyTask.product.getId(),
                pincodeVerifyTask.productFetcher,
                pincodeVerifyTask.callback);
    }
}
