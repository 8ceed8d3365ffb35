/*
 * Awaits EpubTextSearch.loadPageTexts, then passes its Boolean result to the callback on the main
 * dispatcher.
 */
package com.caldenor.epubreader.epubReaderMVP

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyFlagOnMain(callback: (Boolean) -> Unit) {
    val hasText = EpubTextSearch.loadPageTexts()

    withContext(Dispatchers.Main) {
        callback(hasText)
    }
}
