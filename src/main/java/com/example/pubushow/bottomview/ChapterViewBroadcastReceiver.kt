/*
 * Follows playback in a ChapterView from "PlayerPlayTime" broadcasts. Each broadcast carries a
 * current time, a media id, a total time string and a playing flag, and updates happen only while
 * playing. The receiver finds the header row of the playing media in the shared flat list. If that
 * media's sections are not loaded, it requests them. If the header is still closed, it inserts the
 * section rows after it. Otherwise it works out which section the time falls in. That row gets the
 * current and total time, and currentPlayIndex, the adapter and the scroll position follow it.
 */
package com.example.pubushow.bottomview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.adapter2.ChapterAdapter
import app.adapter2.ChapterItemViewHolder
import app.danmaku.ui.ChapterData

class ChapterViewBroadcastReceiver(private val chapterView: ChapterView) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && "PlayerPlayTime" == intent.action) {
            val currentDuration = intent.getLongExtra("currentTime", 0L)
            val mediaId = intent.getStringExtra("mediaId") ?: ""
            val totalTime = intent.getStringExtra("totalTime")
            val isPlaying = intent.getBooleanExtra("isPlaying", false)
            if (chapterView.chapterListDatas.isEmpty()) {
                return
            }
            if (!isPlaying) {
                return
            }
            //找到对应的媒体数据
            var mediaPlayIndex = -1
            var currentMediaData: ChapterData? = null
            // The loop does not stop at a match, so with duplicate media ids the last header wins.
            for (i in chapterView.chapterListDatas.indices) {
                val item = chapterView.chapterListDatas[i]
                if (item.type == 0) {
                    if (item.mediaId == mediaId) {
                        currentMediaData = item
                        mediaPlayIndex = i
                    }
                }
            }
            if (currentMediaData == null) {
                return
            }
            // With no sections loaded, this requests them and waits for a later broadcast.
            if (currentMediaData.chapters == null || currentMediaData.chapters!!.isEmpty()) {
                chapterView.loadChapterSections(mediaId)
                return
            }
            if (!currentMediaData.isOpen) {
                // The first broadcast for a loaded media only expands it; the highlight moves on
                // the next one.
                val sectionList =
                    ChapterView.Companion.createSectionItems(
                        currentMediaData.mediaId,
                        currentMediaData.chapters!!
                    )
                currentMediaData.isOpen = true
                chapterView.chapterListDatas.addAll(mediaPlayIndex + 1, sectionList)
                // Rows after the insertion point shift down. With the header at 2, three new
                // sections and currentPlayIndex 5, the index becomes 8.
                if (chapterView.currentPlayIndex > mediaPlayIndex) {
                    chapterView.currentPlayIndex += sectionList.size
                }
                chapterView.adapter?.notifyItemChanged(mediaPlayIndex)
                chapterView.adapter?.notifyItemRangeInserted(
                    mediaPlayIndex + 1,
                    sectionList.size
                )
            } else {
                var nextPlayIndex: Int
                if (chapterView.chapterListDatas.isEmpty()) {
                    nextPlayIndex = 0
                } else {
                    nextPlayIndex = 0
                    //根据播放时间计算当前播放到的章节位置
                    chapterView.chapterListDatas.forEachIndexed { index, item ->
                        if (item.type == 0) {
                            if (item.mediaId == mediaId) {
                                val mediaIndex: Int = index
                                var sectionIndex = 0
                                // Keeps the last section whose start, position times 1000, is at
                                // or below the current time, and stops at the first later one. For
                                // positions 0, 60 and 120 at time 90000, sectionIndex is 1.
                                for (i in item.chapters!!.indices) {
                                    val currentSection = item.chapters!!.get(i)
                                    val sectionTime =
                                        currentSection.getPosition() * 1000
                                    if (currentDuration >= sectionTime) {
                                        sectionIndex = i
                                    } else if (currentDuration < sectionTime) {
                                        break
                                    }
                                }
                                // With sections present, 1 xor 0 is 1, so the target is header +
                                // sectionIndex + 1: with the header at 2 and sectionIndex 1, row
                                // 4. With no sections the offset is 0 and the index lands on the
                                // header.
                                val button = if (item.chapters!!.isEmpty()) 1 else 0
                                nextPlayIndex = mediaIndex + sectionIndex + (1 xor button)
                            }
                        }
                    }
                }

                val nextChapterData = chapterView.chapterListDatas[nextPlayIndex]
                // A header row has no section to update, so nothing changes.
                if (nextChapterData.type == 0) {
                    return
                }
                val nonNullChapter = nextChapterData.chapter
                // If the same section is still playing, only the visible holder's time text is
                // rebound. If that row is off screen, the data changes but no view is touched.
                if (chapterView.currentPlayIndex == nextPlayIndex) {
                    nonNullChapter.setCurrentTime(currentDuration)
                    nonNullChapter.setTotalTime(totalTime)
                    val holder = chapterView.recyclerView?.findViewHolderForAdapterPosition(
                        chapterView.currentPlayIndex
                    ) as? ChapterItemViewHolder
                    if (holder != null && chapterView.adapter != null) {
                        ChapterAdapter.bindTimeText(
                            holder,
                            nonNullChapter
                        )
                    }
                } else {
                    (chapterView.chapterListDatas[chapterView.currentPlayIndex].chapter).setCurrentTime(
                        0L)
                    (chapterView.chapterListDatas[chapterView.currentPlayIndex].chapter).setTotalTime(
                        null
                    )
                    // The previous row's time was just reset to 0 and null. The new row now gets
                    // the time, both rows are redrawn, and the list scrolls to it.
                    nonNullChapter.setCurrentTime(currentDuration)
                    nonNullChapter.setTotalTime(totalTime)
                    chapterView.adapter?.notifyItemChanged(chapterView.currentPlayIndex)
                    chapterView.adapter?.notifyItemChanged(nextPlayIndex)
                    chapterView.currentPlayIndex = nextPlayIndex
                    chapterView.recyclerView?.smoothScrollToPosition(chapterView.currentPlayIndex)
                }
            }
        }
    }
}
