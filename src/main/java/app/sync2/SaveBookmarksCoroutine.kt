package app.sync2

/**
 * Calls syncCounter.uploadEpubBookmarks for userId with list, then invokes action.
 */
@JvmSynthetic
suspend fun NoteSyncViewModel.saveBookmarksCoroutine(list: ArrayList<*>, action: CountDownAction) {
    syncCounter.uploadEpubBookmarks(userId, list)
    action.invoke()
}
