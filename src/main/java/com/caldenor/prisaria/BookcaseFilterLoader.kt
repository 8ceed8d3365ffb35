/*
 * Builds the filter option lists for BookcaseFilterActivity from the shared channelItems list by
 * appending values derived from each item to the activity's state lists. It then runs
 * BookcaseFilterCoroutine on the main thread.
 */
package com.caldenor.prisaria

import com.caldenor.network.beans.sub.ElementDetail
import util.hasAudio
import util.hasEpub
import util.hasPdf
import util.hasVideo
import util.isFree
import util.isVisibleInFolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookcaseFilterLoader(private val activity: BookcaseFilterActivity) {

    suspend fun load() {
        // If channelItems is null, no list is filled, but the coroutine below still runs.
        BookcaseFilterActivity.channelItems?.let {
            for (item in it as ArrayList<ElementDetail>) {
                System.currentTimeMillis()

                activity.readStates.value.add(item.readingProgress > 0)

                // The same four download labels are added on every pass, so two items yield eight
                // entries.
                activity.downloadStates.value.addAll(listOf("downloaded", "downloading", "update", "undownload"))

                activity.productStates.value.add(item.isFree)

                activity.folderStates.value.add(item.isVisibleInFolder(""))

                // The first match in priority order wins, so an item with both a PDF and an EPUB
                // counts as "pdf". An item with none of the four types gives an empty string.
                activity.fileTypeStates.value.add(when {
                    item.hasPdf() -> "pdf"
                    item.hasEpub() -> "epub"
                    item.hasVideo() -> "video"
                    item.hasAudio() -> "audio"
                    else -> ""
                })
            }
        }
        // load suspends until this main-thread step has finished.
        withContext(Dispatchers.Main) {
            BookcaseFilterCoroutine(activity, null).invokeSuspend(Unit)
        }
    }
}
