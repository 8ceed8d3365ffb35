/*
 * Shows or dismisses the ProgressDialog kept in a MultiRoleHolder's primary slot: caseIndex 0
 * shows it, any other value dismisses it. A null dialog is skipped in both paths.
 */
package app.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.util.MultiRoleHolder;

public final class ProgressDialogToggle implements Runnable {
   public final int caseIndex;
   public final MultiRoleHolder dialogHolder;

   public ProgressDialogToggle(MultiRoleHolder dialogHolder, int caseIndex) {
      this.caseIndex = caseIndex;
      this.dialogHolder = dialogHolder;
   }

   @Override
   public final void run() {
      switch (this.caseIndex) {
         case 0:
            MultiRoleHolder pdiWrapper = this.dialogHolder;
            // The secondary slot must hold an Activity or the cast throws; showing is skipped once
            // that activity is finishing, since a dialog cannot be attached to a window being torn
            // down.
            if ((ProgressDialog)pdiWrapper.primary != null && !((Activity)(Context)pdiWrapper.secondary).isFinishing()) {
               ((ProgressDialog)pdiWrapper.primary).show();
            }
            break;
         default:
            // Dismissal does not check the activity, so it runs even while the activity finishes.
            ProgressDialog pdi = (ProgressDialog)this.dialogHolder.primary;
            if (pdi != null) {
               pdi.dismiss();
            }
      }
   }
}
