/*
 * Turns the keep-info label black while its checkbox is checked and back to the gray tab color
 * when it is unchecked.
 */
package com.caldenor.prisaria;

import android.widget.CompoundButton;
import android.graphics.Color;

public final class CheckoutTextColorListener implements CompoundButton.OnCheckedChangeListener {

    public final CheckoutActivity activity;

    public CheckoutTextColorListener(CheckoutActivity checkoutActivity) {
        this.activity = checkoutActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            this.activity.keepInfoText.setTextColor(Color.BLACK);
        } else {
            this.activity.keepInfoText.setTextColor(this.activity.getResources().getColor(R.color.txt_gray_tabs));
        }
    }
}
