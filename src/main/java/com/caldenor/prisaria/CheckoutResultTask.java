/*
 * Interprets the checkout server's text response for CheckoutActivity. It first dismisses the
 * progress dialog and re-enables the checkout button, then branches on the text. Responses
 * containing ",13" or ",22" are split into comma-separated fields to show a success or failure
 * dialog. "empty order detail" ends the shopping flow. Any other text is passed as HTML to
 * PubuPaymentActivity together with the order data held in the presenter's data store.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;

import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.PaymentBean;
import com.caldenor.shopping.ShoppingBean;
import com.caldenor.view.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import checkout.CheckoutSession;
import app.work.AppConfig;
import app.util.MultiRoleHolder;
import app.support.ToastHelper;
import app.worker.BackgroundTask;

public final class CheckoutResultTask implements Runnable {

    public final CheckoutSession session;
    public final String result;

    public CheckoutResultTask(CheckoutSession checkoutSession, String response) {
        this.session = checkoutSession;
        this.result = response;
    }

    @Override
    public final void run() {
        MultiRoleHolder progressHolder = (MultiRoleHolder)this.session.progressHolder;
        progressHolder.dismissDialog();
        CheckoutActivity checkoutActivity = (CheckoutActivity)this.session.activity;
        // Re-enabled before any branch, so the button is usable again whatever the response turns
        // out to be.
        checkoutActivity.checkoutButton.setEnabled(true);
        String response = this.result;
        boolean hasCode13 = response.contains(",13");
        Context context = (Context)this.session.context;
        // The markers are matched anywhere in the string, so a response containing ",130" also
        // takes the parsing branch.
        if(!hasCode13 && !response.contains(",22")) {
            if(response.contains("empty order detail")) {
                ToastHelper.showToast(context, 20, checkoutActivity.getResources().getString(R.string.shopping_cart_is_null));
                // setPackage limits the "finish_shopping" broadcast to receivers inside this app's
                // own package.
                Intent finishIntent = new Intent("finish_shopping");
                finishIntent.setPackage(checkoutActivity.getPackageName());
                checkoutActivity.sendBroadcast(finishIntent);
                checkoutActivity.finish();
                return;
            }
            // Any other response is handed to the payment page
            Intent paymentIntent = new Intent();
            // Every extra below is read from the session or the presenter's data store through a
            // cast; a field holding another type throws ClassCastException here, before the
            // activity starts.
            paymentIntent.putExtra("selectMothodName", ((String)this.session.methodName));
            paymentIntent.putExtra("htmlData", response);
            paymentIntent.putExtra("checkoutData", (CheckoutData)checkoutActivity.presenter.dataStore.appInfo);
            paymentIntent.putExtra("usingCoupon", (CouponBean)checkoutActivity.presenter.dataStore.heartbeatProvider);
            paymentIntent.putExtra("shoppingBeans", (ArrayList)checkoutActivity.presenter.dataStore.installations);
            paymentIntent.putExtra("checkoutType", checkoutActivity.checkoutType);
            paymentIntent.putExtra("uuid", (String)checkoutActivity.presenter.dataStore.appConfig);
            paymentIntent.putExtra("paymentMethod", ((CheckoutData)checkoutActivity.presenter.dataStore.appInfo).getMethod());
            paymentIntent.setClass(checkoutActivity, PubuPaymentActivity.class);
            checkoutActivity.startActivity(paymentIntent);
            return;
        }
        try {
            // Index 0 is the status, index 2 is passed to the success dialog with index 3, and
            // index 3 is also the reference for the order sync. Example: "1,13,250,A7" gives
            // status "1" and shows the dialog with "A7" and "250". Fewer than four fields makes
            // the indexing throw; the catch below only logs it and no dialog appears.
            String[] parts = response.split(",");
            if(parts[0].equals("1") && parts[3] != null) {
                String orderValue = parts[2];
                ArrayList<ShoppingBean> products = ((PaymentBean)this.session.paymentBean).getProducts();
                checkoutActivity.showStoredSuccessDialog(parts[3], orderValue);
                // After the dialog, the product list goes to a BackgroundTask with code 27 on a
                // new thread, and a BackgroundTaskRunner with code 0 runs on a single-thread
                // executor; shutdown lets that submitted task finish but accepts no more.
                new Thread(new BackgroundTask(27, checkoutActivity, products)).start();
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.submit(new BackgroundTaskRunner(checkoutActivity, 0));
                executorService.shutdown();
                // Only the secondary brand syncs the order using the reference in field 3.
                if(AppConfig.isSecondaryBrand()) {
                    checkoutActivity.syncOrderFromUri(parts[3]);
                }
            }
            else {
                // Any status other than "1" shows a dialog that cannot be cancelled, with a
                // support link formatted into the failure text; its OK button uses
                // CheckoutClickListener with code 2.
                String message = String.format(checkoutActivity.getString(R.string.stored_fail), "https://support.bookstore.example");
                CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(context);
                dialogBuilder.showMessage(message);
                dialogBuilder.showOkButton(checkoutActivity.getString(R.string.OK), new CheckoutClickListener(checkoutActivity, 2));
                dialogBuilder.setCancelable(false);
                checkoutActivity.storedSuccessDialog = dialogBuilder.show();
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
