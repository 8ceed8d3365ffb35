/*
 * Verifies a batch of completed purchases with the backend as one coroutine body, then reports a
 * single combined outcome. Each non-pending (Purchase, StoreItem) pair is first saved as a
 * subscription receipt in Firestore, then posted as a form to the verification endpoint along with
 * the current session token. When a purchase verifies, the first matching store item is looked up
 * so its value can be logged to analytics. After the loop, one result is posted to the view
 * model's purchaseResult LiveData: false paired with whether every checked purchase verified.
 */
package app.billing;

import com.android.billingclient.api.Purchase;
import com.caldenor.network.Result;
import com.caldenor.network.beans.StoreValueBean;

import app.analytics2.AnalyticsTracker;
import app.analytics2.OneTimeValue;
import androidx.lifecycle.MutableLiveData;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import app.bookcase.model.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * purchases holds Pair entries whose first value is a Purchase and whose second is a StoreItem.
 * bookItems is searched for analytics data.
 */
public final class PurchaseVerifier extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final ArrayList purchases;
    public final BillingViewModel viewModel;
    public final ArrayList bookItems;

    public PurchaseVerifier(ArrayList purchases, BillingViewModel viewModel, ArrayList bookItems, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.purchases = purchases;
        this.viewModel = viewModel;
        this.bookItems = bookItems;
    }

    /**
     * Builds a fresh instance bound to the given continuation and runs its body at once, so each
     * call works on the same three captured lists.
     */
    @Override
    public final Object invoke(Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        ArrayList arrayList = this.purchases;
        return new PurchaseVerifier(arrayList, this.viewModel, this.bookItems, continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine resumed with a failure, before any purchase is processed.
        kotlin.ResultKt.throwOnFailure(obj);
        ArrayList arrayList = this.purchases;
        Iterator it = arrayList.iterator();
        BillingViewModel billingViewModel = this.viewModel;
        // Starts true, so an empty list or a list of only pending purchases reports success.
        boolean z = true;
        while (it.hasNext()) {
            Pair attributePair = (Pair) it.next();
            // purchaseState 4 marks a pending purchase
            if (((Purchase) attributePair.getFirst()).getPurchaseState() != Purchase.PurchaseState.PENDING) {
                String id = ((StoreItem) attributePair.getSecond()).getProductDetail().getId();
                Purchase purchase = (Purchase) attributePair.getFirst();
                String packageName = purchase.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "pair.first.packageName");
                Intrinsics.checkNotNullExpressionValue(id, "productId");
                // Requires the purchase to list at least one product. With an empty list, get(0)
                // throws.
                String iapId = (String) purchase.getProducts().get(0);
                Intrinsics.checkNotNullExpressionValue(iapId, "pair.first.products[0]");
                String purchaseToken = purchase.getPurchaseToken();
                Intrinsics.checkNotNullExpressionValue(purchaseToken, "pair.first.purchaseToken");
                // false selects the subscription receipt collection. The receipt is skipped inside
                // saveReceipt when nobody is signed in, but server verification below still runs.
                BillingViewModel.saveReceipt(packageName, id, iapId, purchaseToken, false);
                // The productId field comes from the StoreItem's product detail, while iapId is
                // the purchase's own first product id.
                ApiService instanceOfType11 = ApiService.getInstanceOfType11();
                String packageName2 = purchase.getPackageName();
                String iapId2 = (String) purchase.getProducts().get(0);
                String purchaseToken2 = purchase.getPurchaseToken();
                instanceOfType11.getClass();
                HashMap hashMap = new HashMap();
                hashMap.put("packageName", packageName2);
                hashMap.put("productId", id);
                hashMap.put("iapId", iapId2);
                hashMap.put("iapToken", purchaseToken2);
                hashMap.put("token", SessionManager.token);
                hashMap.put("validTime", String.valueOf(SessionManager.validTime));
                String url = new StringBuilder("https://").append(BaseApi.baseHost).append("/mobile/iap/3.0/googlePayment/verifyByPrisaRia").toString();
                Object matched = null;
                String postForm = NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", hashMap);
                Result result = new Result();
                // Success only when the response body is the text true, ignoring case. Any other
                // body, including null, counts as a failure.
                result.setSuccess(Boolean.parseBoolean(postForm));
                result.setResultBean(postForm);
                if (result.isSuccess()) {
                    // Takes the first book item whose billing product id appears in the purchase's
                    // products. matched is reset for each purchase, so a miss never reuses an
                    // earlier item.
                    Iterator it2 = this.bookItems.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        StoreItem storeItem = (StoreItem) next;
                        if (purchase.getProducts().contains(storeItem.billingDetails.getProductId())) {
                            matched = next;
                            break;
                        }
                    }
                    StoreItem storeItem2 = (StoreItem) matched;
                    if (storeItem2 != null && storeItem2.storeValueBean != null) {
                        StoreValueBean storeValueBean = storeItem2.getStoreValueBean();
                        com.android.billingclient.api.ProductDetails billingDetails = storeItem2.billingDetails;
                        AnalyticsTracker.logPurchase(billingViewModel.application, storeValueBean, billingDetails);
                    }
                }
                // Example: purchases that verify true, then false, give true && true = true, then
                // true && false = false. A pending purchase leaves z as it was.
                z = z && result.isSuccess();
            }
        }
        MutableLiveData purchaseResult = billingViewModel.purchaseResult;
        // postValue lets this background coroutine hand the result to observers on the main
        // thread.
        purchaseResult.postValue(new OneTimeValue(new Pair(Boolean.FALSE, z)));
        return kotlin.Unit.INSTANCE;
    }
}
