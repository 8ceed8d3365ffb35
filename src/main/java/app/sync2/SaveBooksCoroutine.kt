package app.sync2

@JvmSynthetic
suspend fun HandWriteRepository.saveBooksCoroutine(list: ArrayList<Any>, action: CountDownAction) {
    syncCounter.syncPdfBookmarks(userId, list)
    // Runs only after the sync call returns; an exception skips it.
    action.invoke()
}
