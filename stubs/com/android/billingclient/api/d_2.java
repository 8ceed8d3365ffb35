package com.android.billingclient.api;

/**
 * Stands in for Play Billing's internal result (response code a, debug message b) that
 * com.tool.BillingClientLifecycle inlines; the served billing 5.1.0 has it only as BillingResult.
 */
public final class d_2 {
    public int a;
    public String b;

    public d_2(int code, String message) {
        a = code;
        b = message;
    }
}
