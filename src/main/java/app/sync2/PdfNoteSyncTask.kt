/*
 * Prepares the sync of one PDF's page notes between two Firestore collections and the local
 * MarkStore. It fetches the old user_data_android notes and the user_data_book notes for the
 * document id and merges them page by page by modify time. It then compares the merged list with
 * the local type-3 marks to build a delete list and an upload list, and hands both lists to a
 * SyncTask.
 */
package app.sync2

import app.bookdetail.ui.TaskRunner
import app.download.BookDownloader
import app.tasks.ActivityRegistry
import app.marks.MarkStore
import app.marks.NoteItem
import app.support.FailureResultHandler
import app.support.ResultFailureHandler
import app.support.ResultFetchLambda
import app.support.TextHelper
import com.google.firebase.firestore.FirebaseFirestore
import com.caldenor.network.Result
import com.caldenor.network.beans.PDFBookmarkNoteBean
import com.caldenor.network.beans.PDFNoteBean
import com.caldenor.network.beans.sub.ElementDetail
import java.text.ParseException
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

class PdfNoteSyncTask(
    private val viewModel: NoteSyncViewModel,
    private val ed: ElementDetail,
    private val callback: CountDownAction,
) {
    suspend fun run() {
        val counter = viewModel.syncCounter
        val userId = viewModel.userId
        val docId = ed.documentId

        var appResult = Result<List<PDFBookmarkNoteBean>>()
        var bookResult = Result<List<PDFNoteBean>>()

        // Fetch the old and the new cloud notes one after the other.
        if (!BookDownloader.getInstance().downloadAllowed) {
            // When downloads are not allowed, every cloud-derived list below stays empty, so only
            // local marks feed the delete and upload lists.
            appResult.setSuccess(false)
            bookResult.setSuccess(false)
        } else {
            // Each fetch suspends until a listener object resumes it, so the second query starts
            // only after the first has resumed.
            appResult = suspendCoroutine { c ->
                val r = Result<List<PDFBookmarkNoteBean>>()
                (counter.target as FirebaseFirestore).collection("user_data_android").document(userId).collection("pdf_note")
                    .whereEqualTo("documentId", docId).get()
                    .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(r, c, 10)))
                    .addOnFailureListener(FailureResultHandler(r, c, 2))
            }
            bookResult = suspendCoroutine { c ->
                val r = Result<List<PDFNoteBean>>()
                (counter.target as FirebaseFirestore).collection("user_data_book").document(userId).collection("pdf_note")
                    .whereEqualTo("documentId", docId).get()
                    .addOnSuccessListener(ActivityRegistry(ResultFetchLambda(r, c, 23)))
                    .addOnFailureListener(ResultFailureHandler(r, c, 8))
            }
        }

        // Old notes from user_data_android; only the unsynced ones are taken over.
        val fbBookmarks = Ref.ObjectRef<List<PDFBookmarkNoteBean>>()
        fbBookmarks.element = emptyList()
        if (appResult.isSuccess) fbBookmarks.element = appResult.resultBean

        val newBookmarksA = ArrayList<PDFNoteBean>()
        for (bookmark in fbBookmarks.element) {
            if (bookmark.isSync) continue
            // Each unsynced old note becomes a PDFNoteBean with status 0 and the current time in
            // the date format as its modify time.
            val current = PDFNoteBean(
                bookmark.documentId, bookmark.markType, bookmark.page,
                bookmark.text, bookmark.handWriting, 0,
                MarkStore.DATE_FORMAT.format(Date()),
            )
            newBookmarksA.add(current)
        }

        // Notes from user_data_book; empty or millisecond modify times are converted to the date format.
        val pdfBookmarksV3: List<PDFNoteBean> = if (bookResult.isSuccess) {
            val first = bookResult.resultBean
            val formatted = ArrayList<PDFNoteBean>()
            for (item in first) {
                when {
                    item.lastModifyTime.isEmpty() ->
                        item.lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
                    // A value TextHelper.isLong accepts is read as epoch milliseconds, so "0"
                    // becomes the formatted Date(0). Items are changed in place, and other
                    // non-empty values are kept unchanged.
                    TextHelper.isLong(item.lastModifyTime) -> {
                        val d = Date(item.lastModifyTime.toLong())
                        item.lastModifyTime = MarkStore.DATE_FORMAT.format(d)
                    }
                }
                formatted.add(item)
            }
            formatted
        } else emptyList()

        // Merge (PDF)
        val migrateA = ArrayList<PDFNoteBean>()
        val mergeA = ArrayList<PDFNoteBean>()
        // For each user_data_book note that has an old note on the same page (first match only),
        // the old note wins only if it is newer or only its own time parses, and it is then also
        // queued in migrateA. Otherwise, equal times included, the user_data_book note is kept.
        for (thisHw in pdfBookmarksV3) {
            val op = newBookmarksA.find { it.page == thisHw.page } ?: continue
            val op1 = op.lastModifyTime
            val op2 = thisHw.lastModifyTime
            val a1: Date? = try { MarkStore.DATE_FORMAT.parse(op1) } catch (e: ParseException) { e.printStackTrace(); null }
            val a2: Date? = try { MarkStore.DATE_FORMAT.parse(op2) } catch (e: ParseException) { e.printStackTrace(); null }
            if (a1 == null && a2 == null) { mergeA.add(thisHw); continue }
            if (a1 == null && a2 != null) { mergeA.add(thisHw); continue }
            if (a1 != null && a2 == null) { mergeA.add(op); migrateA.add(op); continue }
            if (a1!!.time > a2!!.time) { mergeA.add(op); migrateA.add(op); continue }
            else if (a1.time < a2.time) { mergeA.add(thisHw); continue }
            mergeA.add(thisHw)
        }

        // Notes whose page never reached mergeA are kept from both sides. For example, book pages
        // 1 and 2 with old pages 2 and 3 give mergeA page 2, left1A page 1 and right1A page 3, so
        // left2A holds all three pages.
        val left1A = ArrayList<PDFNoteBean>()
        for (toA in pdfBookmarksV3) {
            val isNew = mergeA.find { it.page == toA.page } == null
            if (isNew) left1A.add(toA)
        }
        val right1A = ArrayList<PDFNoteBean>()
        for (toA in newBookmarksA) {
            val isNew = mergeA.find { it.page == toA.page } == null
            if (isNew) right1A.add(toA)
        }
        migrateA.addAll(right1A)

        val left2A = ArrayList<PDFNoteBean>()
        left2A.addAll(left1A)
        left2A.addAll(right1A)
        left2A.addAll(mergeA)

        val pdfMarksV2A = ArrayList<PDFNoteBean>()
        val toDeleteA = ArrayList<PDFNoteBean>()
        val allMarksA = MarkStore(viewModel.app.applicationContext, ed.documentId).loadMarks(false) as ArrayList<NoteItem>
        for (dm in allMarksA) {
            val md = dm.lastModifyTime
            // A missing local time is stamped with the current time and the mark is also kept in
            // toDeleteA. The time is computed before the type check, but only mark type 3 is
            // converted.
            val ald: String = if (md != null) MarkStore.DATE_FORMAT.format(md)
                              else MarkStore.DATE_FORMAT.format(Date())
            if (dm.markType != 3) continue
            val notePage = PDFNoteBean(
                ed.documentId, dm.markType, dm.page, dm.text, dm.handwriting,
                dm.status, ald,
            )
            pdfMarksV2A.add(notePage)
            if (dm.lastModifyTime == null) toDeleteA.add(notePage)
        }

        // Resolve conflicts between the local notes and the merged cloud notes
        val deleteA = ArrayList<PDFNoteBean>()
        val uploadA = ArrayList<PDFNoteBean>()
        val pageProcessed = ArrayList<String>()
        // thisHw is the local mark and op is the first merged cloud note on its page, so a1 comes
        // from the local time and a2 from the cloud time. A newer local mark goes to deleteA, a
        // newer cloud note goes to uploadA, and equal times add nothing. If neither time parses,
        // the cloud note takes the local status, both get the current time, and both lists receive
        // an entry.
        for (thisHw in pdfMarksV2A) {
            val op = left2A.find { it.page == thisHw.page } ?: continue
            pageProcessed.add(thisHw.page)
            val cloudTime = thisHw.lastModifyTime
            val localTime = op.lastModifyTime
            val a1: Date? = try { MarkStore.DATE_FORMAT.parse(cloudTime) } catch (e: ParseException) { e.printStackTrace(); null }
            val a2: Date? = try { MarkStore.DATE_FORMAT.parse(localTime) } catch (e: ParseException) { e.printStackTrace(); null }
            if (a1 == null && a2 == null) {
                if (thisHw.status != op.status) op.status = thisHw.status
                thisHw.lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
                deleteA.add(thisHw)
                op.lastModifyTime = MarkStore.DATE_FORMAT.format(Date())
                uploadA.add(op)
                continue
            }
            if (a1 == null && a2 != null) { uploadA.add(op); continue }
            if (a1 != null && a2 == null) { deleteA.add(thisHw); continue }
            if (a1!!.time > a2!!.time) { deleteA.add(thisHw); continue }
            if (a1.time < a2.time) { uploadA.add(op); continue }
            // equal timestamps – keep as-is (no operation)
        }
        // Local marks with no merged note on their page go to deleteA, and merged notes with no
        // local mark go to uploadA; pageProcessed holds only the pages matched above.
        for (a in pdfMarksV2A) {
            if (!pageProcessed.contains(a.page)) deleteA.add(a)
        }
        for (a in left2A) {
            if (!pageProcessed.contains(a.page)) uploadA.add(a)
        }
        // Migrated old notes join deleteA and time-less local marks join uploadA, each only when
        // no entry for that page is already in the list.
        for (a in migrateA) {
            if (deleteA.find { it.page == a.page } == null) deleteA.add(a)
        }
        for (a in toDeleteA) {
            if (uploadA.find { it.page == a.page } == null) uploadA.add(a)
        }

        // The latch starts at 3 and goes to both SyncTask and the TaskRunner thread. run returns
        // right after submitting, and shutdown still lets the submitted task finish.
        val handle = Executors.newSingleThreadExecutor()
        val downLatch = CountDownLatch(3)
        handle.submit(SyncTask(viewModel, deleteA, uploadA, fbBookmarks, downLatch, 4))
        Thread(TaskRunner(18, downLatch, callback)).start()
        handle.shutdown()
    }
}
