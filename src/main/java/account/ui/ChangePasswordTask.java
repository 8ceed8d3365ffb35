/*
 * Posts a change-password request for a mobile number in the background, then on the UI thread
 * closes the loading dialog, cancels the owner's callback and acts on the numeric reply. All
 * shared state comes through the SendCodeClickListener parent, whose LoginDialogHelper owner holds
 * the loading dialog helper, the callback and the confirmDialog slot. Reply 0 opens a reset dialog
 * built from the forget-password layout, whose send button hands the new password field, the code
 * field, the number and its masked form to ResetPasswordClickListener. Replies 1 and 10 show error
 * toasts.
 */
package account.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.network.api.ApiService;
import app.network.api.NetConnector;
import app.prisaria.storage.AppConstants;
import app.support.TextHelper;
import app.support.ToastHelper;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import java.util.HashMap;

public final class ChangePasswordTask extends AsyncTask<Void, Void, String> {
   public final SendCodeClickListener parent;
   public final String mobile;

   public ChangePasswordTask(SendCodeClickListener parent, String accno) {
      this.parent = parent;
      this.mobile = accno;
   }

   @Override
   public String doInBackground(Void... strings) {
      ApiService.getInstanceOfType14();
      // The mobile number is URI-encoded into the query string, and the form is posted with an
      // empty parameter map.
      String url = "https://" + AppConstants.host + "/mobile/vibo/1.0/changePassword?mobile=" + Uri.encode(this.mobile);
      return (String)NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", new HashMap<>());
   }

   @Override
   public void onPostExecute(String result) {
      super.onPostExecute(result);
      SendCodeClickListener parent = this.parent;
      parent.owner.loadingDialogHelper.dismissDialog();
      LoginDialogHelper owner = parent.owner;
      owner.callback.cancel();
      Context context = parent.context;
      // A null reply and reply 1 share the same account error toast, while an empty reply ends
      // with only the dialog dismissal and callback cancel above.
      if (result == null) {
         ToastHelper.showToast(context, 20, context.getResources().getString(R.string.tstar_account_error));
      } else if (!result.equals("")) {
         int code = Integer.parseInt(result);
         if (code == 0) {
            String accno = this.mobile;
            String masked = TextHelper.maskTenDigitCode(accno);
            View mView = LayoutInflater.from(context).inflate(R.layout.tstar_forget_password, null);
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            EditText codeInput = (EditText)mView.findViewById(R.id.et_input_verifycode);
            EditText newPass = (EditText)mView.findViewById(R.id.et_input_new_password);
            TextView info = (TextView)mView.findViewById(com.example.pubushow.R.id.tv_tstar_information);
            builder.showTitle(context.getString(R.string.tstar_password_forget_title));
            // The masked number is appended after whatever text the layout already gives the
            // information view.
            info.append(masked);
            builder.addContent(mView);
            // The shown dialog is kept on the owner, and the buttons are attached to the builder
            // after show() is called.
            owner.confirmDialog = builder.show();
            builder.showOtherButton(context.getString(com.example.pubushow.R.string.Cancel), new DialogClickListener2(owner, 1));
            builder.showOkButton(context.getString(R.string.text_inputsn_send), new ResetPasswordClickListener(owner, newPass, codeInput, parent.activity, context, accno, masked));
         } else if (code == 1) {
            ToastHelper.showToast(context, 20, context.getResources().getString(R.string.tstar_account_error));
         } else if (code == 10) {
            ToastHelper.showToast(context, 20, context.getResources().getString(R.string.tstar_account_null));
         }
      }

   }
}
