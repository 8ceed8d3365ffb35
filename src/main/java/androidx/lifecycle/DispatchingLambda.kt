/*
 * Routes a single-argument callback to one of twenty-one behaviours chosen by the integer kind, so
 * one class can stand in for many small listeners across cart, reader, billing, notification,
 * category and bookcase screens. Each instance holds an untyped target that the chosen branch
 * casts to the type it expects, and p1 is cast the same way. Pairing a kind with the wrong target
 * or argument type therefore fails with a ClassCastException when the callback runs, not when the
 * instance is built. Kinds 6 and 10 return a String built from the argument, and every other
 * branch acts through side effects and returns Unit. Several branches move work off the caller's
 * thread through runOnUiThread, a single-thread executor or a view-model coroutine on the IO
 * dispatcher.
 */
package androidx.lifecycle

import app.account2.LoginManager
import android.content.Intent
import android.view.View
import app.billing.StoreItem
import app.bookcase2.BookcaseCache
import app.bookshop.DigestViewHolder
import app.category.CategoryFragment
import com.caldenor.GtLifeWebSSOLoginActivity
import com.caldenor.prisaria.CartTask
import com.caldenor.prisaria.R
import com.caldenor.prisaria.RedeemCodeActivity
import com.caldenor.prisaria.SettingActivity
import com.caldenor.prisaria.ShoppingCartActivity
import com.caldenor.prisaria.ViewUpdateTask
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment
import com.caldenor.prisaria.fragment.allyoucanscroll.DigestCategoryListFragment
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment
import com.caldenor.prisaria.fragment.settings.SettingsManageInterestFragment
import com.caldenor.prisaria.memberCenterMVP.BuyGoldActivity
import com.caldenor.prisaria.memberCenterMVP.NotificationsActivity
import com.caldenor.epubreader.epubReaderMVP.EPubReaderPresenter
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity
import app.constraints.DispatchRunnable
import app.content2.InsertRecordTask
import db.DocumentHolder
import app.digest.SearchBookcaseFragment
import app.models.PushMessage
import app.reader.ReaderCallbackAdapter
import app.category2.CategorySubPageAction
import app.support.AnalyticsTracker
import app.support.BookSyncUtils
import app.sync.CategoryFilter
import epub.tts.TtsUiTask
import app.util.ActionHandlerKt.buildActionData
import app.util.ActionHandlerKt.handleAction
import app.work.DeferredHolder
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * target and kind are fixed at construction and read only inside invoke, and the Lambda arity of 1
 * matches the single parameter of invoke.
 */
class DispatchingLambda(@JvmField val target: Any, @JvmField val kind: Int): kotlin.jvm.internal.Lambda<Any>(1), (Any?)->Any{
    override fun invoke(p1: Any?): Any {
        // Any kind above 19, and any negative kind, falls to the else branch, which expects a
        // DigestViewHolder target and a String argument.
        when(kind) {
            0 -> {
                val receiver = target as MutableLiveData<Any?>
                // setValue is the main-thread setter of LiveData, so this kind must be invoked on
                // the main thread.
                receiver.setValue(p1)
            }
            1 -> {
                val arg = p1 as String
                val returnIntent = Intent()
                returnIntent.putExtra("redeemCodeBookbuffect", arg)
                val receiver = target as RedeemCodeActivity
                // Sets result code 273 with the string extra but does not finish the activity, so
                // the caller only sees it once the activity finishes by other means.
                receiver.setResult(273, returnIntent)
            }
            2 -> {
                val arg = p1 as Boolean
                val receiver = target as ShoppingCartActivity
                // true enters selection mode and false leaves it, and both paths do nothing while
                // the cart shows no items.
                if (arg) {
                    if (!receiver.hasNoDisplayedItems()) {
                        receiver.cartAdapter!!.notifyDataSetChanged()
                        // iterate through shopping bean to hide all the spinners
                        for (bean in receiver.cartAdapter!!.displayedItems!!) {
                            bean.isHideSpinner = true
                        }
                        receiver.findViewById<View>(R.id.checkout_layout)!!.visibility = View.GONE
                        receiver.findViewById<View>(R.id.control_actionbar)!!.visibility = View.VISIBLE
                        // selectionMode is set before the second notify so that rows rebind with
                        // spinners hidden, the checkout bar gone and the control bar shown.
                        receiver.cartAdapter!!.selectionMode = true
                        receiver.cartAdapter!!.notifyDataSetChanged()
                    }
                } else {
                    if (!receiver.hasNoDisplayedItems()) {
                        receiver.cartAdapter!!.notifyDataSetChanged()
                        for (bean in receiver.cartAdapter!!.displayedItems!!) {
                            bean.isHideSpinner = false
                            bean.isCheckAlreadyBuy = false
                        }
                        // Checks are cleared with argument false before CartTask kind 2 is
                        // submitted to a fresh single-thread executor, and shutdown lets that one
                        // task finish and then frees the thread.
                        receiver.removeCheckedItems(false)
                        val executor = Executors.newSingleThreadExecutor()
                        executor.submit(CartTask(receiver, 2))
                        executor.shutdown()
                    }
                }
            }
            3 -> {
                val arg = p1 as Pair<*, *>
                val receiver = target as EPubReaderPresenter
                val view = receiver.view
                if(view != null)
                    // The Pair goes to DispatchRunnable kind 14 on the view's UI thread, and if
                    // the presenter has no view the update is dropped.
                    view.runOnUiThread(DispatchRunnable(14, arg, receiver))
            }
            4 -> {
                p1 as ArrayList<*>
                val receiver = target as SettingsManageInterestFragment
                // The list cast above rejects any other argument type before anything is shown,
                // and a new interest fragment is shown only when the host is SettingActivity.
                if (receiver.activity is SettingActivity) {
                    (receiver.activity as SettingActivity).showFragment(SettingsManageInterestFragment())
                }
            }
            5 -> {
                val isFromSlider = p1 as Boolean
                val receiver = target as EpubTTSActivity
                // Schedules TtsUiTask kind 4 on the UI thread, and the Boolean cast rejects other
                // argument types.
                receiver.runOnUiThread(TtsUiTask(receiver, 4))
            }
            6 -> {
                val range = p1 as IntRange
                val receiver = target as String
                // IntRange is inclusive while the end index of subSequence is exclusive, hence
                // last + 1. For target "abcdef" and 1..3 the result is "bcd", the empty range 3..2
                // gives an empty string, and a range past the end throws
                // IndexOutOfBoundsException.
                return receiver.subSequence(range.first, range.last + 1).toString()
            }
            7 -> {
                val iapBuy = p1 as StoreItem
                val billingDetails = iapBuy.billingDetails
                // Without billing details nothing happens, and otherwise the billing flow starts
                // and the payment-info event is logged with the same details.
                if (billingDetails != null) {
                    val receiver = target as BuyGoldActivity
                    val client = receiver.billingClientLifecycle
                    client.launchBillingFlow(receiver, billingDetails)
                    app.analytics2.AnalyticsTracker.logAddPaymentInfo(receiver, billingDetails)
                }
            }
            8 -> {
                val pushMessage = p1 as PushMessage
                val pushType = pushMessage.pushType
                var pushName = ""
                // Maps the pushType code, 0 through 19 or PRODUCT, to the label passed to
                // sendEvent, and any other code or a null type leaves the label empty.
                when (pushType) {
                    "0" -> pushName = "最新上架"
                    "1" -> pushName = "焦點話題"
                    "2" -> pushName = "商品編號"
                    "3" -> pushName = "出版社"
                    "4" -> pushName = "關鍵字"
                    "5" -> pushName = "網址"
                    "6" -> pushName = "立即閱讀"
                    "7" -> pushName = "設定"
                    "8" -> pushName = "註冊頁"
                    "9" -> pushName = "頻道頁"
                    "10" -> pushName = "頻道結帳頁"
                    "11" -> pushName = "免費書活動(菁英讀書會)"
                    "12" -> pushName = "當期搶看"
                    "13" -> pushName = "飽讀 PromoCode"
                    "14" -> pushName = "滑飽讀"
                    "15" -> pushName = "活動公版頁"
                    "16" -> pushName = "App 首頁"
                    "17" -> pushName = "外開瀏覽器"
                    "18" -> pushName = "Branch Deeplink Call"
                    "19" -> pushName = "外開 M 站導登入"
                    "PRODUCT" -> pushName = "追蹤商店"
                }

                val receiver = AnalyticsTracker.getInstance()
                receiver.sendEvent(target as NotificationsActivity,
                        pushName,
                        "開啟通知",
                        pushMessage.origin)
                // The message is marked flagged before InsertRecordTask receives it, and that task
                // runs on the IO dispatcher in the view model's scope, which cancels it if the
                // view model is cleared.
                pushMessage.flagged = true
                val receiver2 = target as NotificationsActivity
                val viewModel = receiver2.notificationsViewModel
                val vmScopeRet = viewModel.viewModelScope
                vmScopeRet.launch(Dispatchers.IO) {
                    InsertRecordTask(viewModel, pushMessage).run()
                }
                // Only non-null fields are copied, each under its own name, so absent fields
                // produce no keys at all. buildActionData turns the map into the action that is
                // then handled with the current login state.
                val data = HashMap<String, String>()
                if (pushMessage.pushType != null) {
                    data["pushType"] = pushMessage.pushType!!
                }
                if (pushMessage.notificationType != null) {
                    data["notificationType"] = pushMessage.notificationType!!
                }
                if (pushMessage.productType != null) {
                    data["productType"] = pushMessage.productType!!
                }
                if (pushMessage.stat != null) {
                    data["stat"] = pushMessage.stat!!
                }
                if (pushMessage.productIdType != null) {
                    data["productIdType"] = pushMessage.productIdType!!
                }
                if (pushMessage.badge != null) {
                    data["badge"] = pushMessage.badge!!
                }
                if (pushMessage.newsId != null) {
                    data["newsId"] = pushMessage.newsId!!
                }
                if (pushMessage.productId != null) {
                    data["productId"] = pushMessage.productId!!
                }
                if (pushMessage.publisherId != null) {
                    data["publisherId"] = pushMessage.publisherId!!
                }
                if (pushMessage.keywords != null) {
                    data["keywords"] = pushMessage.keywords!!
                }
                if (pushMessage.url != null) {
                    data["url"] = pushMessage.url!!
                }
                if (pushMessage.channelId != null) {
                    data["channelId"] = pushMessage.channelId!!
                }
                if (pushMessage.channelPage != null) {
                    data["channelPage"] = pushMessage.channelPage!!
                }
                if (pushMessage.publisherName != null) {
                    data["publisherName"] = pushMessage.publisherName!!
                }
                if (pushMessage.publisherTemplateId != null) {
                    data["publisherTemplateId"] = pushMessage.publisherTemplateId!!
                }
                if (pushMessage.digestId != null) {
                    data["digestId"] = pushMessage.digestId!!
                }
                var actionData = buildActionData(data)
                handleAction(receiver2,
                        actionData,
                        LoginManager.getInstance().isLoggedIn(receiver2))
            }
            9 -> {
                val intent = p1 as Intent
                val receiver = target as ContentStoreListFragment
                // The root category id is copied from the fragment arguments when they exist. The
                // launch uses request code 100 and is skipped when the fragment has no activity.
                if (receiver.arguments != null) intent.putExtra("rootCategoryId", receiver.arguments!!.getString("rootCategoryId"))
                var activity = receiver.activity
                if (activity != null) activity.startActivityForResult(intent, 100)
            }
            10 -> {
                val value = p1
                val self = target as AbstractCollection<*>
                // The identity check stops a collection that contains itself from recursing
                // forever in toString, so a list holding itself renders that element as (this
                // Collection). A null element becomes the string null.
                return if (value === self) "(this Collection)" else value.toString()
            }
            11 -> {
                val apiResult = p1 as String
                // Only the exact string success has an effect, and any other result leaves the
                // activity open.
                if(apiResult == "success"){
                    val receiver = target as GtLifeWebSSOLoginActivity
                    // The BookSyncUtils constructor runs before its static digestIdPrefs is read.
                    // If those prefs are null the subscribe flag is not written, yet the holder is
                    // still marked subscribed and the activity still finishes.
                    BookSyncUtils(receiver.applicationContext, 8)
                    BookSyncUtils.digestIdPrefs?.edit()?.putBoolean("digest_is_subscribe_success", true)?.apply()
                    DocumentHolder.getInstance().setSubscribed(true)
                    receiver.finish()
                }
            }
            12 -> {
                val returnedItems = p1 as ArrayList<*>
                val receiver = target as SearchBookcaseFragment
                // Runs only when both a keyword and an adapter exist, and pendingList is replaced
                // with a fresh list before the returned items are partitioned.
                if (receiver.keyWord != null) {
                    if (receiver.adapter != null) {
                        BookcaseCache.pendingList = ArrayList()
                        @Suppress("UNCHECKED_CAST")
                        val organizedItems = BookcaseCache.partitionBooks(returnedItems as ArrayList<com.caldenor.network.beans.sub.ElementDetail>)
                        val list = receiver.adapter!!.getFilteredList(receiver.bookcaseType, organizedItems, true)
                        // A null filtered list skips every UI step below, leaving the dialog, edit
                        // state and cache untouched, and the adapter is re-checked before each
                        // use.
                        if (list != null) {
                            if (receiver.adapter != null) {
                                receiver.adapter!!.searchBooks(receiver.bookcaseType, list, receiver.keyWord!!)
                            }
                            if (receiver.adapter != null) {
                                receiver.adapter!!.notifyDataSetChanged()
                            }
                            receiver.touchListener.dismissDialog()
                            receiver.cancelEdit()
                            if (receiver.dialog != null) {
                                receiver.dialog!!.dismiss()
                            }
                            if (receiver.cache.size != 0) {
                                receiver.cache.clear()
                            }
                        }
                    }
                }
            }
            13 -> {
                val it = p1 as Throwable?
                val receiver = target as DeferredHolder

                // A null argument means normal completion, and require then throws
                // IllegalArgumentException if the deferred is not already done. A
                // CancellationException cancels the deferred with interruption allowed. Any other
                // failure is unwrapped one level, so an exception with a cause is stored as that
                // cause and one without a cause is stored as itself.
                if (it == null) {
                    require(receiver.deferred.isDone)
                } else if (it is CancellationException) {
                    receiver.deferred.cancel(true)
                } else {
                    receiver.deferred.setException(it.cause ?: it)
                }
            }
            14 -> {
                val receiver = target as ReaderCallbackAdapter
                val data = p1 as java.util.HashMap<*, *>
                for (entry in data.entries) {
                    // Each key maps to several string values, and queryAnchor is called once per
                    // value with the same resolved key.
                    for (value in entry.value as Iterable<String>) {
                        val key = entry.key as CharSequence
                        // keys starting with 'p' are passed on without that prefix
                        val endSite = if (key.first() == 'p')
                            (entry.key as String).substring(1)
                        else
                            entry.key as String
                        receiver.queryAnchor(endSite, value)
                    }
                }
            }
            15 -> {
                val arg = p1 as ArrayList<*>
                val receiver = target as DigestCategoryListFragment
                receiver.setItems(arg)
            }
            16 -> {
                val favoritesEdited = p1 as Boolean
                val receiver = target as DigestFavoriteFragment
                // isEditable is set before the reload, and getContext()!! throws unless the
                // fragment is attached.
                receiver.isEditable = true
                receiver.loadFavorites(receiver.getContext()!!, false, 0, 0)
            }
            17 -> {
                val isLoggedIn: Boolean = p1 as Boolean
                val receiver = target as CategoryFragment
                val instance = receiver.activity
                // With no activity the fragment is detached and the update is skipped. Kinds 17
                // and 18 differ only in target type and in ViewUpdateTask kind, 10 versus 11.
                instance?.runOnUiThread(ViewUpdateTask(receiver, isLoggedIn, 10))
            }
            18 -> {
                val isLoggedIn: Boolean = p1 as Boolean
                val receiver = target as CategorySubPageFragment
                val instance = receiver.activity
                instance?.runOnUiThread(ViewUpdateTask(receiver, isLoggedIn, 11))
            }
            19 -> {
                p1 as ArrayList<*>
                val receiver = target as CategoryFilter
                // Stores the list, then fires the listener with false and then onEventListener.
                // Both casts allow null, so an absent listener is skipped, but a listener of any
                // other type throws ClassCastException.
                receiver.items = p1
                (receiver.listener as DispatchingLambda?)?.invoke(false)
                (receiver.onEventListener as CategorySubPageAction?)?.invoke()
            }
            else -> {
                p1 as String
                val receiver = target as DigestViewHolder
                // Fallback for every unmatched kind, setting the holder's title to the string.
                receiver.titleText.text = p1
            }
        }
        // Reached by every kind except 6 and 10, which return their String early.
        return Unit
    }
}
