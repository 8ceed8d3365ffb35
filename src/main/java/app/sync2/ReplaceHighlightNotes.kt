/*
 * Uploads pdfHandWrites for userId; a true result sets DONE, anything else ERROR.
 */
package app.sync2

/** 按结果更新同步状态 */
internal suspend fun NoteSyncViewModel.replaceHighlightNotes() {
    if (syncCounter.uploadPdfHandWrites(userId, pdfHandWrites) as Boolean) {
        syncState.value = TaskState.DONE
    } else {
        syncState.value = TaskState.ERROR
    }
}
