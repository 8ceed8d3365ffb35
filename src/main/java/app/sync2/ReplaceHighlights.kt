package app.sync2

import com.caldenor.network.beans.EpubHighLightBean

/** 按结果更新同步状态 */
internal suspend fun HandWriteRepository.replaceHighlights(list: ArrayList<EpubHighLightBean>) {
    // A false return from the sync marks the task ERROR.
    if (syncCounter.syncEpubHighlights(userId, list)) {
        syncState.setState(TaskState.DONE)
    } else {
        syncState.setState(TaskState.ERROR)
    }
}
