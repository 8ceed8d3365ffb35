/*
 * Runs after a purchase succeeds. It schedules the activity's delayedRunnable three seconds later,
 * uploads a debug log line and shows the success toast.
 */
package app.payment;

import android.os.Handler;
import android.widget.Toast;

import app.log.DebugUtils;

import com.caldenor.library.R;
import com.caldenor.shopping.PaymentActivity;

public final class PurchaseSuccessRunnable implements Runnable {

    public final PaymentTask outer;

    public PurchaseSuccessRunnable(PaymentTask paymentTask) {
        this.outer = paymentTask;
    }

    @Override
    public void run() {
        final PaymentActivity paymentActivity = this.outer.activity;
        // new Handler() binds to the calling thread's Looper, so run must execute on a thread that
        // has one. It replaces any earlier delayHandler without cancelling what that handler
        // posted.
        paymentActivity.delayHandler = new Handler();
        paymentActivity.delayHandler.postDelayed(paymentActivity.delayedRunnable, 3000);

        DebugUtils.uploadInBackground(this.outer.activity, "user", "getGiftAndGoToMyContentAutoDownloadPurchasedBook buysuccessok");
        Toast.makeText(this.outer.activity, this.outer.activity.getResources().getString(R.string.buysuccessok), Toast.LENGTH_SHORT).show();
    }
}
