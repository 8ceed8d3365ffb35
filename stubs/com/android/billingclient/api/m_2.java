package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stands in for Play Billing's internal SKU-details query task. The stand-in client a_2 never
 * queues it (not connected); run anyway, it finds nothing.
 */
public final class m_2 implements Callable {
    public m_2(a_2 client, String skuType, List skus, Object listener) {
    }

    @Override
    public Object call() {
        return null;
    }
}
