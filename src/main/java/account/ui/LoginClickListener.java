/*
 * On click, builds the full account from the number plus a suffix string resource and reads the
 * typed password. It stores the number as the helper's pendingPhone, hides the keyboard and shows
 * a non-network "logging in" progress dialog. Only then does it start a LoginTask with the helper,
 * the suffixed account, the password and the bare number.
 */
package account.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.example.pubushow.R;
import com.caldenor.prisaria.PubuLoginActivity;

public final class LoginClickListener implements View.OnClickListener {
   public final LoginDialogHelper viewModel;
   public final String account;
   public final Context context;
   public final EditText passwordField;
   public final FragmentActivity activity;

   public LoginClickListener(Context context, EditText input, FragmentActivity activity, LoginDialogHelper viewModel, String accno) {
      this.viewModel = viewModel;
      this.account = accno;
      this.context = context;
      this.passwordField = input;
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      String accno = this.account;
      Context context = this.context;
      // LoginTask receives both this suffixed account and the bare number as separate arguments.
      String fullAccount = accno + context.getResources().getString(R.string.t_star_accout);
      EditText input = this.passwordField;
      String psswd = input.getText().toString();
      LoginDialogHelper viewModel = this.viewModel;
      viewModel.pendingPhone = accno;
      PubuLoginActivity.hideKeyboard(context, input);
      // The progress dialog is initialised and shown on the UI thread before the background task
      // starts.
      viewModel.loadingDialogHelper.initProgressDialog(context, context.getResources().getString(com.caldenor.library.R.string.logining));
      viewModel.loadingDialogHelper.showDialog();
      (new LoginTask(viewModel, fullAccount, psswd, context, this.activity, this.account)).execute(new Void[]{null, null, null});
   }
}
