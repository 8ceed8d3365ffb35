package com.android.billingclient.api;

/**
 * Stands in for Play Billing's internal ProductDetailsParams: product details a and offer token b,
 * taken from the builder's primary and secondary fields (the builder is the app's MultiRoleHolder,
 * read by field name so this file does not depend on it).
 */
public final class b_2 {
    public final ProductDetails a;
    public final String b;

    public b_2(Object builder) {
        try {
            a = (ProductDetails) builder.getClass().getField("primary").get(builder);
            b = (String) builder.getClass().getField("secondary").get(builder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
