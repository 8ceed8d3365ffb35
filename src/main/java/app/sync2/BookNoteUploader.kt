package app.sync2

class BookNoteUploader(
    private val viewModel: NoteSyncViewModel,
    private val noteList: ArrayList<*>,
) {
    suspend fun upload() {
        val ok = viewModel.syncCounter
            .uploadEpubBookmarks(viewModel.userId, noteList) as Boolean
        // The state depends only on the boolean returned by uploadEpubBookmarks.
        if (ok) {
            viewModel.syncState.value = TaskState.DONE
        } else {
            viewModel.syncState.value = TaskState.ERROR
        }
    }
}
