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

    /**
     * Mode 0 and the other mode each launch three coroutines that share one latch, each with its
     * own CountDownAction. run() returns at once without waiting on the latch, so the caller owns
     * any wait.
     */
    override fun run() {
        when (useVariable) {
            0->{
                // 同时启动三个同步任务
                owner.viewModelScope.launch {
                    bookmarkSyncIoCoroutine(owner, bookModel, CountDownAction(latch = latch, useVar = 17))
                }
                owner.viewModelScope.launch {
                    pdfNoteSyncLauncher(owner, bookModel, CountDownAction(latch = latch, useVar = 18))
                }
                owner.viewModelScope.launch {
                    fileBookmarkSyncCoroutine(owner, bookModel, CountDownAction(latch = latch, useVar = 19))
                }
            }
            else->{
                owner.viewModelScope.launch {
                    bookmarkSyncLauncher(owner, bookModel, CountDownAction(latch = latch, useVar = 5))
                }
                owner.viewModelScope.launch {
                    noteSyncLauncher(owner, bookModel, CountDownAction(latch = latch, useVar = 6))
                }
                owner.viewModelScope.launch {
                    tocFragment(owner, bookModel, CountDownAction(latch = latch, useVar = 7))
                }
            }
        }
    }
}
