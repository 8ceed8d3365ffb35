/*
 * Keeps the bookcase as a list of ElementDetail in three places: the in-memory bookcaseList, a
 * Java-serialized file in app-private storage, and rows in LocalDatabase tables at index 2 and 7.
 * getAllBooks fills memory from the first source that has data: memory, then the file, then
 * BookcaseSync.loadBookcase. The mutators (addBook, removeBooks, removeByProductIds, updateBook)
 * change the memory list, then read, edit and rewrite the file, then update the database in that
 * order. readBookList, writeBookList, setBookList and markAsRead are @Synchronized on this object;
 * the other methods change bookcaseList without holding that monitor.
 */
package app.bookcase2

import app.account2.BookcaseSync
import database.LocalDatabase
import android.content.Context
import com.caldenor.prisaria.TaskDispatcher
import com.caldenor.network.beans.sub.ElementDetail
import app.crashreport.CrashReporter
import app.download2.FileType
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors
import app.log.DebugUtils
import reader.shared.ReaderUtils
import app.readinglist.ReadingListHelper
import app.support.BookFileManager
import util.DateUtils

object BookcaseCache {

    /**
     * Name of the internal file that writeBookList fills with a serialized ArrayList and
     * readBookList reads back.
     */
    const val FILE_NAME = "bookcasebookscache_file"

    /**
     * Gives Java callers a static handle to this same singleton object.
     */
    @JvmField
    val instance: BookcaseCache = this

    /**
     * Replaced with a fresh empty list by clearList; nothing else in this object reads it.
     */
    @JvmField
    var lock: Any = emptyList<Any>()

    /**
     * An empty list acts as "not loaded": getAllBooks then falls through to the file and sync
     * sources, and refreshProgress does nothing. getAllBooks hands out this same instance, so
     * callers share it with this object.
     */
    @JvmField
    var bookcaseList = ArrayList<ElementDetail>()
    /**
     * Reset to a new empty list at the end of every addBook.
     */
    @JvmField
    var pendingList = ArrayList<ElementDetail>()
    /**
     * Set to true by markAsRead when it flags a book; this object never sets it back to false.
     */
    var readMarked = false

    /**
     * Writes readingProgress in place on each book, as a percent (0 to 100), picking the method
     * from the book's format. PDF and picture downloads use the page count; EPUB uses the stored
     * local position; anything else falls back to fileType and the position/pageNumber fields.
     * bookTypeMap, keyed by documentId, only affects the fallback branch.
     */
    @JvmStatic
    fun updateReadingProgress(
        bookTypeMap: HashMap<String, FileType>?,
        context: Context,
        allBooks: ArrayList<ElementDetail>
    ) {
        // The loop walks a copy, so the list passed in can change during the loop; the
        // ElementDetail objects themselves are shared and still updated.
        val copy = ArrayList<ElementDetail>()
        copy.addAll(allBooks)
        for (elementDetail in copy) {
            // Types "6" and "7" are the same types that partitionBooks puts in the off-site list
            // and that addBook keys by productId; they keep their current progress.
            if ("6" == elementDetail.type || "7" == elementDetail.type) {
                continue
            }
            // True only when the map marks this documentId as EPUB; it forces the fallback branch
            // onto the position-based path.
            var startFromTheZeroPage = false
            if (bookTypeMap != null && bookTypeMap.containsKey(elementDetail.documentId) && FileType.EPUB ==
                bookTypeMap[elementDetail.documentId]
            ) {
                startFromTheZeroPage = true
            }
            val reflowType: FileType = ReaderUtils.getDownloadType(elementDetail)
            // NEVER_DOWNLOAD means no download type is known, so the book's own fileType decides
            // instead; a null fileType gives "" and lands in the fallback branch.
            val reflowableStringType = if (reflowType !== FileType.NEVER_DOWNLOAD) {
                when (reflowType) {
                    FileType.PICTURE, FileType.PDF -> "PDF"
                    else -> "EPUB"
                }
            } else {
                elementDetail.fileType?.uppercase(Locale.ROOT) ?: ""
            }
            if ("PDF" == reflowableStringType) {
                // Example: start page 25 of totalPage 200 gives 25 / 200f * 100 = 12.5. The
                // division is done in Float, so partial pages are kept.
                val count = BookFileManager.getStartPageFromProgress(context, elementDetail)
                val percent =
                    count / elementDetail.totalPage.toFloat() * 100
                // Start page 1 counts as not started, so the result is 0 rather than 1/totalPage.
                if (count != 1) {
                    elementDetail.readingProgress = percent
                } else {
                    elementDetail.readingProgress = 0f
                }
            } else if ("EPUB" == reflowableStringType) {
                // getLocalPosition gives a fraction that is scaled here to a percent; the date
                // format passed in matches the yyyy/MM/dd HH:mm form used for modified elsewhere
                // in this object.
                val percent = BookFileManager.getLocalPosition(
                    context, elementDetail,
                    SimpleDateFormat("yyyy/MM/dd HH:mm")
                ) * 100
                elementDetail.readingProgress = percent
            } else {
                // The page-based path is used when position is "0" or pageNumber is not "0",
                // unless the map marked the book as EPUB; every other case reads the stored
                // position.
                if (("0" == elementDetail.position || "0" != elementDetail.pageNumber) && !startFromTheZeroPage) {
                    val startPage: Float = BookFileManager.getStartPageFromProgress(
                        context,
                        elementDetail
                    ).toFloat()
                    val percent1 = startPage / elementDetail.totalPage.toFloat() * 100
                    if (startPage != 1f) {
                        elementDetail.readingProgress = percent1
                    } else {
                        elementDetail.readingProgress = 0f
                    }
                } else {
                    val percent = BookFileManager.getLocalPosition(
                        context, elementDetail,
                        SimpleDateFormat("yyyy/MM/dd HH:mm")
                    ) * 100
                    elementDetail.readingProgress = percent
                }
            }
        }
    }

    @JvmStatic
    fun clearList(){
        // When the list is already empty, lock is left as it is.
        if(bookcaseList.isEmpty()) return
        bookcaseList.clear()
        lock = emptyList<Any>()
    }
    /**
     * Returns Pair(folderList, offSiteList). The first holds ordinary folders and books; the
     * second holds folders whose path starts with "m_" (case-sensitive) and items of type "6" or
     * "7". A null type counts as a book. Order within each list follows the input.
     */
    @JvmStatic
    fun partitionBooks(allContentListList: ArrayList<ElementDetail>): Pair<ArrayList<ElementDetail>, ArrayList<ElementDetail>> {
        val offSiteList = ArrayList<ElementDetail>()
        val folderList = ArrayList<ElementDetail>()
        for (allContent in allContentListList) {
            if (allContent.isFolder) {
                // Overwrites each folder's modified value in place with a fixed far-future string
                // in the same yyyy/MM/dd HH:mm form.
                allContent.modified = "9999/01/01 00:00"

                if (allContent.bookcaseFolderBean.path.startsWith("m_", false)) {
                    offSiteList.add(allContent)
                } else {
                    folderList.add(allContent)
                }
            } else if (allContent.type != null && (allContent.type == "6" || allContent.type == "7")) {
                offSiteList.add(allContent)
            } else { // book
                folderList.add(allContent)
            }
        }

        return Pair(folderList, offSiteList)
    }
    @JvmStatic
    fun refreshProgress(context: Context,typeMap:HashMap<String, FileType>?){
        // Works only on books already in memory; it never loads from the file or the database.
        if (bookcaseList.isEmpty()) return
        updateReadingProgress(typeMap, context, bookcaseList)
    }
    /**
     * Matches mediaId against productId in the memory list but against mediaId in the database.
     * Progress here is a fraction, not a percent: duration 30 with playTime "120" gives 0.25.
     * Every matching memory entry is updated and passed to ReadingListHelper; the database copy is
     * saved by TaskDispatcher task 21 on its own executor.
     */
    fun updatePosition(context: Context, mediaId: String,duration:Float){
        val now: Calendar = Calendar.getInstance()
        // The timestamp uses the same pattern as the other modified values, so
        // DateUtils.isNewerDate can compare them.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val modified: String = format.format(now.time)
        if (bookcaseList.isNotEmpty()) for (i in 0 until bookcaseList.size) {
            if (bookcaseList[i].productId == mediaId) {
                bookcaseList[i].position = duration.toString()
                // A playTime that does not parse leaves readingProgress unchanged, while position
                // and modified are still set.
                bookcaseList.get(i).playTime?.let {
                    try {
                        bookcaseList.get(i).readingProgress = duration / it.toFloat()
                    } catch (e: NumberFormatException) {
                    }
                }
                bookcaseList[i].modified = modified
                ReadingListHelper.addToReadingList(context, bookcaseList.get(i))
            }
        }
        val detail =
            LocalDatabase.findByMediaId(mediaId)
        if (detail != null) {
            detail.position = duration.toString()
            detail.readingProgress = duration / detail.playTime.toFloat()
            detail.modified = modified

            // Each call makes a one-off single-thread executor; shutdown still lets the submitted
            // task finish.
            val executor = Executors.newSingleThreadExecutor()
            executor.submit(TaskDispatcher(21, context, detail,false))
            executor.shutdown()
        }
    }
    /* 添加书籍 */
    fun addBook(context: Context, book: ElementDetail) {
        // 如果内存中该列表不为空
        if (bookcaseList.isNotEmpty()) {
            // 将它加入到第一本书前面
            var index = 0
            // The new book goes in just before the first non-folder entry, so folders stay on top;
            // if every entry is a folder, or the list is empty, memory is left unchanged.
            for (detail in bookcaseList) {
                if (!detail.isFolder) {
                    bookcaseList.add(index, book)
                    break
                }
                index++
            }
        }
        // 读取文件中的列表并更新文件
        var books: ArrayList<ElementDetail>? = readBookList(context)
        if (books != null && books.isNotEmpty()) {
            books.add(0, book)
            writeBookList(context, books)
        } else {
            books = ArrayList()
            books.add(book)
            writeBookList(context, books)
        }
        // 更新数据库
        book.documentId
        DebugUtils.ensureReady()
        val database = LocalDatabase.database

        // 跟新書籍(本地)
        var whereClause = "bookId=?"
        var whereArgs = arrayOf(book.documentId)
        val COLUMN_ID = "id"
        val COLUMN_BOOK_MOD_TIME = "infoMTime"

        // Types "6" and "7" are looked up by productID; all others by bookId (documentId).
        if (book.type.equals("6") || book.type.equals("7")) {
            whereClause = "productID=?"
            whereArgs = arrayOf(book.productId)
        }
        var loanId = ""
        var loanDate = ""
        var dueDate = ""
        if (book.loan != null) {
            loanId = book.loan.id
            loanDate = book.loan.loanDate
            dueDate = book.loan.dueDate
        }
        // 维护书籍表
        var values = book.run {
            arrayOf(
                pageNumber, author,
                documentId, categoryId, coverImageUrl, modified, fileType, modified, title, pageNumber,
                productId, totalPage, type, fileVersion, elementId, position,
                direction, channelId, charge,
                loanId,
                loanDate,
                dueDate,
                decodeDocId,
                publicationId,
                porn,
                publisher,
                largeCoverImageUrl,
                publisherId,
                playTime,
                mediaId,
                isHaveRead.toString(),
                keywordsToString,
                book_series,
                publishDate,
                "" + size
            )
        }
        var columns = arrayOf(
            "appReadingProgress",
            "author",
            "bookId",
            "catalog",
            "flag",
            "infoMTime",
            "isPDF",
            "mTime",
            "name",
            "pageNum",
            "productID",
            "totalPages",
            "type",
            "webFileVersion",
            "elementID",
            "position",
            "direction",
            "channelID",
            "charge",
            "loanId",
            "loanDate",
            "dueDate",
            "decodeDocId",
            "publicationId",
            "porn",
            "publisher",
            "largeCoverImageUrl",
            "publisherId",
            "playTime",
            "mediaId",
            "haveRead",
            "keywords",
            "book_series",
            "publishDate",
            "size"
        )

        val d = database.query2(
            LocalDatabase.tableNames[2],
            arrayOf(COLUMN_ID, COLUMN_BOOK_MOD_TIME),
            whereClause,
            whereArgs,
            null
        )
        var id = ""
        var modifyTime = ""
        // If several rows match, the last one read wins.
        while (d.moveToNext()) {
            id = d.getString(0)
            modifyTime = d.getString(1)
            d.getString(0)
            DebugUtils.ensureReady()
            d.getString(1)
            DebugUtils.ensureReady()
        }
        DebugUtils.ensureReady()
        // An empty id means there is no row yet, so the full row is inserted.
        if (id == "") {
            database.insert(LocalDatabase.tableNames[2], columns, values)
            DebugUtils.ensureReady()
        } else {
            DebugUtils.ensureReady()
            book.modified
            DebugUtils.ensureReady()
            DateUtils.isNewerDate(modifyTime, book.modified)
            DebugUtils.ensureStarted()
            // When isNewerDate holds for the stored time against book.modified, the row is
            // replaced whole by delete and insert; otherwise only book_series and publishDate are
            // refreshed, matched by elementID.
            if (DateUtils.isNewerDate(modifyTime, book.modified)) {
                database.delete2(LocalDatabase.tableNames[2], COLUMN_ID + "=?", arrayOf(id))
                database.insert(LocalDatabase.tableNames[2], columns, values)
            } else { // 如果数据库表中, 文档id相同的数据存在且已更新, 就跟新数据库中书籍(本地)表中的字段
                database.updateRow(
                    LocalDatabase.tableNames[2],
                    arrayOf(
                        "book_series",
                        "publishDate"
                    ),
                    arrayOf(
                        book.book_series,
                        book.publishDate
                    ),
                    "elementID=?",
                    arrayOf(book.elementId)
                )
            }
        }
        // 如果书籍最近阅读数据存在就更新

        val query = database.query2(
            LocalDatabase.tableNames[7],
            arrayOf(COLUMN_ID, COLUMN_BOOK_MOD_TIME),
            whereClause,
            whereArgs,
            null
        )
        // A row in table 7 is only updated here and never created.
        var recentId = ""
        while (query.moveToNext()) {
            recentId = query.getString(0)
            query.getString(1)
        }
        if (recentId != "") {
            // Only the first 22 column names are kept; these match the first 22 entries of values,
            // up to dueDate.
            columns = arrayOf(
                "appReadingProgress",
                "author",
                "bookId",
                "catalog",
                "flag",
                "infoMTime",
                "isPDF",
                "mTime",
                "name",
                "pageNum",
                "productID",
                "totalPages",
                "type",
                "webFileVersion",
                "elementID",
                "position",
                "direction",
                "channelID",
                "charge",
                "loanId",
                "loanDate",
                "dueDate"
            )
            database.updateRow(
                LocalDatabase.tableNames[7],
                columns,
                values,
                COLUMN_ID + "=?",
                arrayOf(recentId)
            )
        }
        query.close()
        d.close()

        // A new list is assigned, so code holding the old pendingList reference keeps its old
        // contents.
        pendingList = ArrayList()
    }
    // 删除书籍列表内的书籍列表
    fun removeBooks(context: Context, elementIds: ArrayList<String>) {
        // Matching is by elementId. Memory is rebuilt with clear and addAll on the same instance,
        // so a list already handed out by getAllBooks sees the removal.
        val replaceList = ArrayList<ElementDetail>()
        // 如果书籍列表不为空的话
        if (bookcaseList.isNotEmpty()) {
            // 从内存中移除后再加入
            for (book in bookcaseList) {
                if (!elementIds.contains(book.elementId)) {
                    replaceList.add(book)
                }
            }
            bookcaseList.clear()
            bookcaseList.addAll(replaceList)
        }

        val fileList = readBookList(context)
        // 从文件中移除该书籍并重新保存
        if (fileList != null && fileList.isNotEmpty()) {
            val fixList = ArrayList<ElementDetail>()
            for (book in fileList) {
                if (!elementIds.contains(book.elementId)) {
                    fixList.add(book)
                }
            }
            writeBookList(context, fixList)
        }
        LocalDatabase.removeByElementIds(elementIds)
    }

    /**
     * Same three-step removal as removeBooks, but matched by productId, and the database rows go
     * from both table 2 and table 7, one delete per id.
     */
    fun removeByProductIds(context: Context, productIds: ArrayList<String>) {
        val replaceList = ArrayList<ElementDetail>()
        if (bookcaseList.isNotEmpty()) {
            for (book in bookcaseList) {
                if (!productIds.contains(book.productId)) {
                    replaceList.add(book)
                }
            }
            bookcaseList.clear()
            bookcaseList.addAll(replaceList)
        }

        val fileList = readBookList(context)
        if (fileList != null && fileList.isNotEmpty()) {
            val fixList = ArrayList<ElementDetail>()
            for (book in fileList) {
                if (!productIds.contains(book.productId)) {
                    fixList.add(book)
                }
            }
            writeBookList(context, fixList)
        }

        // 删除书籍列表内的书籍
        for (productId in productIds) {
            val selectionArgs = arrayOf(productId)
            LocalDatabase.database.delete2(
                LocalDatabase.tableNames[2],
                "productID=?",
                selectionArgs
            )
            LocalDatabase.database.delete2(
                LocalDatabase.tableNames[7],
                "productID=?",
                selectionArgs
            )
        }
    }

    /**
     * Memory wins even when force is true; force only skips the file step. When the file is empty
     * or reading fails, the event is reported and the method falls through to BookcaseSync. If
     * every source is empty, the still-empty bookcaseList is returned.
     */
    fun getAllBooks(context: Context,force:Boolean): ArrayList<ElementDetail> {
        if (bookcaseList.isNotEmpty()) {
            return bookcaseList
        }
        if(!force){
            try {
                val allBooks = readBookList(context)
                if (allBooks != null && allBooks.isNotEmpty()) {
                    // The list read from the file becomes the memory list itself, not a copy.
                    bookcaseList = allBooks
                    return allBooks
                }
                DebugUtils.uploadInBackground(
                    context,
                    "user",
                    "readAllBookcaseList fileBookList empty"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // 捕获异常
                CrashReporter.logMessage(
                    "catch exception!! readAllBookcaseList"
                )
                CrashReporter.saveCrashLog(context, e)
                DebugUtils.uploadInBackground(
                    context,
                    "user",
                    "readAllBookcaseList fileBookList exception $e"
                )
            }
        }
        // Creates the shared BookcaseSync instance on first use; setBookList does the same.
        if (BookcaseSync.instance == null) {
            BookcaseSync.instance =
                BookcaseSync()
        }
        val sqlBooks = BookcaseSync.loadBookcase()
        if (sqlBooks.isNotEmpty()) {
            // Sync results also become the memory list directly.
            bookcaseList = sqlBooks
            return sqlBooks
        }
        DebugUtils.uploadInBackground(
            context,
            "user",
            "getAllContentBySQL empty"
        )
        return bookcaseList
    }

    /**
     * read files not db
     * @return ArrayList<ElementDetail>
    */
    @Synchronized
    fun readBookList(context: Context): ArrayList<ElementDetail>? {
        val objectFile: File?
        try {
            objectFile = context.getFileStreamPath(FILE_NAME)
            if (objectFile != null && objectFile.exists()) {
                val redFile = context.openFileInput(FILE_NAME)
                redFile.use {
                    val bos = BufferedInputStream(redFile)
                    val objectInputStream = ObjectInputStream(bos)
                    val bookList = objectInputStream.readObject() as ArrayList<ElementDetail>
                    objectInputStream.close()
                    redFile.close()
                    return bookList
                }
            }
            DebugUtils.uploadInBackground(
                context,
                "user",
                "fileExists false from readObjectStringToBookListFromInternalFile"
            )
        } catch (e: Exception) {
            DebugUtils.uploadInBackground(
                context,
                "user",
                "readObjectStringToBookListFromInternalFile exception$e"
            )
            e.printStackTrace()
            CrashReporter.logMessage("catch exception!! readObjectStringToBookListFromInternalFile")
            CrashReporter.saveCrashLog(context, e)
        }
        return null
    }
    /**
     * 写入文件
     *
     */
    @Synchronized
    fun writeBookList(context: Context, bookcaseList: ArrayList<ElementDetail>) {
        try {
            val COLLECTION_FILE = FILE_NAME
            context.deleteFile(COLLECTION_FILE)
            val fos = context.openFileOutput(
                COLLECTION_FILE, Context.MODE_PRIVATE
            )
            val bos = BufferedOutputStream(fos)
            val objectOutputStream = ObjectOutputStream(bos)
            objectOutputStream.writeObject(bookcaseList)
            objectOutputStream.flush()
            objectOutputStream.close()
            fos.close()
            bookcaseList.size
            DebugUtils.ensureReady()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @Synchronized
    fun setBookList(context: Context, books: ArrayList<ElementDetail>) {
        // Stores the given list itself as the memory list, then has BookcaseSync drop stale books
        // based on it.
        bookcaseList = books
        if (BookcaseSync.instance == null) {
            BookcaseSync.instance =
                BookcaseSync()
        }
        BookcaseSync.instance!!.removeStaleBooks(books)
    }
    /* 标记阅读 */
    @Synchronized
    fun markAsRead(context: Context, elementId: String) {
        // 如果内存中书籍列表不为空
        if (bookcaseList.size > 0) {
            // 遍历书籍列表
            for (detail in bookcaseList) {
                // 如果想要标记的书籍和某个遍历的对象相同
                if (elementId == detail.elementId) {
                    // 给它的标记阅读重新赋值
                    detail.isHaveRead = true
                    // 给一个全局变量赋值
                    readMarked = true
                    // Only the first book with this elementId is flagged.
                    break
                }
            }
            // 将该书籍列表写入文件保存
            writeBookList(context, bookcaseList)
        }
    }
    /**
     *
     *
     * 檢查比對 更新書櫃書籍
     *
     */
    fun updateBook(context: Context, elementData: ElementDetail, isUpdate: Boolean) {
        // 如果列表不为空，遍历更新
        if (bookcaseList.isNotEmpty()) {
            // Every memory entry with this elementId is replaced, not just the first.
            for (i in 0 until bookcaseList.size) {
                if (bookcaseList[i].elementId == elementData.elementId) {
                    bookcaseList[i] = elementData
                }
            }
        }
        // 从文件中重新读取并写入更新
        val books = readBookList(context)
        if (books != null && books.size != 0) {
            for (detail in books) {
                // The file copy is swapped only when the stored date is older than the new one per
                // isNewerDate, or when isUpdate forces it. The loop breaks right after the
                // removal, so the list is not walked again after it changes.
                if (detail.elementId == elementData.elementId &&
                    (DateUtils.isNewerDate(detail.modified, elementData.modified) || isUpdate)
                ) {
                    books.remove(detail)
                    // 放到列表最前面
                    if (books.isEmpty() || books[0].elementId != elementData.elementId) {
                        books.add(0, elementData)
                    }
                    break
                }
            }
            // A non-empty file is rewritten even when nothing matched.
            writeBookList(context, books)
        }

        // 书籍更新
        val database = LocalDatabase.database
        // Unlike addBook, the lookup is always by bookId, and no row is inserted when none is
        // found.
        var whereClause = "bookId=?"
        var whereArgs = arrayOf(elementData.documentId)
        val COLUMN_ID = "id"
        val COLUMN_BOOK_MOD_TIME = "infoMTime"

        var loanId = ""
        var loanDate = ""
        var dueDate = ""
        if (elementData.loan != null) {
            loanId = elementData.loan.id
            loanDate = elementData.loan.loanDate
            dueDate = elementData.loan.dueDate
        }
        val values = elementData.run {
            arrayOf(
                pageNumber,
                author,
                documentId,
                categoryId,
                coverImageUrl,
                modified,
                fileType,
                modified,
                title,
                pageNumber,
                productId,
                totalPage,
                type,
                fileVersion,
                elementId,
                position,
                direction,
                channelId,
                charge,
                loanId,
                loanDate,
                dueDate,
                decodeDocId,
                publicationId,
                porn,
                publisher,
                largeCoverImageUrl,
                publisherId,
                playTime,
                mediaId,
                isHaveRead.toString(),
                keywordsToString,
                book_series,
                publishDate,
                "" + size
            )
        }
        val columns = arrayOf(
            "appReadingProgress",
            "author",
            "bookId",
            "catalog",
            "flag",
            "infoMTime",
            "isPDF",
            "mTime",
            "name",
            "pageNum",
            "productID",
            "totalPages",
            "type",
            "webFileVersion",
            "elementID",
            "position",
            "direction",
            "channelID",
            "charge",
            "loanId",
            "loanDate",
            "dueDate",
            "decodeDocId",
            "publicationId",
            "porn",
            "publisher",
            "largeCoverImageUrl",
            "publisherId",
            "playTime",
            "mediaId",
            "haveRead",
            "keywords",
            "book_series",
            "publishDate",
            "size"
        )

        var id = ""
        var modifyTime = ""
        val d = database.query2(
            LocalDatabase.tableNames[2],
            arrayOf(COLUMN_ID, COLUMN_BOOK_MOD_TIME),
            whereClause,
            whereArgs,
            null
        )
        while (d.moveToNext()) {
            id = d.getString(0)
            modifyTime = d.getString(1)
            d.getString(0)
            DebugUtils.ensureReady()
            d.getString(1)
            DebugUtils.ensureReady()
        }
        d.close()
        DebugUtils.ensureReady()
        // With isUpdate set, the row is replaced whole even when the stored date is not older.
        if (id != "") {
            DebugUtils.ensureReady()
            elementData.modified
            DebugUtils.ensureReady()
            DateUtils.isNewerDate(
                modifyTime,
                elementData.modified
            )
            DebugUtils.ensureStarted()
            if (DateUtils.isNewerDate(
                    modifyTime, elementData.modified
                ) || isUpdate
            ) {
                database.delete2(LocalDatabase.tableNames[2], COLUMN_ID + "=?", arrayOf(id))
                database.insert(LocalDatabase.tableNames[2], columns, values)
            } else { // 如果数据库表中, 文档id相同的数据存在且已更新, 就跟新数据库中书籍(本地)表中的字段
                database.updateRow(
                    LocalDatabase.tableNames[2],
                    arrayOf(
                        "book_series",
                        "publishDate"
                    ),
                    arrayOf(
                        elementData.book_series,
                        elementData.publishDate
                    ),
                    "elementID=?",
                    arrayOf(elementData.elementId)
                )
            }
        }
    }

}
