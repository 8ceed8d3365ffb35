/*
 * Runs bookmarkSyncCoroutine on Dispatchers.IO. The caller suspends until that function returns,
 * not until its background sync finishes.
 */
package app.sync2

import com.caldenor.network.beans.sub.ElementDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun bookmarkSyncIoCoroutine(owner: NoteSyncViewModel, bookModel: ElementDetail, callback: CountDownAction) = withContext(Dispatchers.IO){
    bookmarkSyncCoroutine(owner, bookModel, callback)
}
