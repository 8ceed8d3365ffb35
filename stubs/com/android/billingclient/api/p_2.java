package com.android.billingclient.api;

import java.util.concurrent.Callable;

/**
 * Stands in for Play Billing's internal service calls (kind 2: buy intent, 0: product details,
 * 1: purchases). The stand-in client a_2 never queues them (not connected); run anyway, they
 * return no bundle, so no buy intent and no purchase.
 */
public final class p_2 implements Callable {
    public p_2(a_2 client, Object first, Object second, int kind) {
    }

    @Override
    public Object call() {
        return null;
    }
}
