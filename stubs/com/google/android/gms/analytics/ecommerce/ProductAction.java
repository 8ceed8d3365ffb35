// Stands in for ProductAction of Google Analytics for Android (not served by the registry).
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the action and its transaction fields under their hit keys; unlike the library's
 * ProductAction, it has only two action constants and no product action list or list source.
 */
public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";
    public static final String ACTION_CHECKOUT = "checkout";

    public final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) {
        params.put("&pa", action);
    }

    private ProductAction put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public ProductAction setTransactionId(String id) {
        return put("&ti", id);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return put("&ta", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return put("&tr", String.valueOf(revenue));
    }

    public ProductAction setTransactionTax(double tax) {
        return put("&tt", String.valueOf(tax));
    }

    public ProductAction setTransactionShipping(double shipping) {
        return put("&ts", String.valueOf(shipping));
    }

    public ProductAction setTransactionCouponCode(String couponCode) {
        return put("&tcc", couponCode);
    }

    public ProductAction setCheckoutStep(int step) {
        return put("&cos", String.valueOf(step));
    }

    public ProductAction setCheckoutOptions(String options) {
        return put("&col", options);
    }
}
