/*
 * Sends a password-change request and shows an alert for the numeric reply. doInBackground builds
 * an HTTPS URL on BaseApi.baseHost that carries the parent's phone, the new password twice and the
 * old password, each URL-encoded. It posts this as a form with an empty body and parses the reply
 * to an int. onPostExecute dismisses the owner's loading dialog. It maps codes 0, 1, 9 and 10 to
 * their own messages and anything else to the format-error alert.
 */
package account.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.caldenor.prisaria.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.support.DialogHelper;
import app.support.TextHelper;

public final class ModifyPasswordTask extends AsyncTask {
    public final ModifyPasswordClickListener parent;
    public final String newPassword;
    public final String oldPassword;

    public ModifyPasswordTask(ModifyPasswordClickListener parent, String newPassword, String oldPassword) {
        super();
        this.parent = parent;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    @Override
    public final Object doInBackground(Object[] objs) {
        // The returned instance is discarded here.
        ApiService.getInstanceOfType14();
        String phone = this.parent.phone;
        StringBuilder builder = new StringBuilder("https://");
        builder.append(BaseApi.baseHost).append("/mobile/vibo/1.0/modifyPassword?mobile=").append(encodeParam(phone)).append("&newPassword=");
        // The same newPassword value fills both newPassword and confirmPassword, so the two query
        // values always match.
        builder.append(encodeParam(this.newPassword)).append("&confirmPassword=").append(encodeParam(this.newPassword)).append("&oldPassword=");
        String response = NetConnector.postForm(builder.append(encodeParam(this.oldPassword)).toString(), "", null,
                "application/x-www-form-urlencoded;charset=UTF-8", new HashMap<>());
        // Anything that is not a plain number counts as failure code -1
        return Integer.parseInt(response == null || !TextHelper.isInteger(response) ? "-1" : response);
    }

    /**
     * String.valueOf turns null into the text null, so a missing value is sent as that word
     * instead of throwing. For example, "a b&c" becomes "a+b%26c". UTF-8 is a standard Java
     * charset, so the catch only wraps a checked exception.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // The cast matches the boxed int from doInBackground, including -1 for a missing or
        // non-numeric reply.
        Integer code = (Integer) result;
        ModifyPasswordClickListener parent = this.parent;
        parent.owner.loadingDialogHelper.dismissDialog();
        int resultCode = code;
        Context context = parent.context;
        LoginDialogHelper owner = parent.owner;
        switch (resultCode) {
            case 0:
                // Only success closes the phone dialog. The error codes leave it open so the user
                // can try again.
                owner.dismissPhoneDialog();
                DialogHelper.getInstance().showAlert(context, LoginDialogHelper.getStringFromResId(context, R.string.app_name),
                        context.getResources().getString(com.caldenor.library.R.string.tstar_modift_success),
                        context.getResources().getString(R.string.OK), null, null, null, true);
                break;
            case 1:
                DialogHelper.getInstance().showAlert(context, LoginDialogHelper.getStringFromResId(context, R.string.app_name),
                        context.getResources().getString(com.caldenor.library.R.string.tstar_modift_error_1),
                        context.getResources().getString(R.string.OK), null, null, null, true);
                break;
            case 9:
                DialogHelper.getInstance().showAlert(context, LoginDialogHelper.getStringFromResId(context, R.string.app_name),
                        context.getResources().getString(com.caldenor.library.R.string.tstar_modift_error_9),
                        context.getResources().getString(R.string.OK), null, null, null, true);
                break;
            case 10:
                DialogHelper.getInstance().showAlert(context, LoginDialogHelper.getStringFromResId(context, R.string.app_name),
                        context.getResources().getString(com.caldenor.library.R.string.tstar_modift_error_10),
                        context.getResources().getString(R.string.OK), null, null, null, true);
                break;
            // Covers -1 and every code not listed above.
            default:
                DialogHelper.getInstance().showAlert(context, LoginDialogHelper.getStringFromResId(context, R.string.app_name),
                        context.getResources().getString(com.caldenor.library.R.string.AccountOrPasswordNotFitTheForm),
                        context.getResources().getString(R.string.OK), null, null, null, true);
                break;
        }
    }
}
