package com.android.billingclient.api;

/**
 * Stands in for Play Billing's internal broadcast manager: context c, purchases-updated listener
 * d, receivers f and g (w_2). The stand-in client never makes one, so a launch is refused.
 */
public final class x_2 {
    public Object c;
    public Object d;
    public Object f;
    public Object g;
}
