/*
 * Handles a button on SubscribeDialogManager's permission prompt: codes 0 and 2 close the prompt
 * and call onLaterSubscribe, and any other code closes it and calls onSubscribe.
 */
package app.dialog2;

import android.app.Dialog;
import android.view.View;

public final class SubscribeClickListener implements View.OnClickListener {
    public final int action;
    public final SubscribeDialogManager owner;
    public final SubscribeListener listener;

    @Override
    public final void onClick(View view) {
        // permissionDialog is read at click time, so it is whichever prompt the owner showed last;
        // the callback runs after any dismiss.
        if (action != 0 && action != 2) {
            Dialog subscribeButtonDialog = owner.permissionDialog;
            if(subscribeButtonDialog != null) {
              subscribeButtonDialog.dismiss();
            }

            listener.onSubscribe();
            return;
        }

        Dialog laterButtonDialog = owner.permissionDialog;
        if(laterButtonDialog != null) {
          laterButtonDialog.dismiss();
        }

        listener.onLaterSubscribe();
    }

    public SubscribeClickListener(SubscribeDialogManager owner, SubscribeListener callback, final int action) {
        this.action = action;
        this.owner = owner;
        listener = callback;
    }
}
