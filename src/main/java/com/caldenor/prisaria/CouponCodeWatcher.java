/*
 * Watches the coupon code field of UseCouponActivity and acts only after each edit. An empty field
 * disables the confirm button and greys it out. A non-empty field, when a payment is loaded,
 * starts a background coupon check on a single-thread executor with the payment's products, its
 * price as a whole-number string and the typed code.
 */
package com.caldenor.prisaria;

import android.text.Editable;
import android.text.TextWatcher;

import app.download2.BackgroundTask;
import app.payment.CheckoutManager;
import app.share.DelegateAdapter;

import com.caldenor.shopping.PaymentBean;
import com.caldenor.shopping.ShoppingBean;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CouponCodeWatcher implements TextWatcher {
    public final UseCouponActivity activity;

    public CouponCodeWatcher(UseCouponActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        UseCouponActivity activity = this.activity;
        // Clearing the click listener makes the grey button inert, so nothing can be confirmed
        // with an empty code.
        if (activity.couponCodeEdit.getText().toString().equals("")) {
            activity.confirmButton.setOnClickListener(null);
            activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_shape_gray));
            activity.confirmButton.setTextColor(activity.getResources().getColor(R.color.button_gray));
            return;
        } else if (activity.payment != null) {
            // Reached only with a non-empty code and a loaded payment; with no payment, a typed
            // code starts nothing.
            String code = activity.couponCodeEdit.getText().toString();
            ArrayList<ShoppingBean> shoppingBeans = activity.payment.getProducts();
            // Any fractional part of the price is dropped before it becomes text, so 120.9 is sent
            // as "120".
            int price = (int) activity.payment.getPrice();
            DelegateAdapter delegate = new DelegateAdapter(activity);
            CheckoutManager checkoutManager = activity.keyboardHelper;
            checkoutManager.getClass();
            String priceString = String.valueOf(price);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new BackgroundTask(checkoutManager, delegate, shoppingBeans, code, priceString, code));
            // shutdown lets the submitted task finish and then releases the thread; each edit
            // makes its own new executor.
            executor.shutdown();
        }
        s.toString();
    }
}
