package app.network.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ioTaskOne(): Int{
    // Runs LoadResultCoroutine on the IO dispatcher, so callers may suspend from the main thread.
    return  withContext(Dispatchers.IO) {
        LoadResultCoroutine()
    }
}
