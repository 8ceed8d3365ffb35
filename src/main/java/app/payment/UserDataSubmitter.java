/*
 * Checks the user data string and, when it is not empty, runs a CheckoutResultTask for the
 * checkout session on the UI thread of that session's activity. An empty string shows an
 * incomplete-data toast instead and submits nothing.
 */
package app.payment;

import android.content.Context;

import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.CheckoutResultTask;
import com.caldenor.library.R;

import app.support.ToastHelper;

import checkout.CheckoutSession;

public final class UserDataSubmitter {
    public final Context context;
    public final CheckoutSession checkoutData;
    public final void submitUserData(String userData) {
        // Only a length of zero is rejected, so a string of just spaces is still submitted.
        if (userData.length() == 0) {
            Context context = this.context;
            ToastHelper.showToast(context, 4, context.getResources().getString(R.string.user_data_incomplete_5));
        } else {
            CheckoutSession session = this.checkoutData;
            // The session's activity must be a CheckoutActivity, because it is cast to one to
            // reach runOnUiThread.
            CheckoutResultTask task = new CheckoutResultTask(session, userData);
            ((CheckoutActivity) session.activity).runOnUiThread(task);
        }
    }

    public UserDataSubmitter(Context context, CheckoutSession checkoutData) {
        this.context = context;
        this.checkoutData = checkoutData;
    }
}
