package com.android.billingclient.api;

import java.util.concurrent.Callable;

/**
 * Stands in for Play Billing's internal acknowledge task. The stand-in client a_2 never queues it
 * (not connected); run anyway, it acknowledges nothing.
 */
public final class o_2 implements Callable {
    public o_2(a_2 client, e_2 params, Object listener) {
    }

    @Override
    public Object call() {
        return null;
    }
}
