/*
 * Uploads the given highlight list for userId through syncCounter; a true result sets DONE,
 * otherwise ERROR.
 */
package app.sync2

import com.caldenor.network.beans.EpubHighLightBean

/** 按结果更新同步状态 */
internal suspend fun NoteSyncViewModel.replaceHighlights(list: ArrayList<EpubHighLightBean>) {
    if (syncCounter.uploadEpubHighlights(userId, list) as Boolean) {
        syncState.value = TaskState.DONE
    } else {
        syncState.value = TaskState.ERROR
    }
}
