package app.billing

import com.android.billingclient.api.Purchase
import app.analytics2.Event

/**
 * Posts the loading state and hands the purchases to the second verify task.
 */
internal suspend fun PurchaseManager.submitPurchaseAlt(redeemPurchases: List<Purchase>) {
    billingState.i(Event(Pair(true, false)))
    // This differs from submitPurchase only in the last argument, 1 instead of 0.
    RedeemVerifyTask(redeemPurchases, this, null, 1).invoke()
}
