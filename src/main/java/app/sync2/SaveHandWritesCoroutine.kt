package app.sync2

/**
 * Calls syncCounter.uploadEpubHighlights for userId with list, then invokes action.
 */
@JvmSynthetic
suspend fun NoteSyncViewModel.saveHandWritesCoroutine(list: ArrayList<*>, action: CountDownAction) {
    syncCounter.uploadEpubHighlights(userId, list)
    action.invoke()
}
