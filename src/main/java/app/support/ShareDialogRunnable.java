/*
 * Creates a progress dialog holder and stores it in the shared holder's b field. It then
 * initialises the dialog with the GtInfoLoader's context and a string resource and shows it.
 */
package app.support;

import app.util.MultiRoleHolder;

import com.caldenor.base.GtInfoLoader;
import com.caldenor.library.R;

public final class ShareDialogRunnable implements Runnable {

    public final com.facebook.share.internal.i_2 holder;

    public ShareDialogRunnable(com.facebook.share.internal.i_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        MultiRoleHolder dialogTask = new MultiRoleHolder(26, false);
        com.facebook.share.internal.i_2 dialogHolder = this.holder;
        // The dialog is shown through b, cast back to MultiRoleHolder, so this assignment must
        // come first.
        dialogHolder.b = dialogTask;
        // holder.d must be a GtInfoLoader, or this cast throws.
        GtInfoLoader clickHandler = (GtInfoLoader) dialogHolder.d;
        dialogTask.initProgressDialog(clickHandler.context, clickHandler.activity.getString(R.string.gt_info_check_dialog));
        ((MultiRoleHolder) dialogHolder.b).showDialog();
    }
}
