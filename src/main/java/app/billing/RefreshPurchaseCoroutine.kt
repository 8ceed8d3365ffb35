package app.billing

/**
 * This is the same PurchaseQueryTask as purchaseFetch, but with 1 as the last argument.
 */
internal suspend fun PurchaseManager.refreshPurchase() {
    PurchaseQueryTask(this, null, 1).invoke()
}
