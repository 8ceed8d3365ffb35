package app.work

import androidx.work.CoroutineWorker

internal suspend fun CoroutineWorker.runWorkerOwner(
    owner: DeferredHolder
) {
    // No value is available here, so the call always fails before the future is set.
    owner.deferred.set(throw IllegalStateException("Not implemented"))
}
