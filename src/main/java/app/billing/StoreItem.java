/*
 * Pairs a Play ProductDetails with the server's StoreValueBean and a ProductDetail for one
 * purchasable store entry.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;
import com.android.billingclient.api.ProductDetails;
import com.caldenor.network.beans.StoreValueBean;
import com.caldenor.network.beans.sub.ProductDetail;

public final class StoreItem {
    /**
     * Has no guarded getter; callers read it directly and dereference it, so it must be set before
     * the item is bound or matched.
     */
    public ProductDetails billingDetails;

    public StoreValueBean storeValueBean;

    public ProductDetail productDetail;

    /**
     * Throws UninitializedPropertyAccessException when productDetail was never set, so this getter
     * never returns null.
     */
    public final ProductDetail getProductDetail() {
        ProductDetail productDetail = this.productDetail;
        if (productDetail != null) {
            return productDetail;
        }
        Intrinsics.throwUninitializedPropertyAccessException("productDetail");
        throw null;
    }

    /**
     * Same guard for storeValueBean; the matching loops in PurchaseVerifyTask throw here if any
     * listed item lacks a bean.
     */
    public final StoreValueBean getStoreValueBean() {
        StoreValueBean storeValueBean = this.storeValueBean;
        if (storeValueBean != null) {
            return storeValueBean;
        }
        Intrinsics.throwUninitializedPropertyAccessException("storeValueBean");
        throw null;
    }
}
