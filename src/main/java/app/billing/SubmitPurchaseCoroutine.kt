/*
 * Posts Pair(true, false) to purchaseResult, then runs PurchaseVerifyTask on the purchases with 0
 * as last argument.
 */
package app.billing

import com.android.billingclient.api.Purchase
import app.analytics2.OneTimeValue

internal suspend fun BillingViewModel.submitPurchase(redeemPurchases: List<Purchase>) {
    purchaseResult.postValue(OneTimeValue(Pair(true, false)))
    PurchaseVerifyTask(redeemPurchases, this, null, 0).invoke(null)
}
