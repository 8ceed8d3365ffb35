package app.billing

import com.android.billingclient.api.Purchase
import app.analytics2.Event

internal suspend fun PurchaseManager.matchPurchases(purchases: List<Purchase>, bookItems: ArrayList<ProductItem>) {
    // check each purchase is from the products list or not
    val purchaseBookList = arrayListOf<Pair<Purchase, ProductItem>>()
    // Each purchase is paired with the first product whose productId is in it.b(). Purchases with
    // no match are dropped.
    purchases.forEach {
        val bookItem = bookItems.find { bookItem ->
            it.b().contains(bookItem.details.productId)
        }
        bookItem?.let { book ->
            purchaseBookList.add(Pair(it, book))
        }
    }

    // When nothing matches, no event is posted and verification is skipped.
    if (purchaseBookList.isEmpty()) return

    // at least one purchase matches a product item
    billingState.i(Event(Pair(true, false)))
    // The whole bookItems list is passed here, not only the matched products.
    PurchaseVerifyTask(purchaseBookList, this, bookItems, null).invoke()
}
