package app.billing

/**
 * This is the same StoreSuspendTask as processPurchases, but with 1 as the last argument.
 */
internal suspend fun BillingViewModel.refreshPurchase() {
    StoreSuspendTask(this, null, 1).invoke(null)
}
