package tasks;

import account.ui.PriceTextHelper;

import kotlin.jvm.functions.Function1;

/**
 * Kind 28: looks the document and product up in the bookcase on the pool thread and hands the
 * answer (Boolean) to the callback.
 */
public final class CartListTaskRunnable implements Runnable {
    public final String documentId;
    public final String productId;
    public final Function1 callback;
    public final int kind;

    public CartListTaskRunnable(String documentId, String productId, Function1 callback, int kind) {
        this.documentId = documentId;
        this.productId = productId;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.callback.invoke(PriceTextHelper.hasElement(this.documentId, this.productId));
    }
}
