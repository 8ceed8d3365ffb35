/*
 * Runs NoteSyncCoroutine's merge on Dispatchers.IO, keeping the annotation loading and list
 * merging off the caller's thread, with a fresh NoteSyncCoroutine for each call.
 */
package app.sync2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.caldenor.network.beans.sub.ElementDetail

class NoteSyncLauncher(
    private val repository: NoteSyncViewModel,
    private val detailBean: ElementDetail,
    private val countDownAction: CountDownAction,
) {

    suspend fun execute() = withContext(Dispatchers.IO) {
        NoteSyncCoroutine(repository, detailBean, countDownAction).execute()
    }
}
