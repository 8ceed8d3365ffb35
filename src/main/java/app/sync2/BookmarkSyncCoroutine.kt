/*
 * Merges a book's PDF bookmarks from two Firestore collections with the type-0 marks in the local
 * MarkStore, then hands the result to a background sync. Two queries filtered by documentId are
 * awaited one after the other. Unsynced entries from the first query are stamped with the current
 * time and matched by page against the second, and the newer timestamp decides each conflict. The
 * merged set is then matched by page against the cached marks, which splits entries into two
 * update lists. Those lists go to SyncTask on a single-thread executor, while TaskRunner runs on
 * its own thread with the same latch and the callback.
 */
package app.sync2

import app.bookdetail.ui.TaskRunner
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.Result
import com.caldenor.network.beans.PDFBookmarkBean
import com.caldenor.network.beans.PDFBookmarkNoteBean
import com.caldenor.network.beans.sub.ElementDetail
import app.download.BookDownloader
import java.text.ParseException
import java.util.Date
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import app.tasks.ActivityRegistry
import app.marks.MarkStore
import app.marks.NoteItem
import app.support.FailureResultHandler
import app.support.ResultFailureHandler
import app.support.ResultFetchLambda
import app.support.TextHelper

/**
 * The cast of self.syncCounter.target to FirebaseFirestore throws ClassCastException if it holds
 * anything else. The function returns as soon as the background work has been started, not when it
 * ends.
 */
suspend fun bookmarkSyncCoroutine(self: NoteSyncViewModel, bookModel: ElementDetail, callback: CountDownAction) {
    var index: PDFBookmarkBean?
    val oldResult: Result<List<PDFBookmarkNoteBean>>
    val newResult: Result<List<PDFBookmarkBean>>
    // Without download permission both results are marked failed, so both Firestore lists stay
    // empty and only cached marks reach the later comparison.
    if (BookDownloader.getInstance().downloadAllowed) {
        // Each suspendCoroutine suspends until the listeners resume its continuation with the
        // filled Result, so the second query is only sent after the first has resumed.
        var frCoroutine =  suspendCoroutine<Result<List<PDFBookmarkNoteBean>>> { continuation->
            var result=Result<List<PDFBookmarkNoteBean>>()
            (self.syncCounter.target as FirebaseFirestore).collection("user_data_android").document(self.userId).collection("pdf_bookmark").whereEqualTo("documentId", bookModel.documentId).get().addOnSuccessListener(ActivityRegistry(ResultFetchLambda(result,continuation,8))
            ).addOnFailureListener(ResultFailureHandler(result,continuation,3))
        }
        var subFrCoroutine =  suspendCoroutine<Result<List<PDFBookmarkBean>>> { continuation->
            var result=Result<List<PDFBookmarkBean>>()
            (self.syncCounter.target as FirebaseFirestore).collection("user_data_book").document(self.userId).collection("pdf_bookmark").whereEqualTo("documentId", bookModel.documentId).get().addOnSuccessListener(ActivityRegistry(ResultFetchLambda(result,continuation,19))
            ).addOnFailureListener(FailureResultHandler(result,continuation,5))
        }
        oldResult = frCoroutine
        newResult = subFrCoroutine
    } else {
        oldResult = Result<List<PDFBookmarkNoteBean>>()
        newResult = Result<List<PDFBookmarkBean>>()
        oldResult.isSuccess = false
        newResult.isSuccess = false
    }
    // Kept in an ObjectRef so the same holder, empty unless the first query succeeded, can be
    // passed on to SyncTask.
    var fireBaseBookmark=Ref.ObjectRef<List<PDFBookmarkNoteBean>>()
    fireBaseBookmark.element = emptyList()
    if (oldResult.isSuccess()) {
        fireBaseBookmark.element = oldResult.getResultBean()
    }

    var localBookmarkNote = ArrayList<PDFBookmarkBean>()
    var localBookmark = fireBaseBookmark.element

    // Entries flagged isSync are dropped. The rest become PDFBookmarkBean with status 0 and the
    // current time, so in the merge below they win against any cloud entry whose parsed time is
    // earlier.
    for (bookmarkNote in localBookmark) {
        if (bookmarkNote.isSync) {
            continue
        }
        val localBookmarkBean = PDFBookmarkBean(
            bookmarkNote.documentId,
            bookmarkNote.markType,
            bookmarkNote.page,
            0,
            MarkStore.DATE_FORMAT.format(
                Date()
            )
        )
        localBookmarkNote.add(localBookmarkBean)
    }

    var filterIsInstance=emptyList<PDFBookmarkBean>()
    if (newResult.isSuccess()) {
        filterIsInstance= newResult.getResultBean()
    }
    // 云端书签补空
    var beansFiltered = ArrayList<PDFBookmarkBean>()
    var cloudBookmark = filterIsInstance

    for (pdFBookmarkBean in cloudBookmark) {
        var lastModifyTime = pdFBookmarkBean.lastModifyTime
        // Normalizes cloud times in place. An empty value becomes the current time, and a value
        // that TextHelper.isLong accepts is read as epoch milliseconds through Date(Long) and
        // reformatted. Any other string passes through unchanged and may fail to parse later.
        if (lastModifyTime.isEmpty()) {
            lastModifyTime =
                MarkStore.DATE_FORMAT
                    .format(
                        Date()
                    )
            pdFBookmarkBean.lastModifyTime = (lastModifyTime)
        } else if (TextHelper.isLong(lastModifyTime)) {
            lastModifyTime = MarkStore.DATE_FORMAT.format(Date(lastModifyTime.toLong()))
            pdFBookmarkBean.lastModifyTime = (lastModifyTime)
        }
        beansFiltered.add(pdFBookmarkBean)
    }

    // 合并书签
    var unionMark = ArrayList<PDFBookmarkBean>()
    var needUpdateNoteBooks = ArrayList<PDFBookmarkBean>()
    // 云端与本地都存在的书签，以修改时间较新的为准
    for (p in beansFiltered) {
        index=null
        for (localBookmarkBean in localBookmarkNote) {
            if (localBookmarkBean.page==p.page){
                index=localBookmarkBean
                break
            }
        }
        if (index!=null) {
            val min = index.lastModifyTime
            val bookMin = p.lastModifyTime
            var minDate: Date? = null
            var bookDate: Date? = null
            try {
                minDate = MarkStore.DATE_FORMAT.parse(min)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            try {
                bookDate = MarkStore.DATE_FORMAT.parse(bookMin)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // An unparsable local time, or a time equal to the cloud one, keeps the cloud bean.
            // The local bean wins only when the cloud time is unparsable or strictly older, and
            // only then is it queued in needUpdateNoteBooks.
            if (minDate == null && bookDate == null) {
                unionMark.add(p)
            } else if (minDate == null) {
                unionMark.add(p)
            } else if (bookDate == null) {
                unionMark.add(index)
                needUpdateNoteBooks.add(index)
            } else if (minDate.getTime() > bookDate.getTime()) {
                unionMark.add(index)
                needUpdateNoteBooks.add(index)
            } else if (minDate.getTime() < bookDate.getTime()) {
                unionMark.add(p)
            } else {
                unionMark.add(p)
            }
        }
    }
    // 在本地但不在合集里的书签
    var needUpd1=ArrayList<PDFBookmarkBean>()
    for (pdfBookmarkNoteBean in localBookmarkNote) {
        // isContains is true when no merged bean shares the page, so needUpd1 holds the local
        // beans that had no cloud partner.
        var isContains:Boolean=unionMark.none{ i->
            i.page == pdfBookmarkNoteBean.page
        }
        if (isContains)
            needUpd1.add(pdfBookmarkNoteBean)
    }

    // 在云端但不在合集里的书签
    var needUpd2=ArrayList<PDFBookmarkBean>()
    for (b in beansFiltered) {
        var  isContains=unionMark.none{bookMark->
            bookMark.page == b.page
        }
        if (isContains)
            needUpd2.add(b)
    }

    // 本地独有的书签加入待更新列表
    needUpdateNoteBooks.addAll(needUpd1)

    // 全部合集书签
    var allExceptCache=ArrayList<PDFBookmarkBean>()
    // Order matters for firstOrNull below: when pages repeat, a cloud-only bean is found before a
    // local-only one, and either is found before a merged one.
    allExceptCache.addAll(needUpd2)
    allExceptCache.addAll(needUpd1)
    allExceptCache.addAll(unionMark)

    var storage = MarkStore(
        self.app.applicationContext,
        bookModel.documentId
    )
    var addCacheBookmarks = ArrayList<PDFBookmarkBean>()
    var needUpdate = ArrayList<PDFBookmarkBean>()
    // 本地缓存中类型为 0 的书签
    var bookmarks = storage.loadMarks(false) as ArrayList<NoteItem>
    for (a in bookmarks) {
        var bookDate = a.lastModifyTime
        var checkDate: String
        // A mark with no time gets the current time for comparison and is also collected in
        // needUpdate. It is then pushed to needUpdateNoteBooks2 at the end unless that page is
        // already there.
        if(Objects.nonNull(bookDate)){
            checkDate = MarkStore.DATE_FORMAT.format(bookDate)
        } else {
            checkDate = MarkStore.DATE_FORMAT.format(Date())
        }

        if (a.markType== 0) {
            var b=PDFBookmarkBean(bookModel.documentId,a.markType,a.page,a.status,checkDate)
            addCacheBookmarks.add(b)
            if(Objects.isNull(a.lastModifyTime)) {
                needUpdate.add(b)
            }
        }
    }

    // 本地缓存与合集中都存在的书签页码
    var needUpdateNoteIds = ArrayList<String>()

    var needUpdateBooks2=ArrayList<PDFBookmarkBean>()
    var needUpdateNoteBooks2=ArrayList<PDFBookmarkBean>()

    for (a in addCacheBookmarks) {
        // Only the first merged bean on the same page is compared, and the page is recorded so
        // that the two loops below skip it.
        var b=allExceptCache.firstOrNull{ it.page == a.page }
        if ( b!=null ) {
            needUpdateNoteIds.add(a.page)
            var min = a.lastModifyTime
            var book = b.lastModifyTime
            var webDate: Date? = null
            var bookDate: Date? = null
            try {
                webDate = MarkStore.DATE_FORMAT.parse(min)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            try {
                bookDate = MarkStore.DATE_FORMAT.parse(book)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Equal times add nothing. For example, a cached time later than the merged time puts
            // the cached bean a in needUpdateBooks2, and the reverse puts the merged bean b in
            // needUpdateNoteBooks2.
            if (webDate == null && bookDate == null) {
                // 两边都没有有效时间时，统一状态并以当前时间为准
                if (a.status != b.status) {
                    b.status = a.status
                }
                a.lastModifyTime = (MarkStore.DATE_FORMAT.format(Date()))
                needUpdateBooks2.add(a)
                b.lastModifyTime = (MarkStore.DATE_FORMAT.format(Date()))
                needUpdateNoteBooks2.add(b)
            } else if (webDate == null) {
                needUpdateNoteBooks2.add(b)
            } else if (bookDate == null) {
                needUpdateBooks2.add(a)
            } else if (webDate.getTime() > bookDate.getTime()) {
                needUpdateBooks2.add(a)
            } else if (webDate.getTime() < bookDate.getTime()) {
                needUpdateNoteBooks2.add(b)
            }

        }
    }

    // 只存在于本地缓存的书签
    for (a in addCacheBookmarks) {
        if (!needUpdateNoteIds.contains(a.page)) {
            needUpdateBooks2.add(a)
        }
    }
    // 只存在于合集的书签
    for (a in allExceptCache) {
        if (!needUpdateNoteIds.contains(a.page)) {
            needUpdateNoteBooks2.add(a)
        }
    }

    // Local Firestore beans that won a conflict or had no cloud partner join needUpdateBooks2,
    // unless a bean for that page is already queued; in that case the earlier one is kept.
    for (page in needUpdateNoteBooks) {
        if (needUpdateBooks2.none { it.page == page.page }) {
            needUpdateBooks2.add(page)
        }
    }

    // 本地缓存中没有修改时间的书签
    for (a in needUpdate) {
        if (!needUpdateNoteBooks2.any{ it.page == a.page })
            needUpdateNoteBooks2.add(a)
    }

    var compareWithCloud = Executors.newSingleThreadExecutor()
    // SyncTask and TaskRunner share this latch, created with count 3; SyncTask also receives the
    // Ref holding the first query's list.
    var doneSignal = CountDownLatch(1+1+1)
    var cloudSync= SyncTask(self, needUpdateBooks2, needUpdateNoteBooks2, fireBaseBookmark, doneSignal,3)
    compareWithCloud.submit(cloudSync)
    var wrapToCallableT= TaskRunner(16, doneSignal, callback)
    var wrapToCallableR=Thread(wrapToCallableT)
    wrapToCallableR.start()
    // shutdown lets the submitted SyncTask finish but stops the executor from taking new tasks, so
    // its thread ends after that task.
    compareWithCloud.shutdown()
}
