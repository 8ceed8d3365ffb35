package app.sync2

/** 按结果更新同步状态 */
internal suspend fun HandWriteRepository.replaceHighlightNotes() {
    // The state is DONE only when the hand-write sync returns true.
    if (syncCounter.syncPdfHandWrites(userId, pdfHandWrites)) {
        syncState.setState(TaskState.DONE)
    } else {
        syncState.setState(TaskState.ERROR)
    }
}
