package com.android.billingclient.api;

/**
 * Stands in for Play Billing's internal table of ready-made results that
 * com.tool.BillingClientLifecycle picks from (codes from the served BillingClient.BillingResponseCode).
 */
public final class v_2 {
    public static final d_2 a = new d_2(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable.");
    public static final d_2 b = new d_2(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    public static final d_2 c = new d_2(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.");
    public static final d_2 d = new d_2(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty.");
    public static final d_2 e = new d_2(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "Product type can't be empty.");
    public static final d_2 f = new d_2(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    public static final d_2 h = new d_2(BillingClient.BillingResponseCode.OK, "");
    public static final d_2 i = new d_2(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final d_2 j = new d_2(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final d_2 k = new d_2(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final d_2 l = new d_2(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support multi-item purchases.");
    public static final d_2 m = new d_2(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support offer id token.");
    public static final d_2 n = new d_2(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support ProductDetails.");
    public static final d_2 p = new d_2(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "Missing billing activity.");

    public static d_2 a(int code, String message) {
        return new d_2(code, message);
    }
}
