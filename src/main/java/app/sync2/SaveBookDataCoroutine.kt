package app.sync2

@JvmSynthetic
suspend fun HandWriteRepository.saveBookDataCoroutine(list: ArrayList<Any>, action: CountDownAction) {
    syncCounter.syncPdfHandWrites(userId, list)
    // Invoked only once the sync call returns; an exception skips it.
    action.invoke()
}
