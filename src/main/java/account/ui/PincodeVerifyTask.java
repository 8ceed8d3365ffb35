/*
 * Asks CelcomApi in the background to send a subscription PIN for a token. On the UI thread it
 * then dismisses SubscribeManager's progress dialog and stores the reply in verifiedResult. A
 * reply of six integer characters opens a PIN input dialog whose answer goes to a PinCodeCallback
 * built from this task and its DialogManager; any other reply opens an error dialog.
 */
package account.ui;

import android.content.Context;
import android.os.AsyncTask;

import app.dialog.DialogManager;
import app.support.TextHelper;
import billing.celcom.CelcomApi;
import com.caldenor.prisaria.WebPurchaseCallback;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ProductDetail;

public final class PincodeVerifyTask extends AsyncTask<Void, Void, String> {
   public final CelcomApi productFetcher;
   public final String token;
   public final Context context;
   public final ProductDetail product;
   public final WebPurchaseCallback callback;
   public String verifiedResult;

   public PincodeVerifyTask(CelcomApi productFetcher, String token, Context context, ProductDetail product, WebPurchaseCallback callback) {
      // verifiedResult reads as "" until onPostExecute stores the reply.
      this.verifiedResult = "";
      this.productFetcher = productFetcher;
      this.token = token;
      this.context = context;
      this.product = product;
      this.callback = callback;
   }

   @Override
   public String doInBackground(Void... voids) {
      return this.productFetcher.sendSubscriptionPin(this.token);
   }

   @Override
   public void onPostExecute(String result) {
      super.onPostExecute(result);
      Context context = this.context;

      try {
         SubscribeManager.INSTANCE.progressDialog.dismissDialog();
         this.verifiedResult = result;
         // A valid response is a six digit PIN code
         boolean invalidPin;
         // For example "123456" passes, while "12345", "abc123" or "" open the error dialog.
         if (!result.equals("") && TextHelper.isInteger(result) && result.length() == 6) {
            invalidPin = false;
         } else {
            invalidPin = true;
         }

         if (invalidPin) {
            (new DialogManager()).showErrorDialog(context);
         } else {
            DialogManager dialogManager = new DialogManager();
            PinCodeCallback pinCodeCallback = new PinCodeCallback(this, dialogManager);
            String title = DialogManager.getString2(context, R.string.verifyPIN);
            dialogManager.showInputDialog(context, true, title, context.getResources().getString(R.string.subscribePincodeVerifyMessage), "", pinCodeCallback);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
