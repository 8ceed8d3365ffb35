package app.sync2

import androidx.lifecycle.viewModelScope
import app.book.InkRepository
import app.book.InkStroke
import app.download.BookDownloader
import app.util2.AppUtils
import com.caldenor.network.beans.PDFHandWriteBean
import com.caldenor.network.beans.sub.ElementDetail
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.launch

/**
 * The three steps of a hand-writing sync (see HandWriteSyncLambda), each counted down once on
 * latch: strokes whose local copy is newer are sent to the server, the merged strokes are written
 * to the local store, and the legacy records are uploaded again flagged as synced, so later syncs
 * skip them. Map keys are merge pages; direction "0" mirrors them back to the book's page index.
 */
fun NoteSyncViewModel.syncHandWrites(
    bookModel: ElementDetail,
    outdatedStrokes: HashMap<Int, ArrayList<InkStroke>>,
    mergedStrokes: HashMap<Int, ArrayList<InkStroke>>,
    legacyHandWrites: List<PDFHandWriteBean?>,
    latch: CountDownLatch
) {
    val context = app.applicationContext
    val totalPage = bookModel.totalPage.toInt()
    val pageIndex = { key: Int -> if (bookModel.direction == "0") totalPage - key else key }

    val action = CountDownAction(latch, 20)
    if (BookDownloader.getInstance().downloadAllowed) {
        val screenWidth = AppUtils.getScreenWidth(context)
        for ((key, strokes) in outdatedStrokes) {
            for (stroke in strokes) {
                stroke.page = pageIndex(key)
                syncCounter.syncPdfHandWrite(
                    context, userId, bookModel.documentId, screenWidth.toDouble(),
                    bookModel.direction, bookModel.totalPage, stroke
                )
            }
        }
    }
    action.invoke()

    val action2 = CountDownAction(latch, 21)
    val inkRepository = InkRepository(
        context,
        bookModel.elementId + "_" + bookModel.productId,
        bookModel.productId,
        bookModel.documentId,
        bookModel.elementId,
        bookModel.direction,
        bookModel.totalPage
    )
    for ((key, strokes) in mergedStrokes) {
        inkRepository.saveStrokes(pageIndex(key), strokes)
    }
    action2.invoke()

    val action3 = CountDownAction(latch, 22)
    val list = legacyHandWrites.filterNotNull()
    if (!BookDownloader.getInstance().downloadAllowed || list.isEmpty()) {
        action3.invoke()
    } else {
        list.forEach { it.isSync = true }
        viewModelScope.launch {
            uploadHandWritesCoroutine(list, action3)
        }
    }
}
