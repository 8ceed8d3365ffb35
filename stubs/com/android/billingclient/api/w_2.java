package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for Play Billing's internal purchase-update broadcast receiver. Nothing registers it
 * (no billing service is ever connected), so b only forgets that it was registered.
 */
public final class w_2 extends BroadcastReceiver {
    public boolean registered;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** Unregisters this receiver from context if it was registered. */
    public void b(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
