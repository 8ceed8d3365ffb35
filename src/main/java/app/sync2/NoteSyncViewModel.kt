/*
 * Collects a user's EPUB annotations from the local database and PDF bookmarks, notes and
 * handwriting strokes from per-document stores, turns them into network beans and launches upload
 * coroutines on viewModelScope. It also merges downloaded PDF bookmarks and notes back into the
 * local mark stores. syncAll is the upload path: it refills records and the three pdf lists,
 * launches one job per non-empty batch, then uploads backup info stamped with lastSyncTime.
 * startUploads launches the download coroutines side by side. Helpers such as BookNoteUploader and
 * EpubBookmarkLoader receive this view model, so they share its fields and syncState.
 */
package app.sync2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account2.LoginManager
import database.LocalDatabase
import app.bookcase.model.DeviceUtils
import app.bookdetail.ui.TaskRunner
import app.book.InkRepository
import app.book.InkStroke
import app.book.StrokePoint
import app.datasync.UserDataSync
import app.epub.Annotation
import ch.InkType
import app.marks.MarkStore
import app.marks.NoteItem
import app.sync2.BackupInfoUploader
import app.sync2.BookNoteUploader
import app.sync2.EpubBookmarkLoader
import app.sync2.StepRunnable
import app.sync2.TaskState
import util.BitUtils
import display.DisplayUtils
import com.caldenor.epubreader.epubReaderMVP.ReaderTaskRunnable
import com.caldenor.network.beans.BackupInfoBean
import com.caldenor.network.beans.EpubBookmarkBean
import com.caldenor.network.beans.EpubHighLightBean
import com.caldenor.network.beans.EpubNoteBean
import com.caldenor.network.beans.PDFBookmarkBean
import com.caldenor.network.beans.PDFHandWriteNewBean
import com.caldenor.network.beans.PDFNoteBean
import com.caldenor.network.beans.sub.ElementDetail
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlin.math.floor
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Main-thread view model whose fields are read and written by the sync helpers it passes itself
 * to. Construction starts StepRunnable with step 0 on a background thread.
 */
class NoteSyncViewModel(val app: Application, val activity: Activity) : AndroidViewModel(app) {

    /**
     * Set by updateTimestamp. uploadBackupInfo does nothing while this is null, and each syncAll
     * step refreshes it only when it is still null.
     */
    var lastSyncTime: Date? = null
    /**
     * Annotation rows from the latest syncAll, replaced as a whole on each run; null before the
     * first run.
     */
    var records: ArrayList<Annotation>? = null
    var syncLatch: CountDownLatch? = null
    /**
     * Resolved once in init and sent with every backup info upload.
     */
    var deviceName: String = ""
    var userId: String = ""
    /**
     * Starts as DONE. Each step sets it to PROCESS, and it is set back to DONE only where a batch
     * turns out empty.
     */
    val syncState: MutableLiveData<TaskState> = MutableLiveData()
    val syncProgress: MutableLiveData<BackupInfoBean> = MutableLiveData()
    val syncCounter = UserDataSync()
    /**
     * These three lists are emptied at the start of syncAll and refilled from the mark and ink
     * stores, so a second run does not duplicate entries.
     */
    val pdfNotes: ArrayList<PDFNoteBean> = ArrayList()
    val pdfBookmarks: ArrayList<PDFBookmarkBean> = ArrayList()
    val pdfHandWrites: ArrayList<PDFHandWriteNewBean> = ArrayList()

    init {
        // The value passed as the default name has the form "userName`s_BRAND_DEVICE", built from
        // the logged-in user and the device build fields.
        deviceName = DeviceUtils.getOrCreateDeviceName(app.applicationContext, LoginManager.getInstance().userState.userName + "`s_" + Build.BRAND + "_" + Build.DEVICE)
        userId = LoginManager.getInstance().userState.userId
        // LiveData.setValue must run on the main thread, so this view model has to be constructed
        // there.
        syncState.value = TaskState.DONE
        // The single-thread executor runs the step off the main thread. shutdown() still lets the
        // submitted task finish but refuses further tasks.
        val syncExecutor = Executors.newSingleThreadExecutor()
        syncExecutor.submit(StepRunnable(this, 0))
        syncExecutor.shutdown()
    }

    /**
     * Runs on the main thread, because it assigns syncState.value directly. The order is: load the
     * annotation rows, launch the EPUB highlight, note and bookmark uploads, gather the PDF marks
     * and strokes, launch the three PDF uploads, then send backup info.
     */
    fun syncAll() {
        // Stamping first means the later null checks keep this time, so the backup info reports
        // when this run started.
        updateTimestamp()
        pdfNotes.clear()
        pdfBookmarks.clear()
        pdfHandWrites.clear()
        val list = ArrayList<Annotation>()
        try {
            val db = LocalDatabase.database
            if (db != null) {
                // The position of each name in this array is the index passed to cursor.getString
                // below, from 0 to 19.
                val columns = arrayOf("startParentXPath", "chapterIndex", "startOffset", "endOffset", "startNodeType", "endNodeType", "endParentText", "id", "type", "content", "title", "selectContentText", "bookIndex", "contentPre", "contentPost", "createTime", "highlightColor", "status", "dataOS", "dataVersion")
                // Rows come from the table at index 4 of LocalDatabase.tableNames.
                val cursor = db.query2(LocalDatabase.tableNames[4], columns, "id", null, null)
                while (cursor.moveToNext()) {
                    val entry = Annotation()
                    // A NullPointerException while filling fields leaves the entry partly set, and
                    // that entry is still added to the list.
                    try {
                        entry.startParentXPath = cursor.getString(0)
                        entry.chapter = cursor.getString(1)
                        entry.chapterIndex = cursor.getString(2)
                        entry.endOffset = cursor.getString(3)
                        entry.startNodeType = cursor.getString(4)
                        entry.endNodeType = cursor.getString(5)
                        entry.endParentText = cursor.getString(6)
                        entry.id = cursor.getString(7)
                        entry.type = cursor.getString(8)
                        entry.noteText = cursor.getString(9)
                        entry.noteTitle = cursor.getString(10)
                        entry.selectText = cursor.getString(11)
                        entry.index = cursor.getString(12)
                        entry.contentPre = cursor.getString(13)
                        entry.contentPost = cursor.getString(14)
                        entry.createTime = cursor.getString(15)
                        entry.highlightColor = cursor.getString(16)
                        entry.status = cursor.getString(17)
                        entry.dataOS = cursor.getString(18)
                        entry.dataVersion = cursor.getString(19)
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                    list.add(entry)
                }
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        records = list

        syncState.value = TaskState.PROCESS
        if (lastSyncTime == null) updateTimestamp()
        val highlightList = ArrayList<EpubHighLightBean>()
        records?.forEach {
            if (it.type == "highlight") {
                // The book id is the part of index before the first "_". For example, "book42_3"
                // yields "book42".
                val parsed = it.index.split("_").toTypedArray()
                if (parsed.isNotEmpty()) {
                    // The highlight color is sent as the decimal string of colorInfo.index, and
                    // createTime is sent as the last-modify time.
                    highlightList.add(EpubHighLightBean(parsed[0], it.type, it.chapter, it.selectText, it.startParentXPath, it.endParentText, it.contentPre, it.contentPost, it.colorInfo.index.toString(), lastModifyTime = it.createTime))
                }
            }
        }
        // Holds every job launched in this run. An empty batch sets DONE only if none of the jobs
        // launched so far is still active.
        val uploadJobs = ArrayList<Job>()
        if (highlightList.isNotEmpty()) {
            uploadJobs += viewModelScope.launch {
                replaceHighlights(highlightList)
            }
        } else {
            if (uploadJobs.none { it.isActive }) syncState.value = TaskState.DONE
        }

        syncState.value = TaskState.PROCESS
        if (lastSyncTime == null) updateTimestamp()
        val epubNotes = ArrayList<EpubNoteBean>()
        records?.forEach {
            // Only rows whose type is exactly "new_note" become EPUB notes. Their book id is taken
            // from index, as for highlights.
            if (it.type == "new_note") {
                val parsed = it.index.split("_").toTypedArray()
                if (parsed.isNotEmpty()) {
                    epubNotes.add(EpubNoteBean(parsed[0], it.type, it.chapter, it.selectText, it.startParentXPath, it.endParentText, it.noteTitle, it.noteText, it.contentPre, it.contentPost, it.colorInfo.index.toString(), lastModifyTime = it.createTime))
                }
            }
        }
        if (epubNotes.isNotEmpty()) {
            uploadJobs += viewModelScope.launch {
                replaceNotes(epubNotes)
            }
        } else {
            if (uploadJobs.none { it.isActive }) syncState.value = TaskState.DONE
        }

        syncState.value = TaskState.PROCESS
        if (lastSyncTime == null) updateTimestamp()
        val epubBookmarks = ArrayList<EpubBookmarkBean>()
        records?.forEach {
            if (it.type == "bookmark") {
                // Unlike highlights and notes, the bookmark's book id comes from startParentXPath,
                // and its position is sent from endOffset.
                val parsed = it.startParentXPath.split("_").toTypedArray()
                if (parsed.isNotEmpty()) {
                    // A null dataVersion is sent as an empty string.
                    epubBookmarks.add(EpubBookmarkBean(parsed[0], it.type, it.chapter, it.endOffset, lastModifyTime = it.createTime, dataVersion = it.dataVersion ?: ""))
                }
            }
        }
        if (epubBookmarks.isNotEmpty()) {
            uploadJobs += viewModelScope.launch {
                BookNoteUploader(this@NoteSyncViewModel, epubBookmarks).upload()
            }
        } else {
            if (uploadJobs.none { it.isActive }) syncState.value = TaskState.DONE
        }

        // Only books whose fileType is "pdf/epub", "pdf" or "jpeg_300dpi" take part in the PDF
        // mark and ink gathering.
        val elementDetails = LocalDatabase.loadBooks()
        val pdfDetails = ArrayList<ElementDetail>()
        elementDetails.forEach {
            if (it.fileType == "pdf/epub" || it.fileType == "pdf" || it.fileType == "jpeg_300dpi") {
                pdfDetails.add(it)
            }
        }
        pdfDetails.forEach {
            // Marks with markType 0 become bookmarks and marks with markType 3 become notes. Every
            // other markType is skipped.
            val marks = MarkStore(app.applicationContext, it.documentId).loadMarks(false) as ArrayList<NoteItem>
            for (item in marks) {
                // A missing modify time becomes an empty string. The merge methods below treat an
                // empty string as "no time".
                val modTime = when (item.lastModifyTime) {
                    null -> ""
                    else -> MarkStore.DATE_FORMAT.format(item.lastModifyTime!!)
                }
                val page = item.page
                when (item.markType) {
                    0 -> {
                        pdfBookmarks.add(PDFBookmarkBean(it.documentId, item.markType, page, item.status, modTime))
                    }
                    3 -> {
                        pdfNotes.add(PDFNoteBean(it.documentId, item.markType, page, item.text, item.handwriting, lastModifyTime = modTime))
                    }
                }
            }

            // The series key joins the element and product ids. For example, "e1" and "p9" give
            // "e1_p9".
            val seriesId = "${it.elementId}_${it.productId}"
            val inkRepository = InkRepository(app.applicationContext, seriesId, it.productId, it.documentId, it.elementId, it.direction, it.totalPage)
            // Strokes are grouped by page number. Pages whose list is null are skipped.
            val strokeMap = inkRepository.strokesByPage as HashMap<Int, ArrayList<InkStroke>?>
            if (strokeMap.isNotEmpty()) {
                for ((key, value) in strokeMap) {
                    if (value == null) continue
                    value.forEach { inkStroke ->
                        val lineId = inkStroke.lineId
                        val zoom = inkStroke.status
                        val lastModifyTime = inkStroke.lastModifyTime
                        val type = inkStroke.type
                        val points = inkStroke.points as ArrayList<StrokePoint>
                        val defaultWidth = inkStroke.defaultWidth
                        // Line style code: 1/2 = thick/thin line, 3/4 = thick/thin ink, 0 = unsupported
                        var lineNo = 0
                        // The width must exactly equal the floored pixel value for 10 or 2 dp. For
                        // example, if dpToPx gives 26.25 for 10, only a width of 26.0 matches; any
                        // other width leaves lineNo at 0.
                        if (type == InkType.LINE && inkStroke.width == floor(DisplayUtils.dpToPx(app.applicationContext.resources, 10).toDouble()).toFloat()) lineNo = 1
                        else if (type == InkType.LINE && inkStroke.width == floor(DisplayUtils.dpToPx(app.applicationContext.resources, 2).toDouble()).toFloat()) lineNo = 2
                        else if (type == InkType.INK && inkStroke.width == floor(DisplayUtils.dpToPx(app.applicationContext.resources, 10).toDouble()).toFloat()) lineNo = 3
                        else if (type == InkType.INK && inkStroke.width == floor(DisplayUtils.dpToPx(app.applicationContext.resources, 2).toDouble()).toFloat()) lineNo = 4

                        // parseColor with "#RRGGBB" returns a fully opaque color, so a stroke
                        // matches only when its ARGB value is identical. A translucent or
                        // off-palette color gets code 0.
                        val colorNo: Int = when (inkStroke.color) {
                            Color.parseColor("#FFAFD6") -> 1
                            Color.parseColor("#FEFF91") -> 2
                            Color.parseColor("#91FF92") -> 3
                            Color.parseColor("#DC0300") -> 4
                            Color.parseColor("#178889") -> 5
                            Color.parseColor("#000000") -> 6
                            else -> 0
                        }
                        // A stroke whose style or color code is 0 is left out of the upload.
                        if (lineNo != 0 && colorNo != 0) {
                            // Points are keyed by their index as a string ("0", "1", ...). Each
                            // point holds x, y and pressure as strings under "x", "y" and "p".
                            val pointMap: HashMap<String, HashMap<String, String>> = hashMapOf()
                            for (i in 0 until points.size) {
                                val point = points[i]
                                val pointDetail = HashMap<String, String>()
                                pointDetail["x"] = "${point.x}"
                                pointDetail["y"] = "${point.y}"
                                pointDetail["p"] = "${point.pressure}"
                                pointMap[i.toString()] = pointDetail
                            }
                            val total = it.totalPage
                            // A totalPage that is not numeric throws NumberFormatException.
                            // Nothing in syncAll catches it, so the rest of the run stops.
                            val totalPages = Integer.parseInt(total)
                            // Direction "0" counts pages from the other end of the book
                            var pageNum: Int = if (it.direction == "0") totalPages - key else key
                            if (pageNum < 0) pageNum = 0
                            if (pageNum > totalPages) pageNum = totalPages
                            pdfHandWrites.add(
                                PDFHandWriteNewBean(
                                    it.documentId,
                                    pageNum.toString(),
                                    BitUtils.bitmaskOf(lineNo),
                                    BitUtils.bitmaskOf(colorNo),
                                    pointMap,
                                    lineId,
                                    defaultWidth.toDouble(),
                                    zoom,
                                    lastModifyTime
                                )
                            )
                        }
                    }
                }
            }
        }

        // From here the three PDF batches follow the same PROCESS, launch or DONE pattern as the
        // EPUB batches.
        syncState.value = TaskState.PROCESS
        if (lastSyncTime == null) updateTimestamp()
        // These upload steps read pdfBookmarks, pdfNotes and pdfHandWrites from this object rather
        // than taking a list. The lists are cleared at the start of syncAll and appended to here.
        if (pdfBookmarks.isNotEmpty()) {
            uploadJobs += viewModelScope.launch {
                replaceBookmarks()
            }
        } else {
            if (uploadJobs.none { it.isActive }) syncState.value = TaskState.DONE
        }

        syncState.value = TaskState.PROCESS
        if (lastSyncTime == null) updateTimestamp()
        if (pdfNotes.isNotEmpty()) {
            uploadJobs += viewModelScope.launch {
                replaceNoteList()
            }
        } else {
            if (uploadJobs.none { it.isActive }) syncState.value = TaskState.DONE
        }

        syncState.value = TaskState.PROCESS
        if (lastSyncTime == null) updateTimestamp()
        if (pdfHandWrites.isNotEmpty()) {
            uploadJobs += viewModelScope.launch {
                replaceHighlightNotes()
            }
        } else {
            if (uploadJobs.none { it.isActive }) syncState.value = TaskState.DONE
        }

        // Called right after the launches, so the backup info is sent without waiting for the
        // upload jobs to finish.
        uploadBackupInfo()
    }

    /**
     * Launches six independent coroutines that fetch highlights, EPUB bookmarks, notes, PDF
     * bookmarks, PDF notes and handwriting. Each PROCESS assignment happens before its launch, and
     * nothing here sets DONE.
     */
    fun startUploads() {
        syncState.value = TaskState.PROCESS
        viewModelScope.launch {
            fetchHighlights()
        }
        syncState.value = TaskState.PROCESS
        viewModelScope.launch {
            EpubBookmarkLoader(this@NoteSyncViewModel).load()
        }
        syncState.value = TaskState.PROCESS
        viewModelScope.launch {
            fetchNotes()
        }
        syncState.value = TaskState.PROCESS
        viewModelScope.launch {
            downloadBookmarksCoroutine()
        }
        syncState.value = TaskState.PROCESS
        viewModelScope.launch {
            downloadNotesCoroutine()
        }
        syncState.value = TaskState.PROCESS
        viewModelScope.launch {
            fetchPdfHandWrites()
        }
    }

    /**
     * Merges downloaded bookmarks into each document's mark store. The store is reloaded and saved
     * once per bookmark, so bookmarks for the same document build on each other's saves.
     */
    fun syncBookmarks(bookmarks: List<PDFBookmarkBean>) {
        for (bookmark in bookmarks) {
            val marks = MarkStore(app.applicationContext, bookmark.documentId)
            val markItems = marks.loadMarks(false) as ArrayList<NoteItem>
            var markFound = false
            for (itemData in markItems) {
                // Every local bookmark on the same page is updated, not just the first match.
                if (itemData.markType == 0 && itemData.page == bookmark.page) {
                    // A non-empty time that DATE_FORMAT cannot parse throws ParseException and
                    // ends the merge.
                    if (bookmark.lastModifyTime.isNotEmpty()) itemData.lastModifyTime = MarkStore.DATE_FORMAT.parse(bookmark.lastModifyTime)
                    itemData.status = bookmark.status
                    markFound = true
                }
            }
            if (!markFound) {
                // A bookmark with no local match is added with no title or text, "1" as its second
                // field and markType 0.
                markItems.add(NoteItem(null, "1", 0, null, bookmark.page, bookmark.status, if (bookmark.lastModifyTime.isNotEmpty()) MarkStore.DATE_FORMAT.parse(bookmark.lastModifyTime) else null))
            }
            marks.saveMarks(markItems)
        }
    }

    /**
     * Works like syncBookmarks but matches markType 3. An existing note keeps its local title and
     * text; only its time and status change.
     */
    fun syncPdfNotes(pdfNotes: List<PDFNoteBean>) {
        for (note in pdfNotes) {
            val marks = MarkStore(app.applicationContext, note.documentId)
            val markItems = marks.loadMarks(false) as ArrayList<NoteItem>
            var markFound = false
            for (itemData in markItems) {
                if (itemData.markType == 3 && itemData.page == note.page) {
                    // A non-empty time that DATE_FORMAT cannot parse throws ParseException, which
                    // stops the merge for the remaining notes.
                    if (note.lastModifyTime.isNotEmpty()) itemData.lastModifyTime = MarkStore.DATE_FORMAT.parse(note.lastModifyTime)
                    itemData.status = note.status
                    markFound = true
                }
            }
            if (!markFound) {
                // A note with no local match is added with the downloaded title and text.
                markItems.add(NoteItem(note.title, "1", 3, note.note, note.page, note.status, if (note.lastModifyTime.isNotEmpty()) MarkStore.DATE_FORMAT.parse(note.lastModifyTime) else null))
            }
            marks.saveMarks(markItems)
        }
    }

    fun updateTimestamp() {
        lastSyncTime = Date()
    }

    /**
     * If detail is null, the callback runs at once. If the preference is off, the method returns
     * without calling the callback at all.
     */
    fun syncInBackground(context: Context, detail: ElementDetail?, isPaid: Boolean, callback: () -> Unit) {
        if (detail == null) {
            callback.invoke()
            return
        } else if (!context.getSharedPreferences("SP_BACKGROUND_AUTO_SYNC", Context.MODE_PRIVATE).getBoolean("SP_BACKGROUND_AUTO_SYNC", true)) {
            return
        }
        val syncExecutor = Executors.newSingleThreadExecutor()
        // The reader task and the TaskRunner thread receive the same latch, which starts at a
        // count of 2.
        val latch = CountDownLatch(2)
        syncExecutor.submit(ReaderTaskRunnable(detail, isPaid, this, latch))
        Thread(TaskRunner(9, latch, callback)).start()
        syncExecutor.shutdown()
    }

    /**
     * Does nothing until lastSyncTime has been set, so this does nothing before the first syncAll
     * or updateTimestamp call.
     */
    fun uploadBackupInfo() {
        if (lastSyncTime == null) return
        // Uses a 12-hour clock with an English AM/PM marker. For example, 14:05 is formatted as
        // "02:05 PM" after the date.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy.MM.dd' 'hh:mm aa", Locale.ENGLISH)
        val timeStr = dateFormat.format(lastSyncTime!!).toString()
        val backupInfo = BackupInfoBean(timeStr, deviceName)
        viewModelScope.launch {
            BackupInfoUploader(this@NoteSyncViewModel, backupInfo).upload()
        }
    }

    companion object {
        @JvmStatic
        fun normalizeColor(viewModel: NoteSyncViewModel, type: InkType, color: Int): Int = when (color) {
            Color.parseColor("#FFAFD6") -> Color.parseColor("#FFAFD6")
            Color.parseColor("#FEFF91") -> Color.parseColor("#FEFF91")
            Color.parseColor("#91FF92") -> Color.parseColor("#91FF92")
            Color.parseColor("#DC0300") -> Color.parseColor("#DC0300")
            Color.parseColor("#178889") -> Color.parseColor("#178889")
            Color.parseColor("#000000") -> Color.parseColor("#000000")

            Color.parseColor("#FF44BB") -> Color.parseColor("#FFAFD6")
            Color.parseColor("#EE44BB") -> Color.parseColor("#FFAFD6")

            Color.parseColor("#FFCC44") -> Color.parseColor("#FEFF91")
            Color.parseColor("#77EE44") -> if (type == InkType.INK) Color.parseColor("#178889") else Color.parseColor("#91FF92")
            Color.parseColor("#CC5544") -> Color.parseColor("#DC0300")
            Color.parseColor("#0044CC") -> Color.parseColor("#178889")
            else -> Color.parseColor("#000000")
        }
    }
}
