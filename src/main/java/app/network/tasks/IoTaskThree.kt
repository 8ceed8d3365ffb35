/*
 * Runs LoadBookcaseListCoroutine.invokeSuspend(Unit) on the IO dispatcher and casts the value to a
 * non-null Result, so a null value fails the cast.
 */
package app.network.tasks

import com.caldenor.network.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IoTaskThree : suspend (CoroutineScope) -> Result<*> {
    override suspend fun invoke(scope: CoroutineScope): Result<*> {
        return  withContext(Dispatchers.IO) {
            LoadBookcaseListCoroutine(null, 2).invokeSuspend(Unit) as Result<*>
        }
    }
}
