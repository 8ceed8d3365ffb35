package app.sync2

@JvmSynthetic
suspend fun HandWriteRepository.saveReadingProgressCoroutine(list: ArrayList<Any>, action: CountDownAction) {
    syncCounter.syncPdfNotes(userId, list)
    // Runs only after the sync call returns; an exception skips it.
    action.invoke()
}
