/*
 * Reconciles one book's EPUB highlights across two Firestore collections and the on-device
 * annotation store, then hands the result to a background task. invoke loads Android-side notes
 * and book-side highlights, but only when the downloader allows it. It merges the two by a
 * four-field key of chapter, contentPre, contentPost and selectText, where the later parseable
 * timestamp wins and ties go to the book side. That merged set is then compared with the local
 * highlight annotations, giving one list where the local copy wins or exists only locally and one
 * where the remote copy wins or exists only remotely. Beans are shared by reference between the
 * intermediate lists, so a field change made during the merge shows up in every list holding that
 * bean.
 */
package app.sync2

import kotlin.jvm.internal.Ref
import app.download.BookDownloader
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.Result
import com.caldenor.network.beans.EpubHighLightBean
import com.caldenor.network.beans.EpubHighLightNoteBean
import com.caldenor.network.beans.sub.ElementDetail
import app.marks.MarkStore
import java.text.ParseException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.support.TextHelper
import app.epub.Annotation
import app.epub.html.AnnotationManager
import app.bookdetail.ui.TaskRunner

/**
 * Holds the view model that supplies the Firestore handle and user id, the book identified by
 * documentId and productId, and the callback that is passed to TaskRunner once the work is queued.
 */
class EpubHighlightSync(
    private val viewModel: NoteSyncViewModel,
    private val bookModel: ElementDetail,
    private val callback: CountDownAction
) {

    /**
     * Runs the whole sync once; it suspends only while the two Firestore queries are pending and
     * returns right after starting the background work, without waiting on the latch.
     */
    suspend operator fun invoke() {
        val syncCounter = viewModel.syncCounter
        val userId = viewModel.userId

        // When downloadAllowed is false both results stay unsuccessful, so every remote list below
        // is empty and each local highlight is treated as existing only locally.
        var incremental = false
        BookDownloader.getInstance().let {
            incremental = it.downloadAllowed
        }

        var oldResult = Result<Any>()//本地
        var newResult = Result<Any>()//网络

        if (!incremental) {
            oldResult.isSuccess = false
            newResult.isSuccess = false
        } else {
            // Android-side notes are keyed by bookIndex in the form documentId_productId, the same
            // key later used to load the local annotations.
            val docKey = bookModel.documentId + "_" + bookModel.productId
            // The coroutine is resumed from the success listener with the decoded beans or from
            // the failure listener with isSuccess false, which later becomes an empty list rather
            // than an exception.
            oldResult = suspendCoroutine<Result<Any>> { continuation ->
                val pageData2 = Result<Any>()
                (syncCounter.target as FirebaseFirestore).collection("user_data_android").document(userId)
                    .collection("epub_highlight").whereEqualTo("bookIndex", docKey)
                    .get().addOnSuccessListener {
                        it.toObjects(EpubHighLightNoteBean::class.java).let { oldDatas ->
                            pageData2.resultBean = oldDatas
                            pageData2.isSuccess = true
                            continuation.resume(pageData2)
                        }
                    }.addOnFailureListener {
                        pageData2.isSuccess = false
                        continuation.resume(pageData2)
                    }
            }

            val documentId = bookModel.documentId
            // Book-side highlights are filtered by documentId alone, whereas the Android-side
            // query also includes productId.
            newResult = suspendCoroutine<Result<Any>> { continuation ->
                val pageData3 = Result<Any>()
                (syncCounter.target as FirebaseFirestore).collection("user_data_book").document(userId)
                    .collection("epub_highlight").whereEqualTo("documentId", documentId)
                    .get().addOnSuccessListener {
                        it.toObjects(EpubHighLightBean::class.java).let { oldDatas ->
                            pageData3.resultBean = oldDatas
                            pageData3.isSuccess = true
                            continuation.resume(pageData3)
                        }
                    }.addOnFailureListener {
                        pageData3.isSuccess = false
                        continuation.resume(pageData3)
                    }
            }
        }

        val notes: List<EpubHighLightNoteBean> =
            if (oldResult.isSuccess) oldResult.resultBean as List<EpubHighLightNoteBean> else emptyList()
        val list = ArrayList<EpubHighLightBean>()
        for (datum in notes){
            if (datum.isSync){ //已同步的跳过
                continue
            }
            // Only the part of bookIndex before the first underscore becomes the bean's
            // documentId; for a key built as documentId_productId that is the documentId, unless
            // the documentId itself contains an underscore.
            val split = datum.bookIndex.split("_")
            // Android notes are converted with a fixed status of 0, dataOS "android" and
            // dataVersion "1", and their Firestore timestamp is formatted with
            // MarkStore.DATE_FORMAT, falling back to the current time when it is missing.
            list.add(
                EpubHighLightBean(
                    split[0],
                    datum.type,
                    datum.chapterIndex,
                    datum.selectContentText,
                    datum.startParentXPath,
                    datum.endParentText,
                    datum.contentPre,
                    datum.contentPost,
                    datum.highlightColor,
                    0,
                    "android",
                    "1",
                    MarkStore.DATE_FORMAT.format(datum.lastModifiedTime?.toDate() ?: Date())
                )
            )
        }

        val userSymbolNotes: List<EpubHighLightBean> =
            if (newResult.isSuccess) newResult.resultBean as List<EpubHighLightBean> else emptyList()

        val data3 = ArrayList<EpubHighLightBean>()
        // Normalises each book-side timestamp in place so it can later be parsed with
        // MarkStore.DATE_FORMAT: an empty value becomes now, and an all-digit value is read as
        // epoch milliseconds and reformatted; any other text is kept as is and may still fail to
        // parse.
        for (it_ in userSymbolNotes){
            var lastModifyTime = it_.lastModifyTime
            if (lastModifyTime.isEmpty()){
                lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
                it_.lastModifyTime = lastModifyTime
            }else if (TextHelper.isNumeric(lastModifyTime)) {
                lastModifyTime = MarkStore.DATE_FORMAT.format(Date(lastModifyTime.toLong()))
                it_.lastModifyTime = lastModifyTime
            }
            data3.add(it_)
        }

        val data4 = ArrayList<EpubHighLightBean>() //需上传网络的标注
        //比较网络和本地标注，如果两端都有，判断最后编辑时间
        val list5 = ArrayList<EpubHighLightBean>() //选中的
        // For every book-side highlight that also exists among the Android notes, one copy is
        // picked into list5, and every Android copy picked is also queued in data4. Example: if
        // both times parse and the Android time is later, a goes into list5 and data4; if the
        // times are equal, the book-side bean is chosen instead.
        for (favorite in data3) {
            // Highlights match on these four fields only, so colour, status and XPath are not
            // compared, and when several Android notes share a key the first one found is used.
            val a = list.firstOrNull {
                favorite.chapter == it.chapter &&
                favorite.contentPre == it.contentPre &&
                favorite.contentPost == it.contentPost &&
                favorite.selectText == it.selectText
            }
            if (a != null) {
                val lastModifyTime = a.lastModifyTime//最后编辑时间 android
                val lastModifyTime2 = favorite.lastModifyTime//最后编辑时间 网络
                // A ParseException is printed and counted as a missing time, which decides the
                // branch taken below.
                val date: Date? = try {
                    MarkStore.DATE_FORMAT.parse(lastModifyTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }
                val date2: Date? = try {
                    MarkStore.DATE_FORMAT.parse(lastModifyTime2)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }

                if (date == null && date2 == null){//都无时间，选择网络
                    list5.add(favorite)
                }else if (date == null && null != date2){//本地无时间，网络有时间
                    list5.add(favorite)
                }else if (null != date && date2 == null){//网络无时间，本地有时间
                    list5.add(a)
                    data4.add(a)
                }else{
                    if (date!!.time > date2!!.time){//本地时间更新
                        list5.add(a)
                        data4.add(a)
                    } else if (date.time < date2.time) {//网络时间更新
                        list5.add(favorite)
                    }else{//相等，选择网络
                        list5.add(favorite)
                    }
                }
            }

        }

        // Every list5 entry shares its key with a matched book-side entry, so this loop keeps
        // exactly the book-side highlights that had no Android match.
        val list7 = ArrayList<EpubHighLightBean>()
        for (datum in data3){
            val a = list5.firstOrNull {
                datum.chapter == it.chapter &&
                datum.contentPre == it.contentPre &&
                datum.contentPost == it.contentPost &&
                datum.selectText == it.selectText
            }
            if (a == null){//网络比本地多的标注
                list7.add(datum)
            }
        }
        // In the same way this keeps the Android notes with no book-side match; they are also
        // queued in data4.
        val list8 = ArrayList<EpubHighLightBean>()
        for (favorite in list) {
            val a = list5.firstOrNull {
                favorite.chapter == it.chapter &&
                favorite.contentPre == it.contentPre &&
                favorite.contentPost == it.contentPost &&
                favorite.selectText == it.selectText
            }
            if (a == null){//本地比网络多的标注
                list8.add(favorite)
            }
        }
        data4.addAll(list8)


        // annotationList is the merged remote view: book-only entries, then Android-only entries,
        // then the chosen copy of each matched pair. In the firstOrNull lookups below, an earlier
        // entry with the same key shadows later ones.
        val annotationList = ArrayList<EpubHighLightBean>()
        annotationList.addAll(list7)
        annotationList.addAll(list8)
        annotationList.addAll(list5)



        //字段不完整或时间为数字的本地标注
        val list2 = ArrayList<EpubHighLightBean>()
        // The local annotations are loaded with the same documentId_productId key and the
        // highlight type, and the cast requires the returned list to be an ArrayList.
        val list3 =
            AnnotationManager.loadAnnotationsByType(bookModel.documentId + "_" + bookModel.productId, "highlight") as ArrayList<Annotation> // 本地数据
        val datum = ArrayList<EpubHighLightBean>()
        for (it_ in list3) {
            if (it_.type == "highlight") {
                val tip = it_.bookIndex.split("_")
                if (tip.isNotEmpty()) {
                    // Missing local fields get the same defaults used for Android notes, the
                    // colour index becomes the highlightColor string, and createTime, normalised
                    // like the book-side times, fills the last-modified slot.
                    val bean = EpubHighLightBean(
                        tip[0],
                        it_.type,
                        it_.chapter,
                        it_.selectText,
                        it_.startParentXPath,
                        it_.endParentText,
                        it_.contentPre,
                        it_.contentPost,
                        it_.colorInfo.index.toString(),
                        if (it_.status == null || it_.status == "") 0 else it_.status.toInt(),
                        if (it_.dataOS == null || it_.dataOS == "") "android" else it_.dataOS,
                        if (it_.dataVersion == null || it_.dataVersion == "") "1" else it_.dataVersion,
                        if (it_.createTime == null || it_.createTime == "") MarkStore.DATE_FORMAT.format(Date())
                            else if (TextHelper.isNumeric(it_.createTime)) MarkStore.DATE_FORMAT.format(Date(it_.createTime.toLong()))
                            else it_.createTime
                    )
                    datum.add(bean)

                    // A bean is flagged into list2 when any of those defaults was applied or
                    // createTime was numeric, that is, when the stored local record differs from
                    // the bean just built.
                    if (it_.status == null || it_.status == "" || it_.dataOS == null || it_.dataOS == "" || it_.dataVersion == null || it_.dataVersion == "" || it_.createTime == null || it_.createTime == "" || TextHelper.isNumeric(it_.createTime)){
                        list2.add(bean)
                    }
                }
            }
        }

        // UnderlineDatum gathers entries whose local copy wins or exists only locally,
        // parentNoteDao gathers entries whose remote copy wins or exists only remotely, and list10
        // records the keys of local highlights that matched the merged remote view.
        val UnderlineDatum = ArrayList<EpubHighLightBean>()
        val parentNoteDao = ArrayList<EpubHighLightBean>()
        val list10 = ArrayList<EpubNoteIntegrateData>()
        for (favorite in datum) {
            val a = annotationList.firstOrNull {
                favorite.chapter == it.chapter &&
                favorite.contentPre == it.contentPre &&
                favorite.contentPost == it.contentPost &&
                favorite.selectText == it.selectText
            }
            // Unlike the earlier merge, equal parsed times put the bean in neither list, so a pair
            // that already agrees is left alone.
            if (a != null) {
                val a1 = EpubNoteIntegrateData(favorite.chapter, favorite.contentPre, favorite.contentPost, favorite.selectText)
                list10.add(a1)
                val lastModifyTime = favorite.lastModifyTime//最后编辑时间 本地
                val lastModifyTime2 = a.lastModifyTime//最后编辑时间 网络
                val date: Date? = try {
                    MarkStore.DATE_FORMAT.parse(lastModifyTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }
                val date2: Date? = try {
                    MarkStore.DATE_FORMAT.parse(lastModifyTime2)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }

                // With no parseable time on either side, the local status is copied onto the
                // remote bean and both get the current time, so the pair lands in both lists;
                // because beans are shared, this also changes that object wherever else it sits,
                // such as in data4 or list5.
                if (date == null && date2 == null){//都无时间，两端都更新一下
                    val status = favorite.status
                    if (status != a.status){
                        a.status = status
                    }
                    favorite.lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
                    UnderlineDatum.add(favorite)
                    a.lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
                    parentNoteDao.add(a)
                }else if (date == null && null != date2){//本地无时间，网络有时间
                    parentNoteDao.add(a)
                }else if (null != date && null == date2){//网络无时间，本地有时间
                    UnderlineDatum.add(favorite)
                }else{
                    if (date!!.time > date2!!.time){//本地时间更新
                        UnderlineDatum.add(favorite)
                    } else if (date.time < date2.time) {//网络时间更新
                        parentNoteDao.add(a)
                    }
                }
            }
        }


        // Local highlights whose key never matched the merged remote view go to UnderlineDatum,
        // and the next loop likewise sends unmatched remote entries to parentNoteDao.
        for (favorite in datum) {
            val a = list10.firstOrNull {
                favorite.chapter == it.chapter &&
                favorite.contentPre == it.contentPre &&
                favorite.contentPost == it.contentPost &&
                favorite.selectText == it.selectText
            }
            if (a == null){//本地比网络多的标注
                UnderlineDatum.add(favorite)
            }
        }
        for (favorite in annotationList) {
            val a = list10.firstOrNull {
                favorite.chapter == it.chapter &&
                favorite.contentPre == it.contentPre &&
                favorite.contentPost == it.contentPost &&
                favorite.selectText == it.selectText
            }
            if (a == null){//网络比本地多的标注
                parentNoteDao.add(favorite)
            }
        }


        // Android entries queued in data4 are added unless UnderlineDatum already holds their key;
        // one whose pair was won by the remote copy is still added, so the same key can end up in
        // both lists.
        for (favorite in data4) {
            val a = UnderlineDatum.firstOrNull {
                it.chapter == favorite.chapter &&
                it.contentPre == favorite.contentPre &&
                it.contentPost == favorite.contentPost &&
                it.selectText == favorite.selectText
            }
            if (a == null){
                UnderlineDatum.add(favorite)
            }
        }
        // Flagged local records go to parentNoteDao unless an entry with the same key is already
        // there, for example because the remote copy won for that key.
        for (favorite in list2) {
            val a = parentNoteDao.firstOrNull {
                it.chapter == favorite.chapter &&
                it.contentPre == favorite.contentPre &&
                it.contentPost == favorite.contentPost &&
                it.selectText == favorite.selectText
            }
            if (a == null){
                parentNoteDao.add(favorite)
            }
        }

        // The single-thread executor runs only the SyncTask, and the shutdown right after it lets
        // that task finish while accepting no further tasks.
        val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        // The same latch is handed to SyncTask and TaskRunner.
        val latch2 = CountDownLatch(3)
        // The ObjectRef carries the full Android-side note list, including notes marked isSync, or
        // an empty list when that query failed or was skipped.
        singleThreadExecutor.submit(SyncTask(
            viewModel, UnderlineDatum,
            parentNoteDao, Ref.ObjectRef<Any?>().also { it.element = notes }, latch2, 1
        ))

        // TaskRunner runs on its own thread, so invoke does not block on it.
        Thread(TaskRunner(14, latch2, callback)).start()
        singleThreadExecutor.shutdown()
    }

}
