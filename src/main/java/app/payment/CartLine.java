/*
 * Mutable pairing of one shopping item with its order quantity.
 */
package app.payment;

import com.caldenor.shopping.ShoppingBean;

public final class CartLine {
    public int quantity;

    public ShoppingBean item;
}
