package app.sync2

/** 按结果更新同步状态 */
internal suspend fun HandWriteRepository.replaceBookmarks() {
    // A false upload result marks the task ERROR instead of DONE.
    if (syncCounter.uploadPdfBookmark(userId, pdfBookmarks)) {
        syncState.setState(TaskState.DONE)
    } else {
        syncState.setState(TaskState.ERROR)
    }
}
