package callbacks;

import app.util.CartCipherHolder;

/** Gives the book viewer the cart it shows. */
public final class CartCallback {
    public final CartCipherHolder cart;
    public final int kind;

    public CartCallback(CartCipherHolder cart, int kind) {
        this.cart = cart;
        this.kind = kind;
    }
}
