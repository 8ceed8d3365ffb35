/*
 * Uploads pdfNotes for userId; a true result sets DONE, anything else ERROR.
 */
package app.sync2

/** 按结果更新同步状态 */
internal suspend fun NoteSyncViewModel.replaceNoteList() {
    if (syncCounter.uploadPdfNotes(userId, pdfNotes) as Boolean) {
        syncState.value = TaskState.DONE
    } else {
        syncState.value = TaskState.ERROR
    }
}
