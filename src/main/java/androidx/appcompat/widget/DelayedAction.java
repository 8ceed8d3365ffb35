package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import app.dialog.CheckoutDialog;
import app.download2.BackgroundTask;

import com.caldenor.shopping.PaymentBean;

import fcmtoken.MultiTaskHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches the checkout dialog's code field (kind 4). An empty code greys out the confirm button.
 * Any other code is checked against the payment's products on a new single-thread executor, and
 * CouponUpdater shows the result in the dialog.
 */
public final class DelayedAction implements TextWatcher {
    public final int kind;
    public final CheckoutDialog dialog;

    public DelayedAction(CheckoutDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        CheckoutDialog dialog = this.dialog;
        String code = dialog.codeInput.getText().toString();
        if (code.equals("")) {
            dialog.setConfirmButtonState(false, null, dialog.getContext());
            return;
        }
        PaymentBean payment = dialog.payment;
        // Without a payment there are no products to check the code against.
        if (payment == null) {
            return;
        }
        // The price is sent in whole units, e.g. 199.9 becomes "199".
        String price = String.valueOf((int) payment.getPrice());
        // CouponUpdater reads the check's result from these roles: owner the dialog, state the
        // CheckoutManager, handler the payment and listeners the Context for colors.
        MultiTaskHelper params = new MultiTaskHelper(dialog, dialog.presenter, payment, dialog.getContext());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BackgroundTask(dialog.presenter, params, payment.getProducts(), code, price, code));
        executor.shutdown();
    }
}
