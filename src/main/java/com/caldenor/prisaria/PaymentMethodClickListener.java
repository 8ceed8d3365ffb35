/*
 * Handles a tap on one payment method in the checkout list. It marks only the tapped entry as
 * selected and toggles views tied to two specific method codes. It also refreshes the price and
 * notice text, stores the method as the activity's orderId, and starts a background task with the
 * adapter's payment data.
 */
package com.caldenor.prisaria;

import android.view.View;

import androidx.media.h_2;
import com.facebook.share.internal.ViewUtils;
import app.share.DelegateAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PaymentMethodClickListener implements View.OnClickListener {

    public final PaymentMethodAdapter adapter;
    public final int index;

    public PaymentMethodClickListener(PaymentMethodAdapter adapter, int i) {
        this.adapter = adapter;
        index = i;
    }

    @Override
    public final void onClick(View view) {
        PaymentMethodAdapter adapter = this.adapter;
        // Every entry is cleared first so exactly one stays selected. index must fall within
        // payMethods, or get throws.
        Iterator it = adapter.payMethods.iterator();
        while (it.hasNext()) {
            ((PaymentMethodInfo) it.next()).selected = false;
        }
        ((PaymentMethodInfo) adapter.payMethods.get(index)).selected = true;
        String str = ((PaymentMethodInfo) adapter.payMethods.get(index)).code;
        boolean equals = str.equals("NEWEB_CREDIT_CARD");
        CheckoutActivity activity = adapter.activity;
        // Each of these views is visible only for its own method code, so picking any other method
        // hides both.
        ViewUtils.setVisible(activity.keepInfoLayout, equals);
        ViewUtils.setVisible(activity.oneClickNoticeText, str.equals("SPGATEWAY_ONECLICK"));
        boolean hasValidPayment = adapter.hasValidPayment;
        ArrayList arrayList = adapter.payMethods;
        int i = index;
        CheckoutActivity.onPayTypeChecked(activity, hasValidPayment, arrayList, i, adapter.paymentBean.getPaymentInfoBean().getPrice());
        int noticeLabelRes = CheckoutActivity.getNoticeLabelRes(str);
        activity.setGridInfoText(noticeLabelRes, str);
        activity.orderId = ((PaymentMethodInfo) adapter.payMethods.get(i)).methodData.getMethod();
        // The executor is shut down right after submit. The queued task still runs, and the thread
        // ends when it finishes.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        newSingleThreadExecutor.submit(new h_2(activity, activity.orderId, adapter.paymentBean, new DelegateAdapter(this), 2));
        newSingleThreadExecutor.shutdown();
    }
}
