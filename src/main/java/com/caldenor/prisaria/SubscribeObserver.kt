/*
 * Handles LiveData events for a subscription screen, with type choosing the payload. Type 0 takes
 * an API result and either starts loading products and channel info or shows a notice. Type 1
 * pairs billing product details with the server's products and fills the list. Type 2 matches
 * purchases against that list in the background. Other types show or close a loading dialog and
 * report the purchase outcome. productDetailsList is shared: type 0 clears it, type 1 fills it and
 * type 2 reads it.
 */
package com.caldenor.prisaria

import app.account2.LoginManager
import app.analytics2.OneTimeValue
import android.view.View
import androidx.lifecycle.Observer
import app.network.api.NetConnector
import app.billing.StoreItem
import app.billing.matchPurchases
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.caldenor.network.beans.sub.ProductDetail
import app.dialog2.ConfirmDialog
import app.media.ActionCallbacks
import java.util.Collections

class SubscribeObserver(val activity: SubscribeChannelActivity, val type: Int) : Observer<Any?> {

	override fun onChanged(event: Any?) {
		when (type) {
			0 -> {	// OneTimeValue<Integer>
				val event = event as OneTimeValue<Int>
				// While loadingDataFlag is set the value is read with take(), otherwise through
				// value. A null result returns before the flag is cleared.
				val api_result = if (activity.loadingDataFlag) event.take() else event.value
				if (api_result == null) return
				activity.loadingDataFlag = false
				if (api_result == 0) {
					val activity2 = activity.selfActivity
					if (activity.productList == null) {
						activity.productDetailsList.clear()
						activity.loadingLayout.visibility = View.VISIBLE
						activity.ensureExecutor()
						activity.executor.submit(SubscribeChannelTask(activity, 0))
					} else {
						activity.populateProducts(activity2)
					}
					if (activity.channelId != "1") {
						if (activity.channelContent == null) {
							activity.ensureExecutor()
							activity.executor.submit(SubscribeChannelTask(activity, 1))
						} else {
							activity.updateChannelInfo()
						}
					} else {
						// Channel "1": hide the channel info views
						activity.channelBookCountText.visibility = View.GONE
						activity.updateTimeText.visibility = View.GONE
						activity.tempTopView.visibility = View.GONE
					}
				} else {
					// 提示warning view
					val dialogFragment = activity.supportFragmentManager
					val callback = EmptyInvoker(1)
					val confirmDialog = ConfirmDialog()
					confirmDialog.showWithAllButtons(activity.getString(com.caldenor.library.R.string.dialogTitle_Notice), activity.getString(com.caldenor.library.R.string.x86blockNotice), activity.getString(com.caldenor.library.R.string.OK), "", "", dialogFragment, false)
					confirmDialog.listener = ActionCallbacks(callback, 2)
				}
			}
			1 -> {	// OneTimeValue<List> of billing details
				val event = event as OneTimeValue<List<com.android.billingclient.api.ProductDetails>>
				val list = event.take()
				if (list == null) return
				// Any last response code other than 200 shows the offline view.
				val requestFailed = NetConnector.lastResponseCode != 200
				activity.unconnectView?.setVisibility(if (requestFailed) android.view.View.VISIBLE else android.view.View.GONE)
				activity.loadingLayout.visibility = View.GONE
				val productItems = activity.productDetailsList
				// Pair each billing detail with the product that has the same IAP id
				for (billingDetail in list) {
					for (detail in activity.productList as List<ProductDetail>) {
						if (billingDetail.productId == detail.iapId) {
							val storeItem = StoreItem()
							storeItem.productDetail = detail
							storeItem.billingDetails = billingDetail
							productItems.add(storeItem)
							break
						}
					}
				}
				activity.billingLifecycle.queryPurchases()
				// Collections.sort is stable, so after the second sort, items that are equal under
				// comparator 1 keep their order from comparator 0.
				Collections.sort(productItems, SortComparator(0))
				Collections.sort(productItems, SortComparator(1))
				activity.populateProducts(activity.selfActivity)
			}
			2 -> {	// List
				val event = event as List<*>?
				if (event != null) {
					// Matching runs on the IO dispatcher inside the view model scope; a null list
					// is ignored.
					activity.subscribeViewModel.let { vm -> vm.viewModelScope.launch(Dispatchers.IO) { vm.matchPurchases(event as List<Purchase>, activity.productDetailsList) } }
				}
			} else -> {
				val event = event as OneTimeValue<Pair<Boolean, Boolean>>
				val api_result = event.take()
				if (api_result == null) return
				// first decides between showing and closing the loading dialog. On close, second
				// picks the outcome, and success also notifies login listeners before onSuccess.
				if (api_result.first) {
					activity.loadingDialog.showDialog()
				} else {
					activity.loadingDialog.dismissDialog()
					val isSuccess = api_result.second
					val billingCallback = activity.purchaseCallback
					if (isSuccess) {
						LoginManager.getInstance().loginNotifier.notifyChanged()
						billingCallback.onSuccess()
					} else {
						billingCallback.onFailure()
					}
				}
			}

		}	// end when
	}

}
