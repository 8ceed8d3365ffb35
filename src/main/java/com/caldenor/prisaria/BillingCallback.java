/*
 * Reacts to the outcome of a web purchase started from SubscribeChannelActivity. A failure shows a
 * one-button message dialog on that activity. A success closes the activity with an OK result that
 * tells the caller which display mode to return to.
 */
package com.caldenor.prisaria;

import android.content.Intent;

import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.view.CommonDialogBuilder;

public final class BillingCallback implements WebPurchaseCallback {

    public final SubscribeChannelActivity activity;

    public BillingCallback(SubscribeChannelActivity subscribeChannelActivity) {
        this.activity = subscribeChannelActivity;
    }

    /**
     * The built dialog is kept in the activity's noProductDialog field so the activity holds a
     * handle to it; its OK button gets a DialogOkListener created with code 3.
     */
    @Override
    public final void onFailure() {
        SubscribeChannelActivity channelActivity = this.activity;
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(channelActivity.selfActivity);
        dialogBuilder.showMessage(channelActivity.getString(R.string.WebPurchaseFail));
        dialogBuilder.showOkButton(channelActivity.getString(R.string.OK), new DialogOkListener(this, 3));
        channelActivity.noProductDialog = dialogBuilder.show();
    }

    @Override
    public final void onSuccess() {
        Intent intent = new Intent();
        SubscribeChannelActivity channelActivity = this.activity;
        intent.putExtra("setroot", BasePubuActivity.getDisplayMode(channelActivity.selfActivity));
        // -1 is Activity.RESULT_OK; the "setroot" extra carries the display mode read from the
        // activity before it finishes.
        channelActivity.setResult(-1, intent);
        channelActivity.finish();
    }
}
