package app.billing

/**
 * Runs StoreSuspendTask with 0 as its last argument. refreshPurchase passes 1 instead.
 */
internal suspend fun BillingViewModel.processPurchases() {
    StoreSuspendTask(this, null, 0).invoke(null)
}
