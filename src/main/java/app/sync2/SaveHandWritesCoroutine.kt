package app.sync2

@JvmSynthetic
suspend fun HandWriteRepository.saveHandWritesCoroutine(list: ArrayList<Any>, action: CountDownAction) {
    syncCounter.syncEpubHighlights(userId, list)
    // Invoked only once the sync call returns; an exception skips it.
    action.invoke()
}
