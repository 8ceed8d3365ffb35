package com.android.billingclient.api;

import java.util.List;

import org.json.JSONObject;

/**
 * Stands in for Play Billing's internal product details as com.tool.BillingClientLifecycle reads
 * them: b the product's JSON, c product id, d product type, g details token, h serialized doc id,
 * i subscription offers (j_2), a() the one-time offer. With no billing service none is ever made.
 */
public final class k_2 {
    public JSONObject b;
    public String c;
    public String d;
    public String g;
    public String h;
    public List i;
    public OneTimeOffer oneTimeOffer;

    public OneTimeOffer a() {
        return oneTimeOffer;
    }

    /** A one-time purchase offer: its offer token d. */
    public static final class OneTimeOffer {
        public String d;
    }
}
