package tasks;

import android.os.Bundle;

import app.payment.CheckoutManager;
import app.payment.CheckoutTask;
import app.payment.PaymentTask;

import com.caldenor.shopping.PaymentActivity;
import com.caldenor.shopping.PaymentBean;

import compat.CheckoutSender;

import java.util.concurrent.FutureTask;

import kotlin.Pair;

/**
 * Runs one background job on {@link #target}, selected by {@link #kind}. Kind 11 fetches the
 * checkout of a CheckoutManager (CheckoutActivity's "get book" thread).
 */
public final class BookItem implements Runnable {

    public final Object target;

    public final int kind;

    public BookItem(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11: {
                CheckoutManager manager = (CheckoutManager) target;
                // The checkout request runs on this thread; its outcome goes to the manager's
                // handler: 1 with the payment, 2 with the payment and the saved address when the
                // order carries a handling fee (it is shipped), 3 with the error. A resent order
                // (no checkout, null) sends nothing.
                FutureTask task = new FutureTask(new CheckoutTask(manager.dataStore));
                task.run();
                Pair result = CheckoutSender.toTaskResult(task);
                Bundle bundle = new Bundle();
                if (!(Boolean) result.getFirst()) {
                    bundle.putString("error_msg_key", String.valueOf(result.getSecond()));
                    CheckoutManager.sendMessage(manager, 3, bundle);
                } else if (result.getSecond() != null) {
                    PaymentBean payment = (PaymentBean) ((Pair) result.getSecond()).getFirst();
                    manager.payment = payment;
                    bundle.putSerializable("key_paymentbean", payment);
                    CheckoutManager.sendMessage(manager, 1, bundle);
                    if (payment.getHandlerFee() > 0) {
                        Bundle addressBundle = new Bundle();
                        addressBundle.putSerializable("key_paymentbean", payment);
                        addressBundle.putSerializable("key_address", manager.loadAddressPrefs(manager.context, manager.status));
                        CheckoutManager.sendMessage(manager, 2, addressBundle);
                    }
                }
                return;
            }
            case 14:
                // PaymentActivity, 3 s after a retail purchase's success toast: the purchase is announced (the
                // bought books download, or the shopping screens close) and payment closes, as a buffet purchase
                // does at once (PurchaseToastRunnable).
                PaymentActivity.sendSuccessBroadcast(((PaymentTask) target).activity);
                return;
            default:
                return;
        }
    }
}
