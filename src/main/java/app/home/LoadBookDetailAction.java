/*
 * Shared two-argument callback that fetches a product's book detail through ApiService, builds a
 * ShoppingBean from it, removes and then silently re-adds that bean to the cart, and reports to
 * callBack whether the add returned something other than -1L. A failed fetch reports false without
 * touching the cart. The fetch result is used within the same call, so invoke returns only after
 * getBookDetail has returned.
 */
package app.home;

import app.network.api.ApiService;
import app.util.CartCipherHolder;

import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.shopping.ShoppingBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadBookDetailAction extends Lambda implements Function2 {
    public static final LoadBookDetailAction instance = new LoadBookDetailAction(2);

    @Override
    public final Object invoke(Object p1, Object p2) {
        String productId = (String)p1;
        Function1 callBack = (Function1)p2;
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        Result result = ApiService.getInstanceOfType11().getBookDetail(productId);
        if (result.isSuccess()) {
            ShoppingBean shoppingBean = new ShoppingBean((BookDetailBean)result.getResultBean());
            CartCipherHolder.getInstance2().removeFromCart(shoppingBean);
            callBack.invoke(CartCipherHolder.getInstance2().addToCartSilently(shoppingBean) != -1L);
        } else {
            callBack.invoke(Boolean.FALSE);
        }

        return Unit.INSTANCE;
    }

    /**
     * The arity is passed to the Kotlin Lambda base class; the shared instance uses 2.
     */
    public LoadBookDetailAction(int arity) {
        super(arity);
    }
}
