package app.billing

import com.android.billingclient.api.Purchase
import app.analytics2.OneTimeValue

internal suspend fun BillingViewModel.matchPurchases(purchases: List<Purchase>, bookItems: ArrayList<StoreItem>) {
    // check each purchase is from the products list or not
    val purchaseBookList = arrayListOf<Pair<Purchase, StoreItem>>()
    // Each purchase is paired with the first product whose productId is in it.products. Purchases with
    // no match are dropped.
    purchases.forEach {
        val bookItem = bookItems.find { bookItem ->
            it.products.contains(bookItem.billingDetails.productId)
        }
        bookItem?.let { book ->
            purchaseBookList.add(Pair(it, book))
        }
    }

    // When nothing matches, no event is posted and verification is skipped.
    if (purchaseBookList.isEmpty()) return

    // at least one purchase matches a product item
    purchaseResult.postValue(OneTimeValue(Pair(true, false)))
    // The whole bookItems list is passed here, not only the matched products.
    PurchaseVerifier(purchaseBookList, this, bookItems, null).invoke(null)
}
