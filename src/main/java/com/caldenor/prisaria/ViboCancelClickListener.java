/*
 * Handles the cancel-subscription button by checking carrier and binding state before logging in.
 * If the carrier check fails, a 3G warning is shown. If the user's binding status name is not
 * TANWAN_STAR, a prompt asks them to use a 3G SIM. Only otherwise does it show loading and start
 * the login task.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.view.View;

import app.account2.LoginManager;
import app.bookdetail.ui.AccountSession;
import app.cardboard.view.DialogClickListener;
import app.log.DebugUtils;


public final class ViboCancelClickListener implements View.OnClickListener {
   public final ViboCancelSubscribeActivity activity;

   public ViboCancelClickListener(ViboCancelSubscribeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      AccountSession session = AccountSession.getInstance();
      ViboCancelSubscribeActivity cancelActivity = this.activity;
      ViboCancelSubscribeActivity self = cancelActivity.self;
      session.getClass();
      if (!AccountSession.isCarrierAllowed(self)) {
         session = AccountSession.getInstance();
         self = cancelActivity.self;
         session.getClass();
         AccountSession.show3gWarning(self);
      } else {
         // The binding status code is turned into a name and compared as an exact string.
         if (!org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode).equals("TANWAN_STAR")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(cancelActivity.self);
            builder.setTitle(cancelActivity.self.getString(R.string.prompt));
            builder.setMessage(cancelActivity.self.getString(R.string.use3g_sim));
            builder.setNegativeButton(cancelActivity.self.getResources().getString(R.string.OK), new DialogClickListener(3));
            DebugUtils.ensureLoaded();
            builder.create().show();
         } else {
            // Loading shown here is dismissed by the login task when it finishes, on either
            // outcome.
            cancelActivity.loadingDialog.showDialog();
            (new ViboLoginTask(this)).execute(new Void[]{null, null, null});
         }
      }

   }
}
