/*
 * Uploads the given note list for userId; a true result sets DONE, otherwise ERROR.
 */
package app.sync2

import com.caldenor.network.beans.EpubNoteBean

/** 按结果更新同步状态 */
internal suspend fun NoteSyncViewModel.replaceNotes(list: ArrayList<EpubNoteBean>) {
    if (syncCounter.uploadEpubNotes(userId, list) as Boolean) {
        syncState.value = TaskState.DONE
    } else {
        syncState.value = TaskState.ERROR
    }
}
