/*
 * Runs a BookmarkSyncJob for one book on the IO dispatcher, so its cloud queries and local
 * annotation loading stay off the caller's thread.
 */
package app.sync2

import com.caldenor.network.beans.sub.ElementDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookmarkSyncLauncher(
    private val repository: NoteSyncViewModel,
    private val bookDetail: ElementDetail,
    private val listener: CountDownAction
) {

    suspend fun launch() {
        withContext(Dispatchers.IO) {
            BookmarkSyncJob(repository, bookDetail, listener).sync()
        }
    }
}
