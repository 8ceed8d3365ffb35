package app.sync2

@JvmSynthetic
suspend fun HandWriteRepository.saveNotesCoroutine(list: ArrayList<Any>, action: CountDownAction) {
    syncCounter.syncEpubNotes(userId, list)
    // Runs only after the sync call returns; an exception skips it.
    action.invoke()
}
