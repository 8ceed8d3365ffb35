/*
 * Verifies completed Play purchases with the app server, acknowledges the verified ones, records
 * analytics for them and reports one combined outcome to BillingViewModel. invoke builds a new
 * task with the same purchases, view model and viewType and runs invokeSuspend at once. For each
 * non-pending purchase, invokeSuspend finds the matching StoreItem in viewModel.loadingStatus to
 * get the server product id, saves a receipt, and posts a form to a verify endpoint chosen by
 * viewType. On success it acknowledges the purchase and tracks it. After the last purchase it
 * posts Pair(FALSE, allSuccess) to purchaseResult.
 */
package app.billing;

import app.analytics2.OneTimeValue;
import app.bookcase.model.SessionManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import kotlin.ResultKt;
import app.support.AnalyticsTracker;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.caldenor.network.Result;
import com.caldenor.network.beans.StoreValueBean;
import com.caldenor.network.beans.ZiZiVerifyBystoreValueBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * viewType 0 posts to verifyBystoreValue and reads the raw response text as the result. Any other
 * value posts to zizi_verifyBystoreValue and parses the response into a
 * ZiZiVerifyBystoreValueBean.
 */
public final class PurchaseVerifyTask extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Selects the verify endpoint and how its response is read; invoke passes it on to each new
     * task.
     */
    public final int viewType;

    /**
     * Purchases to verify, processed in list order; every element is cast to Purchase.
     */
    public final List purchases;

    /**
     * Supplies the store list in loadingStatus, billingLifecycle for acknowledging and the
     * application for analytics; it also receives the outcome in purchaseResult.
     */
    public final BillingViewModel viewModel;

    public PurchaseVerifyTask(List purchases, BillingViewModel viewModel, Continuation completion, int viewType) {
        super(1, completion);
        this.viewType = viewType;
        this.purchases = purchases;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1) {
        int viewType = this.viewType;
        Continuation completion = (Continuation)p1;
        switch (viewType) {
            case 0: {
                // Case 0 keeps the plain-text verify path; the default case maps every other
                // viewType to 1.
                PurchaseVerifyTask task = new PurchaseVerifyTask(purchases, viewModel, completion, 0);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }

            default: {
                PurchaseVerifyTask task = new PurchaseVerifyTask(purchases, viewModel, completion, 1);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int viewType = this.viewType;
        switch (viewType) {
            case 0: {
                // Rethrows if the resume value carries a failure, before any purchase is touched.
                ResultKt.throwOnFailure(result);
                Iterator purchaseIterator = purchases.iterator();
                // Starts true, so an empty list, or one holding only pending purchases, reports
                // success.
                boolean allSuccess = true;
                BillingViewModel viewModel;
                while (true) {
                    boolean hasNext = purchaseIterator.hasNext();
                    // The field is read again before the exit check so that viewModel is assigned
                    // when the loop breaks; the final postValue needs it.
                    viewModel = this.viewModel;
                    if (!hasNext) break;
                    Purchase purchase = (Purchase)purchaseIterator.next();
                    // Purchases whose purchaseState is PENDING are skipped: no receipt, no request, no
                    // acknowledgement, and allSuccess stays as it was. A missing purchaseState reads as 1
                    // and is processed.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) continue;
                    // When loadingStatus holds no list, productId stays null and no store item is
                    // matched.
                    List storeItems = (List)viewModel.loadingStatus.getValue();
                    // Declared inside the loop, so a match found for an earlier purchase never
                    // carries over to the next one.
                    Object matched = null;
                    Integer productId;
                    if (storeItems != null) {
                        Iterator itemIterator = ((Iterable)storeItems).iterator();
                        Object candidate;
                        StoreItem candidateItem;
                        // Finds the first StoreItem whose StoreValueBean IAP id is among the
                        // purchase's products, leaving candidate null if none matches.
                        // getStoreValueBean throws for any item scanned whose bean was never set.
                        do {
                            if (!itemIterator.hasNext()) {
                                candidate = null;
                                break;
                            }
                            candidate = itemIterator.next();
                            candidateItem = (StoreItem)candidate;
                        } while (!purchase.getProducts().contains(candidateItem.getStoreValueBean().getIapId()));

                        StoreItem foundItem = (StoreItem)candidate;
                        if (foundItem != null) {
                            productId = foundItem.getStoreValueBean().getId();
                        } else {
                            productId = null;
                        }
                    } else {
                        productId = null;
                    }

                    // String.valueOf on a null Integer gives the text "null", and that text is
                    // saved and sent as productId when no item matched; a matched id of 42 gives
                    // "42".
                    String productIdText = String.valueOf(productId);
                    String packageName = purchase.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(
                            packageName,
                            "purchase.packageName"
                    );
                    // Only the first product of the purchase is saved and sent; get(0) throws on
                    // an empty product list.
                    Object firstProduct = purchase.getProducts().get(0);
                    Intrinsics.checkNotNullExpressionValue(
                            firstProduct,
                            "purchase.products[0]"
                    );
                    String product = (String)firstProduct;
                    String token = purchase.getPurchaseToken();
                    Intrinsics.checkNotNullExpressionValue(
                            token,
                            "purchase.purchaseToken"
                    );
                    // The receipt is saved before the server call, so it is stored whether or not
                    // verification later succeeds.
                    BillingViewModel.saveReceipt(
                            packageName,
                            productIdText,
                            product,
                            token,
                            true
                    );
                    ApiService api = ApiService.getInstanceOfType11();
                    String requestPackageName = purchase.getPackageName();
                    String iapId = (String)purchase.getProducts().get(0);
                    String iapToken = purchase.getPurchaseToken();
                    // getClass throws if getInstanceOfType11 returned null; the request itself
                    // goes through NetConnector.postForm.
                    api.getClass();
                    // The form carries the Play package name, the server product id text, the Play
                    // product id and the purchase token, plus the session token and validTime read
                    // from SessionManager at this moment.
                    HashMap map = new HashMap<>();
                    map.put("packageName", requestPackageName);
                    map.put("productId", productIdText);
                    map.put("iapId", iapId);
                    map.put("iapToken", iapToken);
                    map.put("token", SessionManager.token);
                    map.put("validTime", String.valueOf(SessionManager.validTime));
                    String response = NetConnector.postForm(new StringBuilder("https://").append(BaseApi.baseHost).append("/mobile/iap/3.0/googlePayment/verifyBystoreValue").toString(), "", null,
                            "application/x-www-form-urlencoded;charset=UTF-8", map);
                    Result verifyResult = new Result<>();
                    // The whole body is read as a boolean. Boolean.parseBoolean is true only for
                    // "true" in any letter case, so a null body, a JSON body or any other text
                    // counts as failure.
                    verifyResult.setSuccess(Boolean.parseBoolean(response));
                    verifyResult.setResultBean(response);
                    // Only a verified purchase is acknowledged; a failed one stays unacknowledged.
                    if (verifyResult.isSuccess()) {
                        viewModel.billingLifecycle.acknowledgePurchase(purchase);
                    }

                    // Analytics run only after success and use a second lookup that matches
                    // ProductDetails product ids rather than StoreValueBean IAP ids.
                    if (verifyResult.isSuccess()) {
                        List items = (List)viewModel.loadingStatus.getValue();
                        if (items != null) {
                            for (Object element : items) {
                                StoreItem storeItem = (StoreItem)element;
                                if (purchase.getProducts().contains(storeItem.billingDetails.getProductId())) {
                                    matched = element;
                                    break;
                                }
                            }

                            StoreItem purchasedItem = (StoreItem)matched;
                            if (purchasedItem != null) {
                                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                                ProductDetails details = purchasedItem.billingDetails;
                                String detailsProductId = details.getProductId();
                                String title = purchasedItem.getStoreValueBean().getTitle();
                                String itemName = purchasedItem.getStoreValueBean().getTitle();
                                ProductDetails.OneTimePurchaseOfferDetails priceOffer = details.getOneTimePurchaseOfferDetails();
                                // checkNotNull throws if the product has no one-time offer. That
                                // exception ends the loop after this purchase was acknowledged, so
                                // later purchases are not processed and no purchaseResult is
                                // posted.
                                Intrinsics.checkNotNull(priceOffer);
                                double priceMicros = priceOffer.getPriceAmountMicros();
                                // priceMicros is a double, so the division keeps the fraction:
                                // 1990000 micros gives 1.99.
                                Double price = new Double(priceMicros / 1000000);
                                ProductDetails.OneTimePurchaseOfferDetails currencyOffer = details.getOneTimePurchaseOfferDetails();
                                Intrinsics.checkNotNull(currencyOffer);
                                String currency = currencyOffer.getPriceCurrencyCode();
                                // The StoreValueBean title fills both the title and item-name
                                // arguments, and the Play product id is passed twice.
                                tracker.trackPurchase(
                                        detailsProductId,
                                        title,
                                        details.getProductId(),
                                        itemName,
                                        price,
                                        currency,
                                        "iGold",
                                        "iGold",
                                        null
                                );
                                StoreValueBean storeValueBean = purchasedItem.getStoreValueBean();
                                // Logs the same purchase a second time through the analytics2
                                // tracker, using the application, the StoreValueBean and the
                                // ProductDetails.
                                app.analytics2.AnalyticsTracker.logPurchase(
                                        viewModel.application,
                                        storeValueBean,
                                        details
                                );
                            }
                        }
                    }

                    // Once allSuccess is false this test fails for every later purchase, so it
                    // never turns back to true; verify results true, false, true end with false.
                    if (allSuccess && verifyResult.isSuccess()) {
                        allSuccess = true;
                        continue;
                    }
                    allSuccess = false;
                }

                // postValue lets this run off the main thread. The first element of the pair is
                // always FALSE in this task; the second is the combined outcome.
                viewModel.purchaseResult.postValue(new OneTimeValue(new Pair(
                        Boolean.FALSE,
                        allSuccess
                )));
                return Unit.INSTANCE;
            }

            default: {
                // Same flow as case 0 except for the endpoint and how the response is read; here
                // the final postValue happens inside the loop once the iterator is exhausted.
                ResultKt.throwOnFailure(result);
                Iterator purchaseIterator = purchases.iterator();
                boolean allSuccess = true;
                while (true) {
                    boolean hasNext = purchaseIterator.hasNext();
                    BillingViewModel viewModel = this.viewModel;
                    if (!hasNext) {
                        viewModel.purchaseResult.postValue(new OneTimeValue(new Pair(
                                Boolean.FALSE,
                                allSuccess
                        )));
                        return Unit.INSTANCE;
                    }
                    Purchase purchase = (Purchase)purchaseIterator.next();
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) continue;
                    List storeItems = (List)viewModel.loadingStatus.getValue();
                    Object matched = null;
                    Integer productId;
                    if (storeItems != null) {
                        Iterator itemIterator = ((Iterable)storeItems).iterator();
                        Object candidate;
                        StoreItem candidateItem;
                        do {
                            if (!itemIterator.hasNext()) {
                                candidate = null;
                                break;
                            }
                            candidate = itemIterator.next();
                            candidateItem = (StoreItem)candidate;
                        } while (!purchase.getProducts().contains(candidateItem.getStoreValueBean().getIapId()));

                        StoreItem foundItem = (StoreItem)candidate;
                        if (foundItem != null) {
                            productId = foundItem.getStoreValueBean().getId();
                        } else {
                            productId = null;
                        }
                    } else {
                        productId = null;
                    }

                    String productIdText = String.valueOf(productId);
                    String packageName = purchase.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(
                            packageName,
                            "purchase.packageName"
                    );
                    Object firstProduct = purchase.getProducts().get(0);
                    Intrinsics.checkNotNullExpressionValue(
                            firstProduct,
                            "purchase.products[0]"
                    );
                    String product = (String)firstProduct;
                    String token = purchase.getPurchaseToken();
                    Intrinsics.checkNotNullExpressionValue(
                            token,
                            "purchase.purchaseToken"
                    );
                    BillingViewModel.saveReceipt(
                            packageName,
                            productIdText,
                            product,
                            token,
                            true
                    );
                    BaseApi api = ApiService.getInstanceOfType11();
                    String requestPackageName = purchase.getPackageName();
                    String iapId = (String)purchase.getProducts().get(0);
                    String iapToken = purchase.getPurchaseToken();
                    api.getClass();
                    Result verifyResult = new Result<>();
                    HashMap map = new HashMap<>();
                    map.put("packageName", requestPackageName);
                    map.put("productId", productIdText);
                    map.put("iapId", iapId);
                    map.put("iapToken", iapToken);
                    map.put("token", SessionManager.token);
                    map.put("validTime", String.valueOf(SessionManager.validTime));
                    // Sends the same form fields as case 0, to zizi_verifyBystoreValue.
                    String response = NetConnector.postForm(new StringBuilder("https://").append(BaseApi.baseHost).append("/mobile/iap/3.0/googlePayment/zizi_verifyBystoreValue").toString(), "", null,
                            "application/x-www-form-urlencoded;charset=UTF-8", map);
                    // Success needs a non-null parsed bean whose result is true; a null bean or
                    // result false sets success false and a null result bean.
                    ZiZiVerifyBystoreValueBean verifyBean = api.jsonParser.parser(response, ZiZiVerifyBystoreValueBean.class);
                    if (verifyBean != null && verifyBean.getResult()) {
                        verifyResult.setSuccess(true);
                        verifyResult.setResultBean(verifyBean);
                    } else {
                        verifyResult.setSuccess(false);
                        verifyResult.setResultBean(null);
                    }

                    if (verifyResult.isSuccess()) {
                        viewModel.billingLifecycle.acknowledgePurchase(purchase);
                    }

                    if (verifyResult.isSuccess()) {
                        List items = (List)viewModel.loadingStatus.getValue();
                        if (items != null) {
                            for (Object element : items) {
                                StoreItem storeItem = (StoreItem)element;
                                if (purchase.getProducts().contains(storeItem.billingDetails.getProductId())) {
                                    matched = element;
                                    break;
                                }
                            }

                            StoreItem purchasedItem = (StoreItem)matched;
                            if (purchasedItem != null) {
                                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                                ProductDetails details = purchasedItem.billingDetails;
                                String detailsProductId = details.getProductId();
                                String title = purchasedItem.getStoreValueBean().getTitle();
                                String itemName = purchasedItem.getStoreValueBean().getTitle();
                                ProductDetails.OneTimePurchaseOfferDetails priceOffer = details.getOneTimePurchaseOfferDetails();
                                Intrinsics.checkNotNull(priceOffer);
                                // The long is cast to double before dividing, so 1990000 micros
                                // gives 1.99 rather than a truncated 1.
                                double priceValue = (double)priceOffer.getPriceAmountMicros() / 1000000;
                                Double price = new Double(priceValue);
                                ProductDetails.OneTimePurchaseOfferDetails currencyOffer = details.getOneTimePurchaseOfferDetails();
                                Intrinsics.checkNotNull(currencyOffer);
                                String currency = currencyOffer.getPriceCurrencyCode();
                                tracker.trackPurchase(
                                        detailsProductId,
                                        title,
                                        details.getProductId(),
                                        itemName,
                                        price,
                                        currency,
                                        "iGold",
                                        "iGold",
                                        null
                                );
                                StoreValueBean storeValueBean = purchasedItem.getStoreValueBean();
                                app.analytics2.AnalyticsTracker.logPurchase(
                                        viewModel.application,
                                        storeValueBean,
                                        details
                                );
                            }
                        }
                    }

                    // Same latch as case 0: the first failed verification makes the posted outcome
                    // false, whatever follows it.
                    if (allSuccess && verifyResult.isSuccess()) {
                        allSuccess = true;
                        continue;
                    }
                    allSuccess = false;
                }
            }
        }
    }
}
