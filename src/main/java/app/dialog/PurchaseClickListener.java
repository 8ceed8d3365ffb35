/*
 * Click handler for DialogManager's trial dialog: index 0 just closes it, and any other index
 * starts a purchase for the PurchaseAction's product and then closes the dialog. The holder's
 * untyped fields are cast to the payment API, context, product and WebPurchaseCallback. A payment
 * API of the checked service subtype goes straight to SubscribeManager.startPurchaseTask. Any
 * other API shows a loading dialog and runs a PincodeVerifyTask with the local part of the account
 * name.
 */
package app.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.caldenor.prisaria.R;
import com.caldenor.prisaria.WebPurchaseCallback;
import com.caldenor.network.beans.sub.ProductDetail;

import account.ui.PincodeVerifyTask;
import account.ui.SubscribeManager;

import app.account2.LoginManager;
import app.util.MultiRoleHolder;

import billing.celcom.CelcomApi;
import billing.celcom.CelcomService;

public final class PurchaseClickListener implements View.OnClickListener {

    public final int index;
    public final DialogManager owner;
    public final PurchaseAction holder;

    public PurchaseClickListener(DialogManager owner, PurchaseAction holder, int index) {
        this.index = index;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                owner.trialDialog.dismiss();
                return;

            default:
                PurchaseAction audioHolder = holder;
                CelcomApi celcomApi = (CelcomApi)audioHolder.paymentMethod;
                // This branch passes only the product id; the other branch passes the whole
                // ProductDetail.
                if (celcomApi instanceof CelcomService) {
                    SubscribeManager subscribeManager = SubscribeManager.INSTANCE;
                    Context context = (Context)audioHolder.context;
                    String productId = ((ProductDetail)audioHolder.product).getId();
                    WebPurchaseCallback purchaseCallback = (WebPurchaseCallback)audioHolder.callback;

                    subscribeManager.startPurchaseTask(context, productId, celcomApi, purchaseCallback);
                } else {
                    SubscribeManager subscribeManager = SubscribeManager.INSTANCE;
                    Context context = (Context)audioHolder.context;
                    ProductDetail productDetail = (ProductDetail)audioHolder.product;
                    WebPurchaseCallback purchaseCallback = (WebPurchaseCallback)audioHolder.callback;

                    // The progress dialog is stored on the shared SubscribeManager instance and
                    // replaces any earlier one.
                    subscribeManager.progressDialog = new MultiRoleHolder(26,false);

                    subscribeManager.progressDialog.initProgressDialog(context, context.getResources().getString(R.string.loading));
                    subscribeManager.progressDialog.showDialog();
                    // Keeps the text before the first "@", for example "abc@x" becomes "abc"; a
                    // name without "@" is used whole.
                    String s = LoginManager.getInstance().getAccountName().split("@")[0];

                    PincodeVerifyTask task = new PincodeVerifyTask(celcomApi, s, context, productDetail, purchaseCallback);
                    // If scheduling on the thread pool throws, a fresh task runs through the
                    // default execute, because an AsyncTask instance can be executed only once.
                    try {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new PincodeVerifyTask(celcomApi, s, context, productDetail, purchaseCallback).execute(new Void[0]);
                    }
                }
                // Both purchase branches close the trial dialog once the purchase has been
                // started.
                owner.trialDialog.dismiss();
                break;
        }
    }
}
