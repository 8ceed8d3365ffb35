/*
 * Runs one of many small jobs, chosen by the integer kind, on whatever thread executes it. Each
 * job reads its inputs from four untyped slots, which callers fill either through the primary
 * constructor or through the typed secondary constructors; those constructors reorder their
 * arguments into the slot order that run expects. Jobs that do network, disk or blocking work hand
 * their results to the UI through a Handler, runOnUiThread or View.post, often by building another
 * runnable. For example, kind 11 ends by posting a kind 12 instance of this class to the video
 * view. Other jobs change views directly. Kinds 15 to 22 delegate to the private methods below the
 * dispatcher.
 */
package app.download2

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId
import app.network.api.ApiService
import app.network.api.BaseApi
import app.network.api.CommentApi
import app.network.api.MediaApi
import app.network.api.NetConnector
import app.bookcase3.AlbumItemAdapter
import app.bookcase3.AlbumItemInfo
import app.bookcase3.AlbumLoader
import app.bookcase3.BookViewHolder
import app.bookcase3.BookcaseClickListener
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter as BookcaseAdapter
import app.bookcase3.BookcaseTask
import app.video.listener.DispatchTask
import app.danmaku.ui.ChapterData
import com.bumptech.glide.Glide
import com.example.pubushow.CustomPlayerView
import com.example.pubushow.R
import com.example.pubushow.VideoShowView
import com.example.pubushow.bottomview.ChapterView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.backends.TransportBackend
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.kosalgeek.android.caching.FileCacher
import com.caldenor.bookInfo.CommentAPIModel
import com.caldenor.bookInfo.CommentAnsModel
import com.caldenor.bookInfo.CommentModel
import com.caldenor.prisaria.ClickActionListener
import com.caldenor.prisaria.DialogDismissListener
import com.caldenor.prisaria.DigestContentActivity
import com.caldenor.prisaria.DigestContentLambda
import com.caldenor.prisaria.LambdaDispatch
import com.caldenor.prisaria.MainActivity
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.ScheduledEventTask
import com.caldenor.prisaria.ShoppingCartActivity
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity
import com.caldenor.prisaria.localNotification.DailyNewProductListReceiver
import com.caldenor.prisaria.view.MultiClickListener
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity
import com.caldenor.epubreader.epubReaderMVP.ProductSyncLambda
import com.caldenor.epubreader.epubReaderMVP.ReaderToolbarClickListener
import com.caldenor.network.Result
import com.caldenor.network.beans.BookDetailBean
import com.caldenor.network.beans.DigestPromotionBean
import com.caldenor.network.beans.NewProductListBean
import com.caldenor.network.beans.ParentControlBean
import com.caldenor.network.beans.Product
import com.caldenor.network.beans.PubuShowInfoBean
import com.caldenor.network.beans.RetailCategoryListBean
import com.caldenor.network.beans.ZiZiChapterBean
import com.caldenor.network.beans.sub.ActionData
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.shopping.ShoppingBean
import com.caldenor.view.CommonDialogBuilder
import com.caldenor.view.DispatchClickListener
import com.caldenor.view.FinishBookRatingDialogActivity
import com.caldenor.view.LoadingView
import app.util.CartCipherHolder
import app.util.MultiRoleHolder
import handler.HandlerHolder
import app.download.BookDownloader
import app.crashreport.CrashReporter
import app.text.PrisaRiaHelper
import app.digest2.DigestArticleFragment
import reader.shared.ReaderUtils
import app.models.CollectionEntity
import app.support.BookFileManager
import app.library.DispatchRunnable as UiRunnable
import account.ui.BookcaseUtils
import account.ui.CachedResultLoader
import account.ui.DigestManager
import kotlin.jvm.internal.Ref
import app.log.DebugUtils
import app.home.BitmapLoader
import app.home.NewProductNotifier
import app.bookdetail.ui.HomeContentUtils
import app.fontcache.FontCacheHelper
import app.player.MediaQualityInfo
import prefs.ReaderPrefs
import app.digest.Dispatcher
import app.digest.SearchBookcaseFragment
import app.bookcase.model.SessionManager
import app.util4.CommonUtils
import sort.SwitchComparator
import app.store.cache.CategoryCache
import app.constraints.DispatchRunnable
import app.util2.AppUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * Runnable that carries up to four captured values and runs the task selected by [kind].
 */
class BackgroundTask2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Stores digestId in the first slot, activity in the second, callback in the third and
     * imageView in the fourth; kind 9 checks the collect cache for that digest.
     */
    constructor(imageView: ImageView, activity: FragmentActivity, digestId: String, callback: (Any?) -> Any?) :
            this(digestId, activity, callback, imageView, 9)

    /**
     * Stores mid, view, context and callback in that slot order; kind 11 loads subtitles and the
     * quality list for the media id off the UI thread.
     */
    constructor(view: VideoShowView, context: Context, mid: String, callback: (Any?, Any?) -> Any?) :
            this(mid, view, context, callback, 11)

    /**
     * Kind 11 builds this on its background thread and posts it to the view, so kind 12 applies
     * the loaded refs on the view's thread.
     */
    constructor(
        view: VideoShowView,
        subtitleRef: Ref.ObjectRef<Any?>,
        callback: (Any?, Any?) -> Any?,
        qualityRef: Ref.ObjectRef<Any?>
    ) : this(view, subtitleRef, callback, qualityRef, 12)

    /**
     * Keeps the arguments in their given slot order; kind 21 runs refreshAllBooks, which reads the
     * fragment first and the book list ref third.
     */
    constructor(
        fragment: BookcaseItemsModuleFragment,
        self: BookcaseItemsModuleFragment,
        booksRef: Ref.ObjectRef<Any?>,
        onRefreshed: () -> Any?
    ) : this(fragment, self, booksRef, onRefreshed, 21)

    /**
     * Moves digestId to the first slot; kind 22 runs loadMediaItems, which reads resultRef after
     * the album request has filled it.
     */
    constructor(
        activity: MediaRackAlbumActivity,
        loadingView: LoadingView,
        resultRef: Ref.ObjectRef<Any?>,
        digestId: String
    ) : this(digestId, activity, loadingView, resultRef, 22)

    /**
     * Puts the two percentages in the first and second slots and the reader activity in the third;
     * kind 4 builds the resume-position dialog from them.
     */
    constructor(
        activity: EPubReaderActivity,
        bookPercentage: String,
        chapterPercentage: String,
        resumeRef: Ref.ObjectRef<Any?>
    ) : this(bookPercentage, chapterPercentage, activity, resumeRef, 4)

    /**
     * Puts status in the first slot and cid in the second, followed by the two activities; kind 5
     * treats a status of "0" as an accepted upload.
     */
    constructor(
        status: String,
        activity: FinishBookRatingDialogActivity,
        ctx: FinishBookRatingDialogActivity,
        cid: String
    ) : this(status, cid, activity, ctx, 5)

    /**
     * Kind 1 compares the server's current ETag for url with cachedETag and reports the outcome
     * through handler.
     */
    constructor(url: String, cachedETag: String, handler: Handler, callback: (Any?, Any?) -> Any?) :
            this(url, cachedETag, handler, callback, 1)

    /**
     * Moves productId ahead of request, because kind 7 reads the id from the first slot and the
     * request lambda from the second.
     */
    constructor(
        request: (Any?, Any?) -> Any?,
        productId: String,
        requester: HandlerHolder,
        callback: (Any?) -> Any?
    ) : this(productId, request, requester, callback, 7)

    /**
     * Puts mediaId in the first slot and resultRef in the second; kind 14 inserts the loaded
     * sections into chapterView.
     */
    constructor(
        resultRef: Ref.ObjectRef<Any?>,
        mediaId: String,
        chapterView: ChapterView,
        loadingView: LoadingView
    ) : this(mediaId, resultRef, chapterView, loadingView, 14)

    /**
     * Each branch casts the slots back to the types its constructor stored, so a kind paired with
     * the wrong values fails with ClassCastException at the first cast.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 resolves the image to a local path on this thread, then posts
                // DispatchRunnable kind 1 to the loader's handler so that nextTask receives the
                // path on the handler's thread.
                val imageCacheDir = first as String
                val imageUrl = second as String
                val loader = third as ImageLoader
                val nextTask = fourth as StringCallbackTask

                val path = BookFileManager.ensureFileDownloaded(imageCacheDir, imageUrl)

                loader.handler.post(DispatchRunnable(1, nextTask, path))
            }

            1 -> {
                val url = first as String
                val cachedETag = second as String?
                val handler = third as Handler
                val callback = fourth as (Any?, Any?) -> Any?
                val connection = URL(url).openConnection()
                val eTag = connection.getHeaderField("ETag")
                (connection as HttpURLConnection).getResponseCode()
                connection.disconnect()
                // A match needs a non-null ETag equal to a cached value that is not empty. For
                // example, cached "abc" with server "abc" is a match, while server "abd" or a
                // missing header is a miss.
                if (eTag != null && eTag == cachedETag && cachedETag!!.length != 0) {
                    // The argument order selects which CallbackRunnable constructor is used, so
                    // the callback gets a different runnable for a match than for a miss; both run
                    // on the handler's thread.
                    handler.post(CallbackRunnable(callback, eTag))
                } else {
                    handler.post(CallbackRunnable(eTag, callback))
                }
            }

            2 -> {
                // digestId may be null; it is then placed in the form map as a null value.
                val digestId = first as String?
                val hashUserId = second as String
                val activity = third as DigestContentActivity
                val nextTask = fourth as DigestContentLambda

                val digestApi = ApiService.getInstanceOfType5()
                val result = Result<DigestPromotionBean>()
                // Sends the session token, its valid time, the digest id and the hashed user id as
                // a URL-encoded form to the digest promotion endpoint.
                val digestUrl = "https://" + BaseApi.baseHost + "/api/mobile/digest/1.0/digestPromotion"
                val params = HashMap<String, String?>()
                params.put("token", SessionManager.token)
                params.put("validTime", SessionManager.validTime.toString())
                params.put("digestId", digestId)
                params.put("hashUserId", hashUserId)

                val digestResult = NetConnector.postForm(
                    digestUrl,
                    "",
                    null,
                    "application/x-www-form-urlencoded;charset=UTF-8",
                    params
                )
                val digestBean = digestApi.jsonParser.parser(digestResult, DigestPromotionBean::class.java)
                // If parsing yields no bean, the result becomes unsuccessful with a null bean,
                // which is the same shape the check below treats as failure.
                if (digestBean != null) {
                    result.setSuccess(true)
                    result.setResultBean(digestBean)
                } else {
                    result.setSuccess(false)
                    result.setResultBean(null)
                }

                val resultBean = result.resultBean
                // Results are delivered to the activity held by nextTask, not to the
                // DigestContentActivity in the third slot, which is used only for the account
                // calls.
                val ac: Activity = nextTask.activity
                // Success also requires the bean's value. Only then are the buffet permission
                // check and onLoginSuccess run before the UI receives the result; otherwise
                // DispatchRunnable kind 3 receives null.
                if (resultBean != null && result.isSuccess
                    && result.resultBean.value != null
                ) {
                    activity.accountManager.checkBuffetPermission()
                    activity.accountManager.onLoginSuccess(true)
                    ac.runOnUiThread(DispatchRunnable(3, ac, result))
                } else {
                    ac.runOnUiThread(DispatchRunnable(3, ac, null))
                }
            }

            3 -> {
                // type chooses between saving and unsaving the product, and any other value does
                // nothing. statusRef.element "0" marks a successful server call.
                val type = first as String
                val statusRef = second as Ref.ObjectRef<*>
                val shoppingCartActivity = third as ShoppingCartActivity
                val shoppingBean: BookDetailBean = fourth as ShoppingBean
                if (type.equals("addCollection")) {
                    if (statusRef.element == "0") {
                        // On success the collection list is updated through the view model, then a
                        // broadcast announces the product's new collection state, and then a
                        // message is shown.
                        shoppingCartActivity.collectionViewModel.refreshContent(
                            shoppingCartActivity.activity!!,
                            CollectionEntity(shoppingBean)
                        )

                        val productId: String? = shoppingBean.getProductId()
                        val collectionIntent = Intent("action_collection_status_change")
                        collectionIntent.putExtra("collection", true)
                        collectionIntent.putExtra("productId", productId)
                        // setPackage limits the broadcast to receivers in this app's own package.
                        collectionIntent.setPackage(shoppingCartActivity.getPackageName())
                        shoppingCartActivity.sendBroadcast(collectionIntent)

                        shoppingCartActivity.showMessage(
                            shoppingCartActivity.context,
                            shoppingCartActivity.getString(com.caldenor.library.R.string.savedTheProductSuccessful)
                        )
                    } else {
                        shoppingCartActivity.showMessage(shoppingCartActivity.context, "收藏失敗")
                    }
                } else if (type.equals("deleteCollection")) {
                    if (statusRef.element == "0") {
                        // Unsaving calls fetchContent where saving calls refreshContent; both
                        // receive the same kind of CollectionEntity built from the bean.
                        shoppingCartActivity.collectionViewModel.fetchContent(
                            shoppingCartActivity.activity!!,
                            CollectionEntity(shoppingBean)
                        )

                        val productId: String? = shoppingBean.getProductId()

                        val cancelCollectionIntent = Intent("action_collection_status_change")
                        cancelCollectionIntent.putExtra("collection", false)
                        cancelCollectionIntent.putExtra("productId", productId)
                        cancelCollectionIntent.setPackage(shoppingCartActivity.getPackageName())
                        shoppingCartActivity.sendBroadcast(cancelCollectionIntent)

                        shoppingCartActivity.showMessage(
                            shoppingCartActivity.context,
                            shoppingCartActivity.getString(com.caldenor.library.R.string.unsaveSuccess)
                        )
                    } else {
                        shoppingCartActivity.showMessage(shoppingCartActivity.context, "取消收藏失敗")
                    }
                }
            }

            4 -> {
                val activity = third as EPubReaderActivity
                val bookPercentage = first as String
                val chapterPercentage = second as String
                val resumeRef = fourth as Ref.ObjectRef<*>

                // Fills the string resource's two placeholders with the book and chapter
                // percentages, each followed by a percent sign, so "42" and "7" become "42%" and
                // "7%".
                val builder = CommonDialogBuilder(activity)
                val lastPosition = activity.getResources().getString(com.caldenor.library.R.string.goToLastPosition)
                builder.showMessage(
                    String.format(
                        lastPosition,
                        *arrayOf<Any?>(bookPercentage + "%", chapterPercentage + "%")
                    )
                )
                builder.setCancelable(true)
                // Cancel goes to ReaderToolbarClickListener kind 5, and OK hands resumeRef to
                // ClickActionListener kind 2.
                builder.showCancelButton(
                    activity.getResources().getString(com.caldenor.library.R.string.Cancel),
                    ReaderToolbarClickListener(activity, 5)
                )
                builder.showOkButton(
                    activity.getResources().getString(com.caldenor.library.R.string.OK),
                    ClickActionListener(2, activity, resumeRef)
                )
                // The dialog is stored even when it is not shown, so unusedDialog can hold a
                // dialog that was never displayed.
                activity.unusedDialog = builder.create()
                // Showing a dialog for a finishing or destroyed activity can fail with a window
                // token error, so the dialog is shown only while the activity is alive.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    val alertDialog = activity.unusedDialog
                    if (alertDialog != null) {
                        alertDialog.show()
                    }
                }
            }

            5 -> {
                val cid = second as String
                val dialogActivity = third as FinishBookRatingDialogActivity
                val activity = fourth as FinishBookRatingDialogActivity

                // Only status "0" counts as success; a null status compares unequal and takes the
                // else branch. On success the progress is set to 100 before the dialog closes.
                if (first as String? == "0") {
                    try {
                        dialogActivity.progressDialog!!.setProgress(100)
                        dialogActivity.progressDialog!!.dismiss()
                        Toast.makeText(
                            activity,
                            dialogActivity.getString(com.caldenor.library.R.string.comment_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The comment list is fetched again in its own try, so a failure here
                        // leaves the previous list and still reports the accepted upload.
                        try {
                            Dispatcher.getInstance().target =
                                CommentApi.getInstance().getComments(cid).resultBean as CommentAPIModel?
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        dialogActivity.showCompletion(true)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        dialogActivity.progressDialog!!.dismiss()
                        Toast.makeText(
                            activity,
                            dialogActivity.getString(com.caldenor.library.R.string.upload_canceled),
                            Toast.LENGTH_SHORT
                        ).show()
                        dialogActivity.showCompletion(false)
                    }
                } else {
                    // Any status other than "0" dismisses the progress dialog and reports failure,
                    // without fetching comments.
                    dialogActivity.progressDialog!!.dismiss()
                    dialogActivity.showCompletion(false)
                    Toast.makeText(
                        activity,
                        dialogActivity.getString(com.caldenor.library.R.string.upload_canceled),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            6 -> {
                val receiver = first as DailyNewProductListReceiver
                val context = second as Context
                val parentControlHelper = third as HomeContentUtils
                val categoryCache = fourth as CategoryCache

                // ReaderPrefs is constructed before its static preferences are read; a null
                // preferences object counts as parent control off.
                ReaderPrefs(context)
                val readerPreferences = ReaderPrefs.preferences
                val parentControl = readerPreferences?.getBoolean("parentControl", false) ?: false
                // Formats the current time as yyyyMMdd for the daily product request.
                val dateString = com.facebook.login.ProxySettings.formatTime(System.currentTimeMillis(), "yyyyMMdd")
                val domain = com.facebook.login.ProxySettings.getDomain(context)
                if (domain.contains(".", false)) {
                    domain.replace(".", "_")
                }

                // The site's new products of the day, asked of the server by the domain (dots as
                // underscores) and the day the lines above make (the call's path is inferred).
                val recommendResult = CategoryCache.parseResult(NewProductListBean::class.java, NetConnector.getWithRedirect(
                    "https://" + BaseApi.baseHost + "/api/mobile/retail/4.0/dailyNewProductList?domain="
                        + domain.replace(".", "_") + "&date=" + dateString, false))
                // The read-categories preferences file is kept per user, with a name built from
                // the userId stored in the "setting" preferences.
                val currentUser = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("userId", "")!!
                val sharedPreferences = context.getApplicationContext()
                    .getSharedPreferences("local_notification_read_categories_pref_" + currentUser, Context.MODE_PRIVATE)

                val categoryDomain = com.facebook.login.ProxySettings.getDomain(context)
                val productCacher = CachedResultLoader(context, RetailCategoryListBean::class.java, categoryDomain)

                // With a network connection, the full category list is fetched only when the
                // "all_category" cache is not fresh for 720, in units set by CachedResultLoader,
                // and cacheResponse's return becomes the result. When offline, or when the cache
                // is fresh, the cached result is used.
                var allCategoryResult: Result<*>? = if (BookDownloader.getInstance().isNetworkConnected(context)) {
                    if (!productCacher.isCacheFresh(720, "all_category")) {
                        val allCategoryJson = NetConnector.getWithRedirect(
                            "https://" + BaseApi.baseHost + "/api/mobile/retail/4.0/category?showAll=1",
                            false
                        )
                        productCacher.cacheResponse("all_category", allCategoryJson)
                    } else {
                        productCacher.getCachedResult(0, "all_category")
                    }
                } else {
                    productCacher.getCachedResult(0, "all_category")
                }

                // A missing result is replaced by an unsuccessful Result, so the checks below
                // never need a null test.
                if (allCategoryResult == null) {
                    val emptyResult = Result<Any?>()
                    emptyResult.setSuccess(false)
                    allCategoryResult = emptyResult
                }

                // Categories of the products the user read last, newest index first
                val readCategories = ArrayList<String>()
                // Counts down from the index stored under Last10Products to 0. For example, 3
                // reads product_3, product_2, product_1 and product_0, and keys with no value are
                // skipped.
                var productIndex = sharedPreferences.getInt("Last10Products", 0)
                while (-1 < productIndex) {
                    val categoryId = sharedPreferences.getString("product_" + productIndex, null)
                    if (categoryId != null) {
                        readCategories.add(categoryId)
                    }
                    productIndex--
                }

                val productPair: Pair<Boolean, ArrayList<*>>
                // No reading history yields an empty list and so no notification. A failed
                // recommendation or category result does the same through the final else branch.
                if (readCategories.isEmpty()) {
                    productPair = Pair(false, ArrayList<Any?>())
                } else if (recommendResult.isSuccess && recommendResult.resultBean != null
                    && allCategoryResult.isSuccess && allCategoryResult.resultBean != null
                ) {
                    val categoryBean = allCategoryResult.resultBean as RetailCategoryListBean
                    // Pairs of (parent category, read category)
                    val parentPairs: ArrayList<Pair<String?, Any?>>?
                    val data = categoryBean.data
                    if (data != null && data.size != 0) {
                        val pairs = ArrayList<Pair<String?, Any?>>()
                        val size = readCategories.size
                        // A read category with no entry in the full list adds no pair, and one
                        // that matches several entries adds one pair per entry.
                        for (i in 0 until size) {
                            val length = categoryBean.data!!.size
                            for (j in 0 until length) {
                                if (readCategories[i] == categoryBean.data!![j].id) {
                                    val parent = categoryBean.data!![j].parent
                                    val categoryId: Any? = readCategories[i]
                                    pairs.add(Pair(parent, categoryId))
                                }
                            }
                        }
                        parentPairs = pairs
                    } else {
                        parentPairs = null
                    }

                    val categoryBean1 = allCategoryResult.resultBean as RetailCategoryListBean
                    // Pairs of (parent category, sibling category)
                    val childPairs: ArrayList<Pair<Any?, Any?>>?
                    val data1 = categoryBean1.data
                    if (data1 != null && data1.size != 0 && parentPairs != null) {
                        val pairs = ArrayList<Pair<Any?, Any?>>()
                        val size = parentPairs.size
                        for (i in 0 until size) {
                            // Under parents other than these four ids, the read category is
                            // widened to every category sharing its parent. For example, read
                            // category 12 under parent 5, with siblings 12 and 13, gives (5,12)
                            // and (5,13). Under the four listed parents only the read category
                            // itself is kept.
                            if (parentPairs[i].first != "289"
                                && parentPairs[i].first != "399"
                                && parentPairs[i].first != "387"
                                && parentPairs[i].first != "1011"
                            ) {
                                val length = categoryBean1.data!!.size
                                for (j in 0 until length) {
                                    if (parentPairs[i].first == categoryBean1.data!![j].parent) {
                                        val parent: Any? = parentPairs[i].first
                                        val id = categoryBean1.data!![j].id
                                        pairs.add(Pair(parent, id))
                                    }
                                }
                            } else {
                                val parent: Any? = parentPairs[i].first
                                val categoryId = parentPairs[i].second
                                pairs.add(Pair(parent, categoryId))
                            }
                        }
                        childPairs = pairs
                    } else {
                        childPairs = null
                    }

                    val newProducts = recommendResult.resultBean as NewProductListBean
                    val filterList = ArrayList<Any?>()
                    if (childPairs != null) {
                        val size = childPairs.size
                        // Keeps the new products whose category id, as text, equals a pair's
                        // second value. A product is added once per matching pair, so it can
                        // appear more than once, and the order follows the pairs.
                        for (i in 0 until size) {
                            val productCount = newProducts.products.size
                            for (j in 0 until productCount) {
                                if (childPairs[i].second == (newProducts.products[j] as Product).categoryId.toString()) {
                                    filterList.add(newProducts.products[j])
                                }
                            }
                        }
                    }

                    if (parentControl) {
                        // Parent control on: drop products of blocked categories
                        val parentControlResult = HomeContentUtils.loadParentControlCategories(context)
                        // Parent control on: each blocked category id from
                        // loadParentControlCategories triggers one full pass over the filtered
                        // list.
                        val length = (parentControlResult.resultBean as ParentControlBean).data.size
                        for (i in 0 until length) {
                            var size = filterList.size
                            // Each pass walks from the end, so removeAt never shifts an index that
                            // is still to be visited.
                            while (size != 0) {
                                val index = size - 1
                                if ((parentControlResult.resultBean as ParentControlBean).data[i]
                                        .equals((filterList[index] as Product).categoryId.toString())
                                ) {
                                    filterList.removeAt(index)
                                }
                                size--
                            }
                        }
                        productPair = Pair(false, filterList)
                    } else {
                        // Parent control off: products of blocked categories go last
                        val orderedList = ArrayList<Any?>()
                        val blockedList = ArrayList<Product>()
                        val regularList = ArrayList<Product>()
                        val parentCategoryArray =
                            (HomeContentUtils.loadParentControlCategories(context).resultBean as ParentControlBean).data
                        // A stable split puts allowed products first and blocked ones after, each
                        // group in its original order. The flag is true only when every product is
                        // blocked, so two blocked products and no allowed ones give (true, [b1,
                        // b2]).
                        for (product in filterList as ArrayList<Product>) {
                            if (parentCategoryArray.contains(product.categoryId.toString())) {
                                blockedList.add(product)
                                continue
                            }
                            regularList.add(product)
                        }
                        orderedList.addAll(regularList)
                        orderedList.addAll(blockedList)
                        val onlyBlocked = regularList.isEmpty() && !blockedList.isEmpty()
                        productPair = Pair(onlyBlocked, orderedList)
                    }
                } else {
                    productPair = Pair(false, ArrayList<Any?>())
                }

                // The user id is held in a Ref so that ProductSyncLambda receives the same record
                // key used for the file written below.
                val recordKeyRef = Ref.ObjectRef<Any?>()
                val recordKey = PrisaRiaHelper.getUserId(context)
                recordKeyRef.element = recordKey
                val savedProducts = productPair.second
                // Writes are serialized on categoryCache. The file name is the cache's keyPrefix
                // followed by the user id, and an empty list is still written.
                synchronized(categoryCache) {
                    val json = categoryCache.gson.toJson(savedProducts)
                    CommonUtils.writeFileContents(context, categoryCache.keyPrefix + recordKey, json)
                }

                val notificationHelper = receiver.tracker
                val productList = productPair.second
                val onNotified = ProductSyncLambda(receiver, parentControlHelper, recordKeyRef, productPair)
                // An empty product list creates no PendingIntent, and therefore no notification is
                // built.
                val pendingIntent: PendingIntent? = if (productList.size != 0) {
                    val myProductIntent: Intent
                    // A single product opens MainActivity directly on that book in a new, cleared
                    // task. Several products open the daily new product list with channel "0".
                    // Both intents carry bookListType 2.
                    if (productList.size == 1) {
                        myProductIntent = Intent(context, MainActivity::class.java)
                        myProductIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                        val actionData = ActionData()
                        actionData.setAction("book")
                        actionData.setProductId((productList[0] as Product).productId.toString())
                        actionData.setCategoryId((productList[0] as Product).categoryId.toString())
                        myProductIntent.putExtra("actionData", actionData)
                    } else {
                        myProductIntent = Intent(context, MainActivity::class.java)

                        val actionData = ActionData()
                        actionData.setAction("dailyNewProduct")
                        myProductIntent.putExtra("actionData", actionData)

                        myProductIntent.putExtra("channelId", "0")
                    }
                    myProductIntent.putExtra("bookListType", 2)

                    // Request code 0 with FLAG_UPDATE_CURRENT makes a later run replace the extras
                    // of an earlier pending intent for MainActivity that used the same request
                    // code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.getActivity(
                            context,
                            0, myProductIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            context,
                            0, myProductIntent, PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                } else {
                    null
                }

                if (pendingIntent != null) {
                    val channelId = context.getString(com.caldenor.library.R.string.pubu_notification_channel_id)
                    val builder = NotificationCompat.Builder(context, channelId)
                    val style = NotificationCompat.BigPictureStyle()
                    // The first product supplies the picture. Its cover is fetched into the cache
                    // directory through the ImageLoader held by the receiver's tracker, and
                    // BitmapLoader passes the result on to NewProductNotifier.
                    val myProduct = productList[0] as Product
                    val pic = myProduct.coverImageUrl
                    val destination = context.getCacheDir().getPath()
                    // The notification is posted once the cover image is cached
                    val notifier = NewProductNotifier(
                        style, productList, builder, context,
                        myProduct, notificationHelper, pendingIntent, onNotified
                    )
                    val bitmapLoader = BitmapLoader(notifier, context)
                    (notificationHelper.target as ImageLoader).fetchToCache(pic, destination, bitmapLoader)
                }
            }

            7 -> {
                // Calls request with the product id and a LambdaDispatch kind 7 that wraps
                // requester and callback, so the reply is routed through that wrapper.
                val request = second as (Any?, Any?) -> Any?
                val productId = first as String
                val requester = third as HandlerHolder
                val callback = fourth as (Any?) -> Any?
                request(productId, LambdaDispatch(7, requester, callback))
            }

            8 -> {
                val context = second as Context
                val activity = third as FragmentActivity
                // Runs the removal sync on this thread, then passes its message, together with the
                // fourth slot, to a runnable on the UI thread.
                val message = DigestManager.syncCollection(context, "key_digest_remove_collection")
                activity.runOnUiThread(UiRunnable(4, fourth, message))
            }

            9 -> {
                val activity = second as FragmentActivity
                val digestId = first as String
                val callback = third as (Any?) -> Any?
                val view = fourth as ImageView
                try {
                    val fileCacher = FileCacher<HashMap<String?, Any?>?>(activity, "collect_cache_map_list")
                    // There are three outcomes. If the cache holds digestId, the callback runs on
                    // the UI thread through UiRunnable. If the cache exists without it, the
                    // callback is not called. If there is no cache or the read throws,
                    // callback(false) runs on this thread.
                    if (fileCacher.hasCache()) {
                        if ((fileCacher.readCache() as HashMap<*, *>).containsKey(digestId)) {
                            activity.runOnUiThread(UiRunnable(view, callback))
                        }
                    } else {
                        callback(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback(false)
                }
            }

            10 -> {
                val m3uURL = first as String
                val context = second as Context
                val errorHandler = third as MultiRoleHolder
                val error = fourth as ExoPlaybackException
                // The playlist is fetched again only to log whether its body is empty and what the
                // last response code was. The playback error is then saved to the crash log using
                // the player view's context.
                val result = NetConnector.getWithRedirect(m3uURL, false)
                DebugUtils.uploadInBackground(
                    context,
                    "user",
                    "Defect #77530 result " + (result.length == 0) + " status " + NetConnector.lastResponseCode
                )
                CrashReporter.logMessage(
                    "m3uURL " + m3uURL + "Defect #77530  result " + (result.length == 0)
                            + " status " + NetConnector.lastResponseCode
                )
                CrashReporter.saveCrashLog((errorHandler.primary as CustomPlayerView).getContext(), error)
            }

            11 -> {
                val videoShowView = second as VideoShowView
                val context = third as Context
                val mid = first as String
                val callback = fourth as (Any?, Any?) -> Any?

                val subtitleRef = Ref.ObjectRef<Any?>()
                // Subtitles and media info are loaded here, off the view's thread; the refs carry
                // them to the kind 12 task posted at the end.
                subtitleRef.element = videoShowView.videoManager.framePool.fetchSubtitles(context, mid)
                val qualityRef = Ref.ObjectRef<Any?>()
                val result = MediaApi.getMediaInfo(mid)
                val qualityList = ArrayList<MediaQualityInfo>()
                // The quality list always starts with an "Auto" entry whose quality value is -1.
                qualityList.add(MediaQualityInfo(context.getString(R.string.Auto), -1, true))
                if (result.isSuccess && result.resultBean != null
                    && (result.resultBean as PubuShowInfoBean).metainfo != null
                ) {
                    val metainfo = (result.resultBean as PubuShowInfoBean).metainfo!!
                    for (info in metainfo) {
                        info!!
                        // An entry is added only when video, quality and height are all present
                        // and height is not 0. For example, height 720 with quality 3 adds the
                        // label "720p" with value 3.
                        if (info.video != null) {
                            if (info.video!!.quality != null) {
                                if (info.video!!.height != null) {
                                    val height = info.video!!.height
                                    if (height == null || height != 0) {
                                        val quality: Int = info.video!!.quality!!
                                        val label = info.video!!.height!!.toString() + "p"
                                        qualityList.add(MediaQualityInfo(label, quality, false))
                                    }
                                }
                            }
                        }
                    }
                }
                qualityRef.element = qualityList
                // View.post runs the kind 12 task on the UI thread with both refs already filled.
                videoShowView.post(BackgroundTask2(videoShowView, subtitleRef, callback, qualityRef))
            }

            12 -> {
                val videoShowView = first as VideoShowView
                val subtitleRef = second as Ref.ObjectRef<*>
                val callback = third as (Any?, Any?) -> Any?
                val qualityRef = fourth as Ref.ObjectRef<*>

                val subtitles = subtitleRef.element
                // The view receives the subtitle list first; the callback then gets the subtitles
                // and the quality list, in that order.
                videoShowView.sutitleInfoList = subtitles as ArrayList<app.player.MediaSubtitleInfo>?
                callback(subtitles, qualityRef.element)
            }

            13 -> {
                val initializer = first as app.data.sync.TaggedHolder
                val source = second as TaskCompletionSource<Any?>
                val context = third as Context
                val listener = fourth as app.config.ConfigHolder
                try {
                    // Tasks.await blocks until the source completes and throws
                    // IllegalStateException on the main thread, so this kind must run on a worker
                    // thread. Interruption or a failed task is rethrown as RuntimeException.
                    initializer.initialize(context, Tasks.await(source.getTask()) as app.auth.UserInfo, listener)
                } catch (e: InterruptedException) {
                    throw RuntimeException(e)
                } catch (e: ExecutionException) {
                    throw RuntimeException(e)
                }
            }

            14 -> {
                val resultRef = second as Ref.ObjectRef<*>
                val mediaId = first as String
                val chapterView = third as ChapterView
                val loadingView = fourth as LoadingView
                val loaded = resultRef.element
                // The result is used only if it succeeded and belongs to the same media id; a
                // result for another id falls through to the no-network toast.
                if (loaded != null && (loaded as Result<*>).isSuccess
                    && ((resultRef.element as Result<*>).resultBean as ZiZiChapterBean).mediaId == mediaId
                ) {
                    val sections = ((resultRef.element as Result<*>).resultBean as ZiZiChapterBean).sections
                    if (sections.size != 0) {
                        chapterView.removeView(loadingView)
                        // The first header row (type 0) with this media id is expanded; if none is
                        // found, row 0 is used.
                        var openIndex = 0
                        val size = chapterView.chapterListDatas.size
                        for (i in 0 until size) {
                            val item = chapterView.chapterListDatas[i] as ChapterData
                            if (item.type == 0 && item.mediaId == mediaId) {
                                openIndex = i
                                break
                            }
                        }
                        val item = chapterView.chapterListDatas[openIndex] as ChapterData
                        item.chapters = ((resultRef.element as Result<*>).resultBean as ZiZiChapterBean).sections
                        val sectionItems = ChapterView.createSectionItems(
                            (chapterView.chapterListDatas[openIndex] as ChapterData).mediaId,
                            (chapterView.chapterListDatas[openIndex] as ChapterData).chapters
                        )
                        (chapterView.chapterListDatas[openIndex] as ChapterData).isOpen = true
                        // Sections are inserted right after the header. A currentPlayIndex past
                        // the header shifts by the inserted count, so header 2 with three sections
                        // moves play index 5 to 8.
                        val insertAt = 1 + openIndex
                        chapterView.chapterListDatas.addAll(insertAt, sectionItems)
                        if (chapterView.currentPlayIndex > openIndex) {
                            chapterView.currentPlayIndex += sectionItems.size
                        }
                        // The header change and the inserted range are reported separately, so the
                        // adapter rebinds the header and adds only the new rows.
                        chapterView.adapter?.notifyItemChanged(openIndex)
                        chapterView.adapter?.notifyItemRangeInserted(insertAt, sectionItems.size)
                        return
                    }
                }
                // Reached for a failed result, a result for another media id, or one with no
                // sections.
                Toast.makeText(
                    chapterView.getContext(),
                    chapterView.getContext().getString(com.caldenor.library.R.string.dialog_nonetwork_title),
                    Toast.LENGTH_SHORT
                ).show()
            }

            15 -> addToCart()
            16 -> scheduleEvent()
            17 -> toggleLike()
            18 -> reloadBookList()
            19 -> updateWorkItems()
            20 -> showTagZone()
            21 -> refreshAllBooks()
            22 -> loadMediaItems()
            23 -> {
                val bookcaseAdapter = first as BookcaseAdapter
                val bookViewHolder = second as BookcaseAdapter.BookViewHolder
                val elementDetail = third as ElementDetail
                val downLoadType = fourth as DownloadStatus
                // Delegates to the adapter, which applies the download status to the given row.
                bookcaseAdapter.applyDownloadState(bookViewHolder, elementDetail, downLoadType)
            }
            else -> {
                val bookcaseAdapter = first as BookcaseAdapter
                val context = third as Context
                val book = fourth as ElementDetail
                // The loading dialog closes on both outcomes; a failure only logs the last
                // response code.
                bookcaseAdapter.loadingDialog.dismissDialog()
                val result = second as Result<*>
                if (!result.isSuccess) {
                    DebugUtils.uploadInBackground(
                        context,
                        "user",
                        "startLibraryInfoTask error" + NetConnector.lastResponseCode
                    )
                } else {
                    val loanDialog = bookcaseAdapter.pendingDialog
                    // The shown loan dialog is closed before a new one replaces it in
                    // bookcaseAdapter.pendingDialog.
                    if (loanDialog != null && loanDialog.isShowing()) {
                        bookcaseAdapter.pendingDialog!!.dismiss()
                    }
                    val detailView = LayoutInflater.from(context)
                        .inflate(com.caldenor.prisaria.R.layout.loan_bookdetail, null)
                    val coverImage = detailView.findViewById<ImageView>(R.id.item_imageView)!!
                    val bookTitle = detailView.findViewById<TextView>(R.id.detail_bookName)!!
                    val loanDate = detailView.findViewById<TextView>(com.caldenor.prisaria.R.id.detail_loandate)!!
                    val dueDate = detailView.findViewById<TextView>(com.caldenor.prisaria.R.id.detail_loandue)!!
                    val renewButton: View = detailView.findViewById<Button>(com.caldenor.prisaria.R.id.detail_loan_again)!!
                    val returnButton: View = detailView.findViewById<Button>(com.caldenor.prisaria.R.id.detail_loan_return)!!
                    val readButton = detailView.findViewById<Button>(com.caldenor.prisaria.R.id.detail_loan_reading)!!
                    // All three buttons carry the document id as their tag and share one
                    // BookcaseClickListener kind 1.
                    renewButton.setTag(book.getDocumentId())
                    returnButton.setTag(book.getDocumentId())
                    readButton.setTag(book.getDocumentId())
                    // parseBoolean accepts "true" in any letter case and returns false for null,
                    // so any other value hides the renew button.
                    if (!java.lang.Boolean.parseBoolean((result.resultBean as BookDetailBean).renewable)) {
                        renewButton.setVisibility(View.GONE)
                    }
                    val clickListener = BookcaseClickListener(bookcaseAdapter, 1)
                    renewButton.setOnClickListener(clickListener)
                    returnButton.setOnClickListener(clickListener)
                    readButton.setOnClickListener(clickListener)
                    // For a book that was never downloaded, the read button is relabelled
                    // Download.
                    if (ReaderUtils.getDownloadType(book) == FileType.NEVER_DOWNLOAD) {
                        readButton.setText(
                            context.getResources().getString(com.caldenor.library.R.string.Download)
                        )
                    }
                    // Large covers only on screens whose longer side is at least 1700px
                    val app = MainApp.instance
                    val screenHeight = app.screenHeight
                    val screenWidth = app.screenWidth
                    // Uses the longer screen side. For example, 1080×1920 gives 1920 and a large
                    // cover, while 800×1280 gives 1280 and the normal cover.
                    var longerSide = screenHeight
                    if (screenHeight <= screenWidth) {
                        longerSide = screenWidth
                    }
                    val largeBookCover = longerSide >= 1700
                    val defaultDrawable = bookcaseAdapter.placeholderCover
                    val activity = bookcaseAdapter.activity
                    if (largeBookCover) {
                        Glide.with(activity)
                            .load((result.resultBean as BookDetailBean).largeCoverImageUrl)
                            .placeholder(defaultDrawable)
                            .into(coverImage)
                    } else {
                        Glide.with(activity)
                            .load((result.resultBean as BookDetailBean).coverImageUrl)
                            .placeholder(defaultDrawable)
                            .into(coverImage)
                    }
                    bookTitle.text = (result.resultBean as BookDetailBean).title
                    loanDate.text = (context.getResources()
                        .getString(com.caldenor.library.R.string.LoanDate)
                            + book.getLoan().getLoanDate())
                    dueDate.text = (context.getResources()
                        .getString(com.caldenor.library.R.string.library_loan_due)
                            + book.getLoan().getDueDate())
                    // The new dialog is stored on the adapter, so the next call can dismiss it
                    // before replacing it.
                    bookcaseAdapter.pendingDialog = Dialog(context, com.caldenor.prisaria.R.style.NoTitleDialog)
                    bookcaseAdapter.pendingDialog!!.setContentView(detailView)
                    bookcaseAdapter.pendingDialog!!.setCanceledOnTouchOutside(true)
                    bookcaseAdapter.pendingDialog!!.show()
                }
            }
        }
    }

    private fun addToCart() {
        val productId = this.first as String
        val context = this.second as Context
        val addCartBtn = this.third as Button
        val alreadyBookInCartBtn = this.fourth as Button

        // Requests the book detail on the calling thread; only a successful result with a bean
        // becomes a ShoppingBean.
        val bookResp = ApiService.getInstance().getBookDetail(productId)
        if (bookResp.isSuccess && bookResp.resultBean != null) {
            val shoppingBean = ShoppingBean(bookResp.resultBean as BookDetailBean)
            // A return of -1L means the product was not added. Only after a successful add does
            // DispatchTask kind 6 update both buttons on the UI thread.
            if (CartCipherHolder.instance2.addToCart(context, shoppingBean) != -1L) {
                (context as Activity).runOnUiThread(DispatchTask(6, addCartBtn, alreadyBookInCartBtn))
            }
        }
    }

    private fun scheduleEvent() {
        val transportContext = this.second as TransportContext
        val callback = this.third as TransportScheduleCallback
        val event = this.fourth as EventInternal
        val scheduler = this.first as DefaultScheduler
        // The logger, the backend registry and the guard are read by name through
        // ScheduledEventTask.field, with null passed for the static logger.
        val logger = ScheduledEventTask.field(null, "LOGGER") as java.util.logging.Logger
        try {
            val backend = (ScheduledEventTask.field(scheduler, "backendRegistry") as BackendRegistry).get(transportContext.backendName)
            // An unregistered backend name is reported to the callback as
            // IllegalArgumentException, and nothing is scheduled.
            if (backend == null) {
                val errorMsg = "Transport backend '" + transportContext.backendName + "' is not registered"
                logger.warning(errorMsg)
                callback.onSchedule(IllegalArgumentException(errorMsg))
            } else {
                val decoratedEvent = (backend as TransportBackend).decorate(event)
                val guard = ScheduledEventTask.field(scheduler, "guard")
                // The decorated event is handled by ScheduledEventTask kind 5 inside the guard's
                // critical section; callback(null) follows only after that section returns.
                val task = ScheduledEventTask(scheduler, transportContext, decoratedEvent, 5)
                (guard as SynchronizationGuard).runCriticalSection(task)
                callback.onSchedule(null)
            }
        } catch (e: Exception) {
            // Any exception, including one thrown inside the guard, is logged and passed to the
            // callback instead of being thrown.
            logger.warning("Error scheduling event " + e.message)
            callback.onSchedule(e)
        }
    }

    private fun toggleLike() {
        val comment: CommentAnsModel = this.first as CommentModel
        val context = this.third as Context
        val isRated: Boolean = comment.isRating()
        val likeCount = this.second as TextView
        val likeImage = this.fourth as ImageView
        // Flips the rating and moves the count by one, with the matching color and icon. When
        // unliking, the count is floored at 0, so a count of 0 stays 0.
        if (isRated) {
            comment.setRating(false)
            comment.setGoodCount(Math.max(0, comment.getGoodCount() - 1))
            likeCount.setText("" + comment.getGoodCount())
            likeCount.setTextColor(context.getResources().getColor(R.color.gray_888888))
            likeImage.setImageResource(R.drawable.icon_like_gray)
        } else {
            comment.setRating(true)
            comment.setGoodCount(comment.getGoodCount() + 1)
            likeCount.setText("" + comment.getGoodCount())
            likeCount.setTextColor(context.getResources().getColor(R.color.bookinfo_orange))
            likeImage.setImageResource(R.drawable.icon_like)
        }
    }

    private fun reloadBookList() {
        val parentPage = this.first as SearchBookcaseFragment
        val self = this.third as SearchBookcaseFragment
        // The dialog is dismissed first, even when the fragment has lost its activity or context
        // and nothing else runs.
        parentPage.touchListener.dismissDialog()
        var bookList = this.second as ArrayList<Any?>?
        if (bookList != null && parentPage.activity != null && parentPage.context != null) {
            // For bookcase type 2 the list in the fourth slot replaces the second one after the
            // null check.
            if (parentPage.bookcaseType == 2) {
                bookList = this.fourth as ArrayList<Any?>?
            }
            // addFolders' result has the books appended, so items holds the folders followed by
            // the books.
            val filteredList = parentPage.addFolders((bookList ?: ArrayList<Any?>()) as ArrayList<ElementDetail?>)
            parentPage.items = filteredList
            filteredList.addAll((bookList ?: ArrayList<Any?>()) as ArrayList<ElementDetail>)

            val adapter = BookcaseAdapter(
                parentPage.bookcaseType,
                parentPage.requireActivity(), parentPage.requireContext(),
                parentPage.tag, parentPage.actionListener
            )
            parentPage.adapter = adapter
            // self becomes the adapter's data loader, and searchBooks filters the items by the
            // current keyword.
            adapter.dataLoader = self
            // updateEmptyView reads the adapter's sorted and filtered list, so searchBooks must
            // run before it.
            adapter.searchBooks(parentPage.bookcaseType, parentPage.items!! as ArrayList<ElementDetail>, parentPage.keyWord!!)

            parentPage.listView!!.setAdapter(parentPage.adapter)
            parentPage.swipeRefreshLayout!!.setRefreshing(false)

            BookcaseUtils.showServerSyncToast(parentPage.requireContext(), parentPage.paused)

            parentPage.updateEmptyView(parentPage.adapter!!.sortedAndFilteredBookList)
        }
    }

    private fun updateWorkItems() {
        val schedulers = this.first as List<Scheduler>
        // Cancels the work spec id on every scheduler, then hands the configuration, the database
        // and the same schedulers to Schedulers.schedule.
        for (scheduler in schedulers) {
            scheduler.cancel((this.second as WorkGenerationalId).workSpecId)
        }
        Schedulers.schedule(
            this.third as Configuration,
            this.fourth as WorkDatabase, schedulers
        )
    }

    private fun showTagZone() {
        val tagScrollView = this.second as HorizontalScrollView
        val fragment = this.third as DigestArticleFragment
        val tagZone = this.fourth as LinearLayout
        val result = this.first as Result<*>
        // The scroll view is visible only for a successful result, but the tags are still read
        // from resultBean.
        tagScrollView?.setVisibility(if (result.isSuccess) android.view.View.VISIBLE else android.view.View.GONE)
        val context = fragment.getContextOrThrow()
        val tags = result.resultBean as List<*>

        // At most five tags; the outer ones get wider padding on their outer side
        if (tagZone.childCount == 0) {
            // Builds tags only while the zone is empty, so repeated calls add no duplicates. It
            // inflates the tag layout without a parent.
            for (index in 0..4) {
                if (index < 0 || tags.size <= index) {
                    continue
                }
                val tagView = LayoutInflater.from(context).inflate(
                    com.caldenor.library.R.layout.digest_tag_item,
                    null
                ) as ViewGroup
                val tagButton = tagView.findViewById<Button>(com.caldenor.library.R.id.btn_digest_tag)!!
                tagButton.text = tags[index] as CharSequence?
                tagButton.setOnClickListener(
                    DispatchClickListener(
                        context,
                        tags,
                        index,
                        fragment,
                        2
                    )
                )
                val outerPadding = AppUtils.dpToPx(context, 16.0f).toInt()
                val innerPadding = AppUtils.dpToPx(context, 4.0f).toInt()
                // With fewer than five tags, index 4 never exists, so the last tag keeps its
                // layout padding. Three tags, for example, get outer padding only on the left of
                // the first.
                if (index == 0) {
                    tagView.setPadding(outerPadding, 0, innerPadding, 0)
                }
                if (index == 4) {
                    tagView.setPadding(innerPadding, 0, outerPadding, 0)
                }
                tagZone.addView(tagView)
            }
        }
    }

    private fun refreshAllBooks() {
        // Runs only while the fragment is added, not detached and has a context, a grid adapter
        // and a books view. Each failure path logs its reason and clears self.refreshTask.
        val fragment = this.first as BookcaseItemsModuleFragment
        val self = this.second as BookcaseItemsModuleFragment
        val bookList = this.third as Ref.ObjectRef<Any?>
        val refreshUi = this.fourth as () -> Any?
        if (fragment.isAdded() && !fragment.isDetached()) {
            val context = fragment.context
            if (context != null) {
                if (fragment.gridAdapter != null && fragment.booksView != null) {
                    val books = bookList.element
                    if (books != null) {
                        // The filterBySeries result replaces the ref, so the logging, the adapter
                        // and refreshUi all see the filtered list.
                        val filteredBooks = BookcaseItemsModuleFragment.filterBySeries(fragment, books as ArrayList<ElementDetail>)
                        bookList.element = filteredBooks
                        BookcaseItemsModuleFragment.notifyBooksLoaded(fragment, filteredBooks)
                        fragment.swipeLayout!!.setRefreshing(false)
                        DebugUtils.uploadInBackground(
                            fragment.context,
                            "user",
                            "[BookCaseFragment] refersh all books: " + (bookList.element as ArrayList<*>).size
                        )
                        fragment.booksView!!.setAdapter(fragment.gridAdapter)
                        fragment.gridAdapter!!.setBooks(
                            bookList.element as ArrayList<ElementDetail>
                        )
                        fragment.swipeLayout!!.setRefreshing(false)
                        BookcaseUtils.showServerSyncToast(fragment.context, fragment.paused)
                        fragment.updateSortLabel()
                        fragment.setLoading(false)
                        refreshUi()
                        DebugUtils.uploadInBackground(
                            fragment.context,
                            "user",
                            "[BookCaseFragment] refersh all books finish"
                        )
                        // BookcaseTask kind 1 runs on its own single thread. shutdown lets the
                        // submitted task finish and then ends that thread.
                        val task = BookcaseTask(fragment, 1)
                        val executorService = Executors.newSingleThreadExecutor()
                        executorService.submit(task)
                        executorService.shutdown()
                        return
                    }
                }

                DebugUtils.uploadInBackground(
                    context,
                    "user",
                    "[BookCaseFragment] refersh all books fail: view null"
                )
                // Reached when the context exists but the adapter, the view or the book list is
                // missing.
                self.refreshTask = null
                return
            }
        }
        self.refreshTask = null
        DebugUtils.uploadInBackground(
            fragment.context,
            "user",
            "[BookCaseFragment] refersh all books fail: view not attach"
        )
    }

    private fun loadMediaItems() {
        val activity = this.second as MediaRackAlbumActivity
        val localView = this.third as LoadingView
        val resultRef = this.fourth as Ref.ObjectRef<*>
        val digestId = this.first as String
        // The loading view is removed first on every path.
        activity.inflateContainer.removeView(localView)

        val mediaItemList = ArrayList<AlbumItemInfo>()
        val result = resultRef.element as Result<*>
        // Without a bean or detail, AlbumLoader kind 2 is run on the UI thread at the end instead.
        if (result.resultBean != null && (result.resultBean as PubuShowInfoBean).detail != null) {
            val detail = (result.resultBean as PubuShowInfoBean).detail!!
            for (metaDetail in detail) {
                metaDetail!!
                if (metaDetail.mediaid != null) {
                    // Missing fields default to empty text or 0, and entries without a media id
                    // are skipped.
                    val title: String = if (metaDetail.title == null) "" else metaDetail.title!!
                    val coverUrl: String = if (metaDetail.coverurl == null) "" else metaDetail.coverurl!!
                    val position: Int = if (metaDetail.position == null) 0 else metaDetail.position!!
                    val playTime: Long = if (metaDetail.playtime == null) 0L else metaDetail.playtime!!
                    val sequence: Int = if (metaDetail.sequence == null) 0 else metaDetail.sequence!!
                    val mid: String = metaDetail.mediaid!!
                    mediaItemList.add(
                        AlbumItemInfo(
                            sequence, position.toLong(), playTime, digestId,
                            mid, title, coverUrl
                        )
                    )
                }
            }
            // The items are sorted with SwitchComparator kind 20 before they are stored and shown.
            Collections.sort(mediaItemList, SwitchComparator(20))
            activity.mediaItems = mediaItemList
            activity.mediaList.setAdapter(AlbumItemAdapter(activity, mediaItemList))

            // A running picture-in-picture player skips the resume prompt
            if (FontCacheHelper.pipView != null) {
                // Clearing the record here keeps a later call from offering to resume it.
                activity.mediaRecord = null
                return
            }

            if (activity.mediaRecord != null) {
                if (activity.mediaItems == null) {
                    return
                }
                var resumeText = ""
                val indexRef = Ref.IntRef()
                indexRef.element = -1
                val lastIndex = activity.mediaItems!!.size - 1
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        val item = activity.mediaItems!![i] as AlbumItemInfo
                        // The media record row keeps its mediaId column in sortOrder and its
                        // position column in flags.
                        val recordMediaId = activity.mediaRecord!!.sortOrder.toString()
                        if (item.mid.equals(recordMediaId)) {
                            // The last item played to (almost) its end is not offered for resuming
                            if (i >= activity.mediaItems!!.size - 1) {
                                // Only the last item gets this check, and it uses the item's own
                                // times. For example, total 300 with progress 295 leaves 5, which
                                // is at most 10, so the record is dropped.
                                if (item.totalPlayTime - item.progressTime <= 10L) {
                                    activity.mediaRecord = null
                                    return
                                }
                            }
                            val stringBuilder = StringBuilder()
                            val formatter = Formatter(stringBuilder, Locale.getDefault())
                            // The resume text pairs the item title with the record's position,
                            // formatted by MediaRackAlbumActivity.formatTime.
                            val formatTime = MediaRackAlbumActivity.formatTime(
                                stringBuilder, formatter, activity.mediaRecord!!.flags.toLong()
                            )
                            indexRef.element = i
                            resumeText = item.title + " - " + formatTime
                            break
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }

                // The record is cleared whether or not a match was found, so the prompt is offered
                // at most once.
                activity.mediaRecord = null
                if (indexRef.element != -1) {
                    val albumItemInfo = activity.mediaItems!![indexRef.element] as AlbumItemInfo
                    val dialogRef = Ref.ObjectRef<Any?>()
                    val commonDialogBuilder = CommonDialogBuilder(activity.context)
                    commonDialogBuilder.showTitle(
                        activity.resources.getString(com.caldenor.library.R.string.AlertTitle)
                    )
                    commonDialogBuilder.showMessage(
                        activity.resources
                            .getString(com.caldenor.library.R.string.doYouWantToResumeProgress) + "\n" + resumeText
                    )
                    // OK passes the dialog ref, the matched index and the item to
                    // MultiClickListener kind 8; Cancel uses DialogDismissListener kind 6 with the
                    // same ref.
                    commonDialogBuilder.showOkButton(
                        activity.resources
                            .getString(com.caldenor.library.R.string.UIAlertAction_LoginText2),
                        MultiClickListener(dialogRef, activity, indexRef, albumItemInfo, 8)
                    )
                    commonDialogBuilder.showCancelButton(
                        activity.resources.getString(R.string.Cancel),
                        DialogDismissListener(6, dialogRef)
                    )
                    // dialogRef is set only after show returns, so both listeners can dismiss the
                    // shown dialog through it.
                    dialogRef.element = commonDialogBuilder.show()
                    return
                }
            }
            return
        }
        activity.runOnUiThread(AlbumLoader(activity, digestId, localView, 2))
    }
}
