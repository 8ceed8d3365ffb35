/*
 * Turns a tap on one of StorageSpaceDialog's rows into a StorageListener call picked by an action
 * code, then closes the shown dialog. StorageSpaceDialog wires codes 0 to 3 to its auto-remove,
 * select-remove, move-to-SD-card and cancel rows; code 3, like any code outside 0 to 2, only
 * dismisses.
 */
package app.dialog2;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class StorageClickListener implements View.OnClickListener {
    public final int action;
    public final StorageSpaceDialog dialog;

    @Override
    public final void onClick(View view) {
        // The listener is null when the fragment came from the no-argument constructor, and then
        // each branch only dismisses; otherwise the callback runs before the dismiss.
        switch (action) {
            case 0: {
                StorageSpaceDialog storageDialog = this.dialog;
                StorageListener storageListener = storageDialog.listener;
                if (storageListener != null) {
                    storageListener.onAutoRemove();
                }
                // getDialog can return null, in which case the callback has still run and nothing
                // is dismissed.
                Dialog shownDialog = storageDialog.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                StorageSpaceDialog storageDialog = this.dialog;
                StorageListener storageListener = storageDialog.listener;
                if (storageListener != null) {
                    storageListener.onSelectRemove();
                }
                Dialog shownDialog = storageDialog.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                    return;
                }
                return;
            }
            case 2: {
                StorageSpaceDialog storageDialog = this.dialog;
                StorageListener storageListener = storageDialog.listener;
                if (storageListener != null) {
                    storageListener.onMoveToSdCard();
                }
                Dialog shownDialog = storageDialog.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                DialogFragment dialogFragment = this.dialog;
                Dialog shownDialog = dialogFragment.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                    return;
                }
                return;
            }
        }
    }

    public StorageClickListener(StorageSpaceDialog dialog, final int action) {
        this.action = action;
        this.dialog = dialog;
    }
}
