package app.billing

import com.android.billingclient.api.Purchase
import app.analytics2.OneTimeValue

/**
 * Posts the loading state and hands the purchases to the second verify task.
 */
internal suspend fun BillingViewModel.submitPurchaseAlt(redeemPurchases: List<Purchase>) {
    purchaseResult.postValue(OneTimeValue(Pair(true, false)))
    // This differs from submitPurchase only in the last argument, 1 instead of 0.
    PurchaseVerifyTask(redeemPurchases, this, null, 1).invoke(null)
}
