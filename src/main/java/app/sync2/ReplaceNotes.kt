package app.sync2

import com.caldenor.network.beans.EpubNoteBean

/** 按结果更新同步状态 */
internal suspend fun HandWriteRepository.replaceNotes(list: ArrayList<EpubNoteBean>) {
    // A false result from the sync marks the state ERROR.
    if (syncCounter.syncEpubNotes(userId, list)) {
        syncState.setState(TaskState.DONE)
    } else {
        syncState.setState(TaskState.ERROR)
    }
}
