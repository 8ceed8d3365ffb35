/*
 * Pairs a ShoppingBean product with a selected flag, which starts false.
 */
package app.bookshop;

import com.caldenor.shopping.ShoppingBean;

public final class ShoppingCartItem {
    public boolean selected;

    public ShoppingBean product;
}
