package app.dialog;

/**
 * What the subscribe confirm dialog's purchase button needs: the payment API (a CelcomApi), the
 * context, the ProductDetail bought and the WebPurchaseCallback told of the result.
 */
public final class PurchaseAction {
    public final Object paymentMethod;
    public final Object context;
    public final Object product;
    public final Object callback;

    public PurchaseAction(Object paymentMethod, Object context, Object product, Object callback) {
        this.paymentMethod = paymentMethod;
        this.context = context;
        this.product = product;
        this.callback = callback;
    }
}
