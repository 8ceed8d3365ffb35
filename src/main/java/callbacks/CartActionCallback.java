package callbacks;

import app.util.CartCipherHolder;

/** Told by the book viewer when the reader adds (kind 0) or removes (kind 1) a product from the cart. */
public final class CartActionCallback {
    public final CartCipherHolder cart;
    public final int kind;

    public CartActionCallback(CartCipherHolder cart, int kind) {
        this.cart = cart;
        this.kind = kind;
    }
}
