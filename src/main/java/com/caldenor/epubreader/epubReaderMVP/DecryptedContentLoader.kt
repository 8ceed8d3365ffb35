/*
 * Fetches a chapter's decrypted content script from the webview on the calling context, then
 * passes it to the callback on the main thread.
 */
package com.caldenor.epubreader.epubReaderMVP

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDecryptedContent(
    webview: NAEpubWebview,
    chapterIndex: Int,
    onContentLoaded: (String) -> Unit
) {
    val decryptedJS = webview.getDecryptedContentJS(chapterIndex)
    withContext(Dispatchers.Main) {
        onContentLoaded(decryptedJS)
    }
}
