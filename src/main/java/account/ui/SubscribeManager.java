/*
 * Singleton that drives subscription screens. It shows result and unsubscribe dialogs, runs
 * SubscribeTask and LoadTask behind a non-cancelable progress dialog, and checks carriers against
 * the device operator and configured methods. The dialog and progressDialog fields are shared
 * slots that other classes read to dismiss them, so each new dialog replaces the previous
 * reference. showSubscribeResult turns a server result code into a title and message and routes
 * the OK button through CheckoutClickListener3.
 */
package account.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.account2.RegionConfig;
import app.bookcase.model.DeviceUtils;
import app.network.api.ApiService;
import app.text.StringFormatter;
import app.support.PermissionChecker;
import app.support.TextHelper;
import app.util.MultiRoleHolder;
import billing.celcom.CelcomApi;
import com.caldenor.prisaria.CheckoutClickListener3;
import com.caldenor.prisaria.WebPurchaseCallback;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.ProductListBean;
import com.caldenor.network.beans.sub.ProductDetail;
import com.caldenor.view.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public final class SubscribeManager {
   public static final SubscribeManager INSTANCE;
   public AlertDialog dialog;
   public MultiRoleHolder progressDialog;
   /**
    * Built in the static initialiser as a type 1 DismissClickListener bound to the instance
    * itself.
    */
   public DismissClickListener onPurchaseSuccessHandler;

   static {
      SubscribeManager manager = new SubscribeManager();
      manager.onPurchaseSuccessHandler = new DismissClickListener(manager, 1);
      INSTANCE = manager;
   }

   /**
    * Not cancelable, so the OK button, which passes isSubscription and the callback to
    * CheckoutClickListener3, is the only exit this method provides.
    */
   public final void showResultDialog(boolean isSubscription, Context context, String title, String message, LoginCallback callback) {
      CommonDialogBuilder builder = new CommonDialogBuilder(context);
      builder.showTitle(title);
      builder.showMessage(message);
      builder.setCancelable(false);
      builder.showOkButton(context.getString(com.caldenor.prisaria.R.string.OK), new CheckoutClickListener3(this, callback, isSubscription));
      this.dialog = builder.create();
      this.dialog.show();
   }

   public final void showUnsubscribeDialog(Context context) {
      CommonDialogBuilder builder = new CommonDialogBuilder(context);
      builder.showTitle(context.getString(R.string.CancelSubscripton));
      // The end date for "1" from PermissionChecker fills the first message part, and a blank line
      // separates the third part.
      String message = String.format(context.getString(R.string.myUnSubscribeAlertMessage1), PermissionChecker.getEndDateText("1")) + context.getString(R.string.myUnSubscribeAlertMessage2) + "\n\n" + context.getString(R.string.myUnSubscribeAlertMessage3);
      builder.showMessage(message);
      builder.showCancelButton(context.getString(R.string.Back), new DismissClickListener(this, 0));
      // Back dismisses through a type 0 DismissClickListener, and the confirm button hands the
      // context to UnsubscribeClickListener.
      builder.showOkButton(context.getString(R.string.CancelSubscripton), new UnsubscribeClickListener(this, context));
      this.dialog = builder.show();
   }

   public static boolean isCarrierAllowed(Context context, String product) {
      boolean allowed;
      // An empty operator code or an operator matching the product is allowed; otherwise the
      // device is allowed only when its operator matches none of the three listed codes.
      if (DeviceUtils.getNetworkOperatorCode().equals("")) {
         allowed = true;
      } else if (!DeviceUtils.isOperatorMatch(context, product)) {
         allowed = !DeviceUtils.isOperatorMatch(context, "50219") && !DeviceUtils.isOperatorMatch(context, "50218") && !DeviceUtils.isOperatorMatch(context, "50216");
      } else {
         allowed = true;
      }

      return allowed;
   }

   public static boolean isCarrierSupported(Context context) {
      // Loads the configured methods into a static field and splits them as CSV. Each entry is
      // normalised by dropping hyphens and spaces and lowercasing, so "U-Mobile" becomes "umobile"
      // and matches. The first supported entry returns true, and an empty list returns false.
      com.facebook.login.ProxySettings.loadOptions(context, com.facebook.login.ProxySettings.buffetSubscriptionMethods);
      for (String carrier : (ArrayList<String>)RegionConfig.splitCsv(com.facebook.login.ProxySettings.buffetSubscriptionMethods)) {
         String normalized = carrier.replace("-", "").replace(" ", "").toLowerCase();
         if (!normalized.equals("celcom") && !normalized.equals("umobile") && !normalized.equals("digi")) {
            continue;
         }

         return true;
      }

      return false;
   }

   public final void showSubscribeResult(Context context, String resultCode, LoginCallback callback) {
      boolean isInteger = TextHelper.isInteger(resultCode);
      // An empty or non-integer code shows the generic error, using the title string as the
      // message as well.
      if (TextUtils.isEmpty(resultCode) || !isInteger) {
         String title = context.getString(R.string.txt_my_subscribe_error_title);
         String message = context.getResources().getString(R.string.txt_my_subscribe_error_title);
         this.showResultDialog(false, context, title, message, callback);
      } else {
         String title;
         String message;
         switch(Integer.parseInt(resultCode)) {
         case 0:
            title = context.getResources().getString(R.string.buysuccess);
            message = context.getResources().getString(R.string.subscribeSuccessMessage);
            this.showResultDialog(true, context, title, message, callback);
            break;
         // Codes 1 to 4 share one path, and 0 is the only success, passing true so
         // CheckoutClickListener3 treats it as a subscription.
         case 1:
         case 2:
         case 3:
         case 4:
            title = context.getResources().getString(R.string.txt_my_subscribe_error_title);
            // Error texts are looked up by the result code
            int messageId = context.getResources().getIdentifier(StringFormatter.concat("txt_my_subscribe_error_", resultCode), "string", context.getPackageName());
            message = context.getResources().getString(messageId);
            this.showResultDialog(false, context, title, message, callback);
            break;
         case 5:
            title = context.getResources().getString(R.string.txt_my_subscribe_error_title);
            message = context.getResources().getString(R.string.subscribeFailedCreditLimitofThisMont);
            this.showResultDialog(false, context, title, message, callback);
            break;
         case 6:
            title = context.getString(R.string.txt_my_subscribe_error_title);
            message = context.getString(R.string.subscribeFailedHaveSubscribedPlan);
            this.showResultDialog(false, context, title, message, callback);
            break;
         case 99:
            title = context.getResources().getString(R.string.txt_my_subscribe_error_title);
            message = context.getResources().getString(R.string.pinCodeVerificationFailed);
            this.showResultDialog(false, context, title, message, callback);
            break;
         default:
            title = context.getResources().getString(R.string.txt_my_subscribe_error_title);
            message = context.getResources().getString(R.string.txt_my_subscribe_error_title);
            this.showResultDialog(false, context, title, message, callback);
         }
      }

   }

   public static void runSubscribeTask(SubscribeManager manager, Context context) {
      // Each run creates a new progress holder, replacing any previous one that other classes
      // would dismiss.
      manager.progressDialog = new MultiRoleHolder(26, false);
      manager.progressDialog.initProgressDialog(context, context.getResources().getString(R.string.Processing));
      manager.progressDialog.showDialog();
      manager.progressDialog.setDialogCancelable(false);

      AsyncTask task = new SubscribeTask(manager, context);

      try {
         // An AsyncTask instance can run only once, so the fallback builds a fresh SubscribeTask
         // for execute() instead of reusing task.
         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      } catch (Exception e) {
         e.printStackTrace();
         new SubscribeTask(manager, context).execute(new Void[0]);
      }

   }

   public final void startPurchaseTask(Context context, String productId, CelcomApi productFetcher, WebPurchaseCallback callback) {
      this.progressDialog = new MultiRoleHolder(26, false);
      // Same flow as runSubscribeTask, but with a LoadTask that carries the product id, fetcher
      // and purchase callback.
      this.progressDialog.initProgressDialog(context, context.getResources().getString(R.string.buysuccess1));
      this.progressDialog.showDialog();
      this.progressDialog.setDialogCancelable(false);

      AsyncTask task = new LoadTask(this, productId, productFetcher, context, callback, 0);

      try {
         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      } catch (Exception e) {
         e.printStackTrace();
         new LoadTask(this, productId, productFetcher, context, callback, 0).execute(new Void[0]);
      }

   }

   /**
    * Returns the id of the first product whose referral type matches, ignoring case, or "" when
    * nothing matches, the bean is null or any exception such as a null referral type is raised.
    */
   public static String findProductIdByReferralType(SubscribeManager manager, String referralType) {
      try {
         Result result = ApiService.getInstanceOfType2().getProductList();
         if (result.getResultBean() != null) {
            Iterator<ProductDetail> iterator = ((ProductListBean)result.getResultBean()).getData().iterator();

            while(iterator.hasNext()) {
               ProductDetail product = iterator.next();
               if (product.getReferralType().equalsIgnoreCase(referralType)) {
                  return product.getId();
               }
            }

            return "";
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return "";
   }
}
