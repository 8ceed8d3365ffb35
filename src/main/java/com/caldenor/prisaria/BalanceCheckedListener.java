/*
 * Reacts to the stored-value checkbox at checkout. The checked state is written into the checkout
 * data first, and then the screen either applies the balance or clears it.
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.CompoundButton;

import com.caldenor.shopping.CheckoutData;

public final class BalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final CheckoutActivity host;

    public final String amount;

    public BalanceCheckedListener(CheckoutActivity activity, String balanceText) {
        host = activity;
        amount = balanceText;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CheckoutActivity activity = host;
        ((CheckoutData) activity.presenter.dataStore.appInfo).setUseBalance(isChecked);
        if(isChecked) {
            // amount must be a plain integer string, or parseInt throws NumberFormatException; for
            // "150" the amount is updated with 150. Any coupon is cleared once the balance is
            // applied.
            activity.updateAmount(3, Integer.parseInt(amount), false);

            String amountText = amount;
            activity.prepaidText.setText(activity.buildColoredLabel(R.string.STORED_VALUE, amountText));
            activity.clearCoupon();

            if(activity.serviceFeeAmount != 30) {
                activity.freeOverFiftyText.setVisibility(View.GONE);
            }
        }
        else {
            activity.clearPrepaid();
        }
    }
}
