/*
 * Click handler that opens the referral record screen for a logged-in user with network access;
 * offline users get a toast and logged-out users get the fragment's no-permission dialog.
 */
package app.digest;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.account2.LoginManager;
import app.download.BookDownloader;
import app.support.ToastHelper;
import com.example.pubushow.R;
import com.caldenor.prisaria.ReferRecordActivity;

public final class ReferRecordClickListener implements View.OnClickListener {
   public final ReferralFragment owner;

   public ReferRecordClickListener(ReferralFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      BookDownloader downloader = BookDownloader.getInstance();
      ReferralFragment fragment = this.owner;
      // Network is checked before login, so an offline tap shows the toast without consulting the
      // login state.
      if (downloader.isNetworkConnected(fragment.context)) {
         if (LoginManager.getInstance().isLoggedIn(fragment.context)) {
            Intent intent = new Intent();
            intent.setClass((Context)fragment.context, ReferRecordActivity.class);
            // Request code 100 brings the result back to the fragment's onActivityResult.
            fragment.startActivityForResult(intent, 100);
            return;
         }

         ReferralFragment.showNoPermissionDialog(fragment);
      } else {
         Context context = fragment.context;
         ToastHelper.showToast((Context)context, 4, context.getResources().getString(R.string.nonetwork1));
      }

   }
}
