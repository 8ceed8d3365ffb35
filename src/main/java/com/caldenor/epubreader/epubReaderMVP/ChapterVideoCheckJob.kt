/*
 * Asks the book whether one chapter has video, on the caller's coroutine context, then passes the
 * answer to the callback on the main thread.
 */
package com.caldenor.epubreader.epubReaderMVP

import com.caldenor.epubreader.book.NAEpubbook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkChapterVideo(epubbook: NAEpubbook, chapterIndex: Int, callback: (Boolean) -> Unit) {
    val result = epubbook.isChapterHavingVideo(chapterIndex)
    withContext(Dispatchers.Main) {
        callback(result)
    }
}
