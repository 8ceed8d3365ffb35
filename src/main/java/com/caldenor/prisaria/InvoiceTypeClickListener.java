/*
 * Switches the checkout invoice between donation and electronic. It updates the presenter's
 * CheckoutData, the activity's stepIndex, the styling of the two buttons and the invoice result
 * text. Clicks from any other view id are ignored.
 */
package com.caldenor.prisaria;

import android.view.View;

import com.caldenor.shopping.CheckoutData;

public final class InvoiceTypeClickListener implements View.OnClickListener {
    public final CheckoutActivity activity;

    public InvoiceTypeClickListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        CheckoutActivity activity = this.activity;
        switch (id) {
            case R.id.btn_invoice_donation:
                ((CheckoutData) activity.presenter.dataStore.appInfo).setCarrierId1("");
                // The carrier id is cleared on every donation tap. The donation code and result
                // text are set only when switching from another step, so repeat taps leave them
                // alone.
                if (activity.stepIndex != 2) {
                    ((CheckoutData) activity.presenter.dataStore.appInfo).setNpoban("9527");
                    activity.setInvoiceResult(activity.getResources().getString(R.string.RedirectCheckOutFinancialGroup), true);
                }
                activity.stepIndex = 2;
                // styleSelectedButton receives the tapped button first and the other one second,
                // in both branches.
                CheckoutActivity.styleSelectedButton(activity.context, activity.donationInvoiceButton, activity.electronicInvoiceButton);
                break;
            // The electronic choice resets its result text on every tap and leaves the stored
            // donation code untouched.
            case R.id.btn_invoice_electronic:
                activity.stepIndex = 1;
                CheckoutActivity.styleSelectedButton(activity.context, activity.electronicInvoiceButton, activity.donationInvoiceButton);
                activity.setInvoiceResult(activity.getString(R.string.RedirectCheckOutMobileBarcode), false);
                break;
        }
    }
}
