/*
 * Starts a chapter's media decryption: when copying the chapter's assets to the device fails, the
 * book is rebuilt on the main thread first, and decryption then runs on the calling context with
 * the activity's orientation.
 */
package com.caldenor.epubreader.epubReaderMVP

import android.content.Context
import app.epub.html.EpubHtmlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun decryptMediaChapter(
    presenter: EPubReaderPresenter,
    chapterIndex: Int,
    context: Context,
    onComplete: () -> Unit
) {
    val activity = presenter.view
    if (!EpubHtmlUtils.copyAssetsToDevice(activity, presenter.epubbook, chapterIndex)) {
        withContext(Dispatchers.Main) {
            presenter.loadEpubBook(null, false, null)
        }
    }
    presenter.epubbook.processMediaDecryption(context, chapterIndex, activity.isPortrait, onComplete)
}
