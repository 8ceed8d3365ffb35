/*
 * Logs in with a phone and password on a background thread, then turns the returned code into UI
 * on the main thread. doInBackground returns the int from loginWithCredentials. onPostExecute
 * dismisses the owner's loading dialog and lets a blacklist check take precedence. It then routes
 * by code: 0 and 4 succeed, 10 and unknown codes show alerts, and 17 leads to a permission prompt.
 */
package account.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.R;

import app.account2.LoginManager;
import tasks.BookItem;
import app.bookdetail.ui.UiTask;
import app.log.DebugUtils;
import prefs.ReaderPrefs;
import app.reader.ReaderCallbackAdapter;
import app.support.DialogHelper;
import app.support.TextHelper;
import app.support.PermissionChecker;
import app.support.ToastHelper;
import fcmtoken.MultiTaskHelper;

public final class LoginTask extends AsyncTask {
    public final LoginDialogHelper owner;
    public final String phone;
    public final String password;
    public final Context context;
    public final FragmentActivity activity;
    /**
     * Written to preferences on success. It is kept apart from the phone that is used to log in.
     */
    public final String savedPhone;

    public LoginTask(LoginDialogHelper owner, String phone, String password, Context context, FragmentActivity activity, String savedPhone) {
        super();
        this.owner = owner;
        this.phone = phone;
        this.password = password;
        this.context = context;
        this.activity = activity;
        this.savedPhone = savedPhone;
    }

    @Override
    public final Object doInBackground(Object[] objs) {
        // The fixed extra arguments are passed as they are. The int is boxed as the task result
        // and unboxed again in onPostExecute.
        int result = LoginManager.getInstance().loginConfig.loginWithCredentials(this.phone, this.password, 11, "", false);
        DebugUtils.ensureReady();
        return result;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Integer result = (Integer) obj;
        LoginDialogHelper owner = this.owner;
        // Dismissing first closes the loading UI on every outcome, including the early blacklist
        // return.
        owner.loadingDialogHelper.dismissDialog();
        boolean enabled = LoginManager.getInstance().userState.isBlackListAllDeny();
        Context context = this.context;
        FragmentActivity activity = this.activity;
        // When the all-deny flag is set and the user is logged in, the blacklist check runs
        // asynchronously and the result code is ignored.
        if (enabled && LoginManager.getInstance().isLoggedIn(context)) {
            int loginDefault = LoginActivity.loginDefaultZero;
            PermissionChecker.checkBlackListAsync(activity, activity, true);
            return;
        }

        int code = result;
        switch (code) {
            case 0:
            // On success it starts a UiTask on a new thread built from this task, shows a success
            // toast, refreshes the login config asynchronously and saves savedPhone.
            case 4: {
                LoginManager loginManager = LoginManager.getInstance();
                BookItem bookItem = new BookItem(this, 10);
                ReaderCallbackAdapter callbackAdapter = new ReaderCallbackAdapter((Object) this);
                new Thread(new UiTask(loginManager, bookItem, callbackAdapter, 1)).start();
                ToastHelper.showToast(context, 10, LoginDialogHelper.getStringFromResId(context, com.example.pubushow.R.string.loingsuccess));
                LoginManager.getInstance().loginConfig.refreshAllAsync();
                // The new instance is discarded. Only the static ReaderPrefs.prefs is read
                // afterwards, and it is null-checked before the write.
                new ReaderPrefs(context);
                SharedPreferences sharedPreferences = ReaderPrefs.prefs;
                if (sharedPreferences != null) {
                    sharedPreferences.edit().putString("tstarPhoneNum", this.savedPhone).commit();
                }
                return;
            }
            case 10:
                DialogHelper.getInstance().showAlert(context, LoginDialogHelper.getStringFromResId(context, R.string.app_name),
                        context.getResources().getString(com.caldenor.library.R.string.tstar_account_null),
                        context.getResources().getString(R.string.OK), null, null, null, true);
                return;
            // Code 17 closes the phone dialog, then passes the code, the normalized pending phone
            // and a MultiTaskHelper to the permission prompt.
            case 17: {
                owner.dismissPhoneDialog();
                int resultCode = result;
                String pendingPhone = owner.pendingPhone;
                String normalizedPhone = TextHelper.normalizeKey(pendingPhone);
                MultiTaskHelper taskHelper = new MultiTaskHelper(owner, activity, context, pendingPhone);
                owner.loadingHelper.showPermissionPrompt(resultCode, context, normalizedPhone, taskHelper);
                return;
            }
            default:
                owner.loadingDialogHelper.dismissDialog();
                DialogHelper.getInstance().showAlert(context, LoginDialogHelper.getStringFromResId(context, R.string.app_name),
                        context.getResources().getString(com.caldenor.library.R.string.AccountOrPasswordNotFitTheForm),
                        context.getResources().getString(R.string.OK), null, null, null, true);
        }
    }
}
