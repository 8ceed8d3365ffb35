/*
 * Runs one pass of bookcase sync: it checks network, login and token, fetches the server's retail
 * and buffet book lists and the folder list, merges them with the locally stored bookcase, and
 * writes the result to the cache, the database and the favorites. Progress goes to
 * bookcaseSync.handler in steps from 5 to 100, and the BookcaseSync flags loaded, ready and active
 * mark that a pass is running. Every early return ends with either cancelPending or
 * dispatchResults. The full path sends message 4, clears the handler, dispatches the split lists
 * and starts a TaskRunnable on a fresh single-thread executor.
 */
package app.account2

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.util.SparseBooleanArray
import app.analytics.ReaderSettingEvent
import app.analytics.SettingsNotifier
import app.bookcase.model.SessionManager
import app.bookcase2.BookcaseCache
import database.LocalDatabase
import display.DisplayUtils
import app.download.BookDownloader
import app.log.DebugUtils
import app.membercenter.TaskRunnable
import app.network.api.ApiService
import app.network.tasks.LoadFileContentCoroutine
import app.readinglist.ReadingListHelper
import app.support.BookSyncUtils
import app.work.AppConfig
import com.google.android.material.button.d_2
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.network.beans.sub.FolderListBean
import com.caldenor.shopping.ShoppingBean
import java.text.SimpleDateFormat
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Synchronizes the bookcase with the server and refreshes the local book,
 * reading progress and favorite data.
 */
suspend fun syncBookcase(context: Context?, bookcaseSync: BookcaseSync, isGetAllBooks: Boolean) {
    DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync start")
    // The context!! here throws a NullPointerException when context is null, so none of the later
    // steps run without a context.
    if (!BookDownloader.getInstance().isNetworkConnected(context!!)) {
        DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync fail: not network")
        bookcaseSync.cancelPending()
        return
    }
    if (!LoginManager.getInstance().isLoggedIn(context)) {
        DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync fail: not log in")
        bookcaseSync.cancelPending()
        return
    }
    val accessToken = SessionManager.token
    // Token state: 3 means a usable token, 1 means there are no login preferences, and 2 means the
    // stored token has expired. Only 3 lets the sync continue.
    var expectToken = 3
    if (accessToken.isEmpty()) {
        val preferences = LoginManager.getInstance().loginConfig.settings
        if (preferences == null) {
            expectToken = 1
        } else {
            val accessToken1 = preferences.getString("accessToken", "")!!
            val timeStr = preferences.getString("accessToken_time", "")!!
            val timeLong: Long = (if ((timeStr != "")) timeStr.toLong() else 0L) as Long
            val nowTime: Long = System.currentTimeMillis() as Long
            // This is true roughly once now reaches the stored time. For stored 10000 and now
            // 9000, avg is 10000 - 1000/10 = 9900, so it is not expired. An empty time string
            // gives timeLong 0 and avg now/10, so it always counts as expired.
            val avgTime: Long = (timeLong - ((timeLong - nowTime) / 10))
            val isExpected = nowTime >= avgTime
            // The stored token is put back into SessionManager only when both stored strings are
            // non-empty and not expired. In that case expectToken stays 3 and the sync goes on.
            if (accessToken1.length > 0 && timeStr.length > 0 && !isExpected) {
                SessionManager.setToken(timeStr.toLong(), accessToken1)
            }
            if (isExpected) {
                expectToken = 2
            }
        }
        DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync token empty: $expectToken")
        if (expectToken != 3) {
            DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync fail: token error")
            bookcaseSync.cancelPending()
            return
        }
    }
    // These flag values are reversed at the end of a full pass (loaded false, active true, ready
    // true). The early-failure branches below reset only loaded.
    bookcaseSync.active = false
    BookcaseSync.loaded = true
    BookcaseSync.ready = false
    // When sync is enabled, file content is loaded on the IO dispatcher before the sources are
    // fetched. fetchAllSources then gives the triple of statuses, retail books and buffet books.
    val syncResult = coroutineScope {
        if (AppConfig.isSyncEnabled()) {
            BookcaseSync.sendProgress(bookcaseSync.handler, 5)
            withContext(Dispatchers.IO) {
                LoadFileContentCoroutine(null, 2).invokeSuspend(Unit)
            }
        }
        bookcaseSync.fetchAllSources(this, context)
    }
    // Per the log at the failure branch, status key 1 is the retail fetch and key 2 is the buffet
    // fetch. The array is expected to hold exactly 3 entries.
    val syncStatus2 = syncResult.first as SparseBooleanArray
    val retailBooks = syncResult.second as ArrayList<ElementDetail>
    val buffectBooks = syncResult.third as ArrayList<ElementDetail>
    BookcaseSync.sendProgress(bookcaseSync.handler, 20)
    // If the folder request fails, folderBean stays null, and the folders are then neither saved
    // nor dispatched with data.
    val folderResponse = ApiService.getInstanceOfType7().getFolderList()
    var folderBean: FolderListBean? = null
    if (folderResponse.isSuccess) {
        folderBean = folderResponse.resultBean as FolderListBean?
    }
    BookcaseSync.sendProgress(bookcaseSync.handler, 40)
    var combinedList = ArrayList<ElementDetail>()
    // The pass counts as a success only with 3 statuses and both retail and buffet true.
    if (syncStatus2.size() != 3 || !syncStatus2.get(1) || !syncStatus2.get(2)) {
        DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync book and folder api fail status: " + syncStatus2.size())
        // The pass finishes and dispatches whatever the server returned when the status count is
        // wrong or no books are stored locally. When one fetch failed and local books exist, the
        // local data is kept and the pass is cancelled instead.
        if (syncStatus2.size() != 3 || syncStatus2.get(1) && syncStatus2.get(2) || BookcaseCache.getAllBooks(context!!, false).isEmpty()) {
            DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync unknow finish")
            BookcaseSync.sendProgress(bookcaseSync.handler, 100)
            bookcaseSync.handler = null
            BookcaseSync.loaded = false
            bookcaseSync.dispatchResults(folderBean, retailBooks, buffectBooks)
            return
        }
        DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync fail retail status: " + syncStatus2.get(1) + ", buffect status: " + syncStatus2.get(2))
        BookcaseSync.loaded = false
        BookcaseSync.sendProgress(bookcaseSync.handler, 100)
        bookcaseSync.handler = null
        bookcaseSync.cancelPending()
        return
    }
    DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync book and folder api success.")
    DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync total books " + retailBooks.size)
    BookcaseSync.computeReadingProgress(retailBooks)
    BookcaseSync.computeReadingProgress(buffectBooks)
    // combinedList holds the retail books first and then the buffet books, as appended below.
    combinedList.addAll(retailBooks)
    BookcaseSync.sendProgress(bookcaseSync.handler, 45)
    val localList = BookcaseSync.loadBookcase()
    // Local items are keyed by productId. If two items share a productId, the later one replaces
    // the earlier.
    val localMap = HashMap<String?, ElementDetail>()
    var i = 0
    while (i < localList.size) {
        val localProduct = localList[i].productId
        if (localProduct != null) {
            localMap[localProduct] = localList[i]
        }
        i++
    }
    var j = 0
    // Each buffet book keeps the later of its server and local modified times. For server
    // 2020/01/02 10:00 and local 2020/01/03 09:00, the local value is used. A book with no local
    // match, or whose local time is empty, keeps the server value.
    while (j < buffectBooks.size) {
        val serverModified = buffectBooks[j].modified
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
        var existing: ElementDetail?
        var existingModified: String
        // A null server time is replaced by an empty string.
        if (serverModified == null) {
            existingModified = buffectBooks[j].modified ?: ""
        } else {
            val serverTime = sdf.parse(buffectBooks[j].modified).time
            existing = localMap.get(buffectBooks[j].productId)
            existingModified = if (existing == null || existing.modified.isNullOrEmpty()) {
                buffectBooks[j].modified ?: ""
            } else if (sdf.parse(existing.modified).time > serverTime) {
                existing.modified ?: ""
            } else {
                buffectBooks[j].modified
            }
        }
        buffectBooks[j].modified = existingModified
        j++
    }
    val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
    if (buffectBooks.size > 1) {
        buffectBooks.sortWith(d_2(sdf, 5))
    }
    BookcaseSync.sendProgress(bookcaseSync.handler, 50)
    // The buffet books are reordered by ReadingListHelper before they are added after the retail
    // books.
    combinedList.addAll(if (context != null) ReadingListHelper.sortReadingItems(context, buffectBooks) else buffectBooks)
    run newItems@{
        // The merge is skipped when there are no local items, or when the counts match and every
        // server elementId is already stored locally.
        if (!localList.isEmpty()) {
            if (localList.size == combinedList.size) {
                val localIdSet = HashSet<String>()
                for (localItem in localList) {
                    localItem.elementId?.let { localIdSet.add(it) }
                }
                // Nothing is new when every server item is already stored locally
                var hasNewItem = false
                val localIdItem = combinedList.iterator()
                while (localIdItem.hasNext()) {
                    val elementId = localIdItem.next().elementId
                    if (elementId != null && elementId !in localIdSet) {
                        hasNewItem = true
                        break
                    }
                }
                if (!hasNewItem) {
                    return@newItems
                }
            }
            val bookId = HashMap<String, ElementDetail>()
            for (localItem in localList) {
                if (localItem.elementId != null) {
                    bookId[localItem.elementId] = localItem
                }
            }
            val bookName = ArrayList<ElementDetail>()
            val bookMapping = ArrayList<String>()
            var newProductName: String = ""
            var sum = 0
            for (book in combinedList) {
                val bookElementId = book.elementId
                // Books already stored locally keep their read flag. New books are marked unread
                // and counted, and the first new title is kept for the event.
                if (bookElementId != null && bookId.containsKey(bookElementId)) {
                    book.isHaveRead = bookId[bookElementId]!!.isHaveRead
                    bookName.add(book)
                } else {
                    book.isHaveRead = false
                    bookName.add(book)
                    newProductName = if (newProductName.length == 0) {
                        book.title
                    } else {
                        newProductName
                    }
                    // Types "6" and "7" are treated as media, and all other types as books.
                    if (!book.type.equals("6") && !book.type.equals("7")) {
                        bookMapping.add("book")
                    } else {
                        bookMapping.add("media")
                    }
                    sum++
                }
            }
            if (sum > 0) {
                val readerEvent = ReaderSettingEvent()
                readerEvent.key = newProductName
                readerEvent.value = sum.toString()
                // The event is enabled only when every new item is media.
                readerEvent.enabled = !bookMapping.contains("book")
                readerEvent.persistent = false
                DisplayUtils.pendingAdd = readerEvent
                SettingsNotifier.getInstance().postEvent(readerEvent)
            }
            // bookName holds the same items in the same order, now with updated read flags.
            combinedList = bookName
        }
    }
    if (context != null && !localList.isEmpty()) {
        // Version tracking: versionMap collects the server fileVersion of each local book whose
        // version differs. The saved JSON from the previous pass records the versions that were
        // already reported.
        val versionMap = HashMap<String, String?>()
        val bookMap = HashMap<String, ElementDetail>()
        for (n in combinedList) {
            if (n.elementId != null) {
                bookMap[n.elementId] = n
            }
        }
        var s3: LinkedHashMap<String?, String?>? = null
        val prevDateStr = context
            .getSharedPreferences("BooksUpdateVersion", Context.MODE_PRIVATE)
            .getString("BooksUpdateVersionString", "")
        // If the saved string is not valid JSON, s3 becomes null, and every version difference is
        // then counted.
        if (prevDateStr != null && prevDateStr.length != 0) {
            val jsonStr = context
                .getSharedPreferences("BooksUpdateVersion", Context.MODE_PRIVATE)
                .getString("BooksUpdateVersionString", "")
            try {
                val jsonObject = JSONObject(jsonStr)
                val nameIt: Iterator<String> = jsonObject.keys()
                val nameList = ArrayList<String?>()
                val nameList2 = ArrayList<Any?>()
                while (nameIt.hasNext()) {
                    nameList.add(nameIt.next())
                    nameList2.add(jsonObject.get(nameList.get(nameList.size - 1)))
                }
                s3 = LinkedHashMap()
                for (i4 in nameList.indices) {
                    s3[nameList[i4]] = nameList2[i4] as String
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                s3 = null
            }
        }
        var s: String? = ""
        var updateCount = 0
        // A changed version is counted unless the previous pass saved the same new version. For
        // local v1, server v2 and a saved v2, the book is recorded but not counted again.
        for (s2 in localList) {
            val sid = s2.elementId
            if (bookMap[sid] != null) {
                val sbook2: ElementDetail = bookMap[sid]!!
                if (s2.fileVersion != sbook2.fileVersion) {
                    versionMap[sid!!] = sbook2.fileVersion
                    if (s3 != null && s3[sid] == sbook2.fileVersion) {
                        continue
                    }
                    if (s == "") {
                        s = s2.title
                    }
                    updateCount++
                }
            }
        }
        // The saved map is replaced with only the current differences, so books whose versions now
        // match drop out.
        val jSONObject = JSONObject(versionMap as Map<*, *>)
        context.getSharedPreferences("BooksUpdateVersion", Context.MODE_PRIVATE)
            .edit()
            .putString("BooksUpdateVersionString", jSONObject.toString())
            .apply()
        if (updateCount > 0) {
            val readerEvent = ReaderSettingEvent()
            readerEvent.key = s
            readerEvent.value = updateCount.toString()
            readerEvent.enabled = false
            readerEvent.persistent = true
            DisplayUtils.none = readerEvent
            SettingsNotifier.getInstance().postChange(readerEvent)
        }
    }

    BookcaseSync.sendProgress(bookcaseSync.handler, 60)
    val handler = bookcaseSync.handler
    DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync bookcase database start")
    if (context != null) {
        val sharedPreferences = BookcaseSync.app!!.getSharedPreferences("progress", Context.MODE_PRIVATE)
        val simpleDateFormat2 = SimpleDateFormat("yyyy/MM/dd HH:mm")
        // Reading progress merge: the "progress" preferences hold a page under identifyId and its
        // save time under identifyId + "_MTime", with "-1" meaning no save time.
        for (i5 in combinedList.indices) {
            val localModified = combinedList[i5].modified
            val s4 = sharedPreferences.getString(combinedList[i5].identifyId + "_MTime", "-1")
            var localPage = sharedPreferences.getString(combinedList[i5].identifyId, "0")
            var localPageVal = combinedList[i5].pageNumber
            val progress = localPage
            try {
                // The locally stored page wins only when it was saved after the server's modification time
                localPage = if (s4 != "-1" && simpleDateFormat2.parse(s4).compareTo(simpleDateFormat2.parse(localModified)) == 1) {
                    progress
                } else {
                    localPageVal
                }
                localPageVal = localPage
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            combinedList[i5].pageNumber = localPageVal
        }
    }
    if (context != null) {
        if (isGetAllBooks) {
            // The full list replaces the cache under a lock on BookcaseCache and is saved through
            // the shared BookcaseSync instance, which is created on first use. A partial sync goes
            // through setBookList instead.
            synchronized(BookcaseCache) {
                BookcaseCache.bookcaseList = combinedList
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = BookcaseSync()
                }
                BookcaseSync.instance!!.saveBooks(combinedList, handler)
            }
        } else {
            BookcaseCache.setBookList(context, combinedList)
        }
        if (folderBean != null) {
            bookcaseSync.saveFolders(folderBean)
        }
    }
    DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync bookcase database finish")
    BookcaseSync.sendProgress(bookcaseSync.handler, 90)
    DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync userfavorite database start")
    // Favorites are not synced when a transaction is already open on the writable database, so a
    // second transaction is never begun on top of it.
    if (LocalDatabase.database.getWritableDatabase().inTransaction()) {
        DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync userfavorite database finish (not sync UserFavorite)")
    } else {
        val localList2 = ArrayList<ElementDetail>()
        localList2.addAll(combinedList)
        try {
            val localIt = localList2.iterator()
            val fav = LocalDatabase.getFavoriteMap()
            LocalDatabase.beginTransaction()
            while (localIt.hasNext()) {
                val localBook = localIt.next()
                // A book with no productId is looked up under "0".
                val getProductId = if ((localBook.productId == null)) "0" else localBook.productId
                val favorite = fav[getProductId]
                BookSyncUtils.getInstance()
                BookSyncUtils.updateRecord(favorite, localBook)
            }
            LocalDatabase.endTransaction()
            DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync userfavorite database finish")
        } catch (e3: Exception) {
            // The transaction is ended on the failure path too, so it is not left open after an
            // exception in an update.
            LocalDatabase.endTransaction()
            DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync userfavorite database fail")
            e3.printStackTrace()
        }
    }
    BookcaseSync.sendProgress(bookcaseSync.handler, 95)
    val s6 = ArrayList<ElementDetail>()
    val sBooks3 = ArrayList<ElementDetail>()
    // Types "6" and "7" go to the second list passed to dispatchResults, and all other books go to
    // the first.
    for (e4 in combinedList) {
        if (e4.type == "6" || e4.type == "7") {
            sBooks3.add(e4)
        } else {
            s6.add(e4)
        }
    }
    BookcaseSync.sendProgress(bookcaseSync.handler, 99)
    val str = LoginManager.getInstance().getLoginLabel()
    DebugUtils.ensureReady()
    DebugUtils.ensureReady()
    val userAccount = if (str == "") "nologin" else str
    // For each product stored under "nologin" whose document is saved, the matching tableNames[9]
    // row for the current account is deleted. With no login label, that account is also "nologin".
    val products = LocalDatabase.loadCart("nologin")
    val it = products.iterator()
    while (it.hasNext()) {
        val next = it.next() as ShoppingBean
        if (LocalDatabase.containsDocument(next.documentId)) {
            LocalDatabase.database.delete2(LocalDatabase.tableNames[9], "userAccount=? and getProductId=?", arrayOf<String?>(userAccount, next.productId))
            DebugUtils.ensureReady()
        }
    }
    // A full pass ends with these flag values: loaded false, active true, ready true.
    BookcaseSync.loaded = false
    bookcaseSync.active = true
    BookcaseSync.ready = true
    BookcaseSync.sendProgress(bookcaseSync.handler, 100)
    // Message 4 with an empty bundle is sent before the handler is cleared, so the listener gets
    // it only on a full pass.
    val message = bookcaseSync.handler
    if (message != null) {
        val bundle = Bundle()
        val msg = Message()
        msg.what = 4
        msg.data = bundle
        message.sendMessage(msg)
    }
    bookcaseSync.handler = null
    bookcaseSync.dispatchResults(folderBean, s6, sBooks3)
    DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync bookcase finish!!!!")
    if (context != null) {
        // Any previous executor is stopped with shutdownNow before the new one is made. shutdown
        // then lets the single TaskRunnable finish but accepts no more tasks.
        if (bookcaseSync.executor != null) {
            bookcaseSync.executor!!.shutdownNow()
            bookcaseSync.executor = null
        }
        bookcaseSync.executor = Executors.newSingleThreadExecutor()
        bookcaseSync.executor!!.execute(TaskRunnable(context, combinedList, bookcaseSync))
        bookcaseSync.executor!!.shutdown()
    }
}
