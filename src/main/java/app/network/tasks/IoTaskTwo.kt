/*
 * Runs LoadCurrentBookResultCoroutine.invokeSuspend(Unit) on the IO dispatcher and returns the
 * value cast to a nullable Result, letting null through.
 */
package app.network.tasks

import com.caldenor.network.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IoTaskTwo : suspend (CoroutineScope) -> Result<*>? {
    override suspend fun invoke(scope: CoroutineScope): Result<*>? {
        return  withContext(Dispatchers.IO) {
            LoadCurrentBookResultCoroutine(null, 2).invokeSuspend(Unit) as Result<*>?
        }
    }
}
