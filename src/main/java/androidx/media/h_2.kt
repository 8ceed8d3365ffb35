// Actions 0 and 1 read the connection records of MediaBrowserServiceCompat, which the media
// library keeps to its own package; this class sits in that package.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package androidx.media

import app.account2.AccountManager
import app.account2.BookcaseSync
import app.bookcase.model.SessionManager
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Messenger
import android.support.v4.os.ResultReceiver
import android.telephony.TelephonyManager
import app.network.api.ApiService
import app.network.api.NetConnector
import app.network.api.BaseApi
import app.dialog2.BindCallback
import app.dialog2.BindingController
import app.bookcase3.BookcaseFolderFragment
import app.bookcase3.BookcaseTask2
import app.bookcase3.BookcaseTask
import app.bookcase3.FolderAdapter
import app.bookcase3.FolderViewHolder2
import app.sync.AppUtils
import app.cache2.ElementDetailHolder
import app.codec.Base64Util
import com.facebook.FacebookSdk
import com.caldenor.base.BaseGlobalActivity
import com.caldenor.prisaria.BackgroundTaskRunner
import com.caldenor.prisaria.CheckoutActivity
import com.caldenor.prisaria.EsliteLoginActivity
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.TaskDispatcher
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.network.beans.AccessTokenBean
import com.caldenor.network.beans.ProfileBean
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.network.beans.sub.FolderListBean
import com.caldenor.shopping.CalculateTotalBean
import com.caldenor.shopping.PaymentBean
import app.bookcase.model.BookcaseFolder
import app.bookcase.model.DeviceUtils
import app.crashreport.CrashReporter
import app.work.AppConfig
import app.crash.shield.CrashShieldHandler
import app.log.DebugUtils
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuBuilder
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.FeatureExtractor
import com.facebook.appevents.suggestedevents.PredictionHistoryManager
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import org.json.JSONObject
import app.payment.BookFolderMoveTask
import query.BookQuery
import query.SearchAnchorCallback
import app.reader.ClickRunnable
import app.reader.ReaderCallbackAdapter
import com.facebook.internal.Utility
import kotlin.jvm.internal.Ref.ObjectRef
import tasks.BookItem
import source.BookSource
import source.CallbackKey
import source.PendingTask
import app.result.ResultListener
import source.TaskCallback
import source.TaskPool
import app.support.DeferredActionTask
import app.support.RegisterHelper
import app.analytics2.AnalyticsTracker
import app.account2.LoginManager
import app.download.BookDownloader
import app.util.CartCipherHolder
import account.ui.ActionDispatcher
import account.ui.BookcaseUtils
import account.ui.LoginTask
import app.util.MultiRoleHolder
import java.io.Serializable
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * [Runnable] that performs one of several unrelated actions, selected by [a].
 * The meaning of the other slots depends on the selected action.
 */
class h_2 : Runnable {

    /** Selects the action performed by [run]. */
    @JvmField
    val a: Int
    /**
     * Holds the object the selected action works on, and each action casts it to its own type. It
     * is the service adapter for actions 0, 1 and 8, the checkout screen for 2, the login activity
     * for 3 and the task pool for 7. For action 4 it is the String key passed to
     * PredictionHistoryManager.addPrediction, and for action 12 it is an ObjectRef whose element
     * lists the items searched for the item to open.
     */
    @JvmField
    val c: Any?
    /** Writable because action 9 stores the GT MIN here. */
    @JvmField
    var b: Any? = null
    /** Writable because action 9 stores the GT password here. */
    @JvmField
    var d: Any? = null
    /**
     * Fourth slot, whose type also depends on the action: a callback token or ResultReceiver for 0
     * and 1, the JSON view data for 4, the Context for 9, a BindCallback for 10, a MultiRoleHolder
     * for 11, a fragment for 12, and a folder path String for the default branch.
     */
    @JvmField
    val e: Any?

    constructor(target: Any?, second: Any?, third: Any?, fourth: Any?, action: Int) {
        // The first argument goes to c, and the rest fill b, d and e in order.
        a = action
        c = target
        b = second
        d = third
        e = fourth
    }

    /**
     * The Boolean is never read. It only gives this overload a signature distinct from the first,
     * so that the target can be passed last while b, d and e keep their order.
     */
    constructor(first: Any?, second: Any?, third: Any?, target: Any?, action: Int, flag: Boolean) {
        a = action
        b = first
        d = second
        e = third
        c = target
    }

    /**
     * Unlike the overloads around it, this one stores the String in d and the Serializable in c,
     * with the second argument going to e.
     */
    constructor(first: Any?, second: Any?, text: String?, value: Serializable?, action: Int) {
        a = action
        b = first
        e = second
        d = text
        c = value
    }

    /**
     * Here the Serializable lands in b and the String in d, while c and e keep the target and the
     * fourth argument.
     */
    constructor(target: Any?, text: String?, value: Serializable?, fourth: Any?, action: Int) {
        a = action
        c = target
        d = text
        b = value
        e = fourth
    }

    /**
     * Fixes the action to 9 and leaves b and d null. run fills them with the MIN and password it
     * reads or derives.
     */
    constructor(context: Context, activity: BaseGlobalActivity) {
        a = 9
        e = context
        c = activity
    }

    /**
     * Fixes the action to 1. The String argument is not stored, the Bundle goes to d and the
     * ResultReceiver to e, matching the slots that action 1 reads.
     */
    constructor(target: ReaderCallbackAdapter, dispatcher: ActionDispatcher, ignored: String?, options: Bundle?, resultReceiver: ResultReceiver?) {
        a = 1
        c = target
        b = dispatcher
        d = options
        e = resultReceiver
    }

    /**
     * status starts at 1 and only action 3 can lower it to 0, after which it is handed to the UI
     * runnable. In action 12 it is therefore still 1 when read.
     */
    override fun run() {
        var status = 1
        when (a) {
            // 0: unsubscribe callback (MediaBrowserService)
            0 -> {
                // The client is identified by the binder of the Messenger held by the dispatcher,
                // and mConnections in MediaBrowserServiceCompat is keyed by that binder.
                val binder = ((b as ActionDispatcher).target as Messenger).binder
                val adapter = c as ReaderCallbackAdapter
                // getOrDefault yields null for a binder that has no connection record, and in that
                // case the action does nothing.
                val record = (adapter.target as MediaBrowserServiceCompat).mConnections.getOrDefault(binder, null)
                if (record != null) {
                    val subscriptions = record.subscriptions
                    val parentId = d as String
                    val token = e as IBinder?
                    if (token == null) {
                        subscriptions.remove(parentId)
                    } else {
                        val list = subscriptions[parentId]
                        if (list != null) {
                            // Removal goes through the iterator so the list can shrink during the
                            // walk. Every pair whose first element is the same token object
                            // (compared by identity, not equals) is dropped, not only the first
                            // match.
                            val it = list.iterator()
                            while (it.hasNext()) {
                                if (token === it.next().first) {
                                    it.remove()
                                }
                            }
                            // Once the last callback for the parent id is gone, its key is
                            // removed, so an emptied subscription does not stay in the map.
                            if (list.size == 0) {
                                subscriptions.remove(parentId)
                            }
                        }
                    }
                }
            }

            // 1: send an error result to the receiver of a known connection (MediaBrowserService)
            1 -> {
                // Looks up the connection record the same way as action 0, from the dispatcher's
                // Messenger binder.
                val binder = ((b as ActionDispatcher).target as Messenger).binder
                val adapter = c as ReaderCallbackAdapter
                val record = (adapter.target as MediaBrowserServiceCompat).mConnections.getOrDefault(binder, null)
                // Without a record, the options bundle is only turned into a string and nothing is
                // sent. With a record, the receiver gets result code -1 and a null bundle.
                if (record == null) {
                    Objects.toString(d as Bundle?)
                } else {
                    (e as ResultReceiver).send(-1, null)
                }
            }

            // 2: recalculate the checkout total for the chosen payment method
            2 -> {
                // The String in d is written to orderId here. It is read back below both as the
                // method compared with STORED_VALUE and as the method form field.
                val holder = c as CheckoutActivity
                holder.orderId = d as String
                val payment = b as PaymentBean
                // The price is truncated toward zero before becoming text. If the price has a
                // fraction, a value such as 349.9 is sent as "349".
                holder.pendingPaymentMethod = payment.price.toInt().toString()
                val payMethod = holder.orderId
                val prepaid = holder.prepaidAmount
                // Because && binds tighter than ||, this yields "0" either when the balance covers
                // the price and the method isn't STORED_VALUE, or when prepaidAmount is 0. For
                // example, a balance of 500 against a price of 300 with method "CREDIT" gives "0".
                // The same numbers with method "STORED_VALUE" and a prepaid amount of 200 give
                // "500".
                holder.selectedPayType = if (payment.balance >= payment.price && payMethod != "STORED_VALUE" || prepaid == 0) "0"
                    else payment.balance.toString()
                val retailApi = ApiService.getInstanceOfType11()
                val totalPrice = holder.pendingPaymentMethod
                val useBalance = holder.selectedPayType
                val method = holder.orderId
                val couponAmount = holder.couponAmountValue
                // The four form fields are read back from the screen after being set above, and a
                // null coupon amount is sent as "0".
                val params = HashMap<String, String?>()
                params["totalPrice"] = totalPrice
                params["useBalance"] = useBalance
                params["method"] = method
                params["couponAmt"] = couponAmount ?: "0"
                // The form post is synchronous, so this action must run off the main thread. Its
                // raw response text is parsed below.
                val response = NetConnector.postForm(
                    StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/retail/4.0/calculateTotal").toString(),
                    "",
                    null,
                    "application/x-www-form-urlencoded;charset=UTF-8",
                    params
                )
                var totalBean: CalculateTotalBean? = null
                // A null or empty response, or one that fails to parse, leaves totalBean null. The
                // exception is printed and the action continues with defaults.
                if (response != null && response != "") {
                    try {
                        totalBean = retailApi.jsonParser.parser(response, CalculateTotalBean::class.java)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                // The handling fee, or 0 when there is no parsed result, is stored before the UI
                // runnable is posted, so that runnable sees the new value.
                holder.voucherCount = totalBean?.handleFee ?: 0
                holder.runOnUiThread(BackgroundTaskRunner(this, 1))
            }

            // 3: Eslite login with the received access token
            3 -> {
                // token, validTime and refreshToken come from d, b and e. All three must be
                // non-empty, otherwise the failure is logged and status stays 1.
                val manager = LoginManager.getInstance().loginConfig
                val token = d as String?
                val validTime = b as String?
                val refreshToken = e as String?
                if (token != null && token.length > 0
                    && validTime != null && validTime.length > 0
                    && refreshToken != null && refreshToken.length > 0
                ) {
                    // Stored account info is reset and the login type is recorded before the new
                    // token is saved.
                    manager.saveAccountInfo(0, "", "")
                    val listener = manager.callback
                    val prefs = manager.settings
                    // Each setting is written through its own edit and apply, so each write stands
                    // on its own.
                    prefs.edit().putString("LoginType", "ESLITE").apply()
                    prefs.edit().putInt("LoginMsg", 0).apply()
                    // Code 20 is stored as the binding status. Further down it is turned into a
                    // login type name for the analytics login event.
                    LoginManager.getInstance().userState.bindingStatusCode = 20
                    val context = manager.context
                    var loginFailed = false
                    if (BookDownloader.getInstance().isNetworkConnected(context)) {
                        try {
                            val session = LoginManager.getInstance().userState
                            val tokenBean = AccessTokenBean()
                            tokenBean.setToken(token)
                            tokenBean.setValidTime(validTime)
                            session.accessToken = tokenBean
                            session.token = refreshToken
                            // validTime must parse as a Long. A non-numeric value throws here, and
                            // the catch below marks the login as failed.
                            SessionManager.setToken(validTime.toLong(), token)
                            prefs.edit().putString("accessToken", token).apply()
                            prefs.edit().putString("accessToken_time", validTime).apply()
                            prefs.edit().putString("esRefreshToken", refreshToken).apply()
                            // Both timestamps are set to the current time, so the next token check
                            // is due immediately.
                            prefs.edit().putLong("accessToken_next_checktime", System.currentTimeMillis()).apply()
                            prefs.edit().putLong("gt_accessToken_current_time", System.currentTimeMillis()).apply()
                            System.gc()
                            val result = ApiService.getInstanceOfType10().getProfile()
                            // When the profile request fails, the profile preferences and user
                            // state keep their old values, but the rest of the login sequence
                            // still runs.
                            if (result.isSuccess) {
                                prefs.edit().putString("account", (result.resultBean as ProfileBean).account).apply()
                                prefs.edit().putString("icon", (result.resultBean as ProfileBean).icon).apply()
                                prefs.edit().putString("userId", (result.resultBean as ProfileBean).userId).apply()
                                prefs.edit().putString("nickname", (result.resultBean as ProfileBean).nickname).apply()
                                // Copies profile values into the shared user state, in addition to
                                // the preferences written just above.
                                LoginManager.getInstance().userState.userName = (result.resultBean as ProfileBean).account
                                LoginManager.getInstance().userState.userId = (result.resultBean as ProfileBean).icon
                                LoginManager.getInstance().userState.libraryName = (result.resultBean as ProfileBean).userId
                                LoginManager.getInstance().userState.userEmail = (result.resultBean as ProfileBean).nickname
                            }
                            // After the token is saved, the stored value, cached books, buffet
                            // permission, analytics, cart, library detail and login-success steps
                            // run in this order. Any exception among them stops the rest.
                            manager.refreshStoredValue()
                            AccountManager.cacheBooks()
                            manager.checkBuffetPermission()
                            AnalyticsTracker.logUserRole(DeviceUtils.context)
                            AnalyticsTracker.logLogin(
                                DeviceUtils.context,
                                org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode)
                            )
                            listener?.sendCancelMessage()
                            CartCipherHolder.instance2.loadCart()
                            manager.refreshLibraryDetail()
                            AccountManager.runInBackground()
                            manager.onLoginSuccess(true)
                            manager.sendDigestHyperlinkBroadcast()
                        } catch (ex: Exception) {
                            // Any exception in the sequence sets loginFailed, which suppresses the
                            // success log and keeps status at 1. The error is uploaded, logged and
                            // saved as a crash log.
                            loginFailed = true
                            ex.printStackTrace()
                            DebugUtils.uploadInBackground(context, "user", "getAccessToken exception " + ex.toString())
                            CrashReporter.logMessage("getAccessToken catch exception !!")
                            CrashReporter.saveCrashLog(context, ex)
                            // ensureReady is called only when the login config has a callback.
                            if (listener != null) {
                                DebugUtils.ensureReady()
                            }
                        }
                    }
                    // status becomes 0 only when the token check passed and the try block did not
                    // throw. The UI runnable then receives 0 instead of 1.
                    if (!loginFailed) {
                        DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[Eslite][Login] success!!")
                        status = 0
                    }
                } else {
                    DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[Eslite][Login] fail: token or validTime is nil.")
                }
                (c as EsliteLoginActivity).runOnUiThread(
                    androidx.viewpager2.widget.n(this, status, 4)
                )
            }

            // 4: classify the text with the model and store the label
            4 -> {
                // d holds the text to classify, b the listener whose activityName is read, e the
                // view's JSON data, and c the key for the prediction history.
                val message = d as String?
                if (!CrashShieldHandler.isShielded(this)) {
                    try {
                        // The application name is lowercased with the default locale and used both
                        // for the dense features and for the text feature.
                        val countryCode = Utility.getAppName(FacebookSdk.getApplicationContext()) as String
                        val textLower = countryCode.lowercase(Locale.getDefault())
                        val patternVector = FeatureExtractor.getDenseFeatures(
                            e as JSONObject,
                            textLower
                        )
                        // The listener in b is the instance whose private activityName field is
                        // read below.
                        val modelConfig = b as ViewOnClickListener
                        // A failure reading activityName shields ViewOnClickListener and continues
                        // with a null version. The SDK keeps the field to itself.
                        val version = if (CrashShieldHandler.isShielded(ViewOnClickListener::class.java)) null
                            else try {
                                ViewOnClickListener::class.java.getDeclaredField("activityName")
                                    .apply { isAccessible = true }.get(modelConfig) as String?
                            } catch (ex: Throwable) {
                                CrashShieldHandler.shieldCrash(ViewOnClickListener::class.java, ex)
                                null
                            }
                        // A null message or null version throws here. The Exception handler below
                        // then ends the action without a prediction.
                        val inputText = FeatureExtractor.getTextFeature(message!!, version!!, textLower)
                        // Without dense features, no prediction is made and nothing is recorded.
                        if (patternVector != null) {
                            val labels = ModelManager.predict(
                                ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                                arrayOf(patternVector),
                                arrayOf(inputText)
                            )
                            // A null result from ModelManager.predict ends the action with nothing
                            // recorded.
                            if (labels != null) {
                                // Only the first label is used. "other" is saved in the
                                // prediction history but not processed further.
                                val label = labels[0]
                                // The label is stored under the key in c before the "other" check,
                                // so every label is kept in the history.
                                PredictionHistoryManager.addPrediction(c as String, label)
                                if (label != "other") {
                                    // processPredictedResult is private to the SDK's companion.
                                    ViewOnClickListener.Companion::class.java.getDeclaredMethod(
                                        "processPredictedResult",
                                        String::class.java,
                                        String::class.java,
                                        FloatArray::class.java
                                    ).apply { isAccessible = true }.invoke(ViewOnClickListener.Companion, label, message, patternVector)
                                }
                            }
                        }
                    } catch (ex: Exception) {
                    } catch (throwable: Throwable) {
                        // Throwables that are not Exceptions are reported to CrashShieldHandler
                        // against this instance, which is the same object checked at the start of
                        // the action.
                        CrashShieldHandler.shieldCrash(this, throwable)
                    }
                }
            }

            // 5: book source fetch
            5 -> {
                (c as BookSource).fetch(
                    b as BookQuery,
                    d as ResultListener,
                    e as SearchAnchorCallback
                )
            }

            // 6: forward submit through target delegate
            6 -> {
                // Sends the same query, listener and anchor callback that action 5 uses, but to
                // the panel of the CallbackKey instead of to a BookSource.
                val delegate = (c as CallbackKey).panel
                delegate.submit(
                    b as BookQuery,
                    d as ResultListener,
                    e as SearchAnchorCallback
                )
            }

            // 7: deliver the result once no task is pending, then release the pool's executor when idle
            7 -> {
                // The pending-count check, delivery, removal and executor shutdown all run under
                // the pool's lock, so two of these runnables cannot both see an empty set and shut
                // the executor down twice.
                val pool = c as TaskPool
                synchronized(pool) {
                    // While the PendingTask still has pending work, nothing happens and the
                    // callback stays in activeTasks.
                    if ((b as PendingTask).pendingCount == 0) {
                        try {
                            (d as TaskCallback).deliver(e)
                        } finally {
                            // Removal sits in finally, so the callback leaves activeTasks even
                            // when deliver throws.
                            pool.activeTasks.remove(d as TaskCallback)
                            if (pool.activeTasks.isEmpty()) {
                                // The executor is shut down and cleared only when the last active
                                // callback is removed.
                                pool.executor.shutdown()
                                pool.executor = null
                            }
                        }
                    }
                }
            }

            // 8: close the previous submenu and open the item's submenu
            8 -> {
                // The popup (appcompat's CascadingMenuPopup) and its submenu info are package
                // private in the library, so their fields are reached by reflection.
                val prev = b
                // b holds the previously opened submenu's info, or null when there is none. Only a
                // non-null value causes anything to be closed.
                if (prev != null) {
                    val adapter = c as ReaderCallbackAdapter
                    // The flag is set to true around the close and reset to false afterwards, so
                    // only this close is treated as immediate.
                    val closingSubmenu = Class.forName("androidx.appcompat.view.menu.CascadingMenuPopup")
                        .getDeclaredField("mShouldCloseImmediately").apply { isAccessible = true }
                    // adapter.target is the popup instance whose mShouldCloseImmediately field is
                    // toggled.
                    closingSubmenu.setBoolean(adapter.target, true)
                    (prev.javaClass.getDeclaredField("menu").apply { isAccessible = true }.get(prev) as MenuBuilder).close(false)
                    closingSubmenu.setBoolean(adapter.target, false)
                }
                val item = d as MenuItemImpl
                // Only an item that is enabled and has a submenu is performed on the MenuBuilder
                // in e. Other items leave the menu as it is.
                if (item.isEnabled && item.hasSubMenu()) {
                    (e as MenuBuilder).performItemAction(item, null, 4)
                }
            }

            // 9: GT device registration
            9 -> {
                val context = e as Context
                // Registration goes ahead only when the device's operator matches the given code.
                // Otherwise ClickRunnable(this, 3) is posted to the UI thread.
                val operatorMatch = DeviceUtils.isOperatorMatch(context, "46605")
                val activity = c as BaseGlobalActivity
                if (operatorMatch) {
                    val prefs = context.getSharedPreferences("GT_INFO", Context.MODE_PRIVATE)
                    // The stored MIN is tried first, and an empty value causes a fresh one to be
                    // requested from ApiService.
                    val storedMin = prefs.getString("GT_MIN", "")
                    b = storedMin
                    if (storedMin == "") {
                        ApiService.getInstanceOfType0()
                        b = ApiService.getAptgMinimum()
                    }
                    val minumber = b as String
                    // An empty MIN, whether stored or fetched, ends in DeferredActionTask on the
                    // UI thread and no registration.
                    if (minumber != "") {
                        // A non-empty MIN is cached, so later runs skip the request.
                        prefs.edit().putString("GT_MIN", minumber).apply()
                        val storedPassword = prefs.getString("GT_PASSWORD", "")
                        // When no password is stored, one is derived with Base64Util.encode from a
                        // fixed prefix joined to the MIN by a comma.
                        d = storedPassword
                        if (storedPassword == "") {
                            d = Base64Util.encode("80101,$minumber")
                        }
                        val tm = context.getSystemService("phone") as TelephonyManager
                        // The check passes when the SIM is ready, or when the cached tag equals
                        // "GtLife_Uat" whatever the SIM state. Otherwise DeferredActionTask runs
                        // on the UI thread.
                        if (tm.simState == TelephonyManager.SIM_STATE_READY || AppUtils.cachedTag == "GtLife_Uat") {
                            // Policy agreement is stored per MIN. Without it, TaskDispatcher(29,
                            // ...) runs on the UI thread, and with it the device is registered
                            // directly on this thread using the MIN and password.
                            if (!prefs.getBoolean("gt_policy_agree$minumber", false)) {
                                activity.runOnUiThread(
                                    TaskDispatcher(29, this, minumber)
                                )
                            } else {
                                RegisterHelper.registerDevice(
                                    context,
                                    activity,
                                    minumber,
                                    d as String?
                                )
                            }
                        } else {
                            activity.runOnUiThread(
                                DeferredActionTask(context, activity, 0)
                            )
                        }
                    } else {
                        activity.runOnUiThread(
                            DeferredActionTask(context, activity, 0)
                        )
                    }
                } else {
                    activity.runOnUiThread(
                        ClickRunnable(this, 3)
                    )
                }
            }

            // 10: bind with the callback, then finish the login activity
            10 -> {
                // A new BindingController is created on each run and binds with the Context in b,
                // the adapter in d and the callback in e.
                val binder = BindingController()
                val onComplete = e as BindCallback
                binder.bindDevice(b as Context, d as ReaderCallbackAdapter, onComplete)
                // c may be null. When it is present, the activity of its LoginTask is finished
                // right after the bind call, and a null activity is ignored.
                val item = c as BookItem?
                if (item != null) {
                    val activity = (item.target as LoginTask).activity
                    activity?.finish()
                }
            }

            // 11: add the bookcase items to the first folder and post the result to the UI thread
            11 -> {
                // The BookcaseSync singleton is created on first use.
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = BookcaseSync()
                }
                val sync = BookcaseSync.instance!!
                // When fetching folders returns null, folderList and folder are null and a null
                // folder id is passed to addPublicationToFolder.
                val folders = sync.fetchFolders()
                val publications = if (folders != null) folders.resultBean as FolderListBean? else null
                val folderList = publications?.data
                val result = ObjectRef<String>()
                result.element = ""
                val folder = folderList?.get(0)
                @Suppress("UNCHECKED_CAST")
                val details = ElementDetailHolder.getInstance().details as ArrayList<ElementDetail>
                BookcaseFolderFragment.DEFAULT_MODE
                val sb = StringBuilder()
                // Builds a comma-separated id list. For example, entries with publicationId "A1",
                // then an empty publicationId with productId "P2", then both ids null give
                // "A1,P2,". The trailing comma is trimmed below, leaving "A1,P2".
                for (i in details.indices) {
                    // Entries with neither a non-empty publicationId nor a productId are skipped.
                    // A non-empty publicationId wins over productId.
                    if ((details[i].publicationId == null || details[i].publicationId == "") && details[i].productId == null) continue
                    if (details[i].publicationId != null && details[i].publicationId != "") {
                        sb.append(details[i].publicationId)
                    } else {
                        sb.append(details[i].productId)
                    }
                    sb.append(",")
                }
                // With no usable entries the id string is empty. Otherwise the single trailing
                // comma is cut off.
                val ids = if (sb.isEmpty()) "" else sb.toString().substring(0, sb.length - 1)
                ApiService.getInstanceOfType7()
                val added = ApiService.addPublicationToFolder(
                    ids,
                    folderList?.get(0)?.id
                )
                // The API's return value is both stored in result and passed directly to
                // BookFolderMoveTask.
                result.element = added
                val frag = b as BookcaseItemsModuleFragment
                // When the fragment has no activity, nothing is posted and the API result is
                // dropped.
                if (frag.activity != null) {
                    val activity = frag.activity!!
                    activity.runOnUiThread(
                        BookFolderMoveTask(
                            e as MultiRoleHolder,
                            b as BookcaseItemsModuleFragment,
                            added,
                            folder,
                            d as String?,
                            c as BookcaseTask2,
                            result
                        )
                    )
                }
            }

            // 12: apply the synced book list to the bookcase
            12 -> {
                // d holds an ObjectRef whose element is the synced book list. That list may be
                // null, which is treated as a failed sync.
                val booksRef = d as ObjectRef<*>
                val publications = booksRef.element as ArrayList<*>?
                val fragmentStatics = BookcaseItemsModuleFragment
                val frag = b as BookcaseItemsModuleFragment
                publications?.size
                // The loading flag is cleared before the success check, so it ends up false on
                // both paths.
                frag.setLoading(false)
                // Success needs both a books view and a non-null list. Otherwise the failure is
                // logged and the sync task of the fragment in e is cleared.
                if (frag.booksView != null && booksRef.element != null) {
                    // Hides the syncing layout and shows the book list.
                    frag.toggleSyncingView(false)
                    @Suppress("UNCHECKED_CAST")
                    fragmentStatics.notifyBooksLoaded(frag, booksRef.element as ArrayList<ElementDetail>)
                    frag.swipeLayout!!.isRefreshing = false
                    DebugUtils.uploadInBackground(frag.context, "user", "[BookCaseFragment] bookcase sync books: " + (booksRef.element as ArrayList<*>).size)
                    @Suppress("UNCHECKED_CAST")
                    frag.gridAdapter!!.setBooks(booksRef.element as ArrayList<ElementDetail>)
                    // The server sync toast and submitPendingBooks run only when the fragment is
                    // hosted by MainActivity.
                    if (frag.activity != null && frag.activity is MainActivity) {
                        BookcaseUtils.showServerSyncToast(frag.context, frag.paused)
                        frag.submitPendingBooks()
                    }
                    // In a multi-pane layout the item to open is matched by elementId, otherwise
                    // by documentId. Only the first match is clicked, and openItemId is cleared
                    // even when nothing matches.
                    if (frag.openItemId != null) {
                        val items = (c as ObjectRef<*>).element
                        if (items != null) {
                            @Suppress("UNCHECKED_CAST")
                            for (item in items as ArrayList<ElementDetail>) {
                                if (AppConfig.isMultiPaneLayout() && item.elementId == frag.openItemId) {
                                    frag.gridAdapter?.onBookClick(frag.context, item)
                                    break
                                } else if (!AppConfig.isMultiPaneLayout() && item.documentId == frag.openItemId) {
                                    frag.gridAdapter?.onBookClick(frag.context, item)
                                    break
                                }
                            }
                        }
                        frag.openItemId = null
                    }
                    DebugUtils.uploadInBackground(frag.context, "user", "[BookCaseFragment] bookcase sync finish")
                    // BookcaseTask(frag, 1) runs on its own single-thread executor. Shutting the
                    // executor down right after submit still lets that one task finish.
                    val task = BookcaseTask(frag, 1)
                    val executor: ExecutorService = Executors.newSingleThreadExecutor()
                    executor.submit(task)
                    executor.shutdown()
                    // The loading counter is decremented only on the success path.
                    fragmentStatics.decrementLoading(frag)
                } else {
                    // status is still 1 at this point, so the logged value is false when the list
                    // exists and true when it is null.
                    DebugUtils.uploadInBackground(frag.context, "user", "[BookCaseFragment] bookcase sync fail: " + (if (booksRef.element != null) false else status != 0))
                    (e as BookcaseItemsModuleFragment).bookcaseSyncTask = null
                }
            }

            // else: find the visible folder holder by name and submit the matching folder
            else -> {
                // Scans every adapter position up to the folder count. Only positions with a bound
                // FolderViewHolder2 are checked, and the last holder whose name equals d is kept.
                var targetHolder: FolderViewHolder2? = null
                var index = 0
                val adapter = c as FolderAdapter
                while (index < adapter.host.adapter.folders.size) {
                    if (adapter.host.foldersView.findViewHolderForAdapterPosition(index) != null
                        && adapter.host.foldersView.findViewHolderForAdapterPosition(index) is FolderViewHolder2
                    ) {
                        val holder = adapter.host.foldersView.findViewHolderForAdapterPosition(index) as FolderViewHolder2
                        if (holder.folderNameText.text.toString() == d as String?) {
                            targetHolder = holder
                        }
                    }
                    index++
                }
                // Every folder whose path equals e dismisses the loading dialog and is submitted
                // with the holder found above, which may be null. Several matching paths submit
                // several times.
                @Suppress("UNCHECKED_CAST")
                for (categoryInfo in b as ArrayList<BookcaseFolder>) {
                    if (categoryInfo.path == e as String?) {
                        adapter.host.loadingDialog.dismissDialog()
                        FolderAdapter.submitFolderTask(adapter, targetHolder, categoryInfo, adapter.host.currentFolderKey)
                    }
                }
            }
        }
    }
}
