/*
 * Shows one of two registration dialogs through RegisterHelper, chosen by caseIndex. Index 0 gives
 * the no-SIM dialog; any other value, such as 1 or 7, gives the registration-failure dialog.
 */
package app.support;

import android.content.Context;

import com.caldenor.base.BaseGlobalActivity;

public final class DeferredActionTask implements Runnable {
   public final int caseIndex;
   public final Context context;
   public final BaseGlobalActivity activity;

   public DeferredActionTask(Context context, BaseGlobalActivity activity, int caseIndex) {
      this.caseIndex = caseIndex;
      this.context = context;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (this.caseIndex) {
         case 0:
            RegisterHelper.showNoSimDialog(this.activity, this.context);
            break;
         default:
            RegisterHelper.showRegisterFailDialog(this.activity, this.context);
            break;
      }
   }
}
