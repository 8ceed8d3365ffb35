package app.sync2

/**
 * Calls syncCounter.uploadEpubNotes for userId with list, then invokes action.
 */
@JvmSynthetic
suspend fun NoteSyncViewModel.saveNotesCoroutine(list: ArrayList<*>, action: CountDownAction) {
    syncCounter.uploadEpubNotes(userId, list)
    action.invoke()
}
