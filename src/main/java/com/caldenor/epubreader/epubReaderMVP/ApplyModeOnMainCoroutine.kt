/*
 * Awaits EpubTextSearch.loadPageTexts, then runs a WebviewCoroutine built from the callback and
 * that result as the block of withContext on the main dispatcher.
 */
package com.caldenor.epubreader.epubReaderMVP

import com.caldenor.prisaria.BookDetailCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyModeOnMain(callback: BookDetailCallback) {
    val hasText = EpubTextSearch.loadPageTexts()

    withContext(Dispatchers.Main, WebviewCoroutine(callback, hasText, null) as suspend CoroutineScope.() -> Unit)
}
