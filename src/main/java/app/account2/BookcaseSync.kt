/*
 * Pulls the user's bookcase from up to three remote sources and merges it into book and media
 * collections. It then writes the books into the local database, reports progress to a Handler and
 * hands the result to queued callbacks. requestSync queues a LoginHolder and starts a coroutine on
 * the IO dispatcher only when `job` is null; while `job` is set, later requests just add their
 * callback. dispatchResults or cancelPending fire each holder, clear the queue and reset `job` so
 * a new sync can start. saveBooks and removeStaleBooks fill the 60–90 band of progress, which
 * sendProgress delivers as what=3 messages; folders are fetched and stored separately in their own
 * table.
 */
package app.account2

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseBooleanArray
import android.view.View
import com.caldenor.prisaria.MainApp
import com.caldenor.prisaria.ShoppingCartActivity
import com.caldenor.prisaria.CartTask
import com.caldenor.prisaria.view.StaticActionRunnable
import com.caldenor.network.Result
import com.caldenor.network.beans.BookcaseListBean
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.network.beans.sub.FolderBean
import com.caldenor.network.beans.sub.FolderListBean
import com.caldenor.shopping.ShoppingBean
import database.LocalDatabase
import app.bitmap.ReadingProgressHelper
import app.bookcase.model.DeviceUtils
import app.log.DebugUtils
import app.network.api.ApiService
import app.network.api.NetConnector
import app.network.tasks.IoTaskOne
import app.network.tasks.IoTaskThree
import app.network.tasks.IoTaskTwo
import app.readinglist.ReadingListHelper
import app.recommend.RecommendManager
import app.support.BookFileManager
import app.text.StringFormatter
import app.util.CartCipherHolder
import app.util.ActionHandlerKt.sortByModified
import app.work.AppConfig
import java.sql.SQLException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.floor
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookcaseSync {
    /**
     * Callbacks waiting on the sync in flight; dispatchResults or cancelPending fires each once
     * and then empties the list.
     */
    val pendingCallbacks: ArrayList<LoginHolder> = ArrayList()
    var executor: ExecutorService? = null
    @JvmField
    var running: Boolean = false
    var handler: Handler? = null
    /**
     * Non-null while a sync is in flight; requestSync treats it as the running flag, and in this
     * class only cancelPending and dispatchResults set it back to null.
     */
    var job: CompletableJob? = null
    @JvmField
    var active = false

    /**
     * Guard that saveFolders uses so only one call at a time deletes and rewrites the folder
     * table.
     */
    val busy: AtomicBoolean = AtomicBoolean(false)

    val syncStore: ReadingProgressHelper = ReadingProgressHelper()

    /**
     * Runs the folder request on the calling thread and stores the list only on success; a failed
     * request returns null, so the caller never sees the failing Result.
     */
    fun fetchFolders(): Result<*>? {
        val result = ApiService.getInstanceOfType7().folderList
        if (result.isSuccess) {
            saveFolders(result.resultBean as FolderListBean?)
            return result
        }
        return null
    }

    /**
     * Holders whose token is null are not invoked but are still dropped by the clear below.
     * Nulling both references keeps a holder from firing twice. Cancelling and nulling `job` lets
     * the next requestSync launch a fresh sync.
     */
    fun cancelPending() {
        for (holder in pendingCallbacks) {
            val onCancel = holder.token
            if (onCancel != null) {
                onCancel.invoke()
                holder.token = null
                holder.profile = null
            }
        }
        pendingCallbacks.clear()
        job?.cancel()
        job = null
    }

    /**
     * Success counterpart of cancelPending: each holder's profile receives the folder bean plus
     * the merged book and media lists, and then the queue and job are reset the same way.
     */
    fun dispatchResults(bean: FolderListBean?, bookList: ArrayList<ElementDetail>, mediaList: ArrayList<ElementDetail>) {
        for (holder in pendingCallbacks) {
            val onResult = holder.profile
            if (onResult != null) {
                onResult.invoke(bean, bookList, mediaList)
                holder.token = null
                holder.profile = null
            }
        }
        pendingCallbacks.clear()
        job?.cancel()
        job = null
    }

    @Synchronized
    fun saveBooks(list: ArrayList<ElementDetail>, handler: Handler?) {
        // Splits the 30 points from 60 to 90 across the items; an empty list divides by 1 to avoid
        // division by zero and then sends nothing. Example: 120 items give a step of 0.25, so a
        // message goes out about every 4 inserts rather than 120 times.
        val step = 30.0f / if (list.isEmpty()) 1 else list.size
        var payload = 60.0f
        var prev = -1
        // The loop runs over a copy, so changes the caller makes to `list` during the inserts do
        // not disturb it.
        val snapshot = ArrayList(list)
        try {
            // Empties the whole book table first, making this a full replace; a failing delete is
            // only logged and the inserts still run.
            LocalDatabase.database.writableDatabase
                .execSQL("delete from ${LocalDatabase.tableNames[2]}")
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        LocalDatabase.beginTransaction()
        for (item in snapshot) {
            LocalDatabase.insertDetail(item)
            payload += step
            val pct = payload.toInt()
            // Sends only when the whole-number percentage changes, which limits the messages to
            // about 30.
            if (pct != prev) {
                sendProgress(handler, pct)
                prev = pct
            }
        }
        LocalDatabase.endTransaction()
    }

    /** diff DB blueprint vs. API blueprint: drop gone, keep present, add new */
    @Synchronized
    fun removeStaleBooks(list: ArrayList<ElementDetail>) {
        // Keyed by elementId; if the API list repeats an id, the last entry wins.
        val apiMap: HashMap<String, ElementDetail> = HashMap()
        for (item in list) {
            apiMap[item.elementId] = item
        }
        // Reading through loadBookcase also computes reading progress for every stored row.
        val dbList: ArrayList<ElementDetail> = loadBookcase()
        val removeIds: MutableList<String> = ArrayList()
        for (dbItem in dbList) {
            if (!apiMap.containsKey(dbItem.elementId)) {
                removeIds.add(dbItem.elementId)
            }
        }
        LocalDatabase.removeByElementIds(removeIds)
        // Dropping ids already in the database leaves only new entries in apiMap; rows already
        // stored are kept as they are and are not refreshed from the API data.
        for (dbItem in dbList) {
            if (apiMap.containsKey(dbItem.elementId)) {
                apiMap.remove(dbItem.elementId)
            }
        }
        // Nothing new to insert, so progress jumps straight to 90 through the handler field set by
        // requestSync.
        if (apiMap.isEmpty()) {
            sendProgress(handler, 90)
            return
        }
        // The same 60–90 band, spread over the new entries only. Example: 3 new books give a step
        // of 10 and send 70, 80 and 90.
        val step = 30.0f / apiMap.size
        var payload = 60.0f
        var prev = -1
        LocalDatabase.beginTransaction()
        for (key in apiMap.keys) {
            val it = apiMap[key]!!
            LocalDatabase.insertDetail(it)
            payload += step
            val pct = payload.toInt()
            if (pct != prev) {
                sendProgress(handler, pct)
                prev = pct
            }
        }
        LocalDatabase.endTransaction()
    }

    fun requestSync(context: Context, replaceAll: Boolean, newHandler: Handler?, callback: LoginHolder?) {
        // A null handler keeps the previous one, so progress goes to the most recent non-null
        // handler.
        if (newHandler != null) {
            handler = newHandler
        }
        if (callback != null) {
            // The callback is queued even when a sync is already running, so it receives that
            // sync's result.
            pendingCallbacks.add(callback)
            DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] add sync closure")
        }
        // When a sync is running, this call only joins it; its replaceAll value is not used.
        if (job != null) {
            DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync ing..........")
            return
        }
        job?.cancel()
        // A fresh Job per sync; the scope ties the coroutine to it, so cancelPending and
        // dispatchResults can cancel it.
        job = Job()
        val scope = CoroutineScope(Dispatchers.IO + job!!)
        scope.launch { syncBookcase(context, this@BookcaseSync, replaceAll) }
    }

    /**
     * Returns per-source success flags keyed 1 (retail), 2 and 3, plus the merged book and media
     * lists. Retail is always requested; sources 2 and 3 run in parallel with it unless guest or
     * tablet mode is on.
     */
    suspend fun fetchAllSources(
        scope: CoroutineScope,
        context: Context
    ): Triple<SparseBooleanArray, ArrayList<ElementDetail>, ArrayList<ElementDetail>> {
        sendProgress(handler, 5)
        val statuses = SparseBooleanArray()
        val buffetMap: HashMap<String, ElementDetail> = HashMap()
        val mediaMap: HashMap<String, ElementDetail> = HashMap()
        val retailJob: Deferred<Result<*>> = scope.async(block = IoTaskThree())
        val guestMode = AppConfig.isGuestMode()
        // guest and tablet modes only query the retail bookcase
        val guestOrTablet = guestMode || AppConfig.isTabletMode()
        val buffetJob: Deferred<Result<*>?>? = if (!guestOrTablet) {
            scope.async(block = IoTaskOne())
        } else {
            null
        }
        val libraryJob: Deferred<Result<*>?>? = if (!guestOrTablet) {
            scope.async(block = IoTaskTwo())
        } else {
            null
        }
        // Retail is merged first, and collectResults keeps the first entry for each key, so on
        // duplicate ids the retail entries win.
        val retailRes = retailJob.await()
        collectResults(1, retailRes, "Retail", statuses, buffetMap, mediaMap, context)
        if (guestOrTablet) {
            // Skipped sources are marked successful, so callers reading the statuses don't count
            // them as failures.
            statuses.append(2, true)
            statuses.append(3, true)
        } else {
            val buffetRes = buffetJob?.await()
            // A null result is not merged and leaves no entry for that source in statuses.
            if (buffetRes != null) {
                collectResults(2, buffetRes, "Prisaria", statuses, buffetMap, mediaMap, context)
            }
            val libraryRes = libraryJob?.await()
            if (libraryRes != null) {
                collectResults(3, libraryRes, "Library", statuses, buffetMap, mediaMap, context)
            }
        }
        // Both lists take HashMap iteration order, not source or server order.
        val buffetList = ArrayList(buffetMap.values)
        val mediaList = ArrayList(mediaMap.values)
        withContext(Dispatchers.Default) {
            // Waits for ClearLoginDataAction to finish on the Default dispatcher with both merged
            // lists before returning.
            ClearLoginDataAction(this@BookcaseSync, buffetList, context, mediaList, null).invokeSuspend(Unit)
        }
        if (!buffetList.isEmpty()) {
            // re-applies each file type through its setter
            for (ed in buffetList) {
                ed.fileType = ed.fileType
            }
        }
        return Triple(statuses, buffetList, mediaList)
    }

    @Throws(ParseException::class)
    fun checkReadingPositions(context: Context, preferences: SharedPreferences, book: ElementDetail) {
        val time2 = preferences.getString(book.identifyId + "_MTime", "-1")
        val positionShared = preferences.getString(book.identifyId, "-1")!!
        val fmt: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val apiModified = book.modified
        // Times are parsed to the minute, so a local save in the same minute as the server change
        // does not count as newer.
        if (positionShared != "-1" && fmt.parse(time2).compareTo(fmt.parse(apiModified)) == 1 && book.pageNumber != positionShared) {
            ReadingProgressHelper.saveReaderSetting(context, 69905, book.elementId, positionShared.toFloat())
        }
        val epubPrefs = context.getSharedPreferences(
            StringFormatter.join("INK_", book.elementId, "_", book.productId), 0
        )
        val epubTime = epubPrefs.getString(book.identifyId + "_MTime", "-1")
        var epubPos = epubPrefs.getString("Epub_Position", "0")
        if (epubPos == null) {
            return
        }
        // Cuts both positions to four decimals so tiny float differences don't count as a change.
        // Example: 0.123456 and 0.12349 both become 0.1234.
        val localPos = floor(epubPos.toDouble() * 10000.0) / 10000.0
        val remotePos = floor(book.position.toDouble() * 10000.0) / 10000.0
        if (!epubTime!!.startsWith("-1") &&
            fmt.parse(epubTime).compareTo(fmt.parse(apiModified)) == 1 &&
            localPos != remotePos
        ) {
            ReadingProgressHelper.saveReaderSetting(context, 139810, book.elementId, epubPos.toFloat())
        }
    }

    fun saveFolders(list: FolderListBean?) {
        val tables = LocalDatabase.tableNames
        // A second call made while one is writing skips the save entirely.
        if (busy.compareAndSet(false, true)) {
            try {
                LocalDatabase.database.writableDatabase
                    .execSQL("delete from ${tables[10]}")
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            LocalDatabase.beginTransaction()
            // `list` must be non-null here, or this throws.
            val iterator: Iterator<*> = list!!.getData().iterator()
            while (iterator.hasNext()) {
                val folder = iterator.next() as FolderBean
                // Skips any folder whose name containsFolder reports as already present.
                if (LocalDatabase.containsFolder(folder.name)) {
                    continue
                }
                var documentIds = ""
                var productIds = ""
                // Builds comma-separated id lists and then strips the trailing comma. Example:
                // documents A and B give "A,B"; a folder with no products stores "".
                for (product in folder.products) {
                    documentIds = StringBuilder().append(documentIds).append(product.documentId).append(",").toString()
                    productIds = StringBuilder().append(productIds).append(product.productId).append(",").toString()
                }
                if (!documentIds.isEmpty()) {
                    documentIds = documentIds.substring(0, documentIds.length - 1)
                    productIds = productIds.substring(0, productIds.length - 1)
                }
                // Column names and values are matched by position; folderGroup and folderType are
                // stored as empty strings.
                val existingCols = arrayOf("documentId", "productId", "folderTitle", "folderGroup", "folderType", "modified", "folderId")
                val newVals = arrayOf(documentIds, productIds, folder.name, "", "", folder.modified, folder.id)
                LocalDatabase.database.insert(tables[10], existingCols, newVals)
            }
            LocalDatabase.endTransaction()
            busy.set(false)
        } else {
            busy.set(false)
        }
    }

    companion object {
        @JvmField
        var instance: BookcaseSync? = null

        @JvmStatic
        fun getInstance(): BookcaseSync {
            // Created on first call; later calls return the same instance.
            if (instance == null) {
                instance = BookcaseSync()
            }
            return instance!!
        }
        @JvmField
        var loaded = false
        @JvmField
        var ready = false
        @JvmField
        var app: MainApp? = null

        @JvmStatic
        fun removeCartItems(context: Context?, list: ArrayList<ElementDetail>, sync: BookcaseSync) {
            if (list.isNotEmpty()) {
                sortByModified(list, 0, list.size - 1)
                context?.let { ReadingListHelper.sortReadingItems(it, list) }
                val cart = CartCipherHolder.instance2
                val hits: MutableList<ShoppingBean> = ArrayList()
                for (apiItem in list) {
                    val productId = apiItem.productId
                    if (productId.isEmpty()) {
                        continue
                    }
                    // The break means each list entry removes at most one cart item, the first
                    // match.
                    for (item in cart.getCartItems()!!) {
                        val cartBean = item as ShoppingBean
                        val productId2 = cartBean.productId
                        if (productId2.isNotEmpty() && productId == productId2) {
                            hits.add(cartBean)
                            break
                        }
                    }
                }
                // Nothing matched, so the cart badge and cart screen are left untouched.
                if (hits.size == 0) {
                    return
                }
                for (bean in hits) {
                    cart.removeFromCart(bean)
                }
                val fab = DeviceUtils.fabButton
                val countView = DeviceUtils.textView
                // The badge shows the current cart size only when both views exist and the cart
                // count is non-zero; otherwise both are hidden.
                if (fab != null && countView != null) {
                    if (CartCipherHolder.instance2.getCartItems() != null && StringFormatter.cartCount() != 0) {
                        fab.visibility = View.VISIBLE
                        countView.visibility = View.VISIBLE
                        countView.text = CartCipherHolder.instance2.getCartItems()!!.size.toString()
                    } else {
                        fab.visibility = View.GONE
                        countView.visibility = View.GONE
                    }
                }
                // If `third` holds an open cart screen, a refresh is posted on its UI thread.
                val cartActivity = cart.third as ShoppingCartActivity?
                if (cartActivity != null) {
                    cartActivity.runOnUiThread(CartTask(cartActivity, 0))
                }
            }
        }

        @JvmStatic
        fun restartSync(context: Context) {
            RecommendManager.getInstance().reset()
            if (LoginManager.getInstance().isLoggedIn(context)) {
                Thread(StaticActionRunnable(6)).start()
            }
        }

        @JvmStatic
        fun loadBookcase(): ArrayList<ElementDetail> {
            val list = LocalDatabase.loadBooks()
            computeReadingProgress(list)
            return list
        }

        /**
         * Records whether the source succeeded, then sorts its entries into two maps. Types 6 and
         * 7 go into mediaMap keyed by mediaId, and all other types go into bookMap keyed by
         * elementId. An existing key is never replaced, so the first source to supply a key wins.
         */
        fun collectResults(
            source: Int,
            result: Result<*>,
            sourceName: String,
            statuses: SparseBooleanArray,
            bookMap: HashMap<String, ElementDetail>,
            mediaMap: HashMap<String, ElementDetail>,
            context: Context
        ) {
            statuses.append(source, result.isSuccess)
            if (result.isSuccess && result.resultBean != null) {
                val data: ArrayList<ElementDetail> = (result.resultBean as BookcaseListBean).getData()
                for (elem in data) {
                    // In guest mode, only entries with an empty publisherId are kept.
                    if (AppConfig.isGuestMode() && elem.publisherId != "") {
                        continue
                    }
                    if (elem.type != "6" && elem.type != "7") {
                        if (!bookMap.containsKey(elem.elementId)) {
                            bookMap[elem.elementId] = elem
                        }
                    } else {
                        // Media entries reuse productId as their publication and document ids.
                        elem.publicationId = elem.productId
                        elem.documentId = elem.productId
                        if (!mediaMap.containsKey(elem.mediaId)) {
                            mediaMap[elem.mediaId] = elem
                        }
                    }
                }
            } else {
                // On failure, the last HTTP response code is logged with the source name.
                DebugUtils.uploadInBackground(
                    context,
                    "user",
                    "MyContentManager status ${NetConnector.lastResponseCode} $sourceName failure"
                )
            }
        }

        /**
         * Progress is delivered as a message with what=3 and the value under
         * "sync_books_progress_key"; with no handler, nothing is sent.
         */
        fun sendProgress(handler: Handler?, progress: Int) {
            if (handler != null) {
                val bundle = Bundle()
                bundle.putInt("sync_books_progress_key", progress)
                val message = Message()
                message.what = 3
                message.data = bundle
                handler.sendMessage(message)
            } else {
                DebugUtils.applyDeviceWorkaround("testBookcase")
            }
        }

        /**
         * Documents get a percentage from 0 to 100, while media (types 6 and 7) get position
         * divided by playTime as a plain ratio. Example: a document at page 50 of 200 gives 25,
         * and media at 30 of 120 gives 0.25.
         */
        fun computeReadingProgress(list: ArrayList<ElementDetail>) {
            try {
                val pdfFetcher = SimpleDateFormat("yyyy/MM/dd HH:mm")
                val prefsName = "progress"
                val prefs = app!!
                val progressPrefs = prefs.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                for (ed in list) {
                    var progress: Float
                    if (ed.type != "7" && ed.type != "6") {
                        // Documents use the page-based start when position is "0" or a page number
                        // is set; otherwise the stored local position, as a fraction, is scaled by
                        // 100.
                        if (ed.position == "0" || ed.pageNumber != "0") {
                            val pages = BookFileManager.getStartPageWithPrefs(prefs, ed, progressPrefs, pdfFetcher)
                            progress = pages / ed.totalPage.toFloat() * 100f
                            // A book opened at page 1 shows 0 instead of 1/totalPage.
                            if (pages == 1) {
                                progress = 0.0f
                            }
                        } else {
                            progress = BookFileManager.getLocalPosition(prefs, ed, pdfFetcher) * 100f
                        }
                    } else if (ed.playTime.toInt() == 0) {
                        ed.readingProgress = 0.0f
                        continue
                    } else {
                        progress = ed.position.toFloat() / ed.playTime.toFloat()
                    }
                    ed.readingProgress = progress
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
