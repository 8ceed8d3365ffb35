package app.sync2

/**
 * Calls syncCounter.uploadPdfBookmarks for userId with list, then invokes action.
 */
@JvmSynthetic
suspend fun NoteSyncViewModel.saveBooksCoroutine(list: ArrayList<*>, action: CountDownAction) {
    syncCounter.uploadPdfBookmarks(userId, list)
    action.invoke()
}
