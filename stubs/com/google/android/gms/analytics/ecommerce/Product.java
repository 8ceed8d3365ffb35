// Stands in for Product of Google Analytics for Android (not served by the registry).
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a product's parameters under their short keys; unlike the library's Product, it has no
 * position, custom dimension or custom metric setters.
 */
public class Product {
    private final Map<String, String> params = new HashMap<>();

    private Product put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("nm", name);
    }

    public Product setCategory(String category) {
        return put("ca", category);
    }

    public Product setBrand(String brand) {
        return put("br", brand);
    }

    public Product setVariant(String variant) {
        return put("va", variant);
    }

    public Product setPrice(double price) {
        return put("pr", String.valueOf(price));
    }

    public Product setCouponCode(String couponCode) {
        return put("cc", couponCode);
    }

    public Product setQuantity(int quantity) {
        return put("qt", String.valueOf(quantity));
    }

    /** Puts this product's parameters into hit, each key after prefix. */
    public void putInto(Map<String, String> hit, String prefix) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            hit.put(prefix + entry.getKey(), entry.getValue());
        }
    }
}
