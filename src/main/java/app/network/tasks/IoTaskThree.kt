package app.network.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ioTaskThree(): BookcaseEntity {
    // Runs LoadBookcaseListCoroutine on the IO dispatcher, so callers may suspend from the main
    // thread.
    return  withContext(Dispatchers.IO) {
        LoadBookcaseListCoroutine()
    }
}
