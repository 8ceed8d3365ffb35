/*
 * Starts three sync jobs for one book in owner's viewModelScope, with the set chosen by
 * useVariable. A value of 0 runs bookmarkSyncIoCoroutine, PdfNoteSyncLauncher and
 * fileBookmarkSyncCoroutine; any other value runs BookmarkSyncLauncher, NoteSyncLauncher and
 * EpubHighlightSync. Each job gets its own CountDownAction over the shared latch with a distinct
 * number. run() only launches the coroutines and returns at once, and they run concurrently until
 * done or until the ViewModel is cleared.
 */
package app.sync2

import androidx.lifecycle.viewModelScope
import com.caldenor.network.beans.sub.ElementDetail
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.launch

class PageSyncRunnable(private val owner: NoteSyncViewModel,
                       private val bookModel: ElementDetail,
                       private val latch: CountDownLatch,
                       private val useVariable: Int
) : Runnable {

    override fun run() {
        when (useVariable) {
            0->{
                // 同时启动三个同步任务
                owner.viewModelScope.launch {
                    bookmarkSyncIoCoroutine(owner, bookModel, CountDownAction(latch, 17))
                }
                owner.viewModelScope.launch {
                    PdfNoteSyncLauncher(owner, bookModel, CountDownAction(latch, 18)).launch()
                }
                owner.viewModelScope.launch {
                    fileBookmarkSyncCoroutine(owner, bookModel, CountDownAction(latch, 19))
                }
            }
            else->{
                owner.viewModelScope.launch {
                    BookmarkSyncLauncher(owner, bookModel, CountDownAction(latch, 5)).launch()
                }
                owner.viewModelScope.launch {
                    NoteSyncLauncher(owner, bookModel, CountDownAction(latch, 6)).execute()
                }
                owner.viewModelScope.launch {
                    EpubHighlightSync(owner, bookModel, CountDownAction(latch, 7))()
                }
            }
        }
    }
}
