package app.sync2

/** 按结果更新同步状态 */
internal suspend fun HandWriteRepository.replaceNoteList() {
    // A false result from the note sync marks the state ERROR.
    if (syncCounter.syncPdfNotes(userId, pdfNotes)) {
        syncState.setState(TaskState.DONE)
    } else {
        syncState.setState(TaskState.ERROR)
    }
}
