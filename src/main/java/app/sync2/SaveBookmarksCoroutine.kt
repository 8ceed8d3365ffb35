package app.sync2

@JvmSynthetic
suspend fun HandWriteRepository.saveBookmarksCoroutine(list: ArrayList<Any>, action: CountDownAction) {
    syncCounter.syncEpubBookmarks(userId, list)
    // Runs only after the sync call returns; an exception skips it.
    action.invoke()
}
