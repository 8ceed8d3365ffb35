package com.android.billingclient.api;

/** Stands in for Play Billing's internal subscription offer details: the offer token a. */
public final class j_2 {
    public String a;
}
