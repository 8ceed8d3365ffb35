package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stands in for Play Billing's internal buy-intent call with extra params. The stand-in client a_2
 * never queues it (not connected); run anyway, it returns no bundle, so no buy intent.
 */
public final class q_2 implements Callable {
    public q_2(a_2 client, int apiVersion, String productId, String type, Object flowParams, Bundle extras) {
    }

    @Override
    public Object call() {
        return null;
    }
}
