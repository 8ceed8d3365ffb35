package app.sync2

/**
 * Calls syncCounter.uploadPdfNotes for userId with list, then invokes action.
 */
@JvmSynthetic
suspend fun NoteSyncViewModel.saveReadingProgressCoroutine(list: ArrayList<*>, action: CountDownAction) {
    syncCounter.uploadPdfNotes(userId, list)
    action.invoke()
}
