package app.sync2

import com.caldenor.network.beans.sub.ElementDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs HandWriteSyncLambda on the IO dispatcher with the callback unchanged.
 */
suspend fun fileBookmarkSyncCoroutine(owner: NoteSyncViewModel, bookModel: ElementDetail, callback: CountDownAction) = withContext(Dispatchers.IO){
    HandWriteSyncLambda(owner, bookModel, callback)()
}
