/*
 * Handler for the subscription-cancel screen: message 999 sets the success text on successView,
 * and every other message gets only the base Handler handling.
 */
package com.caldenor.prisaria;

import android.os.Handler;
import android.os.Message;

public final class ViboCancelHandler extends Handler {
    public final ViboCancelSubscribeActivity activity;

    public ViboCancelHandler(ViboCancelSubscribeActivity viboCancelSubscribeActivity) {
        this.activity = viboCancelSubscribeActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 999) {
            this.activity.successView.setText(R.string.txt_vibo_subscribe_success);
        }
    }
}
