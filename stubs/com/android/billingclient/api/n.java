package com.android.billingclient.api;

/**
 * Stands in for Play Billing's internal query-timeout callbacks (kind 0: SKU details, 1: product
 * details). The stand-in client a_2 never queues a query, so no timeout ever runs it.
 */
public final class n implements Runnable {
    public n(a_2 client, Object listener, int kind) {
    }

    @Override
    public void run() {
    }
}
