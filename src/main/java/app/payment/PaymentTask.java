/*
 * Runs one payment-screen action chosen by mode: 1 handles a finished purchase, 2 scrolls the
 * WebView to the top, and 0 shows a wait message on the UI thread. Any other mode starts a
 * follow-up BookItem task on a new background thread. Modes 0 and 1 catch every exception and save
 * it through CrashReporter, so a failure there does not escape run().
 */
package app.payment;

import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.library.R;
import com.caldenor.shopping.PaymentActivity;

import app.account2.LoginManager;
import app.crashreport.CrashReporter;

import tasks.BookItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PaymentTask implements Runnable {
    public final PaymentActivity activity;
    public final int mode;

    public PaymentTask(PaymentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:  // runPurchaseSuccess
                PaymentActivity activity = this.activity;
                try {
                    // Retail and resend orders show the success UI. Buffet refreshes the buffet
                    // permissions before its toast. Other types show nothing here.
                    if (activity.checkoutType == CheckoutType.RETAIL ||
                            activity.checkoutType == CheckoutType.ORDER_RESEND) {
                        activity.runOnUiThread(new PurchaseSuccessRunnable(this));
                    } else if (activity.checkoutType == CheckoutType.BUFFET) {
                        LoginManager login = LoginManager.getInstance();
                        login.loginConfig.checkBuffetPermission();
                        activity.runOnUiThread(new PurchaseToastRunnable(this));
                    }
                    // Runs for every checkout type, after the branch and on the calling thread,
                    // not the UI thread.
                    activity.reportPurchaseItems();
                } catch (Exception e) {
                    CrashReporter.logMessage("catch exception!!259");
                    CrashReporter.saveCrashLog(activity, e);
                    e.printStackTrace();
                }
                break;
            case 2:  // scrollToTop
                // The WebView may not exist yet, so the scroll is skipped rather than throwing.
                if (this.activity.webView != null) {
                    this.activity.webView.scrollTo(0, 0);
                }
                break;
            case 0:  // showLoadingToast
                activity = this.activity;
                PaymentActivity manager = activity;
                try {
                    // The string is looked up on the calling thread, and only the dispatch runs on
                    // the UI thread.
                    String waitMsg = manager.getString(R.string.TransactionInProcessDoNotClosePage);
                    manager.runOnUiThread(new TaskDispatcher(20, manager, waitMsg));
                } catch (Exception e) {
                    CrashReporter.logMessage("catch exception!!408");
                    CrashReporter.saveCrashLog(manager, e);
                    e.printStackTrace();
                }
                break;
            default:  // run the follow-up task on a background thread
                // Each run makes its own executor. shutdown() stops new submissions but lets the
                // submitted task finish, and run() does not wait for it.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new BookItem(this, 14));
                executor.shutdown();
                break;
        }
    }
}
