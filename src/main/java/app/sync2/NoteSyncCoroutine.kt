/*
 * Merges a book's notes from three sources: two Firestore queries (highlight documents and note
 * documents, both scoped to the user and the book) and the locally stored annotations. Unsynced
 * remote highlights are first turned into EpubNoteBean objects and reconciled against remote
 * notes, and the combined remote set is then reconciled against local notes. In each pass, two
 * notes count as the same when chapter, contentPre, contentPost and selectText all match, and the
 * one with the later lastModifyTime wins. The outcome is two lists, which are handed to SyncTask
 * on a single-thread executor together with the raw remote highlights, while a TaskRunner thread
 * shares the same latch and callback.
 */
package app.sync2

import app.bookdetail.ui.TaskRunner
import app.download.BookDownloader
import app.epub.Annotation
import app.epub.html.AnnotationManager
import app.marks.MarkStore
import app.support.TextHelper
import com.caldenor.network.Result
import com.caldenor.network.beans.EpubHighLightNoteBean
import com.caldenor.network.beans.EpubNoteBean
import com.caldenor.network.beans.sub.ElementDetail
import com.google.firebase.firestore.FirebaseFirestore
import java.text.ParseException
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

/**
 * Holds the view model that supplies the Firestore handle, sync counter and user id, the book
 * whose notes are merged, and the callback given to TaskRunner.
 */
class NoteSyncCoroutine(
    private val repository: NoteSyncViewModel,
    private val detailBean: ElementDetail,
    private val countDownAction: CountDownAction,
) {

    /**
     * Suspends once per Firestore query, then does the whole merge synchronously on the calling
     * thread; it returns as soon as the sync work is submitted, not when that work finishes.
     */
    suspend fun execute() {
        // One formatter both writes and parses every timestamp below, so lastModifyTime strings
        // compare correctly only when they are in this format.
        val simpleDateFormat = MarkStore.DATE_FORMAT
        val epubHighlightResult: Result<*>
        val epubNoteResult: Result<*>
        // When downloads are not allowed, neither query runs and both results are marked failed,
        // so the merge goes on with empty remote lists and only local notes.
        if (BookDownloader.getInstance().downloadAllowed.not()) {
            epubHighlightResult = Result<ArrayList<EpubHighLightNoteBean>>()
            epubNoteResult = Result<List<EpubNoteBean>>()
            epubHighlightResult.isSuccess = false
            epubNoteResult.isSuccess = false
        } else {
            val dataSync = repository.syncCounter
            val userId = repository.userId
            // Highlight documents are matched on documentId and productId joined by an underscore,
            // while the note query below matches documentId alone.
            val cacheKey = detailBean.documentId + "_" + detailBean.productId
            // suspendCoroutine bridges the Firestore task callbacks: either the success or the
            // failure listener resumes the continuation, so a failed query yields a Result with
            // isSuccess false rather than an exception.
            epubHighlightResult = suspendCoroutine { cont ->
                val result = Result<Any?>()
                // The target is cast to FirebaseFirestore; any other type there throws
                // ClassCastException.
                val query = (dataSync.target as FirebaseFirestore).collection("user_data_android").document(userId).collection("epub_note").whereEqualTo("bookIndex", cacheKey).get()
                query.addOnSuccessListener { queryDocumentSnapshots ->
                    val datas = queryDocumentSnapshots.toObjects(EpubHighLightNoteBean::class.java)
                    result.resultBean = datas
                    result.isSuccess = true
                    cont.resume(result)
                }.addOnFailureListener {
                    result.isSuccess = false
                    cont.resume(result)
                }
            }
            val bookId = detailBean.documentId
            epubNoteResult = suspendCoroutine { cont ->
                val result = Result<Any?>()
                val query = (dataSync.target as FirebaseFirestore).collection("user_data_book").document(userId).collection("epub_note").whereEqualTo("documentId", bookId).get()
                query.addOnSuccessListener { queryDocumentSnapshots ->
                    val datas = queryDocumentSnapshots.toObjects(EpubNoteBean::class.java)
                    result.resultBean = datas
                    result.isSuccess = true
                    cont.resume(result)
                }.addOnFailureListener {
                    result.isSuccess = false
                    cont.resume(result)
                }
            }
        }

        var remoteHighlights: List<EpubHighLightNoteBean> = emptyList()
        var remoteNotes: List<EpubNoteBean> = emptyList()
        if (epubHighlightResult.isSuccess()) {
            // Unchecked cast that relies on the success listener having stored the list from
            // toObjects.
            remoteHighlights = epubHighlightResult.getResultBean() as List<EpubHighLightNoteBean>
        }

        // Highlights not yet synced are converted into the note format
        val convertedNotes: MutableList<EpubNoteBean> = ArrayList()
        for (highlight in remoteHighlights) {
            // Highlights already flagged as synced are skipped, so only pending ones enter the
            // merge.
            if (highlight.isSync) continue
            // Only the first underscore-separated part is kept, e.g. a bookIndex of "12_34" gives
            // documentId "12".
            var parts: Array<String> = highlight.bookIndex.split("_").toTypedArray()
            val documentId: String = parts[0]
            val type: String = highlight.type
            val chapter = highlight.chapterIndex
            val selectText = highlight.selectContentText
            val startPos = highlight.startParentXPath
            val endPos = highlight.endParentText
            val title = highlight.title
            val content = highlight.content
            val before = highlight.contentPre
            val after = highlight.contentPost
            val color = highlight.highlightColor
            val syncTime = highlight.lastModifiedTime
            // A missing lastModifiedTime falls back to the current time, which makes the converted
            // note look newest in the comparisons below.
            val syncTimeStr = simpleDateFormat.format(syncTime?.toDate() ?: Date())
            // The fixed 0, "android" and "1" fill the slots that the local conversion further down
            // fills with the parsed status, device name and version.
            val note = EpubNoteBean(
                documentId, type, chapter, selectText, startPos, endPos,
                title, content, before, after, color, 0, "android", "1", syncTimeStr
            )
            convertedNotes.add(note)
        }

        if (epubNoteResult.isSuccess()) {
            remoteNotes = epubNoteResult.getResultBean() as List<EpubNoteBean>
        }

        val convertedToUpload: MutableList<EpubNoteBean> = ArrayList()
        val remoteUnique: MutableList<EpubNoteBean> = ArrayList()
        for (note in remoteNotes) {
            var syncTimeStr = note.lastModifyTime
            // Remote times are normalised to the shared format: an empty string becomes now, a
            // numeric string such as "1700000000000" is read as epoch milliseconds and formatted,
            // and any other text is kept as is and may fail to parse later.
            if (syncTimeStr.length == 0) {
                note.lastModifyTime = simpleDateFormat.format(Date())
            } else if (TextHelper.isLong(syncTimeStr)) {
                val syncTimeMillis = syncTimeStr.toLong()
                syncTimeStr = simpleDateFormat.format(Date(syncTimeMillis))
                note.lastModifyTime = syncTimeStr
            }
            // Every remote note is kept here; this loop removes nothing.
            remoteUnique.add(note)
        }

        // Notes are matched by chapter, surrounding text and selection; the newer one wins
        val remoteConflicts: MutableList<EpubNoteBean> = ArrayList()
        for (r in remoteUnique) {
            // Only the first converted note with the same key is compared, so further converted
            // duplicates of that key are not weighed.
            val conflict = convertedNotes.firstOrNull { note: EpubNoteBean ->
                note.chapter == r.chapter &&
                        note.contentPre == r.contentPre &&
                        note.contentPost == r.contentPost &&
                        note.selectText == r.selectText
            }
            if (conflict == null) continue
            val t1Str = conflict.lastModifyTime
            val t2Str = r.lastModifyTime
            var t1: Date? = null
            var t2: Date? = null
            try { t1 = simpleDateFormat.parse(t1Str) } catch (e: ParseException) { e.printStackTrace() }
            try { t2 = simpleDateFormat.parse(t2Str) } catch (e: ParseException) { e.printStackTrace() }
            // If neither time parses, only the remote one parses, or both are equal, the remote
            // note wins; if the converted note is newer or alone parses, it wins and is also
            // queued for upload. E.g. converted 10:05 against remote 10:00 keeps the converted
            // note.
            if (t1 == null && t2 == null) {
                remoteConflicts.add(r)
            } else if (t1 == null && t2 != null) {
                remoteConflicts.add(r)
            } else if (t1 != null && t2 == null) {
                remoteConflicts.add(conflict)
                convertedToUpload.add(conflict)
            } else if (t1!!.time > t2!!.time) {
                remoteConflicts.add(conflict)
                convertedToUpload.add(conflict)
            } else if (t1.time < t2.time) {
                remoteConflicts.add(r)
            } else {
                remoteConflicts.add(r)
            }
        }

        val remoteNonConflicts: MutableList<EpubNoteBean> = ArrayList()
        for (r in remoteUnique) {
            // A remote note counts as non-conflicting only if no winner shares its key, whichever
            // side that winner came from.
            val hasConflict = remoteConflicts.any { note: EpubNoteBean ->
                note.chapter == r.chapter &&
                        note.contentPre == r.contentPre &&
                        note.contentPost == r.contentPost &&
                        note.selectText == r.selectText
            }
            if (!hasConflict) {
                remoteNonConflicts.add(r)
            }
        }

        val convertedNonConflicts: MutableList<EpubNoteBean> = ArrayList()
        for (note in convertedNotes) {
            // Converted notes whose key already has a winner are left out here, which also drops
            // converted notes that lost.
            val hasConflict = remoteConflicts.any { rem: EpubNoteBean ->
                rem.chapter == note.chapter &&
                        rem.contentPre == note.contentPre &&
                        rem.contentPost == note.contentPost &&
                        rem.selectText == note.selectText
            }
            if (!hasConflict) {
                convertedNonConflicts.add(note)
            }
        }

        // The upload queue now holds the converted winners plus the converted notes with no remote
        // counterpart.
        convertedToUpload.addAll(convertedNonConflicts)

        // The merged remote view holds the remote-only notes, the unmatched converted highlights
        // and the winner of each matched pair.
        val allRemoteNoteTemp: MutableList<EpubNoteBean> = ArrayList()
        allRemoteNoteTemp.addAll(remoteNonConflicts)
        allRemoteNoteTemp.addAll(convertedNonConflicts)
        allRemoteNoteTemp.addAll(remoteConflicts)

        val newNotesFromAnnotation: MutableList<EpubNoteBean> = ArrayList()
        val cacheBookId = detailBean.documentId + "_" + detailBean.productId
        // Unchecked cast: the loader's result must be an ArrayList of Annotation.
        val localAnnotations = AnnotationManager.loadAnnotationsByType(cacheBookId, "new_note") as ArrayList<Annotation>
        val allLocalNote: MutableList<EpubNoteBean> = ArrayList()

        for (annotation in localAnnotations) {
            if (annotation.type == "new_note") {
                val index = annotation.bookIndex.split("_")
                val documentId = index.toTypedArray()
                if (documentId.isEmpty()) continue

                var chapter = 0
                // A non-empty status is parsed as an integer and passed in the status slot, and an
                // empty one gives 0; non-numeric text throws NumberFormatException.
                if (annotation.status.isNullOrEmpty().not()) {
                    chapter = annotation.status.toInt()
                }

                // Uses the same normalisation as the remote notes: empty becomes now, and a
                // numeric value becomes a formatted epoch-millisecond date.
                var syncTime: String? = annotation.createTime
                if (syncTime.isNullOrEmpty()) {
                    syncTime = simpleDateFormat.format(Date())
                } else {
                    if (TextHelper.isLong(syncTime)) {
                        syncTime = simpleDateFormat.format(Date(syncTime.toLong()))
                    }
                }

                // Missing device name and version default to "android" and "1", matching the
                // converted highlights.
                var deviceName: String? = annotation.dataOS
                if (deviceName.isNullOrEmpty()) {
                    deviceName = "android"
                }

                var version: String? = annotation.dataVersion
                if (version.isNullOrEmpty()) {
                    version = "1"
                }

                val startPos = annotation.startParentXPath
                val endPos = annotation.endParentText
                val noteTitle = annotation.noteTitle
                val noteContent = annotation.noteText
                val contentPre = annotation.contentPre
                val contentPost = annotation.contentPost
                // The colour is stored as the index of colorInfo, written as text.
                val color = annotation.colorInfo.index.toString()

                val note = EpubNoteBean(
                    documentId[0], annotation.type, annotation.chapter, annotation.selectText,
                    startPos, endPos, noteTitle, noteContent, contentPre, contentPost,
                    color, chapter, deviceName, version, syncTime
                )
                allLocalNote.add(note)

                // Local notes with incomplete sync metadata also have to be uploaded
                if (annotation.status.isNullOrEmpty() || annotation.dataOS.isNullOrEmpty() || annotation.dataVersion.isNullOrEmpty()) {
                    newNotesFromAnnotation.add(note)
                } else if (annotation.createTime.isNullOrEmpty() || TextHelper.isLong(annotation.createTime)) {
                    newNotesFromAnnotation.add(note)
                }
            }
        }

        val roomOnlyUploadNotes: ArrayList<EpubNoteBean> = ArrayList()
        val remoteConflictWithLocal: ArrayList<EpubNoteBean> = ArrayList()
        val localConflictData: MutableList<EpubNoteIntegrateData> = ArrayList()

        for (local in allLocalNote) {
            // Local notes are matched against the merged remote view with the same four-field key;
            // only the first remote match is considered.
            val conflict = allRemoteNoteTemp.firstOrNull { note: EpubNoteBean ->
                local.chapter == note.chapter &&
                        local.contentPre == note.contentPre &&
                        local.contentPost == note.contentPost &&
                        local.selectText == note.selectText
            }
            if (conflict == null) continue
            // The key is recorded whatever the timestamps say, so the two loops below treat both
            // sides of the pair as handled.
            localConflictData.add(EpubNoteIntegrateData(local.chapter, local.contentPre, local.contentPost, local.selectText))
            val t1Str = local.lastModifyTime
            val t2Str = conflict.lastModifyTime
            var t1: Date? = null
            var t2: Date? = null
            try { t1 = simpleDateFormat.parse(t1Str) } catch (e: ParseException) { e.printStackTrace() }
            try { t2 = simpleDateFormat.parse(t2Str) } catch (e: ParseException) { e.printStackTrace() }
            // If neither time parses, the remote copy takes the local status, both copies are
            // stamped with now and both are kept; otherwise the newer copy goes to its list. With
            // equal times neither is added, so the pair drops out of both lists.
            if (t1 == null && t2 == null) {
                if (local.status != conflict.status) {
                    conflict.status = local.status
                }
                local.lastModifyTime = simpleDateFormat.format(Date())
                roomOnlyUploadNotes.add(local)
                conflict.lastModifyTime = simpleDateFormat.format(Date())
                remoteConflictWithLocal.add(conflict)
            } else if (t1 == null && t2 != null) {
                remoteConflictWithLocal.add(conflict)
            } else if (t1 != null && t2 == null) {
                roomOnlyUploadNotes.add(local)
            } else if (t1!!.time > t2!!.time) {
                roomOnlyUploadNotes.add(local)
            } else if (t1.time < t2.time) {
                remoteConflictWithLocal.add(conflict)
            }
        }

        // Local notes with no remote counterpart go to the upload list.
        for (local in allLocalNote) {
            val hasConflict = localConflictData.any { data: EpubNoteIntegrateData ->
                local.chapter == data.chapter &&
                        local.contentPre == data.contentPre &&
                        local.contentPost == data.contentPost &&
                        local.selectText == data.selectText
            }
            if (!hasConflict) {
                roomOnlyUploadNotes.add(local)
            }
        }

        // Remote notes with no local counterpart go to the remote-side list.
        for (note in allRemoteNoteTemp) {
            val hasConflict = localConflictData.any { data: EpubNoteIntegrateData ->
                note.chapter == data.chapter &&
                        note.contentPre == data.contentPre &&
                        note.contentPost == data.contentPost &&
                        note.selectText == data.selectText
            }
            if (!hasConflict) {
                remoteConflictWithLocal.add(note)
            }
        }

        // Converted notes queued for upload are appended only when no note with the same key is
        // already in the upload list.
        for (note in convertedToUpload) {
            val alreadyIn = roomOnlyUploadNotes.any { existing: EpubNoteBean ->
                existing.chapter == note.chapter &&
                        existing.contentPre == note.contentPre &&
                        existing.contentPost == note.contentPost &&
                        existing.selectText == note.selectText
            }
            if (!alreadyIn) {
                roomOnlyUploadNotes.add(note)
            }
        }

        // Local notes flagged above as new or incomplete are added to the remote-side list unless
        // a note with the same key is already there.
        for (note in newNotesFromAnnotation) {
            val alreadyIn = remoteConflictWithLocal.any { existing: EpubNoteBean ->
                existing.chapter == note.chapter &&
                        existing.contentPre == note.contentPre &&
                        existing.contentPost == note.contentPost &&
                        existing.selectText == note.selectText
            }
            if (!alreadyIn) {
                remoteConflictWithLocal.add(note)
            }
        }

        // The sync work runs on a single-thread executor; shutdown only refuses new submissions
        // and lets the submitted task run to completion.
        val executor = Executors.newSingleThreadExecutor()
        val latch = CountDownLatch(3)
        // remoteHighlights is passed to SyncTask inside an ObjectRef, together with both merged
        // lists and the shared latch.
        executor.submit(SyncTask(repository, roomOnlyUploadNotes, remoteConflictWithLocal, Ref.ObjectRef<Any?>().also { it.element = remoteHighlights }, latch, 2))
        val taskRunner = TaskRunner(15, latch, countDownAction)
        // TaskRunner gets its own thread, so execute returns without waiting on the latch.
        Thread(taskRunner).start()
        executor.shutdown()
    }
}
