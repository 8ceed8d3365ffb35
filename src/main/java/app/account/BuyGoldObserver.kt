/*
 * Reacts to LiveData updates for BuyGoldActivity, with one observer class whose behaviour is fixed
 * by the kind given at construction, so the activity registers a separate instance per stream.
 * Billing work (processing, submitting and refreshing purchases) is launched on the view model's
 * scope with the IO dispatcher, while dialogs, the gold label and the adapter are updated
 * directly. For kind 1, products from billing are matched with the view model's store values, and
 * the resulting items are posted to its loadingStatus. One-shot events arrive wrapped in
 * OneTimeValue and are read with take(), so a null result skips the branch.
 */
package app.account

import androidx.lifecycle.Observer
import app.analytics2.OneTimeValue
import app.billing.StoreItem
import app.dialog2.ConfirmDialog
import app.media.ActionCallbacks
import app.work.AppConfig
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import androidx.lifecycle.viewModelScope
import app.billing.processPurchases
import app.billing.refreshPurchase
import app.billing.submitPurchase
import app.billing.submitPurchaseAlt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.caldenor.prisaria.DialogOkListener
import com.caldenor.prisaria.memberCenterMVP.BuyGoldActivity
import com.caldenor.library.R
import com.caldenor.view.CommonDialogBuilder
import com.caldenor.network.beans.StoreValueBean
import kotlin.Pair

class BuyGoldObserver(private val activity: BuyGoldActivity,
                      private val kind: Int) : Observer<Any?> {

    /**
     * The type of t depends on kind, and each branch casts it without checking, so registering an
     * observer on a stream of a different type throws ClassCastException.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            4 -> {
                activity.goldText.text = t as String?
            }
            // In the pair, first chooses between showing and dismissing the progress dialog. On
            // dismissal, the refresh is launched first, and a false second then adds the web
            // purchase failure dialog.
            3 -> (t as OneTimeValue<Pair<*, *>>).take()?.let {
                if (it.first as Boolean) {
                    activity.progressDialog.showDialog()
                } else {
                    activity.progressDialog.dismissDialog()
                    // Refreshes the stored value on the IO dispatcher.
                    activity.iapViewModel.let { vm -> vm.viewModelScope.launch(Dispatchers.IO) { vm.refreshPurchase() } }
                    if (!(it.second as Boolean)) {
                        // The failure dialog is stored on activity.alertDialog, so the activity
                        // keeps a reference to the one currently showing.
                        activity.alertDialog = CommonDialogBuilder(activity.context)
                                .apply {
                                    showMessage(activity.getString(R.string.WebPurchaseFail))
                                    showOkButton(activity.getString(com.caldenor.prisaria.R.string.OK),
                                            DialogOkListener(activity, 19))
                                }
                                .show()
                    }
                }
            }
            // A null list is ignored and an empty list launches nothing; the edition check only
            // decides whether the alternative submit path is used for the same purchases.
            2 -> (t as List<*>?)?.let {
                val isAlt = AppConfig.isAltEdition()
                activity.iapViewModel.let { vm ->
                    if (isAlt) {
                        @Suppress("UNCHECKED_CAST")
                        if (it.isNotEmpty()) vm.viewModelScope.launch(Dispatchers.IO) { vm.submitPurchaseAlt(it as List<Purchase>) }
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        if (it.isNotEmpty()) vm.viewModelScope.launch(Dispatchers.IO) { vm.submitPurchase(it as List<Purchase>) }
                    }
                }
            }
            // Each store value is paired with the first product whose id equals its iapId. Values with
            // no match are dropped, so 3 values with 2 matching skus give 2 items.
            1 -> (t as OneTimeValue<List<ProductDetails>>).take()?.let { skus ->
                activity.iapViewModel.run {
                    val list = mutableListOf<StoreItem>()

                    // Pair every store value with the billing product that has the same IAP id
                    @Suppress("UNCHECKED_CAST")
                    (purchaseList as List<StoreValueBean>).forEach { bean ->
                        val match = skus.find { sku -> sku.productId == bean.iapId }
                        match?.let {
                            val item = StoreItem()
                            item.storeValueBean = bean
                            item.billingDetails = it
                            list.add(item)
                        }
                    }
                    loadingStatus.postValue(list)
                }
            }
            // Zero starts purchase processing, and any other value shows a notice dialog instead,
            // with only the OK label filled and the two other button labels left empty.
            0 -> (t as OneTimeValue<Int>).take()?.let {
                if (it == 0) {
                    activity.iapViewModel.let { vm -> vm.viewModelScope.launch(Dispatchers.IO) { vm.processPurchases() } }
                } else {
                    val dialog = ConfirmDialog()
                    dialog.showWithAllButtons(
                            activity.getString(R.string.dialogTitle_Notice),
                            activity.getString(R.string.x86blockNotice),
                            activity.getString(R.string.OK),
                            "", "",
                            activity.supportFragmentManager,
                            false)
                    // The listener is attached after showWithAllButtons returns, so it is in place
                    // by the time the user can press a button.
                    dialog.listener = ActionCallbacks(OnboardSkipListener, 2)
                }
            }
            else -> {
                // Any kind other than 0 to 4 lands here: it asks the billing lifecycle for
                // purchases again, then hands the item list, possibly null, to the adapter.
                activity.billingClientLifecycle.queryPurchases()
                activity.adapter.submitList(t as List<StoreItem>?)
            }
        }
    }
}
