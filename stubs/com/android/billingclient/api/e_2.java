package com.android.billingclient.api;

/** Stands in for Play Billing's internal acknowledge parameters: the purchase token a. */
public final class e_2 {
    public String a;
}
