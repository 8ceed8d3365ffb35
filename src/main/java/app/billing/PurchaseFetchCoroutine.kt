package app.billing

/**
 * Runs PurchaseQueryTask with 0 as its last argument. refreshPurchase passes 1 instead.
 */
internal suspend fun PurchaseManager.purchaseFetch() {
    PurchaseQueryTask(this, null, 0).invoke()
}
