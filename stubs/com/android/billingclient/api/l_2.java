package com.android.billingclient.api;

/**
 * Stands in for Play Billing's internal QueryProductDetailsParams.Product: product id a and
 * product type b, from the builder's first and second fields (read by field name, as the
 * builder class named by com.tool.BillingClientLifecycle is not in the build).
 */
public final class l_2 {
    public final String a;
    public final String b;

    public l_2(Object builder) {
        try {
            a = (String) builder.getClass().getField("first").get(builder);
            b = (String) builder.getClass().getField("second").get(builder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
