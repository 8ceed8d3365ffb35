/*
 * Routes observed values to several screens through one Observer, where code picks the branch and
 * target is cast to the screen or adapter that branch expects. The collection branches (0, 1, 2
 * and the default) mark a view activated when a CollectionEntity is present and clear it on null.
 * The other branches mark collected cart items and log a view_cart analytics event, toggle the
 * reader's progress bar, show notifications or an empty state, set a badge count, pass web content
 * to a navigator, and store per-card load states. If code and target do not match, the cast throws
 * a ClassCastException.
 */
package com.caldenor.prisaria

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment
import com.caldenor.prisaria.memberCenterMVP.NotificationsActivity
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity
import app.models.CollectionEntity
import app.library.PublisherTemplateWebviewContent
import app.ui.holder.StoreCardAdapter
import app.cache.AppHolder
import app.bridge.ProductViewHolder
import app.adapters.MemberGridAdapter
import app.analytics2.AnalyticsTracker
import app.support.ToastHelper
import java.util.concurrent.ExecutorService

/**
 * Both target and the runtime type of each observed value must be the ones the branch for code
 * casts to.
 */
class ObserverDispatcher(val target: Any, val code: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (code) {
            0 -> {
                val entity = t as CollectionEntity?
                (target as BookDetailActivity).collectionLayout.isActivated = entity != null
            }
            1 -> {
                val entity = t as CollectionEntity?
                (target as ContentViewHolder).coverView.isActivated = entity != null
            }
            2 -> {
                val entity = t as CollectionEntity?
                (target as MediaDetailActivity).collectionContainer.isActivated = entity != null
            }
            3 -> {
                // Nothing in the cart is marked or logged while the adapter is null, but the
                // refresh at the end still runs as a no-op safe call.
                val activity = target as ShoppingCartActivity
                val adapter = activity.cartAdapter
                adapter?.let { a ->
                    val collectList = t as List<CollectionEntity>

                    // The collected list replaces the adapter's items, and each displayed product
                    // whose productId appears in it is flagged. For example, displayed A, B, C
                    // with collected B flags only B. Flags are only ever set to true here and are
                    // never cleared.
                    a.items = collectList
                    a.displayedItems?.let { list ->
                        list.forEach {
                            // This is a linear search of the collected list for each displayed
                            // product.
                            val index = collectList.indexOfFirst { e -> it.productId == e.productId }
                            if (index != -1) {
                                it.setCollection(true)
                            }
                        }
                        // The analytics event is logged only when the adapter's activity has a
                        // context.
                        a.activity.context?.let { context ->
                            val analyticsItems: List<Bundle> = list.map { bookDetailBean ->
                                val analyticsBundle = Bundle()
                                analyticsBundle.putDouble(FirebaseAnalytics.Param.PRICE, bookDetailBean.price.toDouble())
                                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, bookDetailBean.productId)
                                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, bookDetailBean.title)
                                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, bookDetailBean.publisher)
                                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, AnalyticsTracker.getContentType(bookDetailBean.fileType, bookDetailBean.mediaType))
                                // Quantity is fixed at 1 per row, so the event treats each cart
                                // row as one unit.
                                analyticsBundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1)
                                AnalyticsTracker.putCategories(analyticsBundle, bookDetailBean.categoryId)
                                analyticsBundle
                            }
                            // The total is the plain sum of row prices as doubles. For example,
                            // prices 120 and 80 give a value of 200.0.
                            val totalPrice = list.fold(0.0) { sum, bookDetailBean ->
                                sum + bookDetailBean.price.toDouble()
                            }
                            val bundle = Bundle().apply {
                                putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, ArrayList(analyticsItems))
                                putString(FirebaseAnalytics.Param.CURRENCY, "TWD")
                                putDouble(FirebaseAnalytics.Param.VALUE, totalPrice)
                            }
                            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                            firebaseAnalytics.logEvent("view_cart", bundle)
                        }
                    }
                }
                // The refresh runs after the loop above, so the collection flags set there are
                // drawn.
                activity.cartAdapter?.notifyDataSetChanged()
            }
            4 -> {
                val activity = target as EPubReaderActivity
                (t as Boolean?)?.let {
                    if (it) {
                        activity.progressBar.visibility = View.VISIBLE
                        ToastHelper.showToast(activity, Toast.LENGTH_SHORT, activity.resources.getString(com.caldenor.library.R.string.upgradingHighlightAndNotes))
                    } else {
                        activity.progressBar.visibility = View.GONE
                    }
                }
            }
            5 -> {
                val activity = target as NotificationsActivity
                (t as List<Any>).let {
                    if (it.isNotEmpty()) {
                        activity.recyclerView.visibility = View.VISIBLE
                        activity.statusView.visibility = View.GONE
                        activity.notificationsAdapter.submitList(it)
                    } else {
                        activity.recyclerView.visibility = View.GONE
                        activity.statusView.visibility = View.VISIBLE
                        if (activity.isSearching) {
                            activity.statusView.showEmpty(activity.getString(R.string.SorryCantFindAnyResult, activity.keyword), false)
                        } else {
                            activity.statusView.showEmpty(activity.getString(R.string.youHaventReceivedNotifications), false)
                        }
                    }
                }
            }
            6 -> {
                val activity = target as PubuMemberCenterActivity
                // The badge shows the list's size, so the list must be non-null whenever the grid
                // has an adapter.
                val list = t as List<Any>?
                if (activity.memberCenterOptionsGrid.adapter != null) {
                    (activity.memberCenterOptionsGrid.adapter as MemberGridAdapter).badgeCount = list!!.size
                    (activity.memberCenterOptionsGrid.adapter as MemberGridAdapter).notifyDataSetChanged()
                }
            }
            7 -> {
                val fragment = target as ContentStoreListFragment
                val contentData = t as PublisherTemplateWebviewContent
                // A null title or content is passed on as an empty string. If navigator is null,
                // nothing happens.
                val title = contentData.title ?: ""
                val content = contentData.content ?: ""
                fragment.navigator?.invoke(title, content)
            }
            8 -> {
                val adapter = target as StoreCardAdapter
                val map = t as HashMap<Any, Any>
                // Before new states are applied, a pending executor stored in storeUtils.target is
                // stopped if it is still running, and the reference is cleared.
                val storeCardUtils = adapter.storeUtils
                val executor = storeCardUtils.target as ExecutorService?
                if (executor != null) {
                    if (!executor.isShutdown) {
                        (storeCardUtils.target as ExecutorService).shutdownNow()
                    }
                    storeCardUtils.target = null
                }
                // The entries are merged into loadState, so existing keys are overwritten and
                // other keys are kept. Keys and values must be strings.
                for ((key, value) in map.entries) {
                    adapter.loadState[key as String] = value as String
                }
                adapter.notifyDataSetChanged()
            }
            else -> {
                // Any code not listed above lands here, with an AppHolder target that wraps a
                // ProductViewHolder.
                val entity = t as CollectionEntity?
                val appHolder = target as AppHolder
                (appHolder.target as ProductViewHolder).likeImage.isActivated = entity != null
            }
        }
    }
}
