/*
 * Handles the confirm button of a checkout dialog. It closes the dialog, hides the soft keyboard
 * and reads the trimmed text from the input field. It then hands that text, with a
 * CompositeHandler wrapping this listener, to a TaskDispatcher of kind 18 on a fresh single-thread
 * executor. The handler receives this listener, so it can reach the page index, checkout data and
 * payment bean kept here.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.licenses.CompositeHandler;

import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.PaymentBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CheckoutClickListener2 implements View.OnClickListener {
    public final CheckoutActivity activity;
    public final EditText inputField;
    public final Context context;
    public final int pageIndex;
    public final CheckoutData checkoutData;
    public final PaymentBean paymentBean;

    public CheckoutClickListener2(CheckoutActivity checkoutActivity, EditText editText, Context context, int pageIndex, CheckoutData checkoutData, PaymentBean paymentBean) {
        this.activity = checkoutActivity;
        this.inputField = editText;
        this.context = context;
        this.pageIndex = pageIndex;
        this.checkoutData = checkoutData;
        this.paymentBean = paymentBean;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CheckoutActivity parent = this.activity;
        parent.confirmDialog.dismiss();
        ((InputMethodManager) parent.getSystemService("input_method")).hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
        String name = this.inputField.getText().toString().trim();
        CompositeHandler handler = new CompositeHandler(this);

        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.submit(new TaskDispatcher(18, (Object) name, (Object) handler, false));
        // shutdown lets the submitted task finish and then lets the thread end, so a click leaves
        // no idle worker behind.
        pool.shutdown();
    }
}
