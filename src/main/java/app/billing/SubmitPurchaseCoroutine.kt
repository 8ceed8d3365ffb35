package app.billing

import com.android.billingclient.api.Purchase
import app.analytics2.Event

/**
 * The event is posted before the task is invoked, so observers get it first. submitPurchaseAlt
 * passes 1 instead of 0.
 */
internal suspend fun PurchaseManager.submitPurchase(redeemPurchases: List<Purchase>) {
    billingState.i(Event(Pair(true, false)))
    RedeemVerifyTask(redeemPurchases, this, null, 0).invoke()
}
