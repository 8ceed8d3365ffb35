package app.sync2

class BookNoteUploader(
    private val viewModel: NoteSyncViewModel,
    private val noteList: ArrayList<Any>,
) {
    suspend fun upload() {
        val ok = viewModel.syncCounter
            .syncEpubBookmarks(viewModel.userId, noteList)
        // The state depends only on the boolean returned by syncEpubBookmarks.
        if (ok) {
            viewModel.syncState.k(TaskState.DONE)
        } else {
            viewModel.syncState.k(TaskState.ERROR)
        }
    }
}
