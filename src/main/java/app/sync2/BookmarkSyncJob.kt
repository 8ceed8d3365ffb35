/*
 * Merges one book's bookmarks from two Firestore collections and from locally stored annotations,
 * then hands the result to background workers. BookmarkSyncJob.sync fetches the older per-device
 * list and the per-user list. It reconciles them by chapter and page, letting the last-modified
 * time decide conflicts, then reconciles that cloud result against local annotations the same way.
 * The lists it builds go to a SyncTask on a single-thread executor, together with a CountDownLatch
 * that is also shared with a TaskRunner thread reporting to the listener. The two private fetch
 * helpers suspend the caller and hand their continuation to the Firestore success and failure
 * listeners.
 */
package app.sync2

import kotlin.jvm.internal.Ref
import app.bookdetail.ui.TaskRunner
import app.download.BookDownloader
import app.epub.Annotation
import app.epub.html.AnnotationManager
import app.marks.MarkStore
import app.datasync.UserDataSync
import app.support.ResultFailureHandler
import app.support.ResultFetchLambda
import app.support.TextHelper
import app.tasks.ActivityRegistry
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.Result
import com.caldenor.network.beans.AndroidEpubBookmarkBean
import com.caldenor.network.beans.EpubBookmarkBean
import com.caldenor.network.beans.sub.ElementDetail
import java.text.ParseException
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlin.coroutines.suspendCoroutine

/**
 * Runs one bookmark reconciliation for bookDetail; repository supplies the user id and the
 * UserDataSync used for the queries, and listener is only passed on to TaskRunner.
 */
class BookmarkSyncJob(
    private val repository: NoteSyncViewModel,
    private val bookDetail: ElementDetail,
    private val listener: CountDownAction
) {

    suspend fun sync() {

        var oldBookmarkListResult = Result<List<AndroidEpubBookmarkBean>>()
        var newBookmarkListResult = Result<List<EpubBookmarkBean>>()

        // When downloads are not allowed, neither collection is queried and both results are
        // marked failed, so both cloud lists stay empty and the merge works from local annotations
        // alone.
        if (!BookDownloader.getInstance().downloadAllowed) {
            oldBookmarkListResult.isSuccess = false
            newBookmarkListResult.isSuccess = false
        } else {
            // The old collection is queried by the documentId_productId key, the same key used for
            // local annotations below, while the new one is queried by documentId alone.
            oldBookmarkListResult =
                repository.syncCounter.fetchOldCloudStateBookmarks(
                    repository.userId,
                    bookDetail.documentId + "_" + bookDetail.productId
                )

            newBookmarkListResult =
                repository.syncCounter.fetchNewCloudStateBookmarks(repository.userId, bookDetail.documentId)
        }

        val oldBookmarkListSuccess = oldBookmarkListResult.isSuccess
        val newBookmarkListSuccess = newBookmarkListResult.isSuccess

        // 旧端状态
        var oldPublicBookmarkList: List<AndroidEpubBookmarkBean> = emptyList()
        if (oldBookmarkListSuccess) {
            oldPublicBookmarkList = oldBookmarkListResult.resultBean
        }
        val oldBookmarkList = ArrayList<EpubBookmarkBean>()
        for (result in oldPublicBookmarkList) {
            // Old entries already flagged isSync are skipped, so only unsynced old bookmarks take
            // part in the merge.
            if (result.isSync) {
                continue
            }
            // Keeps the text before the first underscore; a startParentXPath of docA_prod9 gives
            // docA, the document part of the query key.
            val s = result.startParentXPath.split("_").toTypedArray()[0]

            // endOffset fills the slot that the local path below fills with the page, so old and
            // new entries are matched on chapter index and end offset; status is 0, and a missing
            // lastModifiedTime becomes the current time.
            oldBookmarkList.add(
                EpubBookmarkBean(
                    s,
                    result.type,
                    result.chapterIndex,
                    result.endOffset,
                    0,
                    MarkStore.DATE_FORMAT.format(
                        result.lastModifiedTime?.toDate()
                            ?: Date()
                    ),
                    ""
                )
            )
        }
        // 新端状态
        var newPublicBookmarkList: List<EpubBookmarkBean> = emptyList()
        if (newBookmarkListSuccess) {
            newPublicBookmarkList = newBookmarkListResult.resultBean
        }

        val newBookmarkList = ArrayList<EpubBookmarkBean>()
        for (localBook in newPublicBookmarkList) {
            val p = localBook.lastModifyTime
            // lastModifyTime is normalised to MarkStore.DATE_FORMAT in place on the fetched bean:
            // empty becomes now, an epoch-millisecond number is formatted, and any other text is
            // kept as is and may fail to parse later.
            if (p.length == 0) {
                localBook.lastModifyTime =
                    MarkStore.DATE_FORMAT.format(Date())
            } else if (TextHelper.isLong(p)) {
                localBook.lastModifyTime =
                    MarkStore.DATE_FORMAT.format(Date(p.toLong()))
            }

            newBookmarkList.add(localBook)
        }

        val newOldState = ArrayList<EpubBookmarkBean>()
        val lastBookmarks = ArrayList<EpubBookmarkBean>()
        for (beanNew in newBookmarkList) {

            // Only the first old entry with the same chapter and page is used; a new bookmark
            // without a match is skipped here and picked up as new-only below.
            val bean: EpubBookmarkBean? = oldBookmarkList.find {
                it.chapter == beanNew.chapter && it.page == beanNew.page
            }

            if (bean == null) {
                continue
            }

            val modifyTime = bean.lastModifyTime
            val modifyTimeNew = beanNew.lastModifyTime

            // A time that does not parse becomes null instead of aborting the merge; only the
            // stack trace is printed.
            val modTime: Date? = try {
                MarkStore.DATE_FORMAT.parse(modifyTime)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
            val modTimeNew: Date? = try {
                MarkStore.DATE_FORMAT.parse(modifyTimeNew)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
            // The new-side bean wins unless the old one has a parsable time that is strictly
            // later, or the new time does not parse while the old one does. For example, old 10:00
            // against new 09:00 keeps the old bean, while equal times keep the new one. Every old
            // winner is also recorded in newOldState.
            if (modTime == null && modTimeNew == null) {
                lastBookmarks.add(beanNew)
            } else if (modTime == null && modTimeNew != null) {
                lastBookmarks.add(beanNew)
            } else if (modTime != null && modTimeNew == null) {
                lastBookmarks.add(bean)
                newOldState.add(bean)
            } else if (modTime!!.time > modTimeNew!!.time) {
                lastBookmarks.add(bean)
                newOldState.add(bean)
            } else if (modTime.time < modTimeNew.time) {
                lastBookmarks.add(beanNew)
            } else {
                lastBookmarks.add(beanNew)
            }
        }

        // 仅在新端存在的书签
        val oldSpecialBookmark = ArrayList<EpubBookmarkBean>()
        // Collects new-side bookmarks whose chapter and page never reached lastBookmarks, that is,
        // those with no old counterpart.
        for (oldBookmark in newBookmarkList) {
            if (lastBookmarks.none {
                it.chapter == oldBookmark.chapter && it.page == oldBookmark.page
            }) {
                oldSpecialBookmark.add(oldBookmark)
            }
        }

        // 仅在旧端存在的书签
        val newSpecialBookmark = ArrayList<EpubBookmarkBean>()
        // Collects old-side bookmarks with no new-side counterpart; these also join newOldState
        // below.
        for (newBook in oldBookmarkList) {
            if (lastBookmarks.none {
                it.chapter == newBook.chapter && it.page == newBook.page
            }) {
                newSpecialBookmark.add(newBook)
            }
        }
        newOldState.addAll(newSpecialBookmark)

        // 最终状态
        val finalBookmarks = ArrayList<EpubBookmarkBean>()
        // finalBookmarks is the merged cloud view: the one-sided entries from each side plus the
        // winner of each matched pair.
        finalBookmarks.addAll(oldSpecialBookmark)
        finalBookmarks.addAll(newSpecialBookmark)
        finalBookmarks.addAll(lastBookmarks)


        // 本地离线书签
        val localBookmarkList = ArrayList<EpubBookmarkBean>()
        // Local annotations use the same documentId_productId key as the old cloud query, and the
        // returned list is cast to ArrayList.
        val list =
            AnnotationManager.loadAnnotationsByType(
                bookDetail.documentId + "_" + bookDetail.productId,
                "bookmark"
            ) as ArrayList<Annotation>

        val localList = ArrayList<EpubBookmarkBean>()
        for (bookmark in list) {
            if (bookmark.type == "bookmark") {
                // Only the part of bookIndex before the first underscore becomes the bean's first
                // field, as with startParentXPath above.
                val beans = bookmark.bookIndex.split("_").toTypedArray()
                if (beans.isNotEmpty()) {
                    // A null or empty status counts as 0; a non-numeric status makes toInt throw
                    // NumberFormatException.
                    val status = if (!bookmark.status.isNullOrEmpty()) {
                        bookmark.status.toInt()
                    } else {
                        0
                    }
                    // createTime becomes DATE_FORMAT text the same way as new cloud times: epoch
                    // milliseconds are formatted, other text is kept, and empty becomes now.
                    val lastModify = if (!bookmark.createTime.isNullOrEmpty()) {
                        if (TextHelper.isLong(bookmark.createTime)) {
                            MarkStore.DATE_FORMAT.format(Date(bookmark.createTime.toLong()))
                        } else {
                            bookmark.createTime
                        }
                    } else {
                        MarkStore.DATE_FORMAT.format(Date())
                    }

                    val epubBookmarkBean = EpubBookmarkBean(
                        beans[0],
                        bookmark.type,
                        bookmark.chapter,
                        "${bookmark.page}",
                        status,
                        lastModify,
                        bookmark.dataVersion ?: ""
                    )

                    localList.add(epubBookmarkBean)
                    // A bookmark goes to localBookmarkList, the list the existing comment marks as
                    // offline, unless it has a status and a non-numeric createTime; a createTime
                    // in epoch millis or a missing status each qualify.
                    if (!bookmark.status.isNullOrEmpty() && !bookmark.createTime.isNullOrEmpty() && !TextHelper.isLong(
                            bookmark.createTime
                        )
                    ) {
                    } else {
                        localBookmarkList.add(epubBookmarkBean)
                    }
                }
            }
        }

        val localNewList = ArrayList<EpubBookmarkBean>()
        val cloudNewList = ArrayList<EpubBookmarkBean>()
        // syncedMarks records the chapter and page of each local bookmark that found a cloud
        // counterpart, so the passes after the loop can pick out the one-sided entries.
        val syncedMarks = ArrayList<EpubBookmark>()

        for (localBean in localList) {
            val bean: EpubBookmarkBean? = finalBookmarks.find {
                it.chapter == localBean.chapter && it.page == localBean.page
            }
            if (bean != null) {
                syncedMarks.add(EpubBookmark(localBean.chapter, localBean.page))
                val modifyTime = localBean.lastModifyTime
                val modifyTimeNew = bean.lastModifyTime

                val modTime: Date? = try {
                    MarkStore.DATE_FORMAT.parse(modifyTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }

                val modTimeNew: Date? = try {
                    MarkStore.DATE_FORMAT.parse(modifyTimeNew)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }

                // The time rule is the same as in the cloud merge, except that the winner goes to
                // its own side's list and equal times add nothing. When neither time parses, the
                // local status is copied onto the cloud bean, both are stamped with now, and they
                // are queued on both sides.
                if (modTime == null && modTimeNew == null) {
                    if (localBean.status != bean.status) {
                        bean.status = localBean.status
                    }
                    localBean.lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
                    localNewList.add(localBean)
                    bean.lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
                    cloudNewList.add(bean)
                } else if (modTime == null && modTimeNew != null) {
                    cloudNewList.add(bean)
                } else if (modTime != null && modTimeNew == null) {
                    localNewList.add(localBean)
                } else if (modTime!!.time > modTimeNew!!.time) {
                    localNewList.add(localBean)
                } else if (modTime.time < modTimeNew.time) {
                    cloudNewList.add(bean)
                }
            }
        }
        // Local bookmarks without a cloud match go to localNewList, and cloud bookmarks without a
        // local match go to cloudNewList.
        for (result in localList) {
            if (syncedMarks.none { it.chapter == result.chapter && it.page == result.page}) {
                localNewList.add(result)
            }
        }
        for (result2 in finalBookmarks) {
            if (syncedMarks.none {  it.chapter == result2.chapter && it.page == result2.page}) {
                cloudNewList.add(result2)
            }
        }

        // 同步进行中状态

        for (oldState in newOldState) {
            // Old-side winners and old-only entries are added to localNewList only when no entry
            // with the same chapter and page is already there.
            if (localNewList.none { it.chapter == oldState.chapter && it.page == oldState.page}) {
                localNewList.add(oldState)
            }
        }
        for (localOff in localBookmarkList) {
            // Offline local bookmarks are likewise added to cloudNewList only when it has no entry
            // at the same chapter and page.
            if (cloudNewList.none { it.chapter == localOff.chapter && it.page == localOff.page}) {
                cloudNewList.add(localOff)
            }
        }
        // 同步进行中
        val executorService = Executors.newSingleThreadExecutor()
        // The latch starts at 3 and is shared by the SyncTask and the TaskRunner; how it is
        // counted down is left to those classes.
        val downLatch = CountDownLatch(3)

        // oldPublicBookmarkList, the raw old-collection result including the entries skipped as
        // isSync, is passed to the task wrapped in a Ref.ObjectRef.
        executorService.submit(
            SyncTask(
                repository,
                localNewList,
                cloudNewList,
                Ref.ObjectRef<Any?>().also { it.element = oldPublicBookmarkList },
                downLatch,
                0
            )
        )

        // TaskRunner runs on its own thread with the shared latch and the listener, so sync
        // returns without waiting for it.
        val taskSuccess = TaskRunner(13, downLatch, listener)
        Thread(taskSuccess).start()

        // shutdown lets the already submitted SyncTask run to completion but accepts no further
        // tasks; sync does not wait for it.
        executorService.shutdown()
    }
}

/**
 * Bookmarks of one book in the older per-device collection, matched on the documentId_productId
 * key that their startParentXPath holds.
 */
private suspend fun UserDataSync.fetchOldCloudStateBookmarks(userId: String, bookIndex: String) =
    suspendCoroutine<Result<List<AndroidEpubBookmarkBean>>> { cont ->
        val result = Result<List<AndroidEpubBookmarkBean>>()
        (target as FirebaseFirestore).collection("user_data_android").document(userId).collection("epub_bookmark")
            .whereEqualTo("startParentXPath", bookIndex).get()
            .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(result, cont, 5)))
            .addOnFailureListener(ResultFailureHandler(result, cont, 2))
    }

/** Bookmarks of one book in the per-user collection. */
private suspend fun UserDataSync.fetchNewCloudStateBookmarks(userId: String, documentId: String) =
    suspendCoroutine<Result<List<EpubBookmarkBean>>> { cont ->
        val result = Result<List<EpubBookmarkBean>>()
        (target as FirebaseFirestore).collection("user_data_book").document(userId).collection("epub_bookmark")
            .whereEqualTo("documentId", documentId).get()
            .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(result, cont, 12)))
            .addOnFailureListener(ResultFailureHandler(result, cont, 3))
    }
