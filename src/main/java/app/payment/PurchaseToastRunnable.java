/*
 * When run, shows the purchase-success toast on the task's activity, then calls
 * PaymentActivity.sendSuccessBroadcast; it needs a Looper thread such as the main thread.
 */
package app.payment;

import android.widget.Toast;

import com.caldenor.library.R;
import com.caldenor.shopping.PaymentActivity;

public final class PurchaseToastRunnable implements Runnable {

    public final PaymentTask outer;

    public PurchaseToastRunnable(PaymentTask paymentTask) {
        this.outer = paymentTask;
    }

    @Override
    public void run() {
        Toast.makeText(this.outer.activity, this.outer.activity.getResources().getString(R.string.buysuccessok), Toast.LENGTH_SHORT).show();
        PaymentActivity.sendSuccessBroadcast(this.outer.activity);
    }
}
