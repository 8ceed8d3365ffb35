/*
 * Runs one of many unrelated jobs picked by an integer id. The single run() switches on taskId and
 * casts the untyped owner and payload to whatever that branch expects, so outside the branches
 * that catch Throwable a wrong pairing throws ClassCastException from run(). Some branches chain
 * through new instances: task 14 posts task 13 to the UI thread with itself as owner, and task 22
 * (syncProxyData) posts task 21 the same way, so the later task reads the earlier one's owner and
 * payload. Other branches hand this instance to helper objects along with a small integer tag.
 * Some branches block on network replies or futures while others change views, so the caller picks
 * the thread.
 */
package app.task2

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.work.Worker
import app.account2.AccountManager
import app.account2.BookcaseSync
import app.account2.LoginFailDialogRunnable
import app.account2.LoginManager
import app.account2.NetworkErrorRunnable
import app.account2.NetworkToastRunnable
import app.account2.OnLoginComplete
import app.account2.RegionConfig
import app.analytics2.AnalyticsTracker
import com.facebook.appevents.InternalAppEventsLogger
import app.prisaria.storage.AppConstants
import app.bookcase.model.BookcaseFolder
import app.bookcase.model.DeviceUtils
import app.bookcase.model.DigestHeaderItem
import app.bookcase.model.SessionManager
import app.bookcase2.BookcaseCache
import app.bookcase3.BookcaseFolderFragment
import app.bookcase3.FolderAdapter
import app.bookdetail.ui.FolderManager
import app.bridge.MultiTypeDelegate
import app.crashreport.CrashReporter
import app.crash.shield.CrashShieldHandler
import app.dialog2.BindingController
import app.digest.BuffetFragment
import app.digest.DigestContentFragment
import app.digest.ImageLoadRunnable
import app.digest.DigestParseTask
import app.digest.PageCallback
import app.digest.ReferralFragment
import app.digest.DataLoadTask
import app.download.BookDownloader
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import app.cache2.ElementDetailHolder
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.background.greedy.DelayedWorkTracker
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import com.facebook.GraphRequestBatch
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import app.graph.SuccessCallbackTask
import kotlin.jvm.internal.Ref.ObjectRef
import com.facebook.appevents.codeless.ViewIndexer
import android.util.Log
import app.media.ViewActionListener
import app.log.DebugUtils
import account.ui.SelectionMode
import app.network.api.ApiService
import app.network.api.BaseApi
import app.network.api.NetConnector
import app.payment.AppRegistry
import com.facebook.internal.FetchedAppSettings as AppSettings
import com.facebook.FacebookButtonBase
import com.facebook.internal.FetchedAppSettingsManager
import app.reader.ClickRunnable
import app.recommend.BatchLoader
import app.recommend.RecommendManager
import app.data.sync.TaggedHolder
import app.work.AppConfig
import app.cardboard.view.SessionDataSource
import app.support.TaggedCallbackHolder
import app.support.MultiplexAdapter
import app.support.fetchDataMap
import app.support.fetchDocumentField
import app.support.ToastHelper
import app.util5.AppUtils
import database.LocalDatabase
import app.util.CartCipherHolder
import app.util2.NetworkUtils
import com.android.billingclient.api.o_2
import com.facebook.FacebookSdk
import com.facebook.login.ProxySettings
import com.facebook.login.widget.LoginButton
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.caldenor.base.BaseGlobalActivity
import com.caldenor.prisaria.MainActivity
import java.util.TimerTask
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.library.R
import com.caldenor.network.beans.AccessTokenBean
import com.caldenor.network.beans.DigestArticleBean
import com.caldenor.network.beans.HashUserIdBean
import com.caldenor.network.beans.ProfileBean
import com.caldenor.network.beans.ZiZiLoginBean
import com.caldenor.network.beans.sub.ElementDetail
import fcmtoken.MultiTaskHelper
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Timer
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import org.json.JSONObject

/**
 * Holds the branch id and two read-only, untyped slots whose meaning depends entirely on that id;
 * for example task 2 expects a RecommendManager owner and a Handler payload, while task 22 expects
 * an OnLoginComplete owner and a Context payload. Because the slots never change, running an
 * instance again repeats the same job on the same objects.
 */
class BackgroundTask(val taskId: Int, val owner: Any?, val payload: Any?) : Runnable {

    // Overload taking the payload first; the flag only selects this constructor.
    constructor(taskId: Int, payload: Any?, owner: Any?, swapped: Boolean) : this(taskId, owner, payload)

    /**
     * Ids are not validated: any taskId outside 0 to 28 falls to the else branch, which restarts
     * the view indexer timer.
     */
    override fun run() {
        when (taskId) {
            // The owner is a map entry whose key is the handler; the entry's value is never read.
            0 -> {
                ((owner as Map.Entry<*, *>).key as EventHandler<Any?>).handle(payload as Event<Any?>)
            }
            1 -> {
                try {
                    // The payload's call() produces the Task, and its continuation goes to a
                    // MultiTypeDelegate tagged 20 that receives this instance. If call() or a cast
                    // throws, the owner TaskCompletionSource is failed with that exception
                    // instead, so whoever waits on its task still gets an outcome.
                    val task = (payload as o_2).call() as Task<Any?>
                    task.continueWith(MultiTypeDelegate(this, 20))
                } catch (e: Exception) {
                    (owner as TaskCompletionSource<*>).setException(e)
                }
            }
            2 -> {
                // Starts the next batch when five or fewer items are left
                val o = owner as RecommendManager
                // Example: with 20 recommended products and offset 15, five remain, so another
                // batch is requested; at offset 14 six remain and the else branch runs. Either way
                // the payload Handler then drops every pending callback and message, because
                // removeCallbacksAndMessages(null) matches all tokens.
                val position = o.offset
                if (o.recommendedProducts.size - position <= 5) {
                    val callback = TaggedCallbackHolder(this, 8)
                    val page = o.pageSize
                    // The pending flag is set before the thread starts, so a run while a batch is
                    // outstanding only reaches the Handler cleanup; this branch never clears the
                    // flag.
                    if (!o.pending) {
                        o.pending = true
                        // Stages are tried in a fixed order: collections, then initialization,
                        // then keywords, then the last loader. The integers 2, 3, 0 and 1 go to
                        // BatchLoader as they stand, and every loader reports through the same
                        // callback tagged 8.
                        if (!o.collectionsDone) {
                            val thread = Thread(BatchLoader(o, callback, page, 2))
                            thread.start()
                        } else if (!o.initializationComplete) {
                            val thread = Thread(BatchLoader(o, callback, page, 3))
                            thread.start()
                        } else if (!o.keywordsDone) {
                            val thread = Thread(BatchLoader(o, callback, page, 0))
                            thread.start()
                        } else {
                            val thread = Thread(BatchLoader(o, callback, page, 1))
                            thread.start()
                        }
                    }
                } else {
                    // When more than five products remain, a waiting listener gets one onSuccess()
                    // and is then cleared, so later runs do not notify it again.
                    val listener = o.resultListener
                    if (listener != null) {
                        listener.onSuccess()
                        o.resultListener = null
                    }
                }
                (payload as Handler).removeCallbacksAndMessages(null)
            }
            3 -> {
                val o = owner as com.facebook.share.internal.i_2
                // The ImageView background is cleared before the bitmap is set, so only the loaded
                // bitmap is drawn.
                val p = payload as Bitmap
                (o.c as ImageView).background = null
                (o.c as ImageView).setImageBitmap(p)
            }
            4 -> {
                val o = owner as ImageLoadRunnable
                // A fragment that is no longer attached returns a null context, which is passed to
                // AppUtils.loadImageBytes as it is.
                val context = o.fragment.context
                val p = payload as ByteArray
                val imageView = o.imageView
                AppUtils.loadImageBytes(context, p, imageView)
                // Editor (preview) mode gets no click listener.
                if (!o.fragment.editorMode) {
                    // The listener gets this instance with tag 21, so it can reach the same
                    // ImageLoadRunnable and image bytes.
                    imageView.setOnClickListener(ViewActionListener(this, 21))
                }
            }
            5 -> {
                // Looks up the hashed user id and the share link of the digest
                val digestApi = ApiService.getInstanceOfType5()
                val userId = LoginManager.getInstance().userState.libraryName
                var hashId = ""
                if (userId != "") {
                    val response = NetConnector.postForm(
                        StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/digest/1.0/getHashValue").toString(),
                        "", null, "application/x-www-form-urlencoded;charset=UTF-8",
                        hashMapOf("userId" to userId) as HashMap<*, *>
                    )
                    // An empty response leaves hashId empty instead of being parsed.
                    if (response != "") {
                        hashId = digestApi.jsonParser.parser(response, HashUserIdBean::class.java).hashUserId
                    }
                }
                // The hash is stored before the share link is requested, so if the second request
                // throws, hashUserId is already set while shareUrl keeps its old value.
                val o = owner as DigestContentFragment
                o.hashUserId = hashId

                val digestApi2 = ApiService.getInstanceOfType5()
                val userId2 = LoginManager.getInstance().userState.libraryName
                var shareUrl = ""
                if (userId2 != "") {
                    // The payload is the digest id; an empty id skips the second request.
                    val p = payload as String
                    if (p != "") {
                        val url = StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/digest/1.0/getdigestdocumentvalue").toString()
                        val params = HashMap<String, String>()
                        params.put("userId", userId2)
                        params.put("digestId", p)
                        val response = NetConnector.postForm(url, "", null,
                            "application/x-www-form-urlencoded;charset=UTF-8", params)
                        val result = digestApi2.jsonParser.parser(response, HashUserIdBean::class.java)
                        // Only a non-empty digestId from the reply becomes a link, appended to the
                        // digest share path on BaseApi.baseHost. A null parse result or an empty
                        // id leaves shareUrl empty.
                        if (result != null && result.digestId != "") {
                            shareUrl = "https://" + BaseApi.baseHost + "/digest/share/" + result.digestId
                        }
                    }
                }
                o.shareUrl = shareUrl
            }
            6 -> {
                val o = owner as androidx.fragment.app.m1_2
                val c = o.d as PageCallback
                // The payload may be null and is passed to the callback unchanged, together with
                // o.b.
                val p = payload as String?
                c.onResult(o.b, p)
            }
            7 -> {
                // Collects the plain text of each article tag to count its length
                val o = owner as DigestParseTask
                // A fresh LinkedHashMap replaces any earlier one, so counts never build up across
                // runs. Its insertion order keeps the header under key "0", followed by the tags
                // in list order.
                o.renderer.articleToRead = LinkedHashMap<String, String>()
                val parent = o.renderer
                val articleResult = parent.articleResult
                if (articleResult != null && articleResult.resultBean != null) {
                    // The header joins category, title, author, start date as yyyy/MM/dd, product
                    // name and publisher with no separators. A null field is joined as the text
                    // null, which is stripped before counting.
                    val date = (parent.articleResult.resultBean as DigestArticleBean).startTime
                    val sdf = SimpleDateFormat("yyyy/MM/dd")
                    val dateStr = sdf.format(date)
                    parent.articleToRead.put("0",
                        (parent.articleResult.resultBean as DigestArticleBean).categoryName +
                        (parent.articleResult.resultBean as DigestArticleBean).title +
                        (parent.articleResult.resultBean as DigestArticleBean).author +
                        dateStr +
                        (parent.articleResult.resultBean as DigestArticleBean).productName +
                        (parent.articleResult.resultBean as DigestArticleBean).publisher)
                }

                val p = payload as ArrayList<*>?
                if (p != null && p.clone() is ArrayList<*>) {
                    // The loop walks a shallow copy of the payload list, so later changes to the
                    // original list cannot disturb it. It starts at index 1, so the first element
                    // is never counted.
                    val articleTagsContents = (p.clone()) as ArrayList<*>
                    for (j in 1 until articleTagsContents.size) {
                        val tagName = (articleTagsContents[j] as DigestHeaderItem).sectionCode
                        // Media and layout sections map to an empty string: they keep their slot
                        // in the map but add nothing to the count.
                        if (tagName == "img" || tagName.startsWith("video") ||
                            tagName.startsWith("audio") || tagName == "caption" ||
                            tagName == "Head" || tagName == "location" ||
                            tagName == "adx" || tagName == "last_item") {
                            parent.articleToRead.put(j.toString(), "")
                        } else {
                            val helper = parent.textHelper
                            helper.replacedContent = (articleTagsContents[j] as DigestHeaderItem).headText
                            // Each sentence mark becomes one comma and spaces are removed, so only
                            // spaces change the length. Example: "Hi! You ?" becomes "Hi,You,"
                            // with length 7.
                            if (helper.getReplacedContent().contains("。", false))
                                helper.replacedContent = helper.getReplacedContent().replace("。", ",")
                            if (helper.getReplacedContent().contains("！", false))
                                helper.replacedContent = helper.getReplacedContent().replace("！", ",")
                            if (helper.getReplacedContent().contains("!", false))
                                helper.replacedContent = helper.getReplacedContent().replace("!", ",")
                            if (helper.getReplacedContent().contains(" ", false))
                                helper.replacedContent = helper.getReplacedContent().replace(" ", "")
                            if (helper.getReplacedContent().contains("？", false))
                                helper.replacedContent = helper.getReplacedContent().replace("？", ",")
                            if (helper.getReplacedContent().contains("?", false))
                                helper.replacedContent = helper.getReplacedContent().replace("?", ",")
                            val result = helper.getReplacedContent()
                            parent.articleToRead.put(j.toString(), result)
                        }
                    }
                    val entries = (parent.articleToRead as LinkedHashMap<String, String>).entries
                    val list = ArrayList<String>()
                    for (entry in entries) {
                        list.add(entry.value.toString())
                    }
                    var contents = ""
                    for (k in list.indices) {
                        contents = contents + list[k]
                    }
                    // Every literal null substring is removed, which drops joined null header
                    // fields but also that word anywhere in the text. Example: a 10-character
                    // header, a 5-character paragraph and an image section give wordCount 15.
                    contents = contents.replace("null", "")
                    parent.wordCount = contents.length
                } else {
                    // For an ArrayList payload the clone check always passes, so this path is
                    // taken only for a null payload and the log always ends with true.
                    DebugUtils.uploadInBackground(o.context, "user", "articleTagsContents null " + (p == null))
                }
            }
            8 -> {
                // Opens the buffet page once the map has entries
                val p = payload as LinkedHashMap<*, *>?
                if (p != null && p.size != 0) {
                    val o = owner as DataLoadTask
                    if (o.owner.activity != null) {
                        val fragment = o.owner
                        if (fragment.activity is MainActivity) {
                            val activity: BaseGlobalActivity = fragment.activity as MainActivity
                            val buffetFragment: Fragment = BuffetFragment().apply {
                                arguments = Bundle().apply { putBoolean("fromMenu", false) }
                            }
                            activity.showFragment(buffetFragment, "buffet")
                        }
                    }
                }
            }
            9 -> {
                // Loads the referral program
                ApiService.getInstanceOfType0()
                try {
                    val url = NetConnector.getWithRedirect(
                        "https://${BaseApi.baseHost}/api/mobile/referral/1.0/referProgram" + SessionManager.getTokenQuery(),
                        false
                    )
                    DebugUtils.ensureReady()
                    if (url != null) {
                        // All seven slots start as empty strings, so a key missing from the reply
                        // leaves its slot empty rather than null. The slots hold, in order,
                        // shareMeta, terms, shareUrl, advertising, termsEng, shareMetaEng and
                        // advertisingEng.
                        val referralBean = TaggedHolder(8)
                        referralBean.first = ""
                        referralBean.second = ""
                        referralBean.third = ""
                        referralBean.fourth = ""
                        referralBean.fifth = ""
                        referralBean.sixth = ""
                        referralBean.seventh = ""
                        // Malformed JSON or a wrong value type throws JSONException, which is
                        // caught below; SessionDataSource then keeps its previous source, since
                        // only a complete parse reaches the assignment.
                        val jsonObject = JSONObject(url)
                        if (jsonObject.has("Id")) jsonObject.getLong("Id")
                        if (jsonObject.has("title")) jsonObject.getString("title")
                        if (jsonObject.has("shareMeta")) referralBean.first = jsonObject.getString("shareMeta")
                        if (jsonObject.has("terms")) referralBean.second = jsonObject.getString("terms")
                        if (jsonObject.has("shareUrl")) referralBean.third = jsonObject.getString("shareUrl")
                        if (jsonObject.has("startTime")) jsonObject.getString("startTime")
                        if (jsonObject.has("endTime")) jsonObject.getString("endTime")
                        if (jsonObject.has("referralUnit")) jsonObject.getLong("referralUnit")
                        if (jsonObject.has("refereeUnit")) jsonObject.getLong("refereeUnit")
                        if (jsonObject.has("advertising")) referralBean.fourth = jsonObject.getString("advertising")
                        if (jsonObject.has("isNew")) jsonObject.getBoolean("isNew")
                        if (jsonObject.has("termsEng")) referralBean.fifth = jsonObject.getString("termsEng")
                        if (jsonObject.has("shareMetaEng")) referralBean.sixth = jsonObject.getString("shareMetaEng")
                        if (jsonObject.has("advertisingEng")) referralBean.seventh = jsonObject.getString("advertisingEng")
                        SessionDataSource.getInstance().source = referralBean
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val o: Fragment = owner as ReferralFragment
                // The UI runnable tagged 21 is posted whether or not the fetch succeeded, but only
                // while the fragment is still attached to an activity.
                if (o.activity != null) {
                    o.activity!!.runOnUiThread(ClickRunnable(this, 21))
                }
            }
            10 -> {
                try {
                    // Both outcomes fail the payload future: a non-Worker owner throws
                    // ClassCastException from the cast, and a Worker reaches the
                    // IllegalStateException. Either one is caught and set as the future's
                    // exception.
                    owner as Worker
                    throw IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`")
                } catch (e: Throwable) {
                    (payload as SettableFuture<*>).setException(e)
                }
            }
            11 -> {
                // The work manager's WorkerWrapper keeps its worker and result future package-private;
                // they are reached by name.
                val o = owner as WorkerWrapper
                val future = sdkField(WorkerWrapper::class.java, o, "mWorkerResultFuture") as SettableFuture<ListenableWorker.Result>
                // A cancelled future is left untouched. get() blocks until the payload future is
                // done and rethrows its failure, so the future fails before startWork is ever
                // called.
                if (!future.isCancelled) {
                    try {
                        (payload as ListenableFuture<*>).get()
                        Logger.get()
                        // setFuture ties the result future to the future from startWork, so it
                        // completes with the worker's own result, failure or cancellation.
                        future.setFuture((sdkField(WorkerWrapper::class.java, o, "mWorker") as ListenableWorker).startWork())
                    } catch (e: Throwable) {
                        future.setException(e)
                    }
                }
            }
            12 -> {
                // Delivers the responses, then notifies the batch callbacks
                val o = owner as GraphRequestBatch
                // Once CrashShieldHandler marks this instance, the branch does nothing. Throwables are
                // handed to CrashShieldHandler instead of propagating.
                if (CrashShieldHandler.isShielded(this)) return
                try {
                    // Each pair holds a request callback and its response. They are delivered in
                    // list order, all before any batch callback, and a throw from one callback
                    // skips the rest.
                    val p = payload as ArrayList<Pair<*, *>>
                    for (i in p.indices) {
                        val pair = p[i]
                        (pair.first as GraphRequest.Callback).onCompleted(pair.second as GraphResponse)
                    }
                    // Every batch callback receives the whole batch object.
                    val items = o.callbacks as ArrayList<*>
                    for (i in 0 until items.size) {
                        (items[i] as GraphRequestBatch.Callback).onBatchCompleted(o)
                    }
                } catch (e: Throwable) {
                    CrashShieldHandler.shieldCrash(this, e)
                }
            }
            13 -> {
                // Shows the login button tooltip when enabled
                if (CrashShieldHandler.isShielded(this)) return
                try {
                    val o = owner as BackgroundTask
                    // The owner is task 14's instance, whose own owner is the LoginButton.
                    val button = o.owner as LoginButton
                    val p = payload as AppSettings?
                    if (!CrashShieldHandler.isShielded(button) && p != null) {
                        try {
                            // The tooltip appears only when the settings enable it and the button
                            // is visible at this moment; an INVISIBLE or GONE button gets nothing.
                            if (p.nuxEnabled && button.visibility == View.VISIBLE) {
                                callSdk(LoginButton::class.java, button, "displayToolTip", arrayOf(String::class.java), p.nuxContent)
                            }
                        } catch (e: Throwable) {
                            CrashShieldHandler.shieldCrash(button, e)
                        }
                    }
                } catch (e: Throwable) {
                    CrashShieldHandler.shieldCrash(this, e)
                }
            }
            14 -> {
                if (CrashShieldHandler.isShielded(this)) return
                try {
                    // Settings are queried for the payload id without forcing a new request. The
                    // result goes to task 13 on the button's activity UI thread, with this
                    // instance as owner so task 13 can reach the button.
                    val settings = FetchedAppSettingsManager.queryAppSettings(payload as String, false)
                    val button = owner as LoginButton
                    (callSdk(FacebookButtonBase::class.java, button, "getActivity", arrayOf()) as Activity).runOnUiThread(BackgroundTask(13, this, settings))
                } catch (e: Throwable) {
                    CrashShieldHandler.shieldCrash(this, e)
                }
            }
            15 -> {
                val o = owner as ViewGroup.LayoutParams
                val p = payload as View
                // The payload view takes the owner's layout params; assigning layoutParams also
                // asks the view for a new layout pass.
                p.layoutParams = o
            }
            16 -> {
                val manager = BindingController()
                val callback = AppRegistry(this, 12)
                val target = payload as FragmentActivity
                // The payload activity is bound with no extra argument and an AppRegistry callback
                // tagged 12 that receives this instance.
                manager.bindDevice(target, null, callback)
            }
            17 -> {
                // Facebook login with the given token
                val o = owner as AccountManager
                val p = payload as String?
                o.fbToken = p
                ApiService.getInstanceOfType10()
                // The owner's fbToken is set before the request. The token is stored in SP_FBTOKEN
                // only for result codes 0 and 4, and every code is then passed to
                // handleLoginResult with 2 as its second argument.
                val result = AccountManager.parseIntSafe(ApiService.loginWithFacebook(p))
                DebugUtils.ensureReady()
                if (result == 0 || result == 4) {
                    o.settings.edit().putString("SP_FBTOKEN", p).commit()
                }
                o.handleLoginResult(result, 2, null)
                // The shared BookcaseSync is created on first use; the sync is restarted only
                // when it is not already active.
                if (BookcaseSync.instance == null) BookcaseSync.instance = BookcaseSync()
                val sync = BookcaseSync.instance!!
                if (!sync.active) {
                    if (BookcaseSync.instance == null) BookcaseSync.instance = BookcaseSync()
                    checkNotNull(BookcaseSync.instance)
                    BookcaseSync.restartSync(o.context)
                }
                (o.context as Activity).runOnUiThread(SuccessCallbackTask(this, 2))
            }
            18 -> {
                // Logs in again with the stored account
                val o = owner as LoginManager
                // Binding status 19 logs in again through loginZiZi with the stored daccount and
                // dpass. Any other status goes to loginWithCredentials with the stored account,
                // password and userLibraryAppId, passing true.
                val loginType = o.userState.bindingStatusCode
                val p = payload as SharedPreferences
                if (loginType == 19) {
                    val manager = o.loginConfig
                    val account = p.getString("daccount", "")
                    val password = p.getString("dpass", "")
                    val result = ApiService.getInstanceOfType10().loginZiZi(account, password)
                    // The account is saved with status 0 on success and 1 on failure before
                    // anything else is checked.
                    manager.saveAccountInfo(if (result.isSuccess) 0 else 1, account, password)
                    val callback = manager.callback
                    if (result.isSuccess) {
                        val sp = manager.settings
                        // LoginType and LoginMsg use apply(), which writes in the background,
                        // while the later keys use commit(), which writes before returning.
                        sp.edit().putString("LoginType", "ZIZI").apply()
                        sp.edit().putInt("LoginMsg", 0).apply()
                        LoginManager.getInstance().userState.bindingStatusCode = 19
                        val loginManager = LoginManager.getInstance()
                        val context = manager.context
                        // The session setup below runs only if isLoggedIn is true after the login
                        // type was saved; otherwise nothing more happens.
                        if (loginManager.isLoggedIn(context)) {
                            try {
                                val bean = result.resultBean as ZiZiLoginBean
                                val loginResult = bean.loginResult
                                val tokenBean = AccessTokenBean()
                                tokenBean.token = bean.token
                                tokenBean.validTime = bean.validTime
                                ProxySettings.formatTime(java.lang.Long.valueOf(tokenBean.validTime), "yyyy/MM/dd HH:mm:ss")
                                LoginManager.getInstance().userState.accessToken = tokenBean
                                sp.edit().putString("nickname", loginResult.name).commit()
                                LoginManager.getInstance().userState.userEmail = loginResult.name
                                val token = LoginManager.getInstance().userState.accessToken.token
                                // validTime is parsed as a long. A non-numeric value throws
                                // NumberFormatException, which the catch below logs and reports,
                                // leaving the rest of the setup undone even though the in-memory
                                // token is already set.
                                SessionManager.setToken(
                                    java.lang.Long.parseLong(LoginManager.getInstance().userState.accessToken.validTime),
                                    token
                                )
                                sp.edit().putString("accessToken", tokenBean.token).commit()
                                sp.edit().putString("accessToken_time", tokenBean.validTime).commit()
                                // Both check times are set to the current time in milliseconds.
                                sp.edit().putLong("accessToken_next_checktime", System.currentTimeMillis()).commit()
                                sp.edit().putLong("gt_accessToken_current_time", System.currentTimeMillis()).commit()
                                System.gc()
                                val profileResult = ApiService.getInstanceOfType10().getProfile()
                                // The profile is requested after the token is stored. A failed
                                // profile call only skips the profile keys, and the remaining
                                // setup still runs.
                                if (profileResult.isSuccess) {
                                    sp.edit().putString("account", (profileResult.resultBean as ProfileBean).account).commit()
                                    sp.edit().putString("icon", (profileResult.resultBean as ProfileBean).icon).commit()
                                    sp.edit().putString("userId", (profileResult.resultBean as ProfileBean).userId).commit()
                                    LoginManager.getInstance().userState.userName = (profileResult.resultBean as ProfileBean).account
                                    LoginManager.getInstance().userState.userId = (profileResult.resultBean as ProfileBean).icon
                                    LoginManager.getInstance().userState.libraryName = (profileResult.resultBean as ProfileBean).userId
                                }
                                // These calls run in this order, and an exception from any of them
                                // jumps to the catch and skips the ones after it.
                                manager.refreshStoredValue()
                                AccountManager.cacheBooks()
                                manager.checkBuffetPermission()
                                AnalyticsTracker.logUserRole(DeviceUtils.context)
                                AnalyticsTracker.logLogin(DeviceUtils.context,
                                    org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode))
                                if (callback != null) DebugUtils.ensureReady()
                                CartCipherHolder.instance2.loadCart()
                                manager.refreshLibraryDetail()
                                AccountManager.runInBackground()
                                manager.onLoginSuccess(true)
                                manager.sendDigestHyperlinkBroadcast()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                DebugUtils.uploadInBackground(context, "user",
                                    "[AccessToken] getAccessToken exception " + e.toString())
                                CrashReporter.logMessage("getAccessToken catch exception !!")
                                CrashReporter.saveCrashLog(context, e)
                                if (callback != null) DebugUtils.ensureReady()
                            }
                        }
                    }
                } else {
                    o.loginConfig.loginWithCredentials(
                        p.getString("daccount", ""),
                        p.getString("dpass", ""),
                        o.userState.bindingStatusCode,
                        p.getString("userLibraryAppId", ""),
                        true
                    )
                }
            }
            19 -> {
                // Facebook login; the result code decides the follow-up
                val o = owner as ObjectRef<*>
                // The owner is an ObjectRef wrapping the LoginManager.
                val data = o.element as LoginManager
                val p = payload as String?
                val context = data.context
                val sharedPref = context?.getSharedPreferences("setting", Context.MODE_PRIVATE)
                try {
                    System.gc()
                    ApiService.getInstanceOfType10()
                    val resultStr = ApiService.loginWithFacebook(p)
                    // The raw result string is posted to the handler before it is parsed.
                    // Integer.parseInt then throws NumberFormatException on a non-numeric string,
                    // which is caught and only printed, so no preference or handler message
                    // follows.
                    data.handler.post(NetworkToastRunnable(data, resultStr))
                    val resultCode = Integer.parseInt(resultStr)
                    DebugUtils.uploadInBackground(null, "user", "fbLoginEvent  resultCode = $resultCode")
                    when (resultCode) {
                        // Codes 0 and 4 save the token, autologin, the login type and the code
                        // itself, then set up the login; the handler gets 9587 about 3000 ms
                        // later.
                        0, 4 -> {
                            sharedPref!!.edit().putString("SP_FBTOKEN", p).commit()
                            sharedPref.edit().putBoolean("autologin", true).commit()
                            sharedPref.edit().putString("LoginType", "FACEBOOK").commit()
                            sharedPref.edit().putInt("LoginMsg", resultCode).commit()
                            val fm = data.loginConfig
                            fm.initLoginState()
                            fm.refreshLibraryDetail()
                            fm.onLoginSuccess(true)
                            AccountManager.runInBackground()
                            System.gc()
                            data.loginConfig.syncAccessToken()
                            data.handler?.sendEmptyMessageDelayed(9587, 3000L)
                            data.clearOfflineFlag()
                        }
                        // Code 7 changes nothing further, though the result was already posted to
                        // the handler.
                        7 -> {
                            // no-op
                        }
                        // Code 16 logs out of the Facebook SDK and of the app before the handler
                        // gets 9586 and the fail dialog.
                        16 -> {
                            val fm = data.loginConfig
                            com.facebook.login.LoginManager.getInstance().logOut()
                            fm.logout()
                            data.handler?.sendEmptyMessage(9586)
                            data.handler.post(LoginFailDialogRunnable(data))
                        }
                        else -> {
                            // Every other code picks its own message, and codes outside 1 to 6 use
                            // the unknown-error text. Example: code 3 shows error3.
                            val errorMsg = when (resultCode) {
                                1 -> data.context.resources.getString(R.string.LoginFail1)
                                2 -> data.context.resources.getString(R.string.error2)
                                3 -> data.context.resources.getString(R.string.error3)
                                4 -> data.context.resources.getString(R.string.error4)
                                5 -> data.context.resources.getString(R.string.error5)
                                6 -> data.context.resources.getString(R.string.error6)
                                else -> data.context.resources.getString(R.string.errorunknow)
                            }
                            // The stored account is replaced by the not-logged-in text and
                            // AccessToken is cleared even when there is no handler to show the
                            // message.
                            sharedPref!!.edit().putString("daccount",
                                data.context.resources.getString(R.string.notlogin)).commit()
                            sharedPref.edit().putString("AccessToken", "").commit()
                            val handler = data.handler
                            if (handler != null) {
                                handler.sendEmptyMessage(9586)
                                data.handler.post(NetworkErrorRunnable(data, errorMsg))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            20 -> {
                // Facebook login, then reports the result to the handler
                val o = owner as MultiplexAdapter
                // The owner is a MultiplexAdapter whose target is the LoginManager; that manager's
                // loginConfig receives the token.
                val data = o.target as LoginManager
                val fm = data.loginConfig
                val p = payload as String?
                fm.fbToken = p
                ApiService.getInstanceOfType10()
                val result = ApiService.loginWithFacebook(p)
                // As in task 17, only codes 0 and 4 store SP_FBTOKEN, and every code goes to
                // handleLoginResult.
                val resultCode = AccountManager.parseIntSafe(result)
                if (resultCode == 0 || resultCode == 4) {
                    fm.settings.edit().putString("SP_FBTOKEN", p).commit()
                }
                fm.handleLoginResult(resultCode, 2, null)
                // Same lazy creation and restart check for the shared BookcaseSync as in task 17.
                if (BookcaseSync.instance == null) BookcaseSync.instance = BookcaseSync()
                val sync = BookcaseSync.instance!!
                if (!sync.active) {
                    if (BookcaseSync.instance == null) BookcaseSync.instance = BookcaseSync()
                    checkNotNull(BookcaseSync.instance)
                    BookcaseSync.restartSync(fm.context)
                }
                val loginForbidden = o.target as LoginManager
                // The handler gets 9586 for code 16 and 9587 for every other code, failures
                // included; a null handler gets nothing.
                if (resultCode == 16) {
                    loginForbidden.handler?.sendEmptyMessage(9586)
                } else {
                    loginForbidden.handler?.sendEmptyMessage(9587)
                }
            }
            21 -> {
                // Finishes the proxy sync on the UI thread
                val lastProxyEnv = RegionConfig.variant
                val p = payload as String?
                lastProxyEnv.equals(p)
                val data = owner as BackgroundTask
                (data.owner as OnLoginComplete).onComplete3()
                RegionConfig.variant = p
                DebugUtils.log("testConnect")
                val finishData = "[ProxyData] Sync ProxyData Finish stringObjectMap dns: $p lastProxyENV ${RegionConfig.variant}"
                DebugUtils.uploadInBackground(data.payload as Context, "user", finishData)
            }
            22 -> {
                // syncProxyData blocks on future.get() calls and network replies, so this id
                // belongs on a background thread.
                syncProxyData()
            }
            23 -> {
                // The owner's private GreedyScheduler schedules the payload WorkSpec; schedule
                // takes a vararg, so a single spec is passed.
                Logger.get()
                val p = payload as WorkSpec
                (sdkField(DelayedWorkTracker::class.java, owner as DelayedWorkTracker, "mGreedyScheduler") as GreedyScheduler).schedule(p)
            }
            24 -> {
                if (CrashShieldHandler.isShielded(this)) return
                try {
                    // A non-View owner throws ClassCastException, which the outer catch hands to
                    // CrashShieldHandler.
                    val c = owner as View
                    // Only an EditText is processed. The crash flag is keyed on the observer class,
                    // so one failure stops processing for every observer.
                    if (c is EditText) {
                        // The observer class is internal to the SDK, so it is looked up by name too.
                        val observerClass = Class.forName("com.facebook.appevents.aam.MetadataViewObserver")
                        // The payload is the observer instance; a null payload throws and is
                        // caught by the outer catch.
                        val p = payload!!
                        if (!CrashShieldHandler.isShielded(observerClass)) {
                            try {
                                callSdk(observerClass, p, "processEditText", arrayOf(View::class.java), c)
                            } catch (e: Throwable) {
                                CrashShieldHandler.shieldCrash(observerClass, e)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    CrashShieldHandler.shieldCrash(this, e)
                }
            }
            25 -> {
                // Shows the local books and opens the pending one, if any
                val f = payload as BookcaseItemsModuleFragment
                // A missing book list or adapter falls back to refreshAll(false, false) instead of
                // showing anything.
                val books = f.bookList
                if (books != null && f.gridAdapter != null) {
                    BookcaseItemsModuleFragment.notifyBooksLoaded(f, books)
                    // The refresh spinner stops before the adapter update; swipeLayout is asserted
                    // non-null here.
                    val layout = f.swipeLayout!!
                    layout.isRefreshing = false
                    try {
                        if (f.gridAdapter != null) {
                            val recyclerView = f.booksView
                            if (recyclerView != null) {
                                // The item animator is removed before the new list is set, so the
                                // update is drawn without item animations.
                                recyclerView.itemAnimator = null
                            }
                            val adapter = f.gridAdapter
                            if (adapter != null) {
                                adapter.setBooks(f.booksView, f.bookList!!)
                            }
                        }
                        DebugUtils.uploadInBackground(f.context, "user", "[BookCaseFragment] get local books finish")
                    } catch (e: Exception) {
                        DebugUtils.uploadInBackground(f.context, "user", "[BookCaseFragment] get local books fail: " + e)
                        e.printStackTrace()
                    }
                    if (f.openItemId != null) {
                        // The owner ObjectRef holds the loaded list. The first element whose id
                        // equals openItemId is opened and the loop stops; the id compared is
                        // elementId when AppConfig.isEsliteBuild() is true and documentId
                        // otherwise.
                        val bookList = (owner as ObjectRef<*>).element
                        if (bookList != null) {
                            val list = bookList as ArrayList<*>
                            for (i in list.indices) {
                                val detail = list[i] as ElementDetail
                                if (AppConfig.isEsliteBuild()) {
                                    if (detail.elementId == f.openItemId) {
                                        val adapter = f.gridAdapter
                                        if (adapter != null) {
                                            adapter.onBookClick(f.context, detail)
                                        }
                                        break
                                    }
                                } else {
                                    if (detail.documentId == f.openItemId) {
                                        val adapter = f.gridAdapter
                                        if (adapter != null) {
                                            adapter.onBookClick(f.context, detail)
                                        }
                                        break
                                    }
                                }
                            }
                        }
                        // openItemId is cleared whether or not a match was found, so the same id
                        // is never opened twice.
                        f.openItemId = null
                    }
                    f.setLoading(false)
                } else {
                    f.refreshAll(false, false)
                }
            }
            26 -> {
                removeFolderBooks()
            }
            27 -> {
                // Refreshes the folder list; in move mode the move runs after a delay
                val o = owner as androidx.fragment.app.g_2
                // The new list, which may be null, replaces the adapter's folders before
                // refresh().
                val adapter = o.d as FolderAdapter
                val list = payload as ArrayList<*>?
                adapter.folders = list
                adapter.refresh()
                if (!o.b && adapter.host.folderMode != null &&
                        adapter.host.folderMode == SelectionMode.MOVE_MODE) {
                    // Example: for o.c 42 with contentType 2 the delayed move gets folder id m_42;
                    // for any other content type it stays 42. The raw o.c is passed alongside it.
                    var folderId = o.c as String
                    if (adapter.host.contentType == 2) {
                        folderId = "m_" + folderId
                    }
                    adapter.handler.postDelayed(
                        androidx.media.h_2(adapter, o.c as String, list, folderId, 13),
                        500L
                    )
                } else {
                    // When no delayed move runs, the folder view is redrawn at once.
                    adapter.host.foldersView.adapter!!.notifyDataSetChanged()
                    // The rename's or new folder's "Loading…" (FolderRenameTask, UserDataSync) ends with the list.
                    adapter.host.loadingDialog.dismissDialog()
                }
            }
            28 -> {
                logAppEvent()
            }
            else -> {
                // Restarts the repeating timer of Facebook's view indexer, whose fields are private
                // and reached by name.
                if (CrashShieldHandler.isShielded(this)) return
                try {
                    try {
                        // The shield flag is read once here and checked again before each later
                        // step, since a reflective failure in between sets it.
                        val crashing = CrashShieldHandler.isShielded(ViewIndexer::class.java)
                        val task = payload as ViewIndexer
                        var current: Timer? = null
                        if (!crashing) {
                            try {
                                current = sdkField(ViewIndexer::class.java, task, "indexingTimer") as Timer?
                            } catch (e: Throwable) {
                                CrashShieldHandler.shieldCrash(ViewIndexer::class.java, e)
                            }
                        }
                        // The old timer is cancelled before the new one starts, so only one keeps
                        // firing that task.
                        current?.cancel()
                        if (!CrashShieldHandler.isShielded(ViewIndexer::class.java)) {
                            try {
                                setSdkField(ViewIndexer::class.java, task, "previousDigest", null)
                            } catch (e: Throwable) {
                                CrashShieldHandler.shieldCrash(ViewIndexer::class.java, e)
                            }
                        }
                        val timer = Timer()
                        // A TimerTask can be scheduled only once, so passing a TimerTask that
                        // some Timer already ran makes scheduleAtFixedRate throw
                        // IllegalStateException. That exception is caught below and only
                        // logged under the indexer's tag. The first tick runs at once, then every 1000 ms.
                        timer.scheduleAtFixedRate(owner as TimerTask, 0L, 1000)
                        if (CrashShieldHandler.isShielded(ViewIndexer::class.java)) return
                        try {
                            // The new timer is stored in indexingTimer, so the next restart finds
                            // and cancels it.
                            setSdkField(ViewIndexer::class.java, task, "indexingTimer", timer)
                        } catch (e: Throwable) {
                            CrashShieldHandler.shieldCrash(ViewIndexer::class.java, e)
                        }
                    } catch (e: Exception) {
                        // TAG is static, so it is read with a null target; if that read fails as
                        // well, the throwable reaches the outer catch and shields this task.
                        Log.e(sdkField(ViewIndexer::class.java, null, "TAG") as String?, e.toString())
                    }
                } catch (e: Throwable) {
                    CrashShieldHandler.shieldCrash(this, e)
                }
            }
        }
    }

    /**
     * Picks the region settings, saves them and reports to the OnLoginComplete owner, using the
     * payload Context throughout. On each path that reaches the end the listener is called once:
     * directly when offline, when saving fails or when the Context is not an Activity, and
     * otherwise through task 21 on the UI thread. It blocks on two futures, so running it on the
     * UI thread would freeze the UI.
     */
    private fun syncProxyData() {
        val context = payload as Context
        RegionConfig.variant = ProxySettings.getDomain(context)
        DebugUtils.uploadInBackground(context, "user", "[ProxyData] Start Sync ProxyData")
        var countryCode: String
        try {
            // A null telephony country becomes an empty code.
            countryCode = DeviceUtils.getTelephonyCountry(context) ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
            countryCode = ""
        }
        // The IP-based country lookup runs only when the stored country, the country read from the
        // device and the location the user chose (ProxySettings.getChosenLocale()) are all empty. An IOException counts as an empty code.
        if ((DeviceUtils.countryCode == null || DeviceUtils.countryCode!!.isEmpty()) &&
                countryCode.isEmpty() && ProxySettings.getChosenLocale().isEmpty()) {
            ApiService.getDigiInstance()
            // ProxySettings.buildMode picks the lookup host: the Omed and Uat modes, plain or with
            // the GtLife_ prefix, each get their own host, and any other mode uses the default
            // one.
            val apiDomain: String = when (ProxySettings.buildMode) {
                "Omed", "GtLife_Omed" -> "omed.bookservice.example"
                "Uat", "GtLife_Uat" -> "uat.bookservice.example"
                else -> "www.bookstore.example"
            }
            val url = "http://" + apiDomain + "/mobile/3.0/countryCode"
            val ipAddress = NetworkUtils.getIpAddress()
            val params = ContentValues()
            params.put("ip", ipAddress)
            // The device IP address is sent as the ip parameter, and the reply becomes the stored
            // country code even if it is null or empty.
            DeviceUtils.countryCode = NetConnector.getWithRedirect(BaseApi.buildUrl(url, params), false)
            DebugUtils.uploadInBackground(context, "user", "ip searchCountry " + DeviceUtils.countryCode)
        }
        // Both maps start empty. For the store brand only the store config is loaded and
        // publicKeyMap stays empty, so both launcher fields become null.
        var proxyENVSettings: Map<String, Any?>? = HashMap()
        var publicKeyMap: Map<String, Any?>? = HashMap()
        if (AppConfig.isStoreBrand()) {
            proxyENVSettings = RegionConfig.getStoreConfig() as Map<String, Any?>?
        } else {
            try {
                val location = DeviceUtils.getCountryCode()
                // Each get() blocks this thread until its coroutine finishes, and a failure inside
                // arrives as ExecutionException. If the first get fails, the second is never
                // attempted and publicKeyMap stays empty.
                proxyENVSettings = GlobalScope.future {
                    fetchDocumentField(location)
                }.get() as Map<String, Any?>?
                publicKeyMap = GlobalScope.future {
                    fetchDataMap()
                }.get() as Map<String, Any?>?
            } catch (e: ExecutionException) {
                CrashReporter.logMessage("[ProxyData] Sync ProxyData exception!!")
                CrashReporter.saveCrashLog(context, e)
                e.printStackTrace()
            } catch (e: InterruptedException) {
                CrashReporter.logMessage("[ProxyData] Sync ProxyData exception!!")
                CrashReporter.saveCrashLog(context, e)
                e.printStackTrace()
            }
            // An empty or failed fetch falls back to a RegionConfig set: the course edition first,
            // then the isEsliteBuild variant, then the default.
            if (proxyENVSettings == null || proxyENVSettings.isEmpty()) {
                proxyENVSettings = (if (AppConfig.isCourseEdition()) {
                    RegionConfig.getCourseConfig()
                } else if (AppConfig.isEsliteBuild()) {
                    RegionConfig.getBookstoreConfig()
                } else {
                    RegionConfig.getDefaultConfig()
                }) as Map<String, Any?>
            }
        }
        // The return value of saveOptions becomes RegionConfig.initialized, which decides below
        // whether the sync counts as successful.
        RegionConfig.initialized = ProxySettings.saveOptions(proxyENVSettings, context)
        ProxySettings.launcherBroadcast = publicKeyMap!!["launcherBroadcast"] as String?
        ProxySettings.launcherBroadcastUrl = publicKeyMap["launcherBroadcastUrl"] as String?
        val proxySp = context.applicationContext.getSharedPreferences("proxy_file", Context.MODE_PRIVATE)
        val storedUrl = proxySp.getString("launcherBroadcastUrl", "")
        // The flag is the text true only when the saved URL equals the new one. Example: with
        // nothing saved the stored value is an empty string, which never equals a null URL, so the
        // flag is false.
        if (storedUrl == ProxySettings.launcherBroadcastUrl) {
            ProxySettings.launcherBroadcastStored = "true"
        } else {
            ProxySettings.launcherBroadcastStored = "false"
        }
        ProxySettings.saveLauncherBroadcast(context)
        val downloader = BookDownloader.getInstance()
        val isConnected = downloader.isNetworkConnected(context)
        val listener = owner as OnLoginComplete
        if (!isConnected || !RegionConfig.initialized) {
            listener.onComplete3()
            DebugUtils.uploadInBackground(context, "user",
                "[ProxyData] Sync ProxyData Fail: not connect or isSuccessGetProxyData ${RegionConfig.initialized}")
        } else {
            // The domain entry may be absent, in which case task 21 stores null as the variant.
            val dns = proxyENVSettings!!["domain"] as String?
            if (context is Activity) {
                // Task 21 gets this task as owner, so it reaches the same listener and Context.
                context.runOnUiThread(BackgroundTask(21, this, dns))
            } else {
                listener.onComplete3()
                DebugUtils.uploadInBackground(context, "user", "[ProxyData] Sync ProxyData Fail: Context Error")
            }
        }
    }

    /**
     * The payload "0" means success. A null payload shows the network error, and any other value is
     * only logged.
     */
    private fun removeFolderBooks() {
        val o = owner as androidx.activity.b_2
        val cb = o.d as CheckBox
        // Books are deleted along with the folders only when the checkbox is ticked and
        // AppConfig.isEsliteBuild() is false; otherwise only the folder rows are removed.
        var deleteBookCheck = true
        if (!cb.isChecked) {
            deleteBookCheck = false
        }
        if (AppConfig.isEsliteBuild()) {
            deleteBookCheck = false
        }
        val f = o.c as BookcaseFolderFragment
        val p = payload as String?
        if (p == null) {
            f.showNetworkError()
            return
        }
        if (p == "0") {
            val fm = FolderManager.getInstance()
            val context: Context? = f.activity
            if (deleteBookCheck) {
                // The shared holder is emptied first, so it holds only the books collected in this
                // run.
                ElementDetailHolder.getInstance().clear()
                if (BookcaseSync.instance == null) BookcaseSync.instance = BookcaseSync()
                checkNotNull(BookcaseSync.instance)
                val syncList = BookcaseSync.loadBookcase()
                val folders = fm.items
                // For each book in every folder FolderManager lists, the first synced bookcase
                // entry with the same documentId (o.b 1) or productId (o.b 2) is collected and the
                // inner loop stops. Example: a folder with books A and B, where only A is synced,
                // adds one entry.
                for (folder in folders) {
                    val ids = (folder as BookcaseFolder).path
                    val numIds = LocalDatabase.getFolderBooks(ids)
                    for (a in numIds as ArrayList<*>) {
                        for (b in syncList as ArrayList<*>) {
                            val aData = a as ElementDetail
                            val bData = b as ElementDetail
                            val sContent = o.b
                            if (sContent == 1 && aData.documentId == bData.documentId) {
                                ElementDetailHolder.getInstance().details.add(bData)
                                break
                            }
                            if (sContent == 2 && aData.productId == bData.productId) {
                                ElementDetailHolder.getInstance().details.add(bData)
                                break
                            }
                        }
                    }
                }
                // An empty token or a zero validTime restores the token before any delete request
                // is sent.
                if (SessionManager.token.isEmpty() || SessionManager.validTime == 0L) {
                    AccountManager.restoreAccessToken(context)
                    DebugUtils.uploadInBackground(context, "user", "setLocalToken valid time ${SessionManager.validTime}")
                }
                val deleteIds = ArrayList<String>()
                // Books are removed one at a time: library books are returned by loan id and
                // library id, and the others are deleted through the element or media call chosen
                // by o.b. Only the reply 0 counts as success.
                for (e in ElementDetailHolder.getInstance().details as ArrayList<*>) {
                    e as ElementDetail
                    var result: String? = null
                    val channel = e.channelId
                    if (channel == "library") {
                        ApiService.getInstanceOfType8()
                        result = ApiService.returnLoan(e.loan.id, LoginManager.getInstance().userState.libraryId)
                    } else {
                        val sContent = o.b
                        if (sContent == 1) {
                            ApiService.getInstanceOfType0()
                            result = ApiService.deleteElement(e.elementId)
                        }
                        if (sContent == 2) {
                            ApiService.getInstanceOfType0()
                            result = ApiService.deleteMediaElement(e.elementId)
                        }
                    }
                    DebugUtils.ensureReady()
                    if (result != null && result == "0") {
                        // Successful ids are elementIds for o.b 1 and productIds for o.b 2,
                        // matching the cache removal used below.
                        if (o.b == 1) deleteIds.add(e.elementId)
                        if (o.b == 2) deleteIds.add(e.productId)
                    } else if (result != null && e.channelId == "library") {
                        ToastHelper.showToast(context, 20,
                            (context!!.resources.getString(R.string.cannotReturnThisBook) + " (" + result + ")"))
                    } else {
                        ToastHelper.showToast(context, 20,
                            context!!.getString(com.example.pubushow.R.string.ServerError))
                        val nc = NetConnector.lastResponseCode
                        DebugUtils.uploadInBackground(context, "user",
                            "deleteBookProgress $nc time ${SessionManager.validTime} " +
                                "elementData.getChannelId() ${e.channelId} " +
                                "elementData.getElementId()  UserLibraryAppId ${LoginManager.getInstance().userState.libraryId}")
                    }
                }
                if (o.b == 1) {
                    // Only successful ids leave the local cache; failed books stay in it.
                    BookcaseCache.instance.removeBooks(context!!, deleteIds)
                } else if (o.b == 2) {
                    BookcaseCache.instance.removeByProductIds(context!!, deleteIds)
                }
                // The files of the books collected from the removed folders are deleted.
                ElementDetailHolder.getInstance().recycleAll()
            }
            val removeFolders = fm.items
            // Each folder's row is deleted by title from tableNames[10] when the database has it;
            // folders with a null title or no row are skipped.
            for (folder in removeFolders) {
                val folderTitle = (folder as BookcaseFolder).path
                if (folderTitle == null) continue
                val ids = ArrayList<String>()
                val valuesBook = LocalDatabase.containsFolder(folderTitle)
                if (!valuesBook) continue
                val selArgsValues = arrayOf(folderTitle)
                LocalDatabase.database.delete(LocalDatabase.tableNames[10], "folderTitle=?", selArgsValues)
            }
            // The folder list is rebuilt with a new adapter after the items are cleared, and
            // FolderManager is cleared once more after select mode ends.
            fm.clearItems()
            f.buildFolderList()
            f.adapter = FolderAdapter(f, f.buildFolderList())
            f.foldersView.adapter = f.adapter
            // The deleted folders were picked in select mode, which ends here.
            f.exitSelectMode()
            FolderManager.getInstance().clearItems()
            f.foldersView.adapter!!.notifyDataSetChanged()
            f.adapter.refresh()
            f.loadingDialog.dismissDialog()
            // pendingList is replaced and MultiTaskHelper is flagged for a refresh only after the
            // dialog closes.
            BookcaseCache.pendingList = ArrayList()
            MultiTaskHelper.getInstance().setNeedRefresh(true)
        } else {
            // Any other reply is only uploaded together with the current token validTime; no
            // folder or book is touched.
            DebugUtils.uploadInBackground(f.context, "user",
                "removeFolderTask error result $p time ${SessionManager.validTime}")
        }
    }

    /**
     * Tasks 13, 14 and 24 are Facebook SDK internals, whose members are private or protected;
     * they are reached by name.
     */
    private fun callSdk(type: Class<*>, target: Any, name: String, parameterTypes: Array<Class<*>>, vararg args: Any?): Any? {
        // getDeclaredMethod searches only the given class and not its superclasses, which is why
        // getActivity is looked up on FacebookButtonBase rather than on LoginButton. A missing
        // method throws NoSuchMethodException and a failure inside the method arrives wrapped in
        // InvocationTargetException; the callers catch both as Throwable.
        val method = type.getDeclaredMethod(name, *parameterTypes)
        method.isAccessible = true
        return method.invoke(target, *args)
    }

    /** Tasks 11, 23 and the default one read library fields that are not public, by name. */
    private fun sdkField(type: Class<*>, target: Any?, name: String): Any? {
        // Like getDeclaredMethod, getDeclaredField sees only fields declared on that exact class.
        // A null target reads a static field, as the indexer's TAG lookup does.
        val field = type.getDeclaredField(name)
        field.isAccessible = true
        return field.get(target)
    }

    /**
     * Writes a non-public field by name and throws NoSuchFieldException when that class does not
     * declare it; the callers hand that to CrashShieldHandler.
     */
    private fun setSdkField(type: Class<*>, target: Any, name: String, value: Any?) {
        val field = type.getDeclaredField(name)
        field.isAccessible = true
        field.set(target, value)
    }

    /**
     * Logs an app event named by the payload, with the owner Bundle as its parameters, through an
     * InternalAppEventsLogger built on the SDK's application context. Any throwable is handed to
     * CrashShieldHandler instead of propagating.
     */
    private fun logAppEvent() {
        if (CrashShieldHandler.isShielded(this)) return
        try {
            val context = FacebookSdk.getApplicationContext()
            val logger = InternalAppEventsLogger(context, null)
            val str = payload as String?
            val bundle = owner as Bundle?
            logger.logEvent(str, bundle)
        } catch (e: Throwable) {
            CrashShieldHandler.shieldCrash(this, e)
        }
    }
}
