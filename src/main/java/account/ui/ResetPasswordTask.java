/*
 * Posts a password reset with the phone, the new password and a verification code, then reacts to
 * the reply on the main thread. doInBackground returns the raw response string. onPostExecute
 * parses the reply when it is numeric: 0 reopens the login dialog, and other codes show their own
 * error toasts. A null or non-numeric reply shows the refresh-error toast, and a non-null one is
 * also uploaded as a debug log with the last HTTP response code.
 */
package account.ui;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.library.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.log.DebugUtils;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.support.TextHelper;
import app.support.ToastHelper;

public final class ResetPasswordTask extends AsyncTask {
    public final LoginDialogHelper owner;
    public final String phone;
    public final String newPassword;
    public final String code;
    public final Context context;
    public final FragmentActivity activity;
    /**
     * On success this is passed back to showLoginDialog, in the slot the phone step fills with the
     * normalized number.
     */
    public final String target;

    public ResetPasswordTask(LoginDialogHelper owner, String phone, String newPassword, String code, Context context, FragmentActivity activity, String target) {
        super();
        this.owner = owner;
        this.phone = phone;
        this.newPassword = newPassword;
        this.code = code;
        this.context = context;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] objs) {
        ApiService.getInstanceOfType14();
        // Each value is URL-encoded into the query string, and the form body is empty.
        return NetConnector.postForm("https://" + BaseApi.baseHost + "/mobile/vibo/1.0/reSetPassword?mobile=" + encodeParam(this.phone)
                + "&newPassword=" + encodeParam(this.newPassword) + "&code=" + encodeParam(this.code), "", null,
                "application/x-www-form-urlencoded;charset=UTF-8", new HashMap<>());
    }

    private static String encodeParam(String value) {
        try {
            // A null value is encoded as the text null. UTF-8 is a standard Java charset, so the
            // catch only wraps a checked exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        String result = (String) obj;
        super.onPostExecute(result);
        Context context = this.context;
        FragmentActivity activity = this.activity;
        LoginDialogHelper owner = this.owner;
        // isInteger guards parseInt, so a reply such as "ok" goes to the fallback below instead of
        // throwing.
        if (result != null && TextHelper.isInteger(result)) {
            int resultCode = Integer.parseInt(result);
            switch (resultCode) {
                case 0:
                    owner.showLoginDialog(activity, context, this.phone, this.target);
                    return;
                case 1:
                    ToastHelper.showToast(context, 20, LoginDialogHelper.getStringFromResId(context, R.string.tstar_refresh_error));
                    return;
                case 9:
                    ToastHelper.showToast(context, 20, LoginDialogHelper.getStringFromResId(context, R.string.tstar_code_error));
                    return;
                case 10:
                    ToastHelper.showToast(context, 20, LoginDialogHelper.getStringFromResId(context, R.string.tstar_account_notexit_error));
                    return;
                // Codes other than 0, 1, 9 and 10 get the generic account-error toast.
                default:
                    ToastHelper.showToast(context, 20, LoginDialogHelper.getStringFromResId(context, R.string.tstar_account_error));
                    return;
            }
        }

        ToastHelper.showToast(context, 20, LoginDialogHelper.getStringFromResId(context, R.string.tstar_refresh_error));
        // Only a non-null, non-numeric reply is uploaded; a null reply just gets the toast.
        if (result != null) {
            String msg = "TstarManager resetPasswordTask error " + result + " status ";
            DebugUtils.uploadInBackground(activity, "user", msg + NetConnector.lastResponseCode);
        }
    }
}
