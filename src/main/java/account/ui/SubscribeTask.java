/*
 * Sends a subscription request whose endpoint depends on the domain part of the logged-in user
 * name. doInBackground maps three known domains to a referral type and product id through
 * SubscribeManager, refreshes the access token, and sends a GET with the local part as msisdn.
 * onPostExecute dismisses the host's progress dialog and shows one result dialog through
 * showResultDialog. A domain outside the three sends no request and ends with the gateway message.
 */
package account.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.caldenor.library.R;

import app.account2.LoginManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;

public final class SubscribeTask extends AsyncTask {
    public final Context context;
    public final SubscribeManager host;

    public SubscribeTask(SubscribeManager subscribeManager, Context context) {
        this.host = subscribeManager;
        this.context = context;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        String str2;
        int i = 0;
        Void[] voidArr = (Void[])objArr;

        // The user name must contain "@"; without it, reading index 1 throws.
        String[] split = LoginManager.getInstance().userState.userName.split("@");
        String str3 = split[0];
        String str4 = LoginManager.getInstance().userState.userName.split("@")[1];
        // Domains are matched ignoring case, and i records which endpoint to call. An unmatched
        // domain leaves i at 0 and the product id empty, so no request is made and the result is
        // null.
        if (str4.equalsIgnoreCase("celcom.pubu.com.my")) {
            str2 = SubscribeManager.findProductIdByReferralType(this.host, "celcom");
            i = 1;
        } else if (str4.equalsIgnoreCase("umobile.pubu.com.my")) {
            str2 = SubscribeManager.findProductIdByReferralType(this.host, "umobile");
            i = 3;
        } else if (str4.equalsIgnoreCase("digi.pubu.com.my")) {
            str2 = SubscribeManager.findProductIdByReferralType(this.host, "digi");
            // Only this domain has a fallback product id when the lookup returns nothing.
            if (TextUtils.isEmpty(str2)) {
                str2 = "400";
            }
            i = 4;
        } else {
            str2 = "";
        }
        LoginManager.getInstance().loginConfig.refreshAccessToken();
        long productId;
        // An empty product id is sent as 0, and a non-numeric one throws NumberFormatException.
        // Example: local part "0123" with id "55" produces the query
        // msisdn=0123&prisaRiaProductId=55.
        if (!TextUtils.isEmpty(str2)) {
            productId = Long.parseLong(str2);
        } else {
            productId = 0L;
        }
        String result = null;
        if (i == 3) {
            ApiService.getUmobileInstance();
            result = NetConnector.getWithRedirect("https://" + BaseApi.baseHost + "/api/mobile/umobile/1.0/subscribe?msisdn=" + str3
                    + "&prisaRiaProductId=" + String.valueOf(productId), false);
        } else if (i == 1) {
            ApiService.getInstanceOfType3();
            result = NetConnector.getWithRedirect("https://" + BaseApi.baseHost + "/api/mobile/celcom/1.0/subscribe?msisdn=" + str3
                    + "&prisaRiaProductId=" + String.valueOf(productId), false);
        } else if (i == 4) {
            ApiService.getDigiInstance();
            result = NetConnector.getWithRedirect("https://" + BaseApi.baseHost + "/api/mobile/digi/1.0/subscribe?msisdn=" + str3
                    + "&prisaRiaProductId=" + String.valueOf(productId), false);
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object object) {
        String obj;
        Context context;
        String str2 = (String)object;
        super.onPostExecute(str2);
        // The progress dialog is closed before the reply is examined, so every outcome dismisses
        // it.
        this.host.progressDialog.dismissDialog();
        context = this.context;
        if (str2 != null && !str2.equals("")) {
            // The reply should be an integer string. 0 means success, 1 and 10 get the error
            // message, and any other number or non-integer text gets the gateway message.
            int parseInt;
            try {
                parseInt = Integer.parseInt(str2);
            } catch (NumberFormatException e) {
                parseInt = -1;
            }
            if (parseInt != 0) {
                if (parseInt != 1 && parseInt != 10) {
                    String string = context.getString(R.string.myUnSubscribeResultAlertTitle2);
                    String string2 = context.getString(com.example.pubushow.R.string.subscribeConnotConnectGateway);
                    this.host.showResultDialog(false, context, string, string2, null);
                    return;
                } else {
                    obj = context.getString(R.string.myUnSubscribeResultAlertTitle2);
                    // The error text is looked up by resource name at runtime; if getIdentifier
                    // finds no such string it returns 0, and getString then throws
                    // Resources.NotFoundException.
                    String message = context.getString(context.getResources().getIdentifier("txt_my_unsubscribe_error_message", "string",context.getPackageName()));
                    this.host.showResultDialog(false, context, obj, message, null);
                    return;
                }
            } else {
                obj = context.getString(R.string.myUnSubscribeResultAlertTitle1);
                String message = context.getString(R.string.myUnSubscribeResultAlertMessage1);
                this.host.showResultDialog(false, context, obj, message, null);
                return;
            }
        }
        // A null or empty reply, which includes the unmatched-domain case, falls through to the
        // gateway message.
        obj = context.getString(R.string.myUnSubscribeResultAlertTitle2);
        String string = context.getString(com.example.pubushow.R.string.subscribeConnotConnectGateway);
        this.host.showResultDialog(false, context, obj, string, null);
    }
}
