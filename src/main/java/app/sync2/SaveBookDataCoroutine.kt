/*
 * Calls syncCounter.uploadPdfHandWrites for userId with list, then invokes action.
 */
package app.sync2

@JvmSynthetic
suspend fun NoteSyncViewModel.saveBookDataCoroutine(list: ArrayList<*>, action: CountDownAction) {
    syncCounter.uploadPdfHandWrites(userId, list)
    action.invoke()
}
