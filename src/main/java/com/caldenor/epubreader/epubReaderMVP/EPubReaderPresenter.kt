/*
 * Holds the reader's book state for EPubReaderActivity. During construction it reads the book
 * model from the activity intent, builds the NAEpubbook, loads its bookmarks and estimates a
 * whole-book page number from per-book shared preferences. getStartPosition decides where reading
 * resumes by weighing the local read state against the book model's position, and
 * currentChapterIndex clamps that result to a valid chapter. createBookmark turns the main
 * webview's current chapter and page into an Annotation, reusing the id of a matching stored row.
 * loadEpubBook must set epubbook before any member that reads it is used.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.bitmap.ReadingProgressHelper
import com.caldenor.epubreader.book.NAEpubbook
import com.caldenor.network.beans.sub.ElementDetail
import app.crashreport.CrashReporter
import database.LocalDatabase
import app.epub.Annotation
import app.epub.ChapterLayout
import app.epub.ReadingPosition
import kotlin.jvm.internal.Ref
import app.epub.html.AnnotationManager
import app.epub.html.FontSizeHelper
import app.log.DebugUtils
import app.log.ReaderUtils
import app.marks.MarkStore
import app.bookcase.model.AppState
import app.bookcase.model.SessionManager
import prefs.ReaderPrefs
import app.prisaria.storage.AppConstants
import app.support.BookFileManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class EPubReaderPresenter(val view: EPubReaderActivity) {
    /**
     * Holds the intent's "BookCaseModel" extra, or an empty ElementDetail when that extra is
     * absent or of another type; the preference name, getStartPosition and loadEpubBook all read
     * it.
     */
    val bookHolder = Ref.ObjectRef<ElementDetail>()
    /**
     * Only loadEpubBook assigns this, so init calls it before anything else reads the book.
     */
    lateinit var epubbook: NAEpubbook
        private set
    /**
     * Runs after each load in loadEpubBook, but it is still null during the load made from init,
     * so it only fires on later reloads.
     */
    var onBookLoaded: ReaderActionLambda? = null
    val totalPercentage: Int
    val readerPrefs: ReaderPrefs
    val readingProgressHelper: ReadingProgressHelper
    var skipLastRead: Boolean = false
    /**
     * Chapter of getStartPosition clamped into 0 until totalChapters: a saved page of 12 in a
     * 10-chapter book gives 9, and a book with no chapters gives 0 because the lower bound is
     * applied last.
     */
    val currentChapterIndex: Int
        get() {
            val pos = getStartPosition()
            var chapterIndex = pos.page
            if (chapterIndex >= epubbook.totalChapters) {
                chapterIndex = epubbook.totalChapters - 1
            }
            if (chapterIndex < 0) chapterIndex = 0
            return chapterIndex
        }

    init {
        bookHolder.element = view.intent.getSerializableExtra("BookCaseModel") as? ElementDetail ?: ElementDetail()
        readerPrefs = ReaderPrefs(view)
        readingProgressHelper = ReadingProgressHelper()
        loadEpubBook(null, false, null)
        loadBookmarks()

        // Uploads the book's title, publisher and language for debugging, only for the two account
        // names checked here.
        if (AppConstants.accountName == "Uat" || AppConstants.accountName == "Omed") {
            val title = epubbook.bookTitle
            val publisher = epubbook.bookModel.publisher
            val language = epubbook.language
            DebugUtils.uploadInBackground(view, "EpubBook", "Title $title Publisher $publisher Language $language")
        }

        // Progress is kept in one preferences file per book, named from the document and product
        // ids for library books and otherwise from the element id (empty when null) and the
        // product id.
        val prefs: SharedPreferences = if (bookHolder.element.channelId == "library") {
            view.getSharedPreferences("INK_${bookHolder.element.documentId}_${bookHolder.element.productId}", Context.MODE_PRIVATE)
        } else {
            val elementId = bookHolder.element.elementId ?: ""
            val productId = bookHolder.element.productId
            view.getSharedPreferences("INK_${elementId}_${productId}", Context.MODE_PRIVATE)
        }
        var totalPercentageFloat = 1.0f
        val totalChapters = epubbook.totalChapters
        // The saved chapter, chapter page count and page are stored as strings and parsed here; a
        // missing key reads as 0.
        val currentChapterIndex = prefs.getString("Epub_Chapter", "0")!!.toInt()
        var currentChapterPageCount = prefs.getString("Epub_total_Page", "0")!!.toInt()
        val currentPage = prefs.getString("Epub_Page", "0")!!.toInt()
        val totalPageCount = epubbook.bookmodel.totalPage.toInt()

        // Estimates the current page of the whole book from the saved chapter and page indexes
        if (currentChapterPageCount != 0 || currentChapterIndex != 0) {
            var skip = false
            try {
                if (currentChapterPageCount == 0) {
                    // With no saved page count, pages are assumed to be spread evenly, using
                    // integer division: 300 pages at chapter 5 gives 60. The outer condition
                    // guarantees a nonzero index here, and any exception skips the estimate,
                    // leaving 1.
                    currentChapterPageCount = totalPageCount / currentChapterIndex
                }
            } catch (e: Exception) {
                e.printStackTrace()
                skip = true
            }
            if (!skip) {
                try {
                    // The read fraction is (page+1)/pageCount/totalChapters +
                    // chapterIndex/totalChapters, scaled by the book's page total; the chapter-0
                    // branch is the same formula without the second term. Example: chapter 3, page
                    // 4, 20 pages, 10 chapters, 300 pages gives (0.025 + 0.3) x 300 = 97.5,
                    // rounded to 98.
                    totalPercentageFloat = (currentPage + 1).toFloat()
                    DebugUtils.ensureReady()
                    if (currentChapterIndex == 0) {
                        totalPercentageFloat /= currentChapterPageCount
                        totalPercentageFloat /= totalChapters
                    } else {
                        var previousPercentage = (currentPage + 1).toFloat()
                        previousPercentage /= currentChapterPageCount
                        previousPercentage /= totalChapters.toFloat()
                        previousPercentage += currentChapterIndex / totalChapters.toFloat()
                        totalPercentageFloat = previousPercentage
                    }
                    totalPercentageFloat *= totalPageCount.toFloat()
                    DebugUtils.ensureReady()
                } catch (e: Exception) {
                    e.printStackTrace()
                    totalPercentageFloat = 1.0f
                }
            }
        }
        // Float division by zero does not throw, so a zero count reaches this line as Infinity or
        // NaN, which Math.round turns into Int.MAX_VALUE or 0.
        totalPercentage = Math.round(totalPercentageFloat)
    }

    /**
     * Returns all zeros when the last-read setting is off and skipLastRead is false; a missing
     * settings store counts as on. Otherwise it takes the book model's position when the local
     * read state says so, or when the local modified time is earlier; in all other cases it takes
     * the position stored locally. A book-model position keeps the raw value in scale, sets offset
     * to -1 and converts it to a chapter. Any exception falls back to the locally stored position.
     */
    fun getStartPosition(): ReadingPosition {
        val activity = view
        val bookModal = bookHolder.element
        val book = epubbook
        val skip = skipLastRead
        val prefs = SessionManager.settingsPrefs
        return try {
            var pos = ReadingPosition()
            // Start from the beginning when resuming the last read position is turned off
            val resetPos = if (prefs != null && !prefs.getBoolean("lastread", true) && !skip) {
                pos.page = 0
                pos.offset = 0
                pos.scale = 0.0f
                pos
            } else {
                null
            }
            if (resetPos != null) {
                pos = resetPos
            } else {
                val pair = BookFileManager.getLocalReadState(activity, bookModal)
                // The first value picks the book model's position outright, and the second is the
                // local modified time as text.
                val useBookPosition = pair.first as Boolean
                val localModified = pair.second as String?
                if (useBookPosition) {
                    pos.page = ReaderUtils.calculateChapterProgress(bookModal.position.toFloat(), book)
                    pos.offset = -1
                    pos.scale = bookModal.position.toFloat()
                } else {
                    // The book model's position is used only when its modified date is later
                    val format: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
                    // Both times are compared only to the minute, so saves within the same minute
                    // count as equal and keep the local position; an unparsable date throws into
                    // the catch below.
                    val compareTo = format.parse(localModified).compareTo(format.parse(bookModal.modified))
                    if (compareTo == 0) {
                        BookFileManager.loadEpubPosition(activity, pos, bookModal, book)
                    } else if (compareTo < 0) {
                        pos.page = ReaderUtils.calculateChapterProgress(bookModal.position.toFloat(), book)
                        pos.offset = -1
                        pos.scale = bookModal.position.toFloat()
                    } else {
                        BookFileManager.loadEpubPosition(activity, pos, bookModal, book)
                    }
                }
            }
            pos
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.logMessage("catch exception!! getStartPositionBean 1430")
            CrashReporter.saveCrashLog(activity, e)
            val pos = ReadingPosition()
            BookFileManager.loadEpubPosition(activity, pos, bookModal, book)
            pos
        }
    }

    /**
     * Builds the Annotation without storing it, and content ends up as its type. progress places
     * the page in the whole book: max(page,0)/chapterPageCount/totalChapters +
     * chapterIndex/totalChapters, so page 2 of 10 in chapter 4 of 8 gives 0.025 + 0.5 = 0.525.
     */
    fun createBookmark(content: String): Annotation {
        val book = epubbook
        val context = view.applicationContext
        val fontSize = FontSizeHelper.getCurrentFontSize(context)
        val annotation = Annotation()
        annotation.chapterIndex = book.referenceCurrentChapterIndexFromMainEpubWebview.toString()
        annotation.pageIndex = book.referenceCurrentPageIndexFromMainEpubWebView.toString()
        annotation.documentKey = book.documentId + "_" + book.productId
        annotation.fontSize = fontSize.toString()

        val page = book.referenceCurrentPageIndexFromMainEpubWebView
        val chapterPageCount = book.referenceCurrentChapterPageCountFromMainEpubWebview
        val chapterIndex = book.referenceCurrentChapterIndexFromMainEpubWebview
        val totalChapters = book.totalChapters.toDouble()

        val progress = (Math.max(page, 0).toDouble() / chapterPageCount / totalChapters + (chapterIndex.toDouble() / totalChapters)).toFloat()
        // Double division by zero does not throw: 0/0 gives NaN, which is stored as 0, while a
        // positive page over zero pages gives Infinity, which is kept.
        annotation.progress = if (progress.isNaN()) 0.0f else progress
        val chapterProgress = book.referenceCurrentPageIndexFromMainEpubWebView.toFloat() / book.referenceCurrentChapterPageCountFromMainEpubWebview
        // A chapter with no page count counts as fully read; unlike progress, the page here is not
        // clamped at 0.
        annotation.chapterProgress = if (book.referenceCurrentChapterPageCountFromMainEpubWebview == 0) 1.0f else chapterProgress

        var markId = "0"
        // Matches the columns that the mapping below fills from these same values, so bookmarking
        // the same spot again reuses its id. With several matches the last row wins, and no match
        // or a failed query leaves "0".
        val table = LocalDatabase.tableNames[4]
        try {
            val cols = arrayOf("id")
            val selection = "startParentXPath=? AND chapterIndex=? AND endOffset=? AND type=?"
            val selectionArgs = arrayOf(annotation.documentKey, annotation.chapterIndex, annotation.progress.toString(), content)
            val cursor = LocalDatabase.database.query(table, cols, selection, selectionArgs, null)
            while (cursor.moveToNext()) {
                markId = cursor.getString(0)
            }
            if (!cursor.isClosed) cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
            markId = "0"
        }

        annotation.markId = markId
        annotation.content = content
        annotation.timestamp = MarkStore.DATE_FORMAT.format(Date())
        annotation.status = "0"
        annotation.type = "2"
        // The bookmark row under the names its readers use (toggleBookmark, markRemoved, loadBookAnnotations, the
        // bookmark lists): the book key, chapter, page as book progress, its place in the chapter, and "bookmark" as
        // its type; "2" is the data version.
        annotation.startParentXPath = annotation.documentKey
        annotation.bookIndex = annotation.documentKey
        annotation.chapter = annotation.chapterIndex
        annotation.page = annotation.progress
        annotation.endOffset = annotation.progress.toString()
        annotation.startOffset = annotation.pageIndex
        annotation.startNodeType = annotation.fontSize
        annotation.pageEnd = annotation.chapterProgress
        annotation.endParentText = annotation.chapterProgress.toString()
        annotation.id = markId
        annotation.createTime = annotation.timestamp
        // This has to run before type is overwritten with content on the next line, so the data
        // version keeps "2".
        annotation.dataVersion = annotation.type
        annotation.type = content
        return annotation
    }

    /**
     * Reloads the stored annotations instead of reading epubbook.bookmarks, and returns the first
     * whose markId matches, or null.
     */
    fun findBookmark(userMarkId: String): Annotation? {
        val documentKey = epubbook.documentId + "_" + epubbook.productId
        val list = AnnotationManager.loadBookAnnotations(documentKey) as ArrayList<Annotation>
        for (a in list) {
            if (a.markId == userMarkId) return a
        }
        return null
    }

    fun loadBookmarks() {
        val documentKey = epubbook.documentId + "_" + epubbook.productId
        epubbook.bookmarks = AnnotationManager.loadBookAnnotations(documentKey) as ArrayList<Annotation>
    }

    /**
     * Takes a serialized "EPubBook" intent extra as it is, with no preview settings and no
     * bookmark reload. Otherwise it builds a new NAEpubbook from the activity's book model. Either
     * way onBookLoaded runs afterwards, and a non-null document id is logged.
     */
    fun loadEpubBook(intent: Intent?, isPreview: Boolean, previewBoundaries: ChapterLayout?) {
        if (intent != null && intent.hasExtra("EPubBook")) {
            epubbook = intent.getSerializableExtra("EPubBook") as NAEpubbook
            onBookLoaded?.invoke()
        } else {
            val chineseMode = when (ReaderPrefs.getChineseConvertMode()) {
                1 -> ChineseTransferMode.TRANSFER_ZHS
                2 -> ChineseTransferMode.TRANSFER_ZHT
                else -> ChineseTransferMode.DONT_TRANSFER
            }

            ReaderPrefs.getTextFontSetting()

            val fontType = TextFontType.CUSTOM_TEXT_FONT
            var vertical = false
            var verticalMap = HashMap<Int, Boolean>()
            // A reload carries over the current book's vertical flag and map; the first load, from
            // init, starts with false and an empty map.
            if (::epubbook.isInitialized) {
                vertical = epubbook.isVertical
                verticalMap = epubbook.verticalMap
            }

            val activityIntent = view.intent
            val bookCaseModel = activityIntent.getSerializableExtra("BookCaseModel") as ElementDetail?
            val isLibrary = if (activityIntent.hasExtra("isLibrary")) {
                activityIntent.getBooleanExtra("isLibrary", false)
            } else false

            // Falls back to the cover image name or document id when no book file is found
            val epubPath: String = run {
                val fileToOpen: String
                if (bookCaseModel != null) {
                    val coverImageName = bookCaseModel.coverImageName
                    if (!coverImageName.isNullOrEmpty()) {
                        val folderName = if (isLibrary) "${coverImageName}_lib" else coverImageName
                        DebugUtils.ensureReady()
                        fileToOpen = BookFileManager.findBookFile(folderName)
                        if (fileToOpen.isEmpty()) {
                            // When no file is found, the cover image name or document id is
                            // returned as the id, skipping the file-name parsing below.
                            return@run coverImageName
                        }
                    } else {
                        val docId = bookCaseModel.documentId
                        val folderName = if (isLibrary) "${docId}_lib" else docId
                        fileToOpen = BookFileManager.findBookFile(folderName)
                        if (fileToOpen.isEmpty()) {
                            return@run docId
                        }
                    }
                } else {
                    fileToOpen = ""
                }

                "fileToOpen = " + fileToOpen
                DebugUtils.ensureReady()
                var bookId = fileToOpen
                if (fileToOpen.isNotEmpty()) {
                    // The id is the file name without its directory or extension:
                    // "/books/abc.epub", "abc.epub" and "/books/abc" all give "abc". A dot before
                    // the last slash is ignored because end must come after begin.
                    val begin = fileToOpen.lastIndexOf("/")
                    val end = fileToOpen.lastIndexOf(".")
                    bookId = if (begin >= 0 && end > begin) {
                        fileToOpen.substring(begin + 1, end)
                    } else if (begin >= 0) {
                        fileToOpen.substring(begin + 1)
                    } else if (end > 0) {
                        fileToOpen.substring(0, end)
                    } else {
                        fileToOpen
                    }
                }

                DebugUtils.ensureReady()

                var vertScrollOn = AppState.emptyText
                var horiScrollOn = AppState.emptyText
                DebugUtils.ensureReady()
                bookId
            }

            epubbook = NAEpubbook(epubPath, bookHolder.element, chineseMode)
            epubbook.isVertical = vertical
            epubbook.verticalMap = verticalMap
            loadBookmarks()
            epubbook.userTextFontSetting = fontType
            epubbook.setPreview(isPreview)
            epubbook.setEpubPreviewBoundaries(previewBoundaries)
            onBookLoaded?.invoke()
        }

        val bookId = bookHolder.element.documentId ?: return
        CrashReporter.logMessage("epub book id: $bookId")
    }
}
